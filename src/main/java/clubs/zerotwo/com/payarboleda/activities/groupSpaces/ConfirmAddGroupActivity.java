/*
 * Confirms adding the user to another member's reservation group. onCreate reads the reservation
 * id and the reservation owner's id from the intent and starts a background lookup of that
 * reservation. When the lookup returns, the reservation's first match is shown with its date, hour
 * and the list of people in the group. Tapping the send button posts a request, on a background
 * thread, to add the logged-in member to the reservation. If the server reports success, the user
 * sees its message, and the OK button closes the screen with RESULT_OK. Both background tasks are
 * cancelled when the screen stops or is destroyed.
 */
package clubs.zerotwo.com.payarboleda.activities.groupSpaces;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservationGuest;

import java.io.IOException;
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

@EActivity(R.layout.activity_club_confirm_add_group)
public class ConfirmAddGroupActivity extends ClubesActivity {
    /**
     * Intent keys. The first identifies the reservation, the second the member who owns it. Both
     * must be non-empty for the lookup to run.
     */
    public final static String PARAM_ID_RESERVATION = "PARAM_ID_RESERVATION";
    public final static String PARAM_ID_MEMBER_RESERVATION = "PARAM_ID_MEMBER_RESERVATION";

    @Bean
    ClubServiceClient service;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextView addGroupMsg, groupMembers;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.action_set_add_group_reservation)
    String serverActionSetAddGroup;

    /**
     * The logged-in member, set in init. It is used for the greeting and as the IDSocio sent with
     * the add request.
     */
    ClubMember mMember;

    String idReservation, idMemberReservation;

    /**
     * The first reservation returned by the lookup. setData reads it.
     */
    ClubMyReservation mReservation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        idReservation = getIntent().getStringExtra(PARAM_ID_RESERVATION);
        idMemberReservation = getIntent().getStringExtra(PARAM_ID_MEMBER_RESERVATION);

        // Started from onCreate, so the lookup is already queued in the background while the
        // layout is being set up.
        getReservationId();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

    }

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        // Uses the inherited mContext. A null member later makes setGroupData do nothing.
        mMember = mContext.getMemberInfo(null);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @UiThread
    public void setData(){
        showProgressDialog(false);

        String descGuests = "";
        // Builds one line per guest: the external name for external guests, otherwise the
        // member-guest name, then the owner last. For example, an external guest A, a member guest
        // B and owner C give "A\nB\nC\n". With no guest list, the text stays empty and the owner
        // is not listed.
        if(mReservation.guests!=null){
            for(ClubMyReservationGuest guest : mReservation.guests){
                if(guest.isExternal()){
                    descGuests += guest.nameExternGuest + "\n";
                }else{
                    descGuests += guest.nameMemberGuest + "\n";
                }
            }

            descGuests += mReservation.nameMember + "\n";
        }

        // Fills the confirmation template with the logged-in member's name and the reservation's
        // date and hour.
        String msns = String.format(getString(R.string.confirm_add_group), mMember.memberName, mReservation.date, mReservation.hour);
        addGroupMsg.setText(msns);
        groupMembers.setText(descGuests);
    }

    @Background(id = "getReservationId")
    public void getReservationId(){
        // When either id is missing, nothing is fetched and the progress view is never shown.
        if(!TextUtils.isEmpty(idReservation) && !TextUtils.isEmpty(idMemberReservation) ) {
            showProgressDialog(true);
            try {
                List<ClubMyReservation> mReservations = service.getReservationById(this, idMemberReservation, idReservation);
                // Only the first reservation is used. An empty or null result leaves the screen
                // without data and shows no message.
                if(mReservations!=null && mReservations.size()>0){
                    mReservation = mReservations.get(0);
                    setData();
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Runs after success and after each caught failure, so the progress view is hidden in
            // every handled case.
            showProgressDialog(false);
        }
    }

    @Click(R.id.sent)
    public void send(){
        setGroupData();
    }

    @Background(id = "setGroupData")
    public void setGroupData(){
        if(mMember!=null) {
            showProgressDialog(true);
            try {

                // The form fields sent: the action name from resources, the logged-in member as
                // IDSocio and the reservation from the intent as IDReserva.
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                params.add("action", serverActionSetAddGroup);
                params.add("IDSocio", mMember.idMember);
                params.add("IDReserva", idReservation);
                ClubServerResponse resp;
                resp = service.sendPostAction(this, params);
                // If status is false, no dialog is shown here; only the progress view is hidden
                // afterwards.
                if (resp.status) {
                    showMessageOneButton(resp.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            // Returns an empty result intent with RESULT_OK, so the calling screen
                            // can tell that the member was added.
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK,returnIntent);
                            finish();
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both background tasks by id, interrupting them if they are running.
        BackgroundExecutor.cancelAll("setGroupData", true);
        BackgroundExecutor.cancelAll("getReservationId", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("setGroupData", true);
        BackgroundExecutor.cancelAll("getReservationId", true);
    }

}
