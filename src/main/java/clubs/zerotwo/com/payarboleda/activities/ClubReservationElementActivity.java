/*
 * Lists the bookable elements of the reservation service chosen earlier in the flow and advances
 * to hour selection when one is tapped. init reads the current reservation strategy from the
 * shared context and starts a background load of the elements. The load stores them in a field
 * that setListAdapter binds on the UI thread. The click listener then reads the same field, copies
 * the chosen element and its guest and member counts onto the service object, and calls nextStep
 * with ELEMENT_HOUR_SELECTION.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_element)
public class ClubReservationElementActivity extends ClubTurnRerservationActivity {
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    TextViewSFUIDisplayThin textView;
    @ViewById
    ListView listView;
    @ViewById
    ImageView logoClub;

    ClubReservation mService;

    @Bean
    ClubServiceClient service;

    @ViewById
    View mServiceProgressView;

    ClubListAdapter mAdapter;
    /**
     * Written by the background load and read by the click listener. Position i in the list view
     * indexes this same list because the adapter is built from it.
     */
    List<ClubResElement> elements;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        // Without a current strategy, nothing is set up, not even the click listener.
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null && !TextUtils.isEmpty(mService.id)) {
                // The service's own logo is used only when the service has an id. Otherwise the
                // generic club info is shown and no load is started.
                setupClubInfo(Boolean.TRUE, mService.logoReservation);
                getElements();
            } else {
                setupClubInfo(Boolean.TRUE, null);
            }
            // The counts are copied onto mService so that later steps find them on the service
            // object rather than on the element.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (elements != null && mService != null && elements.get(i) != null) {
                        mService.elementSelected = elements.get(i);
                        mService.guestNumber = mService.elementSelected.guestNumber;
                        mService.membersNumber = mService.elementSelected.membersNumber;
                        nextStep(ClubReservationState.ELEMENT_HOUR_SELECTION.toString());
                    }
                }
            });
        }
    }

    @Background(id = "getElements")
    public void getElements() {
        // Errors only show a dialog. setListAdapter is still called so the progress view is hidden
        // and the list reflects whatever elements now holds.
        showProgressDialog(Boolean.TRUE);
        try {
            elements = service.getElements(this, mService.id);
            if (elements == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException |
                ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (
                ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(Boolean.FALSE);
        // The heading is prefixed to the service name only when a name exists, otherwise the
        // layout text stays.
        if (!TextUtils.isEmpty(mService.name))
            textView.setText(getString(R.string.reservation_element_mesage) + " " + mService.name);

        // A null result clears any adapter still bound from before, instead of leaving stale rows.
        if (elements == null) {
            listView.setAdapter(null);
        } else {
            mAdapter = new ClubListAdapter(this, elements, colorClub, R.layout.item_arrow_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the task id so a load still running for this screen is dropped once it is
        // stopped or destroyed.
        BackgroundExecutor.cancelAll("getElements", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getElements", true);
    }


}
