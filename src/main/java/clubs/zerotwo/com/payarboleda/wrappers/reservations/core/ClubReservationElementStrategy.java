/*
 * Chooses and opens the next reservation screen for an element-based reservation: element, element
 * hour, then beneficiaries, turn type, guests, fields and final. The only rewrite turns a selected
 * hour without beneficiaries into BENEFICIARY_SELECTED. Other states pick the next screen directly
 * from mReservation's turn types, guest and member counts and fields. Whether a turn must be made
 * first depends on whether turn types exist, as needsMakeTurnBeforeNextStep encodes. The two end
 * states stop the timer and return to the main navigation screen.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.core;

import android.app.Activity;
import android.content.Intent;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationBeneficiariesActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationElementActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationElementHoursActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFieldsActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFinalActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationGuestActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationTurnTypeActivity_;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

public class ClubReservationElementStrategy extends ClubReservationStrategy {
    public ClubReservationElementStrategy(ClubReservation reservation){
        super(reservation);
    }

    @Override
    public void nextStep(Activity activity, String currentState) {
        // States are compared ignoring case. A null currentState matches no check and opens
        // nothing.
        if (ClubReservationState.ELEMENT_SELECTION.equalsIgnoreCase(currentState)) {
            Intent intent = new Intent(activity, ClubReservationElementActivity_.class);
            activity.startActivity(intent);
        }

        if (ClubReservationState.ELEMENT_HOUR_SELECTION.equalsIgnoreCase(currentState)) {
            Intent intent = new Intent(activity, ClubReservationElementHoursActivity_.class);
            activity.startActivity(intent);
        }

        // needsMakeTurnBeforeNextStep is true for this state only when turnTypes is null or empty.
        if (ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState)) {
            if (mReservation.allowBeneficiaries) {
                Intent intent = new Intent(activity, ClubReservationBeneficiariesActivity_.class);
                activity.startActivity(intent);
            } else {
                // Without beneficiaries, continue directly with the next step below
                currentState = ClubReservationState.BENEFICIARY_SELECTED.toString();
            }
        }

        if (ClubReservationState.BENEFICIARY_SELECTED.equalsIgnoreCase(currentState)) {
            // With no turn types, the turn type screen is skipped and the guest, fields or final
            // choice is made here. Otherwise the turn type screen opens, and that choice waits for
            // TURN_TYPE_SELECTED.
            if (mReservation.turnTypes == null || mReservation.turnTypes.size() == 0){
                // The order of preference is guests or members first, then non-empty fields, then
                // final. Example: 0 guests and 1 member opens the guest screen even when fields
                // exist.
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
            } else {
                Intent intent = new Intent(activity, ClubReservationTurnTypeActivity_.class);
                activity.startActivity(intent);
            }
        }

        // Makes the same three-way choice as the no-turn-type branch above.
        // needsMakeTurnBeforeNextStep is true for this state whatever turnTypes holds.
        if (ClubReservationState.TURN_TYPE_SELECTED.equalsIgnoreCase(currentState)) {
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
     * Because && binds tighter than ||, this is true for ELEMENT_HOUR_SELECTED with null or empty
     * turnTypes, or for TURN_TYPE_SELECTED in any case. Example: ELEMENT_HOUR_SELECTED with two
     * turn types gives false, because the turn type screen comes first.
     */
    @Override
    public boolean needsMakeTurnBeforeNextStep(String currentState) {
        return ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState) && (mReservation.turnTypes == null || mReservation.turnTypes.size() == 0) || ClubReservationState.TURN_TYPE_SELECTED.equalsIgnoreCase(currentState);
    }
}
