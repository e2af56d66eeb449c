/*
 * Confirmation step of an exchange request. onCreate reads the chosen club, start date, day count
 * and member list from the intent, and init renders them as one summary text once the views are
 * bound. The first tap on sendButton runs setExchange on a background thread, which posts the
 * request through ClubServiceClient. A response with a true status calls showMessageGoHome, which
 * sets goHome, relabels the button and shows a dialog that can open the main navigation on the
 * exchanges screen. A later tap on the button finishes with RESULT_OK instead of sending again,
 * and the "setExchange" task is cancelled in onStop and onDestroy.
 */
package clubs.zerotwo.com.payarboleda.activities.exchanges;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubField;
import clubs.zerotwo.com.payarboleda.wrappers.exchanges.ClubExchange;

import java.io.IOException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_exchange_confirm)
public class ClubExchangesConfirmActivity extends ClubesActivity {

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    Button sendButton;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    View mServiceProgressView;

    /**
     * Intent extra keys. The club and the members are parcelables, while the date and the day
     * count arrive as strings.
     */
    public final static String PARAM_CLUB_SELECTED = "PARAM_CLUB_SELECTED";
    public final static String PARAM_DATE_SELECTED = "PARAM_DATE_SELECTED";
    public final static String PARAM_DAY_SELECTED = "PARAM_DAY_SELECTED";
    public final static String PARAM_MEMBERS_SELECTED = "PARAM_MEMBERS_SELECTED";

    ArrayList<ClubMember> selectedUsers;
    ClubExchange clubSelected;
    String daysSelected;
    String dateSelected;
    /**
     * Stays false until the server confirms. Once true, it turns sendButton from a submit action
     * into one that closes the screen.
     */
    boolean goHome;

    @Bean
    ClubServiceClient service;
    @StringRes(R.string.action_set_exchanges)
    String serverSetExchange;
    @StringRes(R.string.server_key)
    String serverKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clubSelected = getIntent().getParcelableExtra(PARAM_CLUB_SELECTED);
        dateSelected = getIntent().getStringExtra(PARAM_DATE_SELECTED);
        daysSelected = getIntent().getStringExtra(PARAM_DAY_SELECTED);
        selectedUsers = getIntent().getParcelableArrayListExtra(PARAM_MEMBERS_SELECTED);
    }

    @Background(id = "setExchange")
    public void setExchange() {
        // No request is made without a club and a non-empty date, and in that case no progress
        // indicator is shown either.
        if(clubSelected != null && !TextUtils.isEmpty(dateSelected)) {
            showProgressDialog(true);

            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("action", serverSetExchange);
            // The member id comes from the inherited mContext at send time, not from the intent.
            params.add("IDSocio", mContext.getMemberInfo(null).idMember);

            // Builds a bracketed, comma-separated list from each member's getJsonFormatExchangeId.
            // Two members A and B give "[A,B]", and no members give "[]". The single-member branch
            // produces the same text the loop would.
            String valueSelected = "[";
            // selectedUsers is used here without a null check, so the caller has to supply
            // PARAM_MEMBERS_SELECTED.
            if (selectedUsers.size() > 0) {
                if (selectedUsers.size() == 1) {
                    ClubMember memberte = selectedUsers.get(0);
                    valueSelected = valueSelected + memberte.getJsonFormatExchangeId();
                } else {
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        ClubMember memberte = selectedUsers.get(i);
                        valueSelected = valueSelected + memberte.getJsonFormatExchangeId();
                        if (i != selectedUsers.size() - 1) {
                            valueSelected = valueSelected + ",";
                        }
                    }
                }
            }
            valueSelected = valueSelected + "]";

            params.add("IDListaClubes", clubSelected.id);
            params.add("FechaInicio", dateSelected);
            params.add("CantidadDias", daysSelected);
            params.add("Beneficiarios", valueSelected);
            params.add("ValoresFormulario", clubSelected.getValuesForm());
            try {
                // Only a non-null response with a true status leads to the success dialog. A false
                // status returns quietly with the button unchanged, so the user can tap it again.
                ClubServerResponse response = service.sendPostAction(this, params);
                if (response != null && response.status) {
                    showMessageGoHome(response.message);
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Reached on every path, because both exception kinds are caught above, so the
            // progress indicator is always hidden after an attempt.
            showProgressDialog(false);
        }
    }


    @UiThread
    public void showMessageGoHome(String message) {
        // Runs on the UI thread through @UiThread, since it is called from the background task.
        goHome = true;
        sendButton.setText(getString(R.string.final_exchange_button));
        showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                Intent intent = new Intent(ClubExchangesConfirmActivity.this, ClubMainNavigationActivity.class);
                // CLEAR_TOP together with NEW_TASK clears the activities above an existing
                // ClubMainNavigationActivity. The extra passes MY_EXCHANGES_LAUNCH_ACTIVITY under
                // PARAM_LAUNCH_ACTIVITY.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MY_EXCHANGES_LAUNCH_ACTIVITY);
                startActivity(intent);
                // Closes this confirmation screen so Back does not return to a request that has
                // already been sent.
                finish();
            }

            @Override
            public void doButtonNegative() {
                //nothing
            }
        });
    }

    @AfterViews
    void init() {
        // Same wiring as in the other exchange screens: the inherited layout and progress fields
        // are set before setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        setupInfo();

    }

    private void setupInfo() {
        String membersText = "";
        // Each member becomes one line of the form name, two tabs, type label, newline.
        if(selectedUsers != null) {
            for (ClubMember mem : selectedUsers) {
                membersText = membersText + mem.memberName + "\t\t" + mem.labelMemberType + "\n";
            }
        }
        // numDays stays 0 when daysSelected is null or not numeric, and the end date is then
        // computed with an offset of -1.
        int numDays = 0;
        try {
            numDays = Integer.parseInt(daysSelected);
        } catch (Exception e) {
            //nothing
        }
        String sFields = "";
        // clubSelected is dereferenced without a check, so init requires PARAM_CLUB_SELECTED to be
        // present.
        if (clubSelected.fields != null) {
            for (ClubField field : clubSelected.fields) {
                sFields = sFields + field.name + ":" + field.valueSelected + "\n" ;
            }
        }
        // Five format arguments in order: the member lines, the club name, the start date, the end
        // date and the field lines. The end date is computed with numDays - 1, so for 3 days the
        // offset passed is 2.
        textView.setText(String.format(getString(R.string.exchanges_final_text), membersText, clubSelected.name, dateSelected, addDayToDate(dateSelected, numDays - 1), sFields));
    }

    @Click
    public void sendButton() {
        // Second tap, after a successful send.
        if (goHome) {
            // The launching intent itself is returned as the result data.
            Intent returnIntent = getIntent();
            setResult(RESULT_OK,returnIntent);
            finish();
        } else {
            setExchange();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("setExchange", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("setExchange", true);
    }
}
