/*
 * A text view in the Regular weight; the parent first reads its style attributes, then init() sets
 * the font.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Weight: Regular
 */
public class TextViewSFUIDisplayRegular extends ClubTextView {

    /**
     * This field hides the parent's mFont, so the Regular typeface is cached apart from the other
     * weights.
     */
    private static Typeface mFont;

    //**************************************************************/
    //    Constructors for the Regular Font Text View Class
    //**************************************************************/
    public TextViewSFUIDisplayRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) init();
    }

    public TextViewSFUIDisplayRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init();
    }

    public TextViewSFUIDisplayRegular(Context context) {
        super(context);
        if (!isInEditMode()) init();
    }

    /**
     * Inits the TextView for regular font.
     */
    protected void init() {
        // Only the first instance reads the asset file; later ones reuse the same Typeface object.
        if (mFont == null) {
            mFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFUIDisplay-Regular.ttf");
        }
        setTypeface(mFont);
    }
}
