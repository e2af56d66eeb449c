/*
 * EditText that reads a style tag from its XML attributes and, when setClubColor is called, looks
 * that tag up in the app-wide ClubStyle to pick text and hint colors. Views built with only a
 * Context, or shown in the layout editor, skip init and keep a null tag, so setClubColor does
 * nothing for them.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import clubs.zerotwo.com.payarboleda.ClubConstants;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.style.ClubStyle;

import java.util.Hashtable;

/**
 * Fabrica de entradas de textos con un tipo de stilo.
 */

public class ClubAutoCompleteTextView extends EditText implements ClubViewComponent {

    protected String clubTagStyle;
    protected String clubStyle;
    protected static Typeface mFont = null;

    public ClubAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            init(attrs);
    }

    public ClubAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            init(attrs);
    }

    public ClubAutoCompleteTextView(Context context) {
        super(context);
    }

    //Init the customizable attributes
    protected void init(AttributeSet attrs) {

        // Indices 0 and 1 follow the attribute order of the ClubCustomView styleable, and the
        // array is recycled right after both reads.
        TypedArray arrayAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.ClubCustomView);
        clubTagStyle = arrayAttrs.getString(0);
        clubStyle = arrayAttrs.getString(1);

        // cerrar e inicializar
        arrayAttrs.recycle();
    }

    /**
     * @return clubTagStyle
     */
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
            // A textColor entry takes the text color from the style but the hint color from the
            // club color.
            if (hash.containsKey("textColor")) {
                String textColor = (String) hash.get("textColor");
                setTextColor(Color.parseColor(textColor));
                setHintTextColor(Color.parseColor(scolor));
            }

            // Checked after textColor, so a true colorizable flag overrides both: with textColor
            // "#000000" and scolor "#FF0000", the text ends red, not black. The stored value must
            // be a Boolean, or the cast fails.
            if (hash.containsKey("colorizable")) {
                boolean iscolorizable = (boolean) hash.get("colorizable");

                if (iscolorizable) {
                    setTextColor(Color.parseColor(scolor));
                    setHintTextColor(Color.parseColor(scolor));
                }
            }


        }
    }
}
