/*
 * Edits an existing contractor access record that the caller passes as a Parcelable extra, then
 * posts the changes to the club server. init binds the base class's layout and progress
 * references, applies the club's comment and social-security settings, and fills the form from the
 * record. Date pickers and list pickers update both the form and the picker-set strings; list
 * results come back through onActivityResult. sendGuestButton copies the form into mGuest and
 * starts the background post. A non-empty server message is shown in a dialog whose button returns
 * RESULT_OK to the caller.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessContractor;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessDocumentType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_contractor_edit_form)
public class ClubContractorEditFormActivity extends ClubAccessActivity {

    /**
     * Intent extra key under which the caller passes the ClubAccessContractor to edit; init reads
     * it with getParcelableExtra.
     */
    public static final String PARAM_GUEST = "PARAM_GUEST";

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    EditViewSFUIDisplayThin setEntryDate;

    @ViewById
    EditViewSFUIDisplayThin setExitDate;

    @ViewById
    EditViewSFUIDisplayThin setDocumentType;

    @ViewById
    EditViewSFUIDisplayThin setGuestType;

    @ViewById
    EditViewSFUIDisplayThin name;

    @ViewById
    EditViewSFUIDisplayThin lastName;

    @ViewById
    EditViewSFUIDisplayThin numDocument;

    @ViewById
    EditViewSFUIDisplayThin email;

    @ViewById
    EditViewSFUIDisplayThin car;

    @ViewById
    EditViewSFUIDisplayThin comment;

    @ViewById
    CheckBox checkSocialSecurity;

    @StringRes(R.string.action_update_contractor_accesss)
    String serverActionUpdateContractorAccess;

    /**
     * The date, document-type and guest-type strings are set only by the pickers and are what
     * checkFields tests. They start null, so a record loaded by setUpInfoGuest but never re-picked
     * still leaves them empty.
     */
    String sEntryDate;
    String sExitDate;
    String sDocumentType;
    String sCar;
    String sGuestType;

    /**
     * These are set only inside checkFields, from the current field text.
     */
    String sName;
    String sLastName;
    String sNumDocument;
    String sEmail;
    String sComment;

    /**
     * The record being edited. sendGuestButton overwrites its fields and setUpdateAccess posts
     * them. When the extra is absent this is null, and both sending methods then do nothing.
     */
    ClubAccessContractor mGuest;

    /**
     * Server id of the chosen document type, looked up by list position in onActivityResult.
     */
    int iDocumentType;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // The base class's layout and progress references point at this layout's views, so its
        // progress and dialog helpers act on this screen.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);
        // mGuest is read before setUpInfoGuest below, which needs it.
        mGuest = (ClubAccessContractor) getIntent().getParcelableExtra(PARAM_GUEST);

        // The same two club flags decide, in setUpdateAccess and checkFields, whether the comment
        // and checkbox values are sent and required.
        if( mContext != null ) {
            comment.setVisibility(mContext.isAllowCommentsContracts() ? View.VISIBLE : View.GONE);
            checkSocialSecurity.setVisibility(!mContext.isAllowSecuritySocialCheck() ? View.GONE : View.VISIBLE);
            checkSocialSecurity.setText(mContext.getLabelSecuritySocial());
        }

        // In the subclass this call is posted through the UI thread executor rather than run
        // inline.
        setUpInfoGuest();
    }

    @UiThread
    public void setUpInfoGuest() {
        // Empty values are skipped, so the field keeps whatever text or hint the layout gave it.
        if(mGuest != null ) {
            if(!TextUtils.isEmpty(mGuest.entryDate)) setEntryDate.setText(mGuest.entryDate);
            if(!TextUtils.isEmpty(mGuest.exitDate)) setExitDate.setText(mGuest.exitDate);
            // Only the first document type is shown. An empty list shows nothing.
            if(mGuest.documentType != null && !mGuest.documentType.isEmpty() && mGuest.documentType.get(0) != null) setDocumentType.setText(mGuest.documentType.get(0).name);
            if(!TextUtils.isEmpty(mGuest.guestAccess)) setGuestType.setText(mGuest.guestAccess);
            if(!TextUtils.isEmpty(mGuest.name)) name.setText(mGuest.name);
            if(!TextUtils.isEmpty(mGuest.lastName)) lastName.setText(mGuest.lastName);
            if(!TextUtils.isEmpty(mGuest.documentNum)) numDocument.setText(mGuest.documentNum);
            if(!TextUtils.isEmpty(mGuest.email)) email.setText(mGuest.email);
            if(!TextUtils.isEmpty(mGuest.car)) car.setText(mGuest.car);
            if(!TextUtils.isEmpty(mGuest.comments)) comment.setText(mGuest.comments);
            // The checkbox starts ticked whenever a record is loaded, whatever the record holds.
            checkSocialSecurity.setChecked(true);
        }
    }

    @Click
    public void setEntryDate() {
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                // Storing the date in sEntryDate as well as in the field is what lets checkFields
                // see it.
                sEntryDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    @Click
    public void setExitDate() {
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                // As with the entry date, sExitDate is the value checkFields tests.
                sExitDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setExitDate.setText(sExitDate);
            }
        });
    }

    @Click
    public void setDocumentType() {
        // Names are listed in the same order as documentTypes, so the position returned in
        // onActivityResult indexes back into that list. If the parameters are not loaded, the
        // click does nothing.
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
            String[] values = new String[mAccessContext.mAccessParameters.documentTypes.size()];
            for (int i = 0; i < mAccessContext.mAccessParameters.documentTypes.size(); i++)
                values[i] = mAccessContext.mAccessParameters.documentTypes.get(i).name;
            showIntentList(this, values, null, REQUEST_DOCUMENT_TYPE);
        }
    }

    @Click
    public void setGuestType() {
        // Guest types are plain strings, so only the chosen text comes back and no id is kept.
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.guestAccess != null) {
            String[] values = new String[mAccessContext.mAccessParameters.guestAccess.size()];
            for (int i = 0; i < mAccessContext.mAccessParameters.guestAccess.size(); i++)
                values[i] = mAccessContext.mAccessParameters.guestAccess.get(i);
            showIntentList(this, values, null, REQUEST_GUEST_TYPE);
        }
    }

    /**
     * Request codes that tell the two list pickers apart in onActivityResult.
     */
    private int REQUEST_DOCUMENT_TYPE = 2;
    private int REQUEST_GUEST_TYPE = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress indicator is hidden for every result, including cancelled ones.
        showProgressDialog(false);
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_DOCUMENT_TYPE) {
                // "VALUES_PARAM" carries the chosen text and "PARAM_ID_FOR_RESULT" carries its
                // position as a string. For example, "1" selects documentTypes.get(1).id.
                sDocumentType = data.getStringExtra("VALUES_PARAM");
                setDocumentType.setText(sDocumentType);

                if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    iDocumentType = mAccessContext.mAccessParameters.documentTypes.get(positionSelected).id;

                    // The record's document list is replaced by one entry. Its first element is
                    // the one setUpdateAccess sends as TipoDocumento and setUpInfoGuest displays.
                    ClubAccessDocumentType dc = new ClubAccessDocumentType(iDocumentType, sDocumentType);
                    List<ClubAccessDocumentType> dcsd = new ArrayList<>();
                    dcsd.add(dc);
                    mGuest.documentType = dcsd;
                }
            }

            if (requestCode == REQUEST_GUEST_TYPE) {
                sGuestType = data.getStringExtra("VALUES_PARAM");
                setGuestType.setText(sGuestType);
            }
        }
    }

    @Click
    public void sendGuestButton() {
        // The document type is not copied here, because it reaches mGuest only through
        // onActivityResult.
        if(mGuest != null ) {
            mGuest.entryDate = setEntryDate.getText().toString();
            mGuest.exitDate = setExitDate.getText().toString();
            mGuest.guestAccess = setGuestType.getText().toString();
            mGuest.name = name.getText().toString();
            mGuest.lastName = lastName.getText().toString();
            mGuest.documentNum = numDocument.getText().toString();
            mGuest.email = email.getText().toString();
            mGuest.car = car.getText().toString();
            mGuest.comments = comment.getText().toString();
            // In the subclass this starts a background task and returns at once.
            setUpdateAccess();
        }
    }

    @Background(id = "setUpdateAccess")
    public void setUpdateAccess() {
        // The subclass posts showProgressDialog to the UI thread, which is why this background
        // method can call it.
        showProgressDialog(true);
        try {
            if(mGuest != null ) {
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                if(mContext.getMemberInfo(null) != null )
                    params.add("IDSocio",mContext.getMemberInfo(null).idMember);
                params.add("action",serverActionUpdateContractorAccess);
                params.add("IDInvitacion",mGuest.idInvitation);
                params.add("FechaIngreso",mGuest.entryDate);
                params.add("FechaSalida",mGuest.exitDate);
                params.add("TipoAutorizacion",mGuest.guestAccess);

                if(mGuest.documentType != null && !mGuest.documentType.isEmpty() && mGuest.documentType.get(0) != null)
                    params.add("TipoDocumento", "" + mGuest.documentType.get(0).id);

                params.add("NumeroDocumento",mGuest.documentNum);
                params.add("Nombre",mGuest.name);
                params.add("Apellido",mGuest.lastName);
                params.add("Email", mGuest.email);
                params.add("Placa",mGuest.car);
                // Optional values are sent only when the club enables them. The checkbox is sent
                // as "S" when ticked and "N" otherwise.
                if(mContext.isAllowCommentsContracts()) params.add("Observaciones", mGuest.comments);
                if(mContext.isAllowSecuritySocialCheck()) params.add("SeguridadSocial", checkSocialSecurity.isChecked() ? "S" : "N");

                // sendPostAction blocks this background thread. A null response or an empty
                // message shows nothing and leaves the activity open.
                ClubServerResponse resobj = service.sendPostAction(this, params);
                if (resobj != null) {
                    String response = resobj.message;
                    if (!TextUtils.isEmpty(response)) {
                        showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                // The launching intent is returned as the result data before the
                                // activity finishes.
                                Intent returnIntent = getIntent();
                                setResult(RESULT_OK,returnIntent);
                                finish();
                            }
                            @Override
                            public void doButtonNegative() { }
                        });
                    }
                }
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Timeouts and I/O failures show a generic connection message. Server data errors show
            // the exception's own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // This runs after success and after either caught error.
        showProgressDialog(false);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking that field with
     * an error and giving it focus. It returns true only when every check passes. The dates and
     * types are tested from the picker-set strings, not from the field text.
     */
    public boolean checkFields() {
        setEntryDate.setError(null);

        if (TextUtils.isEmpty(sEntryDate)) {
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
            return false;
        } else setExitDate.setError(null);

        if (TextUtils.isEmpty(sExitDate)) {
            setExitDate.setError(getString(R.string.invalid_field));
            setExitDate.requestFocus();
            return false;
        } else setDocumentType.setError(null);

        if (TextUtils.isEmpty(sDocumentType)) {
            setDocumentType.setError(getString(R.string.invalid_field));
            setDocumentType.requestFocus();
            return false;
        } else setGuestType.setError(null);

        if (TextUtils.isEmpty(sGuestType)) {
            setGuestType.setError(getString(R.string.invalid_field));
            setGuestType.requestFocus();
            return false;
        }

        sName = name.getText().toString();

        if (TextUtils.isEmpty(sName)) {
            name.setError(getString(R.string.invalid_field));
            name.requestFocus();
            return false;
        }

        sLastName = lastName.getText().toString();

        if (TextUtils.isEmpty(sLastName)) {
            lastName.setError(getString(R.string.invalid_field));
            lastName.requestFocus();
            return false;
        }

        sNumDocument = numDocument.getText().toString();

        if (TextUtils.isEmpty(sNumDocument)) {
            numDocument.setError(getString(R.string.invalid_field));
            numDocument.requestFocus();
            return false;
        }

        sEmail = email.getText().toString();
        sCar = car.getText().toString();
        sComment = comment.getText().toString();

        // A comment is required only when the club enables comments. When the social-security
        // check is enabled, the box must be ticked.
        if(mContext.isAllowCommentsContracts())
        {
            if( TextUtils.isEmpty(sComment) ) {
                comment.setError(getString(R.string.invalid_field));
                comment.requestFocus();
                return false;
            }
        }

        if(mContext.isAllowSecuritySocialCheck())
        {
            if( !checkSocialSecurity.isChecked() ) {
                showMessageOneButton("Debe aceptar el campo "
                        +mContext.getLabelSecuritySocial(), R.string.dialog_ok, null);
                checkSocialSecurity.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * Default back handling. No result is set here, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
