/*
 * Fills the navigation drawer's list: row 0 is a header with the signed-in member's photo and
 * name, and rows 1 to n show the app modules. Colors come from the "NavigationBar" entry of the
 * ClubStyle, and the club color from the application's ClubContext is pushed down to every
 * ClubViewComponent in each row. The module with id "44" also shows an unread-notification count,
 * which the owner updates through setCountNotificationNotReaded. Tapping the header photo forwards
 * to the hosting activity's change-photo handler.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubUserChangePhotoListener;
import clubs.zerotwo.com.payarboleda.activities.NavigationDrawerFragment;
import clubs.zerotwo.com.payarboleda.fontedViews.ClubViewComponent;
import clubs.zerotwo.com.payarboleda.fontedViews.style.ClubStyle;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubAppModule;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;
import java.util.List;

/**
 * Adapter for first list in navigation drawer.
 *
 * Note: this class uses {@link ClubAppModule} as a model
 *
 */

public class NavigationDrawerAdapter extends BaseAdapter {

    // region Attributes
    private List<ClubAppModule> sections;
    /**
     * Built from the construction context; every row is inflated with it.
     */
    private LayoutInflater inflater;
    String colorClub;
    /**
     * Count shown in the badge of module "44"; zero hides the badge.
     */
    int notificationsNotReadedCount;
    ClubContext mContext;
    Activity mActivity;
    NavigationDrawerFragment.NavigationDrawerCallbacks mCallbacks;
    ClubUserChangePhotoListener mChangePhotoProfileListener;
    ClubStyle mStyle;
    /**
     * Image-loader settings for the member photo, built once and reused on every header bind.
     */
    private DisplayImageOptions options;

    //endregion

    public NavigationDrawerAdapter(Context context, List<ClubAppModule> sections, NavigationDrawerFragment.NavigationDrawerCallbacks callbacks, ClubStyle mStyle, int notificationsNotReadedCount) {

        inflater = LayoutInflater.from(context);
        this.sections = sections;
        // The context's application must be a ClubApplication and the context itself an Activity
        // implementing ClubUserChangePhotoListener; otherwise these casts throw
        // ClassCastException.
        ClubApplication outerContext = (ClubApplication) context.getApplicationContext();
        mContext = outerContext.getContext();
        colorClub = mContext.getColorApp(outerContext);
        this.mStyle = mStyle;
        this.notificationsNotReadedCount = notificationsNotReadedCount;
        mActivity = (Activity) context;
        mChangePhotoProfileListener = (ClubUserChangePhotoListener)mActivity;

        // Create configuration for display photo
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumbail_loading)
                .showImageForEmptyUri(R.drawable.thumbail_photo_empty)
                .showImageOnFail(R.drawable.thumbail_photo_empty)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

        mCallbacks = callbacks;
    }

    public void setCountNotificationNotReaded(int countNotificationNotReaded) {
        // Only stored; the new count appears when the module row is next bound by getView.
        notificationsNotReadedCount =countNotificationNotReaded;
    }

    @Override
    public int getCount() {
        // One extra row for the header; for example, 3 modules give a count of 4, and position 2
        // maps to sections.get(1).
        return (sections!=null) ? sections.size()+1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the module at that row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Both branches below inflate a new view, so convertView is never reused and no holder is
        // kept as a tag.
        View view = convertView;
        ViewHolder holder = null;

        if(position!=0) {

            //Section cell
            view = inflater.inflate(R.layout.navigation_drawer_cell, parent, false);
            RelativeLayout parentLayout = (RelativeLayout)view.findViewById(R.id.parentLayout);

            //Set bcg color
            Hashtable<String,Object> keyDrawer = mStyle.getKeyStyle("NavigationBar");
            int colorBcgNav =(int) keyDrawer.get("bcg_drawer");

            // API 23 added Context.getColor; older versions resolve the id through
            // Resources.getColor.
            if(Build.VERSION.SDK_INT>=23){
                parentLayout.setBackgroundColor(mActivity.getColor(colorBcgNav));
            }else parentLayout.setBackgroundColor(mActivity.getResources().getColor(colorBcgNav));

            // Applied after the background so the club color reaches every themed child of the
            // fresh row.
            setColor(parentLayout);

            holder = new ViewHolder();
            holder.tittle = (TextView) view.findViewById(R.id.text);
            holder.countparent = (LinearLayout)view.findViewById(R.id.counttestparent);
            holder.counttext = (TextView)view.findViewById(R.id.counttest);

        }
        else if(position==0){
            //First cell with member info
            view = inflater.inflate(R.layout.navigation_drawer_first_cell, parent, false);
            RelativeLayout parentLayout = (RelativeLayout)view.findViewById(R.id.parentLayout);

            holder = new ViewHolder();
            holder.tittle = (TextView) view.findViewById(R.id.memberName);
            holder.image = (CircularImageView) view.findViewById(R.id.photoImage);
            holder.progress = (ProgressBar)view.findViewById(R.id.progressPhoto) ;

            //Set bcg color and mask color user
            Hashtable<String,Object> keyDrawer = mStyle.getKeyStyle("NavigationBar");
            int colorBcgNav =(int) keyDrawer.get("bcg_drawer");
            int maskUserBorderColor =(int) keyDrawer.get("mask_photo_user_drawer");

            if(Build.VERSION.SDK_INT>=23){
                holder.image.setBorderColor(mActivity.getColor(maskUserBorderColor));
                parentLayout.setBackgroundColor(mActivity.getColor(colorBcgNav));
            }
            else
            {
                holder.image.setBorderColor(mActivity.getResources().getColor(maskUserBorderColor));
                parentLayout.setBackgroundColor(mActivity.getResources().getColor(colorBcgNav));
            }

            setColor(parentLayout);
        }

        if(position!=0) {

            // Offset by one because row 0 is the header.
            ClubAppModule appModule = sections.get(position - 1);

            // Rows are inflated fresh each time, so the badge is hidden explicitly for every other
            // module; for module "44" with a count of 5 the badge is visible and reads "5".
            if (!appModule.id.equals("44"))   //Notifications not readed (special case)
                holder.countparent.setVisibility(View.GONE);
            else {

                holder.countparent.setVisibility((notificationsNotReadedCount == 0) ? View.GONE : View.VISIBLE);
                holder.counttext.setText(notificationsNotReadedCount + "");

            }
            holder.tittle.setText(appModule.name);
        }
        else{

            // With no member info the header keeps its layout defaults and the photo has no click
            // handler.
            ClubMember mClubMember = mContext.getMemberInfo(null);

            if(mClubMember!=null){

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mChangePhotoProfileListener!= null)
                            mChangePhotoProfileListener.onClickChangePhoto();
                    }
                });

                // The loading listener receives the progress bar; with an empty URL nothing loads,
                // so the bar is hidden at once.
                if(!TextUtils.isEmpty(mClubMember.photoUrl))
                    ImageLoader.getInstance()
                            .displayImage(mClubMember.photoUrl, holder.image, options, new ClubSimpleImageLoadingListener(holder.progress));
                else holder.progress.setVisibility(View.GONE);

                // An empty name leaves the layout's default text in place.
                if(!TextUtils.isEmpty(mClubMember.memberName))
                    holder.tittle.setText(mClubMember.memberName);
            }

        }

        return view;
    }

    /**
     * Walks every descendant depth-first, giving the club color to each ClubViewComponent; a view
     * that is both a component and a group is colored and then searched too.
     */
    private void setColor(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof ClubViewComponent) {
                ClubViewComponent mComponent = (ClubViewComponent) child;
                mComponent.setClubColor(colorClub);
            }

            if (child instanceof ViewGroup)
                setColor((ViewGroup) child);
        }
    }

    /**
     * Section rows use tittle, countparent and counttext; the header uses tittle, image and
     * progress, and the other fields stay null.
     */
    static class ViewHolder {
        TextView tittle;
        LinearLayout countparent;
        TextView counttext;
        CircularImageView image;
        ProgressBar progress;
    }
}
