/*
 * Shows a room's title, subtitle and HTML description, all passed in as intent extras. init sets
 * up the inherited club layout, reads the three extras and fills the views through setupInfo,
 * which leaves any view alone whose value is null or empty. The same three values are written to
 * and read back from the saved instance state under the same keys.
 */
package clubs.zerotwo.com.payarboleda.activities.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_room_detail)
public class ClubRoomDetailActivity extends ClubesActivity {

    /**
     * These keys name both the intent extras and the saved-state entries.
     */
    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_TEXT = "PARAM_TEXT";
    public static final String PARAM_DESC = "PARAM_DESC";

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextView title1;

    @ViewById
    TextView text1;

    @ViewById
    WebView body;

    String stitle;
    String stext1;
    String sdescription;

    @AfterViews
    public void init() {
        parentClubLayout = parentLayout;
        setupClubInfo(true, null);
        stitle = getIntent().getStringExtra(PARAM_TITLE);
        stext1 = getIntent().getStringExtra(PARAM_TEXT);
        sdescription = getIntent().getStringExtra(PARAM_DESC);
        setupInfo();
    }

    /**
     * Each of the three views is filled independently, so a missing extra leaves only its own view
     * at the layout default.
     */
    private void setupInfo() {
        if (!TextUtils.isEmpty(stitle)) {
            title1.setText(stitle);
        }
        if (!TextUtils.isEmpty(stext1)) {
            text1.setText(stext1);
        }
        if (!TextUtils.isEmpty(sdescription)) {
            // The description is rendered as HTML in the WebView, with JavaScript turned on and
            // UTF-8 text.
            body.getSettings().setJavaScriptEnabled(true);
            body.loadDataWithBaseURL("", sdescription, "text/html", "UTF-8", "");
        }
    }

    /**
     * Saves the three strings under the extra keys so onRestoreInstanceState can read them back.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(PARAM_TITLE, stitle);
        savedInstanceState.putString(PARAM_TEXT, stext1);
        savedInstanceState.putString(PARAM_DESC, sdescription);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stitle = savedInstanceState.getString(PARAM_TITLE);
        stext1 = savedInstanceState.getString(PARAM_TEXT);
        sdescription = savedInstanceState.getString(PARAM_DESC);
    }

}
