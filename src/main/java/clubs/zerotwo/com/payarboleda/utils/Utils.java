package clubs.zerotwo.com.payarboleda.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Font helpers for views built in code, such as the buttons of the dialogs.
 */
public class Utils {

    /**
     * fontFile is the bare file name, e.g. "SFUIDisplay-Bold.ttf"; it is read from assets/fonts/.
     */
    public static Typeface getTypeFace(Activity activity, String fontFile) {
        // Each call reads the asset again, so a caller can keep the returned Typeface to reuse it.
        return Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontFile);
    }

    /**
     * A null view or typeface leaves the view unchanged, with no error.
     */
    public static void setTypeFontTextView(TextView textView, Typeface typeface) {
        if (textView != null && typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
