/*
 * A TextView that reads a style tag and a style code from its XML attributes and recolors itself
 * from the app's shared style table when setClubColor is called. Only the constructors that take
 * an AttributeSet read these attributes, and only outside the layout editor; otherwise both stay
 * null and recoloring does nothing.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.ClubConstants;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.style.ClubStyle;

import java.util.Hashtable;

/**
 * Text view generic class to set style in order to club color
 */
public class ClubTextView extends TextView implements ClubViewComponent {

    protected static Typeface mFont;
    protected String clubStyle, clubTagStyle;

    //**************************************************************/
    //    Constructors for the Club Text View Class
    //**************************************************************/
    public ClubTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) init(attrs);

    }

    public ClubTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(attrs);
    }

    public ClubTextView(Context context) {
        super(context);
    }

    /**
     * Inits the custom attributes
     */
    protected void init(AttributeSet attrs) {
        // Index 0 fills the tag and index 1 the style code; an attribute absent from the XML gives
        // null. The array must be recycled only after both reads.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ClubCustomView);
        clubTagStyle = a.getString(0);
        clubStyle = a.getString(1);
        a.recycle();

    }

    @Override
    public String getStyleTag() {
        return clubTagStyle;
    }

    @Override
    public void setClubColor(String color) {
        ClubStyle styleApp = ClubConstants.STYLE_APP;
        // A null or empty tag leaves the colors alone. A malformed color string or a wrongly typed
        // entry throws inside this block, is printed, and stops the remaining changes.
        if (!TextUtils.isEmpty(clubTagStyle)) {
            try {
                Hashtable<String, Object> keyTextView = styleApp.getKeyStyle(clubTagStyle);
                if (keyTextView.containsKey("textColor")) {
                    String textColor = (String) keyTextView.get("textColor");
                    this.setTextColor(Color.parseColor(textColor));
                    this.setHintTextColor(Color.parseColor(color));
                }
                // This is checked after textColor, so it wins: with textColor "#333333",
                // colorizable true and color "#ff0000", both the text and the hint end up red.
                if (keyTextView.containsKey("colorizable")) {
                    boolean colorizable = (Boolean) keyTextView.get("colorizable");
                    if (colorizable) {
                        this.setTextColor(Color.parseColor(color));
                        this.setHintTextColor(Color.parseColor(color));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
