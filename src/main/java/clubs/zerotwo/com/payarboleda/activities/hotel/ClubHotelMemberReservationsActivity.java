/*
 * Loads the member's hotel reservations in a background task with the id "getReservations". It
 * either lists them or, when the intent carried a reservation id, opens that reservation's detail
 * screen directly and closes itself. onCreate starts the load before the views are bound, so the
 * fetched list may arrive before or after init. For that reason init creates an empty list only
 * when nothing has been stored yet. Tapping a row opens the detail activity with that reservation
 * as a parcelable extra.
 */
package clubs.zerotwo.com.payarboleda.activities.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelMemReservation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_hotel_member_reservations)
public class ClubHotelMemberReservationsActivity extends ClubesActivity {
    /**
     * Optional intent extra. When it is non-empty, it is passed to the request and switches
     * setListAdapter to open the first result's detail instead of showing a list.
     */
    public static final String PARAM_ID_RESERVATION = "PARAM_ID_RESERVATION";

    List<ClubHotelMemReservation> mReservations;
    ClubListAdapter adapter;
    ClubMember mMember;

    @ViewById() ListView        listView;
    @ViewById() RelativeLayout  parentLayout;
    @ViewById() View mServiceProgressView;
    @Bean()ClubServiceClient service;

    /**
     * Copied from the intent in onCreate and read again in setListAdapter to choose between list
     * mode and direct-detail mode.
     */
    String idReservation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMember = mContext.getMemberInfo(null);
        idReservation = getIntent().getStringExtra(PARAM_ID_RESERVATION);

        // Without a member id, no request is made and no adapter is ever set.
        if( null!=mMember && !TextUtils.isEmpty(mMember.idMember) ) {
            getReservations(idReservation);
        }

    }

    @AfterViews() void init()
    {
        parentClubLayout =parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);

        // Starts with an empty list so item clicks before loading do not hit null, unless a result
        // arrived first.
        if (mReservations == null) mReservations=new ArrayList<ClubHotelMemReservation>();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                // position comes from the adapter, which is built over the same mReservations
                // list.
                if(null!=mReservations.get(position))
                {
                    goToDetailReservation(mReservations.get(position));
                }
            }
        });
    }

    /**
     * Sends the whole reservation object, so the detail screen needs no further request.
     */
    private void goToDetailReservation(ClubHotelMemReservation clubHotelMemReservation){
        Intent i = new Intent(ClubHotelMemberReservationsActivity.this, ClubHotelMemberResDetailActivity_.class);
        i.putExtra(ClubHotelMemberResDetailActivity.PARAM_RES_HOTEL, clubHotelMemReservation);
        startActivity(i);
    }

    @Background(id = "getReservations")
    public void getReservations(String idReservation) {
        showProgressDialog(true);
        try {
            mReservations = service.getHotelMemberReservations(ClubHotelMemberReservationsActivity.this, mMember.idMember,idReservation);
            // An empty or missing result shows a message, which also hides the progress
            // indicator, and returns early without calling setListAdapter.
            if (null == mReservations || mReservations.size()==0) {
                showDialogResponse(getString(R.string.server_not_found));
                return;
            }
        }
        catch (IOException | ClubServiceClient.TimeOutException ioExc) {
            // After either caught error, mReservations keeps the value it had before the call, and
            // setListAdapter still runs to hide the progress indicator.
            showDialogResponse(getString(R.string.conection_error));
        } catch(ClubServiceClient.ServerDataException e){
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }

    @UiThread()
    public void setListAdapter() {
        showProgressDialog(false);
        if( !TextUtils.isEmpty(idReservation) ){
            // Uses only the first reservation returned for the requested id; if none came back, no
            // adapter is set and this activity stays open.
            ClubHotelMemReservation memReservation = (null == mReservations || mReservations.isEmpty()) ? null : mReservations.get(0);
            if (null!=memReservation) {
                goToDetailReservation(memReservation);
                // Finishing right after starting the detail removes this screen from the back
                // stack, so pressing back on the detail returns to whatever opened this one.
                finish();
            }

        }
        else {
            adapter = new ClubListAdapter(this, mReservations, colorClub, R.layout.item_hotel_res_cell);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a load still in progress when the activity is destroyed, allowing it to be
        // interrupted.
        BackgroundExecutor.cancelAll("getReservations", true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
