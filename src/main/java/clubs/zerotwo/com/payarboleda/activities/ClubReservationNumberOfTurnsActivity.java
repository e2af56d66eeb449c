/*
 * Lets the user pick how many turns to reserve for the current reservation service, from 1 up to
 * that service's maximum. init reads the current reservation strategy from the shared context and
 * takes the service and its maximum from it. Tapping the field opens a picker listing the numbers
 * "1" to the maximum. onActivityResult turns the returned zero-based position into a count, stores
 * it on the shared service and displays it. sendButton moves the flow forward with
 * NUMBER_OF_TURNS_SELECTED only once a count above zero has been chosen.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Activity for reservation number of turns
 */
@EActivity(R.layout.activity_club_reservation_number_of_turns)
public class ClubReservationNumberOfTurnsActivity extends ClubTurnRerservationActivity {

    @ViewById
    ImageView logoClub;

    @ViewById
    EditViewSFUIDisplayThin setNumberOfTurns;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    /**
     * Copied from the service in init. It stays 0 when there is no reservation or service, and
     * then showMaxNumTurns opens nothing.
     */
    int maxNumberOfTurns;

    /**
     * One-based count from the picker. It stays 0 until a result arrives, and sendButton treats 0
     * as no choice.
     */
    int numberOfTurnSelected;

    ClubReservation mService;

    /**
     * Passed to the picker and compared in onActivityResult to recognise the picker's result.
     */
    private int REQUEST_CODE_NUMBER_OF_TURNS = 2;

    @AfterViews
    void init() {
        // These base-class fields are set before setupClubInfo runs, so they point at this
        // layout's views.
        parentClubLayout = parentLayout;
        parentClubLogo =  logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null) {
                maxNumberOfTurns = mService.maxNumberOfTurns;
            }
        }
    }


    @Click
    public void setNumberOfTurns() {
        // Taps do nothing when init found no service.
        if (mService != null) {
            showMaxNumTurns();
        }
    }

    @UiThread
    public void showMaxNumTurns() {
        if (maxNumberOfTurns > 0) {
            // Example: a maximum of 3 gives {"1","2","3"}, so picker position p maps to count p+1.
            String values[] = new String[maxNumberOfTurns];
            for (int i = 0; i < maxNumberOfTurns; i++) {
                values[i] = "" + (i+1);
            }
            showIntentList(this, values, null, REQUEST_CODE_NUMBER_OF_TURNS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_NUMBER_OF_TURNS) {
                // The picker returns the chosen position as a string extra. "2" becomes 3 turns.
                int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                numberOfTurnSelected = positionSelected + 1;
                // Written onto the shared service object so later steps of the flow read the
                // user's choice from it.
                mService.userSetMaxTurns = numberOfTurnSelected;
                setNumberOfTurns.setText("" + mService.userSetMaxTurns);
            }
        }
    }


    @Click
    public void sendButton() {

        // Without a positive count the user gets an error dialog and stays on this step.
        if (numberOfTurnSelected > 0) {
            nextStep(ClubReservationState.NUMBER_OF_TURNS_SELECTED.toString());
        } else {
            showMessageOneButton(getString(R.string.reservation_num_turns_error), R.string.dialog_ok, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

}
