/*
 * Collects the details of a waiting-list request and posts it to the club server. onCreate copies
 * the request values from the launching Intent into string fields, and init then fills the form
 * from them, choosing the layout by whether the type is "Hotel". The user can replace the start
 * and end hours through a list picker whose result comes back in onActivityResult. The search
 * button checks the accept box and then runs setWaitingList on a background thread, which sends
 * the same fields and finishes the screen with RESULT_OK once the server message is acknowledged.
 * That background task is tagged "setWaitingList" so onStop and onDestroy can cancel it.
 */
package clubs.zerotwo.com.payarboleda.activities.waitinglist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;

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
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_confirm_wl)
public class ConfirmWaitingListActivity extends ClubesActivity {
    /**
     * Request codes for the list picker. The hour codes are passed to showIntentList and matched
     * again in onActivityResult, so each picker must keep its own distinct value.
     */
    private final static int REQUEST_CATEGORIES = 1;
    private final static int REQUEST_STATES = 2;
    private final static int REQUEST_INIT_HOUR = 4;
    private final static int REQUEST_END_HOUR = 5;
    /**
     * Intent extra keys read in onCreate. An extra that the caller leaves out stays null, which
     * makes setWaitingListData return before it fills the form.
     */
    public static final String PARAM_TYPE_WL = "PARAM_TYPE_WL";
    public final static String PARAM_ID_SERVICE = "PARAM_ID_SERVICE";
    public final static String PARAM_ID_ELEMENT_SERVICE = "PARAM_ID_ELEMENT_SERVICE";
    public final static String PARAM_INIT_DATE = "PARAM_INIT_DATE";
    public final static String PARAM_END_DATE = "PARAM_END_DATE";
    public final static String PARAM_INIT_HOUR = "PARAM_INIT_HOUR";
    public final static String PARAM_END_HOUR = "PARAM_END_HOUR";
    public final static String PARAM_HOURS = "PARAM_HOURS";
    public final static String PARAM_ID_MEMBER_EMPLOYEE = "PARAM_ID_MEMBER_EMPLOYEE";

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextView waitingListMsg;
    @ViewById
    TextView waitingListAcceptMsg;

    @ViewById
    EditText setInitDate;
    @ViewById
    EditText setEndDate;
    @ViewById
    EditText setInitHour;
    @ViewById
    EditText setEndHour;

    @ViewById
    EditText ePhone;

    @ViewById
    LinearLayout smsParent;
    @ViewById
    CheckBox acceptCheck;


    /**
     * Request values sent by setWaitingList. They start as Intent extras, setWaitingListData may
     * overwrite sInitDate, picker results overwrite the hours, and verifyData sets sPhone just
     * before the send.
     */
    private String sType;
    private String sInitDate;
    private String sEndDate;
    private String sInitHour;
    private String sEndHour;
    private String sPhone;
    private String sIdService;
    private String sIdElementService;
    /**
     * Choices offered by both hour pickers. A picker returns an index into this list, so the list
     * must not change between showing the picker and handling its result.
     */
    List<String> hours;
    private String sIdMemberEmployee;
    /**
     * Set in init; setWaitingList sends nothing while it is null.
     */
    ClubMember mMember;
    @Bean
    ClubServiceClient service;

    @StringRes(R.string.action_set_waiting_list)
    String serverActionSetWaitingList;
    @StringRes(R.string.server_key)
    String serverKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInitDate = this.getIntent().getStringExtra(PARAM_INIT_DATE);
        sEndDate = this.getIntent().getStringExtra(PARAM_END_DATE);
        sInitHour = this.getIntent().getStringExtra(PARAM_INIT_HOUR);
        sEndHour = this.getIntent().getStringExtra(PARAM_END_HOUR);
        sType = this.getIntent().getStringExtra(PARAM_TYPE_WL);
        sIdService = this.getIntent().getStringExtra(PARAM_ID_SERVICE);
        sIdElementService = this.getIntent().getStringExtra(PARAM_ID_ELEMENT_SERVICE);
        hours = this.getIntent().getStringArrayListExtra(PARAM_HOURS);
        sIdMemberEmployee = this.getIntent().getStringExtra(PARAM_ID_MEMBER_EMPLOYEE);

    }

    /**
     * It´s where everything to initialize this Activity is made.
     */
    @AfterViews
    void init() {
        // Assigned before setupClubInfo runs so that the inherited fields refer to this screen's
        // layout and progress view.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mMember = mContext.getMemberInfo(null);
        setWaitingListData();
    }

    /**
     * Runs on the UI thread because it touches views. A Hotel list needs both dates. Any other
     * type needs the end date and both hours. If a required value is empty, the method returns and
     * the fields keep their layout defaults.
     */
    @UiThread()
    public void setWaitingListData() {
        showProgressDialog(false);
        // A null or empty type leaves every field as inflated and does not change the SMS section.
        if (!TextUtils.isEmpty(sType)) {
            if (sType.equalsIgnoreCase("Hotel")) {
                if (TextUtils.isEmpty(sInitDate) || TextUtils.isEmpty(sEndDate)) {
                    return;
                }
                setInitDate.setText(sInitDate);
                setEndDate.setText(sEndDate);
                setInitHour.setVisibility(View.GONE);
                setEndHour.setVisibility(View.GONE);
                // A server-configured message replaces the layout text only when it is non-empty,
                // and the same applies to each message below.
                if (!TextUtils.isEmpty(mContext.getMsgHotelWL()))
                    waitingListMsg.setText(mContext.getMsgHotelWL());
                if (!TextUtils.isEmpty(mContext.getMsgAcceptReservationWL()))
                    waitingListAcceptMsg.setText(mContext.getMsgAcceptReservationWL());
            } else {
                if (TextUtils.isEmpty(sEndDate) || TextUtils.isEmpty(sInitHour) || TextUtils.isEmpty(sEndHour)) {
                    return;
                }
                // A non-hotel list covers a single day. The start date copies the end date, so
                // with an end date of D both FechaInicio and FechaFin are sent as D, and the
                // start-date field is hidden.
                sInitDate = "" + sEndDate;
                setInitDate.setVisibility(View.GONE);
                setEndDate.setText(sEndDate);
                setInitHour.setText(sInitHour);
                setEndHour.setText(sEndHour);

                if (!TextUtils.isEmpty(mContext.getMsgReservationWL()))
                    waitingListMsg.setText(mContext.getMsgReservationWL());
                if (!TextUtils.isEmpty(mContext.getMsgAcceptReservationWL()))
                    waitingListAcceptMsg.setText(mContext.getMsgAcceptReservationWL());
            }
            // When SMS is not allowed the phone section is hidden, but ePhone's text is still read
            // and sent as Celular.
            smsParent.setVisibility(mContext.isAllowSMSWL() ? View.VISIBLE : View.GONE);

        }

    }

    @Click(R.id.setSearch)
    public void send() {
        verifyData();
    }

    /**
     * Nothing is sent until the terms box is ticked. The phone is read here, on the UI thread,
     * before the background send starts.
     */
    private void verifyData() {
        if (!acceptCheck.isChecked()){
            showDialogResponse(getString(R.string.acept_waiting_list));
            return;
        } else {
            ePhone.setError(null);
            sPhone = ePhone.getText().toString();
            setWaitingList();
        }
    }

    @Click(R.id.setInitHour)
    public void setInitHour() {
        // Copies the hours into an array for the picker. A null or empty hours list makes the tap
        // do nothing.
        if (hours != null && hours.size()>0) {
            String[] dif = new String[hours.size()];
            for (int i = 0; i < hours.size(); i++) {
                dif[i] = hours.get(i);
            }
            showIntentList(this, dif, null, REQUEST_INIT_HOUR);
        }
    }

    @Click(R.id.setEndHour)
    public void setEndHour() {
        // The same picker as the start hour, told apart only by REQUEST_END_HOUR when the result
        // arrives.
        if (hours != null && hours.size()>0) {
            String[] dif = new String[hours.size()];
            for (int i = 0; i < hours.size(); i++) {
                dif[i] = hours.get(i);
            }
            showIntentList(this, dif, null, REQUEST_END_HOUR);
        }
    }

    /**
     * Runs off the UI thread under the id that onStop and onDestroy cancel. With no member or no
     * type it returns before showing progress, and the progress indicator is hidden again after
     * success or either caught exception.
     */
    @Background(id = "setWaitingList")
    public void setWaitingList() {
        if (mMember != null && sType != null) {
            showProgressDialog(true);
            try {
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                params.add("action", serverActionSetWaitingList);
                // Only the "Reserva" type (case-insensitive) sends the service and element ids; a
                // null sType sends nothing.
                if (sType.equalsIgnoreCase("Reserva")) {
                    params.add("IDServicio", sIdService);
                    params.add("IDServicioElemento", sIdElementService);
                }
                params.add("FechaInicio", sInitDate);
                params.add("FechaFin", sEndDate);
                params.add("Tipo", sType);

                // An employee books for someone else. IDSocio carries the chosen member when one
                // was passed, and IDUsuario carries the logged-in account. Any other user type
                // sends its own id as IDSocio.
                if (mContext.getUserType().equalsIgnoreCase("Empleado")){
                    if (!TextUtils.isEmpty(sIdMemberEmployee)) {
                        params.add("IDSocio", sIdMemberEmployee);
                    }
                    params.add("IDUsuario", mContext.getMemberInfo(null).idMember);
                } else {
                    params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                }
                params.add("HoraInicio", sInitHour);
                params.add("HoraFin", sEndHour);
                // Sent as "S" every time, because verifyData only calls this after the accept box
                // is ticked.
                params.add("AceptoTerminos", "S");
                params.add("Celular", sPhone);
                // After the user presses OK on the server's message, the screen finishes with
                // RESULT_OK so that the caller can react in its own onActivityResult.
                ClubServerResponse resp = service.sendPostAction(this, params);
                if (resp.status){
                    showMessageOneButton(resp.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                // IO failures and timeouts show a generic connection message, while a
                // ServerDataException shows its own message text.
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            showProgressDialog(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true interrupts a send that is already running, not only queued ones. The same
        // call is made in onStop, so leaving the screen abandons the request.
        BackgroundExecutor.cancelAll("setWaitingList", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("setWaitingList", true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns the chosen index as a string under PARAM_ID_FOR_RESULT. For example,
        // "2" selects hours.get(2), which is stored and shown. A result other than RESULT_OK
        // leaves the hour unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_INIT_HOUR) {
                int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                sInitHour = hours.get(positionSelected);
                setInitHour.setText(sInitHour);
            }
            if (requestCode == REQUEST_END_HOUR) {
                int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                sEndHour = hours.get(positionSelected);
                setEndHour.setText(sEndHour);
            }
        }
    }




}
