/*
 * A button that uses the Bold font and, when setClubColor is called, rebuilds its background from
 * the style code and paints it with the given color. The style code and tag fields come from the
 * ClubButton parent. Code "1" gives a filled shape and "2" an outlined shape; any other value
 * changes nothing. Colors are applied only when the style table entry for the tag is marked
 * colorizable.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import clubs.zerotwo.com.payarboleda.ClubConstants;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.style.ClubStyle;

import java.util.Hashtable;

public class ShapeButtonSFUIDisplayBold extends ClubButton {

    /**
     * Loaded on first use, then shared by every instance of this class.
     */
    private static Typeface mFont;

    //**************************************************************/
    //    Constructors for the SFUIDisplay Bold ClubButton
    //**************************************************************/
    public ShapeButtonSFUIDisplayBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init();
        }
    }

    public ShapeButtonSFUIDisplayBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public ShapeButtonSFUIDisplayBold(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    /**
     * Inits the ShapeButton for SFUIDisplay Bold font
     */
    protected void init() {
        if (mFont == null) {
            mFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFUIDisplay-Bold.ttf");
        }

        setTypeface(mFont);
    }

    @Override
    public void setClubColor(String color) {
        // A null style code ends the call before the table lookup. Unlike the text view, nothing
        // here catches errors, so a malformed color string throws to the caller.
        if (clubStyle == null) return;
        ClubStyle styleApp = ClubConstants.STYLE_APP;
        if (!TextUtils.isEmpty(clubTagStyle)) {
            Hashtable<String, Object> keyButtonView = styleApp.getKeyStyle(clubTagStyle);
            Context mContext = getContext();
            if (clubStyle.equals("1")) {
                //set background button
                if (Build.VERSION.SDK_INT >= 16)
                    this.setBackground(mContext.getResources().getDrawable(R.drawable.button_style1));
                else
                    this.setBackgroundResource(R.drawable.button_style1);

                // The cast expects button_style1 to inflate to a shape drawable. Its fill takes
                // the club color, and the text is forced to white.
                GradientDrawable bgShape = (GradientDrawable) this.getBackground();
                if (keyButtonView.containsKey("colorizable")) {
                    boolean colorizable = (Boolean) keyButtonView.get("colorizable");
                    if (colorizable) {
                        bgShape.setColor(Color.parseColor(color));
                        this.setTextColor(Color.parseColor("#ffffff"));
                    }
                }

            } else if (clubStyle.equals("2")) {

                // Older platforms lack setBackground(Drawable), so the resource setter is used
                // below API 16.
                if (Build.VERSION.SDK_INT >= 16)
                    this.setBackground(mContext.getResources().getDrawable(R.drawable.button_style2));
                else
                    this.setBackgroundResource(R.drawable.button_style2);

                GradientDrawable bgShape = (GradientDrawable) this.getBackground();
                if (keyButtonView.containsKey("colorizable")) {
                    boolean colorizable = (Boolean) keyButtonView.get("colorizable");
                    if (colorizable) {
                        // This draws a 3-pixel outline in the club color with matching text; for
                        // example, "#1e88e5" gives a blue border and a blue label.
                        bgShape.setStroke(3, Color.parseColor(color));
                        this.setTextColor(Color.parseColor(color));
                    }
                }

            }
        }

    }
}
