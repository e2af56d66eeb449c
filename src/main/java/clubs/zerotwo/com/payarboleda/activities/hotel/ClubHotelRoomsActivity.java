/*
 * Lists the rooms available between the entry and exit dates given in the launching intent,
 * grouped under tower header rows, and starts a reservation when a room's second button is tapped.
 * onCreate reads the member and dates and starts the background fetch getRooms; its result is
 * flattened into mData by setListAdapter on the UI thread. The fetch runs under an id so that
 * onStop and onDestroy can cancel it. When nothing is available and the club allows a waiting
 * list, the screen offers the waiting-list screen and finishes when that screen returns.
 */
package clubs.zerotwo.com.payarboleda.activities.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.activities.waitinglist.ConfirmWaitingListActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListElement;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelResponse;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubRoom;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubTower;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.HotelManager;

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

@EActivity(R.layout.activity_hotel_rooms)
public class ClubHotelRoomsActivity extends ClubesActivity  implements ClubListSectionListener {

    public static final String PARAM_ENTRY_DATE = "PARAM_ENTRY_DATE";
    public static final String PARAM_EXIT_DATE = "PARAM_EXIT_DATE";

    /**
     * Request code that identifies the waiting-list screen's result in onActivityResult.
     */
    private static final int WAITING_LIST_PARAM = 30000;

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextView hotelText;

    @ViewById
    View mServiceProgressView;

    ClubMember mMember;

    @Bean
    ClubServiceClient service;

    ClubListSectionsAdapter mAdapter;

    /**
     * Raw list mixing ClubListElement header rows and ClubRoom rows, in display order.
     */
    List mData;

    ClubHotelResponse mHotelResponse;

    String sEntryDate;
    String sExitDate;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMember = mContext.getMemberInfo(null);

        sEntryDate = getIntent().getStringExtra(PARAM_ENTRY_DATE);
        sExitDate = getIntent().getStringExtra(PARAM_EXIT_DATE);

        // The fetch starts only when a member id and both dates are present.
        if(mMember != null
                && !TextUtils.isEmpty(mMember.idMember)
                && !TextUtils.isEmpty(sEntryDate)
                && !TextUtils.isEmpty(sExitDate))

            getRooms();
    }

    @AfterViews void init(){

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        mData = new ArrayList();

        mAdapter = new ClubListSectionsAdapter(this,
                mData,
                colorClub,
                R.layout.item_hotel_header_cell,
                R.layout.item_hotel_cell,
                0,
                0,
                0,
                null,
                null);

        mAdapter.setListener(this);

        listView.setAdapter(mAdapter);

        hotelText.setText(String.format(getString(R.string.hotel_rooms_intro), sEntryDate, sExitDate));

    }

    /**
     * Runs off the UI thread under the id "getRooms". Errors show a dialog, but setListAdapter
     * still runs afterwards so the progress indicator is hidden.
     */
    @Background(id = "getRooms") public void getRooms() {
        showProgressDialog(true);
        try {
            mHotelResponse = service.getRoomsAvalaible(this, mMember.idMember, sEntryDate, sExitDate);

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }

    @UiThread public void setListAdapter() {

        showProgressDialog(false);

        // A null response, null rooms or an empty list all count as no results.
        if(mHotelResponse == null || mHotelResponse.rooms == null || mHotelResponse.rooms.size() == 0){

            if(mContext.isAllowHotelWL()){
                showMessageOneButton(getString(R.string.not_results_hotel_wait_list), R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override public void doButtonPositive() {

                        Intent intent = new Intent(ClubHotelRoomsActivity.this, ConfirmWaitingListActivity_.class);
                        intent.putExtra("PARAM_TYPE_WL", "Hotel");
                        intent.putExtra("PARAM_INIT_DATE", sEntryDate);
                        intent.putExtra("PARAM_END_DATE", sExitDate);
                        startActivityForResult(intent, WAITING_LIST_PARAM);

                    }
                    @Override public void doButtonNegative() { }
                });
            }

            // The adapter is detached so no stale rows remain.
            listView.setAdapter(null);
            return;
        }

        // Flattens towers into rows. Example: tower "A" with two rooms becomes [header A, room 1,
        // room 2]. Each room is tagged with its tower name for the detail screen.
        mData.clear();
        for (ClubTower tower: mHotelResponse.rooms) {

            ClubListElement header = new ClubListElement(tower.name);
            header.setListCellType(ClubListableType.HEADER.getIntValue());
            mData.add(header);

            for (ClubRoom room: tower.rooms) {
                room.nameTower = tower.name;
                mData.add(room);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The true argument also interrupts a fetch that is already running.
        BackgroundExecutor.cancelAll("getRooms", true);
    }

    @Override protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getRooms", true);
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code from the waiting-list screen closes this list.
        if(requestCode == WAITING_LIST_PARAM){
            finish();
        }
    }

    @Override
    public void onClickCell(int cellPosition) {
        // Header rows are ignored; only room rows open a detail screen.
        if(mData != null && mData.get(cellPosition) instanceof ClubRoom){
            ClubRoom room = (ClubRoom)mData.get(cellPosition);

            Intent intent = new Intent(this, ClubRoomDetailActivity_.class);
            intent.putExtra("PARAM_TITLE", room.number + " | " + room.name);
            intent.putExtra("PARAM_TEXT", room.nameTower);
            intent.putExtra("PARAM_DESC", room.detail);

            startActivity(intent);

        }
    }

    @Override public void onClickCellParent(int cellPosition) {
    }

    @Override public void onClickCellButton2(int cellPosition) {

        if(mData != null && mData.get(cellPosition) instanceof ClubRoom){
            ClubRoom room = (ClubRoom)mData.get(cellPosition);

            // 1000 × 60 × 5 = 300000 ms, a five-minute hold.
            long time = 1000*60*5;

            // The timer lives in the HotelManager singleton; ClubHotelReservationDetailActivity's
            // clock later reads it through getCurrentTime.
            HotelManager.getInstance().startTimer(this, time);

            // Stores the chosen room, dates and response params as the current reservation that
            // the later screens read.
            HotelManager.getInstance().initReservation(room,
                    sEntryDate,
                    sExitDate,
                    mHotelResponse.getParams());

            Intent intent = new Intent(this, ClubHotelReservationActivity_.class);
            startActivity(intent);
        }
    }

}
