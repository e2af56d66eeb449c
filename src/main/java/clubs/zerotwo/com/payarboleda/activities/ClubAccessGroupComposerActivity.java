/*
 * Form for building a group of access guests. The user picks entry and exit dates and fills in
 * name, last name and e-mail, plus document type and number unless the guest is a minor; each
 * guest is then added to the access context taken from the application. init() binds the parent's
 * layout fields, prefills the dates and the child checkbox text from that context, and draws the
 * current guest list. addGuestButton validates with checkFields, builds a ClubAccessGuest, clears
 * the form and redraws; each child row's remove button takes a guest out and redraws. Document and
 * guest type come back from a list screen through onActivityResult, and confirmGuest submits
 * through setAccessGuest.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessGuest;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_access_composer)
public class ClubAccessGroupComposerActivity extends ClubAccessActivity {

    /**
     * Latest form values; checkFields refreshes the typed ones from the views, while the dates and
     * types come from the pickers and results.
     */
    String sName;
    String sLastName;
    String sNumDocument;
    String sDocumentType;
    String sEmail;
    String sGuestType;
    String sEntryDate;
    String sExitDate;
    /**
     * Id of the chosen document type, looked up by list position; it stays 0 until a type is
     * picked and cleanForm does not reset it.
     */
    int iDocumentType;
    /**
     * Null until the checkbox handler first runs, which cleanForm also triggers, so a guest added
     * before any toggle carries null.
     */
    private String isMinorAge;

    /**
     * Request codes that onActivityResult uses to tell the two list pickers apart.
     */
    private int REQUEST_DOCUMENT_TYPE = 2;
    private int REQUEST_GUEST_TYPE = 3;

    int typeForm = -1;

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
    EditViewSFUIDisplayThin name;
    @ViewById
    EditViewSFUIDisplayThin lastName;
    @ViewById
    EditViewSFUIDisplayThin numDocument;
    @ViewById
    EditViewSFUIDisplayThin email;
    @ViewById
    TextView checkChildText;
    @ViewById
    CheckBox checkChild;
    @ViewById
    LinearLayout childLayout;
    @ViewById
    LinearLayout parentGuest;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Passes the bound views to the parent's fields so its layout and progress helpers act on
        // this screen.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        // Without an application or an access context, nothing is prefilled and no guest list is
        // drawn.
        if (application != null) {
            mAccessContext = application.getAccessContext();
            if (mAccessContext != null) {
                setInfoAccessGuest();
            }
        }

    }

    @Click(R.id.checkChild)
    public void checkChild() {
        // Checked means a minor: childLayout is hidden and checkFields skips document type and
        // number.
        childLayout.setVisibility(checkChild.isChecked() ? View.GONE : View.VISIBLE);
        // "S" marks the guest as a minor, "N" as an adult
        isMinorAge = checkChild.isChecked() ? "S" : "N";
    }

    private void setInfoAccessGuest() {
        // Dates already stored in the context are restored, so the group keeps the range entered
        // for earlier guests.
        if (!TextUtils.isEmpty(mAccessContext.sEntryDate)) {
            sEntryDate = mAccessContext.sEntryDate;
            setEntryDate.setText(mAccessContext.sEntryDate);
        }
        if (!TextUtils.isEmpty(mAccessContext.sExitDate)) {
            sExitDate = mAccessContext.sExitDate;
            setExitDate.setText(mAccessContext.sExitDate);
        }

        if (mAccessContext.mAccessParameters != null && !TextUtils.isEmpty(mAccessContext.mAccessParameters.childText)) {
            checkChildText.setText(mAccessContext.mAccessParameters.childText);
        }
        repaintGuestLayout();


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
        // Does nothing until document types are loaded; values keeps the list order, so the
        // returned position indexes straight back into documentTypes.
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
            String[] values = new String[mAccessContext.mAccessParameters.documentTypes.size()];
            for (int i = 0; i < mAccessContext.mAccessParameters.documentTypes.size(); i++) {
                values[i] = mAccessContext.mAccessParameters.documentTypes.get(i).name;
            }
            showIntentList(this, values, null, REQUEST_DOCUMENT_TYPE);
        }
    }

    @Click
    public void setGuestType() {
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.guestType != null) {
            // guestType is already a list of strings and is used directly as the choices.
            String[] values = mAccessContext.mAccessParameters.guestType.toArray(new String[0]);
            showIntentList(this, values, null, REQUEST_GUEST_TYPE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the progress indicator for every result, including a cancelled one.
        showProgressDialog(false);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_DOCUMENT_TYPE) {
                sDocumentType = data.getStringExtra("VALUES_PARAM");
                setDocumentType.setText(sDocumentType);
                if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
                    // The picker returns the position as a string; for example "1" selects
                    // documentTypes.get(1), and that entry's id is stored.
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    iDocumentType = mAccessContext.mAccessParameters.documentTypes.get(positionSelected).id;
                }
            }
            if (requestCode == REQUEST_GUEST_TYPE) {
                // Only the text is kept for guest type; no view on this screen shows it.
                sGuestType = data.getStringExtra("VALUES_PARAM");
            }

        }
    }

    @Click
    public void addGuestButton() {
        if(checkFields()){

            // The dates are written back on every add, so the range last entered applies to the
            // whole group.
            mAccessContext.sEntryDate = sEntryDate;
            mAccessContext.sExitDate = sExitDate;

            // Empty strings and null fill the constructor arguments this form does not collect.
            ClubAccessGuest guest = new ClubAccessGuest("", sName, sLastName, sNumDocument, "", null, iDocumentType, sEmail, sGuestType);
            guest.isMinorAge = isMinorAge;

            mAccessContext.addGuest(guest);

            // The dates are kept through the reset, so the next guest reuses them.
            cleanForm();
            repaintGuestLayout();
        }
    }

    private void cleanForm() {
        setDocumentType.setText("");
        sDocumentType="";

        name.setText("");
        sName="";

        lastName.setText("");
        sLastName="";

        numDocument.setText("");
        sNumDocument="";

        email.setText("");
        sEmail="";

        checkChild.setChecked(false);
        // Running the click handler after unchecking shows childLayout again and sets the flag to
        // "N".
        checkChild();


    }

    @Click
    public void confirmGuest() {
        // true asks setAccessGuest to finish the activity once it is done; the subclass runs that
        // call in the background.
        setAccessGuest(true);
    }


    @UiThread
    public void repaintGuestLayout() {
        if(parentGuest != null){
            parentGuest.removeAllViews();
        }
        LayoutInflater inflater = getLayoutInflater();
        if (inflater != null && mAccessContext!= null && mAccessContext.getAccessGuest() != null) {
            for (final ClubAccessGuest guest : mAccessContext.getAccessGuest()) {
                if(guest != null ) {
                    // A header guest ("S") draws its own row and then its familyGroup members as
                    // child rows; any other guest is drawn as a child row.
                    if (guest.isHeader.equals("S")) {
                        parentGuest.addView(getHeaderView(guest));
                        if (guest.familyGroup != null) {
                            for (final ClubAccessGuest guestChild : guest.familyGroup) {
                                parentGuest.addView(getChildView(guestChild));
                            }
                        }
                    } else {
                        parentGuest.addView(getChildView(guest));
                    }
                }
            }
        }

    }

    private View getHeaderView(ClubAccessGuest guest) {
        // Inflated without a parent, so the row's root layout params take effect only when
        // parentGuest adds it.
        RelativeLayout mChild = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_access_composer_group_header_cell, null);
        setColor(mChild);
        TextViewSFUIDisplayThin nameText = (TextViewSFUIDisplayThin) mChild.findViewById(R.id.title1);
        nameText.setText(guest.name);

        return mChild;
    }

    private View getChildView(final ClubAccessGuest guest) {
        RelativeLayout mChild = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_access_composer_group_child_cell, null);
        setColor(mChild);
        TextViewSFUIDisplayThin nameText = (TextViewSFUIDisplayThin) mChild.findViewById(R.id.title1);
        nameText.setText(guest.name);

        mChild.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Removes the guest from the context, then redraws so the list matches; header
                // rows get no remove button.
                mAccessContext.removeGuest(guest);
                repaintGuestLayout();
            }
        });

        return mChild;
    }


    /**
     * Checks the fields in screen order and stops at the first failure, setting an error on that
     * field and focusing it; e-mail is read but never required.
     */
    public boolean checkFields(){
        setEntryDate.setError(null);
        if(TextUtils.isEmpty(sEntryDate)){
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
            return false;
        }

        setExitDate.setError(null);
        if(TextUtils.isEmpty(sExitDate)){
            setExitDate.setError(getString(R.string.invalid_field));
            setExitDate.requestFocus();
            return false;
        }

        sName = name.getText().toString();
        if(TextUtils.isEmpty(sName)){
            name.setError(getString(R.string.invalid_field));
            name.requestFocus();
            return false;
        }

        sLastName = lastName.getText().toString();
        if(TextUtils.isEmpty(sLastName)){
            lastName.setError(getString(R.string.invalid_field));
            lastName.requestFocus();
            return false;
        }

        sEmail = email.getText().toString();

        // Document type and number are required only when the guest is not marked as a minor.
        if(!checkChild.isChecked()){

            setDocumentType.setError(null);
            if(TextUtils.isEmpty(sDocumentType)){
                setDocumentType.setError(getString(R.string.invalid_field));
                setDocumentType.requestFocus();
                return false;
            }

            sNumDocument = numDocument.getText().toString();
            if(TextUtils.isEmpty(sNumDocument)){
                numDocument.setError(getString(R.string.invalid_field));
                numDocument.requestFocus();
                return false;
            }

        }

        return true;
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
