/*
 * Lists the bookable elements of a reservation service for its chosen date, grouped into hour
 * sections, and lets the member pick one. init reads the current reservation from the context and,
 * when the service has an id and a date, starts getElementsDate on a background thread. That call
 * fetches the elements, groups them by hour into mSectionsListFilter and hands off to
 * setListAdapter on the UI thread, which flattens the sections into mListablesFilter. Taps are
 * resolved against mListablesFilter by position, so it must match what the adapter shows. Picking
 * a free cell fills in the service's element and hour and moves on; adapter buttons open
 * waiting-list or add-group screens whose OK result finishes the reservation.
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
import clubs.zerotwo.com.payarboleda.activities.groupSpaces.ConfirmAddGroupActivity_;
import clubs.zerotwo.com.payarboleda.activities.waitinglist.ConfirmWaitingListActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubListWLSectionsAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListElement;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResDateElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservations_member)
public class ClubReservationElementsDateActivity extends ClubTurnRerservationActivity {

    /**
     * Request codes that tell apart results of the waiting-list screen (30000) and the add-group
     * screen (40000) in onActivityResult.
     */
    private static final int WAITING_LIST_PARAM = 30000;
    private static final int ADD_GROUPS_PARAM = 40000;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    ClubListWLSectionsAdapter mAdapter;

    // List of all elements retrieved
    List<ClubResDateElement> mElements;
    /**
     * Flattened rows shown by the list, each header followed by its cells; the click listener
     * indexes straight into it by list position.
     */
    List<ClubListable> mListablesFilter;
    /**
     * Elements keyed by their hour string; built as a TreeMap, so key order, and with it header
     * order and the meaning of sectionSelected, is ascending string order.
     */
    Map<String, List<ClubResDateElement>> mSectionsListFilter;

    ClubMember mMember;
    ClubReservation mService;

    /**
     * When true only the section at sectionSelected shows its cells and tapping a header switches
     * sections; when false every section is expanded and header taps do nothing.
     */
    private boolean allowExpandList;

    @AfterViews
    void init() {
        // Hands this layout's views to the shared fields of the base activity before setupClubInfo
        // runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        mMember = mContext.getMemberInfo(null);
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null){
            mService = mStrategy.getService();
            // Elements are only fetched when the service has both an id and a chosen date;
            // otherwise the list never gets an adapter.
            if(mService != null && !TextUtils.isEmpty(mService.id) && !TextUtils.isEmpty(mService.dateSelected)){
                allowExpandList = mService.allowExpandList;
                getElementsDate();
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                if(mListablesFilter != null && mListablesFilter.get(position) != null){
                    if(ClubListableType.HEADER.equals(mListablesFilter.get(position).getListCellType())){
                        if(allowExpandList){
                            ClubListElement header = (ClubListElement)mListablesFilter.get(position);
                            // positionHeader is the section index, not the row index; rebuilding
                            // the adapter then expands that section and collapses the others.
                            sectionSelected = header.positionHeader;
                            setListAdapter();
                        }
                    }else{
                        if(mListablesFilter.get(position) instanceof  ClubResDateElement){
                            ClubResDateElement element = (ClubResDateElement)mListablesFilter.get(position);
                            if(element.isListableAvailable()){
                                // If item is available, go to next step to order the reservation
                                ClubResElement elementSelected = new ClubResElement();
                                elementSelected.tee = element.tee;
                                elementSelected.id = element.id;
                                elementSelected.name = element.name;
                                mService.elementSelected = elementSelected;
                                ClubResHour hourSelected = new ClubResHour();
                                hourSelected.hour = element.hour;
                                mService.hourSelected = hourSelected;
                                mService.guestNumber = element.guestNumber;
                                mService.membersNumber = element.membersNumber;
                                mService.idRepeatReservation = elementSelected.idRepeatReservation;
                                mService.repeatReservation = elementSelected.repeatReservation;
                                nextStep(ClubReservationState.ELEMENT_HOUR_SELECTED.toString());
                            }
                            else if(!TextUtils.isEmpty(element.idReservation)){
                                getReservations(element.idReservation, element.reservedShowText);
                            }
                        }
                    }
                }
            }
        });
    }

    @UiThread
    public void setListAdapter(){
        // Runs on the UI thread through @UiThread, so getElementsDate can call it from its
        // background thread; the progress indicator is hidden even when there is nothing to show.
        showProgressDialog(false);
        if(mElements != null && listView != null){
            listView.setAdapter(null);
            mAdapter = null;

            mListablesFilter = new ArrayList<ClubListable>();

            // Row to scroll to after the rebuild; it stays 0 when the list is not expandable, so
            // the list then scrolls to the top.
            int listpositionSelecteHeader = 0;
            // Construct list of possible elements.
            if(mSectionsListFilter != null && mSectionsListFilter.keySet().size() > 0){

                // sectionSelected must be below the number of sections, or this index throws; it
                // can come from saved state. Example: keys 07:00, 08:00, 09:00 with
                // sectionSelected 1 selects 08:00.
                String keySelectedSection = (String) mSectionsListFilter.keySet().toArray()[ sectionSelected ];
                Iterator<String> iterator = mSectionsListFilter.keySet().iterator();
                int i = 0;
                while( iterator.hasNext() ){
                    // Header item
                    String key = iterator.next();
                    ClubListElement header = new ClubListElement(key);
                    header.setListCellType(ClubListableType.HEADER.getIntValue());
                    header.positionHeader = i;
                    mListablesFilter.add(header);

                    List<ClubResDateElement> mReservations = mSectionsListFilter.get(key);

                    if(allowExpandList){
                        if(key.equals(keySelectedSection)){
                            // If it is the selected section add elements
                            listpositionSelecteHeader = header.positionHeader;
                            // Header index plus cell count. With 08:00 at index 1 holding 3 cells,
                            // the rows are header0, header1, three cells, header2, so 1 + 3 = 4
                            // lands on the last 08:00 cell; header index equals row index because
                            // earlier sections are collapsed.
                            if( mReservations != null )
                                listpositionSelecteHeader += mReservations.size();

                            for(ClubResDateElement res: mReservations){
                                res.setListCellType(ClubListableType.CELL.getIntValue());
                                mListablesFilter.add(res);
                            }
                        }
                    }
                    else{
                        for(ClubResDateElement res: mReservations){
                            res.setListCellType(ClubListableType.CELL.getIntValue());
                            mListablesFilter.add(res);
                        }
                    }
                    i++;
                }
            }

            // The adapter gets one layout for header rows and one for element cells, plus the club
            // colour and the service's waiting-list and add-group flags.
            mAdapter = new ClubListWLSectionsAdapter(this,
                    mListablesFilter,
                    colorClub,
                    R.layout.item_my_reservation_header_cell,
                    R.layout.item_date_element_reservation_cell,
                    getResources().getColor(R.color.gray_member),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.gray_member_text),
                    getString(R.string.reservation_available),
                    getString(R.string.reservation_reserved),
                    mService.isAllowWaitingList,
                    mService.isAllowAddGroup);

            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // Both callbacks start a child screen for a result, which onActivityResult turns into
            // RESERVATION_FINISHED.
            mAdapter.setListenerDate(new ClubListWLSectionsAdapter.ClubListWLSectionListener() {
                @Override
                public void onClickCell(ClubResDateElement cellPosition) {
                    Intent intent = new Intent(ClubReservationElementsDateActivity.this, ConfirmWaitingListActivity_.class);
                    intent.putExtra("PARAM_TYPE_WL", "Reserva");
                    intent.putExtra("PARAM_END_DATE", mService.dateSelected);
                    intent.putExtra("PARAM_INIT_HOUR", cellPosition.hour);
                    intent.putExtra("PARAM_END_HOUR", cellPosition.hour);
                    intent.putExtra("PARAM_ID_SERVICE", mService.id);
                    intent.putExtra("PARAM_ID_ELEMENT_SERVICE", cellPosition.getId());
                    intent.putExtra("PARAM_ID_MEMBER_EMPLOYEE", mService.memberReservation.idMember);
                    // PARAM_HOURS carries every section hour in TreeMap order; it is left out when
                    // no sections were built.
                    if(mSectionsListFilter != null){
                        ArrayList<String> hours = new ArrayList<String>();
                        hours.addAll(mSectionsListFilter.keySet());

                        intent.putExtra("PARAM_HOURS", hours);
                    }
                    startActivityForResult(intent, WAITING_LIST_PARAM);
                }

                @Override
                public void onClickCellButton2(ClubResDateElement cellPosition) {
                    Intent intent = new Intent(ClubReservationElementsDateActivity.this, ConfirmAddGroupActivity_.class);
                    intent.putExtra("PARAM_ID_MEMBER_RESERVATION", cellPosition.idReservationMember );
                    intent.putExtra("PARAM_ID_RESERVATION", cellPosition.idReservation);
                    startActivityForResult(intent, ADD_GROUPS_PARAM);
                }
            });

            listView.smoothScrollToPosition(listpositionSelecteHeader);
        }
    }

    /**
     * The task id lets onStop and onDestroy cancel a fetch that is still running, with
     * interruption.
     */
    @Background(id="getElementsDate")
    public void getElementsDate(){
        showProgressDialog(true);
        try {

            // Sends the selected turn type's id when there is one, otherwise an empty turn-type
            // id.
            if(mService.mTurnTypeSelected != null && !TextUtils.isEmpty(mService.mTurnTypeSelected.id)){
                mElements = service.getElementsDate(this, mService.id, mService.dateSelected, mService.userSetMaxTurns, mService.mTurnTypeSelected.id);
            }
            else{
                mElements = service.getElementsDate(this, mService.id, mService.dateSelected, mService.userSetMaxTurns, "");
            }

            // An empty or null result only shows a dialog and execution goes on: an empty list
            // still reaches setListAdapter and gives an adapter with no rows, while null makes it
            // skip building one.
            if(mElements == null || mElements.size() == 0 ){
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }
        catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        if(mElements != null){
            // Group elements by hour
            mSectionsListFilter = new TreeMap<String, List<ClubResDateElement>>();
            for(ClubResDateElement res: mElements){
                // This test gives the same answer for every element; with no chosen date no
                // sections are built and the list shows no rows.
                if(!TextUtils.isEmpty(mService.dateSelected)){
                    if(mSectionsListFilter.containsKey(res.hour)){
                        List<ClubResDateElement> mRes = mSectionsListFilter.get(res.hour);
                        mRes.add(res);
                    }
                    else{
                        List<ClubResDateElement> mRes = new ArrayList<ClubResDateElement>();
                        mRes.add(res);

                        mSectionsListFilter.put(res.hour, mRes);
                    }
                }
            }
        }

        // Always reached after the fetch, so the progress indicator is hidden even after an error.
        setListAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending fetch so it does not go on to update the views of a destroyed activity.
        BackgroundExecutor.cancelAll("getElementsDate", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also cancelled on stop, so leaving the screen mid-load drops the fetch; init runs once
        // per creation and does not restart it when the activity resumes.
        BackgroundExecutor.cancelAll("getElementsDate", true);
    }

    /**
     * Index of the expanded section in the map's key order; 0 by default, so the first hour starts
     * expanded, and kept across recreation by the two state methods below.
     */
    int sectionSelected = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("sectionSelected", sectionSelected);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sectionSelected = savedInstanceState.getInt("sectionSelected");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens end the flow the same way on OK; any other result leaves the list as
        // it is.
        if (resultCode == RESULT_OK){
            if(requestCode == WAITING_LIST_PARAM){
                nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
            }
            if(requestCode == ADD_GROUPS_PARAM){
                nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
            }
        }
    }
}
