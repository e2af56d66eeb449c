/*
 * Shows a restaurant passed in as a Parcelable Intent extra. Its name, place and schedule go into
 * three title views, its images into a vertical column, and its menu HTML into a WebView. init
 * reads the extra after the views are bound, and setupNewsInfo builds the image list and fills the
 * views from the restaurant's fields. The image order puts picture1 first, then menuPhoto, then
 * the entries of menuPhotos. The restaurant is also written to and read back from the saved-state
 * bundle under the same key.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubRestaurant;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_restaurant_detail)
public class ClubRestaurantDetailActivity extends ClubesActivity {

    /**
     * Used both as the Intent extra key and as the saved-state bundle key.
     */
    public static final String RESTAURANT_DETAIL_PARAM = "RESTAURANT_DETAIL_PARAM";

    @ViewById
    TextViewSFUIDisplayThin title1;

    @ViewById
    TextViewSFUIDisplayThin title2;

    @ViewById
    TextViewSFUIDisplayThin title3;

    @ViewById
    WebView body;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    LinearLayout parentImages;

    ClubRestaurant mRestaurant;


    @AfterViews
    public void init() {
        parentClubLayout = parentLayout;

        setupClubInfo(true, null);

        // Nothing is shown when the extra is missing, because setup only runs for a non-null
        // restaurant.
        mRestaurant = getIntent().getParcelableExtra(RESTAURANT_DETAIL_PARAM);
        if (mRestaurant != null) {
            setupNewsInfo();
        }
    }

    private void setupNewsInfo() {

        dpFromPx(getWidthScreenPx());

        // Copied into a new list so the inserts below do not change the restaurant's own
        // menuPhotos.
        ArrayList<String> photos = mRestaurant.menuPhotos == null ? null : new ArrayList<String>(mRestaurant.menuPhotos);

        if (!TextUtils.isEmpty(mRestaurant.picture1)) {
            if (photos == null) {
                photos = new ArrayList<String>();
            }
            photos.add(0, mRestaurant.picture1);
        }

        if (!TextUtils.isEmpty(mRestaurant.menuPhoto)) {
            if (photos == null) {
                photos = new ArrayList<String>();
            }
            // Example: picture1 set and menuPhotos [a, b] gives [picture1, menuPhoto, a, b]. With
            // no picture1 and menuPhotos [a, b], it gives [a, menuPhoto, b]. With no picture1 and
            // no menuPhotos, the size is 0, so menuPhoto goes first.
            photos.add(Math.min(1, photos.size()), mRestaurant.menuPhoto);
        }

        if (photos != null) {

            // Cleared first so running setup again does not duplicate the rows.
            parentImages.removeAllViews();

            for (String aImage : photos) {
                // Empty URLs are skipped, so no row is added for them.
                if (!TextUtils.isEmpty(aImage)) {

                    RelativeLayout row = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_restaurant_cell_image, null);
                    setColor(row);
                    ImageView img = (ImageView) row.findViewById(R.id.image);
                    ProgressBar progress = (ProgressBar) row.findViewById(R.id.progress);
                    if (!TextUtils.isEmpty(aImage)) {
                        // Loads the image asynchronously. The listener gets the row's progress
                        // bar.
                        ImageLoader.getInstance().displayImage(aImage, img, options, new ClubSimpleImageLoadingListener(progress));
                    } else {
                        img.setVisibility(View.GONE);
                        img.setVisibility(View.GONE);
                    }

                    parentImages.addView(row);
                }
            }
        }

        // Each title is only set when its field is non-empty. Otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(mRestaurant.name)) {
            title1.setText(mRestaurant.name);
        }

        if (!TextUtils.isEmpty(mRestaurant.place)) {
            title2.setText(mRestaurant.place);
        }

        if (!TextUtils.isEmpty(mRestaurant.schedule)) {
            title3.setText(mRestaurant.schedule);
        }
        if (!TextUtils.isEmpty(mRestaurant.menu)) {
            body.getSettings().setJavaScriptEnabled(true);
            // The menu is passed as an HTML string with an empty base URL and UTF-8 encoding.
            body.loadDataWithBaseURL("", mRestaurant.menu, "text/html", "UTF-8", "");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current restaurant under the same key used for the Intent extra.
        outState.putParcelable(RESTAURANT_DETAIL_PARAM, mRestaurant);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts the saved restaurant back into the field when the activity is recreated.
        mRestaurant = savedInstanceState.getParcelable(RESTAURANT_DETAIL_PARAM);
    }

}
