/*
 * Lets the user pick a mode for the element chosen earlier in the reservation, then advance to the
 * next step. init loads the reservation from the shared context and shows its long description. A
 * tap on setMode fetches the modes for the selected element in the background and caches them in
 * mModes. The mode names are then shown in a list picker started with REQUEST_CODE_MODE.
 * onActivityResult maps the chosen position back to a mode, stores it in mService.mSelectedMode
 * and shows its name. sendButton advances with ELEMENT_MODE_SELECTED whether or not a mode was
 * picked.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.modes.ClubReservationMode;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_modes)
public class ClubReservationModesActivity extends ClubTurnRerservationActivity {

    ClubReservation mService;
    List<ClubReservationMode> mModes;
    ClubReservationMode modeSelected;

    @ViewById
    ImageView logoClub;

    @ViewById
    EditViewSFUIDisplayThin setMode;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextView timerTextView;

    /**
     * Request code for the mode picker, matched in onActivityResult.
     */
    private int REQUEST_CODE_MODE = 2;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null) {
                setupReservationInfo();
            }
        }
        mTurnTimerTextView = timerTextView;
    }

    private void setupReservationInfo() {

        // The description is built by the reservation from the given format string resource.
        textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_fields_text));
    }

    @Click
    public void setMode() {
        if (mService != null) {
            // The first tap fetches the modes; later taps reuse mModes until showModes resets it
            // for an empty list.
            if (mModes == null) {
                getModes();
            }
            else {
                showModes();
            }
        }
    }

    @Background(id = "getModes")
    public void getModes() {
        showProgressDialog(true);
        try {
            // With no element selected, an empty id is sent to the server.
            String idElement = "";
            if (mService != null && mService.elementSelected != null) {
                idElement = mService.elementSelected.id;
            }
            mModes = service.getModes(this, idElement);
            if (mModes == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
            else {
                // showModes is @UiThread, so calling it here posts the picker to the UI thread.
                showModes();
            }
        }catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
    }

    @UiThread
    public void showModes() {
        // An empty list opens no picker; the progress view is hidden and the list is fetched again
        // on the next tap.
        if (mModes != null && mModes.size() > 0) {
            String[] values = new String[mModes.size()];
            for (int i = 0; i < mModes.size(); i++) {
                values[i] = mModes.get(i).name;
            }
            // The progress view stays visible while the picker is open and is hidden in
            // onActivityResult.
            showIntentList(this, values, null, REQUEST_CODE_MODE);
        }
        else {
            showProgressDialog(false);
            mModes = null;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress is hidden for any result, a cancelled picker included.
        showProgressDialog(false);
        if (resultCode == RESULT_OK &&  requestCode == REQUEST_CODE_MODE) {
            if (mModes != null) {
                // The picker returns the chosen index as a string extra, so "1" selects
                // mModes.get(1).
                int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                modeSelected = mModes.get(positionSelected);
                mService.mSelectedMode = modeSelected;
                setMode.setText(modeSelected.name);
            }
        }
    }

    @Click
    public void sendButton() {
        nextStep(ClubReservationState.ELEMENT_MODE_SELECTED.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running mode fetch by its id; onStop does the same.
        BackgroundExecutor.cancelAll("getModes", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getModes", true);
    }
}
