/*
 * Lets the signed-in user change the first password, the second password or both, with an email
 * field when the app context requires one. newInstance stores three flags in the arguments, and
 * onCreate reads them back. init, which runs after views are bound, pre-fills the current password
 * and shows only the flagged sections. The changePassword click validates the email and then the
 * visible password groups, and requestChangePassword posts the change on a background thread. On
 * success it records the change in the app context and sends the user on to the main navigation
 * screen. The background task is cancelled by its id when the fragment is destroyed or detached.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Allow change password
 */
@EFragment(R.layout.fragment_club_change_password)
public class ClubChangePasswordFragment extends ClubBaseFragment {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String SHOW_OLD_PASSWORD = "SHOW_OLD_PASSWORD";
    private static final String SHOW_FIRST_PASSWORD = "SHOW_FIRST_PASSWORD";
    private static final String SHOW_SECOND_PASSWORD = "SHOW_SECOND_PASSWORD";

    /**
     * Bound by id once the view exists; the groups that are hidden are still bound.
     */
    @ViewById
    EditText confirmPassword, newPassword, currentPassword, eSecondPassword, eConfirmSecondPwd, eEmail;

    @ViewById
    LinearLayout firstPassword, secondPassword, emailPassword;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ImageView logoClub;

    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    /**
     * Set only from the arguments; when true, init pre-fills the current password and a successful
     * change marks the first password as changed.
     */
    private boolean bShowOldPwd;

    boolean bShowFirstPassword;
    boolean bShowSecondPassword;
    boolean bShowEmail;

    /**
     * The validators store the entered text here, and requestChangePassword reads it later on the
     * background thread.
     */
    String sCurrentPwd, sNewPwd, sConfirmNewPwd, sSndConfirmPwd, sSndPwd, sEmail;

    ClubMember mMember;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        //Set view progress
        parentClubLayout = parentLayout;

        mProgressView = mServiceProgressView;
        parentClubLogo = logoClub;

        //Setup club info
        setupClubInfo();

        // The stored password is filled in only when the old-password flag is set and member info
        // exists.
        if (bShowOldPwd) {
            mMember = mContext.getMemberInfo(null);

            if (mMember != null) {
                currentPassword.setText(mContext.getPwdUser(getActivity()));
            }
        }

        // Read again here, replacing the value from onCreate, before deciding whether the email
        // group is visible.
        bShowEmail = mContext.isEmailRequiredChangePassword();
        firstPassword.setVisibility(bShowFirstPassword ? View.VISIBLE : View.GONE);
        secondPassword.setVisibility(bShowSecondPassword ? View.VISIBLE : View.GONE);
        emailPassword.setVisibility(bShowEmail ? View.VISIBLE : View.GONE);
    }

    @Click
    public void changePassword() {
        // The email is checked first. With both flags set, && short-circuits, so errors in the
        // second group appear only after the first group passes. With neither flag set, nothing is
        // sent.
        if (mContext != null) {
            if (validateEmail()) {

                if (bShowFirstPassword && bShowSecondPassword) {
                    if (validateFields() && valideSecondFileds()) {
                        requestChangePassword();
                    }

                } else if (bShowFirstPassword) {
                    if (validateFields()) {
                        requestChangePassword();
                    }

                } else if (bShowSecondPassword) {
                    if (valideSecondFileds()) {
                        requestChangePassword();
                    }
                }
            }
        }
    }

    /**
     * Validate the fields of password
     *
     * @return true if all the password fields are filled in, the current password matches
     * and the new password equals its confirmation
     */
    private boolean validateFields() {
        // The checks stop at the first failure and mark only that field. For example, a filled
        // current password with an empty new one puts the error on newPassword and returns false.
        // The current password must equal the stored one from getPwdUser, and the new password
        // must equal its confirmation.
        boolean valid = false;

        sCurrentPwd = currentPassword.getText().toString();

        if (TextUtils.isEmpty(sCurrentPwd)) {
            currentPassword.setError(getString(R.string.invalid_field));
            currentPassword.requestFocus();

        } else {
            sNewPwd = newPassword.getText().toString();

            if (TextUtils.isEmpty(sNewPwd)) {
                newPassword.setError(getString(R.string.invalid_field));
                newPassword.requestFocus();

            } else {
                sConfirmNewPwd = confirmPassword.getText().toString();

                if (TextUtils.isEmpty(sConfirmNewPwd)) {
                    confirmPassword.setError(getString(R.string.invalid_field));
                    confirmPassword.requestFocus();

                } else if (!sCurrentPwd.equals(mContext.getPwdUser(getActivity()))) {
                    showDialogResponse(getString(R.string.fragment_change_password_error_dialog2));

                } else if (!sNewPwd.equals(sConfirmNewPwd)) {
                    showDialogResponse(getString(R.string.fragment_change_password_error_dialog));

                } else {
                    //all fine
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Same pattern for the second password, which must be non-empty and equal to its confirmation;
     * no old second password is asked for or compared.
     */
    private boolean valideSecondFileds() {
        boolean valid = false;
        sSndPwd = eSecondPassword.getText().toString();

        if (TextUtils.isEmpty(sSndPwd)) {
            eSecondPassword.setError(getString(R.string.invalid_field));
            eSecondPassword.requestFocus();

        } else {
            sSndConfirmPwd = eConfirmSecondPwd.getText().toString();

            if (TextUtils.isEmpty(sSndConfirmPwd)) {
                eConfirmSecondPwd.setError(getString(R.string.invalid_field));
                eConfirmSecondPwd.requestFocus();

            } else if (!sSndPwd.equals(sSndConfirmPwd)) {
                showDialogResponse(getString(R.string.fragment_change_password_error_second));

            } else {
                valid = true;
            }
        }
        return valid;
    }


    private boolean validateEmail() {
        // Passes without any check when email is not required; otherwise a previous error is
        // cleared before the field is checked again.
        boolean valid = true;

        if (bShowEmail) {
            eEmail.setError(null);
            sEmail = eEmail.getText().toString();

            if (TextUtils.isEmpty(sEmail)) {
                eEmail.setError(getString(R.string.invalid_field));
                eEmail.requestFocus();
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Request to change password
     */
    @Background(id = "requestChangePassword")
    public void requestChangePassword() {
        // Show a progress spinner before connect with server
        showProgressDialog(true);

        // An "Empleado" user type, compared ignoring case, gets the employee action whenever the
        // first password is shown; a change of only the second password always uses the
        // second-password action. The action stays empty only when neither flag is set, a case
        // changePassword never submits.
        String action = "";

        if (bShowFirstPassword && bShowSecondPassword) {
            if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                action = getString(R.string.action_change_employee_password);

            } else {
                action = getString(R.string.action_change_password);
            }
        } else if (bShowFirstPassword) {
            if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                action = getString(R.string.action_change_employee_password);

            } else {
                action = getString(R.string.action_change_password);
            }
        } else if (bShowSecondPassword) {
            action = getString(R.string.action_change_second_password);
        }

        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("action", action);
        params.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);

        // "Clave" always carries the primary new value: the first password when it is shown,
        // otherwise the second. For example, both flags give Clave=sNewPwd and
        // SegundaClave=sSndPwd, while second-only gives Clave=sSndPwd.
        if (bShowFirstPassword && bShowSecondPassword) {
            params.add("Clave", sNewPwd);
            params.add("SegundaClave", sSndPwd);

        } else if (bShowSecondPassword) {
            params.add("Clave", sSndPwd);

        } else if (bShowFirstPassword) {
            params.add("Clave", sNewPwd);
        }

        if (bShowEmail) {
            params.add("Correo", sEmail);
        }

        try {
            ClubServerResponse serverResponse = service.sendPostAction(getActivity(), params);

            if (serverResponse != null) {
                String response = serverResponse.message;

                if (serverResponse.status) {
                    // This branch also covers the case where both flags are set, so it marks both
                    // passwords as changed after logging in again with sNewPwd.
                    if (bShowFirstPassword) {
                        //Log in again with the new password
                        mContext.loginUser(getActivity(), mContext.getEmailUser(getActivity()), sNewPwd, mContext.getCurrentIdClub());

                        if (bShowOldPwd) {
                            mContext.setChangedPassword(true);
                        }

                        if (bShowSecondPassword) {
                            mContext.setChangedSecondPassword(true);
                        }

                        showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {

                            @Override
                            public void doButtonPositive() {
                                goMainActivity();
                            }

                            @Override
                            public void doButtonNegative() {
                                //Not to do
                            }
                        });


                    } else if (bShowSecondPassword) {
                        mContext.setChangedSecondPassword(true);
                        showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {

                            @Override
                            public void doButtonPositive() {
                                goMainActivity();
                            }

                            @Override
                            public void doButtonNegative() {
                                //Not to do
                            }
                        });
                    }
                } else {
                    // A false status shows the server's own message after the generic server-error
                    // text.
                    showDialogResponse(getString(R.string.server_error) + response);
                }
            } else {
                showDialogResponse(getString(R.string.server_error_response));
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));

        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after success and after either caught exception, so the spinner is hidden in all
        // of those cases.
        showProgressDialog(false);
    }

    /**
     * Go to MainActivity
     */
    private void goMainActivity() {
        Intent intent = new Intent(getActivity(), ClubMainNavigationActivity.class);
        // Clearing the top of the stack and finishing this activity keeps the user from going back
        // to the password screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Create fragment, set the argument
     *
     * @param showOldPassword    indicates that older password view has to be shown
     * @param showFirstPassword  indicates that first password view has to be shown
     * @param showSecondPassword indicates that second password view has to be shown
     * @return fragment instance
     */
    public static ClubChangePasswordFragment_ newInstance(boolean showOldPassword,
                                                          boolean showFirstPassword,
                                                          boolean showSecondPassword) {

        // Creates the _ subclass, which supplies the wiring that the annotations above declare.
        ClubChangePasswordFragment_ fragment = new ClubChangePasswordFragment_();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_OLD_PASSWORD, showOldPassword);
        args.putBoolean(SHOW_FIRST_PASSWORD, showFirstPassword);
        args.putBoolean(SHOW_SECOND_PASSWORD, showSecondPassword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three flags stay false, so no password group is shown and
        // changePassword sends no request.
        if (getArguments() != null) {
            bShowOldPwd = getArguments().getBoolean(SHOW_OLD_PASSWORD);
            bShowFirstPassword = getArguments().getBoolean(SHOW_FIRST_PASSWORD);
            bShowSecondPassword = getArguments().getBoolean(SHOW_SECOND_PASSWORD);
        }

        bShowEmail = mContext.isEmailRequiredChangePassword();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true lets a running request be interrupted. The same cancel in onDetach stops
        // the request once the fragment leaves its activity.
        BackgroundExecutor.cancelAll("requestChangePassword", true);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("requestChangePassword", true);
    }
}
