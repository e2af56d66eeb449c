/*
 * Drives a form on which a member registers a contractor's access: entry and exit dates, document
 * and guest types picked from lists, personal fields, and an optional comment and social-security
 * box. Date pickers write their field directly. The two type lists and the location check reply
 * through onActivityResult, which tells them apart by the REQUEST_ codes. Sending and opening
 * previous guests both go through startGeoCheck: when the club's contractor geo rule is on, the
 * action waits for an in-range reply, otherwise it runs at once. Sending validates with
 * checkFields, which copies view text into the s-fields; setContractorGuest posts those fields and
 * the form is then cleared.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubContractorPreviousActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubContractorsMyRegistersActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoServer;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_contractor_initform)
public class ClubContractorFragment extends ClubAccessBaseFragment {

    /**
     * Request codes handed to showIntentList and startActivityForResult; onActivityResult
     * separates the four kinds of reply only by these values, so they must stay distinct.
     */
    private int REQUEST_DOCUMENT_TYPE = 2;
    private int REQUEST_GUEST_TYPE = 3;
    private int REQUEST_GPS_CHECK_PREVIOUS_GUEST = 4;
    private int REQUEST_GPS_CHECK_SEND_GUEST = 5;

    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    EditViewSFUIDisplayThin setEntryDate, setExitDate, setDocumentType, setGuestType, name, lastName, numDocument, email, car, comment;
    @ViewById
    CheckBox checkSocialSecurity;

    /**
     * Id of the chosen document type, sent in place of its display name. It stays 0 until a type
     * is picked while access parameters are loaded, and 0 is then what goes out as TipoDocumento.
     */
    int iDocumentType;
    /**
     * Text taken from the form, written by the date pickers and by checkFields; setContractorGuest
     * reads these fields, not the views.
     */
    String sEntryDate, sExitDate, sDocumentType, sGuestType, sNumDocument, sLastName, sName, sEmail, sCar, sComment;

    @StringRes(R.string.server_key)
    String serverKey; // NOT USED
    @StringRes(R.string.action_set_contractor_accesss)
    String serverActionSetContractorAccess;

    /**
     * Returns the subclass that binds views and threads, with an empty argument bundle.
     */
    public static ClubContractorFragment_ newInstance() {
        ClubContractorFragment_ fragment = new ClubContractorFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public ClubContractorFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) { }
    }

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // Hands this layout's root and progress view to the base-class fields parentClubLayout and
        // mProgressView, which the base class works with.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        // The comment field and social-security box are shown only when the club allows them.
        // checkFields and setContractorGuest test the same two flags, so a hidden field is neither
        // required nor sent.
        if (mContext != null) {
            comment.setVisibility(mContext.isAllowCommentsContracts() ? View.VISIBLE : View.GONE);
            checkSocialSecurity.setVisibility(mContext.isAllowSecuritySocialCheck() ?  View.VISIBLE : View.GONE);
            checkSocialSecurity.setText(mContext.getLabelSecuritySocial());
        }
        // Loads the access parameters (document types, guest types, geo rule) that the list
        // pickers and startGeoCheck read. Until they arrive mAccessParameters may be null, and the
        // two type pickers then ignore clicks.
        getUIAccessParameters();
    }

    @Click
    public void setEntryDate() {
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                // The picked date is stored and shown, but checkFields later reads the view text
                // back, so the shown text is what gets sent.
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
                sExitDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setExitDate.setText(sExitDate);
            }
        });
    }

    @Click
    public void showMyGuest() {
        Intent intent = new Intent(getActivity(), ClubContractorsMyRegistersActivity_.class);
        startActivity(intent);
    }

    @Click
    public void setDocumentType() {
        // Builds display names from documentTypes in list order. The picker returns the chosen
        // position, and onActivityResult maps it back to an id through the same list. Example:
        // entries A (id 1) and B (id 5); picking B returns position 1, giving iDocumentType 5.
        if (mAccessParameters != null && mAccessParameters.documentTypes != null) {
            String[] values = new String[mAccessParameters.documentTypes.size()];
            for (int i = 0; i < mAccessParameters.documentTypes.size(); i++) {
                values[i] = mAccessParameters.documentTypes.get(i).name;
            }
            showIntentList(getActivity(), values, null, REQUEST_DOCUMENT_TYPE);
        }
    }

    @Click
    public void setGuestType() {
        // Guest access entries are plain strings, so the picked text itself is later sent as
        // TipoAutorizacion.
        if (mAccessParameters != null && mAccessParameters.guestAccess != null) {
            String[] values = new String[mAccessParameters.guestAccess.size()];
            for (int i = 0; i < mAccessParameters.guestAccess.size(); i++) {
                values[i] = mAccessParameters.guestAccess.get(i);
            }
            showIntentList(getActivity(), values, null, REQUEST_GUEST_TYPE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress indicator is hidden on every returning result, including plain picker
        // results.
        showProgressDialog(false);
        getActivity();
        // Any result other than RESULT_OK, such as a cancelled picker or geo check, leaves the
        // form and pending action untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_DOCUMENT_TYPE) {
                sDocumentType = data.getStringExtra("VALUES_PARAM");
                setDocumentType.setText(sDocumentType);
                if (mAccessParameters != null && mAccessParameters.documentTypes != null) {
                    // PARAM_ID_FOR_RESULT carries the picked position as text; it indexes
                    // documentTypes, the same list setDocumentType built the names from.
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    iDocumentType = mAccessParameters.documentTypes.get(positionSelected).id;
                }
            }
            if (requestCode == REQUEST_GUEST_TYPE) {
                sGuestType = data.getStringExtra("VALUES_PARAM");
                setGuestType.setText(sGuestType);
            }
            if (requestCode == REQUEST_GPS_CHECK_PREVIOUS_GUEST) {
                // The geo check reports whether the device was in range; when out of range, or
                // when the extra is absent and defaults to false, the waiting action is dropped.
                boolean isInRange = data.getBooleanExtra("PARAM_RESULT", false);
                if(isInRange) {
                    showPreviousGuestActivity();
                }
            }
            if (requestCode == REQUEST_GPS_CHECK_SEND_GUEST) {
                boolean isInRange = data.getBooleanExtra("PARAM_RESULT", false);
                if (isInRange) {
                    sendGuest();
                }
            }
        }
    }

    @Click
    public void showMyPreviousGuest() {
        // A false return means no geo rule applies, so the screen opens at once; true means the
        // decision moves to onActivityResult under REQUEST_GPS_CHECK_PREVIOUS_GUEST.
        // sendGuestButton follows the same pattern.
        if (!startGeoCheck(REQUEST_GPS_CHECK_PREVIOUS_GUEST)) {
            showPreviousGuestActivity();
        }
    }

    private void showPreviousGuestActivity() {
        Intent intent = new Intent(getActivity(), ClubContractorPreviousActivity_.class);
        startActivity(intent);
    }

    @Click
    public void sendGuestButton() {
        if (!startGeoCheck(REQUEST_GPS_CHECK_SEND_GUEST)) {
            sendGuest();
        }
    }

    /**
     * Starts the location check when the club's contractor rule is on, and answers whether it did;
     * onActivityResult then goes on only when in range.
     */
    private boolean startGeoCheck(int requestCode) {
        // Missing parameters, a missing geo rule and a rule that is not geo-referenced all count
        // as no check.
        ClubGeoServer geoContractor = mAccessParameters != null ? mAccessParameters.geoContractor : null;
        if (geoContractor == null || !geoContractor.isGeoReferenced()) {
            return false;
        }
        // Copies the rule's point, range, message and flag into the object the check screen reads
        // from the PARAM_GEO_OBJ extra.
        ClubGeoInfo geoInfo = new ClubGeoInfo(geoContractor.latitude, geoContractor.longitude, geoContractor.range, geoContractor.message, geoContractor.isGeoReferenced());
        Intent intent = new Intent(getActivity(), ClubGeoCheckActivity_.class);
        intent.putExtra("PARAM_GEO_OBJ", geoInfo);
        startActivityForResult(intent, requestCode);
        return true;
    }

    private void sendGuest() {
        // Only a form that passes checkFields is sent. setContractorGuest is run in the background
        // and works from the s-fields that checkFields just filled, not from the views, so
        // cleanFields can clear the views straight after.
        if(checkFields()){
            setContractorGuest();
            cleanFields();
        }
    }

    @Background(id = "setContractorGuest")
    public void setContractorGuest() {
        // Shown at the start and hidden by the last line once the call returns or either catch
        // block has handled its exception.
        showProgressDialog(true);
        try {
            // Form fields for the POST, keyed by the server's field names; IDSocio is added only
            // when member info is available.
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            if (mContext.getMemberInfo(null) != null) {
                params.add("IDSocio", mContext.getMemberInfo(null).idMember);
            }
            params.add("action", serverActionSetContractorAccess);
            params.add("FechaIngreso", sEntryDate);
            params.add("FechaSalida", sExitDate);
            params.add("TipoAutorizacion", sGuestType);
            // The document type goes out as its numeric id in text form, so id 5 becomes "5".
            params.add("TipoDocumento", "" + iDocumentType);
            params.add("NumeroDocumento", sNumDocument);
            params.add("Nombre", sName);
            params.add("Apellido", sLastName);
            params.add("Email", sEmail);
            params.add("Placa", sCar);
            // Comment and SeguridadSocial follow the same club flags as the visible fields.
            // SeguridadSocial is always "S" because checkFields refuses to send while that box is
            // unchecked.
            if(mContext.isAllowCommentsContracts()) {
                params.add("Observaciones", sComment);
            }
            if(mContext.isAllowSecuritySocialCheck()) {
                params.add("SeguridadSocial", "S");
            }
            ClubServerResponse resobj = service.sendPostAction(getActivity(), params);
            // A non-empty server message is shown in a one-button dialog whose handlers do nothing
            // beyond closing it; an empty or missing message shows nothing.
            if(resobj != null) {
                String response = resobj.message;
                if (!TextUtils.isEmpty(response)) {
                    showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() { }
                        @Override
                        public void doButtonNegative() { }
                    });
                }
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Network failures and timeouts show a generic connection error, while a server data
            // error shows the server's own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    /**
     * Resets only the views; the s-fields and iDocumentType keep their last values until the next
     * checkFields or pick overwrites them.
     */
    private void cleanFields() {
        setEntryDate.setText("");
        setExitDate.setText("");
        setDocumentType.setText("");
        setGuestType.setText("");
        name.setText("");
        lastName.setText("");
        numDocument.setText("");
        email.setText("");
        car.setText("");
        comment.setText("");
        checkSocialSecurity.setChecked(false);
    }

    /**
     * Checks in fixed order: entry date, exit date, document type, guest type, name, last name and
     * document number, then the comment and the social-security box when the club enables them. It
     * stops at the first failure, marks that field and focuses it, so at most one error shows at a
     * time. Each step that passes copies its text into the matching s-field. Email and car plate
     * are copied without any check. Returns true only when every required step passed.
     */
    public boolean checkFields() {
        boolean sendForm = true;
        // Clears the mark from an earlier attempt before checking again.
        setEntryDate.setError(null);
        sEntryDate = setEntryDate.getText().toString();
        if (TextUtils.isEmpty(sEntryDate)) {
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
            sendForm = false;
        } else {
            setExitDate.setError(null);
            sExitDate = setExitDate.getText().toString();
            if (TextUtils.isEmpty(sExitDate)) {
                setExitDate.setError(getString(R.string.invalid_field));
                setExitDate.requestFocus();
                sendForm = false;
            } else {
                setDocumentType.setError(null);
                sDocumentType = setDocumentType.getText().toString();
                if (TextUtils.isEmpty(sDocumentType)) {
                    setDocumentType.setError(getString(R.string.invalid_field));
                    setDocumentType.requestFocus();
                    sendForm = false;
                } else {
                    setGuestType.setError(null);
                    sGuestType = setGuestType.getText().toString();
                    if (TextUtils.isEmpty(sGuestType)) {
                        setGuestType.setError(getString(R.string.invalid_field));
                        setGuestType.requestFocus();
                        sendForm = false;
                    } else {
                        sName = name.getText().toString();
                        if (TextUtils.isEmpty(sName)) {
                            name.setError(getString(R.string.invalid_field));
                            name.requestFocus();
                            sendForm = false;
                        } else {
                            sLastName = lastName.getText().toString();
                            if (TextUtils.isEmpty(sLastName)) {
                                lastName.setError(getString(R.string.invalid_field));
                                lastName.requestFocus();
                                sendForm = false;
                            } else {
                                sNumDocument = numDocument.getText().toString();
                                if (TextUtils.isEmpty(sNumDocument)) {
                                    numDocument.setError(getString(R.string.invalid_field));
                                    numDocument.requestFocus();
                                    sendForm = false;
                                } else {
                                    sEmail = email.getText().toString();
                                    sCar = car.getText().toString();
                                    sComment = comment.getText().toString();
                                    if (mContext.isAllowCommentsContracts() && TextUtils.isEmpty(sComment)) {
                                        comment.setError(getString(R.string.invalid_field));
                                        comment.requestFocus();
                                        sendForm = false;
                                    } else {
                                        // The box has no error text, so the failure is shown as a
                                        // dialog naming the club's own label for it.
                                        if (mContext.isAllowSecuritySocialCheck() && !checkSocialSecurity.isChecked()) {
                                            showMessageOneButton("Debe aceptar el campo " +
                                                    mContext.getLabelSecuritySocial(), R.string.dialog_ok, null);
                                            checkSocialSecurity.requestFocus();
                                            sendForm = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return sendForm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
