/*
 * Signs a member in with an identifier and password and sends them on to the next screen. init
 * customizes hints and labels from the inherited mContext and can start an automatic login from
 * stored credentials. Otherwise sendButton validates the fields and calls sendForm. sendForm runs
 * the service call on a background thread tagged "sendUserLogin" and reports errors in dialogs. On
 * success, showMemberCarnet opens either the password change screen or the main navigation and
 * finishes this activity. onStop and onDestroy cancel any login task under that tag.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.changePassword.ChangePasswordActivity;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_login)
public class ClubLoginActivity extends ClubesActivity {
    /**
     * When this boolean extra is true and stored member info exists, init logs in without user
     * input.
     */
    public static String PARAM_AUTOMATIC_LOGIN_ACTIVITY = "PARAM_AUTOMATIC_LOGIN_ACTIVITY";

    @ViewById RelativeLayout parentLayout;
    @ViewById EditText      emailUser;
    @ViewById ImageView     logoClub;
    @ViewById EditText      passwordUser;
    @ViewById TextView      labelPasswordDesc;
    @ViewById TextView      labeluser;
    @ViewById View          mServiceProgressView;
    @ViewById CheckBox      checkTerms;
    @ViewById Button        showTermsConditions;

    @Bean ClubServiceClient service;

    /**
     * Carry the credentials from checkFields, or from mContext, into sendForm.
     */
    String sEmail;
    String sPassword;
    ClubMember member;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState)
    {
        super.onCreate(savedInstanceState, persistentState);
    }

    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        parentClubLogo  = logoClub;
        mProgressView   = mServiceProgressView;

        setupClubInfo(false, null);

        String labelUserEditText;
        String labelPwdEditText;
        String labelDescUser;
        String labelDescPassword;
        String termsLabel;

        if(mContext != null) {
            labelUserEditText = mContext.getUserLoginLabel();
            labelPwdEditText  = mContext.getPasswordLoginLabel();
            labelDescUser     = mContext.getLabelDescUser();
            labelDescPassword = mContext.getLabelDescPassword();
            termsLabel        = mContext.getLabelTerms();

            // Each club label replaces the layout default only when it is non-empty; empty
            // descriptions hide their labels entirely.
            if(!TextUtils.isEmpty(labelUserEditText)){
                emailUser.setHint(labelUserEditText);
            }

            if(!TextUtils.isEmpty(labelPwdEditText)){
                passwordUser.setHint(labelPwdEditText);
            }

            if(!TextUtils.isEmpty(labelDescUser)){
                labeluser.setText(labelDescUser);
            }else {
                labeluser.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(labelDescPassword)){
                labelPasswordDesc.setText(labelDescPassword);
            }else {
                labelPasswordDesc.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(termsLabel)){
                showTermsConditions.setText(termsLabel);
            }
        }

        boolean bAutomaticLogin = getIntent().getBooleanExtra(PARAM_AUTOMATIC_LOGIN_ACTIVITY,false);
        // Automatic login skips checkFields, including the terms checkbox, and uses the stored
        // email and password.
        if(bAutomaticLogin && mContext.getMemberInfo(null) != null){
            sEmail    = mContext.getEmailUser(this);
            sPassword = mContext.getPwdUser(this);
            sendForm();
        }
    }

    @Click
    public void forgetUser(){
        // Stays empty if mContext is null, so the dialog then shows no text.
        String userLabelString      = "";

        if(mContext != null){
            String userLabel  = mContext.getUserLoginLabel();
            String pwdLabel   = mContext.getPasswordLoginLabel();
            String forgetuser = mContext.getForgetUserMessage();

            // Text priority is the club's forget-user message, then the format filled with the
            // club's user label twice and its password label, then the same format with the
            // default hint strings.
            if(!TextUtils.isEmpty(forgetuser)){
                userLabelString = forgetuser;
            }else{
                if(!TextUtils.isEmpty(userLabel) && !TextUtils.isEmpty(pwdLabel)){
                    userLabelString = String.format(getString(R.string.forget_user_text), userLabel, userLabel, pwdLabel);
                }else{
                    userLabelString = String.format(getString(R.string.forget_user_text),
                            getString(R.string.login_user_hint), getString(R.string.login_user_hint),getString(R.string.login_password_hint));
                }
            }
        }

        showMessageOneButton(userLabelString, R.string.dialog_ok, null);
    }

    /**
     * Redirec to forget password view
     */
    @Click
    public void forgetPassword(){
        // Hides any progress indicator before leaving for the forgot-password screen.
        showProgressDialog(false);
        Intent intent = new Intent(this, ClubForgetPasswordActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * method that call to methods to send form.
     */
    @Click
    public void sendButton(){
        if(checkFields()){
            sendForm();
        }
    }

    /**
     * Opens the terms and conditions screen
     */
    @Click
    public void showTermsConditions(){
        Intent intent = new Intent(this, ClubTermsAndConditionsActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * @return true if we can continue with login
     */
    public boolean checkFields(){
        // Checks run in the order email, password, terms, and stop at the first failure, which is
        // reported by a field error or a toast. Only when all three pass does this return true.
        boolean result = false;

        emailUser.setError(null);
        // Fills sEmail and sPassword as a side effect; sendForm reads them afterwards.
        sEmail = emailUser.getText().toString();
        if(TextUtils.isEmpty(sEmail)){
            emailUser.setError(getString(R.string.invalid_field));
            emailUser.requestFocus();
        }else{
            passwordUser.setError(null);
            sPassword = passwordUser.getText().toString();
            if(TextUtils.isEmpty(sPassword)){
                passwordUser.setError(getString(R.string.invalid_field));
                passwordUser.requestFocus();
            }else if(!checkTerms.isChecked()){
                showToasMessage(getString(R.string.terms_conditions_warning));
            }else{
                result = true;
            }
        }

        return result;
    }

    /**
     * Dispatched to the UI thread by AndroidAnnotations.
     */
    @UiThread
    public void showToasMessage(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * send data to server and check responses
     */
    @Background(id="sendUserLogin")
    public void sendForm(){
        //set login progress
        showProgressDialog(true);
        // The task id "sendUserLogin" lets onStop and onDestroy cancel this call. A null member
        // counts as a server error, I/O failures and timeouts as connection errors, and a
        // ServerDataException shows its own message.
        try {
            member = service.loginUser(this, sEmail, sPassword);
            if(member == null){
                showDialogResponse(getString(R.string.server_error));
            }else{
                showMemberCarnet();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException serverEx){
            showDialogResponse(serverEx.getMessage());
        }
        // Progress is cleared after each of those outcomes, including success, where
        // showMemberCarnet has already started the next screen.
        showProgressDialog(false);
    }

    private void showMemberCarnet(){
        if(member != null){
            // A false flag marks that password as already changed in mContext, so only required
            // changes not yet done lead to ChangePasswordActivity. Example: first required and not
            // yet changed, second not required, gives the change screen with
            // PARAM_CHANGE_FIRST_PWD true and PARAM_CHANGE_SECOND_PWD false.
            boolean showFirstPassword  = member.isChangePasswordNeed();
            boolean showSecondPassword = member.isSecondChangePasswordNeed();
            //if are not difined, we set as already changed;
            if(!showFirstPassword){
                mContext.setChangedPassword(true);
            }
            if(!showSecondPassword){
                mContext.setChangedSecondPassword(true);
            }

            if( (showFirstPassword && !mContext.isChangedPassword()) || (showSecondPassword && !mContext.isChangedSecondPassword())){
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("PARAM_CHANGE_FIRST_PWD",showFirstPassword);
                intent.putExtra("PARAM_CHANGE_SECOND_PWD",showSecondPassword);
                startActivity(intent);
                finish();
            }else {
                // With no pending change the member goes to main navigation; both branches finish
                // this activity.
                Intent intent = new Intent(this, ClubMainNavigationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The true argument also interrupts a task that is already running, not only queued ones.
        BackgroundExecutor.cancelAll("sendUserLogin", true);
        System.out.print("Destroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because of this cancel, a login in flight is stopped once the screen is no longer
        // visible.
        BackgroundExecutor.cancelAll("sendUserLogin", true);
        System.out.print("Stop");
    }
}
