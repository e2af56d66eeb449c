/*
 * Routes the reservation flow in which no element is picked directly: date, optional guest-place
 * count, optional turn type and optional number of turns lead to an hour screen without element,
 * then beneficiaries, guests, fields and the final screen. nextStep tests the state against
 * ordered if-blocks, and a block that skips its screen rewrites currentState so the next block
 * runs in the same call, starting at most one screen per call. The skips read the shared
 * ClubReservation's counts, flags and lists, and the terminal states stop the timer and return to
 * main navigation.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.core;

import android.app.Activity;
import android.content.Intent;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationBeneficiariesActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationDatesActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFieldsActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFinalActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationGuestActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationGuestPlaceCountActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationHourWithoutElementActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationNumberOfTurnsActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationTurnTypeActivity_;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

public class ClubReservationRandomElementStrategy extends ClubReservationStrategy {

    public ClubReservationRandomElementStrategy(ClubReservation mReservation) {
        super(mReservation);
    }

    /**
     * Null or unknown states match nothing and start nothing; each rewrite targets a block further
     * down, so reordering the blocks breaks the fall-through.
     */
    @Override
    public void nextStep(Activity activity, String currentState) {
        if(ClubReservationState.DATE_SELECTION.equalsIgnoreCase(currentState)){
            Intent intent = new Intent(activity, ClubReservationDatesActivity_.class);
            activity.startActivity(intent);
        }

        if(ClubReservationState.ELEMENT_DATE_SELECTION.equalsIgnoreCase(currentState)){
            // Only exactly 0 skips the guest-place count screen.
            if(mReservation.maxCountGuestPlace == 0){
                currentState = ClubReservationState.GUEST_PLACE_SELECTED.toString();
            }else{
                Intent intent = new Intent(activity, ClubReservationGuestPlaceCountActivity_.class);
                activity.startActivity(intent);
            }
        }

        if(ClubReservationState.GUEST_PLACE_SELECTED.equalsIgnoreCase(currentState)){
            if(mReservation.turnTypes != null && mReservation.turnTypes.size() != 0){
                Intent intent = new Intent(activity, ClubReservationTurnTypeActivity_.class);
                activity.startActivity(intent);
            }else{
                currentState = ClubReservationState.TURN_TYPE_SELECTED.toString();
            }
        }

        if(ClubReservationState.TURN_TYPE_SELECTED.equalsIgnoreCase(currentState)){
            // Example: with maxNumberOfTurns 0 the state becomes NUMBER_OF_TURNS_SELECTED, and the
            // next block opens the hour-without-element screen in this same call.
            if(mReservation.maxNumberOfTurns > 0){
                Intent intent = new Intent(activity, ClubReservationNumberOfTurnsActivity_.class);
                activity.startActivity(intent);
            }else{
                currentState = ClubReservationState.NUMBER_OF_TURNS_SELECTED.toString();
            }
        }

        // Here the hour is picked without choosing an element, unlike the mode flow's
        // elements-by-date screen.
        if(ClubReservationState.NUMBER_OF_TURNS_SELECTED.equalsIgnoreCase(currentState)){
            Intent intent = new Intent(activity, ClubReservationHourWithoutElementActivity_.class);
            activity.startActivity(intent);
        }

        // After the hour is chosen, this flow goes straight to beneficiaries, with no modes step;
        // if they are not allowed it falls through to the guest check.
        if(ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState)){
            if(mReservation.allowBeneficiaries){
                Intent intent = new Intent(activity, ClubReservationBeneficiariesActivity_.class);
                activity.startActivity(intent);
            }else{
                currentState = ClubReservationState.BENEFICIARY_SELECTED.toString();
            }
        }

        if(ClubReservationState.BENEFICIARY_SELECTED.equalsIgnoreCase(currentState)){
            // Example: 0 guests and 0 members sum to 0, so the state becomes GUEST_FILLING and the
            // fields check runs next.
            if(mReservation.getGuestsNumber()+mReservation.getMembersNumber() > 0){
                Intent intent = new Intent(activity, ClubReservationGuestActivity_.class);
                activity.startActivity(intent);
            }else{
                currentState = ClubReservationState.GUEST_FILLING.toString();
            }
        }

        if(ClubReservationState.GUEST_FILLING.equalsIgnoreCase(currentState)) {
            // Null or empty fields fall through to FIELD_ANSWERING and the final screen.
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

        // Both terminal states cancel the timer, then open main navigation with NEW_TASK and
        // CLEAR_TOP and finish this screen; my reservations is opened here and payment below.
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
     * A turn is made only at ELEMENT_HOUR_SELECTED, before beneficiaries or later screens open.
     */
    @Override
    public boolean needsMakeTurnBeforeNextStep(String currentState) {
        if(ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState))
            return true;
        return false;
    }
}
