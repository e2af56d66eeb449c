/*
 * Base for the list adapters: holds a layout inflater, one shared set of image display options and
 * a club colour string. Subclasses inflate rows with the inflater, call setColor on each new row's
 * root and pass the options to ImageLoader.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.ClubViewComponent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class ClubAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    protected DisplayImageOptions options;
    protected String colorClub;

    /**
     * With a null context all three fields stay null. Images get a loading placeholder, the empty
     * placeholder for both missing URIs and failed loads, memory and disk caching, and RGB_565
     * bitmaps.
     */
    public ClubAdapter(Context context, String colorClub) {
        if (context != null) {
            inflater = LayoutInflater.from(context);
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(
                            R.drawable.thumbail_loading)
                    .showImageForEmptyUri(R.drawable.thumbail_empty)
                    .showImageOnFail(R.drawable.thumbail_empty)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            this.colorClub = colorClub;
        }

    }

    /**
     * Walks the tree depth-first. v itself and every descendant that implements ClubViewComponent
     * receives colorClub, and plain views are skipped.
     */
    protected void setColor(ViewGroup v, String colorClub) {
        if (v instanceof ClubViewComponent) {
            ClubViewComponent mComponent = (ClubViewComponent) v;
            mComponent.setClubColor(colorClub);
        }
        for (int i = 0; i < v.getChildCount();i++){
            View child = v.getChildAt(i);
            if (child instanceof ClubViewComponent) {
                ClubViewComponent mComponent = (ClubViewComponent) child;
                mComponent.setClubColor(colorClub);
            }
            if (child instanceof ViewGroup){
                setColor((ViewGroup) child,colorClub);
            }
        }
    }
}
