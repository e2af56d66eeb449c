/*
 * Loads a member's previous guests from the server and shows them as one flat list, each group
 * header followed by its family members. The user checks guests and picks entry and exit dates,
 * and bSend copies the checked guests and dates into mAccessContext before calling
 * setAccessGuest(true). Server calls run on background threads and hand their results back through
 * setListAdapter on the UI thread, which also hides the progress view. Rows can also remove a
 * guest, which reloads the list, or open the guest's visit history in ClubHistoryGuestActivity_.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.guests.ClubHistoryGuestActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubAccessPreviousGuestAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessGuest;
import clubs.zerotwo.com.payarboleda.wrappers.guests.ClubHistoryGuest;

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

@EActivity(R.layout.activity_club_access_previous_guest)
public class ClubAccessPreviousGuestActivity extends ClubAccessActivity implements ClubAccessPreviousGuestAdapter.ClubAccessPreviousGuestAdapterListener{

    /**
     * The intent extra read in init; typeForm stays -1 when it is missing, and -1 matches neither
     * constant, so header flags are left as the server sent them.
     */
    public static final String ARG_ACCESS_TYPE_FORM = "ARG_ACCESS_TYPE_FORM";
    public static final int ARG_INDIVIDUAL_GUEST = 0;
    public static final int ARG_GROUP_GUEST = 1;
    int typeForm = -1;

    @ViewById
    RelativeLayout parentLayout;

    ClubAccessPreviousGuestAdapter mAdapter;

    @ViewById
    EditViewSFUIDisplayThin setExitDate, setEntryDate, setSearch;

    @ViewById
    ListView listView;

    /**
     * sEntryDate and sExitDate are set only by the date pickers, and checkFields requires both
     * before bSend does anything.
     */
    String sTag, sEntryDate, sExitDate;

    @StringRes (R.string.action_access_previous_guest_member)
    String serverActionMemberPreviousGuestAccess;

    @StringRes (R.string.action_access_remove_previous_guest_member)
    String actionRemoveHistoryGuest;

    ClubMember mMember;

    @ViewById
    View mServiceProgressView;

    /**
     * mGuestPrevious holds the top-level guests as returned by the server; mFilteredGuest holds
     * those same objects with their familyGroup children placed after each one, and it backs the
     * adapter.
     */
    List <ClubAccessGuest> mFilteredGuest, mGuestPrevious;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // The base class shows its layout and progress through parentClubLayout and mProgressView,
        // so both must be set before setupClubInfo and before any background call.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);

        // Cached here and read only by getHistoryGuest; the list load and removal read the member
        // info again when they run.
        mMember = mContext.getMemberInfo(null);
        typeForm = getIntent().getIntExtra(ARG_ACCESS_TYPE_FORM,-1);
        listView.setItemsCanFocus(true);

        getPreviousGuestFilter("");
        // Clears guests held from an earlier screen, so bSend starts from an empty access context.
        if(mAccessContext != null){
            mAccessContext.cleanAccessGuest();
        }
    }

    @Click
    public void setEntryDate() {
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                // Only the formatted string is kept; it is what checkFields tests and what bSend
                // copies into mAccessContext.
                sEntryDate = getStringDateFormat(year,monthOfYear,dayOfMonth);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    @Click
    public void setExitDate() {
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sExitDate = getStringDateFormat(year,monthOfYear,dayOfMonth);
                setExitDate.setText(sExitDate);
            }
        });
    }

    @Click
    public void bSearch(){
        sTag = setSearch.getText().toString();
        // An empty search box does nothing, and the list keeps its current contents.
        if(!TextUtils.isEmpty(sTag)){
            getPreviousGuestFilter(sTag);
        }
    }

    @Click
    public void bSend(){
        if(checkFields()){
            if(mAccessContext != null){
                // Clearing again before adding means that pressing send twice replaces the earlier
                // selection instead of adding to it.
                mAccessContext.cleanAccessGuest();
            }
            if(mFilteredGuest != null) {

                List<ClubAccessGuest> msendList = new ArrayList<>();
                // mFilteredGuest includes the children, so checked family members are sent as well
                // as checked headers.
                for (ClubAccessGuest sGuest : mFilteredGuest){
                    if(sGuest.isChecked){
                        msendList.add(sGuest);
                    }
                }

                if(msendList.isEmpty()){
                    showMessageOneButton(getString(R.string.access_not_guest_added), R.string.dialog_ok,null);
                }else if(mAccessContext != null){
                    mAccessContext.sEntryDate = sEntryDate;
                    mAccessContext.sExitDate = sExitDate;

                    for (ClubAccessGuest sGuest : msendList){
                        // Headers (isHeader "S") go through addHeaderGroupGuest and all others
                        // through addGuest; in the individual form setListAdapter set top-level
                        // guests to "N", so they are added as single guests.
                        if (sGuest.isHeader.equals("S")){
                            mAccessContext.addHeaderGroupGuest(sGuest);
                        } else{
                            mAccessContext.addGuest(sGuest);
                        }
                    }
                    setAccessGuest(true);
                }
            }
        }
    }

    @Background(id = "getPreviousGuestFilter")
    public void getPreviousGuestFilter(String filter) {
        showProgressDialog(true);
        try {
            // If the call throws, mGuestPrevious keeps its earlier value, so setListAdapter
            // rebuilds the previous list.
            mGuestPrevious = service.getGuestAccessForMember(this, mContext.getMemberInfo(null).idMember,
                    serverActionMemberPreviousGuestAccess, filter);
            if(mGuestPrevious == null){
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs on every path, including errors, because setListAdapter is what hides the progress
        // view.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (listView != null && mGuestPrevious != null) {
            mFilteredGuest = new ArrayList<>();
            // Flattening example: headers A with children a1 and a2, then B with no family, give
            // the list A, a1, a2, B; isRealHeaderForFilter is "S" on A and B and "N" on a1 and a2,
            // and null top-level entries are skipped.
            for (ClubAccessGuest guest : mGuestPrevious){
                if(guest != null){
                    guest.isRealHeaderForFilter = "S";
                    if(typeForm == ARG_INDIVIDUAL_GUEST) {
                        guest.isHeader = "N";
                    }
                    mFilteredGuest.add(guest);

                    if(guest.familyGroup != null){
                        for(ClubAccessGuest guestChild : guest.familyGroup){
                            guestChild.isRealHeaderForFilter="N";
                            mFilteredGuest.add(guestChild);
                        }
                    }
                }
            }


            // A new adapter is built on every load, so any rows that were checked on a previous
            // list are only kept if the server returns the same objects.
            mAdapter = new ClubAccessPreviousGuestAdapter(this, colorClub, mFilteredGuest, R.layout.item_access_previous_guest_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean checkFields(){
        boolean mFieldsValid = false;
        setEntryDate.setError(null);
        // Fields are checked in order and only the first empty one gets an error and focus; the
        // exit date is not checked while the entry date is empty, and the two dates are not
        // compared.
        if(TextUtils.isEmpty(sEntryDate)){
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
        }else{
            setExitDate.setError(null);
            if(TextUtils.isEmpty(sExitDate)){
                setExitDate.setError(getString(R.string.invalid_field));
                setExitDate.requestFocus();
            }else{
                mFieldsValid = true;
            }
        }
        return mFieldsValid;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // true interrupts a load that is still running, so its result is never delivered to a
        // screen that is going away.
        BackgroundExecutor.cancelAll("getPreviousGuestFilter", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getPreviousGuestFilter", true);
    }

    @Override
    public void onCheckGuest(ClubAccessGuest ref, String sEntryDate, String sExitDate) {
       if(ref != null) {
           // Checking or unchecking a header clears every other group, headers and children alike,
           // so only one group stays selected, and then copies the header's state to its own
           // children.
           if (ref.isHeader.equals("S")) {
               for (ClubAccessGuest guestf : mGuestPrevious) {
                   if (guestf != ref) {
                       guestf.isChecked = false;
                       if (guestf.familyGroup != null) {
                           for (ClubAccessGuest guestChild : guestf.familyGroup) {
                               guestChild.isChecked = false;
                           }
                       }
                   }
               }
               if (ref.familyGroup != null) {
                   for (ClubAccessGuest guestChild : ref.familyGroup) {
                       guestChild.isChecked = ref.isChecked;
                   }
               }
           } else {
               // A child that becomes checked also checks the header whose familyGroup contains
               // it; unchecking a child leaves the header as it was, and break only ends the
               // search through that header's family.
               for (ClubAccessGuest guestf : mGuestPrevious) {
                   if (guestf.familyGroup != null) {
                       for (ClubAccessGuest guestChild : guestf.familyGroup) {
                           if (guestChild.equals(ref) && ref.isChecked) {
                               guestf.isChecked = ref.isChecked;
                               break;
                           }
                       }
                   }
               }
           }
           // mFilteredGuest shares these objects with mGuestPrevious, so the flag changes made
           // above show up once the adapter is notified.
           mAdapter.notifyDataSetChanged();
       }
    }

    @Background(id = "removeGuest")
    public void removeGuest(String idGuestInvitation){
        showProgressDialog(true);
        try{
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            // The server identifies the entry to delete by the member id and the guest's
            // idInvitation.
            params.add("action", actionRemoveHistoryGuest);
            params.add("IDSocio", mContext.getMemberInfo(null).idMember);
            params.add("IDInvitacion", idGuestInvitation);

            ClubServerResponse response = service.sendPostAction(this, params);
            if(response != null){
                showDialogResponse(response.message);
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
        // Reloads with an empty filter after any outcome, success or failure, so a search term
        // typed earlier is not applied.
        getPreviousGuestFilter("");
    }

    @Override
    public void onRemoveGuest(final ClubAccessGuest guest) {
        String messageConfirm = String.format(getString(R.string.confirm_history_member), guest.name);
        showMessageTwoButton(messageConfirm, R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                // Removal starts only from the positive button; cancelling leaves the list
                // untouched.
                removeGuest(guest.idInvitation);
            }

            @Override
            public void doButtonNegative() {
            }
        });
    }

    @Override
    public void onHistoyrGuest(ClubAccessGuest guest) {
        getHistoryGuest(guest);
    }

    @Override
    public void onSend() {

    }

    @Override
    public void onSearch(String filter) {

    }

    @Background(id = "getHistoryGuest")
    public void getHistoryGuest(ClubAccessGuest guestMember){
        showProgressDialog(true);
        try{
            // The cached mMember from init supplies the member id, together with the guest's
            // idInvitation.
            List<ClubHistoryGuest> historyGuests = service.getHistoryGuestV2(this, mMember.idMember, guestMember.idInvitation);


            // A null or empty history shows a message, which also hides the progress view, and
            // returns.
            if(historyGuests == null || historyGuests.size() == 0){
                showDialogResponse(getString(R.string.not_results));
                return;
            }
            Intent intent = new Intent(this, ClubHistoryGuestActivity_.class);
            // The whole history list goes to the next screen as a parcelable extra under
            // PARAM_HISTORY_GUESTS.
            intent.putParcelableArrayListExtra("PARAM_HISTORY_GUESTS", (ArrayList) historyGuests);
            startActivity(intent);
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }
}
