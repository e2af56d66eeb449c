/*
 * A text view in the Light weight; the font file is loaded once and reused.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Weight: Light
 */
public class TextViewSFUIDisplayLight extends ClubTextView{

    /**
     * This is a separate static cache from the parent's mFont and from the other weights' fields,
     * shared by all Light instances.
     */
    private static Typeface mFont;

    //**************************************************************/
    //    Constructors for the Light Font Text View Class
    //**************************************************************/
    public TextViewSFUIDisplayLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) init();
    }

    public TextViewSFUIDisplayLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init();
    }

    public TextViewSFUIDisplayLight(Context context) {
        // This path still sets the font, but the parent reads no style attributes here, so
        // setClubColor leaves such a view unchanged.
        super(context);
        if (!isInEditMode()) init();
    }

    /**
     * Inits the TextView for light font.
     */
    protected void init() {
        if (mFont == null) {
            mFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFUIDisplay-Light.ttf");
        }
        setTypeface(mFont);
    }
}
