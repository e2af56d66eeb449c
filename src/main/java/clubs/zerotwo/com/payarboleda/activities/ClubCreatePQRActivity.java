/*
 * Collects a request form (subject, comment, area, request type and an optional picture) and posts
 * it to the club server. The area and type lists are fetched on a background thread on the first
 * tap of their field, then shown through showIntentList. The chosen index comes back in
 * onActivityResult and is stored as the selection. sendButton checks the fields in a fixed order
 * and only then calls setPQR, which builds a multipart parameter map and, when the server returns
 * a message, shows a dialog whose OK button closes the screen with RESULT_OK. Tasks with the ids
 * getAreas and setPQR are cancelled on stop and destroy.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubArea;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubPQRSType;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_create_pqr)
public class ClubCreatePQRActivity extends ClubesActivity {

    @Bean
    ClubServiceClient service;

    @ViewById
    EditViewSFUIDisplayThin setType;
    @ViewById
    EditViewSFUIDisplayThin setTitle;
    @ViewById
    EditViewSFUIDisplayThin setArea;
    @ViewById
    EditViewSFUIDisplayThin setFile;
    @ViewById
    EditViewSFUIDisplayThin setComment;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @StringRes(R.string.action_save_pqr)
    String savePQRAction;
    @StringRes(R.string.action_save_pqr_employee)
    String savePQREmployeeAction;
    @StringRes(R.string.server_key)
    String serverKey;

    /**
     * Cached lists, null until their first fetch; once loaded, later taps reuse them without
     * another server call.
     */
    List<ClubPQRSType> mTypes;
    List<ClubArea> mAreas;

    /**
     * The current selections; null means nothing has been picked yet, and sendButton will not
     * submit.
     */
    ClubPQRSType typeSelected;
    ClubArea mAreaSelected;
    ChosenImage choosenImage;
    @ViewById
    ImageView imageViewPrev;

    /**
     * Request codes that let onActivityResult tell which picker replied.
     */
    private int REQUEST_CODE_AREAS = 2;
    private int REQUEST_CODE_PQR_TYPES = 3;

    /**
     * Read on the UI thread at send time and used later by setPQR on a background thread.
     */
    String sComment;
    String sTitle;


    @AfterViews
    void init(){
        // Stores this screen's root layout and progress view in inherited fields before
        // setupClubInfo runs, so the base class works on these views.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
    }

    @Click
    public void sendButton(){

        // Clears errors from a previous attempt, so only the first failing field of this attempt
        // shows one.
        setType.setError(null);
        setTitle.setError(null);
        setComment.setError(null);
        setArea.setError(null);

        sComment = setComment.getText().toString();
        sTitle = setTitle.getText().toString();



        // Checks run in the order comment, title, area, type and stop at the first failure; for
        // example, an empty comment together with an empty title flags only the comment field.
        if(TextUtils.isEmpty(sComment)){
            setComment.setError(getString(R.string.empty_field));
        }else if(TextUtils.isEmpty(sTitle)){
            setTitle.setError(getString(R.string.empty_field));
        }else if(mAreaSelected == null){
            setArea.setError(getString(R.string.empty_field));
        }else if(typeSelected == null){
            setType.setError(getString(R.string.empty_field));
        }else{
            // Sends only when member info is present; otherwise the tap has no visible effect.
            if (mContext.getMemberInfo(null) != null) {
                setPQR();
            }
        }
    }

    /**
     * The progress indicator turned on here is hidden in onActivityResult once the picker returns;
     * a null list shows the not-found message instead of a picker.
     */
    @Background(id = "getPQRTypes")
    public void getPQRTypes(){
        showProgressDialog(true);
        try {
            mTypes = service.getPQRsTypes(this);
            if(mTypes == null){
                showDialogResponse(getString(R.string.server_not_found));
            }else{
                showPQRTypes();
            }
        }catch (IOException | ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException dataException){
            showDialogResponse(dataException.getMessage());
        }


    }

    @Background(id = "setPQR")
    public void setPQR(){
        // Checked again because this runs later on a background thread.
        if(mContext == null || mContext.getMemberInfo(null) == null) return;

        showProgressDialog(true);

        try{

            MultiValueMap<String, Object>  params = new LinkedMultiValueMap<>();

            // Employees use a different action string; the comparison ignores case.
            String actionType = savePQRAction;
            if(mContext.getUserType().equalsIgnoreCase("Empleado")){
                actionType = savePQREmployeeAction;
            }

            params.add("action", actionType);
            // The key for the member id comes from mContext rather than being fixed here.
            params.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
            params.add("IDArea", mAreaSelected.idArea);
            params.add("IDTipoPqr", typeSelected.id);
            params.add("Asunto", sTitle);
            params.add("Comentario", sComment);
            // The picture is attached under "Archivo" only when the user has picked one.
            if(choosenImage != null) {
                createParamFile(params, choosenImage, "Archivo");
            }


            ClubServerResponse response = service.sendPostAction(this,params);

            // A response with no message leaves the screen open and shows no dialog; only a
            // message leads to the dialog whose OK button returns RESULT_OK with the starting
            // intent.
            if(response != null && !TextUtils.isEmpty(response.message)){
                showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        Intent returnIntent = getIntent();
                        setResult(RESULT_OK,returnIntent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }
        }catch (IOException | ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException dataException){
            showDialogResponse(dataException.getMessage());
        }

        // Runs after a success or a caught error, so the indicator is always hidden once it has
        // been shown here.
        showProgressDialog(false);

    }


    /**
     * The first tap fetches the areas; later taps reuse the cached list.
     */
    @Click
    public void setArea(){
        if(mAreas == null){
            getAreas();
        }else {
            showAreas();
        }
    }

    @Click
    public void setType(){
        if(mTypes == null){
            getPQRTypes();
        }else {
            showPQRTypes();
        }
    }

    @Click
    public void setFile(){
        takePictureNew(1);
    }

    /**
     * Receives the picked picture. A null keeps any earlier choice; otherwise the picture replaces
     * it and its thumbnail is previewed.
     */
    @Override
    protected void setCurrentPhotoTakePath(ChosenImage cameraPhoto) {
        if(cameraPhoto != null) {
            choosenImage = cameraPhoto;
            Picasso.with(this).load("file:///" + cameraPhoto.getThumbnailPath()).into(imageViewPrev);
        }
    }

    @Background(id = "getAreas")
    public void getAreas(){
        showProgressDialog(true);
        try {
            mAreas = service.getClubAreas(this);
            if(mAreas == null){
                showDialogResponse(getString(R.string.server_not_found));
            }else{
                showAreas();
            }
        }catch (IOException | ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException dataException){
            showDialogResponse(dataException.getMessage());
        }
    }

    @UiThread
    public void showAreas(){
        // A null or empty list opens no picker, so the field stays unset.
        if(mAreas != null && mAreas.size() > 0) {
            // Only names are shown; picker position i maps back to mAreas index i in
            // onActivityResult.
            String[] values = new String[mAreas.size()];
            for (int i = 0; i < mAreas.size(); i++) {
                values[i] = mAreas.get(i).name;
            }
            showIntentList(this, values, null, REQUEST_CODE_AREAS);
        }
    }

    @UiThread
    public void showPQRTypes(){
        if(mTypes != null && mTypes.size() > 0) {
            String[] values = new String[mTypes.size()];
            for (int i = 0; i < mTypes.size(); i++) {
                values[i] = mTypes.get(i).name;
            }
            showIntentList(this, values, null, REQUEST_CODE_PQR_TYPES);
        }
    }

    /**
     * The picker returns the chosen position as the string extra PARAM_ID_FOR_RESULT; for example,
     * "2" selects the third item of the list that matches the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the indicator left on by getAreas or getPQRTypes, for any result including a
        // cancel.
        showProgressDialog(false);
        if (resultCode == RESULT_OK) {
            if(requestCode == REQUEST_CODE_AREAS && mAreas != null){
                int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                mAreaSelected = mAreas.get(positionSelected);
                setArea.setText(mAreaSelected.name);
            }
            if(requestCode == REQUEST_CODE_PQR_TYPES && mTypes != null){
                int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                typeSelected = mTypes.get(positionSelected);
                setType.setText(typeSelected.name);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The true argument also interrupts tasks that are already running, not only queued ones.
        BackgroundExecutor.cancelAll("getAreas", true);
        BackgroundExecutor.cancelAll("setPQR", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getAreas", true);
        BackgroundExecutor.cancelAll("setPQR", true);
    }
}
