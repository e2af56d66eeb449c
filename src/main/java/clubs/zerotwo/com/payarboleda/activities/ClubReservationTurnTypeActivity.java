/*
 * Lets the user choose a turn type for the current reservation service from the types that service
 * lists. init reads the service from the current reservation strategy in the shared context and
 * keeps a reference to its turnTypes list. Tapping the field shows the type names in a picker.
 * onActivityResult maps the returned position back into that same list, stores the chosen type on
 * the shared service and shows its name. sendButton advances the flow with TURN_TYPE_SELECTED only
 * after a type is chosen, and otherwise shows a message. Stopping or destroying the screen cancels
 * background tasks registered under the id "getModes".
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResTurnType;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 *  Activity for reservation turn type data
 */
@EActivity(R.layout.activity_club_reservation_turn_type)
public class ClubReservationTurnTypeActivity  extends ClubTurnRerservationActivity {

    @ViewById
    ImageView logoClub;

    @ViewById
    EditViewSFUIDisplayThin setType;

    @ViewById
    TextViewSFUIDisplayThin textView;
    @ViewById
    TextView timerTextView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    /**
     * Stays null until a picker result arrives. While it is null, sendButton refuses to continue.
     */
    ClubResTurnType turnTypeSelected;

    ClubReservation mService;

    /**
     * The service's own list, not a copy. Picker positions are indices into it.
     */
    List<ClubResTurnType> mTypes;

    private int REQUEST_CODE_TURN_TYPE = 2;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        parentClubLogo =  logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null) {
                mTypes = mService.turnTypes;
            }
        }
    }


    @Click
    public void setType() {
        // Taps are ignored when there is no service or the service has no type list.
        if (mService != null && mTypes != null) {
            showTurnTypes();
        }
    }

    @UiThread
    public void showTurnTypes() {
        if (mTypes != null && mTypes.size() > 0) {
            // Names are added in list order, so picker position i maps back to mTypes.get(i).
            String values[] = new String[mTypes.size()];
            for (int i = 0; i < mTypes.size(); i++) {
                values[i] = mTypes.get(i).name;
            }
            showIntentList(this, values, null, REQUEST_CODE_TURN_TYPE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TURN_TYPE) {
                if (mTypes != null) {
                    // The position comes back as a string extra. For example, "1" selects the
                    // second type in mTypes.
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    turnTypeSelected = mTypes.get(positionSelected);
                    // Stored on the shared service so later steps of the reservation flow can read
                    // the chosen type.
                    mService.mTurnTypeSelected = turnTypeSelected;
                    setType.setText(turnTypeSelected.name);
                }
            }
        }
    }


    @Click
    public void sendButton() {

        if (turnTypeSelected == null) {
            showDialogResponse(getString(R.string.string_turn_type_must_selected));
        } else {
            nextStep(ClubReservationState.TURN_TYPE_SELECTED.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running or queued task with id getModes, interrupting it if running. onStop
        // does the same.
        BackgroundExecutor.cancelAll("getModes", true);
    }
    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getModes", true);

    }
}
