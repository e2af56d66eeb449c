/*
 * Creates, edits or deletes a school exit authorization. init reads a SchoolStudent (PARAM_USER),
 * which enables creating one with a new authorized person. It also reads an existing SchoolAuth
 * (PARAM_AUTH), which fills in dates, weekdays, photo and the authorized person and enables edit
 * and delete. Every action validates its input first, then asks for the member's second password
 * through askAuthorization. verifySecondPwd checks that password on a background thread and
 * dispatches by action code to setAuthorization or deleteAuthorization. On success those show the
 * server's message and return to the main navigation's school-auth screen. The click handlers fill
 * the shared state (days, auts, the selected dates, choosenImage) before the request is built.
 */
package clubs.zerotwo.com.payarboleda.activities.permissions;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.permissions.SchoolAuth;
import clubs.zerotwo.com.payarboleda.wrappers.permissions.SchoolStudent;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_school_permissions)
public class SchoolEditPermissionActivity extends ClubesActivity {

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ProgressBar mServiceProgressView;
    @ViewById
    EditText name;
    @ViewById
    EditText document;
    @ViewById
    TextView name1;
    @ViewById
    TextView name2;
    @ViewById
    TextView grade;
    @ViewById
    CircularImageView imageViewPrev;
    @ViewById
    Button changePhoto;
    @ViewById
    Button sendAuth;
    @ViewById
    Button deleteAuth;
    @ViewById
    Button editAuth;
    @ViewById
    EditText setInitDate;
    @ViewById
    EditText setEndDate;
    @ViewById
    CheckBox checkMonday;
    @ViewById
    CheckBox checkTuesday;
    @ViewById
    CheckBox checkWednesday;
    @ViewById
    CheckBox checkThursday;
    @ViewById
    CheckBox checkFriday;
    @ViewById
    ProgressBar progressPhoto;
    @ViewById
    LinearLayout users;

    /**
     * Intent extra keys. init reads both and sets the screen up for whichever one is present.
     */
    public static final String PARAM_USER = "PARAM_USER";
    public static final String PARAM_AUTH = "PARAM_AUTH";

    SchoolStudent mStudent;
    SchoolAuth mAuth;
    ClubMember mMember;
    /**
     * Sent as DatosAutorizado. It is cleared and refilled with exactly one entry before each
     * create or edit.
     */
    List<SchoolAuth> auts;

    ChosenImage choosenImage;
    /**
     * Weekday numbers from 1 (Monday) to 5 (Friday). checkData rebuilds them from the checkboxes
     * on every submit.
     */
    List<Integer> days;

    /**
     * Date text, either copied from the existing auth or built by getStringDateFormat. It is sent
     * as FechaInicio and FechaFin exactly as stored.
     */
    String initDateSelected;
    String endDateSelected;

    /**
     * Action codes passed through askAuthorization to the switch in verifySecondPwd.
     */
    private static final int CREATE = 0;
    private static final int DELETE = 1;
    private static final int EDIT = 2;

    /**
     * Server action names sent as the "action" parameter: create uses serverSetAuth and edit uses
     * serverEditAuth.
     */
    @StringRes(R.string.action_edit_school_auth)
    String serverEditAuth;
    @StringRes(R.string.action_set_school_auth)
    String serverSetAuth;
    @StringRes(R.string.server_key)
    String serverKey;

    @Bean
    ClubServiceClient service;

    @AfterViews
    public void init(){
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        // Every action button starts hidden, and setValuesStudent and setValuesAuth reveal the
        // ones that apply. With neither extra present, no action is offered.
        sendAuth.setVisibility(View.GONE);
        deleteAuth.setVisibility(View.GONE);
        editAuth.setVisibility(View.GONE);
        changePhoto.setVisibility(View.GONE);

        // Both extras are read independently. If both are present, setValuesAuth runs second and
        // overwrites name1.
        mStudent = getIntent().getParcelableExtra(SchoolEditPermissionActivity.PARAM_USER);
        if(mStudent != null){
            setValuesStudent();
        }
        mAuth = getIntent().getParcelableExtra(SchoolEditPermissionActivity.PARAM_AUTH);
        if(mAuth != null){
            setValuesAuth();
        }
        // verifySecondPwd and deleteAuthorization read mMember.idMember, so this must be non-null
        // before any password check.
        mMember = mContext.getMemberInfo(null);

        auts = new ArrayList<SchoolAuth>();
        days = new ArrayList<Integer>();

        setupClubInfo(true, null);
    }

    private void setValuesStudent(){
        if(!TextUtils.isEmpty(mStudent.name)){
            name1.setText(mStudent.name);
        }

        if(!TextUtils.isEmpty(mStudent.type)){
            name2.setText(mStudent.type);
        }

        if(!TextUtils.isEmpty(mStudent.grade)){
            grade.setText(mStudent.grade);
        }

        // Creating requires a photo, so the photo button appears only on the student path.
        sendAuth.setVisibility(View.VISIBLE);
        changePhoto.setVisibility(View.VISIBLE);
    }

    private void setValuesAuth(){

        if(!TextUtils.isEmpty(mAuth.initDate)){
            initDateSelected = mAuth.initDate;
            setInitDate.setText(mAuth.initDate);
        }

        if(!TextUtils.isEmpty(mAuth.endDate)){
            endDateSelected = mAuth.endDate;
            setEndDate.setText(mAuth.endDate);
        }

        if(!TextUtils.isEmpty(mAuth.studentName)){
            name1.setText(mAuth.studentName);
        }

        if(mAuth.days != null){
            for (String dayText : mAuth.days) {
                // Each entry must be a numeric string, or parseInt throws NumberFormatException;
                // numbers outside 1 to 5 check nothing. For example, days {"1","3"} checks Monday
                // and Wednesday.
                int dayNumber = Integer.parseInt(dayText);
                switch (dayNumber){
                    case 1:
                        checkMonday.setChecked(true);
                        break;
                    case 2:
                        checkTuesday.setChecked(true);
                        break;
                    case 3:
                        checkWednesday.setChecked(true);
                        break;
                    case 4:
                        checkThursday.setChecked(true);
                        break;
                    case 5:
                        checkFriday.setChecked(true);
                        break;
                }
            }
        }

        // Without a photo URL no loading listener is attached, so the spinner is hidden directly.
        if(!TextUtils.isEmpty(mAuth.photo)){
            ImageLoader.getInstance().displayImage(mAuth.photo, imageViewPrev, options,
                    new ClubSimpleImageLoadingListener(progressPhoto));
        }else {
            progressPhoto.setVisibility(View.GONE);
        }

        // Shows the already authorized person as a read-only row built from name and document. The
        // entry fields are hidden because edit resends mAuth's own name and document.
        View vAuth = getChildView(new SchoolAuth(mAuth.name, mAuth.document));
        if(vAuth != null){
            users.addView(vAuth);
        }

        name.setVisibility(View.GONE);
        document.setVisibility(View.GONE);
        deleteAuth.setVisibility(View.VISIBLE);
        editAuth.setVisibility(View.VISIBLE);
    }


    @Click(R.id.setInitDate)
    public void setInitDate(){
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                // Keeps the text sent in the request and shows the same text in the field.
                initDateSelected = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setInitDate.setText(initDateSelected);
            }
        });
    }

    @Click(R.id.setEndDate)
    public void setEndDate(){
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                // Same flow as the start date, storing into endDateSelected.
                endDateSelected = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setEndDate.setText(endDateSelected);
            }
        });
    }


    @Click(R.id.sendAuth)
    public void sendAuth(){
        // Checks run in order: dates and weekdays, then photo, then name, then document. The first
        // failure stops with a single message or field error.
        if(!checkData())
            return;
        if(choosenImage == null){
            showDialogResponse(getString(R.string.must_select_picture));
        }else {
            name.setError(null);
            String sName = name.getText().toString();
            if (TextUtils.isEmpty(sName)) {
                name.setError(getString(R.string.invalid_field));
                name.requestFocus();
            } else {
                document.setError(null);
                String sDocument = document.getText().toString();
                if (TextUtils.isEmpty(sDocument)) {
                    document.setError(getString(R.string.invalid_field));
                    document.requestFocus();
                } else {
                    // Clearing first keeps auts at a single entry, so repeated taps never
                    // accumulate people.
                    auts.clear();
                    SchoolAuth auths = new SchoolAuth(sName, sDocument);
                    auts.add(auths);
                    askAuthorization(CREATE);

                }
            }
        }

    }

    private boolean checkData(){
        // Reports only the first missing item: start date, then end date, then at least one
        // weekday. days is refilled as a side effect, so whenever this returns true it matches the
        // checkboxes.
        boolean valid = true;
        if(TextUtils.isEmpty(initDateSelected)){
            showDialogResponse(getString(R.string.must_select_init_date));
            valid = false;
        }else if(TextUtils.isEmpty(endDateSelected)){
            showDialogResponse(getString(R.string.must_select_end_date));
            valid = false;
        }else {

            days.clear();
            if (checkMonday.isChecked())
                days.add(1);
            if (checkTuesday.isChecked())
                days.add(2);
            if (checkWednesday.isChecked())
                days.add(3);
            if (checkThursday.isChecked())
                days.add(4);
            if (checkFriday.isChecked())
                days.add(5);

            if(days.size() == 0){
                valid = false;
                showDialogResponse(getString(R.string.must_select_day));
            }
        }
        return valid;
    }

    @Click(R.id.deleteAuth)
    public void deleteAuth(){
        // Delete needs no validation, only an existing auth whose id is sent.
        if(mAuth != null){
            askAuthorization(DELETE);
        }
    }

    @Click(R.id.editAuth)
    public void editAuth(){
        // Edit needs no photo. The existing authorized person's name and document are resent as
        // the single auts entry.
        if(mAuth == null || !checkData()){
            return;
        }else{
            auts.clear();
            SchoolAuth auths = new SchoolAuth(mAuth.name, mAuth.document);
            auts.add(auths);
            askAuthorization(EDIT);
        }
    }

    /**
     * The listener captures action and forwards it with the typed password. The extra button only
     * shows the recovery message and sends nothing.
     */
    public void askAuthorization(final int action){
        showInputDialog(getString(R.string.get_second_pwd), "",R.string.accept,
                new AlertInputDialogFragmentListener() {
                    @Override
                    public void doButtonPositive(String text) {
                        verifySecondPwd(text, action);
                    }

                    @Override
                    public void doButtonIntern() {
                        showDialogResponse(getString(R.string.forget_second_message));
                    }
                }, getString(R.string.forget_second_password));
    }

    @Background(id = "verifySecondPwd")
    public void verifySecondPwd(String pwd, int action){
        showProgressDialog(true);

        try {
            // The methods called in this switch are @Background too, so each one starts as its own
            // background task rather than running inline.
            ClubServerResponse response = service.validatePwd(this, pwd, mMember.idMember);
            if(response.status){
                switch (action){
                    case CREATE:
                        setAuthorization(serverSetAuth);
                        break;
                    case DELETE:
                        deleteAuthorization();
                        break;
                    case EDIT:
                        setAuthorization(serverEditAuth);
                        break;
                }
            }else{
                showDialogResponse(response.message);
            }
        }catch (IOException | ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Runs once the dispatch returns, not after the follow-up request finishes.
        showProgressDialog(false);
    }

    @Background(id = "setAuthorization")
    public void setAuthorization(String action){
        showProgressDialog(true);

        // One entry per key. File is added only when a photo was picked, which create requires and
        // edit does not.
        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("action", action);
        params.add("IDSocio", mContext.getMemberInfo(null).idMember);

        if(choosenImage != null) {
            createParamFile(params, choosenImage, "File");
        }
        // A student extra takes precedence over an auth. With an auth, IDAutorizacionSalida is
        // also sent to name the record being changed.
        if (mStudent != null) {
            params.add("IDEstudiante", mStudent.id);
        } else if (mAuth != null) {
            params.add("IDEstudiante", mAuth.idStudent);
            params.add("IDAutorizacionSalida", mAuth.id);
        }

        params.add("FechaInicio", initDateSelected);
        params.add("FechaFin", endDateSelected);

        // Builds a JSON array by hand. For example, days [1,3] gives [{"Dia":1},{"Dia":3}]. An
        // empty list would give [], but both create and edit pass checkData first.
        String valueSelected = "[";
        for(int i=0;i<days.size();i++){
            valueSelected = valueSelected +"{\"Dia\":"+days.get(i)+"}";
            if(i != days.size()-1){
                valueSelected = valueSelected +",";
            }
        }
        valueSelected = valueSelected +"]";
        params.add("Dias",valueSelected);

        // Joins auts with commas the same way using getJsonFormat; with its single entry the
        // result is [json].
        String users = "[";
        for(int i=0;i<auts.size();i++){
            SchoolAuth user = auts.get(i);
            users = users + user.getJsonFormat();

            if(i != auts.size()-1){
                users = users +",";
            }
        }
        users = users + "]";
        params.add("DatosAutorizado",users);

        try {
            ClubServerResponse response = service.sendPostAction(this, params);
            // A failed status comes as a ServerDataException, shown below; a null response shows
            // no message, and only the progress indicator is hidden.
            if(response != null && response.status){
                showMessageOneButton(response.message, R.string.accept,
                        new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                // Clears back to the main navigation and asks it to open
                                // MY_SCHOOL_AUTHS, so the list shows the change; finish then drops
                                // this screen.
                                Intent intent = new Intent(SchoolEditPermissionActivity.this, ClubMainNavigationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MY_SCHOOL_AUTHS);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void doButtonNegative() {
                            }
                        });
            }
        } catch ( IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Runs after every outcome and hides the progress shown at the start.
        showProgressDialog(false);
    }

    @Background(id = "deleteAuthorization")
    public void deleteAuthorization(){
        showProgressDialog(true);
        try {
            // Deletes by mAuth.id for the current member. deleteAuth only starts this path when
            // mAuth is non-null.
            ClubServerResponse response = service.deleteAuth(this, mAuth.id, mMember.idMember);
            if(response != null && response.status){
                showMessageOneButton(response.message, R.string.accept,
                        new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                Intent intent = new Intent(SchoolEditPermissionActivity.this, ClubMainNavigationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MY_SCHOOL_AUTHS);
                                startActivity(intent);
                                finish();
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

        showProgressDialog(false);
    }

    private View getChildView(SchoolAuth schoolAuth){

        // Stays null for a null auth, and the caller then adds nothing to the users layout.
        RelativeLayout mChild = null;
        if(schoolAuth != null) {
            // Inflated without a parent, then tinted by setColor. title1 and title2 receive the
            // name and document.
            mChild = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_student_cell, null);
            setColor(mChild);

            TextViewSFUIDisplayThin nameText = (TextViewSFUIDisplayThin) mChild.findViewById(R.id.title1);
            TextViewSFUIDisplayThin documentText = (TextViewSFUIDisplayThin) mChild.findViewById(R.id.title2);

            nameText.setText(schoolAuth.name);
            documentText.setText(schoolAuth.document);
        }

        return mChild;
    }

    @Click
    public void changePhoto(){
        // The chosen image comes back through setCurrentPhotoTakePath.
        takePictureNew(1);
    }

    @Override
    protected void setCurrentPhotoTakePath(ChosenImage cameraPhoto) {
        // A null result is ignored, so any earlier choice is kept. The thumbnail path is used only
        // for the preview; choosenImage itself is what setAuthorization uploads.
        if(cameraPhoto != null){
            choosenImage = cameraPhoto;
            Picasso.with(this).load("file:///"+ cameraPhoto.getThumbnailPath()).into(imageViewPrev);
        }
    }
}
