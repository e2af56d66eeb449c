/*
 * Lists the logged-in member's school exit authorizations and opens one for editing when it is
 * tapped. onCreate starts getAuths on a background thread when the member has an id. getAuths
 * stores the server result in mAuths, then hands off to setListAdapter on the UI thread, which
 * shows either the list or noReservationText. The click handler set in init reads the same mAuths
 * by position. The pending "getAuths" task is cancelled by name in onStop and onDestroy.
 */
package clubs.zerotwo.com.payarboleda.activities.permissions;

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
import clubs.zerotwo.com.payarboleda.wrappers.permissions.SchoolAuth;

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
public class SchoolAuthsMemberActivity extends ClubesActivity {

    /**
     * Taken from mContext.getMemberInfo(null); the fetch only starts when it is non-null and has a
     * non-empty idMember.
     */
    ClubMember mMember;
    /**
     * Written by the background task and read on the UI thread; null or empty means there is
     * nothing to list.
     */
    List<SchoolAuth> mAuths;
    ClubListAdapter mAdapter;

    @ViewById
    ListView listView;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    TextView noReservationText;

    @Bean
    ClubServiceClient service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the generated subclass sets the layout and binds views, so the list is
        // only filled later, by setListAdapter.
        mMember = mContext.getMemberInfo(null);
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)){
            getAuths();
        }
    }

    @AfterViews
    void init(){
        // Hands the bound views to the inherited parentClubLayout and mProgressView fields used by
        // ClubesActivity.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mAuths directly, the same list the adapter is built from. The
                // auth travels as a parcelable extra under PARAM_AUTH, which the edit screen reads
                // in its init.
                if(mAuths != null){
                    SchoolAuth auth = mAuths.get(position);
                    if(auth != null) {
                        Intent intent = new Intent(SchoolAuthsMemberActivity.this, SchoolEditPermissionActivity_.class);
                        intent.putExtra(SchoolEditPermissionActivity.PARAM_AUTH, auth);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The id lets onStop and onDestroy cancel this task by name.
     */
    @Background(id = "getAuths")
    public void getAuths(){

        showProgressDialog(true);

        try {
            mAuths = service.getAuthsSchoolMember(this, mMember.idMember);
            // A null or empty result shows the not-found message and still goes on to
            // setListAdapter, which then shows the empty-state text.
            if(mAuths == null || mAuths.size() == 0){
                showDialogResponse(getString(R.string.server_not_found));
            }
        }catch (IOException | ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Reached after every outcome, errors included. On an exception the assignment never
        // happened, so mAuths keeps its earlier value.
        showProgressDialog(false);
        setListAdapter();
    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        if(mAuths == null || mAuths.size() == 0){
            noReservationText.setVisibility(View.VISIBLE);
            listView.setAdapter(null);
        }else{
            noReservationText.setVisibility(View.GONE);
            mAdapter = new ClubListAdapter(SchoolAuthsMemberActivity.this, mAuths, colorClub, R.layout.item_auths_cell);
            listView.setAdapter(mAdapter);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getAuths", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getAuths", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)){
        }
    }
}
