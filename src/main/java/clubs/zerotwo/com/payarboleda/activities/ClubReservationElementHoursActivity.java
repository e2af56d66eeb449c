/*
 * Picks a day and hour for the element chosen earlier and offers a waiting list on taken hours.
 * init sets the first bookable date from the server date in the service's GMT plus minDays and
 * loads that day's hours. The arrow buttons move one day at a time inside a window of maxDays
 * days. Each move cancels the previous "getHours" task and starts a new one, which drops its
 * answer if the date changed meanwhile. Tapping an available hour fills the service and calls
 * nextStep. A waiting-list cell opens ConfirmWaitingListActivity_, and a RESULT_OK from it
 * finishes the flow.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_hours_element)
public class ClubReservationElementHoursActivity extends ClubTurnRerservationActivity {

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ListView listView;
    @ViewById
    ImageView bLeft;
    @ViewById
    ImageView bRigth;
    @ViewById
    TextViewSFUIDisplayThin tDate;

    ClubReservation mService;

    @ViewById
    View mServiceProgressView;

    ClubStatusColorListWLAdapter mAdapter;
    List<ClubResHour> hours;
    /**
     * Day offset from the first bookable date, kept in 0..maxDays-1. It starts at 0 because an int
     * field defaults to zero.
     */
    int indexSelected;
    /**
     * The date currently shown and requested. The arrows advance it one day at a time through
     * addDayToDate.
     */
    String dateSelected;

    /**
     * Request code for the waiting-list screen, matched in onActivityResult.
     */
    private static final int WAITING_LIST_PARAM = 30000;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(Boolean.TRUE, null);

        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null && !TextUtils.isEmpty(mService.id)) {

                // Example: with minDays 2 the first shown date is two days after the server's
                // current date for the service's GMT.
                dateSelected = addDayToDate(getServerDateFormat(mService.GMT), mService.minDays);
                tDate.setText(dateSelected);
                // Showing the right arrow only needs maxDays above zero. With maxDays 1 it is
                // visible, but a tap calls setDateTo(1, 1), which fails the index < maxDays check
                // and does nothing.
                if (mService.maxDays > 0)
                    bRigth.setVisibility(View.VISIBLE);
                if (mService.elementSelected != null && !TextUtils.isEmpty(mService.elementSelected.id)) {
                    // Hours are only requested once an element with an id was chosen on the
                    // previous screen.
                    BackgroundExecutor.cancelAll("getHours", true);
                    getHours();
                }
            }


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The date, hour, counts and repeat data are copied together so that the next
                    // step reads a consistent selection from mService.
                    if (hours != null && hours.get(i) != null) {
                        if (hours.get(i).isListableAvailable()) {
                            mService.dateSelected = dateSelected;
                            mService.hourSelected = hours.get(i);
                            mService.guestNumber = hours.get(i).guestNumber;
                            mService.membersNumber = hours.get(i).membersNumber;
                            mService.idRepeatReservation = hours.get(i).idRepeatReservation;
                            mService.repeatReservation = hours.get(i).repeatReservation;
                            nextStep(ClubReservationState.ELEMENT_HOUR_SELECTED.toString());
                        } else {
                            // Taken hours open their reservation through getReservations only when
                            // they carry a reservation id.
                            if (!TextUtils.isEmpty(hours.get(i).idReservation)) {
                                getReservations(hours.get(i).idReservation, hours.get(i).reservedShowText);
                            }
                        }
                    }
                }
            });
        }
    }

    @Click
    public void bLeft() {
        // Index and day change together, so indexSelected and dateSelected stay in step.
        setDateTo(indexSelected - 1, -1);
    }

    @Click
    public void bRigth() {
        setDateTo(indexSelected + 1, 1);
    }

    /**
     * This is the support-library annotation, which only marks the method for lint. It runs on the
     * caller's thread, which for the arrow clicks is the UI thread.
     */
    @UiThread
    private void setDateTo(int index, int futureDay) {
        // Out-of-window moves are ignored. Example: maxDays 3 allows indices 0, 1 and 2, so bLeft
        // at 0 asks for -1 and bRigth at 2 asks for 3, and both return here.
        if (mService != null && index >= 0 && index < mService.maxDays) {
            indexSelected = index;
            // Each arrow is hidden at its end of the window, so a further tap cannot be made from
            // the UI.
            bLeft.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
            bRigth.setVisibility(index == mService.maxDays - 1 ? View.GONE : View.VISIBLE);

            // Cancelling first drops a request for the old date that has not started yet.
            BackgroundExecutor.cancelAll("getHours", true);
            // futureDay is -1 or +1, moving the date by exactly one day each time.
            dateSelected = addDayToDate(dateSelected, futureDay);
            tDate.setText(dateSelected);
            getHours();
        }
    }

    @Background(id = "getHours")
    public void getHours() {
        // Skips the load, and the progress view, until a date has been set.
        if (!TextUtils.isEmpty(dateSelected)) {
            showProgressDialog(Boolean.TRUE);
            // The interrupt of a date arrow doesn't stop the request, so the answer for a date that
            // is no longer chosen is dropped; the request for the new date shows its own.
            String date = dateSelected;
            try {
                List<ClubResHour> dateHours = service.getHoursElementService(this, mService.id, mService.elementSelected.id, date);
                if (!date.equals(dateSelected)) {
                    // Returning also skips setListAdapter, leaving the progress view to the newer
                    // request, which turns it off when it finishes.
                    return;
                }
                // A null answer for the current date clears the list below, in addition to showing
                // the not-found message.
                hours = dateHours;
                if (hours == null) {
                    showDialogResponse(getString(R.string.server_not_found));
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            setListAdapter();
        }
    }

    @org.androidannotations.annotations.UiThread
    public void setListAdapter() {
        showProgressDialog(Boolean.FALSE);
        // A null result unbinds the adapter, so hours from an earlier date are not left on screen.
        if (hours == null) {
            listView.setAdapter(null);
        } else {
            mAdapter = new ClubStatusColorListWLAdapter(this, hours, colorClub, getResources().getColor(R.color.gray_member),
                    getResources().getColor(R.color.white), getResources().getColor(R.color.gray_member_text), getString(R.string.reservation_available),
                    getString(R.string.reservation_reserved), R.layout.item_hour_cell_wl, mService.isAllowWaitingList);
            // Waiting-list request for a cell
            mAdapter.setListenerDate(new ClubStatusColorListWLAdapter.ClubListWLSectionListener() {
                @Override
                public void onClickCell(int position) {
                    // The waiting-list screen gets the chosen date and the tapped hour as both
                    // start and end, plus the service, element and member ids.
                    if (hours != null && hours.get(position) != null) {
                        Intent intent = new Intent(ClubReservationElementHoursActivity.this,
                                ConfirmWaitingListActivity_.class);
                        intent.putExtra("PARAM_TYPE_WL", "Reserva");
                        intent.putExtra("PARAM_END_DATE", dateSelected);
                        intent.putExtra("PARAM_INIT_HOUR", hours.get(position).hour);
                        intent.putExtra("PARAM_END_HOUR", hours.get(position).hour);
                        intent.putExtra("PARAM_ID_SERVICE", mService.id);
                        intent.putExtra("PARAM_ID_ELEMENT_SERVICE", mService.elementSelected.getId());
                        intent.putExtra("PARAM_ID_MEMBER_EMPLOYEE", mService.memberReservation.idMember);

                        // The extra is put again on each pass with the same list, so it ends up
                        // holding every hour of the day. With no hours the loop body never runs
                        // and PARAM_HOURS is not set.
                        ArrayList<String> hourArr = new ArrayList<>();
                        for (ClubResHour hourC : hours) {
                            hourArr.add(hourC.hour);
                            intent.putExtra("PARAM_HOURS", hourArr);
                        }
                        // The result is matched against WAITING_LIST_PARAM in onActivityResult.
                        startActivityForResult(intent, WAITING_LIST_PARAM);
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
        // Interrupts any hours load still running when the screen is destroyed.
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
        // Only a confirmed waiting-list entry ends the reservation flow. Other results leave the
        // day and hour list as it was.
        if (resultCode == RESULT_OK && requestCode == WAITING_LIST_PARAM) {
            nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
        }
    }
}
