/*
 * Fetches the logged-in member's own reservations and group reservations from the server in the
 * background, groups them by date under header rows, and opens a detail screen for a tapped
 * reservation. getReservations clears the list, fetches the member's own reservations, then starts
 * getReservationsInGroup, which fetches group reservations and then calls setListAdapter on the UI
 * thread. setListAdapter merges both lists into a date-keyed TreeMap and flattens it into
 * mListablesFilter. That flattened list is what the adapter shows and what the click listener
 * indexes by position. A tap rebuilds a ClubReservation from the summary and puts it in the shared
 * context before the detail activity starts. Both background task ids are cancelled on stop and
 * destroy.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubNewerDateComparator;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListElement;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservationGuest;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.beneficiaries.ClubReservationBeneficiary;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.modes.ClubReservationMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Activity for show reservations of member
 */
@EActivity(R.layout.activity_club_reservations_member)
public class ClubReservationsMemberActivity extends ClubesActivity {

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @ViewById
    TextView noReservationText;

    @Bean
    ClubServiceClient service;

    /**
     * Loaded in onCreate. Its idMember is sent with both server calls, and no fetch starts when it
     * is null or its id is empty.
     */
    ClubMember mMember;

    ClubListSectionsAdapter mAdapter;

    @ViewById
    RelativeLayout parentLayout;

    /**
     * Header elements and reservation cells in display order. Click positions index straight into
     * it, so it must match the adapter's contents.
     */
    List mListablesFilter;

    /**
     * Only assigned when the call returns, so after an exception it keeps whatever value it held
     * before.
     */
    List<ClubMyReservation> mReservations;

    List<ClubMyReservation> mReservationsInGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the member from the shared context. The reservation list cannot load until the
        // member is known.
        mMember = mContext.getMemberInfo(null);
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getReservations();
        }
    }

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mListablesFilter != null) {
                    if (mListablesFilter.get(position) != null && mContext != null) {

                        // Header rows are plain ClubListElement entries, so this check ignores
                        // taps on headers.
                        if (mListablesFilter.get(position) instanceof ClubMyReservation) {
                            ClubMyReservation res = (ClubMyReservation) mListablesFilter.get(position);
                            // Builds a fresh reservation from the summary row. Only fields that
                            // the summary carries are filled.
                            ClubReservation mService = new ClubReservation();
                            mService.id = res.idService;
                            mService.idReservation = res.idReservation;
                            mService.hourSelected = new ClubResHour(res.hour);
                            mService.dateSelected = res.date;
                            mService.elementSelected = new ClubResElement(res.nameElement);
                            mService.elementSelected.tee = res.tee;
                            mService.name = res.nameService;
                            mService.isInGroup = res.isGroup;
                            mService.idGuestReservation =  res.idGuestReservation;
                            mService.guestedBy = res.guestedBy;

                            // A mode is only attached when the summary names one. Otherwise
                            // mSelectedMode is left untouched.
                            if (!TextUtils.isEmpty(res.mode)) {
                                mService.mSelectedMode = new ClubReservationMode(res.mode);
                            }

                            if (res.listAssistant != null && res.listAssistant.size() > 0) {
                                mService.mSelectedAssistant = res.listAssistant;
                            }

                            if (res.associatedReservations != null) {
                                mService.associatedReservations = res.associatedReservations;
                            }

                            mService.guestNumber = res.numMaxExternalGuest;
                            mService.membersNumber = res.numMaxClubGuest;
                            if (res.guests != null) {
                                for (ClubMyReservationGuest aGuest: res.guests) {
                                    // External guests are added by name only. Member guests are
                                    // added as a ClubMember built from id and name.
                                    if (aGuest.isExternal()) {
                                        mService.addGuestExternalForDescription(aGuest.nameExternGuest);
                                    } else {
                                        mService.addGuestMemberForDescription(new ClubMember(aGuest.idMember, aGuest.nameMemberGuest));
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(res.beneficiary)) {
                                // Only the beneficiary's text from the summary is known, so the
                                // second argument is an empty string.
                                mService.beneficiarySelected = new ClubReservationBeneficiary(res.beneficiary, "");
                            }

                            if (!TextUtils.isEmpty(res.guestNumPlace)) {
                                // A non-numeric value such as "abc" falls back to 0. An empty
                                // value leaves the field at its default.
                                try {
                                    mService.maxCountGuestPlaceSelected = Integer.parseInt(res.guestNumPlace);
                                } catch (Exception e) {
                                    mService.maxCountGuestPlaceSelected = 0;
                                }
                            }

                            mService.transactionMessage = res.transactionMessage;
                            mService.dateTransactionPay = res.dateTransactionPay;

                            // The Intent below carries no extras. This context call is the only
                            // place here that hands over the rebuilt reservation.
                            mContext.setCurrentDetailReservation(mService);

                            Intent i =
                                    new Intent(ClubReservationsMemberActivity.this, ClubReservationDetailActivity_.class);
                            startActivity(i);
                        }
                    }
                }
            }
        });

    }

    @Background(id = "getReservations")
    public void getReservations() {
        // A @UiThread method, so the clearing is posted to the UI thread and the list is emptied
        // while loading.
        cleanReservationsList();
        showProgressDialog(true);
        try {
            mReservations = service.getReservations(this, mMember.idMember);
            // An empty or null result shows the server_not_found message, but the group fetch
            // below still runs.
            if (mReservations == null || mReservations.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Calling this @Background method queues a separate task with id getReservationsInGroup,
        // so the two fetches run one after the other.
        getReservationsInGroup();
    }

    @Background(id = "getReservationsInGroup")
    public void getReservationsInGroup() {
        showProgressDialog(true);
        try {
            mReservationsInGroup = service.getReservationsInGroup(this, mMember.idMember);
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs after the group fetch whether or not either call failed. It draws whatever the two
        // fields hold.
        setListAdapter();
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
        // With both lists null or both empty, the no-reservations text shows and the list is
        // cleared.
        if (mReservations == null && mReservationsInGroup == null) {
            noReservationText.setVisibility(View.VISIBLE);
            listView.setAdapter(null);
        } else {
            if ((mReservations == null || mReservations.size() == 0)
                    && (mReservationsInGroup == null || mReservationsInGroup.size() == 0)) {
                noReservationText.setVisibility(View.VISIBLE);
                listView.setAdapter(null);
            } else {
                // Keys are the raw date strings, ordered by ClubNewerDateComparator. Each key
                // becomes one header. Example: an own reservation and a group reservation on the
                // same date share one header, with the own one first because own reservations are
                // merged first.
                Map<String, List<ClubMyReservation>> reservations = new TreeMap<String, List<ClubMyReservation>>(new ClubNewerDateComparator());

                mListablesFilter = new ArrayList();
                noReservationText.setVisibility(View.GONE);

                if (mReservations != null && mReservations.size() > 0) {

                    for (ClubMyReservation ele : mReservations) {
                        // Own reservations with a null or empty date are left out here.
                        if (ele != null && !TextUtils.isEmpty(ele.date)) {
                            if (reservations.containsKey(ele.date)) {
                                List<ClubMyReservation> mRes = reservations.get(ele.date);
                                mRes.add(ele);
                            } else {
                                List<ClubMyReservation> mRes = new ArrayList();
                                mRes.add(ele);
                                reservations.put(ele.date, mRes);
                            }
                        }
                    }
                }

                if (mReservationsInGroup != null && mReservationsInGroup.size() > 0) {

                    for (ClubMyReservation ele : mReservationsInGroup) {
                        // The flag set here is copied to isInGroup when the row is tapped.
                        ele.isGroup = true;
                        if (reservations.containsKey(ele.date)) {
                            List<ClubMyReservation> mRes = reservations.get(ele.date);
                            mRes.add(ele);
                        } else {
                            List<ClubMyReservation> mRes = new ArrayList();
                            mRes.add(ele);
                            reservations.put(ele.date, mRes);
                        }
                    }
                }

                Iterator it = reservations.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();

                    // The header shows the key reformatted by getStringDateFormatString.
                    ClubListElement header = new ClubListElement(getStringDateFormatString(key));
                    header.setListCellType(ClubListableType.HEADER.getIntValue());
                    mListablesFilter.add(header);

                    List<ClubMyReservation> resLst = reservations.get(key);

                    for (ClubMyReservation aReservation : resLst) {
                        // Marks the entry as a cell so the adapter uses the cell layout rather
                        // than the header layout.
                        aReservation.setListCellType(ClubListableType.CELL.getIntValue());
                        mListablesFilter.add(aReservation);
                    }
                }

                mAdapter = new ClubListSectionsAdapter(this, mListablesFilter, colorClub, R.layout.item_my_reservation_header_cell, R.layout.item_my_reservation_cell, 0, 0, 0, null, null);
                mAdapter.setListener(new ClubListSectionListener() {
                    @Override
                    public void onClickCell(int cellPosition) {

                    }

                    @Override
                    public void onClickCellParent(int cellPosition) {

                    }

                    @Override
                    public void onClickCellButton2(int cellPosition) {

                    }
                });
                listView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both fetch tasks, interrupting them if running, so they do not update the screen
        // after it is gone.
        BackgroundExecutor.cancelAll("getReservations", true);
        BackgroundExecutor.cancelAll("getReservationsInGroup", true);
    }
    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getReservations", true);
        BackgroundExecutor.cancelAll("getReservationsInGroup", true);
    }

    /**
     * The list is reloaded every time the screen resumes while a member id is known, after
     * returning from the detail screen and on first display as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getReservations();
        }
    }
}
