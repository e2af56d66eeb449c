/*
 * Shows the signed-in member's PQR list and lets the member open one or create a new one. After
 * the views are bound, init reads the member from mContext and, if it has an id, calls getUIPQRs.
 * That hands off to getPQRs on a background task tagged "getPQRs", which stores the result in
 * mPQRs and always ends in setListAdapter on the UI thread to build the list. The same load runs
 * again from onResume and after a successful create, and onDestroy and onDetach cancel any task
 * with that tag. mTitle comes from the "title" argument set by newInstance and is read in
 * onCreate, which runs before init.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubCreatePQRActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubPQRDetailActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubStatusColorListAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubPQR;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_pqrs)
public class ClubPQRFragment extends ClubBaseFragment {

    /**
     * Request code passed to startActivityForResult in createPQR; onActivityResult reloads only
     * when the returned request code matches it.
     */
    private int REQUEST_CODE_CREATE_PQR = 2;

    @Bean
    ClubServiceClient service;

    @ViewById
    ListView listView;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextView textView3;

    ClubMember mMember;

    List<ClubPQR> mPQRs;

    ClubStatusColorListAdapter mAdapter;

    @StringRes(R.string.action_member_pqrs)
    String serverActionMemberPQRS;

    String mTitle;


    @AfterViews
    @Override
    protected void init(){
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

        // Passing null gets the stored member. The load below is skipped when there is no member
        // or its id is empty, and then the list never gets an adapter.
        mMember = mContext.getMemberInfo(null);

        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getUIPQRs();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mPQRs directly, because setListAdapter builds the adapter
                // from that same list.
                if(mPQRs != null && mPQRs.get(position) != null) {
                    Intent intent = new Intent(getActivity(), ClubPQRDetailActivity_.class);
                    intent.putExtra("PQR_DETAIL_PARAM", mPQRs.get(position).idPQR);
                    intent.putExtra("PQR_TYPE_PARAM", ClubPQR.MY_PQR);
                    startActivity(intent);
                }
            }
        });

        if(!TextUtils.isEmpty(mTitle)) {
            // The header is prefixed with "Mis". With no title argument, the layout's own text
            // stays.
            textView3.setText("Mis " + mTitle);
        }

    }

    @UiThread
    public void getUIPQRs() {
        getPQRs();
    }

    @Background(id = "getPQRs")
    public void getPQRs() {
        // The progress view is shown here and hidden by setListAdapter, which is reached after
        // every branch, including the caught errors.
        showProgressDialog(true);
        try {
            mPQRs = service.getPQRs(getActivity(), mMember.idMember, serverActionMemberPQRS);
            if (mPQRs == null) {
                showDialogResponse(getString(R.string.server_error));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException |ClubServiceClient.TimeOutException e) {
            showDialogResponse(R.string.conection_error);
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        // The view may already be destroyed when the request finishes
        if (listView != null && isAdded()) {
            // A new adapter is created on every load rather than the old one being updated, so
            // each reload replaces the list contents as a whole.
            mAdapter = new ClubStatusColorListAdapter(getActivity(), mPQRs, colorClub, getResources().getColor(R.color.gray_member), getResources().getColor(R.color.white), getResources().getColor(R.color.gray_member_text), null ,null, R.layout.item_pqr_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The title is stored as the "title" argument so it survives fragment re-creation and is read
     * back in onCreate.
     */
    public static ClubPQRFragment_ newInstance(String title) {
        ClubPQRFragment_ fragment = new ClubPQRFragment_();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a queued or running load with the "getPQRs" id, interrupting it, so it does not
        // keep working for a fragment that is going away.
        BackgroundExecutor.cancelAll("getPQRs", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Same cancellation as in onDestroy, because detaching can come first.
        BackgroundExecutor.cancelAll("getPQRs", true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads each time the screen returns with a member, so this can run alongside the load
        // started in init.
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getUIPQRs();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onStop() {
        super.onStop();

    }

    @Click
    public void createPQR() {
        Intent intent = new Intent(getActivity(), ClubCreatePQRActivity_.class);
        startActivityForResult(intent, REQUEST_CODE_CREATE_PQR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        // Reloads only when the create screen reports success for this request code. Cancelled or
        // other results leave the list as it is.
        if(resultCode  == android.app.Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_CREATE_PQR) {
                getUIPQRs();
            }
        }

    }
}
