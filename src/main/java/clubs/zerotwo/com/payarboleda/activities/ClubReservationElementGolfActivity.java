/*
 * Lists the golf tee times for the service, date and course already chosen and routes taps by
 * availability. init reads the golf reservation from the current strategy and loads the tee
 * elements in the background only when id, date and course are all present. setListAdapter then
 * shows them through a status-colour adapter. An available tee becomes the selected hour and
 * element and moves the flow to ELEMENT_GOLF_ELEMENT_SELECTED, while a taken tee with a
 * reservation id opens that reservation through getReservations.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubStatusColorListAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubGolResHourTeeElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubGolfReservation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_hours_element)
public class ClubReservationElementGolfActivity extends ClubTurnRerservationActivity {
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ListView listView;
    @ViewById
    TextViewSFUIDisplayThin tDate;

    ClubGolfReservation mService;

    @ViewById
    View mServiceProgressView;

    ClubStatusColorListAdapter mAdapter;
    /**
     * Shared between the background load and the click listener. Positions in the list view index
     * this list.
     */
    List<ClubGolResHourTeeElement> elements;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(Boolean.TRUE, null);
        mStrategy = mContext.getCurrentReservation();

        // Casts the strategy's service to the golf type. A missing strategy leaves mService null
        // and every later step checks for that.
        mService = mStrategy != null ? (ClubGolfReservation) mStrategy.getService() : null;
        // All three inputs are needed by the request, which also dereferences courseSelected.
        // Without them the date label is left untouched and no load starts.
        if (mService != null && !TextUtils.isEmpty(mService.id) && !TextUtils.isEmpty(mService.dateSelected) && mService.courseSelected != null) {
            tDate.setText(mService.dateSelected);
            getElements();
        }

        // Set even when no load was started. The null checks inside keep taps harmless in that
        // case.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (elements != null && mService != null && elements.get(i) != null) {
                    if (elements.get(i).isListableAvailable()) {
                        // The selected hour is a new object holding only the tee's hour string,
                        // since the golf element is not itself a ClubResHour.
                        ClubResHour hourSelected = new ClubResHour();
                        hourSelected.hour = elements.get(i).hour;
                        mService.hourSelected = hourSelected;

                        ClubGolResHourTeeElement elementSelected = elements.get(i);

                        mService.elementSelected = elementSelected;
                        mService.guestNumber = elementSelected.guestNumber;
                        mService.membersNumber = elementSelected.membersNumber;
                        nextStep(ClubReservationState.ELEMENT_GOLF_ELEMENT_SELECTED.toString());
                    } else {
                        // A tee that is not listable as available and has no reservation id does
                        // nothing on tap.
                        if (!TextUtils.isEmpty(elements.get(i).idReservation))
                            getReservations(elements.get(i).idReservation, elements.get(i).reservedShowText);
                    }
                }
            }
        });
    }

    @Background(id = "getElements")
    public void getElements() {
        showProgressDialog(Boolean.TRUE);
        try {
            elements = service.getElementsGolfService(this, mService.id, mService.dateSelected, mService.courseSelected.idCourse);
            // An empty list also shows the not-found message, but it is still bound below, giving
            // an empty list view.
            if (elements == null || elements.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Called after errors too, so the progress view is always turned off.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(Boolean.FALSE);
        if (elements == null) {
            listView.setAdapter(null);
        } else {
            // Every element is copied into a new list, so the adapter holds its own list while the
            // tee objects are the same ones the click listener reads.
            List<ClubGolResHourTeeElement> teeElementsAvalaibles = new ArrayList<ClubGolResHourTeeElement>();
            for (ClubGolResHourTeeElement golfElement : elements) {
                teeElementsAvalaibles.add(golfElement);
            }
            // Passes the club colour, three fixed colours, the available and reserved labels, and
            // the row layout.
            mAdapter = new ClubStatusColorListAdapter(this, teeElementsAvalaibles, colorClub, getResources().getColor(R.color.gray_member),
                    getResources().getColor(R.color.white), getResources().getColor(R.color.gray_member_text), getString(R.string.reservation_available),
                    getString(R.string.reservation_reserved), R.layout.item_hour_tee_golf_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts a running tee-time load when the screen is destroyed, as onStop does when it
        // is hidden.
        BackgroundExecutor.cancelAll("getElements", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getElements", true);
    }


}
