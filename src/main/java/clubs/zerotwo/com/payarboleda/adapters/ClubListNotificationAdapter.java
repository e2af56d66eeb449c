package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.notifications.ClubNotification;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for notification rows; each row's indicator is coloured by read state.
 */
public class ClubListNotificationAdapter extends ClubAdapter {

    /**
     * Elements must be ClubNotification.
     */
    public List<ClubNotification> mListables;
    public int mResource;

    public ClubListNotificationAdapter(Context context, List lista, String idColor, int resource) {
        super(context, idColor);
        this.mListables = lista;
        this.mResource = resource;
    }

    @Override
    public int getCount() {
        return mListables != null ? mListables.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListables != null ? mListables.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClubListHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(this.mResource, parent, false);
            holder = new ClubListHolder();
            assert convertView != null;
            RelativeLayout r = (RelativeLayout) convertView.findViewById(R.id.parentLayout);
            setColor(r, colorClub);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.title1 = (TextView) convertView.findViewById(R.id.title1);
            holder.title2 = (TextView) convertView.findViewById(R.id.title2);
            // Optional container whose background carries the read-state indicator.
            holder.parentLayout = (ViewGroup) convertView.findViewById(R.id.counttestparent);
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }
        if (mListables != null) {
            ClubNotification obj = mListables.get(position);
            if (obj != null) {
                if (holder.imageView != null && holder.progressBar != null) {
                    String image = obj.getImage();
                    if(!TextUtils.isEmpty(obj.getImage())) {
                        ImageLoader.getInstance().displayImage(obj.getImage(),
                                holder.imageView,
                                options,
                                new ClubSimpleImageLoadingListener(
                                        holder.progressBar));
                    } else {
                        holder.imageView.setImageResource(R.drawable.thumbail_empty);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                }
                if (holder.title1 != null) {
                    holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1()) ? View.GONE :  View.VISIBLE);
                    holder.title1.setText(obj.getText1());
                }
                if (holder.title2 != null) {
                    holder.title2.setVisibility(TextUtils.isEmpty(obj.getText2()) ? View.GONE :  View.VISIBLE);
                    holder.title2.setText(obj.getText2());
                }
                if (holder.parentLayout != null) {
                    // The background must be a LayerDrawable holding a GradientDrawable with id
                    // gradientDrawable, or these casts fail.
                    LayerDrawable bgDrawable = (LayerDrawable) holder.parentLayout.getBackground();
                    GradientDrawable shape2;
                    shape2 = (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.gradientDrawable);
                    // Unread is red and read is white; both branches set a colour so recycled rows
                    // never keep the old state.
                    if(!obj.hasReaded()) {
                        shape2.setColor(Color.parseColor("#FF0000"));
                    } else {
                        shape2.setColor(Color.parseColor("#FFFFFF"));
                    }
                }
            }
        }
        return convertView;
    }
}
