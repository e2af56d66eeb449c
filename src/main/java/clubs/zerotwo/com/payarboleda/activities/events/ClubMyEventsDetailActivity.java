/*
 * Shows the details of one event registration for the signed-in member and lets the member cancel
 * it. onCreate reads the member from mContext. init takes the ClubMyEvent from the intent extra
 * and writes the title, payment date, payment message and extra field list into the text views.
 * removeButton asks for confirmation; removeEvent then runs in the background and posts the cancel
 * action with the member and registration ids. After the server's success message is acknowledged,
 * the activity finishes. mEvent is kept across recreation through the save and restore overrides.
 */
package clubs.zerotwo.com.payarboleda.activities.events;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubMyEvent;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubMyEventField;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_my_events_detail)
public class ClubMyEventsDetailActivity extends ClubesActivity {

    public static final String EVENT_DETAIL_PARAM = "EVENT_DETAIL_PARAM";

    @ViewById
    TextView title1, text1, text2, text3;


    @ViewById
    View mServiceProgressView;

    // Parent view for the whole layout
    @ViewById
    ViewGroup parentLayout;


    ClubMyEvent mEvent;

    ClubMember mMember;

    @StringRes(R.string.action_remove_event_suscribe)
    String serverActionRemoveEvent;

    @Bean
    ClubServiceClient service;

    // *************************************************
    // Activity life cycle
    // *************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used only by removeEvent, which refuses to send anything when this is null.
        mMember = mContext.getMemberInfo(null);
    }

    @AfterViews
    public void init() {
        parentClubLayout = parentLayout;
        // Assigned together with parentClubLayout, before setupClubInfo runs.
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        mEvent = getIntent().getParcelableExtra(EVENT_DETAIL_PARAM);
        if (mEvent != null) {
            setupEventInfo();
        }
    }

    private void setupEventInfo() {
        if (!TextUtils.isEmpty(mEvent.title)) {
            title1.setText(mEvent.title);
        }
        // Each line is a label string followed by the raw value; an empty value leaves its view
        // untouched.
        if (!TextUtils.isEmpty(mEvent.datePay)) {
            text1.setText(getString(R.string.pay_date) + mEvent.datePay);
        }
        if (!TextUtils.isEmpty(mEvent.messagePay)) {
            text2.setText(getString(R.string.pay_message) + mEvent.messagePay);
        }

        // Builds one "field: value" line per entry, each ending in a newline. For example, fields
        // Size=M and Color=Red give "Size: M\nColor: Red\n", including the trailing newline.
        String extraData = "";
        if (mEvent.data != null) {
            for (ClubMyEventField field : mEvent.data) {
                extraData += field.field + ": " + field.value + "\n";
            }
        }
        // A null or empty data list leaves extraData empty, so text3 keeps its layout text.
        if (!TextUtils.isEmpty(extraData)) {
            text3.setText(getString(R.string.pay_data) + extraData);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EVENT_DETAIL_PARAM, mEvent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onStart, so it replaces mEvent after init has drawn the views from the
        // intent extra; the views are not redrawn from it.
        mEvent = savedInstanceState.getParcelable(EVENT_DETAIL_PARAM);
    }

    @Click
    public void removeButton() {
        // Removal starts only from the dialog's positive button; the negative button does nothing.
        showMessageTwoButton(getString(R.string.confirm_remove_event_suscribe),
                R.string.dialog_ok, R.string.dialog_cancel,
                new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        removeEvent();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
    }

    @Background(id = "removeEvent")
    public void removeEvent() {
        // Returns before showing progress when the member or the event is missing, so no request
        // is sent.
        if (mMember == null || mEvent == null) {
            return;
        }

        showProgressDialog(true);

        try {

            // Form parameters: the action string, the member id, and idEvent as the registration
            // id, matching the list screen's removal request.
            MultiValueMap<String, Object> requestParams = new LinkedMultiValueMap<String, Object>();
            requestParams.add("action",
                    serverActionRemoveEvent);
            requestParams.add("IDSocio",
                    mMember.idMember);
            requestParams.add("IDEventoRegistro",
                    mEvent.idEvent);

            ClubServerResponse resp = service.sendPostAction(this,
                    requestParams);
            // A false status shows no dialog and leaves the activity open.
            if (resp.status) {

                showMessageOneButton(resp.message, R.string.dialog_ok,
                        new AlertMessageDialogFragmentListener() {

                            @Override
                            public void doButtonPositive() {
                                // Finishing returns to the previous screen. When that screen is
                                // ClubEventsMemberActivity, its onResume fetches the list from the
                                // server again.
                                finish();
                            }

                            @Override
                            public void doButtonNegative() {
                            }
                        });
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Reached after success, failure or a caught exception, and hides the progress indicator
        // shown above.
        showProgressDialog(false);
    }
}
