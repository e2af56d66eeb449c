/*
 * Relative layout that takes a style tag from its XML attributes and, when setClubColor runs, sets
 * its background from the backgroundColor entry of the app-wide ClubStyle for that tag. The passed
 * club color is ignored; the style table alone picks the background.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.ClubConstants;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.style.ClubStyle;

import java.util.Hashtable;

/**
 * Fabrica de contenedores con un tipo de stilo.
 */


public class ClubRelativeLayout extends RelativeLayout implements ClubViewComponent {

    protected String clubTagStyle;
    protected String clubStyle;


    public ClubRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode())
            init(attrs);
    }

    public ClubRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            init(attrs);
    }

    public ClubRelativeLayout(Context context) {
        super(context);

    }

    protected void init(AttributeSet attrs) {

        // The tag sits at index 0 and the style at index 1 of ClubCustomView; recycling the array
        // after the reads returns it to the shared pool.
        TypedArray arrayAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.ClubCustomView);
        clubTagStyle = arrayAttrs.getString(0);
        clubStyle = arrayAttrs.getString(1);

        arrayAttrs.recycle();
    }

    @Override
    public String getStyleTag() {
        return clubTagStyle;
    }


    /**
     * Aplicar color al estilo del View
     *
     * @param scolor
     */
    @Override
    public void setClubColor(String scolor) {

        ClubStyle clubStyle = ClubConstants.STYLE_APP;

        if (!TextUtils.isEmpty(clubTagStyle)) {


            Hashtable<String, Object> hash = clubStyle.getKeyStyle(clubTagStyle);
            // A missing backgroundColor key leaves the background untouched. A present one must be
            // a String such as "#FFFFFF" that Color.parseColor can read.
            if (hash.containsKey("backgroundColor")) {
                String backgroundColor = (String) hash.get("backgroundColor");
                this.setBackgroundColor(Color.parseColor(backgroundColor));

            }


        }
    }


}
