/*
 * Shows one news item passed as a ClubNews parcel: a square image, a title, a date and an HTML
 * body. init reads the extra and fills the views through setupNewsInfo only when the extra is
 * present. The parcel is also written to and read from the saved instance state.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubNews;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_news_detail)
public class ClubNewsDetailActivity extends ClubesActivity {
    public static final String NEW_DETAIL_PARAM = "NEW_DETAIL_PARAM";

    @ViewById RelativeLayout parentLayout;
    @ViewById TextViewSFUIDisplayThin title1;
    @ViewById TextViewSFUIDisplayThin title2;
    @ViewById WebView body;
    @ViewById ImageView image;
    @ViewById ProgressBar progress;

    ClubNews mNews;

    @AfterViews
    public void init(){
        parentClubLayout = parentLayout;

        setupClubInfo(true, null);
        mNews = getIntent().getParcelableExtra(NEW_DETAIL_PARAM);
        if(mNews != null){
            setupNewsInfo();
        }
    }

    private void setupNewsInfo(){
        // The screen width, passed through dpFromPx, sets both the minimum width and the minimum
        // height, so the image area starts out square.
        int dpWidth = dpFromPx(getWidthScreenPx());

        image.setMinimumWidth(dpWidth);
        image.setMinimumHeight(dpWidth);

        if(!TextUtils.isEmpty(mNews.picture1)){
            // The inherited options configure loading, and the listener gets the progress bar. An
            // empty picture URL instead shows a placeholder and hides the progress bar directly.
            ImageLoader.getInstance().displayImage(mNews.picture1,image,options, new ClubSimpleImageLoadingListener(progress));
        }else{
            image.setImageResource(R.drawable.thumbail_empty);
            progress.setVisibility(View.GONE);
        }

        // An empty title or date leaves the layout's own text in place.
        if(!TextUtils.isEmpty(mNews.title)){
            title1.setText(mNews.title);
        }

        if(!TextUtils.isEmpty(mNews.date)){
            title2.setText(mNews.date);
        }

        if(!TextUtils.isEmpty(mNews.body)){
            body.getSettings().setJavaScriptEnabled(true);
            // The body string is rendered as UTF-8 HTML with JavaScript enabled and an empty base
            // URL.
            body.loadDataWithBaseURL("",mNews.body,"text/html","UTF-8", "");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable(NEW_DETAIL_PARAM, mNews);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the parcel saved in onSaveInstanceState; setupNewsInfo is not called again
        // here.
        mNews = savedInstanceState.getParcelable(NEW_DETAIL_PARAM);
    }
}
