/*
 * Chooses and opens the next reservation screen for a date-based reservation, driven by the
 * current state string and mReservation. It runs the same date, guest place, turn type and number
 * of turns chain as ClubReservationAssistansStrategy. After beneficiaries, however, it opens the
 * guest screen only when guests or members are expected, and otherwise keeps skipping through
 * extra fields to the final screen. Skipped steps rewrite currentState so that later blocks in the
 * same call pick them up. The two end states stop the timer and return to the main navigation
 * screen.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.core;

import android.app.Activity;
import android.content.Intent;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationBeneficiariesActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationDatesActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationElementsDateActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFieldsActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFinalActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationGuestActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationGuestPlaceCountActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationNumberOfTurnsActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationTurnTypeActivity_;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

public class ClubReservationDateStrategy extends ClubReservationStrategy {

    public ClubReservationDateStrategy(ClubReservation reservation){
        super(reservation);
    }

    // Steps that don't apply reassign currentState so the following checks handle the next step.
    public void nextStep(Activity activity, String currentState) {
        // States are compared ignoring case. A null currentState matches no check, so the call
        // opens nothing.
        if (ClubReservationState.DATE_SELECTION.equalsIgnoreCase(currentState)) {
            Intent intent = new Intent(activity, ClubReservationDatesActivity_.class);
            activity.startActivity(intent);

        }

        // Only a maxCountGuestPlace of exactly 0 skips the guest place count screen.
        if (ClubReservationState.ELEMENT_DATE_SELECTION.equalsIgnoreCase(currentState)) {
            if (mReservation.maxCountGuestPlace == 0) {
                currentState = ClubReservationState.GUEST_PLACE_SELECTED.toString();
            } else {
                Intent intent = new Intent(activity, ClubReservationGuestPlaceCountActivity_.class);
                activity.startActivity(intent);
            }
        }

        // A null or empty turnTypes list skips the turn type screen and falls into the turns check
        // below.
        if (ClubReservationState.GUEST_PLACE_SELECTED.equalsIgnoreCase(currentState)) {
            if (mReservation.turnTypes == null || mReservation.turnTypes.size() == 0){
                currentState = ClubReservationState.TURN_TYPE_SELECTED.toString();
            } else {
                Intent intent = new Intent(activity, ClubReservationTurnTypeActivity_.class);
                activity.startActivity(intent);
            }
        }

        // A maxNumberOfTurns above 0 opens the number of turns screen; 0 or less moves straight on
        // to the elements date screen.
        if (ClubReservationState.TURN_TYPE_SELECTED.equalsIgnoreCase(currentState)) {
            if (mReservation.maxNumberOfTurns > 0) {
                Intent intent = new Intent(activity, ClubReservationNumberOfTurnsActivity_.class);
                activity.startActivity(intent);
            } else {
                currentState = ClubReservationState.NUMBER_OF_TURNS_SELECTED.toString();
            }
        }

        if (ClubReservationState.NUMBER_OF_TURNS_SELECTED.equalsIgnoreCase(currentState)) {
            Intent intent = new Intent(activity, ClubReservationElementsDateActivity_.class);
            activity.startActivity(intent);
        }

        // needsMakeTurnBeforeNextStep is true for this state. When allowBeneficiaries is false,
        // the state is rewritten and handled by the guest check below.
        if (ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState)) {
            if (mReservation.allowBeneficiaries) {
                Intent intent = new Intent(activity, ClubReservationBeneficiariesActivity_.class);
                activity.startActivity(intent);
            } else {
                currentState = ClubReservationState.BENEFICIARY_SELECTED.toString();
            }
        }

        if (ClubReservationState.BENEFICIARY_SELECTED.equalsIgnoreCase(currentState)) {
            // The guest screen opens only when getGuestsNumber plus getMembersNumber is positive.
            // For example, 0 guests and 0 members moves on to GUEST_FILLING in this same call.
            if ((mReservation.getGuestsNumber() + mReservation.getMembersNumber()) > 0){
                Intent intent = new Intent(activity, ClubReservationGuestActivity_.class);
                activity.startActivity(intent);
            } else {
                currentState = ClubReservationState.GUEST_FILLING.toString();
            }
        }

        // Here, missing or empty fields rewrite the state to FIELD_ANSWERING instead of opening
        // the final screen directly. Example: ELEMENT_HOUR_SELECTED with no beneficiaries, 0
        // guests, 0 members and null fields is rewritten three times and opens the final screen.
        if (ClubReservationState.GUEST_FILLING.equalsIgnoreCase(currentState)) {
            if (mReservation.fields != null) {
                if (mReservation.fields.size() > 0) {
                    Intent intent = new Intent(activity, ClubReservationFieldsActivity_.class);
                    activity.startActivity(intent);
                } else {
                    currentState = ClubReservationState.FIELD_ANSWERING.toString();
                }
            } else {
                currentState = ClubReservationState.FIELD_ANSWERING.toString();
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
     * True only for ELEMENT_HOUR_SELECTED, the state from which beneficiaries, guests, fields or
     * the final screen are reached.
     */
    @Override
    public boolean needsMakeTurnBeforeNextStep(String currentState) {
        return ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState);
    }
}
