/*
 * Shows one exchange record passed in through the launching intent. After the views are bound,
 * init copies them into fields inherited from ClubesActivity and reads the ClubExchangeStory
 * stored under PARAM_EXCHANGE. setupInfo then fills a summary from the club name and the start and
 * end dates, fills a separate number line, and lists the beneficiaries with ClubListAdapter using
 * the item_member_exchange row layout.
 */
package clubs.zerotwo.com.payarboleda.activities.exchanges;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.wrappers.exchanges.ClubExchangeStory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_exchange_detail)
public class ClubExchangeDetailActivity extends ClubesActivity {

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ImageView logoClub;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;
    @ViewById
    TextView textNumber;
    @ViewById
    TextView textResume;

    ClubListAdapter mAdapter;
    ClubExchangeStory mExchange;

    /**
     * Intent extra key for the ClubExchangeStory; ClubExchangesMemberActivity in this package puts
     * the tapped story under this key.
     */
    public static final String PARAM_EXCHANGE = "PARAM_EXCHANGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init() {
        // The bound views go into the inherited fields before setupClubInfo(true, null) runs, so
        // those fields are already set when it is called.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        // If the extra is absent, mExchange stays null, setupInfo is skipped, and the texts and
        // list keep their layout state.
        mExchange = (ClubExchangeStory) getIntent().getParcelableExtra(PARAM_EXCHANGE);
        if (mExchange != null) {
            setupInfo();
        }
    }


    private void setupInfo() {
        // Each placeholder starts as an empty string, so String.format never gets null for a
        // missing or empty field; a story with no endDate, for example, puts "" in the third slot
        // of the summary.
        String t1 = "";
        String t2 = "";
        String t3 = "";
        String t4 = "";

        if (mExchange != null) {
            if (!TextUtils.isEmpty(mExchange.clubName)) {
                t1 = mExchange.clubName;
            }
            if (!TextUtils.isEmpty(mExchange.startDate)) {
                t2 = mExchange.startDate;
            }
            if (!TextUtils.isEmpty(mExchange.endDate)) {
                t3 = mExchange.endDate;
            }
            if (!TextUtils.isEmpty(mExchange.number)) {
                t4 = mExchange.number;
            }
        }

        // The summary format takes three arguments in this order: club name, start date, end date.
        // The number goes to its own text view below.
        String textDesct = String.format(getString(R.string.exchanges_resume_text), t1, t2, t3);
        textResume.setText(textDesct);

        String textNum = String.format(getString(R.string.exchanges_number_text), t4);
        textNumber.setText(textNum);

        // An adapter is attached only when there is at least one beneficiary; otherwise listView
        // keeps no adapter and shows no rows. colorClub is inherited and passed to the adapter.
        if(mExchange.mBeneficiaries != null && mExchange.mBeneficiaries.size() > 0) {
            mAdapter = new ClubListAdapter(this, mExchange.mBeneficiaries, colorClub, R.layout.item_member_exchange);
            listView.setAdapter(mAdapter);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getHours", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getHours", true);
    }
}
