/*
 * Binds ClubListable items into rows of a layout chosen by the caller, each showing an image, up
 * to four texts and a tag label, with no click handling of its own. A row is inflated once, its
 * child views are kept in a ClubListHolder set as the view's tag, and every getView call refills
 * those views from the item at the given position.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClubListRestaurantAdapter extends ClubAdapter {

    /**
     * Raw list whose elements are cast to ClubListable for each row; a null list gives an empty
     * adapter.
     */
    public List mListables;
    /**
     * Layout inflated for each new row; any of the views looked up below may be absent from it,
     * and such views stay null.
     */
    public int mResource;
    int dpx;

    public ClubListRestaurantAdapter(Context context, List lista, String idColor, int resource, int dpx) {
        super(context, idColor);
        this.mListables = lista;
        this.mResource = resource;
        this.dpx = dpx;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mListables != null ? mListables.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListables != null ? mListables.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to particular items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClubListHolder holder;
        // Only new rows are inflated and searched with findViewById; a recycled row returns its
        // holder through getTag.
        if (convertView == null) {
            convertView = this.inflater.inflate(this.mResource, parent, false);
            holder = new ClubListHolder();
            assert convertView != null;
            RelativeLayout r = (RelativeLayout) convertView.findViewById(R.id.parentLayout);
            // The colour is applied once when the row is created, and a reused row keeps it.
            setColor(r, colorClub);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.title1 = (TextView) convertView.findViewById(R.id.title1);
            holder.title2 = (TextView) convertView.findViewById(R.id.title2);
            holder.title3 = (TextView) convertView.findViewById(R.id.title3);
            holder.title4 = (TextView) convertView.findViewById(R.id.title4);
            holder.tag = (TextView) convertView.findViewById(R.id.tag);
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }
        if (mListables != null) {
            ClubListable obj = (ClubListable) mListables.get(position);
            if (obj != null) {
                // Both the image and its progress bar must exist in the layout before any image is
                // bound.
                if (holder.imageView != null && holder.progressBar != null) {
                    if(!TextUtils.isEmpty(obj.getImage())) {
                        // A non-empty URL is loaded asynchronously, with the progress bar handed
                        // to ClubSimpleImageLoadingListener.
                        ImageLoader.getInstance().displayImage(obj.getImage(),
                                holder.imageView,
                                options,
                                new ClubSimpleImageLoadingListener(
                                        holder.progressBar));
                    } else {
                        // An item without an image URL gets the empty thumbnail and a hidden
                        // progress bar, so a reused row does not keep a previous item's picture or
                        // spinner.
                        holder.imageView.setImageResource(R.drawable.thumbail_empty);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                }
                // Each text view is hidden for null or empty text and shown otherwise; the reset
                // on every bind keeps a recycled row from carrying over the previous item's
                // visibility, e.g. a row whose old item had a subtitle and whose new one has none
                // hides it.
                if (holder.title1 != null) {
                    holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1()) ? View.GONE :  View.VISIBLE);
                    holder.title1.setText(obj.getText1());
                }
                if (holder.title2 != null) {
                    holder.title2.setVisibility(TextUtils.isEmpty(obj.getText2()) ? View.GONE :  View.VISIBLE);
                    holder.title2.setText(obj.getText2());
                }
                if (holder.title3 != null) {
                    holder.title3.setVisibility(TextUtils.isEmpty(obj.getText3()) ? View.GONE :  View.VISIBLE);
                    holder.title3.setText(obj.getText3());
                }
                if (holder.title4 != null) {
                    holder.title4.setVisibility(TextUtils.isEmpty(obj.getText4()) ? View.GONE :  View.VISIBLE);
                    holder.title4.setText(obj.getText4());
                }
                // The tag label follows the same rule: it is shown only when the item's tag has
                // text.
                if (holder.tag != null) {
                    holder.tag.setVisibility(TextUtils.isEmpty(obj.getTag()) ? View.GONE :  View.VISIBLE);
                    holder.tag.setText(obj.getTag());
                }
            }
        }
        return convertView;
    }
}
