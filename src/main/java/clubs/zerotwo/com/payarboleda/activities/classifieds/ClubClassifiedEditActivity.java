/*
 * Lets a club member create a classified ad, or edit one passed in the launching intent, and posts
 * it to the club server as a multipart form. Once the views are bound it reads the member and any
 * classified, then fetches categories on a background thread. The form is filled from an existing
 * classified only after that fetch ends, because the category label is looked up by id in the
 * fetched list. Category and state come back from list screens through onActivityResult, dates
 * come from picker dialogs, and each of five photo slots keeps its photo state in its ImageView's
 * tag. Sending validates fields in a fixed order, then builds the form from those fields and tags
 * on a background thread.
 */
package clubs.zerotwo.com.payarboleda.activities.classifieds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.Classified;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.ClassifiedCategory;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.ClassifiedPhoto;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
import org.springframework.http.HttpEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Form values live in fields that the UI-thread handlers write and the two background tasks read.
 */
@EActivity(R.layout.activity_club_edit_classified)
public class ClubClassifiedEditActivity extends ClubesActivity {

    /**
     * Intent and saved-state key for the Classified parcelable; when the intent carries one, the
     * screen edits that ad instead of creating a new one.
     */
    public static final String PARAM_CLASSIFIED = "PARAM_CLASSIFIED";
    /**
     * Saved-state key for isInEditMode, restored together with the classified.
     */
    public static final String PARAM_EDIT_MODE = "PARAM_EDIT_MODE";

    @StringRes(R.string.server_key) String serverKey;
    /**
     * Action sent for a new ad; the edit action below is sent instead when isInEditMode is true.
     */
    @StringRes(R.string.action_set_classified) String serverActionSetClassified;
    @StringRes(R.string.action_set_edit_classified) String serverActionEditClassified;

    /**
     * Assigned to the inherited mProgressView in init.
     */
    @ViewById View mServiceProgressView;
    @ViewById RelativeLayout parentLayout;

    /**
     * Category and state fields open list screens when tapped, and the two date fields open
     * pickers.
     */
    @ViewById EditText setCategory;
    @ViewById EditText setState;
    @ViewById EditText eName;
    @ViewById EditText eDescription;
    @ViewById EditText eValue;
    @ViewById EditText ePhone;
    @ViewById EditText eEmail;
    @ViewById EditText setInitDate;
    @ViewById EditText setEndDate;

    /**
     * Five photo slots whose tag holds what setParamsPhoto reads at send time: a ChosenImage for a
     * new pick, a ClassifiedPhoto for an existing server photo, or null for an empty slot.
     */
    @ViewById ImageView image1;
    @ViewById ImageView image2;
    @ViewById ImageView image3;
    @ViewById ImageView image4;
    @ViewById ImageView image5;

    /**
     * Spinners paired one-to-one with image1 to image5; each goes to the loading listener of its
     * slot and is hidden when a server photo has no URL.
     */
    @ViewById ProgressBar progress1;
    @ViewById ProgressBar progress2;
    @ViewById ProgressBar progress3;
    @ViewById ProgressBar progress4;
    @ViewById ProgressBar progress5;

    /**
     * Request codes that tell onActivityResult which list screen returned.
     */
    private static final int REQUEST_CATEGORIES = 1;
    private static final int REQUEST_STATES = 2;

    @Bean ClubServiceClient service;
    ClubMember mMember;
    /**
     * Filled by getCategoryClassifieds; stays null until that call succeeds, and while it is null
     * the category picker does not open.
     */
    List<ClassifiedCategory> categories;
    /**
     * Set from the edited classified or from a list pick; verifyData refuses to send while it is
     * null.
     */
    ClassifiedCategory categorySelected;
    Classified mClassified;
    /**
     * State id as text, from "1" to "3" when picked from the list (position plus one) or copied
     * from the edited classified; stays null if no state is chosen.
     */
    String idStateSelected;
    /**
     * The two dates are written by the picker callbacks and by setClassifiedData; the other values
     * are read by verifyData just before sending.
     */
    String sName, sValue, sDescription, sPhone, sEmail, sDateinit, sDateEnd;
    /**
     * Makes setClassified send the edit action and the classified id; set to true only in
     * setClassifiedData or when restored from saved state.
     */
    private boolean isInEditMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Hands the layout and the progress view to the base class, reads the member and the
     * classified to edit, then starts the category fetch that later fills the form.
     */
    @AfterViews
    void init(){

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mMember = mContext.getMemberInfo(null);
        mClassified = getIntent().getParcelableExtra(PARAM_CLASSIFIED);

        // Filling the form is left to the end of this call, since the category label needs the
        // fetched list.
        getCategoryClassifieds();
    }

    /**
     * Copies each non-empty field of mClassified into the form on the UI thread; with no
     * classified the form stays blank for a new ad. Example: idCategory "7" shows a category name
     * only if the fetched list has a category with id "7", otherwise no category is selected.
     */
    @UiThread
    public void setClassifiedData(){

        showProgressDialog(false);

        if(mClassified != null){

            // From here on a send updates this classified instead of creating a new one.
            isInEditMode = true;

            ClassifiedCategory cate = findCategoryId(mClassified.idCategory);

            if(cate != null && !TextUtils.isEmpty(cate.name)) {
               setCategory.setText(cate.name);
               categorySelected = cate;
            }

            if(!TextUtils.isEmpty(mClassified.name)){
                eName.setText(mClassified.name);
            }

            if(!TextUtils.isEmpty(mClassified.value)){
                eValue.setText(mClassified.value);
            }

            if(!TextUtils.isEmpty(mClassified.description)){
                eDescription.setText(mClassified.description);
            }

            if(!TextUtils.isEmpty(mClassified.initDate)){
                // The dates also go into the fields that verifyData checks, so an edit can be sent
                // without picking the dates again.
                sDateinit = mClassified.initDate;
                setInitDate.setText(mClassified.initDate);
            }

            if(!TextUtils.isEmpty(mClassified.endDate)){
                sDateEnd = mClassified.endDate;
                setEndDate.setText(mClassified.endDate);
            }

            if(!TextUtils.isEmpty(mClassified.idState)){
                // Kept as given; only "1", "2" and "3" get a label, and any other id is still sent
                // but shows no text.
                idStateSelected = mClassified.idState;

                if(mClassified.idState.equals("1")) {
                    setState.setText(getString(R.string.classified_state_1));
                }

                if(mClassified.idState.equals("2")) {
                    setState.setText(getString(R.string.classified_state_2));
                }

                if(mClassified.idState.equals("3")) {
                    setState.setText(getString(R.string.classified_state_3));
                }
            }

            if(!TextUtils.isEmpty(mClassified.phone)){
                ePhone.setText(mClassified.phone);
            }

            if(!TextUtils.isEmpty(mClassified.email)){
                eEmail.setText(mClassified.email);
            }

            // Photos fill the slots in list order, so entries past the fifth are not shown; slots
            // with no entry keep their layout image and a null tag.
            if(mClassified.photos != null){

                if(mClassified.photos.size() > 0){
                    setClassifiedPhoto(mClassified.photos.get(0), image1, progress1);
                }

                if(mClassified.photos.size() > 1){
                    setClassifiedPhoto(mClassified.photos.get(1), image2, progress2);
                }

                if(mClassified.photos.size() > 2){
                    setClassifiedPhoto(mClassified.photos.get(2), image3, progress3);
                }

                if(mClassified.photos.size() > 3){
                    setClassifiedPhoto(mClassified.photos.get(3), image4, progress4);
                }

                if(mClassified.photos.size() > 4){
                    setClassifiedPhoto(mClassified.photos.get(4), image5, progress5);
                }
            }
        }
    }

    /**
     * A photo with a URL is loaded into the slot and stored as its tag, so it is sent back as a
     * URL. One without a URL shows the empty thumbnail and hides the spinner, leaving the tag as
     * it was. A null photo changes nothing.
     */
    private void setClassifiedPhoto(ClassifiedPhoto classifiedPhoto, ImageView image, ProgressBar progress){
        if(classifiedPhoto != null){
            if(!TextUtils.isEmpty(classifiedPhoto.photo)){
                ImageLoader.getInstance().displayImage(classifiedPhoto.photo, image, options, new ClubSimpleImageLoadingListener(progress));
                image.setTag(classifiedPhoto);
            } else {
                image.setImageResource(R.drawable.thumbail_photo_empty);
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Linear search of the fetched categories by id; returns null for an empty id, before the list
     * has loaded, or when no id matches.
     */
    private ClassifiedCategory findCategoryId(String idCategory) {

        if (TextUtils.isEmpty(idCategory)) {
            return null;
        }

        if (categories != null) {

            for (ClassifiedCategory category : categories) {
                if (category.id.equals(idCategory)) {
                    return category;
                }
            }
        }

        return null;
    }

    /**
     * Ignores taps until the categories have loaded.
     */
    @Click(R.id.setCategory)
    public void setCategory(){
        if(categories != null) {
            showCategories();
        }
    }
    /**
     * The order of this list fixes the mapping in onActivityResult: positions 0, 1 and 2 become
     * state ids "1", "2" and "3".
     */
    @Click(R.id.setState)
    public void setState(){

        String[] values = new String[] {
                getString(R.string.classified_state_1),
                getString(R.string.classified_state_2),
                getString(R.string.classified_state_3) };

        showIntentList(ClubClassifiedEditActivity.this, values, null, REQUEST_STATES);
    }

    /**
     * The chosen date is formatted by getStringDateFormat, kept in sDateinit for validation and
     * sending, and shown in the field.
     */
    @Click(R.id.setInitDate)
    public void setInitDate(){
        showDatePickerDialogFromToday(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sDateinit = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setInitDate.setText(sDateinit);
            }
        });
    }

    /**
     * Same flow as the start date, writing sDateEnd.
     */
    @Click(R.id.setEndDate)
    public void setEndDate(){
        showDatePickerDialogFromToday(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sDateEnd = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setEndDate.setText(sDateEnd);
            }
        });
    }

    /**
     * Runs on a background thread under the id getCategoryClassifieds. A null list or a caught
     * network or server error shows a dialog, and an IllegalStateException is only printed; in
     * each of these cases categories ends up null. Either way the spinner is hidden and, if a
     * classified was passed in, the form is filled, so an edit still shows its text fields even
     * without a category.
     */
    @Background(id="getCategoryClassifieds")
    public void getCategoryClassifieds(){

        showProgressDialog(true);

        try {

            categories = service.getCategoriesClassified(ClubClassifiedEditActivity.this);

            if(categories == null) {
                showDialogResponse(getString(R.string.server_error));
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);

        if(mClassified != null){
            setClassifiedData();
        }
    }

    /**
     * Names are built in list order so that the returned position indexes straight into
     * categories; an empty list opens nothing.
     */
    @UiThread
    public void showCategories(){

        if(categories != null && categories.size() > 0){
            String[] values = new String[categories.size()];
            for(int i = 0; i < categories.size(); i++){
                values[i] = categories.get(i).name;
            }
            showIntentList(ClubClassifiedEditActivity.this, values, null, REQUEST_CATEGORIES);
        }
    }

    @Click(R.id.btnEnviar)
    public void send(){
        verifyData();
    }

    /**
     * Checks run in a fixed order and stop at the first failure. Category comes first, then name,
     * value, description and phone, each shown as a field error after the old error is cleared.
     * The start and end dates come last and are reported as dialogs. Email is optional and is only
     * read.
     */
    private void verifyData(){

        if(categorySelected == null){
            showDialogResponse(getString(R.string.select_category));
            return;
        }

        eName.setError(null);
        sName = eName.getText().toString();

        if(TextUtils.isEmpty(sName)){
            eName.setError(getString(R.string.empty_field));
            return;
        }

        eValue.setError(null);
        sValue = eValue.getText().toString();

        if(TextUtils.isEmpty(sValue)){
            eValue.setError(getString(R.string.empty_field));
            return;
        }

        eDescription.setError(null);
        sDescription = eDescription.getText().toString();

        if(TextUtils.isEmpty(sDescription)){
            eDescription.setError(getString(R.string.empty_field));
            return;
        }

        ePhone.setError(null);
        sPhone = ePhone.getText().toString();

        if(TextUtils.isEmpty(sPhone)){
            ePhone.setError(getString(R.string.empty_field));
            return;
        }

        sEmail = eEmail.getText().toString();

        if(TextUtils.isEmpty(sDateinit)){
            showDialogResponse(getString(R.string.must_select_init_date));
            return;
        }

        if(TextUtils.isEmpty(sDateEnd)){
            showDialogResponse(getString(R.string.must_select_end_date));
            return;
        }

        // All checks passed; the post itself runs on a background thread.
        setClassified();
    }

    /**
     * Background task with id setClassified, which onStop and onDestroy cancel. With no member it
     * returns before showing progress. Fields are sent as form parts under the server's keys;
     * dates and email are added only when non-empty, and each photo slot adds its part through
     * setParamsPhoto.
     */
    @Background(id="setClassified")
    public void setClassified(){

        if(mMember == null) return;

        showProgressDialog(true);

        try {

            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();

            if(isInEditMode){
                params.add("action", serverActionEditClassified);
                // Sending the existing id makes the server update this classified instead of
                // adding one.
                params.add("IDClasificado", mClassified.id);
            } else {
                params.add("action", serverActionSetClassified);
            }

            params.add("IDSocio", mMember.idMember);
            params.add("IDCategoria", categorySelected.id);
            params.add("Nombre", sName);
            params.add("Descripcion", sDescription);
            params.add("Valor", sValue);
            params.add("Telefono", sPhone);
            // Added even when null, which happens when no state was picked or carried over.
            params.add("IDEstadoClasificado", idStateSelected);

            if(!TextUtils.isEmpty(sDateinit)){
                params.add("FechaInicio", sDateinit);
            }

            if(!TextUtils.isEmpty(sDateEnd)){
                params.add("FechaFin", sDateEnd);
            }

            if(!TextUtils.isEmpty(sEmail)){
                params.add("Email", sEmail);
            }

            setParamsPhoto(image1, params, 1);
            setParamsPhoto(image2, params, 2);
            setParamsPhoto(image3, params, 3);
            setParamsPhoto(image4, params, 4);
            setParamsPhoto(image5, params, 5);

            // Blocking call. A response with status true shows its message, and the activity
            // closes when the dialog's button is pressed; a null or false response shows nothing
            // here and the form stays open.
            ClubServerResponse resp = service.sendPostAction(ClubClassifiedEditActivity.this, params);

            if(resp != null && resp.status){

                showMessageOneButton(resp.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        ClubClassifiedEditActivity.this.finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Reached after success, after a false response and after each caught exception, so the
        // spinner is cleared on those paths.
        showProgressDialog(false);
    }

    /**
     * Adds one form part per slot from the view's tag. Example: a new pick in slot 3 adds a file
     * part Foto3, a kept server photo in slot 3 adds UrlFoto3 with its URL, and a null tag adds
     * nothing.
     */
    private void setParamsPhoto(ImageView image, MultiValueMap<String, Object> params, int numFoto){

        if(image.getTag() == null) return;

        if(image.getTag() instanceof ChosenImage){

            ChosenImage chosenImage = (ChosenImage) image.getTag();

            try {
                // The thumbnail file is what gets uploaded; if that file is missing, the error is
                // printed and the slot is skipped.
                InputStream stream = new FileInputStream(new File(chosenImage.getThumbnailPath()));
                if(stream != null){
                    HttpEntity<byte[]> bytesEntity = getImageEntity(stream, "Foto" + numFoto , chosenImage.getThumbnailPath());
                    if(bytesEntity != null){
                        params.add("Foto" + numFoto, bytesEntity);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if(image.getTag() instanceof ClassifiedPhoto){
            ClassifiedPhoto photo = (ClassifiedPhoto) image.getTag();
            if(!TextUtils.isEmpty(photo.photo)) {
                params.add("UrlFoto" + numFoto, photo.photo);
            }
        }
    }

    //Set Fotos
    @Click(R.id.setPhoto1)
    public void setPhoto1(){
        // Passes slot number 1; setCurrentPhotoTakePath switches on paramPhotoRequested with the
        // same 1 to 5 numbering.
        takePictureNew(1);
    }

    @Click(R.id.deletePhoto1)
    public void deletePhoto1(){
        // Clearing the tag is what drops the photo from the next send; the image change is only
        // visual.
        image1.setImageResource(R.drawable.thumbail_photo_empty);
        image1.setTag(null);
    }

    @Click(R.id.setPhoto2)
    public void setPhoto2(){
        // Slot 2; same numbering as the other setPhoto handlers.
        takePictureNew(2);
    }

    @Click(R.id.deletePhoto2)
    public void deletePhoto2(){
        image2.setImageResource(R.drawable.thumbail_photo_empty);
        image2.setTag(null);
    }

    @Click(R.id.setPhoto3)
    public void setPhoto3(){
        takePictureNew(3);
    }

    @Click(R.id.deletePhoto3)
    public void deletePhoto3(){
        image3.setImageResource(R.drawable.thumbail_photo_empty);
        image3.setTag(null);
    }

    @Click(R.id.setPhoto4)
    public void setPhoto4(){
        takePictureNew(4);
    }

    @Click(R.id.deletePhoto4)
    public void deletePhoto4(){
        image4.setImageResource(R.drawable.thumbail_photo_empty);
        image4.setTag(null);
    }

    @Click(R.id.setPhoto5)
    public void setPhoto5(){
        takePictureNew(5);
    }

    @Click(R.id.deletePhoto5)
    public void deletePhoto5(){
        image5.setImageResource(R.drawable.thumbail_photo_empty);
        image5.setTag(null);
    }

    //CallBack Photo
    @Override
    protected void setCurrentPhotoTakePath(ChosenImage cameraPhoto) {
        super.setCurrentPhotoTakePath(cameraPhoto);

        // Stores the ChosenImage as the slot's tag, so setParamsPhoto uploads it as a file in
        // place of any server photo there, and previews the thumbnail from local storage; a number
        // outside 1 to 5 changes no slot.
        switch (paramPhotoRequested){
            case 1:
                image1.setTag(cameraPhoto);
                Picasso.with(this).load("file:///"+cameraPhoto.getThumbnailPath()).into(image1);
                break;
            case 2:
                image2.setTag(cameraPhoto);
                Picasso.with(this).load("file:///"+cameraPhoto.getThumbnailPath()).into(image2);
                break;
            case 3:
                image3.setTag(cameraPhoto);
                Picasso.with(this).load("file:///"+cameraPhoto.getThumbnailPath()).into(image3);
                break;
            case 4:
                image4.setTag(cameraPhoto);
                Picasso.with(this).load("file:///"+cameraPhoto.getThumbnailPath()).into(image4);
                break;
            case 5:
                image5.setTag(cameraPhoto);
                Picasso.with(this).load("file:///"+cameraPhoto.getThumbnailPath()).into(image5);
                break;
        }

    }

    /**
     * Hides progress first, then applies list results only when the result is OK, so a cancel
     * leaves the current choice as it was. The extra holds the chosen position as text. Example:
     * picking the third state returns "2", so idStateSelected becomes "3" and the field shows the
     * third state's label.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        showProgressDialog(false);

        if (resultCode == RESULT_OK) {

            // The position indexes the same list whose names showCategories displayed.
            if (requestCode == REQUEST_CATEGORIES && categories != null) {
                int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                categorySelected = categories.get(positionSelected);
                setCategory.setText(categorySelected.name);
            }

            if (requestCode == REQUEST_STATES) {
                int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                idStateSelected = ""+ (positionSelected + 1);

                switch (positionSelected){
                    case 0:
                        setState.setText(getString(R.string.classified_state_1));
                        break;
                    case 1:
                        setState.setText(getString(R.string.classified_state_2));
                        break;
                    case 2:
                        setState.setText(getString(R.string.classified_state_3));
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the send task is cancelled; the category fetch runs under its own id and is left
        // alone.
        BackgroundExecutor.cancelAll("setClassified", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen also interrupts a send that is still in progress.
        BackgroundExecutor.cancelAll("setClassified", true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the classified and the edit mode across recreation of the activity.
        outState.putParcelable(PARAM_CLASSIFIED, mClassified);
        outState.putBoolean(PARAM_EDIT_MODE, isInEditMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Runs after init, so these values replace the classified read from the intent.
        if(savedInstanceState != null){
            mClassified = savedInstanceState.getParcelable(PARAM_CLASSIFIED);
            isInEditMode = savedInstanceState.getBoolean(PARAM_EDIT_MODE);

        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
