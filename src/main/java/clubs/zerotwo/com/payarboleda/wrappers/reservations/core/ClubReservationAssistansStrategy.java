/*
 * Chooses and opens the next reservation screen for the flow that ends on the
 * assistants-and-guests screen. The choice depends on the current state string and on the
 * ClubReservation held in mReservation by ClubReservationStrategy. nextStep tests states as
 * independent ifs from top to bottom, so the order of the blocks matters. From a chosen element
 * hour the flow goes through beneficiaries to assistants and guests, then to extra fields or the
 * final screen. The two end states stop the inherited timer and return to the main navigation
 * screen.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.core;

import android.app.Activity;
import android.content.Intent;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationAssistantsAndGuestActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationBeneficiariesActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationDatesActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationElementsDateActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFieldsActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFinalActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationGuestPlaceCountActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationNumberOfTurnsActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationTurnTypeActivity_;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

public class ClubReservationAssistansStrategy extends ClubReservationStrategy {

    public ClubReservationAssistansStrategy(ClubReservation reservation){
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

        // Only a maxCountGuestPlace of exactly 0 skips the guest place count screen; any other
        // value opens it.
        if (ClubReservationState.ELEMENT_DATE_SELECTION.equalsIgnoreCase(currentState)) {
            if (mReservation.maxCountGuestPlace == 0) {
                currentState = ClubReservationState.GUEST_PLACE_SELECTED.toString();
            } else {
                Intent intent = new Intent(activity, ClubReservationGuestPlaceCountActivity_.class);
                activity.startActivity(intent);
            }
        }

        // A null or empty turnTypes list skips the turn type screen. Example:
        // ELEMENT_DATE_SELECTION with maxCountGuestPlace 0, no turn types and maxNumberOfTurns 0
        // is rewritten three times and ends on the elements date screen.
        if (ClubReservationState.GUEST_PLACE_SELECTED.equalsIgnoreCase(currentState)) {
            if (mReservation.turnTypes == null || mReservation.turnTypes.size() == 0){
                currentState = ClubReservationState.TURN_TYPE_SELECTED.toString();
            } else {
                Intent intent = new Intent(activity, ClubReservationTurnTypeActivity_.class);
                activity.startActivity(intent);
            }
        }

        // A maxNumberOfTurns of 0 or less skips the number of turns screen.
        if (ClubReservationState.TURN_TYPE_SELECTED.equalsIgnoreCase(currentState)) {
            if (mReservation.maxNumberOfTurns > 0) {
                Intent intent = new Intent(activity, ClubReservationNumberOfTurnsActivity_.class);
                activity.startActivity(intent);
            } else {
                currentState = ClubReservationState.NUMBER_OF_TURNS_SELECTED.toString();
            }
        }

        // This block opens its screen without rewriting the state, so the chain of skips that
        // starts at the date states stops here.
        if (ClubReservationState.NUMBER_OF_TURNS_SELECTED.equalsIgnoreCase(currentState)) {
            Intent intent = new Intent(activity, ClubReservationElementsDateActivity_.class);
            activity.startActivity(intent);
        }

        // The element hour state starts a second chain of skips. needsMakeTurnBeforeNextStep
        // returns true for this same state.
        if (ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState)) {
            if (mReservation.allowBeneficiaries) {
                Intent intent = new Intent(activity, ClubReservationBeneficiariesActivity_.class);
                activity.startActivity(intent);
            } else {
                currentState = ClubReservationState.BENEFICIARY_SELECTED.toString();
            }
        }

        // In this flow, the assistants-and-guests screen follows beneficiaries without checking
        // guest or member counts.
        if (ClubReservationState.BENEFICIARY_SELECTED.equalsIgnoreCase(currentState)) {
            Intent intent = new Intent(activity, ClubReservationAssistantsAndGuestActivity_.class);
            activity.startActivity(intent);
        }

        // A null fields list is handled like an empty one: both open the final screen.
        if (ClubReservationState.GUEST_FILLING.equalsIgnoreCase(currentState)) {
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

        // Stops the timer before leaving. The flags clear the activities above the main navigation
        // screen, and MY_RESERVATIONS_LAUNCH_ACTIVITY tells that screen what to launch. The
        // current activity is then finished.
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
     * True only for ELEMENT_HOUR_SELECTED; every other state, including null, gives false.
     */
    @Override
    public boolean needsMakeTurnBeforeNextStep(String currentState) {
        return ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState);
    }
}
