/*
 * Shows the hours for an already chosen date when no element has to be selected. init takes the
 * current reservation's service, shows its dateSelected, and starts getHours on a background
 * thread. getHours asks the service client for hours and then calls setListAdapter on the UI
 * thread to build a colour-coded list. Tapping an available hour copies its details onto the
 * service and advances with ELEMENT_HOUR_SELECTED. Tapping a reserved hour that has a reservation
 * id loads that reservation. A waiting-list tap in a cell opens ConfirmWaitingListActivity_ for a
 * result, and a RESULT_OK from it finishes the flow with RESERVATION_FINISHED.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.waitinglist.ConfirmWaitingListActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubStatusColorListWLAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_hours_without_element)
public class ClubReservationHourWithoutElementActivity extends ClubTurnRerservationActivity {

    /**
     * Request code that marks the waiting-list confirmation result in onActivityResult.
     */
    private static final int WAITING_LIST_PARAM = 30000;
    String dateSelected;
    List<ClubResHour> hours;
    @ViewById
    ListView listView;
    ClubReservation mService;
    @ViewById
    View mServiceProgressView;
    ClubStatusColorListWLAdapter mAdapter;
    @ViewById
    RelativeLayout parentLayout;

    int indexSelected;

    @ViewById
    TextViewSFUIDisplayThin tDate;


    @AfterViews
    void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        // Club info is set up without a logo before the reservation is read.
        setupClubInfo(true, null);
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            // Hours are fetched only for a service with a non-empty id.
            if (mService != null && !TextUtils.isEmpty(mService.id)) {
                dateSelected = mService.dateSelected;
                tDate.setText(dateSelected);
                getHours();
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (hours != null && hours.get(position) != null) {
                        // An available hour copies date, hour, guest and member counts and the
                        // repeat-reservation data onto the service before moving on.
                        if (hours.get(position).isListableAvailable()) {
                            mService.dateSelected = dateSelected;
                            mService.hourSelected = hours.get(position);
                            mService.guestNumber = hours.get(position).guestNumber;
                            mService.membersNumber = hours.get(position).membersNumber;
                            mService.idRepeatReservation = hours.get(position).idRepeatReservation;
                            mService.repeatReservation = hours.get(position).repeatReservation;
                            nextStep(ClubReservationState.ELEMENT_HOUR_SELECTED.toString());
                        } else {
                            // An unavailable hour does something only if it carries a reservation
                            // id, which is passed to getReservations together with its
                            // reservedShowText.
                            if (!TextUtils.isEmpty(hours.get(position).idReservation)) {
                                getReservations(hours.get(position).idReservation, hours.get(position).reservedShowText);
                            }
                        }
                    }
                }
            });
        }
    }


    @Background(id = "getHours")
    public void getHours() {
        // With an empty date nothing is requested, and the list is left as it was.
        if (!TextUtils.isEmpty(dateSelected)) {
            showProgressDialog(true);
            try {

                // The chosen turn type's id is sent when one is set, and an empty string
                // otherwise, along with userSetMaxTurns.
                if (mService.mTurnTypeSelected != null && !TextUtils.isEmpty(mService.mTurnTypeSelected.id)) {
                    hours = service.getHoursWithoutElementService(this, mService.id, dateSelected, mService.userSetMaxTurns, mService.mTurnTypeSelected.id);
                } else {
                    hours = service.getHoursWithoutElementService(this, mService.id, dateSelected, mService.userSetMaxTurns, "");
                }
                if (hours == null) {
                    showDialogResponse(getString(R.string.server_not_found));
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // setListAdapter runs after success and after every caught error, so the progress
            // indicator is always hidden. If hours is null, the list is emptied.
            setListAdapter();
        }
    }


    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (hours == null) {
            listView.setAdapter(null);
        } else {
            // Takes the club colour, gray_member, white and gray_member_text colours, the
            // available and reserved labels, the item_hour_cell_wl layout and the service's
            // isAllowWaitingList flag.
            mAdapter = new ClubStatusColorListWLAdapter(this, hours, colorClub, getResources().getColor(R.color.gray_member), getResources().getColor(R.color.white), getResources().getColor(R.color.gray_member_text), getString(R.string.reservation_available), getString(R.string.reservation_reserved), R.layout.item_hour_cell_wl, mService.isAllowWaitingList);
            mAdapter.setListenerDate(new ClubStatusColorListWLAdapter.ClubListWLSectionListener() {
                @Override
                public void onClickCell(int cellPosition) {
                    if (hours != null && hours.get(cellPosition) != null) {
                        Intent i = new Intent(ClubReservationHourWithoutElementActivity.this, ConfirmWaitingListActivity_.class);
                        // The extras ask for a "Reserva" waiting-list entry on the service's
                        // dateSelected, using the cell's hour as both start and end, the service
                        // id, an empty element id and the reserving member's id.
                        i.putExtra("PARAM_TYPE_WL", "Reserva");
                        i.putExtra("PARAM_END_DATE", mService.dateSelected);
                        i.putExtra("PARAM_INIT_HOUR", hours.get(cellPosition).hour);
                        i.putExtra("PARAM_END_HOUR", hours.get(cellPosition).hour);
                        i.putExtra("PARAM_ID_SERVICE", mService.id);
                        i.putExtra("PARAM_ID_ELEMENT_SERVICE", "");
                        i.putExtra("PARAM_ID_MEMBER_EMPLOYEE", mService.memberReservation.idMember);
                        ArrayList<String> hourArr = new ArrayList<String>();
                        // PARAM_HOURS holds every hour string in list order, not just the tapped
                        // one.
                        for (ClubResHour hourC : hours) {
                            hourArr.add(hourC.hour);
                            i.putExtra("PARAM_HOURS", hourArr);
                        }
                        startActivityForResult(i, WAITING_LIST_PARAM);
                    }
                }
            });
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the waiting-list screen finishes the reservation. Any other result
        // leaves the user on this list.
        if (resultCode == RESULT_OK && requestCode == WAITING_LIST_PARAM) {
            nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
        }
    }
}
