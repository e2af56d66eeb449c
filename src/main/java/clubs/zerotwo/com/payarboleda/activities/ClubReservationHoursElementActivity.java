/*
 * Shows the elements of the current reservation's service for its selected date and hour, and
 * moves the reservation on when one is picked. init reads the reservation strategy from the shared
 * context, starts getElements only when the service id, date and hour are all set, and wires the
 * list clicks. getElements fills elements off the UI thread and then calls setListAdapter on the
 * UI thread, which builds the adapter. An available element is stored as elementSelected and the
 * flow advances with ELEMENT_HOUR_SELECTED. A waiting-list tap on a cell opens the confirmation
 * screen, and an OK result from it advances to RESERVATION_FINISHED.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.waitinglist.ConfirmWaitingListActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubStatusColorListWLAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_hours_element)
public class ClubReservationHoursElementActivity extends ClubTurnRerservationActivity {

    List<ClubResElement> elements;
    ClubStatusColorListWLAdapter mAdapter;
    ClubReservation mService;
    /**
     * Request code for the waiting-list screen; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int WAITING_LIST_PARAM = 30000;


    @ViewById
    ListView listView;

    @ViewById
    TextViewSFUIDisplayThin tDate;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @AfterViews
    void init() {
        // The injected views are copied into inherited fields before setupClubInfo runs, which
        // @AfterViews makes possible because the views are bound by then.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            // All four values are needed because getElements sends id, date and hourSelected.hour;
            // if any is missing, no fetch runs and the list keeps no adapter.
            if (mService != null && !TextUtils.isEmpty(mService.id) && !TextUtils.isEmpty(mService.dateSelected) && mService.hourSelected != null) {
                getElements();
            }
            if (mService != null) {
                // With no selected date, the label falls back to getDateFormat().
                if (!TextUtils.isEmpty(mService.dateSelected)) {
                    tDate.setText(mService.dateSelected);
                }
                else {
                    tDate.setText(getDateFormat());
                }
            }

           listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // elements stays null until the first fetch returns, so taps made before then
                    // do nothing.
                    if (elements != null && mService != null && elements.get(position) != null) {
                        if (elements.get(position).isListableAvailable()) {
                            ClubResElement elementSelected = elements.get(position);
                            mService.elementSelected = elementSelected;
                            nextStep(ClubReservationState.ELEMENT_HOUR_SELECTED.toString());
                        }
                        else {
                            // A row that is not available opens its existing reservation only when
                            // it carries a reservation id; otherwise the tap is ignored.
                            if (!TextUtils.isEmpty(elements.get(position).idReservation)) {
                                getReservations(elements.get(position).idReservation, elements.get(position).reservedShowText);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The id lets onStop and onDestroy cancel this task with BackgroundExecutor.cancelAll.
     */
    @Background(id = "getElements")
    public void getElements() {
        showProgressDialog(true);
        try {
            elements = service.getElementsHourService(this, mService.id, mService.dateSelected, mService.hourSelected.hour);
            // An empty list shows server_not_found but still reaches setListAdapter, which then
            // shows zero rows; only a null list removes the adapter.
            if (elements == null || elements.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        }catch (IOException | ClubServiceClient.TimeOutException e) {
            // On a failure, elements keeps its previous value, which is null on the first load.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }


    @UiThread
    public void setListAdapter() {
        // The progress view is hidden first so that both branches clear it.
        showProgressDialog(false);

        if (elements == null) {
            listView.setAdapter(null);
        }
        else {
            // mService.isAllowWaitingList is passed to the adapter so it can decide how to render
            // each cell for the waiting list.
            mAdapter = new ClubStatusColorListWLAdapter(this, elements, colorClub, getResources().getColor(R.color.gray_member), getResources().getColor(R.color.white), getResources().getColor(R.color.gray_member_text),
                    getString(R.string.reservation_available), getString(R.string.reservation_reserved), R.layout.item_hour_cell_wl, mService.isAllowWaitingList);

            mAdapter.setListenerDate(new ClubStatusColorListWLAdapter.ClubListWLSectionListener() {

                @Override
                public void onClickCell(int cellPosition) {
                    if (elements != null  && elements.get(cellPosition) != null) {
                        Intent intent = new Intent(ClubReservationHoursElementActivity.this, ConfirmWaitingListActivity_.class);
                        // The waiting list covers one slot, so the selected hour is sent as both
                        // the start and the end hour, and the selected date is sent as the end
                        // date.
                        intent.putExtra("PARAM_TYPE_WL", "Reserva");
                        intent.putExtra("PARAM_END_DATE", mService.dateSelected);
                        intent.putExtra("PARAM_INIT_HOUR", mService.hourSelected.hour);
                        intent.putExtra("PARAM_END_HOUR", mService.hourSelected.hour);
                        intent.putExtra("PARAM_ID_SERVICE", mService.id);
                        intent.putExtra("PARAM_ID_ELEMENT_SERVICE", elements.get(cellPosition).getId());
                        intent.putExtra("PARAM_ID_MEMBER_EMPLOYEE", mService.memberReservation.idMember);
                        startActivityForResult(intent, WAITING_LIST_PARAM);
                    }
                }
            });

            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getElements", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getElements", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the waiting-list request finishes the reservation; a cancelled
        // confirmation leaves the user on this list.
        if (resultCode == RESULT_OK &&  requestCode == WAITING_LIST_PARAM) {
            nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
        }
    }
}
