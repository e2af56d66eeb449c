/*
 * A text view that sets the Semibold font after the parent reads its style attributes, loading the
 * font file once and reusing it for every instance.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Weight: Semibold
 */
public class TextViewSFUIDisplayBold extends ClubTextView {

    /**
     * This field hides the parent's static mFont, so this weight keeps its own cached typeface
     * apart from the other weights.
     */
    private static Typeface mFont;

    //**************************************************************/
    //    Constructors for the Bold Font Text View Class
    //**************************************************************/
    public TextViewSFUIDisplayBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) init();
    }

    public TextViewSFUIDisplayBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init();
    }

    public TextViewSFUIDisplayBold(Context context) {
        super(context);
        if (!isInEditMode()) init();
    }


    /**
     * Inits the TextView for bold font.
     */
    protected void init() {
        // init() takes no arguments, so it overloads rather than replaces the parent's
        // init(AttributeSet); both run for XML-inflated views.
        if (mFont == null) {
            mFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFUIDisplay-Semibold.ttf");
        }
        setTypeface(mFont);

    }
}
