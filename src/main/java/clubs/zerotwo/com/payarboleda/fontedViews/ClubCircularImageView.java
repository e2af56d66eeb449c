/*
 * Circular image view that reads a style tag from XML and, in setClubColor, sets its border color
 * from the app-wide ClubStyle entry for that tag. The club color passed in is not used here; only
 * the borderColor value stored in the style decides the border.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import clubs.zerotwo.com.payarboleda.ClubConstants;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.style.ClubStyle;

import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.Hashtable;

/**
 * Fabrica de imagenes circulares con un tipo de stilo.
 */


public class ClubCircularImageView extends CircularImageView implements ClubViewComponent {

    protected String clubTagStyle;
    protected String clubStyle;


    public ClubCircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode())
            init(attrs);
    }

    public ClubCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            init(attrs);
    }

    public ClubCircularImageView(Context context) {
        super(context);

    }

    /**
     * Reads the tag and the style at indices 0 and 1 of ClubCustomView.
     */
    protected void init(AttributeSet attrs) {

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

        // A null or empty tag, as the Context-only constructor leaves, skips all styling.
        if (!TextUtils.isEmpty(clubTagStyle)) {


            Hashtable<String, Object> hash = clubStyle.getKeyStyle(clubTagStyle);
            // Only a borderColor key has an effect. Its value must be a String that
            // Color.parseColor accepts, such as "#336699", or parsing throws
            // IllegalArgumentException.
            if (hash.containsKey("borderColor")) {
                String borderColor = (String) hash.get("borderColor");
                this.setBorderColor(Color.parseColor(borderColor));

            }


        }
    }
}
