/*
 * Lists the reservable dates of the current service and moves on once an available date is tapped.
 * Dates are fetched on a background thread, optionally from a day picked in a date dialog, and
 * shown through ClubReservationDateListAdapter on the UI thread. For each date that is not yet
 * available, a Runnable on timerHandler writes a days-hours-minutes-seconds countdown every second
 * and refreshes the list. That runnable is started with each new adapter and on resume, and
 * removed on pause, stop and destroy.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.adapters.ClubReservationDateListAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResDate;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_dates)
public class ClubReservationDatesActivity extends ClubTurnRerservationActivity {

    @Bean
    ClubServiceClient service;

    @ViewById
    ListView listView;

    @ViewById
    Button filterDate;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    /**
     * Reservation from the current strategy; its id selects the dates, and the tapped date is
     * stored in its dateSelected field.
     */
    ClubReservation mService;

    /**
     * Last fetched dates, written on the background thread and read by the adapter and the
     * countdown.
     */
    List<ClubResDate> dates;

    ClubReservationDateListAdapter mAdapter;

    /**
     * Created while the activity is constructed, so its posts run on the UI thread.
     */
    Handler timerHandler = new Handler();

    /**
     * Current countdown task, kept so it can be removed before a new one is posted or when the
     * activity leaves the foreground.
     */
    Runnable timerRunnable;

    @AfterViews
    void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        mStrategy = mContext.getCurrentReservation();

        if (mStrategy != null) {
            mService = mStrategy.getService();
            // Without a service id, no dates are requested and the header is set up without a
            // logo.
            if (mService != null && !TextUtils.isEmpty(mService.id)) {

                setupClubInfo(true, mService.logoReservation);
                // The date filter button appears only when the service allows searching by date.
                filterDate.setVisibility(mService.isAllowButtonSearchDate ? View.VISIBLE : View.GONE);
                getDates("");

            } else {
                setupClubInfo(true, null);
            }
        }

    }

    @Click(R.id.filterDate)
    public void filterDate() {

        // Only dates from today on can be chosen; the pick is formatted by getStringDateFormat and
        // the list is fetched again from that date.
        showDatePickerDialogFromToday(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {

                String sEntryDate = getStringDateFormat(year, monthOfYear, dayOfMonth);

                getDates(sEntryDate);


            }
        });

    }

    private void dateSelected(int position) {

        // Taps on missing or not yet available dates are ignored; an available one is saved on
        // mService and the flow moves on with ELEMENT_DATE_SELECTION.
        if (dates != null && mService != null && dates.get(position) != null && dates.get(position).isListableAvailable()) {
            mService.dateSelected = dates.get(position).date;
            nextStep((ClubReservationState.ELEMENT_DATE_SELECTION.toString()));
        }

    }

    @Background(id = "getDates")
    public void getDates(String sDate) {

        showProgressDialog(true);

        try {

            // A null response shows the server-not-found message; on an exception, dates keeps its
            // previous value.
            dates = service.getDates(this, mService.id, sDate);

            if(dates == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {

            showDialogResponse(getString(R.string.conection_error));

        } catch (ClubServiceClient.ServerDataException e) {

            showDialogResponse(e.getMessage());

        }

        // Called on every path, so the progress is hidden and the list is redrawn, and it is left
        // empty when dates is null.
        setListAdapter();

    }

    @UiThread
    public void setListAdapter() {

        showProgressDialog(false);

        if (dates == null) {
            listView.setAdapter(null);
        } else {
            // A new adapter is built for each fetch, and only onClickCell is acted on.
            mAdapter = (new ClubReservationDateListAdapter(this, dates, colorClub, new ClubListSectionListener() {
                @Override
                public void onClickCell(int position) {
                    dateSelected(position);
                }

                @Override
                public void onClickCellParent(int cellPosition) {

                }

                @Override
                public void onClickCellButton2(int cellPosition) {

                }

            }));

            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // Restarts the countdown against the new adapter.
            setupTimeOutClock();

        }

    }

    private void setupTimeOutClock() {

        if (dates != null && mAdapter != null) {
            // Only one countdown timer may run at a time
            if (timerRunnable != null) {
                timerHandler.removeCallbacks(timerRunnable);
            }

            // Updates the countdown of every not yet available date once per second
            timerRunnable = new Runnable() {
                @Override
                public void run() {

                    // A local copy keeps the null check and the loop on the same list even if a
                    // fetch replaces dates.
                    List<ClubResDate> currentDates = dates;
                    if (currentDates == null) {
                        return;
                    }

                    for(ClubResDate date : currentDates) {

                        if(date != null && !date.isListableAvailable()) {

                            String reservationDate = date.reservationDate;
                            String reservationHour = date.reservationHour;

                            // Time left until the date's reservation date and hour, taking the
                            // date's GMT into account.
                            long millis = getMillisDifferenceFromDateHour(reservationDate + " " + reservationHour, date.GMT);

                            if(millis > 0) {

                                // Example: 90061000 ms gives 90061 s, 1501 min, 25 h and 1 day,
                                // and the remainders then give 1 day, 1 h, 1 min and 1 s.
                                int seconds = (int) (millis / 1000);
                                int minutes = seconds / 60;
                                int hours = minutes / 60;
                                int days = hours / 24;

                                seconds = seconds % 60;
                                minutes = minutes % 60;
                                hours = hours % 24;

                                date.setLeftTime(String.format(getString(R.string.reservation_clock_countdown), days, hours, minutes, seconds));

                            } else {
                                // Once the time has passed, the countdown text is cleared and the
                                // date is marked available.
                                date.setLeftTime("");
                                date.available = "S";
                            }

                        }

                    }

                    mAdapter.notifyDataSetChanged();

                    // Posts itself again, so it keeps ticking until its callbacks are removed.
                    timerHandler.postDelayed(this, 1000);

                }
            };

            // A zero delay makes the first tick happen at once.
            timerHandler.postDelayed(timerRunnable, 0);


        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown that onPause removed; without dates or an adapter it does
        // nothing.
        setupTimeOutClock();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }

        // Passing true also interrupts a fetch that is already running.
        BackgroundExecutor.cancelAll("getDates", true);

    }

    @Override
    protected void onStop() {

        super.onStop();

        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }

        BackgroundExecutor.cancelAll("getDates", true);

    }

}
