/*
 * A text view in the Thin weight whose cached typeface is also handed out through a static getter,
 * so code that has no such view can use the same font.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextViewSFUIDisplayThin extends ClubTextView{

	/**
	 * This is one cache for both init() and getFont; whichever runs first loads the file.
	 */
	private static Typeface mFont;

	//**************************************************************/
	//    Constructors for the Thin Font Text View Class
	//**************************************************************/
	public TextViewSFUIDisplayThin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) init();
	}

	public TextViewSFUIDisplayThin(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) init();
	}

	public TextViewSFUIDisplayThin(Context context) {
		super(context);
		if (!isInEditMode()) init();
	}
	

	/**
	 * Inits the TextView.
	 */
	protected void init() {
		if (mFont == null) {
			mFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFUIDisplay-Thin.ttf");
		}
		setTypeface(mFont);
		
	}

    /**
     * retrieve Font weight thin
     */
    public static Typeface getFont(Context context) {
        // This takes a Context because no view exists here. A call made before any Thin view is
        // created loads the font, and later views reuse it.
        if (mFont == null) {
            mFont = Typeface.createFromAsset(context.getAssets(), "fonts/SFUIDisplay-Thin.ttf");
        }
        return mFont;
    }
}
