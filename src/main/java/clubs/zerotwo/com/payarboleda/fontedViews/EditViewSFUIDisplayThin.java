/*
 * An autocomplete text field that applies the Thin font in all three of its constructors,
 * including the Context-only one, after its parent's constructor runs; the step is skipped in the
 * layout editor.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class EditViewSFUIDisplayThin extends ClubAutoCompleteTextView {

    //**************************************************************/
    //    Constructors for the Thin Font Edit View Class
    //**************************************************************/
    public EditViewSFUIDisplayThin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) init();
    }

    public EditViewSFUIDisplayThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init();
    }

    public EditViewSFUIDisplayThin(Context context) {
        super(context);
        if (!isInEditMode()) init();
    }


    /**
     * Inits the EditText Control.
     */
    protected void init() {
        // mFont is inherited, not declared here, so the Thin file is loaded only while that shared
        // field is empty; a typeface already stored there is applied instead.
        if (mFont == null) {
            mFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFUIDisplay-Thin.ttf");
        }
        setTypeface(mFont);

    }
}
