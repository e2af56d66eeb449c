/*
 * Image view that the app-wide ClubStyle entry for its XML style tag can hide or recolor.
 * setClubColor first applies the hidden flag as GONE or VISIBLE. Then, if the style marks the view
 * colorizable, it replaces near-white pixels of the current bitmap with the club color through
 * adjustColor. setImageResourceClub loads a resource and then colors it, in that order, because
 * coloring reads the current drawable.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import clubs.zerotwo.com.payarboleda.ClubConstants;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.style.ClubStyle;

import java.util.Hashtable;

/**
 * Fabrica de imagenes con un tipo de stilo.
 */

public class ClubImage extends ImageView implements ClubViewComponent {


    protected String clubTagStyle;
    /**
     * RGB target used by setClubColor: pure white, compared channel by channel.
     */
    private static final int[] WHITE_COLOR_MASK = {
            255, 255, 255
    };

    public ClubImage(Context context) {
        super(context);
    }

    public ClubImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            init(attrs);
    }

    public ClubImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode())
            init(attrs);
    }

    protected void init(AttributeSet attrs) {

        TypedArray arrayAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.ClubCustomView);
        clubTagStyle = arrayAttrs.getString(0);

        arrayAttrs.recycle();
    }

    @Override
    public String getStyleTag() {
        return clubTagStyle;
    }

    @Override
    public void setClubColor(String scolor) {
        ClubStyle clubStyle = ClubConstants.STYLE_APP;


        if (!TextUtils.isEmpty(clubTagStyle)) {

            Hashtable<String, Object> hash = clubStyle.getKeyStyle(clubTagStyle);

            if (hash.containsKey("hidden")) {
                // The hidden value must be a Boolean; true removes the view from layout with GONE
                // rather than hiding it with INVISIBLE.
                boolean hidden = (boolean) hash.get("hidden");
                int visibility = hidden ? View.GONE : View.VISIBLE;
                setVisibility(visibility);
            }

            if (hash.containsKey("colorizable")) {
                boolean iscolorizable = (boolean) hash.get("colorizable");
                if (iscolorizable) {
                    int colorInt = Color.parseColor(scolor);
                    Drawable drawable = this.getDrawable();
                    // The recoloring works on a copy and swaps it in. A later setClubColor call
                    // matches only pixels that are still white, so pixels already set to the club
                    // color stay as they are unless that color is itself near white.
                    Drawable mDrawable=adjustColor(drawable, WHITE_COLOR_MASK, 3, colorInt);
                    this.setImageDrawable(mDrawable);

                }

            }


        }
    }

    public void setImageResourceClub(int resId, String scolor) {
        setImageResource(resId);
        setClubColor(scolor);
    }

    /**
     * Each channel must differ from FROM_COLOR by less than THRESHOLD. With white and 3, only
     * values 253 to 255 match, so (254, 255, 253) changes and (252, 255, 255) does not. Alpha is
     * not compared, and a matching pixel takes toColor whole, alpha included. d must be a
     * BitmapDrawable.
     */
    public static Drawable adjustColor(final Drawable d, final int[] FROM_COLOR, final int THRESHOLD, int toColor) {
        Bitmap bmT = ((BitmapDrawable) d).getBitmap();
        final Bitmap bm = bmT.copy(Bitmap.Config.ARGB_8888, true);

        for (int x = 0; x < bm.getWidth(); x++) {
            for (int y = 0; y < bm.getHeight(); y++) {
                // Get the color of the pixel.
                int wantedColor = bm.getPixel(x, y);
                boolean mustChange = Math.abs(Color.red(wantedColor) - FROM_COLOR[0]) < THRESHOLD
                        && Math.abs(Color.green(wantedColor) - FROM_COLOR[1]) < THRESHOLD
                        && Math.abs(Color.blue(wantedColor) - FROM_COLOR[2]) < THRESHOLD;
                if (mustChange) {
                    bm.setPixel(x, y, toColor);
                }
            }
        }

        // The system Resources give the device density, so the image keeps its displayed size.
        return new BitmapDrawable(Resources.getSystem(), bm);
    }
}
