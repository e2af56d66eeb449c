/*
 * Home grid of app modules, each drawn as an image with a title, plus an unread-count badge on one
 * module. Cells are inflated from resLayout and reused through a ClubListHolder tag that also
 * holds the badge container and its count text. The count is set from outside through
 * setNotificationsNotRead and shows on the next bind.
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
import clubs.zerotwo.com.payarboleda.wrappers.ClubAppModule;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClubGridHomeAdapter extends ClubAdapter {

    List<ClubAppModule> listables;
    int heigthColumn;
    int resLayout;
    /**
     * Unread count shown only on the module whose id is "44"; 0 hides the badge.
     */
    int notificationsNotRead;

    public ClubGridHomeAdapter(Context context, List<ClubAppModule> listables,  String colorClub,int heigthColumn,int resLayout) {
        super(context, colorClub);
        this.heigthColumn = heigthColumn;
        this.listables = listables;
        this.resLayout=resLayout;
    }

    /**
     * Only stores the value; the grid has to redraw before the badge changes.
     */
    public void setNotificationsNotRead(int notificationsNotRead) {
        this.notificationsNotRead = notificationsNotRead;
    }

    @Override
    public int getCount() {
        return listables != null ? listables.size() : 0;
    }

    @Override
    public Object getItem(int i) {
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
            // 0 keeps the layout's height; a non-zero value is applied once, when the cell is
            // created.
            if(heigthColumn!=0){
                ViewGroup.LayoutParams params = parentImageLayout.getLayoutParams();
                params.height=heigthColumn;
            }
            holder = new clubs.zerotwo.com.payarboleda.adapters.ClubListHolder();
            assert view != null;
            holder.imageView=(ImageView)view.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
            holder.title1 = (TextView)view.findViewById(R.id.title1);
            // parentLayout and title2 are reused here for the badge container and its count text;
            // a layout without the badge leaves parentLayout null and the badge step is skipped.
            holder.parentLayout = (ViewGroup)view.findViewById(R.id.counttestparent);
            holder.title2 = (TextView)view.findViewById(R.id.counttest);
            view.setTag(holder);
        }else holder=(clubs.zerotwo.com.payarboleda.adapters.ClubListHolder)view.getTag();

        ClubAppModule obj = listables.get(position);
        if(obj!=null){
            if(!TextUtils.isEmpty(obj.getImage()))
                ImageLoader.getInstance().displayImage(obj.getImage(), holder.imageView, options, new ClubSimpleImageLoadingListener(holder.progressBar));
            else {
                holder.imageView.setImageResource(R.drawable.thumbail_empty);
                holder.progressBar.setVisibility(View.GONE);
            }
            // The title is hidden when empty, so a module without text shows only its image.
            holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1())? View.GONE: View.VISIBLE);
            holder.title1.setText(obj.getText1());
            if(holder.parentLayout!=null){
                // obj.id must not be null here. For example, with notificationsNotRead at 3 that
                // module shows a badge reading "3"; any other module hides the badge so a recycled
                // cell does not keep it.
                if(obj.id.equals("44")) {
                    holder.parentLayout.setVisibility(notificationsNotRead==0? View.GONE : View.VISIBLE);
                    holder.title2.setText(""+notificationsNotRead);
                }else{
                    holder.parentLayout.setVisibility(View.GONE);
                }
            }


        }
        return view;
    }

}
