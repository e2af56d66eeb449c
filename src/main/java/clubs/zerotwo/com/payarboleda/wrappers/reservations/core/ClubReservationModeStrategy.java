/*
 * Routes the mode-based reservation flow: date, optional guest-place count, optional turn type,
 * optional number of turns, elements by date, then modes, beneficiaries, guests, fields and the
 * final screen. nextStep tests the state against ordered if-blocks, and a block whose screen is
 * not needed rewrites currentState to the next state so the following block runs in the same call.
 * The skips depend on the shared ClubReservation's maxCountGuestPlace, turnTypes,
 * maxNumberOfTurns, allowBeneficiaries, guest and member counts and fields. Each call starts at
 * most one screen, and the two terminal states stop the timer and return to main navigation.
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
import clubs.zerotwo.com.payarboleda.activities.ClubReservationModesActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationNumberOfTurnsActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationTurnTypeActivity_;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

public class ClubReservationModeStrategy extends ClubReservationStrategy {

    public ClubReservationModeStrategy(ClubReservation mReservation) {
        super(mReservation);
    }

    /**
     * A null or unrecognised state matches no block, so the call starts nothing. The blocks must
     * stay in this order because every rewrite targets a block below it.
     */
    @Override
    public void nextStep(Activity activity, String currentState) {
        if(ClubReservationState.DATE_SELECTION.equalsIgnoreCase(currentState)){
            Intent intent = new Intent(activity, ClubReservationDatesActivity_.class);
            activity.startActivity(intent);
        }

        if(ClubReservationState.ELEMENT_DATE_SELECTION.equalsIgnoreCase(currentState)){
            // Only a maxCountGuestPlace of exactly 0 skips the guest-place count screen; any other
            // value, negative included, shows it.
            if(mReservation.maxCountGuestPlace == 0){
                currentState = ClubReservationState.GUEST_PLACE_SELECTED.toString();
            }else{
                Intent intent = new Intent(activity, ClubReservationGuestPlaceCountActivity_.class);
                activity.startActivity(intent);
            }
        }

        if(ClubReservationState.GUEST_PLACE_SELECTED.equalsIgnoreCase(currentState)){
            // Null or empty turn types skip the turn-type screen.
            if(mReservation.turnTypes != null && mReservation.turnTypes.size() != 0){
                Intent intent = new Intent(activity, ClubReservationTurnTypeActivity_.class);
                activity.startActivity(intent);
            }else{
                currentState = ClubReservationState.TURN_TYPE_SELECTED.toString();
            }
        }

        if(ClubReservationState.TURN_TYPE_SELECTED.equalsIgnoreCase(currentState)){
            // A maxNumberOfTurns above 0 shows the number-of-turns screen. Example:
            // maxCountGuestPlace 0, no turn types and maxNumberOfTurns 0 turn
            // ELEMENT_DATE_SELECTION into GUEST_PLACE_SELECTED, then TURN_TYPE_SELECTED, then
            // NUMBER_OF_TURNS_SELECTED in one call, so the elements-by-date screen opens.
            if(mReservation.maxNumberOfTurns > 0){
                Intent intent = new Intent(activity, ClubReservationNumberOfTurnsActivity_.class);
                activity.startActivity(intent);
            }else{
                currentState = ClubReservationState.NUMBER_OF_TURNS_SELECTED.toString();
            }
        }

        if(ClubReservationState.NUMBER_OF_TURNS_SELECTED.equalsIgnoreCase(currentState)){
            Intent intent = new Intent(activity, ClubReservationElementsDateActivity_.class);
            activity.startActivity(intent);
        }

        // Once the hour element is chosen, this flow shows the modes screen; this is also the only
        // state for which needsMakeTurnBeforeNextStep returns true.
        if(ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState)){
            Intent intent = new Intent(activity, ClubReservationModesActivity_.class);
            activity.startActivity(intent);
        }

        // Without beneficiaries the flow falls through to the guest check below.
        if(ClubReservationState.ELEMENT_MODE_SELECTED.equalsIgnoreCase(currentState)){
            if(mReservation.allowBeneficiaries){
                Intent intent = new Intent(activity, ClubReservationBeneficiariesActivity_.class);
                activity.startActivity(intent);
            }else{
                currentState = ClubReservationState.BENEFICIARY_SELECTED.toString();
            }
        }

        if(ClubReservationState.BENEFICIARY_SELECTED.equalsIgnoreCase(currentState)){
            // A guest-plus-member total of 0 skips the guest screen and continues to the fields
            // check.
            if(mReservation.getGuestsNumber()+mReservation.getMembersNumber() > 0){
                Intent intent = new Intent(activity, ClubReservationGuestActivity_.class);
                activity.startActivity(intent);
            }else{
                currentState = ClubReservationState.GUEST_FILLING.toString();
            }
        }

        if(ClubReservationState.GUEST_FILLING.equalsIgnoreCase(currentState)) {
            // Null or empty fields fall through to FIELD_ANSWERING, which opens the final screen.
            if (mReservation.fields != null && mReservation.fields.size() > 0) {
                Intent intent = new Intent(activity, ClubReservationFieldsActivity_.class);
                activity.startActivity(intent);
            } else {
                currentState = ClubReservationState.FIELD_ANSWERING.toString();
            }
        }

        if(ClubReservationState.FIELD_ANSWERING.equalsIgnoreCase(currentState)){
            Intent intent = new Intent(activity, ClubReservationFinalActivity_.class);
            activity.startActivity(intent);
        }

        // Terminal states stop the timer first so its timeout cannot fire after the reservation
        // ends. They then clear the task back to main navigation and finish this screen; the extra
        // selects my reservations here and payment below.
        if(ClubReservationState.RESERVATION_FINISHED.equalsIgnoreCase(currentState)){
            stopTimer();
            Intent intent = new Intent(activity, ClubMainNavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY);
            activity.startActivity(intent);
            activity.finish();
        }

        if(ClubReservationState.RESERVATION_TO_PAY.equalsIgnoreCase(currentState)){
            stopTimer();
            Intent intent = new Intent(activity, ClubMainNavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.PAY_LAUNCH_ACTIVITY);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * In this flow a turn is made only before leaving ELEMENT_HOUR_SELECTED, that is, before the
     * modes screen opens.
     */
    @Override
    public boolean needsMakeTurnBeforeNextStep(String currentState) {
        if(ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState))
                return true;
        return false;
    }
}
