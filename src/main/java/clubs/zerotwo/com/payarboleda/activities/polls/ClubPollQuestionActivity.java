/*
 * Shows a poll's splash image and lets the user either go on to the poll or return to the main
 * menu, reporting the choice as the activity result. The image URL is read from the intent in
 * `onCreate`, before the view-injection `init` runs and calls `showPromoImage`, so the URL is
 * available by the time the loader needs it. `goPoll` finishes with RESULT_OK and `goMainMenu`
 * with RESULT_CANCELED, each returning the launching intent as data.
 */
package clubs.zerotwo.com.payarboleda.activities.polls;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_poll_splash)
public class ClubPollQuestionActivity extends ClubesActivity {

    /**
     * Intent extra key holding the URL of the splash image.
     */
    public static final String PARAM_IMAGE = "PARAM_IMAGE";

    @ViewById
    ImageView imagePromo;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;

    private String pollImage;


    /**
     * Configures the inherited image options with memory and disk caching, EXIF handling and
     * RGB_565 bitmaps, plus placeholder drawables for loading and for empty or failed URIs. It
     * then hides the action bar and displays the image.
     */
    @AfterViews
    public void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;


        // Image Loader Cache
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.splash_loading)
                .showImageForEmptyUri(R.drawable.splash_empty)
                .showImageOnFail(R.drawable.splash_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        setupClubInfo(false,null);


        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(false);
            bar.hide();
        }

        showPromoImage();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pollImage = getIntent().getStringExtra(PARAM_IMAGE);
    }

    @UiThread
    public void showPromoImage() {
        showProgressDialog(false);
        // With no URL nothing is requested, and the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(pollImage)) {
            ImageLoader.getInstance().displayImage(pollImage, imagePromo, options);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * RESULT_OK tells the launching screen the user chose to continue to the poll.
     */
    @Click
    public void goPoll() {
        Intent returnIntent = getIntent();
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    @Click
    public void goMainMenu() {
        Intent returnIntent = getIntent();
        setResult(RESULT_CANCELED,returnIntent);
        finish();
    }
}
