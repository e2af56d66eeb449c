/*
 * Lets the user pick a date and then an hour for a reservation. setDate offers a list of dates
 * counted from the server date, and setHour starts a background lookup of the hours for the chosen
 * date. Both pickers are opened with showIntentList, and onActivityResult tells their results
 * apart by request code. The screen keeps sDate, sHour, the hours list and positionSelected as
 * shared state. sendButton checks that state, copies the chosen hour and date onto the service,
 * and advances the flow with ELEMENT_HOUR_SELECTION.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResHour;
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

@EActivity(R.layout.activity_club_reservation_hour)
public class ClubReservationHourActivity extends ClubTurnRerservationActivity {


    /**
     * The request codes tell onActivityResult which picker returned.
     */
    private int REQUEST_CODE_HOURS = 2;
    private int REQUEST_CODE_DAYS = 3;
    @Bean
    ClubServiceClient service;
    ClubReservation mService;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ImageView logoClub;
    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    EditViewSFUIDisplayThin setDate, setHour;
    @ViewById
    TextViewSFUIDisplayThin textView;

    List<ClubResHour> hours;

    private String sDate;
    private String sHour;

    int positionSelected;


    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null) {
                if (!TextUtils.isEmpty(mService.name)) {
                    String text = String.format(getResources().getString(R.string.reservation_hour_mesage), mService.name);
                    textView.setText(text);
                }
                setupClubInfo(true, mService.logoReservation);

            } else {
                setupClubInfo(true, null);
            }
        }
    }

    @Click
    public void setDate() {
        if (mService != null) {

            if (mService.maxDays != 0) {
                // The first offered date is the server date in the service's GMT zone plus
                // minDays.
                String day = addDayToDate(getServerDateFormat(mService.GMT), mService.minDays);
                String[] values = new String[mService.maxDays];
                for (int i = 0; i < mService.maxDays; i++) {
                    // The first entry adds 0 and each later entry adds one day to the previous
                    // one. With minDays 1 and maxDays 3, the list is server date +1, +2 and +3.
                    if (i == 0) {
                        day = addDayToDate(day, 0);
                    } else {
                        day = addDayToDate(day, 1);
                    }
                    values[i] = day;
                }
                showIntentList(this, values, null, REQUEST_CODE_DAYS);
            } else {
                // When maxDays is 0 no list is offered, and the single date is set directly.
                sDate = addDayToDate(getServerDateFormat(mService.GMT), mService.minDays);
                setDate.setText(sDate);
            }

        }
    }

    @Click
    public void setHour() {
        if (mService != null && !TextUtils.isEmpty(mService.id)) {
            // Hours are looked up per date, so a date must be chosen first.
            if (!TextUtils.isEmpty(sDate)) {
                getHours();
            } else {
                showMessageOneButton(getString(R.string.reservation_hour_error_message), R.string.dialog_ok, null);
            }
        }

    }


    @Click
    public void sendButton() {
        // Clears old errors first, so only the field that fails now shows an error.
        setDate.setError(null);
        setHour.setError(null);

        if (TextUtils.isEmpty(sDate)) {
            setDate.setError(getString(R.string.empty_field));

        } else if (TextUtils.isEmpty(sHour) || hours == null) {
            // A null hours list means no hour lookup has returned data yet.
            setHour.setError(getString(R.string.empty_field));

        } else {

            // hours and positionSelected come from the last hour lookup.
            if (hours.get(positionSelected) != null) {

                // positionSelected is the index the hour picker returned, and it lines up with the
                // hours list.
                mService.hourSelected = hours.get(positionSelected);
                mService.dateSelected = sDate;
                nextStep(ClubReservationState.ELEMENT_HOUR_SELECTION.toString());
            }
        }
    }


    @Background(id = "getHours")
    public void getHours() {
        // The progress indicator is turned off again by showHours when the list is empty, or by
        // onActivityResult after the picker returns.
        showProgressDialog(true);
        try {
            // A null result shows the server-not-found message and opens no picker.
            hours = service.getHoursService(this, mService.id, sDate);
            if (hours == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showHours();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
    }

    @UiThread
    public void showHours() {
        if (hours != null && hours.size() > 0) {
            String[] values = new String[hours.size()];
            for (int i = 0; i < hours.size(); i++) {
                // Hour strings are shown in the same order as the hours list, so the index the
                // picker returns points back into that list.
                values[i] = hours.get(i).hour;
            }
            showIntentList(this, values, null, REQUEST_CODE_HOURS);
        } else {
            showProgressDialog(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_HOURS) {
                // The picker returns the chosen index as a string, and it is parsed to an int
                // here.
                positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                sHour = data.getStringExtra("VALUES_PARAM");
                setHour.setText(sHour);
            }
            if (requestCode == REQUEST_CODE_DAYS) {
                sDate = data.getStringExtra("VALUES_PARAM");
                setDate.setText(sDate);
                // Choosing a new date clears the hour, because hours depend on the date, so
                // sendButton will ask for a new hour pick.
                sHour = null;
                setHour.setText("");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running hour lookup and interrupts it, so it does not keep working after the
        // screen goes away.
        BackgroundExecutor.cancelAll("getHours", true);
    }


    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getHours", true);
    }


}
