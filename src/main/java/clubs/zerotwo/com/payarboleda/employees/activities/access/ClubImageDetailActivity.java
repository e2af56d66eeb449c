/*
 * Shows one image full screen. init reads a URL from the PARAM_PHOTO extra and, if it is
 * non-empty, hands it to the universal image loader with options built here. These options cache
 * in memory and on disk, apply EXIF orientation, and decode as RGB_565. Splash drawables stand in
 * while loading and when the load fails or the URI is empty.
 */
package clubs.zerotwo.com.payarboleda.employees.activities.access;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_image_access)
public class ClubImageDetailActivity extends ClubesActivity {
    /**
     * Intent extra key for the image URL; a missing or empty value means no load is started.
     */
    public static final String PARAM_PHOTO = "PARAM_PHOTO";
    String photo;
    @ViewById
    ProgressBar progressPhoto;

    @ViewById
    ImageView imagePromo;

    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;


    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);
        // Replaces the inherited options field, so anything else in this activity that reads
        // options gets these settings.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.splash_loading)
                .showImageForEmptyUri(R.drawable.splash_empty)
                .showImageOnFail(R.drawable.splash_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        photo = getIntent().getStringExtra(PARAM_PHOTO);

        if (!TextUtils.isEmpty(photo)) {
            ImageLoader.getInstance().displayImage(photo, imagePromo, options);
        }
    }


}
