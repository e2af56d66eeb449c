/*
 * Chooses and opens the next reservation screen for a golf reservation: the golf screen, then the
 * golf element screen, then guests, extra fields or the final screen. No state is rewritten, so
 * each call handles exactly the state it is given. The next screen depends on mReservation's guest
 * and member counts and its fields. The two end states stop the timer and return to the main
 * navigation screen.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.core;

import android.app.Activity;
import android.content.Intent;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationElementGolfActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFieldsActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFinalActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationGolfActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationGuestActivity_;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

public class ClubReservationGolfStrategy extends ClubReservationStrategy {
    public ClubReservationGolfStrategy(ClubReservation reservation){
        super(reservation);
    }

    @Override
    public void nextStep(Activity activity, String currentState) {
        // States are compared ignoring case. A null currentState matches no check and opens
        // nothing.
        if (ClubReservationState.GOLF_SELECTION.equalsIgnoreCase(currentState)) {
            Intent intent = new Intent(activity, ClubReservationGolfActivity_.class);
            activity.startActivity(intent);
        }

        if (ClubReservationState.ELEMENT_GOLF_ELEMENT_SELECION.equalsIgnoreCase(currentState)) {
            Intent intent = new Intent(activity, ClubReservationElementGolfActivity_.class);
            activity.startActivity(intent);
        }

        // needsMakeTurnBeforeNextStep is true for this state. The order of preference is guests or
        // members first, then non-empty fields, then final. Example: 0 guests, 0 members and two
        // fields opens the fields screen.
        if (ClubReservationState.ELEMENT_GOLF_ELEMENT_SELECTED.equalsIgnoreCase(currentState)) {
            if (mReservation.getGuestsNumber() + mReservation.getMembersNumber() > 0){
                Intent intent = new Intent(activity, ClubReservationGuestActivity_.class);
                activity.startActivity(intent);
            } else if (mReservation.fields != null && mReservation.fields.size() > 0){
                Intent intent = new Intent(activity, ClubReservationFieldsActivity_.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ClubReservationFinalActivity_.class);
                activity.startActivity(intent);
            }
        }

        if (ClubReservationState.GUEST_FILLING.equalsIgnoreCase(currentState)) {
            // A null fields list is handled like an empty one: both open the final screen.
            if (mReservation.fields != null) {
                if (mReservation.fields.size() > 0) {
                    Intent intent = new Intent(activity, ClubReservationFieldsActivity_.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ClubReservationFinalActivity_.class);
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(activity, ClubReservationFinalActivity_.class);
                activity.startActivity(intent);
            }
        }

        if (ClubReservationState.FIELD_ANSWERING.equalsIgnoreCase(currentState)) {
            Intent intent = new Intent(activity, ClubReservationFinalActivity_.class);
            activity.startActivity(intent);
        }

        // Stops the timer, clears the activities above the main navigation screen, asks it to
        // launch MY_RESERVATIONS_LAUNCH_ACTIVITY, and finishes the current activity.
        if (ClubReservationState.RESERVATION_FINISHED.equalsIgnoreCase(currentState)) {
            stopTimer();
            Intent intent = new Intent(activity, ClubMainNavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY);
            activity.startActivity(intent);
            activity.finish();
        }

        // Same exit as the finished state, but with PAY_LAUNCH_ACTIVITY as the launch parameter.
        if (ClubReservationState.RESERVATION_TO_PAY.equalsIgnoreCase(currentState)) {
            stopTimer();
            Intent intent = new Intent(activity, ClubMainNavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.PAY_LAUNCH_ACTIVITY);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * True only for ELEMENT_GOLF_ELEMENT_SELECTED, the state from which guests, fields or the
     * final screen are chosen.
     */
    @Override
    public boolean needsMakeTurnBeforeNextStep(String currentState) {
        return ClubReservationState.ELEMENT_GOLF_ELEMENT_SELECTED.equalsIgnoreCase(currentState);
    }
}
