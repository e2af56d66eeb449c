/*
 * Lists the member's previously invited guests and lets them invite one again for a chosen date,
 * remove one, or view a guest's visit history. init loads the member and starts getGuests in the
 * background; it stores mGuests and calls setListAdapter on the UI thread, whose three cell
 * callbacks index into mGuests by position. Inviting again needs a date from the setDate picker
 * first; addGuest and removeGuest post to the server and then call getGuests to refresh. History
 * results go to ClubHistoryGuestActivity_ as a parcelable list, and leaving by back sets RESULT_OK
 * with the launching intent.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.guests.ClubHistoryGuestActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubPreviousGuestListAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubGuestMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.guests.ClubHistoryGuest;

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

@EActivity(R.layout.activity_club_previous_guest)
public class ClubPreviousGuestActivity extends ClubesActivity {
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ListView listView;
    @StringRes(R.string.server_key)
    String serverKey;
    @Bean
    ClubServiceClient service;
    @ViewById
    EditViewSFUIDisplayThin setDate;

    //Variables
    ClubMember mMember;
    /**
     * Null until the first successful fetch; adapter cell positions index into it, so it must stay
     * the same list the adapter was built from.
     */
    List<ClubGuestMember> mGuests;
    ClubPreviousGuestListAdapter mAdapter;
    /**
     * Set only by the date picker and required non-empty by validateFields before an invitation;
     * it is sent as "FechaIngreso".
     */
    String sDate;
    @StringRes(R.string.action_remove_guest_member)
    String actionRemoveHistoryGuest;
    @StringRes(R.string.action_set_guest_member)
    String actionSetGuest;

    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        mMember = mContext.getMemberInfo(null);
        // Guests are loaded only for a member with a non-empty idMember; otherwise the list stays
        // empty.
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getGuests();
        }
    }

    @Click
    public void backButton(){
        // The launching intent itself is returned as the result data together with RESULT_OK.
        Intent returnIntent = getIntent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Background(id = "getGuests")
    public void getGuests(){
        showProgressDialog(true);
        try {
            // Any failure leaves mGuests as it was; setListAdapter still runs, so the earlier list
            // is redrawn, or the list is cleared when none had loaded.
            mGuests = service.getPreviousGuestMember(this, mMember.idMember);
        }catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
            // DO NOTHING
        }
        setListAdapter();
    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        // A null list clears the view; an empty list still gets an adapter, just with no rows.
        if (mGuests == null) {
            listView.setAdapter(null);
        }else{
            mAdapter = new ClubPreviousGuestListAdapter(this, mGuests, colorClub, R.layout.item_previous_guest_cell,
                    new ClubPreviousGuestListAdapter.ClubPreviousGuestListener() {
                @Override
                public void onClickFavorite(int cellPosition) {
                    // The favorite icon removes the guest from the history after confirmation,
                    // using its idMemberGuest.
                    final ClubGuestMember guestMember = mGuests.get(cellPosition);
                    String messageConfirm = String.format(getString(R.string.confirm_history_member), guestMember.name);
                    showMessageTwoButton(messageConfirm, R.string.dialog_ok, R.string.dialog_cancel,
                            new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            removeGuest(guestMember.idMemberGuest);
                        }

                        @Override
                        public void doButtonNegative() {}
                    });
                }

                @Override
                public void onClickCheck(int cellPosition) {
                    // Without a date the field is marked with an error and takes focus, and no
                    // confirmation is shown.
                    if(validateFields()) {
                        final ClubGuestMember guestMember = mGuests.get(cellPosition);
                        String messageConfirm = String.format(getString(R.string.confirm_guest_invitation), guestMember.name);
                        showMessageTwoButton(messageConfirm, R.string.dialog_ok, R.string.dialog_cancel,
                                new AlertMessageDialogFragmentListener() {
                                    @Override
                                    public void doButtonPositive() {
                                        // sDate is read when OK is pressed, so the date in effect
                                        // at that moment is the one sent.
                                        addGuest(guestMember.name, guestMember.docNumber, sDate);
                                    }

                                    @Override
                                    public void doButtonNegative() {
                                    }
                                });
                    }
                }

                @Override
                public void onClickHistory(int cellPosition) {
                    ClubGuestMember guestMember = mGuests.get(cellPosition);
                    // Fetches this guest's visits in the background and opens the history screen
                    // when any exist.
                    getHistoryGuest(guestMember);
                }
            });
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Background(id = "getHistoryGuest")
    public void getHistoryGuest(ClubGuestMember guestMember){
        showProgressDialog(true);
        try {
            List<ClubHistoryGuest> historyGuests = service.getHistoryGuestV1(this, mMember.idMember, guestMember.idMemberGuest);
            // A null or empty history shows the no-results dialog and returns without opening the
            // history screen.
            if (historyGuests == null || historyGuests.size() == 0) {
                showDialogResponse(getString(R.string.not_results));
                return;
            }
            Intent intent = new Intent(this, ClubHistoryGuestActivity_.class);
            // The list must be an ArrayList for this cast; it is passed as parcelables under
            // "PARAM_HISTORY_GUESTS".
            intent.putParcelableArrayListExtra("PARAM_HISTORY_GUESTS",
                    (ArrayList<ClubHistoryGuest>) historyGuests);
            startActivity(intent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @Background(id = "addGuest")
    public void addGuest(String sName, String sDocNumber, String sDate){
        showProgressDialog(true);
        //Params
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("action", actionSetGuest);
            // The member id is read again from mContext here instead of using mMember.
            params.add("IDSocio", mContext.getMemberInfo(null).idMember);
            params.add("Nombre", sName);
            params.add("NumeroDocumento", sDocNumber);
            params.add("FechaIngreso", sDate);

            ClubServerResponse response = service.sendPostAction(this, params);
            if(response != null) {
                // Whatever message the server returns is shown, including on a refused invitation.
                showDialogResponse(response.message);
            }
        }catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
        // Refreshes after success or failure, so the list reflects the server's current state.
        getGuests();
    }

    @Background(id = "removeGuest")
    public void removeGuest(String sMemberGuestId){
        showProgressDialog(true);
        //Params
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("action", actionRemoveHistoryGuest);
            params.add("IDSocio", mContext.getMemberInfo(null).idMember);
            // The guest is identified by its member-guest id, not by its document number as
            // addGuest does.
            params.add("IDSocioInvitado", sMemberGuestId);

            ClubServerResponse response = service.sendPostAction(this, params);
            if(response != null) {
                showDialogResponse(response.message);
            }
        }catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
        // Same refresh as addGuest, so a removed guest disappears from the list.
        getGuests();
    }

    /**
     * Only the date is checked; guest name and document come from the stored list and are not
     * validated.
     */
    public boolean validateFields(){
        boolean validate = true;
        if (TextUtils.isEmpty(sDate)) {
            setDate.setError(getString(R.string.invalid_field));
            setDate.requestFocus();
            validate = false;
        }
        return validate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //cancels all previously enqueued actions with that BackgroundExecutor Id
        BackgroundExecutor.cancelAll("addGuest", true);
        // Same two cancellations as in onStop; the true flag allows interrupting a running task as
        // well as dropping queued ones.
        BackgroundExecutor.cancelAll("getGuests", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //cancels all previously enqueued actions with that BackgroundExecutor Id
        BackgroundExecutor.cancelAll("addGuest", true);
        BackgroundExecutor.cancelAll("getGuests", true);
    }

    @Click
    public void setDate(){
        // The picked year, month and day go through getStringDateFormat; that text is both shown
        // in the field and kept in sDate for the request.
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sDate = getStringDateFormat(year, month, day);
                setDate.setText(sDate);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backButton runs before the default back handling so the result is set with RESULT_OK.
        backButton();
        super.onBackPressed();
    }
}
