/*
 * Asks the server to send password recovery for an email address. sendButton validates the field
 * and then starts the background sendRecoveryPassword, which reports the outcome in a dialog. The
 * task is cancelled when the screen stops or is destroyed.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_forget_password)
public class ClubForgetPasswordActivity  extends ClubesActivity{

    @ViewById
    EditText emailUser;

    @Bean
    ClubServiceClient service;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ImageView logoClub;

    @ViewById
    RelativeLayout parentLayout;

    ClubServerResponse response;

    String sEmail;

    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
    }

    @Click
    public void sendButton(){
        if(checkFields()) {
            sendRecoveryPassword();
        }

    }

    /**
     * Returns true only for a non-empty value that contains "@"; for example, "" fails as an
     * invalid field and "abc" fails as an invalid email. Each failure also moves focus to the
     * field.
     */
    public boolean checkFields() {
        emailUser.setError(null);
        // Stored in a field so the background task sends the value that was checked.
        sEmail = emailUser.getText().toString();
        if (TextUtils.isEmpty(sEmail)) {
            emailUser.setError(getString(R.string.invalid_field));
            emailUser.requestFocus();
        } else if (!sEmail.contains("@")) {
            emailUser.setError(getString(R.string.invalid_email));
            emailUser.requestFocus();
        }else{
            return true;
        }

        return false;
    }

    @Background(id = "sendRecoveryPassword")
    public void sendRecoveryPassword(){

        showProgressDialog(true);

        try {

            response = service.recoverPassword(this,sEmail);

            // Any non-null response counts as success, and the confirmation text has the email
            // appended.
            if(response == null){
                showDialogResponse(getString(R.string.server_error));
            }else{
                showDialogResponse(getString(R.string.forget_password_response) + sEmail);
            }
        }catch (IOException | ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException dataException){
            showDialogResponse(dataException.getMessage());
        }

        // Reached after a success or a caught error, so the indicator is hidden either way.
        showProgressDialog(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the recovery request, interrupting it if it is already running.
        BackgroundExecutor.cancelAll("sendRecoveryPassword", true);
        System.out.print("Destroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("sendRecoveryPassword", true);
        System.out.print("Stop");
    }
}
