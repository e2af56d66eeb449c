/*
 * Registers incoming mail. A ClubMailConfig from the launching intent decides whether the
 * receive-all checkbox appears and titles the member search. The user picks a date, an hour and a
 * mail type, and unless receive-all is checked also fills a name, a house number and a recipient
 * chosen from the member search. The type list is fetched in the background on the first
 * setMailType tap, shown through showIntentList, and its choice comes back through
 * onActivityResult. send validates with checkFields and confirms. setMailData then posts in the
 * background, and on success the form is cleared for the next entry rather than closed.
 */
package clubs.zerotwo.com.payarboleda.activities.mail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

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
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailConfig;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailType;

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
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_mail_receive)
public class ClubMailReceiveFormActivity extends ClubesActivity {

    /**
     * Key for the ClubMailConfig extra, reused as the Bundle key when saving and restoring state.
     */
    public static final String PARAM_EXTRA_MAIL_CONFIG = "PARAM_EXTRA_MAIL_CONFIG";

    /**
     * Request codes for the mail type list and the member search. They differ so onActivityResult
     * can route each result.
     */
    private int REQUEST_MAIL_TYPE = 2;
    private static final int SHOW_FILTER_MEMBER = 200;

    /**
     * memberDelivery holds the member picked in the search and is also what checkFields tests for
     * a chosen recipient. mailTypes stays null until a fetch succeeds.
     */
    ClubMailConfig mailConfig;
    ClubMember memberDelivery;
    List<ClubMailType> mailTypes;

    String sEntryDate;
    String sHour;
    /**
     * sMailType is the displayed type name and is used only for validation. iMailType is the
     * matching id that gets posted.
     */
    String sMailType;
    String iMailType;
    String sName;
    String sNumber;
    String sComments;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    Button setEntryDate;

    @ViewById
    Button setHour;

    @ViewById
    Button setMailType;

    @ViewById
    CheckBox checkReceiveAll;

    @ViewById
    EditViewSFUIDisplayThin comments;

    @ViewById
    EditViewSFUIDisplayThin name;

    @ViewById
    EditViewSFUIDisplayThin number;

    @ViewById
    EditViewSFUIDisplayThin deliveryTo;

    @ViewById
    ViewGroup dataMail;

    @StringRes(R.string.action_set_mail)
    String serverActionSetMail;

    @StringRes(R.string.server_key)
    String serverKey;

    @Bean
    ClubServiceClient service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init dereferences mailConfig, so the PARAM_EXTRA_MAIL_CONFIG extra must be present.
        mailConfig = getIntent().getParcelableExtra(PARAM_EXTRA_MAIL_CONFIG);

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable(PARAM_EXTRA_MAIL_CONFIG, mailConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mailConfig = savedInstanceState.getParcelable(PARAM_EXTRA_MAIL_CONFIG);
    }

    @AfterViews
    protected void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        // The checkbox is shown only when the config allows registering mail for everyone.
        // Otherwise it is removed from the layout entirely.
        checkReceiveAll.setVisibility(mailConfig.isRegisterAllAvalaible() ? View.VISIBLE : View.GONE);
    }

    /**
     * On success the progress indicator is deliberately left showing and is hidden by
     * onActivityResult once the list screen returns. When an exception is caught, mailTypes stays
     * null, the indicator is hidden below, and setMailTypesList does nothing, so the next
     * setMailType tap fetches again.
     */
    @Background(id = "getTypes")
    public void getTypes() {

        showProgressDialog(true);
        try {

            mailTypes = service.getMailTypes(this);

            // When the server returns a null list, the progress indicator is hidden and the
            // method returns early.
            if (mailTypes == null) {

                showProgressDialog(false);
                showDialogResponse(getString(R.string.server_not_found));
                return;
            }

        } catch (IllegalStateException illegalEx) {
            // An IllegalStateException is only logged. No dialog is shown for it.
            illegalEx.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException sEx) {
            showDialogResponse(sEx.getMessage());
        }

        if (mailTypes == null) {
            showProgressDialog(false);
        }
        setMailTypesList();
    }

    /**
     * Builds the names in the same order as mailTypes, so the position the list screen returns
     * indexes straight back into mailTypes. Does nothing while mailTypes is null.
     */
    private void setMailTypesList() {

        if (mailTypes != null) {

            String[] values = new String[mailTypes.size()];

            for (int i = 0; i < mailTypes.size(); i++) {

                values[i] = mailTypes.get(i).name;
            }

            showIntentList(this, values, null, REQUEST_MAIL_TYPE);

        }

    }

    @Click
    public void setEntryDate() {

        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int mYear, int mMonth, int mDay) {

                sEntryDate = getStringDateFormat(mYear, mMonth, mDay);
                setEntryDate.setText(sEntryDate);

            }
        });
    }

    /**
     * Passes the config's searchLabel as TITLE_EXTRA and a fixed FILTER_EXTRA string to the search
     * screen.
     */
    @Click
    public void deliveryTo() {

        Intent intent = new Intent(this, ClubSimpleMemberFilterActivity_.class);
        intent.putExtra("TITLE_EXTRA", mailConfig.searchLabel);
        intent.putExtra("FILTER_EXTRA", "Nombre o predio");

        startActivityForResult(intent, SHOW_FILTER_MEMBER);
    }

    @Click
    public void setHour() {

        showHourPickerDialog(new TimeDialogFragmentListener() {
            @Override
            public void onHourSelected(int mHour, int mMinute) {

                sHour = getStringHourFormat(mHour, mMinute);
                setHour.setText(sHour);
            }
        });
    }

    @Click(R.id.checkReceiveAll)
    public void checkReceiveAll() {

        // Hiding dataMail removes the per-recipient inputs, which checkFields and setMailData then
        // skip.
        dataMail.setVisibility(checkReceiveAll.isChecked() ? View.GONE : View.VISIBLE);
    }

    @Click
    public void setMailType() {

        if (mailTypes == null) {

            getTypes();
        } else {
            setMailTypesList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Hides the indicator left showing by getTypes. This runs for every result, including a
        // cancelled list.
        showProgressDialog(false);

        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_MAIL_TYPE) {

                sMailType = data.getStringExtra("VALUES_PARAM");
                setMailType.setText(sMailType);

                if (mailTypes != null) {

                    // The list screen returns the chosen position as a string. For example, "1"
                    // selects mailTypes.get(1).id. When mailTypes is null this is skipped and
                    // iMailType keeps its previous value.
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    iMailType = mailTypes.get(positionSelected).id;
                }

            }

            if (requestCode == SHOW_FILTER_MEMBER) {

                memberDelivery = data.getParcelableExtra("REQUEST_FIELD_EXTRA");

                // Fills both the recipient name and the house number from the picked member.
                if (memberDelivery != null && !TextUtils.isEmpty(memberDelivery.idMember)) {

                    deliveryTo.setText(memberDelivery.memberName);
                    number.setText(memberDelivery.houseNumber);
                }
            }

        }
    }

    /**
     * Resets the form after a successful send. Clearing memberDelivery and sMailType makes
     * checkFields demand a new recipient and type, and choosing the new type also overwrites
     * iMailType. Runs on the UI thread because the background setMailData calls it.
     */
    @UiThread
    public void cleanFields() {

        setEntryDate.setText(getString(R.string.receive_date));
        setHour.setText(getString(R.string.hour));
        deliveryTo.setText("");
        name.setText("");
        number.setText("");
        setMailType.setText(getString(R.string.mail_type));
        checkReceiveAll.setChecked(false);
        dataMail.setVisibility(View.VISIBLE);
        comments.setText("");

        memberDelivery = null;
        sMailType = "";
        sEntryDate = "";
        sHour = "";

    }

    @Click
    public void send() {

        // The confirmation dialog appears only after checkFields passes. setMailData starts only
        // from its positive button.
        if (checkFields()) {

            showMessageTwoButton(getString(R.string.confirm_mail_receive), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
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
     * Checks date, hour and type in that order, then, unless receive-all is checked, name, house
     * number and a picked member. The first gap gets the error and focus and ends the check. For
     * example, with receive-all checked and date, hour and type set, it returns true even with an
     * empty name. Comments are optional and read only when everything else passes.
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

                setMailType.setError(null);

                if (TextUtils.isEmpty(sMailType)) {

                    setMailType.setError(getString(R.string.invalid_field));
                    setMailType.requestFocus();

                } else {

                    if (!checkReceiveAll.isChecked()) {

                        name.setError(null);
                        sName = name.getText().toString();
                        if (TextUtils.isEmpty(sName)) {

                            name.setError(getString(R.string.invalid_field));
                            name.requestFocus();
                            return fieldsOk;
                        }

                        number.setError(null);
                        sNumber = number.getText().toString();
                        if (TextUtils.isEmpty(sNumber)) {

                            number.setError(getString(R.string.invalid_field));
                            number.requestFocus();
                            return fieldsOk;
                        }

                        deliveryTo.setError(null);
                        if (memberDelivery == null) {

                            deliveryTo.setError(getString(R.string.invalid_field));
                            deliveryTo.requestFocus();
                            return fieldsOk;
                        }


                    }

                    sComments = comments.getText().toString();
                    fieldsOk = true;
                }
            }
        }

        return fieldsOk;
    }

    /**
     * Posts one request off the UI thread. The IDSocio, Vivienda and Destinatario keys are sent
     * only when receive-all is unchecked. EntregarATodos carries the choice as "S" when checked
     * and "N" otherwise.
     */
    @Background(id = "setMailData")
    public void setMailData() {

        showProgressDialog(true);

        try {

            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("action", serverActionSetMail);
            params.add("IDUsuario", mContext.getMemberInfo(null).idMember);

            if (!checkReceiveAll.isChecked()) {

                params.add("IDSocio", memberDelivery.idMember);
                params.add("Vivienda", sNumber);
                params.add("Destinatario", sName);
            }

            params.add("FechaRecepcion", sEntryDate);
            params.add("HoraRecepcion", sHour);

            params.add("EntregarATodos", checkReceiveAll.isChecked() ? "S" : "N");
            params.add("IDTipoCorrrespondencia", iMailType);

            params.add("Observaciones", sComments);

            ClubServerResponse resp = service.sendPostAction(this, params);

            // A null response and a false status both show a dialog, using the server message when
            // there is one. On success the form is cleared and the activity stays open for another
            // entry.
            if (resp != null && resp.status) {

                cleanFields();
                showMessageOneButton(resp.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {

                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });

            } else {
                showDialogResponse(resp != null ? resp.message : getString(R.string.server_not_found));
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException sEx) {
            showDialogResponse(sEx.getMessage());
        }

        // Hides the indicator after success and after each caught exception.
        showProgressDialog(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
