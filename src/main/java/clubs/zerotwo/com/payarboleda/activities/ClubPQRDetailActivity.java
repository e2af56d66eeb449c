/*
 * Shows one PQR and its answers in a list, and lets the user post an answer, choose a state and
 * submit a rating. init reads the PQR id and a type from the launching intent, picks the save and
 * fetch action strings for that type, then starts background loads of the PQR and of the state
 * list. getPQR stores its result in mPQR and hands off to fillListPQRInfo on the UI thread, which
 * builds the adapter; the adapter calls back through the three listener methods at the end. A
 * posted answer reloads the PQR once its server message is acknowledged, a rating closes the
 * screen, and a chosen state comes back through onActivityResult into the adapter.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubPQRAnswersAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.employees.wrappers.pqr.ClubPQRState;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubPQR;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_generic_list)
public class ClubPQRDetailActivity extends ClubesActivity implements ClubPQRAnswersAdapter.ClubPQRSendAnswerListener{

    public static final String PQR_DETAIL_PARAM = "PQR_DETAIL_PARAM";
    public static final String PQR_TYPE_PARAM = "PQR_TYPE_PARAM";

    /**
     * Request code for the state picker opened by showStates; onActivityResult only handles a
     * result when this code comes back.
     */
    private static final int REQUEST_STATES_TYPE = 777;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ListView listView;
    /**
     * Id of the PQR on screen, read from the intent in init and carried through
     * onSaveInstanceState and onRestoreInstanceState; getPQR, setPQR and setRating all send it.
     */
    String mIdPQR;
    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.action_rating_pqr)
    String ratingPQRAction;
    @StringRes(R.string.action_rating_pqr)
    String ratingPQREmployeeAction;
    /**
     * Chosen in init from type: setPQR posts actionSave and getPQR passes actionGet. If type
     * matches none of the three cases, both stay null.
     */
    String actionSave;
    String actionGet;
    @Bean
    ClubServiceClient service;
    ClubPQR mPQR;
    ClubMember mMember;
    ClubPQRAnswersAdapter mAdapter;

    /**
     * Filled by getStates on a background thread and left null when that call fails, which is why
     * setType and onActivityResult check for null before using it.
     */
    List<ClubPQRState> mStates;
    ClubPQRState stateSelected;
    /**
     * Comes from PQR_TYPE_PARAM, falling back to ClubPQR.MY_PQR when the extra is missing, and is
     * copied into mPQR.typePqr before each adapter is built.
     */
    int type;

    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        listView.setItemsCanFocus(true);

        mIdPQR = getIntent().getStringExtra(PQR_DETAIL_PARAM);
        type = getIntent().getIntExtra(PQR_TYPE_PARAM, ClubPQR.MY_PQR);
        switch (type){
            case ClubPQR.MY_PQR:
                actionSave = getString(R.string.action_save_answer_pqr);
                actionGet = getString(R.string.action_member_pqrs);
                // For MY_PQR, a user whose type equals "Empleado" (case ignored) gets the employee
                // variants of both actions; any other user keeps the member variants set just
                // above.
                if(mContext.getUserType().equalsIgnoreCase("Empleado")){
                    actionSave = getString(R.string.action_save_employee_answer_pqr);
                    actionGet = getString(R.string.action_employee_my_pqrs);
                }
                break;
            case ClubPQR.MEMBER_PQR:
                actionSave = getString(R.string.action_save_member_answer_pqr);
                actionGet = getString(R.string.action_members_pqrs);
                break;
            case ClubPQR.EMPLOYEE_PQR:
                actionSave = getString(R.string.action_save_other_employee_answer_pqr);
                actionGet = getString(R.string.action_employees_pqrs);
                break;
        }

        // The PQR is fetched only with a non-empty id and a member holding a non-empty idMember;
        // otherwise the list stays empty, but the states are still loaded.
        if (!TextUtils.isEmpty(mIdPQR)) {
            mMember = mContext.getMemberInfo(null);
            if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
                getPQR();
            }
        }
        getStates();
    }

    @Background(id = "getStates")
    public void getStates(){
        // The progress indicator shown here is turned off later by fillListPQRInfo or
        // onActivityResult, not by this method.
        showProgressDialog(true);
        try {
            // Any failure leaves mStates as it was, null on the first load, so tapping the state
            // cell then does nothing.
            mStates = service.getPQRStates(this);
        }catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
            // DO NOTHING
        }
    }

    @Background(id = "getPQR")
    public void getPQR(){
        showProgressDialog(true);
        try {
            mPQR = service.getPQRById(this, mMember.idMember, mIdPQR, actionGet);
            // A null result shows the generic server error; fillListPQRInfo still runs below and,
            // with mPQR null, leaves the list unchanged.
            if(mPQR == null){
                showDialogResponse(getString(R.string.server_error));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs after every outcome, including caught exceptions, so the progress indicator is
        // hidden on the UI thread each time.
        fillListPQRInfo();
    }

    /**
     * A tap on the state cell opens the picker only once the states have loaded; before that it is
     * ignored without a message.
     */
    public void setType(){
        if(mStates != null){
            showStates();
        }
    }

    @UiThread
    public void showStates(){
        if(mStates != null && mStates.size() > 0) {
            // Names are copied in mStates order, so the position the picker returns indexes
            // straight back into mStates: with three states, positions 0 to 2.
            String values[] = new String[mStates.size()];
            for (int i = 0; i < mStates.size(); i++)
                values[i] = mStates.get(i).name;

            // Starts the list picker with REQUEST_STATES_TYPE; the choice arrives later in
            // onActivityResult.
            showIntentList(this, values, null, REQUEST_STATES_TYPE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
        if(resultCode == RESULT_OK) {
            if (requestCode == REQUEST_STATES_TYPE && mStates != null) {
                // The picker returns the chosen position as a string in "PARAM_ID_FOR_RESULT",
                // which is parsed and used as an index: "1" selects the second state.
                int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                stateSelected = mStates.get(positionSelected);
                // Pushes the choice into the adapter built by fillListPQRInfo and redraws the list
                // so the selected state shows.
                mAdapter.setStateSelected(stateSelected);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Background(id = "setPQR")
    public void setPQR(String sAnswer){
        //Params
        if (mContext != null && mContext.getMemberInfo(null) != null) {
            // Runs only when member info is available; otherwise nothing is sent and no message is
            // shown.
            showProgressDialog(true);
            try {
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                params.add("action", actionSave);
                // The member id goes under the key mContext.getKeyParamWSUserId() returns, whereas
                // setRating always uses "IDSocio".
                params.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
                params.add("IDPqr", mIdPQR);
                params.add("Comentario", sAnswer);

                ClubServerResponse response = service.sendPostAction(this, params);
                String message = response.message;
                // With a null server message there is no dialog and no reload; the PQR is fetched
                // again only when the user presses OK.
                if (message != null) {
                    showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            // Fetching the PQR again rebuilds the list so the newly saved answer
                            // appears.
                            getPQR();
                        }
                        @Override
                        public void doButtonNegative() {}
                    });
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Hides the indicator after success or a caught failure alike.
            showProgressDialog(false);
        }
    }

    @Background(id = "setRating")
    public void setRating(int rating, String sComment){
        //Params
        if (mContext != null && mContext.getMemberInfo(null) != null) {
            showProgressDialog(true);
            try {
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                params.add("action", ratingPQRAction);
                params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                params.add("IDPqr", mIdPQR);
                params.add("Comentario", sComment);
                // The whole-number rating is sent as a decimal string, for example 4 becomes "4".
                params.add("Calificacion", rating + "");

                ClubServerResponse response = service.sendPostAction(this, params);
                String message = response.message;
                if (message != null) {
                    showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            // Once the rating is acknowledged the screen closes instead of
                            // reloading.
                            finish();
                        }
                        @Override
                        public void doButtonNegative() {}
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

    @UiThread
    public void fillListPQRInfo(){
        showProgressDialog(false);
        if (listView == null) {
            listView.setAdapter(null);
        }else if(mPQR != null) {
            // Stamps the screen's type onto the PQR so the new adapter receives it; each
            // successful fetch replaces the adapter with a fresh one.
            mPQR.typePqr = type;
            mAdapter = new ClubPQRAnswersAdapter(this, colorClub, mPQR);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save the current PQR id
        savedInstanceState.putString(PQR_DETAIL_PARAM, mIdPQR);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore state members from saved instance
        mIdPQR = savedInstanceState.getString(PQR_DETAIL_PARAM);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //cancels all previously enqueued actions with that BackgroundExecutor Id
        BackgroundExecutor.cancelAll("getPQR", true);
        BackgroundExecutor.cancelAll("setPQR", true);
        BackgroundExecutor.cancelAll("setRating", true);
    }

    @Override
    protected void onStop() {
        // Stopping cancels the same three tasks as onDestroy; the true flag lets a running fetch
        // or post be interrupted, not only queued ones.
        super.onStop();
        //cancels all previously enqueued actions with that BackgroundExecutor Id
        BackgroundExecutor.cancelAll("getPQR", true);
        BackgroundExecutor.cancelAll("setPQR", true);
        BackgroundExecutor.cancelAll("setRating", true);
    }

    @Override
    public void onClickAnswerCell(final String sAnswer) {
        // An answer cell's text goes straight to setPQR with no confirmation step.
        setPQR(sAnswer);
    }

    @Override
    public void onClickRatingCell(final float rating, final String sComment) {
        // Ratings under 1 are rejected with a message. Others are cut to an int, so 3.7 becomes 3,
        // both in the confirmation text and in what setRating sends.
        if(rating < 1){
            showMessageOneButton(getString(R.string.rating_zero_error), R.string.dialog_ok, null);
        }else {
            String ratString = String.format(getString(R.string.sure_rating), (int) rating + "");
            showMessageTwoButton(ratString, R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    setRating((int) rating, sComment);
                }

                @Override
                public void doButtonNegative() {
                }
            });
        }
    }

    @Override
    public void onClickSelectType() {
        // Tapping the state cell is routed through setType, which opens the picker only once the
        // states have loaded.
        setType();
    }
}
