/*
 * Button that reads a style tag and a style name from the ClubCustomView attributes when inflated
 * from XML outside the layout editor, and returns the tag from getStyleTag. setClubColor has an
 * empty body, so club coloring leaves this button unchanged.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import clubs.zerotwo.com.payarboleda.R;

/**
 * Fabrica de botones con un tipo de stilo.
 */

public class ClubButton extends Button implements ClubViewComponent {

    protected String clubTagStyle;
    protected String clubStyle;

    public ClubButton(Context context) {
        super(context);
    }

    public ClubButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            init(attrs);
    }

    public ClubButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode())
            init(attrs);

    }

    /**
     * Reads index 0 as the tag and index 1 as the style, then recycles the TypedArray so it can be
     * reused.
     */
    protected void init(AttributeSet attrs) {

        TypedArray arrayAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.ClubCustomView);
        clubTagStyle = arrayAttrs.getString(0);
        clubStyle = arrayAttrs.getString(1);

        arrayAttrs.recycle();
    }

    @Override
    public String getStyleTag() {
        return clubTagStyle;
    }

    @Override
    public void setClubColor(String scolor) {

    }
}
