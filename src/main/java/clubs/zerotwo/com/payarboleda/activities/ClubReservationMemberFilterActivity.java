/*
 * Lists club members matching a text filter so the user can add them to or remove them from the
 * current reservation's guest group, and can mark them as favorites. init loads with an empty
 * filter when the signed-in member has an id, and filterButton reloads the list with the typed
 * text. getMembers fetches off the UI thread and hands the result to setListAdapter, which
 * reorders the list, marks the members already in the group, and builds an adapter whose callbacks
 * drive the check and favorite actions. Checking a member runs a server check in
 * userCanBeAddedGroup before setUserReservation adds them on the UI thread. Unchecking removes the
 * member locally, and a favorite toggle sends the whole favorite state through addMemberFavorite.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListMemberListener;
import clubs.zerotwo.com.payarboleda.adapters.ClubMemberFavoriteListAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_reservation_member_filter)
public class ClubReservationMemberFilterActivity extends ClubTurnRerservationActivity {

    List<ClubMember> members;
    List<ClubMember> membersFiltered;
    ClubListAdapter mAdapter;
    ClubReservation mService;
    public static final int REQUEST_FILTER_ACTIVITY = 1;
    public static final String REQUEST_FIELD_EXTRA = "REQUEST_FIELD_EXTRA";

    @ViewById
    ListView listView;

    @ViewById
    TextView timerTextView;

    @ViewById
    EditViewSFUIDisplayThin filterText;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    /**
     * Action name sent as the "action" parameter of the favorites post.
     */
    @StringRes(R.string.server_add_member_favorite)
    String serverAddFavorite;

    @StringRes(R.string.server_key)
    String serverKey;


    @AfterViews
    protected void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            // The first load needs both the reservation service and the signed-in member's id,
            // because getMembers sends that id with the filter.
            if ( mService != null && !TextUtils.isEmpty(mContext.getMemberInfo(null).idMember)) {
                getMembers("");
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (members != null && members.get(position) != null ) {
                }
            }
        });
        // The inherited timer field gets its view once the list is set up.
        mTurnTimerTextView = timerTextView;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The launching intent is handed back unchanged as an OK result.
        Intent returnIntent = getIntent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Background(id = "getMembers")
    public void getMembers(String filter) {
        showProgressDialog(true);
        try {
            members = service.getClubMembersFilter(this, filter, mContext.getMemberInfo(null).idMember);
            // Only a null result is reported; an empty list goes on to an adapter with zero rows.
            if (members == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        }catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }


    @Background(id = "userCanBeAddedGroup")
    public void userCanBeAddedGroup(ClubMember memberObj) {
        showProgressDialog(true);
        try {
            // The server check is made for a date, so without a selected date the member is
            // refused before any request.
            if (TextUtils.isEmpty(mService.dateSelected)) {
                memberObj.isSelected = false;
                showDialogResponse(getString(R.string.date_not_selected));
            } else {
                // Asks the server whether this member may join on the selected date; a true answer
                // moves to setUserReservation on the UI thread.
                boolean canBeUserAddedGroup = service.isUserValidableForAdd(this, memberObj.idMember, mService.dateSelected);
                if (canBeUserAddedGroup) {
                    setUserReservation(memberObj);
                } else {
                    memberObj.isSelected = false;
                    showDialogResponse(getString(R.string.member_can_not_be_added_error));
                }
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            memberObj.isSelected = false;
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            memberObj.isSelected = false;
            showDialogResponse(e.getMessage());
        }
    }

    @UiThread
    public void setUserReservation (ClubMember memberObj) {
        // The reservation itself decides whether the member fits; a false return is reported with
        // max_member_error and the check mark is cleared.
        if (mService.addGuestMemberReservation(memberObj))  {
            showDialogResponse(getString(R.string.member_registered));
            mAdapter.notifyDataSetChanged();
        }
        else {
            memberObj.isSelected = false;
            showDialogResponse(getString(R.string.max_member_error));
        }
        // For a member that was checked, the progress shown in userCanBeAddedGroup is hidden here.
        showProgressDialog(false);
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);

        if (members == null) {
            listView.setAdapter(null);
        }
        else {
            // Two passes put members with isListableAvailable true first and keep the server order
            // within each group, e.g. A(false), B(true), C(false) becomes B, A, C.
            membersFiltered = new ArrayList<>();
            for (ClubMember member : members) {
                if (member.isListableAvailable()) {
                    membersFiltered.add(member);
                }
                // Members already in the reservation's guest list come up checked; this code only
                // sets the flag and never clears it.
                if (mService.findMemberGuessid(member.idMember) != null) {
                  member.isSelected = true;
                }
            }
            for (ClubMember member : members) {
                if (!member.isListableAvailable()) {
                    membersFiltered.add(member);
                }
                if (mService.findMemberGuessid(member.idMember) != null) {
                    member.isSelected = true;
                }
            }

            // The callbacks index membersFiltered, not members, because the adapter shows the
            // reordered list.
            mAdapter = new ClubMemberFavoriteListAdapter(this, membersFiltered, colorClub, R.layout.item_member_cell, new ClubListMemberListener() {

                @Override
                public void onClickFavorite(int cellPosition) {
                    ClubMember memberObj = membersFiltered.get(cellPosition);
                    // isListableAvailable serves as the favorite flag. It is flipped locally
                    // before the server call, and the list is not re-sorted until the next load.
                    memberObj.setListableAvailable(!memberObj.isListableAvailable());
                    addMemberFavorite();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onClickCheck(int cellPosition) {
                    ClubMember memberObj = membersFiltered.get(cellPosition);
                    // Checking is flipped before the server check, and cleared again when the
                    // member is not added.
                    memberObj.isSelected = !memberObj.isSelected;
                    if (memberObj.isSelected) {
                        userCanBeAddedGroup(memberObj);
                    }
                    else {
                        showProgressDialog(true);
                        // Removal only touches the local reservation; no server call is made.
                        boolean removed = mService.removeGuesMemberReservation(memberObj);
                        if (removed) {
                            showDialogResponse(getString(R.string.member_unregistered));
                        } else {
                            // No message hides the progress when nothing was removed.
                            showProgressDialog(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the favorite state of every member in the shown list, not only the one that changed.
     */
    @Background(id = "addMemberFavorite")
    public void addMemberFavorite() {
        showProgressDialog(true);
        if (membersFiltered != null) {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("action", serverAddFavorite);
            params.add("IDSocio", mContext.getMemberInfo(null).idMember);
            String valueIds = "";
            String valueSelected = "";
            // The id and flag strings are built in the same order, so their positions match, e.g.
            // members 12 (favorite) and 15 (not) give "12,15," and "S,N,", each with a trailing
            // comma.
            for (int i = 0; i<membersFiltered.size(); i++) {
                valueIds += membersFiltered.get(i).idMember + ",";
                valueSelected += (membersFiltered.get(i).isListableAvailable() ? "S" : "N") + ",";
            }
            params.add("SocioFavorito", valueIds);
            params.add("EstadoFavorito", valueSelected);
            try {
                String response = service.sendPostAction(this, params).message;
                // A non-null message from the server is shown in a one-button dialog; no check on
                // success is made beyond that.
                if (response != null) {
                    showMessageOneButton(response, R.string.dialog_ok, null);
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
        }
        showProgressDialog(false);
        if (mAdapter != null) {
            // This method runs on a background thread, so the adapter refresh is posted to the UI
            // thread.
            runOnUiThread(() -> mAdapter.notifyDataSetChanged());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }

    @Click
    public void filterButton() {
        // The keyboard is closed through whatever view holds focus; with no focused view this step
        // is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String fText = filterText.getText().toString();
        // Empty text is ignored, so clearing the box does not reload the unfiltered list.
        if (!TextUtils.isEmpty(fText)) {
            getMembers(fText);
        }
    }
}
