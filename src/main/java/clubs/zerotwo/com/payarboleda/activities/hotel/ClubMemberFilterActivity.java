/*
 * Lets the signed-in member search club members by text and pick one, returning the pick to the
 * calling screen. init reads the member's info and, when it has an id, calls getMembers with an
 * empty filter so the list starts with the member's family. filterButton passes non-empty text to
 * getMembers, which runs on a background thread, asks ClubServiceClient for matches and then calls
 * setListAdapter on the UI thread. setListAdapter builds membersFiltered from the search results,
 * or from the family when there are none, and a tap on a row's check area sends that member back
 * and closes. Both background tasks carry ids so onStop and onDestroy can cancel them.
 */
package clubs.zerotwo.com.payarboleda.activities.hotel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.activities.hotel.adapter.ClubFavMemFilterNoColorListAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListMemberListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;

import java.io.IOException;
import java.util.ArrayList;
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

@EActivity(R.layout.activity_club_member_filter)
public class ClubMemberFilterActivity extends ClubesActivity {

    /**
     * Intent extra key under which the chosen ClubMember is returned to the caller.
     */
    public static final String VALUE_MEMBER_PARAM = "VALUE_MEMBER_PARAM";

    /**
     * Signed-in member read in init; its family list is what the screen shows when a search finds
     * nothing.
     */
    ClubMember mMember;
    /**
     * Last server search result; null before any search, and left unchanged when the request
     * throws.
     */
    List<ClubMember> members;
    /**
     * List the adapter draws, rebuilt on every setListAdapter call; row positions from the adapter
     * index straight into it.
     */
    List<ClubMember> membersFiltered;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ListView listView;

    @ViewById
    EditViewSFUIDisplayThin filterText;

    @Bean
    ClubServiceClient service;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.server_add_member_favorite)
    String serverAddFavorite;

    @ViewById
    View mServiceProgressView;

    ClubListAdapter mAdapter;



    /**
     * Hands the layout and progress view to inherited fields, then loads the member; with no
     * member id, no getMembers call is made and the list stays without an adapter.
     */
    @AfterViews
    protected void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mMember = mContext.getMemberInfo(null);
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getMembers("");
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (members != null && position < members.size()) {
                    if (members.get(position) != null) {
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent returnIntent = getIntent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Runs off the UI thread under the id "getMembers". An empty filter makes no request and shows
     * the family fallback; otherwise members is replaced by the server result. For example, if the
     * server returns three matches, three rows show; if it returns an empty list, the family is
     * shown.
     */
    @Background(id = "getMembers")
    public void getMembers(String filter) {
        if (TextUtils.isEmpty(filter)) {
            setListAdapter();
        } else {
            showProgressDialog(true);
            try {
                // The member id is read again from mContext here rather than from mMember.
                members = service.getClubMembersFilter(this, filter, mContext.getMemberInfo(null).idMember);
                if (members == null) {
                    showDialogResponse(getString(R.string.server_not_found));
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Reached after success or any caught error, so the progress view is always hidden and
            // the list rebuilt.
            setListAdapter();
        }
    }

    /**
     * Runs on the UI thread because it touches the ListView; it is called from init's path and
     * from the background search.
     */
    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        membersFiltered = new ArrayList<>();
        // Without search results, fall back to the member's family
        if (members != null && members.size() != 0) {
            membersFiltered.addAll(members);
        } else {
            // Family members are added once per idMember: two entries with the same id keep only
            // the first.
            if (mMember.mFamilyMembers != null) {
                for (ClubMember memberFam : mMember.mFamilyMembers ) {
                    if (!containsMember(memberFam, membersFiltered)) {
                        membersFiltered.add(memberFam);
                    }
                }
            }
        }
        // A new adapter is created on each rebuild; favorite taps do nothing on this screen.
        mAdapter = new ClubFavMemFilterNoColorListAdapter(this, membersFiltered, colorClub, R.layout.item_member_cell_new, new ClubListMemberListener() {
            @Override
            public void onClickFavorite(int cellPosition) {
            }

            @Override
            public void onClickCheck(int cellPosition) {
                // cellPosition indexes membersFiltered, the same list the adapter draws, so the
                // row and the returned member match.
                ClubMember memberObj = membersFiltered.get(cellPosition);
                // The flag is flipped before the member is put in the result, so the caller
                // receives the toggled value.
                memberObj.isSelected = !memberObj.isSelected;
                Intent returnIntent = getIntent();
                returnIntent.putExtra(VALUE_MEMBER_PARAM, memberObj);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan comparing idMember with equals; returns false for a null or empty list, and
     * every listed member needs a non-null idMember.
     */
    public boolean containsMember(ClubMember member, List<ClubMember> memberList) {
        boolean contains = false;
        if (memberList != null && memberList.size() != 0) {
            for (ClubMember member1 : memberList) {
                if (member1.idMember.equals(member.idMember)) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Sends every filtered member's id and favorite state in one POST as comma-terminated strings:
     * ids 5 and 7 with only the first a favorite give "5,7," and "S,N,". Progress is hidden and
     * the adapter refreshed whether or not the request ran or failed.
     */
    @Background(id = "addMemberFavorite")
    public void addMemberFavorite() {
        showProgressDialog(true);
        if (membersFiltered != null) {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("action", serverAddFavorite);
            params.add("IDSocio", mContext.getMemberInfo(null).idMember);
            String valueIds = "";
            String valueSelected = "";
            for (int i = 0; i < membersFiltered.size(); i++) {
                valueIds = valueIds + membersFiltered.get(i).idMember +  ",";
                valueSelected = valueSelected + (membersFiltered.get(i).isListableAvailable() ? "S" : "N") +  ",";
            }
            params.add("SocioFavorito", valueIds);
            params.add("EstadoFavorito", valueSelected);
            try {
                // The server's message is shown in a one-button dialog only when it is non-null.
                String response = service.sendPostAction(this, params).message;
                if (response != null) {
                    showMessageOneButton(response, R.string.dialog_ok, null);
                }
            } catch (IOException ioExcep) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
        }
        showProgressDialog(false);
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true interrupts tasks already running, not just queued ones.
        BackgroundExecutor.cancelAll("addMemberFavorite",true);
        BackgroundExecutor.cancelAll("getMembers",true);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Cancelling here as well means a search still running when the screen leaves view is
        // abandoned.
        BackgroundExecutor.cancelAll("addMemberFavorite",true);
        BackgroundExecutor.cancelAll("getMembers",true);
    }

    /**
     * Hides the keyboard for the focused view first; blank text is ignored, so the current list
     * stays.
     */
    @Click
    public void filterButton() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String fText = filterText.getText().toString();
        if (!TextUtils.isEmpty(fText)) {
            getMembers(fText);
        }
    }

}
