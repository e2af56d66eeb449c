/*
 * Lists the member's exchange history and opens a detail screen for a tapped row. onCreate gets
 * the member from mContext, and both onCreate and onResume start getExchanges when the member has
 * a non-empty id. getExchanges fetches on a background thread and stores the list in mExchanges.
 * It then always calls setListAdapter on the UI thread, which shows either the rows in
 * item_exchanges_cell layout or the empty-state text. A tapped row's story is sent to
 * ClubExchangeDetailActivity_ under PARAM_EXCHANGE.
 */
package clubs.zerotwo.com.payarboleda.activities.exchanges;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.exchanges.ClubExchangeStory;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_exchanges_member)
public class ClubExchangesMemberActivity extends ClubesActivity {

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    TextView noReservationText;

    @Bean
    ClubServiceClient service;

    /**
     * Written by the background fetch and read by the click listener; positions in the adapter
     * match indexes in this list.
     */
    List<ClubExchangeStory> mExchanges;
    ClubMember mMember;
    ClubListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMember = mContext.getMemberInfo(null);
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getExchanges();
        }
    }

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mExchanges directly, because the adapter is built from this
                // same list.
                if (mExchanges != null) {
                    ClubExchangeStory story = mExchanges.get(position);
                    if (story != null) {
                        // ClubExchangeDetailActivity_ is the subclass generated by
                        // AndroidAnnotations, and it is the class that performs the view
                        // injection.
                        Intent intent = new Intent(ClubExchangesMemberActivity.this, ClubExchangeDetailActivity_.class);
                        intent.putExtra(ClubExchangeDetailActivity.PARAM_EXCHANGE, story);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    @Background(id = "getExchanges")
    public void getExchanges() {
        showProgressDialog(true);
        try {
            // On an exception, mExchanges keeps whatever an earlier load stored.
            mExchanges = service.getExchangesMember(this, mMember.idMember);
            // An empty result also shows a not-found dialog, and setListAdapter then shows
            // noReservationText.
            if (mExchanges == null || mExchanges.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Called on every path, errors included, so the progress indicator is always hidden.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if(mExchanges == null || mExchanges.size() == 0) {
            noReservationText.setVisibility(View.VISIBLE);
            // Clears rows left from an earlier load.
            listView.setAdapter(null);
        } else {
            noReservationText.setVisibility(View.GONE);
            mAdapter = new ClubListAdapter(this, mExchanges, colorClub, R.layout.item_exchanges_cell);
            listView.setAdapter(mAdapter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getExchanges", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getExchanges", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground. Because onStop cancels
        // "getExchanges", a load cut off by leaving the screen starts again here.
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getExchanges();
        }
    }
}
