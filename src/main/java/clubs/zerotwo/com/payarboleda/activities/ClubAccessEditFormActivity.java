/*
 * Edit form for the one guest placed in mAccessContext.mGuestEdit. init fills the views from that
 * guest, and the date and list pickers update the views. sendGuestButton writes the view values
 * back onto the same guest object and finishes with RESULT_OK, so the caller sees the edits
 * without any data in the result intent. Document type and guest type are picked through
 * showIntentList, whose results come back to onActivityResult under request codes 2 and 3. The
 * social security box is shown, and required on send, only when the club context allows it.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessDocumentType;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessGuest;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_access_edit_form)
public class ClubAccessEditFormActivity extends ClubAccessActivity {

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
    CheckBox checkSocialSecurity;

    @ViewById
    View mServiceProgressView;

    /**
     * sDocumentType and sGuestType hold the text picked from the lists; the dates come from the
     * pickers.
     */
    String sEntryDate, sExitDate, sDocumentType, sGuestType, sName, sLastName, sNumDocument, sEmail, sCar;

    /**
     * Id of the picked document type, looked up by its list position.
     */
    int iDocumentType;

    /**
     * Request codes that route showIntentList results in onActivityResult.
     */
    private int REQUEST_DOCUMENT_TYPE = 2;
    private int REQUEST_GUEST_TYPE = 3;

    public static final String ARG_ACCESS_TYPE_FORM = "ARG_ACCESS_TYPE_FORM";
    public static final int ARG_INDIVIDUAL_GUEST = 0;
    public static final int ARG_GROUP_GUEST = 1;
    public static final int ARG_CONTRACTOR = 2;
    int typeForm = -1;

    ClubAccessGuest mGuest;

    @Override
    @AfterViews
    protected void init() {
        super.init();

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        if (mAccessContext != null) {
            // This is the caller's own object, not a copy made here. If it is null, the views stay
            // empty and nothing is written back on send.
            mGuest = mAccessContext.mGuestEdit;
        }

        if (mContext != null) {
            // The box's visibility and label come from the club context; with no context, the box
            // keeps its layout defaults.
            checkSocialSecurity.setVisibility(mContext.isAllowSecuritySocialCheck() ? View.VISIBLE : View.GONE);
            checkSocialSecurity.setText(mContext.getLabelSecuritySocial());
        }

        setUpInfoGuest();
    }

    @UiThread
    public void setUpInfoGuest() {
        if (mGuest != null) {
            // Each view is overwritten only for non-empty values.
            if (!TextUtils.isEmpty(mGuest.entryDate))
                setEntryDate.setText(mGuest.entryDate);

            if (!TextUtils.isEmpty(mGuest.exitDate))
                setExitDate.setText(mGuest.exitDate);

            // Only the first document type is shown. An empty list shows nothing.
            if (mGuest.documentType != null && !mGuest.documentType.isEmpty() && mGuest.documentType.get(0) != null)
                setDocumentType.setText(mGuest.documentType.get(0).name);

            if (!TextUtils.isEmpty(mGuest.guestType))
                setGuestType.setText(mGuest.guestType);

            if (!TextUtils.isEmpty(mGuest.name))
                name.setText(mGuest.name);

            if (!TextUtils.isEmpty(mGuest.lastName))
                lastName.setText(mGuest.lastName);

            if (!TextUtils.isEmpty(mGuest.documentNum))
                numDocument.setText(mGuest.documentNum);

            if (!TextUtils.isEmpty(mGuest.email))
                email.setText(mGuest.email);

            if (!TextUtils.isEmpty(mGuest.car))
                car.setText(mGuest.car);

            // The box is shown checked on load only when the guest's stored value is "S".
            checkSocialSecurity.setChecked("S".equals(mGuest.isCheckedSocialSecurity));
        }
    }

    @Click
    public void setEntryDate() {
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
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
    public void setDocumentType() {

        // values[i] is the name at index i, so the position returned in the result maps straight
        // back to documentTypes.
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {

            String values[] = new String[mAccessContext.mAccessParameters.documentTypes.size()];

            for (int i = 0; i < mAccessContext.mAccessParameters.documentTypes.size(); i++)
                values[i] = mAccessContext.mAccessParameters.documentTypes.get(i).name;

            showIntentList(this, values, null, REQUEST_DOCUMENT_TYPE);
        }
    }

    @Click
    public void setGuestType() {
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.guestType != null) {

            // Guest types are plain strings and are listed as given.
            String values[] = new String[mAccessContext.mAccessParameters.guestType.size()];

            for (int i = 0; i < mAccessContext.mAccessParameters.guestType.size(); i++)
                values[i] = (mAccessContext.mAccessParameters.guestType.get(i));

            showIntentList(this, values, null, REQUEST_GUEST_TYPE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hides the progress dialog for any result, including a cancelled pick.
        showProgressDialog(false);

        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_DOCUMENT_TYPE) {

                // "VALUES_PARAM" carries the picked text and "PARAM_ID_FOR_RESULT" its position as
                // a string; picking the third name gives "2", which selects documentTypes.get(2)
                // and its id.
                sDocumentType = data.getStringExtra("VALUES_PARAM");
                setDocumentType.setText(sDocumentType);

                if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    iDocumentType = mAccessContext.mAccessParameters.documentTypes.get(positionSelected).id;

                    // Replaces the guest's document type list with a single entry built from the
                    // picked id and name. This is how the document type reaches the guest, since
                    // sendGuestButton does not read that view.
                    ClubAccessDocumentType dc = new ClubAccessDocumentType(iDocumentType, sDocumentType);
                    List<ClubAccessDocumentType> dcsd = new ArrayList<>();
                    dcsd.add(dc);

                    mGuest.documentType = dcsd;
                }
            }

            if (requestCode == REQUEST_GUEST_TYPE) {
                // The guest type only updates the view here; it reaches the guest when
                // sendGuestButton copies the view text.
                sGuestType = data.getStringExtra("VALUES_PARAM");
                setGuestType.setText(sGuestType);
            }
        }
    }

    @Click
    public void sendGuestButton() {

        // When the club allows the check, the box must be ticked; otherwise a message built from
        // the club's label is shown and nothing is saved.
        if (mContext.isAllowSecuritySocialCheck() && !checkSocialSecurity.isChecked()) {
            showMessageOneButton("Debe aceptar el campo " + mContext.getLabelSecuritySocial(), R.string.dialog_ok, null);
            checkSocialSecurity.requestFocus();
        } else {

            if (mGuest != null) {
                // Every field is copied even when empty, so clearing a view clears that value on
                // the guest.
                mGuest.entryDate = setEntryDate.getText().toString();
                mGuest.exitDate = setExitDate.getText().toString();
                mGuest.guestType = setGuestType.getText().toString();
                mGuest.name = name.getText().toString();
                mGuest.lastName = lastName.getText().toString();
                mGuest.documentNum = numDocument.getText().toString();
                mGuest.email = email.getText().toString();
                mGuest.car = car.getText().toString();
                // Stored as "S" or "N", matching the "S" test used when the form loads.
                mGuest.isCheckedSocialSecurity = checkSocialSecurity.isChecked() ? "S" : "N";
            }

            if (mAccessContext != null) {
                // init reads this slot, so clearing it keeps a later form from opening on this
                // guest.
                mAccessContext.mGuestEdit = null;
            }

            // The launching intent goes back as the result; the shown caller checks only the
            // result code.
            Intent returnIntent = getIntent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * This check tests the fields set by the date pickers, not the view text, so a date that was
     * only prefilled from the guest counts as empty.
     */
    public boolean checkFields() {

        boolean isOk = false;

        setEntryDate.setError(null);

        if (TextUtils.isEmpty(sEntryDate)) {
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
        } else {

            setExitDate.setError(null);

            if (TextUtils.isEmpty(sExitDate)) {
                setExitDate.setError(getString(R.string.invalid_field));
                setExitDate.requestFocus();
            } else {
                isOk = true;
            }
        }
        return isOk;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
