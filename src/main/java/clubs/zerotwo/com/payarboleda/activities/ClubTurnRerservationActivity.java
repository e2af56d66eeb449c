/*
 * Provides the turn-holding behaviour that reservation screens share: before certain steps, the
 * reservation strategy requires a turn held on the server. nextStep either forwards to the
 * strategy or calls makeTurn. makeTurn posts the set-turn action and loads the reservations
 * associated with the returned turn id. Then, on the UI thread, it marks the turn as held, starts
 * the strategy's countdown and advances. Resuming the screen releases a held turn on the server
 * and stops the countdown, while painClock repaints the remaining time every half second.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservationGuest;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationStrategy;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubGolResHourTeeElement;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.MultiValueMap;

@EActivity
public class ClubTurnRerservationActivity extends ClubesActivity {




    @Bean
    ClubServiceClient service;

    /**
     * When this is null, makeTurn, nextStep, setReservationTurn, releaseTurn and painClock do
     * nothing.
     */
    ClubReservationStrategy mStrategy;

    /**
     * True between a successful set-turn and its release. onResume uses it to release a turn the
     * user left holding.
     */
    private boolean usingTurn;

    /**
     * Bound to the UI thread's looper at construction, so the clock runnable updates the view on
     * that thread.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable;

    /**
     * Clock view; painClock only starts from onResume when this has been set.
     */
    protected TextView mTurnTimerTextView;

    @StringRes(R.string.server_key)
    public String serverKey;

    @StringRes(R.string.server_set_turn)
    public String serverSetTurnAction;

    @StringRes(R.string.server_release_turn)
    public String serverReleaseTurnAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usingTurn = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A held turn is released whenever the activity resumes, so returning to this screen gives
        // up the server-side turn.
        if(usingTurn) {
            releaseTurn();
        }
        if(mTurnTimerTextView != null) {
            painClock();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops repainting while the screen is hidden; onResume creates a new runnable.
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Background(id = "setTurn")
    public void makeTurn(String currentState) {
        if (mStrategy != null) {
            showProgressDialog(true);
            try {
                MultiValueMap<String, Object> params = null;
                if (mStrategy.getService() != null && mContext != null) {
                    params = mStrategy.getService().getGenericDataReservation(serverSetTurnAction, mContext);
                }
                // Golf tee-time elements also send their tee, which is added only when params were
                // built.
                if(params != null && mStrategy.getService().elementSelected instanceof ClubGolResHourTeeElement) {
                    params.add("Tee", ((ClubGolResHourTeeElement) mStrategy.getService().elementSelected).tee);
                }
                ClubServerResponse response = service.sendPostAction(this, params);
                if (response != null) {
                    if (response.status) {
                        try {
                            // The response data must be an Integer turn id. Any other type lands
                            // in the catch and shows the server message.
                            Integer reservationIdTurn = (Integer) response.data;
                            linkedReservations(currentState, reservationIdTurn);
                        } catch (Exception ex) {
                            showDialogResponse(getString(R.string.server_error_response) + ":" + response.message);
                        }
                    } else {
                        showDialogResponse(getString(R.string.server_error_response) + ":" + response.message);
                    }
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            showProgressDialog(false);
        }
    }

    @Background(id = "linkedReservations")
    public void linkedReservations(String currentState, Integer reservationIdTurn) {
        /**
         * 1. Validates current user
         * 2. Loads the reservations associated with the turn
         */
        showProgressDialog(true);
        try {
            ClubMember mMember = mStrategy.getService().memberReservation;
            if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
                List<ClubMyReservation> mAssociatedReservations = service.getAssociatedReservations(this, mMember.idMember, "" + reservationIdTurn);
                // An empty list has no reservation to take the associated ones from.
                if (mAssociatedReservations != null && !mAssociatedReservations.isEmpty()) {
                    // Only the first returned reservation's associated list is copied onto the
                    // service.
                    ClubMyReservation serv = mAssociatedReservations.get(0);
                    if (serv != null && serv.associatedReservations != null) {
                        mStrategy.getService().associatedReservations = serv.associatedReservations;
                    }
                }
            }

        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException ignored) {

        }
        // Runs even when the lookup failed or returned nothing, so the turn timer starts and the
        // step advances regardless.
        setReservationTurn(currentState);
    }

    /**
     * The strategy decides per state whether a turn must be held first. If so, the step is reached
     * later through makeTurn and setReservationTurn.
     */
    protected void nextStep(String currentState) {
        if (mStrategy != null) {
            if (mStrategy.needsMakeTurnBeforeNextStep(currentState)) {
                makeTurn(currentState);
            } else {
                mStrategy.nextStep(this, currentState);
            }
        }
    }



    @UiThread
    public void setReservationTurn(String currentState) {
        if (mStrategy != null) {
            usingTurn = true;
            // Converts minutes to milliseconds: 5 turn minutes give 300000 ms.
            mStrategy.startTimer(this, mStrategy.getService().turnMinutes * 60 * 1000);
            mStrategy.nextStep(this, currentState);
        }
    }

    @Background(id = "releaseTurn")
    public void releaseTurn() {
        if (mStrategy != null) {
            showProgressDialog(true);
            try {
                MultiValueMap<String, Object> params = null;
                if (mStrategy.getService() != null && mContext != null) {
                    // Same parameters as the set-turn call, but with the release action.
                    params = mStrategy.getService().getGenericDataReservation(serverReleaseTurnAction, mContext);
                }
                if(params != null && mStrategy.getService().elementSelected instanceof ClubGolResHourTeeElement) {
                    params.add("Tee", ((ClubGolResHourTeeElement) mStrategy.getService().elementSelected).tee);
                }
                service.sendPostAction(this, params);
            } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException ignored) {

            }
            // Local turn state is cleared even when the server call failed, since those errors are
            // ignored.
            releaseReservationTurn();
            showProgressDialog(false);
        }
    }

    @UiThread
    public void releaseReservationTurn() {
        mStrategy.stopTimer();
        usingTurn = false;
    }

    /**
     * Each run reads the remaining time from the strategy and reposts itself after 500 ms.
     * Example: 125000 ms is 125 s, shown as 2:05.
     */
    protected void painClock() {
        if(mStrategy != null) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    long millis = mStrategy.getCurrentTime();
                    if(millis > 0) {
                        int seconds = (int) (millis / 1000);
                        int minutes = seconds / 60;
                        seconds = seconds % 60;
                        mTurnTimerTextView.
                                setText(String.format("%d:%02d", minutes, seconds));

                        timerHandler.postDelayed(this, 500);
                    } else {
                        mTurnTimerTextView.
                                setText(String.format("%d:%02d", 0, 0));
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                }
            };
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the three task ids listed here, interrupting any that are running, so their work
        // does not continue after the screen closes.
        BackgroundExecutor.cancelAll("setTurn", true);
        BackgroundExecutor.cancelAll("releaseTurn", true);
        BackgroundExecutor.cancelAll("getReservationsById", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("setTurn", true);
        BackgroundExecutor.cancelAll("releaseTurn", true);
        BackgroundExecutor.cancelAll("getReservationsById", true);
    }

    @Background(id = "getReservationsById")
    public void getReservations(String idReservation, String partnerName) {
        /*
         * 1. Validates current user
         * 2. Loads the reservation and shows its guests
         */
        ClubMember mMember = mStrategy.getService().memberReservation;
        // Needs a member id and a non-empty partner name; otherwise nothing is loaded.
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember) && !TextUtils.isEmpty(partnerName)) {
            ClubMyReservation mReservation;
            showProgressDialog(true);
            try {
                mReservation = service.getReservationById(this, mMember.idMember, idReservation).get(0);
                // Builds the message from the guest prompt, a blank line and the partner name,
                // then one guest per line: external guests by their external name, members by
                // their member name.
                String desc = getString(R.string.guest_message_dialog)+"\n\n"+partnerName+"\n";
                if(mReservation.guests != null) {
                    for(ClubMyReservationGuest guest : mReservation.guests) {
                        if(guest.isExternal()) {
                            desc += guest.nameExternGuest+"\n";
                        } else {
                            desc += guest.nameMemberGuest+"\n";
                        }
                    }
                    // No dialog appears when the reservation has no guest list.
                    showDialogResponse(desc);
                }
            } catch (IOException | ClubServiceClient.TimeOutException  e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e1) {
                showDialogResponse(e1.getMessage());
            }
            showProgressDialog(false);
        }
    }

}
