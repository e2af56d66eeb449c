/*
 * Lists the member's guest access registrations, grouped under date headers, and lets the user
 * cancel an invitation, open its detail or request a pre-exit. init binds the base class's layout
 * and progress fields and starts getAccessGuestMembers in the background. That fetch stores the
 * list and hands off to setListAdapter on the UI thread. setListAdapter groups guests by entry
 * date, flattens them into header and guest rows, and attaches an adapter whose callbacks index
 * into that flat list. setPreExit and cancelAccessAuth post to the server and reload the list
 * after success. onStop and onDestroy cancel any pending fetch.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubNewerDateComparator;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListElement;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessGuest;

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
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_access_my_registers)
public class ClubAccessMyRegistersActivity extends ClubAccessActivity {

    @ViewById
    ListView listView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    /**
     * Written by the background fetch and read on the UI thread; null means there is no list to
     * show.
     */
    List<ClubAccessGuest> guestsAccessMember;
    ClubListSectionsAdapter mAdapter;
    /**
     * Raw list of ClubListElement headers and ClubAccessGuest rows, in adapter order; cell
     * positions from the adapter index straight into it.
     */
    List mListablesFilter;

    @StringRes(R.string.action_access_guest_member)
    String serverActionMemberGuestAccess;
    @StringRes(R.string.action_set_pre_exit)
    String serverActionSetPreExitAccess;

    @Override
    @AfterViews
    protected void init() {
        // Points the base class's layout and progress fields at this screen's views, so its dialog
        // and progress helpers use them.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        // Returns at once; the list fills in later through setListAdapter.
        getAccessGuestMembers();

        // Does nothing; row taps are handled by the adapter's ClubListSectionListener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Background(id = "getAccessGuestMembers")
    public void getAccessGuestMembers() {
        showProgressDialog(true);
        try {
            // Nothing is requested when getMemberInfo returns null.
            ClubMember member = mContext.getMemberInfo(null);
            if (member != null) {
                guestsAccessMember = service.getGuestAccessForMember(this, member.idMember, serverActionMemberGuestAccess, "");
                // A null result from the service is shown as server-not-found, and setListAdapter
                // then clears the list.
                if (guestsAccessMember == null) {
                    showDialogResponse(getString(R.string.server_not_found));
                }
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }
        // Reached on every path, including errors and a missing member, so progress is always
        // hidden. After an exception, guestsAccessMember keeps its earlier value, so the previous
        // list is shown again.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (guestsAccessMember == null) {
            // A null adapter empties the list view.
            listView.setAdapter(null);
        } else {

            mListablesFilter = new ArrayList<>();
            // The comparator also decides key equality here, so containsKey and put group by it.
            // Example: entry dates A, B, A give two headers, with two guests under A.
            Map<String, List<ClubAccessGuest>> treeMap = new TreeMap<>(new ClubNewerDateComparator());

            for (ClubAccessGuest guest : guestsAccessMember) {
                if (treeMap.containsKey(guest.entryDate)) {
                    List<ClubAccessGuest> mGues = treeMap.get(guest.entryDate);
                    mGues.add(guest);
                } else {
                    List<ClubAccessGuest> mGues = new ArrayList<>();
                    mGues.add(guest);
                    treeMap.put(guest.entryDate, mGues);
                }
            }
            Iterator<String> it = treeMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Header text is the entry-date key after getStringDateFormatString.
                ClubListElement header = new ClubListElement(getStringDateFormatString(key));
                header.setListCellType(ClubListableType.HEADER.getIntValue());
                mListablesFilter.add(header);

                for (final ClubAccessGuest guest : treeMap.get(key)) {
                    mListablesFilter.add(guest);
                    // The member-level pre-exit setting is copied onto each row before display.
                    guest.allowPreExitPreferences = mContext.isAllowPreExit();
                    // Example: allowPreExit "s" or "S" gives the label "Presalida"; any other
                    // value gives "Presalida deshabilitada".
                    guest.setButton2Text(guest.allowPreExit.equalsIgnoreCase("S") ? "Presalida" : "Presalida deshabilitada");
                }
            }

            mAdapter = new ClubListSectionsAdapter(this, mListablesFilter, colorClub, R.layout.item_access_section_header_cell, R.layout.item_access_section_cell, 0, 0, 0, null, null);
            mAdapter.setListener(new ClubListSectionListener() {
                @Override
                public void onClickCell(int cellPosition) {
                    // Header rows fail the instanceof check, so tapping them does nothing.
                    final Object listable = mListablesFilter.get(cellPosition);
                    if (listable instanceof ClubAccessGuest) {
                        // Asks for confirmation first; only the positive button cancels the
                        // invitation.
                        showMessageTwoButton(getString(R.string.access_delete_guest_access), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                ClubAccessGuest guesAcc = (ClubAccessGuest) listable;
                                // Runs in the background and reloads the list only when the server
                                // returns a non-empty message.
                                cancelAccessAuth(guesAcc.idInvitation);
                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        });
                    }
                }

                @Override
                public void onClickCellParent(int cellPosition) {
                    Object listable = mListablesFilter.get(cellPosition);
                    if (listable instanceof ClubAccessGuest) {
                        ClubAccessGuest mGuest = (ClubAccessGuest) listable;
                        if (mGuest != null) {
                            Intent intent = new Intent(ClubAccessMyRegistersActivity.this, ClubAccessDetailGuestActivity_.class);
                            intent.putExtra(ClubAccessDetailGuestActivity.PARAM_GUEST, mGuest);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onClickCellButton2(int cellPosition) {
                    Object listable = mListablesFilter.get(cellPosition);
                    if (listable instanceof ClubAccessGuest) {
                        ClubAccessGuest mGuest = (ClubAccessGuest) listable;
                        // Pre-exit is requested only when the row allows it; otherwise the button
                        // tap does nothing.
                        if (mGuest.allowPreExit.equalsIgnoreCase("S")) {
                            setPreExit(mGuest);
                        }
                    }
                }
            });
            listView.setAdapter(mAdapter);
        }
    }

    @Background(id = "setPreExit")
    public void setPreExit(ClubAccessGuest accessGuest) {

        showProgressDialog(true);
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            // IDSocio is added only when member info exists; action and IDInvitacion are always
            // sent.
            if (mContext.getMemberInfo(null) != null) {

                params.add("IDSocio", mContext.getMemberInfo(null).idMember);
            }
            params.add("action", serverActionSetPreExitAccess);
            params.add("IDInvitacion", accessGuest.idInvitation);

            final ClubServerResponse resobj = service.sendPostAction(this, params);
            if (resobj != null) {
                // The server message is shown whatever the status, but the list is reloaded only
                // when status is true and OK is pressed.
                showMessageOneButton(resobj.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        if (resobj.status) {
                            getAccessGuestMembers();
                        }
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }
        // Hides progress on every path, including caught errors.
        showProgressDialog(false);

    }


    @Background(id = "cancelAccessAuth")
    public void cancelAccessAuth(String idAccess) {
        showProgressDialog(true);
        try {
            // Without member info, no request is sent and only the progress indicator flashes.
            if (mContext.getMemberInfo(null) != null) {
                String idMember = mContext.getMemberInfo(null).idMember;

                ClubServerResponse resobj = service.cancelGuestInvitation(this, idMember, idAccess, serverActionCancelGuestsAccess);
                if (resobj != null) {
                    String response = resobj.message;
                    // An empty or null message means no dialog and no reload.
                    if (!TextUtils.isEmpty(response)) {
                        showMessageOneButton(response, R.string.dialog_ok, null);
                        getAccessGuestMembers();
                    }
                }
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }
        showProgressDialog(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the fetch task is cancelled, with interruption allowed; pre-exit and cancel
        // requests already queued keep running.
        BackgroundExecutor.cancelAll("getAccessGuestMembers", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelled on stop as well, so a fetch still running when the screen is hidden stops
        // there and its list is never shown.
        BackgroundExecutor.cancelAll("getAccessGuestMembers", true);
    }

}
