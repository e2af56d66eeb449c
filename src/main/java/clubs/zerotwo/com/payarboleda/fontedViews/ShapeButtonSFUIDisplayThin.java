/*
 * A button that uses the Thin font and repaints its background for three style codes: "1" a filled
 * shape, "2" an outlined shape, and "3" a transparent background with only the text colored. The
 * style code and tag come from the ClubButton parent, and colors apply only when the style table
 * entry for the tag is colorizable. toggleStrongStyle works on whatever background is current,
 * which setClubColor sets, and swaps the font between Bold and Thin for this one button.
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

/**
 * ClubButton: 1 filled Style, 2 Bordered Style, 3 Transparent Style
 */

public class ShapeButtonSFUIDisplayThin extends ClubButton {

    /**
     * The Thin typeface is cached once for every instance; toggleStrongStyle never writes to it.
     */
    private static Typeface mFont;

    // Over load Constructors

    public ShapeButtonSFUIDisplayThin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init();
        }
    }

    public ShapeButtonSFUIDisplayThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public ShapeButtonSFUIDisplayThin(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    /**
     * Inits the ShapeButton for SFUIDisplay Thin font
     */
    protected void init() {
        if (mFont == null) {
            mFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFUIDisplay-Thin.ttf");
        }
        setTypeface(mFont);
    }

    @Override
    public void setClubColor(String color) {
        // The call returns before any lookup when no style code was read. A malformed color string
        // is not caught and reaches the caller.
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

                // The cast expects button_style1 to be a shape drawable. Its fill takes the club
                // color while the text is set to white.
                GradientDrawable bgShape = (GradientDrawable) this.getBackground();
                if (keyButtonView.containsKey("colorizable")) {
                    boolean colorizable = (Boolean) keyButtonView.get("colorizable");
                    if (colorizable) {
                        bgShape.setColor(Color.parseColor(color));
                        this.setTextColor(Color.parseColor("#ffffff"));
                    }
                }

            } else if (clubStyle.equals("2")) {

                // setBackground(Drawable) is unavailable below API 16, so the resource setter is
                // used there.
                if (Build.VERSION.SDK_INT >= 16)
                    this.setBackground(mContext.getResources().getDrawable(R.drawable.button_style2));
                else
                    this.setBackgroundResource(R.drawable.button_style2);

                GradientDrawable bgShape = (GradientDrawable) this.getBackground();
                if (keyButtonView.containsKey("colorizable")) {
                    boolean colorizable = (Boolean) keyButtonView.get("colorizable");
                    if (colorizable) {
                        bgShape.setStroke(3, Color.parseColor(color));
                        this.setTextColor(Color.parseColor(color));
                    }
                }

            } else if (clubStyle.equals("3")) {
                // There is no shape here, so only the text can carry the club color.
                this.setBackgroundResource(android.R.color.transparent);
                if (keyButtonView.containsKey("colorizable")) {
                    boolean colorizable = (Boolean) keyButtonView.get("colorizable");
                    if (colorizable) {
                        this.setTextColor(Color.parseColor(color));
                    }
                }

            }
        }
    }

    public void toggleStrongStyle(boolean strongEnable, String color) {
        // Applies to this button only; the static cache keeps the Thin font for new buttons.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), strongEnable ? "fonts/SFUIDisplay-Bold.ttf" : "fonts/SFUIDisplay-Thin.ttf");
        // For example, strongEnable true with "#00aa00" on a style 2 button gives a 6-pixel green
        // outline, green text and the Bold font; false restores the 3-pixel width and the Thin
        // font. On a style 1 button, the shape also gains that outline and the white text turns
        // green.
        GradientDrawable bgShape = this.getBackground() instanceof GradientDrawable ? (GradientDrawable) this.getBackground() : null;
        // Style 3 uses a color background, not a shape; the stroke step is skipped then.
        if (bgShape != null) {
            bgShape.setStroke(strongEnable ? 6 : 3, Color.parseColor(color));
            this.setTextColor(Color.parseColor(color));
        }
        if (font != null) {
            setTypeface(font);
        }
    }
}
