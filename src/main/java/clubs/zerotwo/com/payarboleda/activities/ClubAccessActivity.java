/*
 * Sends guest and contractor access requests for a club member to the server from an activity
 * screen. init fills mAccessContext from the application after views are bound. The three
 * background methods then read the entry and exit dates, member id and guest list from that
 * object, build form fields, and call service.sendPostAction. Each shows a progress dialog around
 * the request and reports connection or server errors in a dialog. On a non-empty reply, each
 * shows the message with one button whose press clears the guest list and may finish the activity.
 * onStop and onDestroy cancel two of the background tasks by id.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.ClubConstants;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessContext;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessGuest;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessParameters;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity
public class ClubAccessActivity extends ClubesActivity {

    @StringRes(R.string.server_key)
    public String serverKey;

    /**
     * Action names are injected from string resources and sent as the "action" field.
     * setContractorGuest instead reads its action with getString at call time.
     */
    @StringRes(R.string.action_set_guest_accesss)
    public String serverActionSetGuestsAccess;
    @StringRes(R.string.action_update_guest_accesss)
    public String serverActionUpdateGuestsAccess;
    @StringRes(R.string.action_cancel_guest_accesss)
    public String serverActionCancelGuestsAccess;
    @StringRes(R.string.action_cancel_contractor_accesss)
    public String serverActionCancelContractorAccess;

    /**
     * Injected client used by all three requests; sendPostAction is the single network call in
     * each.
     */
    @Bean
    public ClubServiceClient service;

    /**
     * Read by every request. It stays null if application was null in init, and then every request
     * is skipped.
     */
    public ClubAccessContext mAccessContext;
    public ClubAccessParameters mAccessParameters;

    /**
     * Runs once views are bound, so mAccessContext is set before a user action can start a
     * request.
     */
    @AfterViews
    protected void init() {
        if (application != null) {
            mAccessContext = application.getAccessContext();
        }
    }

    /**
     * Sends the first entry of the guest list as a contractor authorization. All six guards must
     * pass, including a non-empty member id; otherwise no request is sent and only the progress
     * dialog toggles.
     */
    @Background(id = "setContractorGuest")
    public void setContractorGuest() {

        // Shown before the guards run, so it is hidden again at the end even when nothing is sent.
        showProgressDialog(true);

        try {

            // Both dates and the member id must be non-empty. A null or empty guest list also skips
            // the call.
            if (mAccessContext != null && mAccessContext.getAccessGuest() != null && !mAccessContext.getAccessGuest().isEmpty() && !TextUtils.isEmpty(mAccessContext.sEntryDate) && !TextUtils.isEmpty(mAccessContext.sExitDate) && !TextUtils.isEmpty(mAccessContext.idMember)) {

                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();

                // IDUsuarioWeb is left out when no member info is stored; the request is still
                // sent without it.
                if (mContext.getMemberInfo(null) != null) {
                    params.add("IDUsuarioWeb", mContext.getMemberInfo(null).idMember);
                }

                // Only the first guest is sent; any further entries in the list are ignored by
                // this method.
                ClubAccessGuest contractor = mAccessContext.getAccessGuest().get(0);

                // A null first entry means no request is sent, but the progress dialog is still
                // hidden below.
                if (contractor != null) {
                    params.add("IDSocio", mAccessContext.idMember);
                    params.add("action", getString(R.string.action_set_contractor_accesss));
                    params.add("FechaIngreso", mAccessContext.sEntryDate);
                    params.add("FechaSalida", mAccessContext.sExitDate);
                    params.add("TipoAutorizacion", contractor.guestType);
                    // The int document type becomes text by concatenation, so 3 is sent as "3".
                    params.add("TipoDocumento", "" + contractor.iTypeDocument);
                    params.add("NumeroDocumento", contractor.documentNum);
                    params.add("Nombre", contractor.name);
                    params.add("Apellido", contractor.lastName);
                    params.add("Email", contractor.email);
                    params.add("Placa", contractor.car);

                    // Network failures and timeouts reach the first catch and show a generic
                    // message. A ServerDataException shows its own message instead.
                    ClubServerResponse resobj = service.sendPostAction(this, params);

                    // A null reply or an empty message shows nothing and leaves both the guest
                    // list and the screen as they were.
                    if (resobj != null) {

                        String response = resobj.message;

                        if (!TextUtils.isEmpty(response)) {

                            // Pressing OK clears the stored guests first, then closes the
                            // activity.
                            showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                                @Override
                                public void doButtonPositive() {
                                    if (mAccessContext != null) {
                                        mAccessContext.cleanAccessGuest();
                                    }
                                    finish();
                                }

                                // Left empty because the dialog only offers an OK button.
                                @Override
                                public void doButtonNegative() {

                                }
                            });

                        }
                    }
                }
            }


        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after success, after a skipped request and after either catch, so the dialog is
        // closed in all those outcomes.
        showProgressDialog(false);
    }

    @Background(id = "setAccessGuest")
    public void setAccessGuest(final boolean finishActivity) {

        showProgressDialog(true);

        try {

            // Unlike setContractorGuest, an empty guest list or an empty member id does not stop
            // this request.
            if (mAccessContext != null && mAccessContext.getAccessGuest() != null && !TextUtils.isEmpty(mAccessContext.sEntryDate) && !TextUtils.isEmpty(mAccessContext.sExitDate)) {

                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();

                // The comparison ignores case, so "empleado" also matches. An employee sends their
                // own id as IDUsuarioWeb and the member chosen in mAccessContext as IDSocio.
                // Anyone else sends their own id as IDSocio.
                if (mContext.getUserType().equalsIgnoreCase(ClubConstants.USER_EMPLOYEE_TYPE)) {
                    params.add("IDUsuarioWeb", mContext.getMemberInfo(null).idMember);
                    params.add("IDSocio", mAccessContext.idMember);
                } else {
                    params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                }

                params.add("action", serverActionSetGuestsAccess);
                params.add("FechaIngreso", mAccessContext.sEntryDate);
                params.add("FechaSalida", mAccessContext.sExitDate);
                // The whole list travels in one field, as the text its toString() produces.
                params.add("DatosInvitado", mAccessContext.getAccessGuest().toString());

                // SeguridadSocial is added only when the social-security check is enabled;
                // otherwise the field is absent.
                if (mContext.isAllowSecuritySocialCheck()) {
                    params.add("SeguridadSocial", mAccessContext.checkSecuritySocial);
                }

                ClubServerResponse resobj = service.sendPostAction(this, params);

                if (resobj != null) {

                    String response = resobj.message;

                    if (!TextUtils.isEmpty(response)) {

                        showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                if (mAccessContext != null) {
                                    mAccessContext.cleanAccessGuest();
                                }

                                // With finishActivity false, the guest list is cleared but the
                                // screen stays open for further entries.
                                if (finishActivity) {
                                    finish();
                                }
                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        });
                    }
                }
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    /**
     * Resends the dates and guests for the invitation with the given id. Unlike setAccessGuest, it
     * has no employee branch: IDSocio is always the logged-in member, and OK always finishes the
     * activity.
     */
    @Background(id = "setUpdateAccess")
    public void setUpdateAccess(String idGuestInvitation) {

        showProgressDialog(true);

        try {

            if (mAccessContext != null && mAccessContext.getAccessGuest() != null && !TextUtils.isEmpty(mAccessContext.sEntryDate) && !TextUtils.isEmpty(mAccessContext.sExitDate)) {

                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                if (mContext.getMemberInfo(null) != null) {
                    // Without stored member info, IDSocio is omitted and the request still goes
                    // out.
                    params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                }
                params.add("action", serverActionUpdateGuestsAccess);
                params.add("IDInvitacion", idGuestInvitation);
                params.add("FechaIngreso", mAccessContext.sEntryDate);
                params.add("FechaSalida", mAccessContext.sExitDate);
                params.add("DatosInvitado", mAccessContext.getAccessGuest().toString());

                if (mContext.isAllowSecuritySocialCheck()) {
                    params.add("SeguridadSocial", mAccessContext.checkSecuritySocial);
                }

                ClubServerResponse resobj = service.sendPostAction(this, params);

                if (resobj != null) {

                    String response = resobj.message;

                    if (!TextUtils.isEmpty(response)) {
                        showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                if (mAccessContext != null) {
                                    mAccessContext.cleanAccessGuest();
                                }
                                finish();
                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        });
                    }
                }
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true interrupts a task that is already running. Only the setUpdateAccess and
        // setAccessGuest ids are cancelled, both here and in onStop.
        BackgroundExecutor.cancelAll("setUpdateAccess", true);
        BackgroundExecutor.cancelAll("setAccessGuest", true);
    }

    @Override
    protected void onStop() {
        // onStop runs each time the activity leaves the screen, so a pending update or guest post
        // is abandoned then rather than only when the activity is destroyed.
        super.onStop();
        BackgroundExecutor.cancelAll("setUpdateAccess", true);
        BackgroundExecutor.cancelAll("setAccessGuest", true);
    }
}
