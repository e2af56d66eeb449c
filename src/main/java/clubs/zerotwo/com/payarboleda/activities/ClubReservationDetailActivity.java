/*
 * Shows one existing reservation and lets the member cancel it or open the guest editor. init
 * takes the reservation that the shared context holds as the current detail, fills the text and
 * adapts the buttons. Cancelling goes through a confirmation dialog, then a background POST to the
 * club server, whose reply message is shown in a dialog that closes the screen. The cancel task is
 * tagged "removeReservation" so that onStop and onDestroy can cancel it.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_reservation_detail)
public class ClubReservationDetailActivity extends ClubesActivity {

    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.server_remove_reservation_action)
    String serverRemoveReservaton;
    @StringRes(R.string.server_remove_reservation_guest_action)
    String serverRemoveGuestReservaton;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    TextViewSFUIDisplayThin textView;
    @ViewById
    Button sendButton;
    @ViewById
    Button editGuestButton;
    @ViewById
    ImageView logoClub;

    /**
     * Taken from mContext.getCurrentDetailReservation() in init. It stays null when the context
     * has none, and every handler checks for that before using it.
     */
    ClubReservation mService;

    @Bean
    ClubServiceClient service;

    @ViewById
    View mServiceProgressView;

    /**
     * The three inherited fields must be set before setupClubInfo, which presumably styles them
     * with the club's branding. The reservation text is filled only if a current detail
     * reservation exists.
     */
    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        setupClubInfo(Boolean.TRUE, null);
        mService = mContext.getCurrentDetailReservation();
        if (mService != null) {
            setupReservationInfo();
        }

    }

    /**
     * Guest reservations (isInGroup) cannot edit guests, so that button is hidden and the send
     * button is relabelled as refusing the invitation. Otherwise the layout's default labels stay.
     */
    private void setupReservationInfo() {
        if (mService != null) {
            textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_final_text));
            if (mService.isInGroup) {
                editGuestButton.setVisibility(View.GONE);
                sendButton.setText(getString(R.string.refuse_guest));
            }
        }
    }

    @Click
    public void sendButton() {
        // An empty id skips the dialog entirely, although the request itself sends idReservation
        // and idGuestReservation rather than id.
        if (mContext != null && mService != null && !TextUtils.isEmpty(mService.id)) {
            String message = mService.isInGroup ? getString(R.string.confirm_delete_guest_reservation) : getString(R.string.confirm_delete_reservation);
            showMessageTwoButton(message, R.string.dialog_ok, R.string.dialog_cancel,
                    new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            // The isInGroup flag picks both the confirmation text above and the
                            // server action used in removeReservation.
                            removeReservation(mService.idReservation, mService.isInGroup, mService.idGuestReservation);
                        }

                        @Override
                        public void doButtonNegative() {
                        }
                    });
        }
    }

    @Click
    public void editGuestButton() {
        if (mContext != null && mService != null) {
            Intent intent = new Intent(this,
                    ClubResDetailEditGuestActivity_.class);
            // Request code 12345 is matched in onActivityResult. A RESULT_OK from the guest editor
            // closes this screen.
            startActivityForResult(intent, 12345);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 12345) {
            finish();
        }
        // Runs for every result, including right after finish(), and rebuilds the text from the
        // same mService object.
        setupReservationInfo();
    }

    /**
     * Runs off the UI thread. The form always carries IDReserva. A guest reservation adds the
     * guest-removal action and IDReservaGeneralInvitado. An own reservation adds the removal
     * action and the member id from getMemberInfo(null).
     */
    @Background(id = "removeReservation")
    public void removeReservation(String idService, boolean isGroup, String idGuest) {
        showProgressDialog(Boolean.TRUE);
        MultiValueMap<String, Object> data = new LinkedMultiValueMap<String, Object>();
        data.add("IDReserva", idService);
        if (isGroup) {
            data.add("action", serverRemoveGuestReservaton);
            data.add("IDReservaGeneralInvitado", idGuest);
        } else {
            data.add("action", serverRemoveReservaton);
            data.add("IDSocio", mContext.getMemberInfo(null).idMember);

        }
        try {
            // Only a non-null reply message produces a dialog. Its OK button finishes the
            // activity, so the screen closes only after the member has read the server's answer.
            String response = service.sendPostAction(this, data).message;
            if (response != null) {
                showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {
                    }

                });
            }
        } catch (IOException |
                ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (
                ClubServiceClient.ServerDataException e)

        {
            showDialogResponse(e.getMessage());
        }
        // Reached after success and after every caught error, so the progress view is always
        // hidden.
        showProgressDialog(Boolean.FALSE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true interrupts a running request as well as dropping a queued one.
        BackgroundExecutor.cancelAll("removeReservation", true);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also cancelled on stop, so a removal is never left running while the screen is hidden.
        BackgroundExecutor.cancelAll("removeReservation", true);
    }


}
