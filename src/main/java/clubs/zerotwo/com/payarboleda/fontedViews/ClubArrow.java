/*
 * Image view whose drawable is a layer list with two rotated shape layers, drawable1 and
 * drawable2, and setClubColor fills both shapes with one parsed color. setImageResourceClub sets
 * the resource first and colors it second, because coloring works on whatever drawable is current.
 */
package clubs.zerotwo.com.payarboleda.fontedViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import clubs.zerotwo.com.payarboleda.R;

/**
 * Flecha cuyas capas rotadas se colorean con el color del club.
 */

public class ClubArrow extends AppCompatImageView implements ClubViewComponent {

    protected String clubTagStyle;


    public ClubArrow(Context context) {
        super(context);
    }

    public ClubArrow(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            init(attrs);
    }

    public ClubArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode())
            init(attrs);

    }

    /**
     * Reads no attributes, so clubTagStyle stays null and getStyleTag returns null.
     */
    protected void init(AttributeSet attrs) {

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


       // Requires the current drawable to be a LayerDrawable holding RotateDrawables with
       // GradientDrawable children under those two layer ids. Any other drawable fails with a
       // ClassCastException, and a color string Color.parseColor cannot read throws
       // IllegalArgumentException.
       LayerDrawable layerDrawable= (LayerDrawable) getDrawable();
        RotateDrawable rotate=(RotateDrawable) layerDrawable.findDrawableByLayerId(R.id.drawable1);
        GradientDrawable shape = (GradientDrawable) rotate.getDrawable();
        shape.setColor(Color.parseColor(scolor));

        RotateDrawable rotate2=(RotateDrawable) layerDrawable.findDrawableByLayerId(R.id.drawable2);
        GradientDrawable finalResult = (GradientDrawable) rotate2.getDrawable();
        finalResult.setColor(Color.parseColor(scolor));

    }

    public void setImageResourceClub(int resId, String scolor) {
        setImageResource(resId);
        setClubColor(scolor);
    }
}
