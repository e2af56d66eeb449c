/*
 * Shows the text passed in the launching intent under PARAM_TEXT inside the shared club layout,
 * with the header set up by the inherited setupClubInfo.
 */
package clubs.zerotwo.com.payarboleda.activities.mail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_detail)
public class ClubDetailActivity extends ClubesActivity {

    public static final String PARAM_TEXT = "PARAM_TEXT";

    @ViewById
    TextView textView;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @AfterViews
    void init() {

        // Hands this layout's root and progress views to the fields inherited from ClubesActivity
        // before setupClubInfo runs, as the mail forms here also do.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        String text = getIntent().getStringExtra(PARAM_TEXT);
        textView.setText(text);


    }
}
