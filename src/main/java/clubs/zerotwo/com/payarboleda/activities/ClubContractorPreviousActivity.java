/*
 * Lets a member choose one previously registered contractor from a list, set entry and exit dates,
 * and submit that contractor again as a new access authorization. From the same list the member
 * can also remove entries and open a contractor's visit history. init starts
 * getPreviousGuestFilter in the background, which stores the server list in mGuestPrevious and
 * then rebuilds the adapter on the UI thread. The adapter callbacks and setFields all work on the
 * isChecked flags of that same list. bSend validates the dates and asks for confirmation, then
 * setFields stores the single checked entry in mGuest, optionally asks for a comment, and
 * setContractorGuest posts it.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.guests.ClubHistoryGuestActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubAccessPreviousContractorAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessContractor;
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
public class ClubContractorPreviousActivity extends ClubAccessActivity implements ClubAccessPreviousContractorAdapter.ClubContractorPreviousGuestAdapterListener{
    /**
     * Rebuilt each time setListAdapter runs with a non-null list; onCheckGuest refreshes it after
     * changing selection flags.
     */
    ClubAccessPreviousContractorAdapter mAdapter;

    /**
     * The one checked contractor picked in setFields; setContractorGuest reads it later on a
     * background thread.
     */
    ClubAccessContractor mGuest;
    /**
     * Server result for the current filter, or null if the server returned nothing. The isChecked
     * flag on each item is the only selection state.
     */
    List<ClubAccessContractor> mGuestPrevious;
    /**
     * Set once in init; getHistoryGuest takes its idMember.
     */
    ClubMember mMember;

    /**
     * The dates are set only by the date picker callbacks, and checkFields and setContractorGuest
     * read these fields, not the text views. sComment is filled by the comment dialog.
     */
    String sEntryDate, sExitDate, sComment;

    @StringRes(R.string.action_access_previous_contractor_member)
    String serverActionMemberPreviousContractorsAccess;
    @StringRes(R.string.action_set_contractor_accesss)
    String serverActionSetContractorAccess;
    @StringRes(R.string.action_remove_previous_contractor_member)
    String actionRemoveHistoryContractor;

    /**
     * setSearch holds the filter text read by bSearch.
     */
    @ViewById EditViewSFUIDisplayThin setEntryDate, setExitDate, setSearch;
    @ViewById ListView listView;
    @ViewById View mServiceProgressView;
    @ViewById RelativeLayout parentLayout;
    String sTag;
    /**
     * Points the base class's parentClubLayout and mProgressView at this layout's views, then
     * loads the full list with an empty filter.
     */
    @AfterViews
    protected void init(){
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mMember = mContext.getMemberInfo(null);
        // Lets focusable widgets inside each row take focus, so row controls can receive input.
        listView.setItemsCanFocus(true);
        getPreviousGuestFilter("");
    }

    /**
     * AndroidAnnotations binds this to the view whose id matches the method name, the field of the
     * same name.
     */
    @Click
    public void setEntryDate(){
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                // Stored formatted, so the same string is shown and later sent as FechaIngreso.
                sEntryDate = getStringDateFormat(year,monthOfYear,dayOfMonth);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    @Click
    public void setExitDate(){
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sExitDate = getStringDateFormat(year,monthOfYear,dayOfMonth);
                setExitDate.setText(sExitDate);
            }
        });
    }

    /**
     * An empty search box does nothing, so clearing it does not reload the full list; only init
     * and removeGuest load it unfiltered.
     */
    @Click
    public void bSearch(){
        sTag = setSearch.getText().toString();
        if(!TextUtils.isEmpty(sTag)){
            getPreviousGuestFilter(sTag);
        }
    }

    /**
     * Dates must pass checkFields first. The confirmation text joins the accept_field string with
     * the club's social security label, and only the positive button goes on to setFields.
     */
    @Click
    public void bSend(){
        if(checkFields()){
            showMessageTwoButton(getString(R.string.accept_field) + mContext.getLabelSecuritySocial(), R.string.dialog_ok_continue, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    setFields();
                }

                @Override
                public void doButtonNegative() {
                }
            });

        }
    }

    /**
     * Counts checked entries: none shows one message, more than one shows another, and exactly one
     * proceeds. Nothing happens while the list has not loaded.
     */
    private void setFields() {

        if(mGuestPrevious != null){
            List<ClubAccessContractor> msendList = new ArrayList<>();
            for(ClubAccessContractor sGuest:mGuestPrevious){
                if(sGuest.isChecked){
                    msendList.add(sGuest);
                }
            }
            if( msendList.isEmpty() )
            {
                showMessageOneButton(getString(R.string.contractor_not_guest_added), R.string.dialog_ok, null);

            }
            else if( msendList.size() == 1 )
            {
                mGuest = msendList.get(0);
                // When comments are allowed, an empty comment only shows "comment required"; the
                // member must press send again.
                if(mContext.isAllowCommentsContracts()){
                    showInputDialog(getString(R.string.register_comment),"", R.string.dialog_ok, new AlertInputDialogFragmentListener() {
                        @Override
                        public void doButtonPositive(String text) {
                            sComment = text;
                            if(TextUtils.isEmpty(sComment)){
                                showMessageOneButton(getString(R.string.comment_required), R.string.dialog_ok, null);
                            }else {
                                setContractorGuest();
                            }
                        }
                        @Override
                        public void doButtonIntern() {
                        }
                    },null);
                }else {
                    setContractorGuest();
                }
            }
            else if(msendList.size() > 1)
            {
                showMessageOneButton(getString(R.string.contractor_more_guest_added), R.string.dialog_ok, null);
            }

        }
    }

    /**
     * Runs on a background thread under its own task id. It builds form fields from mGuest and the
     * stored dates and posts them. A non-empty server message is shown, and its OK button closes
     * this screen; a null response or empty message leaves the screen open. The progress view is
     * hidden after every handled outcome.
     */
    @Override
    @Background(id = "setContractorGuest")
    public void setContractorGuest() {
        showProgressDialog(true);
        try {
            if( mGuest != null){
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
                if( mContext.getMemberInfo(null) != null){
                    // IDSocio is left out when no member info is available.
                    params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                }
                params.add("action", serverActionSetContractorAccess);
                params.add("FechaIngreso", sEntryDate);
                params.add("FechaSalida", sExitDate);
                params.add("TipoAutorizacion", mGuest.guestAccess);
                // Only the first document type is sent; an empty documentType list sends none.
                if( mGuest.documentType != null && !mGuest.documentType.isEmpty() && mGuest.documentType.get(0) != null){
                    params.add("TipoDocumento",""+ mGuest.documentType.get(0).id);
                }
                params.add("NumeroDocumento", mGuest.documentNum);
                params.add("Nombre", mGuest.name);
                params.add("Apellido", mGuest.lastName);
                params.add("Email", mGuest.email);
                params.add("Placa", mGuest.car);
                // Observaciones and SeguridadSocial are sent only when the club settings enable
                // them. The "S" value matches the confirmation the member already accepted in
                // bSend.
                if(mContext.isAllowCommentsContracts()){
                    params.add("Observaciones", sComment);
                }
                if(mContext.isAllowSecuritySocialCheck()){
                    params.add("SeguridadSocial", "S");
                }
                ClubServerResponse resobj = service.sendPostAction(this, params);
                if( resobj != null )
                {
                    String response = resobj.message;
                    if( !TextUtils.isEmpty(response) ){
                        showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                // The screen closes only after the member acknowledges the
                                // server's message.
                                finish();
                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        });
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
     * An empty filter means no filtering. The result replaces mGuestPrevious, so earlier
     * selections are dropped unless the server returns the same objects. After an exception the
     * old list is kept.
     */
    @Background(id = "getPreviousGuestFilter")
    public void getPreviousGuestFilter(String filter) {
        showProgressDialog(true);
        try {
            mGuestPrevious = service.getContractorAccessForMember(this, mContext.getMemberInfo(null).idMember, serverActionMemberPreviousContractorsAccess, filter);
            if(mGuestPrevious == null){
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after success and after every handled error, so the UI-thread step always hides
        // the progress view.
        setListAdapter();
    }

    /**
     * Hides progress and attaches a new adapter only when a list exists. On a null list the
     * previously attached adapter stays on screen.
     */
    @UiThread
    public void  setListAdapter(){
        showProgressDialog(false);
        if( listView != null && mGuestPrevious != null){
            mAdapter = new ClubAccessPreviousContractorAdapter(ClubContractorPreviousActivity.this, colorClub, mGuestPrevious, R.layout.item_access_previous_guest_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks the entry date first and checks the exit date only if the entry date is set, so just
     * the first missing field is flagged. Example: both empty marks only setEntryDate and returns
     * false. The two dates are not compared.
     */
    public boolean checkFields(){
        boolean valid = false;
        // Clears any earlier error so a now-valid field stops showing it.
        setEntryDate.setError(null);
        if(TextUtils.isEmpty(sEntryDate)){
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
        }else {
            setExitDate.setError(null);
            if(TextUtils.isEmpty(sExitDate)){
                setExitDate.setError(getString(R.string.invalid_field));
                setExitDate.requestFocus();
            }else {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Cancels only the list-loading task, interrupting it if it is running. The submit, remove and
     * history tasks use other ids and are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getPreviousGuestFilter", true);
    }
    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getPreviousGuestFilter", true);
    }

    /**
     * Keeps the selection to one item by unchecking every other entry. The tapped guest's own flag
     * is left as the adapter set it. The date parameters are not used, and the fields with the
     * same names are not changed.
     */
    @Override
    public void onCheckGuest(ClubAccessContractor guest, String sEntryDate, String sExitDate) {
        if(mGuestPrevious != null){
            for(ClubAccessContractor guestf:mGuestPrevious){
                if(guestf != null && guestf != guest){
                    guestf.isChecked = false;
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Puts the guest's name into the confirmation text; only the positive button removes the
     * entry, using its idInvitation.
     */
    @Override
    public void onRemoveGuest(final ClubAccessContractor guest) {
        String messageConfirm = String.format(getString(R.string.confirm_history_member), guest.name);
        showMessageTwoButton(messageConfirm, R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                removeGuest(guest.idInvitation);
            }

            @Override
            public void doButtonNegative() {

            }
        });
    }

    @Override
    public void onHistoyrGuest(ClubAccessContractor guest) {
        getHistoryGuest(guest);
    }

    /**
     * Fetches the visit history for this member and invitation and opens the history screen with
     * it.
     */
    @Background(id = "getHistoryGuest")
    public void getHistoryGuest(ClubAccessContractor contractorGuest) {
        showProgressDialog(true);
        try {
            List<ClubHistoryGuest> historyGuests = service.getHistoryContractor(this,mMember.idMember, contractorGuest.idInvitation);
            // An empty history shows "no results", which also hides the progress view, and
            // returns.
            if(historyGuests == null || historyGuests.size() == 0){
                showDialogResponse(getString(R.string.not_results));
                return;
            }
            Intent intent = new Intent(this, ClubHistoryGuestActivity_.class);

            // The cast holds only if the service returns an ArrayList whose elements are
            // Parcelable.
            intent.putParcelableArrayListExtra("PARAM_HISTORY_GUESTS", ((ArrayList<? extends Parcelable>) historyGuests));
            startActivity(intent);

        } catch ( IllegalStateException e){
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    /**
     * Posts the removal, shows whatever message the server returns, then reloads the unfiltered
     * list whatever the outcome, so an active search filter is dropped.
     */
    @Background(id = "removeGuest")
    public void removeGuest(String idGuestInvitation) {
        showProgressDialog(true);
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("action", actionRemoveHistoryContractor);
            params.add("IDSocio", mContext.getMemberInfo(null).idMember);
            params.add("IDAutorizacion", idGuestInvitation);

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
        getPreviousGuestFilter("");
    }

}
