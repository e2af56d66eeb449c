/*
 * Shows the member's current contractor authorizations as one flat list, grouped under date
 * headers ordered by ClubNewerDateComparator. Tapping a row cancels an authorization after
 * confirmation; tapping the row's parent area opens the edit form; the second button requests a
 * pre-exit. getAccessGuestMembers loads guestsAccessMember in the background, and setListAdapter
 * flattens it into mListablesFilter, which the adapter callbacks index by position. A list reload
 * follows an edit-form result with RESULT_OK, a cancellation that returns a message, or a
 * successful pre-exit.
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
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessContractor;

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
public class ClubContractorsMyRegistersActivity extends ClubAccessActivity {
    @ViewById View mServiceProgressView;
    /**
     * Null until the first load finishes, or when the server returned nothing.
     */
    List<ClubAccessContractor> guestsAccessMember;
    @ViewById ListView listView;

    @ViewById RelativeLayout parentLayout;
    /**
     * Mixes ClubListElement headers and ClubAccessContractor rows, so every callback checks
     * instanceof before casting an entry.
     */
    List mListablesFilter;
    @StringRes(R.string.action_set_pre_contract_exit)
    String serverActionSetPreExitContract;

    ClubListSectionsAdapter mAdapter;

    @StringRes(R.string.action_access_contractor_member)
    String serverActionMemberContractorAccess;

    /**
     * Points the base class's layout and progress fields at this screen's views, then starts the
     * load. Row taps are handled through the listener set on the adapter in setListAdapter.
     */
    @AfterViews
    protected void init(){
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        getAccessGuestMembers();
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

    /**
     * Loads authorizations with an empty filter and always ends in setListAdapter, which hides the
     * progress view.
     */
    @Background(id = "getAccessGuestMembers")
    public void getAccessGuestMembers() {
        showProgressDialog(true);
        try {
            guestsAccessMember = service.getContractorAccessForMember(this,mContext.getMemberInfo(null).idMember, serverActionMemberContractorAccess,"");
            if(guestsAccessMember == null){
                showDialogResponse(getString(R.string.server_not_found));
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }

    /**
     * A null result clears the list. Otherwise contractors are grouped by entryDate in a TreeMap
     * and written out as one header followed by that date's contractors in server order. Example:
     * rows 1, 2, 3 dated A, B, A give {A:[1,3], B:[2]}, and the list [header A, 1, 3, header B, 2]
     * if the comparator puts A first.
     */
    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        if(guestsAccessMember == null){
            listView.setAdapter(null);
        }
        else {
            mListablesFilter = new ArrayList();
            Map<String, List<ClubAccessContractor>> treeMap = new TreeMap<>(new ClubNewerDateComparator());
            for(ClubAccessContractor guest:guestsAccessMember){
                // The TreeMap matches keys by the comparator, so any two dates it compares as
                // equal share one group.
                if (treeMap.containsKey(guest.entryDate)) {
                    List<ClubAccessContractor> guestsOfDate = treeMap.get(guest.entryDate);
                    guestsOfDate.add(guest);
                }else {
                    List<ClubAccessContractor> guestsOfDate = new ArrayList<>();
                    guestsOfDate.add(guest);
                    treeMap.put(guest.entryDate,guestsOfDate);
                }
            }
            Iterator<String> it = treeMap.keySet().iterator();
            while (it.hasNext()){
                String key = it.next();
                // Each header shows the date key reformatted by getStringDateFormatString.
                ClubListElement header = new ClubListElement(getStringDateFormatString(key));
                header.setListCellType(ClubListableType.HEADER.getIntValue());
                mListablesFilter.add(header);
                for(final ClubAccessContractor guest: treeMap.get(key)){
                    mListablesFilter.add(guest);
                    // Combines the club-wide pre-exit setting with each contractor's own flag.
                    // allowPreExit must be non-null here and in onClickCellButton2.
                    guest.allowPreExitPreferences = mContext.isAllowPreExit();
                    guest.setButton2Text(guest.allowPreExit.equalsIgnoreCase("S") ? "Presalida" : "Presalida deshabilitada");
                }
            }
            mAdapter = new ClubListSectionsAdapter(ClubContractorsMyRegistersActivity.this, mListablesFilter, colorClub, R.layout.item_access_section_header_cell, R.layout.item_access_section_cell, 0,0,0, null, null);
            mAdapter.setListener(new ClubListSectionListener() {
                @Override
                public void onClickCell(int cellPosition) {
                    // Asks for confirmation, then cancels the authorization by its idInvitation.
                    final Object listable = mListablesFilter.get(cellPosition);
                    if(listable instanceof  ClubAccessContractor){
                        showMessageTwoButton(getString(R.string.access_delete_guest_access), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                ClubAccessContractor guesAcc = (ClubAccessContractor) listable;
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
                    // Passes the contractor to the edit form. Request code 1000 is the one
                    // onActivityResult checks before reloading.
                    final Object listable = mListablesFilter.get(cellPosition);
                    if(listable instanceof  ClubAccessContractor) {
                        ClubAccessContractor mGuest = (ClubAccessContractor) listable;

                        if (mGuest != null && mGuest != null) {
                            Intent intent = new Intent(ClubContractorsMyRegistersActivity.this, ClubContractorEditFormActivity_.class);
                            intent.putExtra("PARAM_GUEST", mGuest);
                            startActivityForResult(intent, 1000);
                        }
                    }
                }

                @Override
                public void onClickCellButton2(int cellPosition) {
                    final Object listable = mListablesFilter.get(cellPosition);
                    if(listable instanceof  ClubAccessContractor){
                        ClubAccessContractor mGuest = (ClubAccessContractor) listable;
                        // Rows whose flag is not "S" show the disabled label, and tapping them
                        // does nothing.
                        if(mGuest.allowPreExit.equalsIgnoreCase("S")){
                            setPreExit(mGuest);
                        }
                    }
                }
            });
            listView.setAdapter(mAdapter);
        }
    }

    /**
     * Hides the progress view, and reloads only when the edit form returned RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
        if(resultCode == RESULT_OK){
            if(requestCode == 1000){
                getAccessGuestMembers();
            }
        }
    }

    /**
     * Cancels the authorization with the cancel-contractor action name. The whole step is skipped
     * without member info, and the list reloads only when the server returns a non-empty message.
     */
    @Background(id = "cancelAccessAuth")
    public void cancelAccessAuth(String idAccess) {
        showProgressDialog(true);
        try {
            if(mContext.getMemberInfo(null)!=null){
                String idMember = mContext.getMemberInfo(null).idMember;
                ClubServerResponse resobj = service.cancelAutorization(this, idMember, idAccess, serverActionCancelContractorAccess);
                if( resobj != null ){
                    String response = resobj.message;
                    if( !TextUtils.isEmpty(response) ){
                        showMessageOneButton(response, R.string.dialog_ok, null);
                        // getAccessGuestMembers is itself a background method, so this schedules a
                        // separate task rather than running inline.
                        getAccessGuestMembers();
                    }
                }
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    /**
     * Posts a pre-exit request for the invitation and shows the server's message. The list reloads
     * only when the member presses OK and the response status is true.
     */
    @Background(id = "setPreExit")
    public void setPreExit(ClubAccessContractor accessGuest) {
        showProgressDialog(true);
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            if( mContext.getMemberInfo(null) != null){
                params.add("IDSocio", mContext.getMemberInfo(null).idMember);
            }

            params.add("action",serverActionSetPreExitContract);
            params.add("IDInvitacion", accessGuest.idInvitation);

            final ClubServerResponse resobj = service.sendPostAction(this, params);

            if(resobj!= null ){
                showMessageOneButton(resobj.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        if(resobj.status){
                            getAccessGuestMembers();
                        }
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

    /**
     * Only the loading task is cancelled; cancel and pre-exit requests use other ids and keep
     * running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getAccessGuestMembers", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getAccessGuestMembers", true);
    }
}
