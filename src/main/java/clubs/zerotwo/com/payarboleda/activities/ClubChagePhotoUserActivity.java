/*
 * Lets a logged-in member or employee replace their profile photo. On start the server is asked
 * whether a change is allowed; if it is, the image picker opens, and if not, or the check fails,
 * the screen closes with RESULT_CANCELED. The chosen image arrives through
 * setCurrentPhotoTakePath, which stores and previews it, and sendButton uploads it. After the
 * server's reply is confirmed, the screen closes with RESULT_OK.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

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

@EActivity(R.layout.activity_club_change_photo_user)
public class ClubChagePhotoUserActivity extends ClubesActivity {

    @Bean
    ClubServiceClient service;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.action_save_employee_photo)
    String saveEmployeePhotoAction;

    @StringRes(R.string.action_save_user_photo)
    String saveUserPhotoAction;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    CircularImageView imageViewPrev;

    /**
     * Stays null until the picker returns an image; sendButton does nothing while it is null.
     */
    ChosenImage choosenImage;

    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);
        // Without member info there is no id to send to the server, so the screen closes at once.
        if(mContext.getMemberInfo(null) != null) {
            isUserChangedPhoto();
        }else{
            cancelButton();
        }
    }

    @Click
    public void changePhoto(){
        takePictureNew(1);
    }

    @Click
    public void cancelButton(){
        // The launching intent goes back unchanged as the result data, and it is returned with
        // RESULT_CANCELED.
        Intent returnIntent = getIntent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    @Click
    public void sendButton(){
        if(choosenImage != null && mContext.getMemberInfo(null) != null) {
            setPhoto();
        }
    }

    @Background(id = "isUserChangedPhoto")
    public void isUserChangedPhoto(){
        showProgressDialog(true);
        try {
            boolean canChanged = service.isUserChangedPhoto(this,
                    mContext.getMemberInfo(null).idMember);

            // true opens the picker straight away; false closes the screen with no message.
            if (canChanged) {
                takePictureNew(1);
            } else {
                cancelButton();
            }
        }catch (IllegalStateException e){
            // Every failure path closes the screen first and then shows any message, and the
            // progress view is hidden after the try on all paths.
            cancelButton();
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            cancelButton();
            showDialogResponse(getString(R.string.conection_error));
        }catch(ClubServiceClient.ServerDataException e){
            cancelButton();
            String messageToShow = e.getMessage();
            showDialogResponse(messageToShow);
        }
        showProgressDialog(false);
    }

    @Background(id = "setPhoto")
    public void setPhoto(){
        // Checked again because the task runs later on a background thread.
        if(mContext != null && mContext.getMemberInfo(null) != null) {
            showProgressDialog(true);
            try {
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                String serverAct = saveUserPhotoAction;
                // A user type of "Empleado", in any letter case, uses the employee action; every
                // other type uses the user action.
                if(mContext.getUserType().equalsIgnoreCase("Empleado")){
                    serverAct = saveEmployeePhotoAction;
                }
                params.add("action", serverAct);
                // The parameter name for the user id comes from mContext, and the image goes in as
                // the multipart part "Archivo".
                params.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
                createParamFile(params, choosenImage, "Archivo");
                String response = service.sendPostAction(this, params).message;
                // A null message shows nothing and leaves the screen open; OK on the dialog closes
                // it with RESULT_OK, and the negative button does nothing.
                if(response != null){
                    showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            Intent returnIntent = getIntent();
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            }catch(ClubServiceClient.ServerDataException e){
                String messageToShow = e.getMessage();
                showDialogResponse(messageToShow);
            }
            showProgressDialog(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled with interruption whenever the screen stops or is destroyed.
        BackgroundExecutor.cancelAll("setPhoto", true);
        BackgroundExecutor.cancelAll("isUserChangedPhoto", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("setPhoto", true);
        BackgroundExecutor.cancelAll("isUserChangedPhoto", true);
    }

    @Override
    protected void setCurrentPhotoTakePath(ChosenImage cameraPhoto) {
        // A null result keeps any earlier choice; the preview loads the thumbnail from local
        // storage through a file URL, while the upload uses the full ChosenImage.
        if(cameraPhoto != null){
            choosenImage = cameraPhoto;
            Picasso.with(ClubChagePhotoUserActivity.this).load("file:///" + cameraPhoto.getThumbnailPath()).into(imageViewPrev);
        }
    }
}
