/*
 * Lists the signed-in member's event registrations and lets the member open one or cancel it. The
 * member comes from mContext in onCreate. getEvents runs on a background thread under the id
 * "getEvents": it clears the list on the UI thread, fetches ClubMyEvent items into mEvents, and
 * hands back to the UI thread through setListAdapter. onClickCellParent opens
 * ClubMyEventsDetailActivity with the chosen event. onClickCell asks for confirmation and calls
 * removeEvent, which posts the cancel action and reloads the list once the success message is
 * acknowledged. Loads are cancelled on stop and destroy and started again in onResume.
 */
package clubs.zerotwo.com.payarboleda.activities.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubMyEvent;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_events_member)
public class ClubEventsMemberActivity extends ClubesActivity implements
        ClubListSectionListener {

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ListView listView;
    @ViewById
    TextView noReservationText;
    @ViewById
    View mServiceProgressView;

    /**
     * Sent as the "action" parameter of the cancel request.
     */
    @StringRes(R.string.action_remove_event_suscribe)
    String serverActionRemoveEvent;

    @Bean
    ClubServiceClient service;

    List<ClubMyEvent> mEvents;

    ClubListAdapter mAdapter;


    ClubMember mMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMember = mContext.getMemberInfo(null);

        // Loads only when a member with an id exists; onResume calls getEvents again with the same
        // check.
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getEvents();
        }
    }

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        // Assigned together with parentClubLayout, before setupClubInfo runs.
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

    }

    @Background(id = "getEvents")
    public void getEvents() {
        // Clearing is posted to the UI thread because this method itself runs in the background.
        cleanReservationsList();

        showProgressDialog(true);

        try {
            // mEvents is overwritten only when this call returns; if it throws, mEvents keeps
            // whatever the previous load left.
            mEvents = service.getUserEvents(this, mMember.idMember);
            // A null or empty result shows the not-found message but still falls through to
            // setListAdapter below.
            if (mEvents == null || mEvents.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Reached on every path, including after a caught exception, and this is the step that
        // hides the progress indicator for the load.
        setListAdapter();
    }

    @Background(id = "removeEvent")
    public void removeEvent(ClubMyEvent event) {
        // Returns before showing progress when either the member or the event is missing, so no
        // request is sent.
        if (mMember == null || event == null) {
            return;
        }

        showProgressDialog(true);

        try {

            // Form parameters: the action string, the member id, and the registration id taken
            // from the event's idEvent.
            MultiValueMap<String, Object> requestParams = new LinkedMultiValueMap<String, Object>();
            requestParams.add("action",
                    serverActionRemoveEvent);
            requestParams.add("IDSocio",
                    mMember.idMember);
            requestParams.add("IDEventoRegistro",
                    event.idEvent);

            ClubServerResponse resp = service.sendPostAction(this,
                    requestParams);
            // A false status shows no message; the only effect is that the progress indicator is
            // hidden below.
            if (resp.status) {

                showMessageOneButton(resp.message, R.string.dialog_ok,
                        new AlertMessageDialogFragmentListener() {

                            @Override
                            public void doButtonPositive() {
                                // The list is reloaded only after the member presses the positive
                                // button on the success message.
                                getEvents();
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

        showProgressDialog(false);
    }

    @UiThread
    public void cleanReservationsList() {
        if (listView != null) {
            listView.setAdapter(null);
        }
    }

    @UiThread
    public void setListAdapter() {

        showProgressDialog(false);

        // Only a null list shows noReservationText. A non-null list, even an empty one, gets a new
        // adapter built with the club colour and this screen's cell layout, with this activity as
        // its listener.
        if (mEvents == null) {
            noReservationText.setVisibility(View.VISIBLE);
            listView.setAdapter(null);
        } else {
            mAdapter = new ClubListAdapter(this, mEvents, colorClub,
                    R.layout.item_my_events_cell);
            mAdapter.setListener(this);
            listView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the background work tagged "getEvents", interrupting it if it is running; a
        // removeEvent already under way keeps going.
        BackgroundExecutor.cancelAll("getEvents", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping also cancels the load, and onResume starts a fresh one when the screen returns
        // to the foreground.
        BackgroundExecutor.cancelAll("getEvents", true);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getEvents();
        }
    }



    @Override
    public void onClickCellButton2(final int cellPosition) {
    }

    @Override
    public void onClickCell(final int cellPosition) {
        showMessageTwoButton(getString(R.string.confirm_remove_event_suscribe),
                R.string.dialog_ok, R.string.dialog_cancel,
                new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {

                        if (mEvents != null) {
                            // The entry is read from mEvents at cellPosition when OK is pressed,
                            // not when the cell was tapped.
                            removeEvent(mEvents.get(cellPosition));
                        }

                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
    }

    @Override
    public void onClickCellParent(int cellPosition) {
        // A null entry at the tapped position opens nothing.
        if (mEvents != null && mEvents.get(cellPosition) != null) {

            ClubMyEvent myEvent = mEvents.get(cellPosition);
            Intent intent = new Intent(this,
                    ClubMyEventsDetailActivity_.class);
            intent.putExtra(ClubMyEventsDetailActivity.EVENT_DETAIL_PARAM, myEvent);
            this.startActivity(intent);

        }
    }

}
