/*
 * Records the handover of one piece of mail. The mail item, house name and member id arrive as
 * intent extras, are shown in two labels, and are saved and restored with the instance state. The
 * user picks a delivery date and hour and fills a recipient name, either typed or taken from a
 * member search started for result. send validates through checkFields, asks for confirmation, and
 * only then runs setMailData on a background thread, which posts the form through
 * ClubServiceClient. On success it clears the form, and confirming the server message returns
 * RESULT_OK and finishes.
 */
package clubs.zerotwo.com.payarboleda.activities.mail;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.employees.activities.ClubSimpleMemberFilterActivity_;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailData;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_mail_delivery)
public class ClubMailDeliveryFormActivity extends ClubesActivity {

    /**
     * Intent extra keys, reused as Bundle keys when the values are saved and restored.
     */
    public static final String PARAM_MAIL = "PARAM_MAIL";
    public static final String PARAM_HOUSE_NAME = "PARAM_HOUSE_NAME";
    public static final String PARAM_ID_MEMBER = "PARAM_ID_MEMBER";

    /**
     * Request code that onActivityResult matches to recognise the member search result.
     */
    private static final int SHOW_FILTER_MEMBER = 200;

    ClubMailData mailData;
    String idMember;
    String houseName;

    /**
     * sEntryDate and sHour are set only by the pickers. sName is copied from the name field during
     * validation. All three are posted by setMailData.
     */
    String sEntryDate;
    String sHour;
    String sName;

    @ViewById
    View mServiceProgressView;

    @ViewById
    TextView textView;

    @ViewById
    TextView textDelivery;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    Button setEntryDate;

    @ViewById
    Button setHour;

    @ViewById
    EditViewSFUIDisplayThin name;

    @StringRes(R.string.action_set_mail_user)
    String serverActionSetMail;

    @StringRes(R.string.server_key)
    String serverKey;

    @Bean
    ClubServiceClient service;

    @AfterViews
    protected void init() {

        parentClubLayout=parentLayout;
        mProgressView =mServiceProgressView;
        setupClubInfo(true, null);

        // PARAM_MAIL must be supplied, because mailData.name and mailData.destiny are dereferenced
        // just below.
        mailData = getIntent().getParcelableExtra(PARAM_MAIL);
        houseName = getIntent().getStringExtra(PARAM_HOUSE_NAME);
        idMember = getIntent().getStringExtra(PARAM_ID_MEMBER);

        // mail_number_desc takes two arguments, the house name and then the mail name. delivery_to
        // takes only the destination.
        String data = String.format(getString(R.string.mail_number_desc), houseName, mailData.name);
        textView.setText(data);
        String delivery = String.format(getString(R.string.delivery_to), mailData.destiny);
        textDelivery.setText(delivery);

    }

    @Click
    public void setEntryDate() {

        // The date is kept in sEntryDate as well as shown on the button, because checkFields tests
        // the string, not the button label.
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int mYear, int mMonth, int mDay) {

                sEntryDate = getStringDateFormat(mYear, mMonth, mDay);
                setEntryDate.setText(sEntryDate);

            }
        });
    }

    /**
     * The chosen member comes back with SHOW_FILTER_MEMBER and fills the name in onActivityResult.
     */
    @Click
    public void deliveryTo() {

        Intent intent = new Intent(this, ClubSimpleMemberFilterActivity_.class);

        startActivityForResult(intent, SHOW_FILTER_MEMBER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must hold, so a cancelled search or any other request code leaves the
        // name unchanged.
        if (resultCode == RESULT_OK && requestCode == SHOW_FILTER_MEMBER) {

            ClubMember member = data.getParcelableExtra("REQUEST_FIELD_EXTRA");

            if (member != null && !TextUtils.isEmpty(member.idMember)) {

                // Only the display name is copied. The IDSocio sent to the server still comes from
                // the PARAM_ID_MEMBER extra, not from this member.
                name.setText(member.memberName);
            }
        }
    }

    @Click
    public void setHour() {

        // As with the date, the hour string is kept in sHour for checkFields and setMailData.
        showHourPickerDialog(new TimeDialogFragmentListener() {
            @Override
            public void onHourSelected(int mHour, int mMinute) {

                sHour = getStringHourFormat(mHour, mMinute);
                setHour.setText(sHour);
            }
        });
    }

    /**
     * Resets the pickers to their placeholder labels and clears the stored strings, so checkFields
     * fails until new values are picked. Called from the background setMailData, so it runs on the
     * UI thread.
     */
    @UiThread
    public void cleanFields() {

        setEntryDate.setText(getString(R.string.receive_date));
        setHour.setText(getString(R.string.hour));
        name.setText("");
        sEntryDate = "";
        sHour = "";

    }

    @Click
    public void send() {

        // Validation runs before the confirmation dialog, so the dialog appears only when date,
        // hour and name are all set. setMailData starts only from its positive button.
        if (checkFields()) {

            showMessageTwoButton(getString(R.string.confirm_mail_delivery), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {

                    setMailData();
                }

                @Override
                public void doButtonNegative() {

                }
            });

        }
    }

    /**
     * Checks date, hour and name in that fixed order and stops at the first empty one, marking
     * just that view with an error and focusing it. For example, with a date but no hour, only
     * setHour gets the error and the name field is not even read. Returns true only when all three
     * are present.
     */
    public boolean checkFields() {

        boolean fieldsOk = false;

        setEntryDate.setError(null);

        if (TextUtils.isEmpty(sEntryDate)) {

            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();

        } else {

            setHour.setError(null);

            if (TextUtils.isEmpty(sHour)) {

                setHour.setError(getString(R.string.invalid_field));
                setHour.requestFocus();

            } else {

                name.setError(null);
                // sName is captured here, so the posted name is the text at validation time.
                sName = name.getText().toString();
                if (TextUtils.isEmpty(sName)) {

                    name.setError(getString(R.string.invalid_field));
                    name.requestFocus();

                } else {

                    fieldsOk = true;

                }


            }

        }

        return fieldsOk;
    }

    /**
     * Runs off the UI thread under the id "setMailData". It sends one POST combining the logged-in
     * member id, the member and mail ids from the intent, and the three validated values.
     */
    @Background(id = "setMailData")
    public void setMailData() {

        showProgressDialog(true);

        try {

            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("action", serverActionSetMail);
            params.add("IDUsuario", mContext.getMemberInfo(null).idMember);
            params.add("IDSocio", idMember);

            params.add("IDCorrespondencia", mailData.id);

            params.add("EntregadoA", sName);
            params.add("FechaEntrega", sEntryDate);
            params.add("HoraEntrega", sHour);

            // sendPostAction can throw the network, timeout and server-data exceptions caught
            // below. Each of them becomes an error dialog instead of a result.
            ClubServerResponse resp = service.sendPostAction(this, params);

            if (resp.status) {

                cleanFields();
                showMessageOneButton(resp.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {

                        // Sends the launching intent back with RESULT_OK to the activity that
                        // started this one, then closes the form.
                        Intent returnIntent = getIntent();
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });

            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException sEx) {
            showDialogResponse(sEx.getMessage());
        }

        // Reached after success and after each caught exception, so the indicator shown at the
        // start is hidden in those cases.
        showProgressDialog(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stores the three intent-derived values under the same keys that onRestoreInstanceState reads
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {

        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        savedInstanceState.putParcelable(PARAM_MAIL, mailData);
        savedInstanceState.putString(PARAM_HOUSE_NAME, houseName);
        savedInstanceState.putString(PARAM_ID_MEMBER, idMember);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mailData = savedInstanceState.getParcelable(PARAM_MAIL);
        houseName = savedInstanceState.getString(PARAM_HOUSE_NAME);
        idMember = savedInstanceState.getString(PARAM_ID_MEMBER);
    }
}
