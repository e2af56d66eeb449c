/*
 * Draws the 26 letters of ALPHABET in equal slots down the view's height and maps a touch's
 * vertical position to a slot index. On down and move events the index goes to the attached list's
 * SectionIndexer, and the list jumps to the position it returns; other events fall through to
 * View. Nothing happens on touch until setListView is called. The adapter is looked up on each
 * touch, so swapping adapters needs no new call.
 */
package clubs.zerotwo.com.payarboleda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.androidannotations.annotations.EView;

/**
 * Vertical A-Z index beside a list; touching a letter scrolls the list to that letter's section.
 */
@EView
public class SideSelector extends View {

    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private ListView listView;
    private Paint paint;

    public SideSelector(Context context) {
        super(context);
        init();
    }

    public SideSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The list's adapter must be a SectionIndexer whose sections follow ALPHABET.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Scales y to a slot. With a height of 520, y = 130 gives 130 / 520 * 26 = 6.5, cast
            // to 6, the letter G.
            int section = (int) (event.getY() / getHeight() * ALPHABET.length);
            // Clamps to 0..25, since move events keep coming when the finger slides above or below
            // the view, giving negative or too large indexes.
            section = Math.max(0, Math.min(ALPHABET.length - 1, section));
            if (listView != null) {
                ListAdapter adapter = listView.getAdapter();
                if (adapter instanceof SectionIndexer) {
                    listView.setSelection(((SectionIndexer) adapter).getPositionForSection(section));
                }
            }
            // Consumes down and move even with no list or no indexer, so the view keeps receiving
            // the rest of the gesture.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a height of 520 each slot is 20 px, so the text size is 14 and the first baseline
        // falls at 20 - 4 = 16.
        float sectionHeight = (float) getHeight() / ALPHABET.length;
        paint.setTextSize(sectionHeight * 0.7f);
        float x = getWidth() / 2f;
        for (int i = 0; i < ALPHABET.length; i++) {
            // The baseline sits near the bottom of each letter's slot.
            float y = sectionHeight * (i + 1) - sectionHeight * 0.2f;
            canvas.drawText(String.valueOf(ALPHABET[i]), x, y, paint);
        }
    }
}
