/*
 * Base for the reservation flow strategies: it holds the shared ClubReservation that subclasses
 * read in nextStep, and a countdown that limits how long a reservation may take. startTimer must
 * be called before stopTimer can cancel anything, and subclasses call stopTimer on their terminal
 * states.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.core;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

public abstract class ClubReservationStrategy {

    private long currentTime;
    /**
     * Tick interval in milliseconds passed to CountDownTimer, so currentTime updates about once
     * per second.
     */
    private long countTick = Long.valueOf("1000");

    ClubReservation mReservation;
    private CountDownTimer mTimer;

    public abstract boolean needsMakeTurnBeforeNextStep(String currentState);
    public abstract void nextStep(Activity activity, String currentState);

    public ClubReservationStrategy(ClubReservation service){
        mReservation = service;
    }

    /**
     * timeLimit is in milliseconds. When it runs out, the given screen is replaced by main
     * navigation requesting the reservation-timeout dialog; with a null activity only currentTime
     * is reset to 0.
     */
    public void startTimer(final Activity launchTimerActivity, long timeLimit){
        mTimer = new CountDownTimer(timeLimit, countTick) {
            @Override
            public void onTick(long millisUntilFinished) {
                currentTime = millisUntilFinished;
            }

            public void onFinish() {
                currentTime = Long.valueOf(0);
                if(launchTimerActivity != null){
                    Intent intent = new Intent(launchTimerActivity, ClubMainNavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.DIALOG_RESERVATION_TIMEOUT);
                    launchTimerActivity.startActivity(intent);
                    launchTimerActivity.finish();
                }
            }
        }.start();
    }

    public void stopTimer(){
        if(mTimer != null)
            mTimer.cancel();
    }

    /**
     * Milliseconds left as of the last tick; starts at 0 and is set to 0 when the countdown
     * finishes.
     */
    public synchronized long getCurrentTime(){
        return currentTime;
    }

    public ClubReservation getService(){
        return mReservation;
    }

    public void setService(ClubReservation service) {
        this.mReservation = service;
    }
}
