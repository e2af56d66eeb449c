/*
 * Lets the member pick one beneficiary for the current reservation and then moves the flow on. On
 * the first click, the beneficiaries of the reservation's member are fetched on a background
 * thread and cached. A list picker shows their names, and onActivityResult stores the picked one
 * on the shared ClubReservation and in the input field. The fetch is cancelled by its id when the
 * activity stops or is destroyed.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.beneficiaries.ClubReservationBeneficiary;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.beneficiaries.ClubReservationMemberBeneficiary;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_beneficiaries)
public class ClubReservationBeneficiariesActivity extends ClubTurnRerservationActivity {

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextView timerTextView;

    @ViewById
    ImageView logoClub;

    @ViewById
    TextView beneficiaryText;

    @ViewById
    EditViewSFUIDisplayThin setBeneficiary;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    View mServiceProgressView;

    /**
     * Reservation from the current strategy; the chosen beneficiary is written into its
     * beneficiarySelected field.
     */
    ClubReservation mService;

    /**
     * Last beneficiary picked on this screen, also copied onto mService.
     */
    ClubReservationBeneficiary beneficiarySelected;

    /**
     * Request code of the list picker, checked in onActivityResult.
     */
    private int REQUEST_CODE_MODE = 2;

    /**
     * Cached beneficiary list; null until a fetch succeeds, after which clicks reuse it.
     */
    List<ClubReservationBeneficiary> mMemberBeneficiaries;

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

                // Each setup clears the earlier choice, so the reservation only carries a
                // beneficiary picked on this screen.
                mService.beneficiarySelected = null;

                setupReservationInfo();

            }

        }

        mTurnTimerTextView = timerTextView;

    }

    private void setupReservationInfo() {

        if (!TextUtils.isEmpty(mService.labelBeneficiaries)) {
            beneficiaryText.setText(mService.labelBeneficiaries);
        }

        textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_fields_text));

    }

    /**
     * Clicking the field opens the picker, fetching the list first when it is not cached yet.
     */
    @Click
    public void setBeneficiary() {

        if (mService != null) {

            if (mMemberBeneficiaries == null) {
                getBeneficiaries();
            } else {
                showBeneficiaries();
            }

        }

    }

    @Background(id = "getBeneficiaries")
    public void getBeneficiaries() {


        // Without a reservation member, or with an empty member id, the method ends with no
        // request, no progress indicator and no message.
        String idMember = "";

        if (mStrategy.getService().memberReservation != null) {

            idMember = mStrategy.getService().memberReservation.idMember;

            if (!TextUtils.isEmpty(idMember)) {

                showProgressDialog(true);

                try {

                    // Asks for the member's beneficiaries with an empty third argument; a null
                    // response or a null list counts as the server not being found.
                    ClubReservationMemberBeneficiary memberBeneficiary = service.getBeneficiaries(this, idMember, "");

                    if (memberBeneficiary != null && memberBeneficiary.beneficiaries != null) {
                        mMemberBeneficiaries = memberBeneficiary.beneficiaries;
                        showBeneficiaries();
                    } else {
                        showDialogResponse(getString(R.string.server_not_found));
                    }

                } catch (IOException | ClubServiceClient.TimeOutException e) {

                    showDialogResponse(getString(R.string.conection_error));

                } catch (ClubServiceClient.ServerDataException e) {

                    showDialogResponse(e.getMessage());

                }

            }

        }

    }

    /**
     * Runs on the UI thread because getBeneficiaries calls it from the background; with an empty
     * list only the progress indicator is hidden.
     */
    @UiThread
    public void showBeneficiaries() {

        if (mMemberBeneficiaries != null && mMemberBeneficiaries.size() > 0) {

            String[] values = new String[mMemberBeneficiaries.size()];

            // Names keep list order, so the returned row index maps straight back into
            // mMemberBeneficiaries.
            for (int i = 0; i < mMemberBeneficiaries.size(); i++) {
                values[i] = mMemberBeneficiaries.get(i).name;
            }

            showIntentList(this, values, null, REQUEST_CODE_MODE);

        } else {
            showProgressDialog(false);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The progress shown during the fetch is hidden whatever the picker returned.
        showProgressDialog(false);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_MODE && mMemberBeneficiaries != null) {

                // The picker returns the row as a string, which indexes the cached list.
                int positionSelected = Integer.parseInt((data.getStringExtra("PARAM_ID_FOR_RESULT")));
                beneficiarySelected = mMemberBeneficiaries.get(positionSelected);

                if (beneficiarySelected != null) {
                    mService.beneficiarySelected = beneficiarySelected;
                    setBeneficiary.setText(beneficiarySelected.name);
                }

            }

        }


    }

    @Click
    public void sendButton() {

        // Moves on with the BENEFICIARY_SELECTED state even if nothing was picked, in which case
        // mService.beneficiarySelected stays null from init.
        nextStep((ClubReservationState.BENEFICIARY_SELECTED.toString()));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Passing true also interrupts a fetch that is already running.
        BackgroundExecutor.cancelAll("getBeneficiaries", true);

    }

    @Override
    protected void onStop() {

        super.onStop();

        BackgroundExecutor.cancelAll("getBeneficiaries", true);

    }

}
