/*
 * Lets a staff member start a guest access check in three ways: by typing a document number, by
 * scanning a code, or by picking a member to invite a group. Typed input goes through checkFields
 * and scanned input goes through calculateDocument. Both end in sendVerifyDocument, whose body
 * calls goAccessActivity. That method clears the input and opens the guest access screen with the
 * value held in sDocument. Picking a member opens the group guest screen instead.
 */
package clubs.zerotwo.com.payarboleda.employees.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.qr.ClubQRActivity;
import clubs.zerotwo.com.payarboleda.employees.activities.ClubSimpleMemberFilterActivity_;
import clubs.zerotwo.com.payarboleda.employees.activities.access.ClubDocumentAccessGuestActivity_;
import clubs.zerotwo.com.payarboleda.employees.activities.access.ClubGroupGuestActivity_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubBaseFragment;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;

import com.google.android.gms.vision.barcode.Barcode;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;

@SuppressWarnings("unused")
@EFragment(R.layout.fragment_check_document_access)
public class ClubDocumentAccessFragment extends ClubBaseFragment {


    @ViewById
    EditText documentUser;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    Button guestButton;


    @ViewById
    ImageView logoClub;


    ClubServerResponse response;
    /**
     * sDocument holds the document last read from the field or from a scan. goAccessActivity reads
     * it when the background task runs, so it must be set before sendVerifyDocument is called.
     */
    String sDocument, sHour;
    /**
     * These request codes let onActivityResult tell which launched screen has returned a result.
     */
    private static final int SHOW_CAMERA = 100, SHOW_FILTER_MEMBER = 200;


    public ClubDocumentAccessFragment() {
    }

    /**
     * Returns the subclass rather than this class, because only the subclass binds the views,
     * click handlers and background task. The argument Bundle is empty.
     */
    public static ClubDocumentAccessFragment_ newInstance() {
        ClubDocumentAccessFragment_ fragment = new ClubDocumentAccessFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Hands the bound views to the ClubBaseFragment fields before setupClubInfo is called.
        parentClubLayout=parentLayout;
        mProgressView=mServiceProgressView;
        parentClubLogo=logoClub;
        setupClubInfo();
        // The guest button is shown only when mContext exists and allows guest invitations. With
        // no mContext it is hidden.
        guestButton.setVisibility(mContext != null && mContext.isLetGuestInvitation() ? View.VISIBLE : View.GONE);

    }

    /**
     * The subclass fills these strings from resources in init_, before onCreate continues.
     */
    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.action_set_entry_guest)
    String serverSetEntryGuest;
    @StringRes(R.string.action_set_exit_guest)
    String serverSetExitGuest;


    @Bean
    ClubServiceClient service;

    @Click
    public void sendButton() {
        // An empty field stops here with an error shown on the field, so no background task
        // starts.
        if (checkFields()) {
            sendVerifyDocument();
        }
    }

    @Click
    public void guestButton() {
        Intent intent = new Intent(getActivity(), ClubSimpleMemberFilterActivity_.class);
        // The member picker's result arrives in onActivityResult under SHOW_FILTER_MEMBER.
        startActivityForResult(intent, SHOW_FILTER_MEMBER);

    }


    @Click
    public void takePhoto() {
        Intent intent = new Intent(getActivity(), ClubQRActivity.class);
        // The scan result comes back under SHOW_CAMERA with the code text and its format.
        startActivityForResult(intent, SHOW_CAMERA);
    }


    public boolean checkFields() {

        boolean checked = true;
        // Clears any earlier error first, so a valid retry shows none.
        documentUser.setError(null);
        // Stores the text in sDocument as a side effect. Only a length of zero is rejected, so a
        // single space passes and is sent on as the document.
        sDocument = documentUser.getText().toString();
        if (TextUtils.isEmpty(sDocument)) {
            documentUser.setError(getString(R.string.invalid_field));
            documentUser.requestFocus();
            checked = false;
        }

        return checked;
    }


    /**
     * The subclass overrides this method to queue the body on a background task with this id,
     * which onStop and onDestroy cancel.
     */
    @Background(id = "sendVerifyDocument")
    public void sendVerifyDocument() {
        goAccessActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels tasks with that id and interrupts a running one, because the flag is true.
        BackgroundExecutor.cancelAll("sendVerifyDocument", true);
        System.out.print("Destroy");

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels as well, so leaving the screen before a queued check runs drops that
        // check.
        BackgroundExecutor.cancelAll("sendVerifyDocument", true);
        System.out.print("Stop");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity activity = getActivity();
        // Any other result code, such as a cancelled screen, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SHOW_CAMERA) {
                // A missing format reads as 0. That is not Barcode.PDF417, so the whole text is
                // used as the document.
                int format = data.getIntExtra("VALUES_FORMAT", 0);
                calculateDocument(data.getStringExtra("VALUES_PARAM_DISPLAY_VALUE"), format);
            }

            if (requestCode == SHOW_FILTER_MEMBER) {
                ClubMember member = data.getParcelableExtra("REQUEST_FIELD_EXTRA");
                // A missing member or an empty id means no screen opens.
                if (member != null && !TextUtils.isEmpty(member.idMember)) {
                    Intent intent = new Intent(getActivity(), ClubGroupGuestActivity_.class);
                    intent.putExtra("ARG_ACCESS_ID_MEMBER", member.idMember);
                    // With CLEAR_TOP, any screens stacked above an existing instance of the group
                    // screen are removed rather than a new copy being piled on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void calculateDocument(String barCode, int format) {
        // Null or empty scan text is ignored.
        if (!TextUtils.isEmpty(barCode)) {
            // PDF417: barcode format whose document number sits at positions 48-58
            if (format == Barcode.PDF417) {
                // Shorter codes hold no document, so nothing is verified. For a 60-character code,
                // characters 48 to 57 give a 10-character document.
                if (barCode.length() >= 58) {
                    sDocument = barCode.substring(48, 58);
                    documentUser.setText(sDocument);
                    sendVerifyDocument();
                }

            } else {
                // Any format other than PDF417 uses the full scanned text as the document.
                sDocument = barCode;
                documentUser.setText(barCode);
                sendVerifyDocument();
            }
        }

    }


    private void goAccessActivity() {
        // Hides the base progress view. The subclass's override posts this call to the UI thread.
        showProgressDialog(false);
        // This runs on a background thread, so the field is cleared on the UI thread.
        documentUser.post(new Runnable() {
            @Override
            public void run() {
                documentUser.setText("");
            }
        });
        Intent intent = new Intent(getActivity(), ClubDocumentAccessGuestActivity_.class);
        // The document is sent under the key "PARAM DOCUMENT", spelled with a space.
        intent.putExtra("PARAM DOCUMENT", sDocument);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


}
