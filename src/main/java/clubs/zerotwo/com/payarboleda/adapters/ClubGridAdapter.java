/*
 * Shows each element of listables as a grid cell with an image and an optional title, inflating
 * resLayout through the inflater inherited from ClubAdapter and reusing cells through a
 * ClubListHolder tag. Elements are cast to ClubListable when bound.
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

public class ClubGridAdapter extends ClubAdapter {

    List listables;
    /**
     * Height in pixels forced on the image container of each new cell; 0 keeps the layout's own
     * height.
     */
    int heigthColumn;
    int resLayout;

    public ClubGridAdapter(Context context, List listables,  String colorClub,int heigthColumn,int resLayout) {
        super(context, colorClub);
        this.heigthColumn = heigthColumn;
        this.listables = listables;
        this.resLayout=resLayout;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return listables != null ? listables.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // getItem always returns null, so items have to be read from the list itself.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        clubs.zerotwo.com.payarboleda.adapters.ClubListHolder holder;
        if (view == null) {
            view = inflater.inflate(resLayout, parent, false);
            RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
            RelativeLayout parentImageLayout = (RelativeLayout) view.findViewById(R.id.parentImageLayout);
            setColor(parentLayout,colorClub);
            // The height is set once when the cell is inflated; recycled cells keep it, and every
            // cell shares the same heigthColumn.
            if(heigthColumn!=0){
                ViewGroup.LayoutParams params = parentImageLayout.getLayoutParams();
                params.height=heigthColumn;
            }
            holder = new clubs.zerotwo.com.payarboleda.adapters.ClubListHolder();
            assert view != null;
            holder.imageView=(ImageView)view.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
            holder.title1 = (TextView)view.findViewById(R.id.title1);
            view.setTag(holder);
        }else holder=(clubs.zerotwo.com.payarboleda.adapters.ClubListHolder)view.getTag();

        // Elements must be ClubListable; a null element leaves the recycled cell's earlier content
        // in place.
        ClubListable obj = (ClubListable)listables.get(position);
        if(obj!=null){
            // Without an image URL the empty thumbnail is shown and the spinner hidden instead of
            // starting a load.
            if(!TextUtils.isEmpty(obj.getImage()))
                ImageLoader.getInstance().displayImage(obj.getImage(), holder.imageView, options, new ClubSimpleImageLoadingListener(holder.progressBar));
            else {
                holder.imageView.setImageResource(R.drawable.thumbail_empty);
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1())? View.GONE: View.VISIBLE);
            holder.title1.setText(obj.getText1());
        }
        return view;
    }

}
