/*
 * Image button that takes a style tag and a style name from the ClubCustomView attributes when
 * inflated from XML outside the layout editor, and returns the tag from getStyleTag. Its
 * setClubColor is empty, so club coloring leaves it untouched.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;

import clubs.zerotwo.com.payarboleda.R;

/**
 * Fabrica de botones con un tipo de stilo.
 */

public class ClubImageButton extends ImageButton implements ClubViewComponent {

    protected String clubTagStyle;
    protected String clubStyle;


    public ClubImageButton(Context context) {
        super(context);
    }

    public ClubImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            init(attrs);
    }

    public ClubImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode())
            init(attrs);

    }

    /**
     * Indices 0 and 1 are read in the styleable's order, then the TypedArray is recycled; the
     * Context-only constructor skips this and leaves both fields null.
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
