/*
 * Form screen where the user enters one person's access data (dates, document type, guest type,
 * names, document number, email, car). Depending on the ARG_ACCESS_TYPE_FORM extra, it submits
 * that person as an individual guest, as part of a group, or as a contractor. Dates are picked
 * through showDatePickerDialog callbacks, while document and guest types are chosen in a list
 * activity whose results return through onActivityResult keyed by request code. sendGuest runs
 * checkFields, which also copies the field text into the s* fields, then fills the shared
 * mAccessContext before calling inherited request methods or opening the group composer.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessGuest;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_access_initform)
public class ClubAccessInitFormActivity extends ClubAccessActivity {


    /**
     * Intent extra key holding the form type; its values are the three constants below.
     */
    public static final String ARG_ACCESS_TYPE_FORM = "ARG_ACCESS_TYPE_FORM";
    public static final int ARG_INDIVIDUAL_GUEST = 0;
    public static final int ARG_GROUP_GUEST = 1;
    public static final int ARG_CONTRACTOR = 2;

    @ViewById
    EditViewSFUIDisplayThin name;
    @ViewById
    EditViewSFUIDisplayThin lastName;
    @ViewById
    EditViewSFUIDisplayThin numDocument;
    @ViewById
    EditViewSFUIDisplayThin car;
    @ViewById
    EditViewSFUIDisplayThin email;
    @ViewById
    EditViewSFUIDisplayThin setEntryDate;
    @ViewById
    EditViewSFUIDisplayThin setExitDate;
    @ViewById
    EditViewSFUIDisplayThin setDocumentType;
    @ViewById
    EditViewSFUIDisplayThin setGuestType;
    @ViewById
    CheckBox checkHeadGroup;
    @ViewById
    CheckBox checkSocialSecurity;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ViewGroup memberButtonsHeader;

    @ViewById
    LinearLayout headGroupParent;

    @ViewById
    TextView textViewHead;

    @ViewById
    TextView textLabelGuest;

    /**
     * Snapshots of the form values. checkFields refreshes most of them from the views, while
     * sGuestType and iDocumentType are set only from list-selection results.
     */
    String sEntryDate;
    String sExitDate;
    String sDocumentType;
    String sGuestType;
    String sName;
    String sLastName;
    String sNumDocument;
    String sCar;
    String sEmail;
    /**
     * Server id of the chosen document type, taken from documentTypes at the picked position, not
     * the position itself.
     */
    int iDocumentType;
    /**
     * Request codes are distinct so onActivityResult can tell apart the list and GPS-check
     * results.
     */
    private int REQUEST_DOCUMENT_TYPE = 2;
    private int REQUEST_GUEST_TYPE = 3;
    private int REQUEST_GPS_CHECK_SEND = 4;
    private int REQUEST_GPS_CHECK_PREVIOUS = 5;
    /**
     * -1 means no type was supplied; sendGuest then validates and fills the context but submits
     * nothing.
     */
    int typeForm = -1;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Points the parent's layout and progress fields at this screen's views, so the inherited
        // helpers act on this layout.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        typeForm = getIntent().getIntExtra(ARG_ACCESS_TYPE_FORM, -1);
        // Individual (0) and contractor (2) forms hide the head-of-group controls; group (1) and
        // the default -1 keep them visible.
        if (typeForm == 0 || typeForm == 2) {
            headGroupParent.setVisibility(View.GONE);
            textViewHead.setVisibility(View.GONE);
        }
        if (mContext != null) {
            checkSocialSecurity.setVisibility(mContext.isAllowSecuritySocialCheck() ? View.VISIBLE : View.GONE);
            checkSocialSecurity.setText(mContext.getLabelSecuritySocial());

            // The guest label is shown only when the context provides non-empty text; otherwise it
            // keeps its layout visibility.
            if (!TextUtils.isEmpty(mContext.getLabelGuest())) {
                textLabelGuest.setVisibility(View.VISIBLE);
                textLabelGuest.setText(mContext.getLabelGuest());
            }

        }
        // The "my guests" header is hidden only for users whose type equals "Empleado", ignoring
        // case.
        boolean bShowHeaderMyGuest = true;
        if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
            bShowHeaderMyGuest = false;
        }
        memberButtonsHeader.setVisibility(bShowHeaderMyGuest ? View.VISIBLE : View.GONE);
    }

    @Click
    public void setEntryDate() {
        // The chosen date is formatted, stored and shown in the field. checkFields later re-reads
        // the field text, so the displayed value is what gets sent.
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sEntryDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    @Click(R.id.checkHeadGroup)
    public void checkHeadGroup() {
        // A click toggles the box before this runs, and forcing it back to checked means tapping
        // can never uncheck it.
        checkHeadGroup.setChecked(true);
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

    /**
     * Opens the list of this user's registered guests; it is reachable from the header hidden for
     * "Empleado" users.
     */
    @Click
    public void showMyGuest() {
        Intent intent = new Intent(ClubAccessInitFormActivity.this, ClubAccessMyRegistersActivity_.class);
        startActivity(intent);
    }

    @Click
    public void setDocumentType() {
        // Does nothing unless the access parameters and their document types are loaded. Names are
        // placed in list order, so the position returned later indexes documentTypes directly.
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
            String items[] = new String[mAccessContext.mAccessParameters.documentTypes.size()];
            for (int i = 0; i < mAccessContext.mAccessParameters.documentTypes.size(); i++) {
                items[i] = mAccessContext.mAccessParameters.documentTypes.get(i).name;

            }
            showIntentList(ClubAccessInitFormActivity.this, items, null, REQUEST_DOCUMENT_TYPE);
        }
    }

    @Click
    public void setGuestType() {
        // Same pattern as setDocumentType, but guest types are plain strings and only the chosen
        // text is kept.
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.guestType != null) {
            String items[] = new String[mAccessContext.mAccessParameters.guestType.size()];
            for (int i = 0; i < mAccessContext.mAccessParameters.guestType.size(); i++) {
                items[i] = mAccessContext.mAccessParameters.guestType.get(i);

            }
            showIntentList(ClubAccessInitFormActivity.this, items, null, REQUEST_GUEST_TYPE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the progress indicator for every returning result, before checking whether the
        // result is OK.
        showProgressDialog(false);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_DOCUMENT_TYPE) {
                sDocumentType = data.getStringExtra("VALUES_PARAM");
                setDocumentType.setText(sDocumentType);
                if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
                    // The picked position arrives as a string and is parsed; for example "1"
                    // selects documentTypes.get(1), whose id becomes iDocumentType. A non-numeric
                    // value would throw NumberFormatException.
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    iDocumentType = mAccessContext.mAccessParameters.documentTypes.get(positionSelected).id;
                }
            }

            if (requestCode == REQUEST_GUEST_TYPE) {
                sGuestType = data.getStringExtra("VALUES_PARAM");
                setGuestType.setText(sGuestType);
            }

            if (requestCode == REQUEST_GPS_CHECK_SEND) {
                // A missing PARAM_RESULT counts as out of range, so nothing is sent.
                boolean isInRange = data.getBooleanExtra("PARAM_RESULT", false);
                if (isInRange) {
                    sendGuest();
                }
            }

            // After a successful GPS check, the previous-guests screen opens, just as a direct
            // click on showMyPreviousGuest does.
            if (requestCode == REQUEST_GPS_CHECK_PREVIOUS) {
                boolean isInRange = data.getBooleanExtra("PARAM_RESULT", false);
                if (isInRange) {
                    showPreviousGuest();
                }
            }
        }
    }

    /**
     * Asks whether to register more individual guests. Positive submits with false and clears the
     * form for another entry; negative submits with true.
     */
    public void showIndividualConfirmDialog() {

        showMessageTwoButton(getString(R.string.access_more_individual_dialog),
                R.string.access_more_guest_dialog_ok, R.string.access_more_guest_dialog_cancel,
                new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        setAccessGuest(false);
                        cleanFields();
                    }

                    @Override
                    public void doButtonNegative() {
                        setAccessGuest(true);
                    }
                });
    }

    /**
     * Resets every input and sGuestType. iDocumentType keeps its last id, but clearing the
     * document-type text forces a new pick before the next send passes checkFields.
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
        checkSocialSecurity.setChecked(false);
        sGuestType = "";
    }

    @Click
    public void sendGuestButton() {
        sendGuest();
    }

    @Click
    public void showMyPreviousGuest() {
        showPreviousGuest();
    }

    private void showPreviousGuest() {
        Intent intent = new Intent(ClubAccessInitFormActivity.this, ClubAccessPreviousGuestActivity_.class);
        // Forwards the current form type so the previous-guests screen knows which kind of access
        // it is working with.
        intent.putExtra(ARG_ACCESS_TYPE_FORM, typeForm);
        startActivity(intent);
    }

    private void sendGuest() {
        // Nothing is changed in mAccessContext unless every required field passes.
        if (checkFields()) {

            if (mAccessContext != null) {
                // The context's guest data is cleared before filling, so each submission starts
                // with only the guest added below.
                mAccessContext.cleanAccessGuest();
            }
            mAccessContext.sEntryDate = sEntryDate;
            mAccessContext.sExitDate = sExitDate;
            // The social security flag is sent as "S" when checked and "N" otherwise.
            mAccessContext.checkSecuritySocial = checkSocialSecurity.isChecked() ? "S" : "N";
            if (typeForm != -1) {

                if (typeForm == ARG_INDIVIDUAL_GUEST) {
                    mAccessContext.addGuest(new ClubAccessGuest("", sName, sLastName, sNumDocument, sCar, null, iDocumentType, sEmail, sGuestType));
                    showIndividualConfirmDialog();
                }

                if (typeForm == ARG_GROUP_GUEST) {
                    // A checked head-of-group box stores this person as the group header and opens
                    // the group composer for the other members. Otherwise the single guest is
                    // submitted right away with true.
                    if (checkHeadGroup.isChecked()) {
                        mAccessContext.addHeaderGroupGuest(new ClubAccessGuest("", sName, sLastName, sNumDocument, sCar, null, iDocumentType, sEmail, sGuestType));
                        Intent intent = new Intent(ClubAccessInitFormActivity.this, ClubAccessGroupComposerActivity_.class);
                        startActivity(intent);
                    } else {
                        mAccessContext.addGuest(new ClubAccessGuest("", sName, sLastName, sNumDocument, sCar, null, iDocumentType, sEmail, sGuestType));
                        setAccessGuest(true);
                    }

                }

                // Contractors go through the parent's contractor request instead of
                // setAccessGuest.
                if (typeForm == ARG_CONTRACTOR) {
                    mAccessContext.addGuest(new ClubAccessGuest("", sName, sLastName, sNumDocument, sCar, null, iDocumentType, sEmail, sGuestType));
                    setContractorGuest();
                }
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking that field with
     * an error and focusing it. For example, an empty exit date returns false before sName and the
     * later fields are refreshed. Email and car are optional and are only copied.
     */
    public boolean checkFields() {
        setEntryDate.setError(null);
        sEntryDate = setEntryDate.getText().toString();
        if (TextUtils.isEmpty(sEntryDate)) {
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
            return false;
        }

        setExitDate.setError(null);
        sExitDate = setExitDate.getText().toString();
        if (TextUtils.isEmpty(sExitDate)) {
            setExitDate.setError(getString(R.string.invalid_field));
            setExitDate.requestFocus();
            return false;
        }

        setDocumentType.setError(null);
        sDocumentType = setDocumentType.getText().toString();
        if (TextUtils.isEmpty(sDocumentType)) {
            setDocumentType.setError(getString(R.string.invalid_field));
            setDocumentType.requestFocus();
            return false;
        }

        setGuestType.setError(null);
        // The guest type is checked through sGuestType rather than the field text; both are set
        // together on selection and cleared together in cleanFields.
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

        // The social security box must be checked only when the club enables that check, which is
        // also when init shows it.
        if (mContext.isAllowSecuritySocialCheck() && !checkSocialSecurity.isChecked()) {
            showMessageOneButton("Debe aceptar el campo " + mContext.getLabelSecuritySocial(), R.string.dialog_ok, null);
            checkSocialSecurity.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
