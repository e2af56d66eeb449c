/*
 * Routes the hour-based reservation flow: given the state the current screen just reached,
 * nextStep opens the next reservation screen, or at the end returns to main navigation. The
 * if-blocks are tested in order against one string. A block that skips its screen rewrites
 * currentState to a state tested further down, so that later block handles it in the same call,
 * and each call starts at most one screen. Which screens are skipped depends on the shared
 * ClubReservation's beneficiaries flag, turn types, guest and member counts and fields.
 * needsMakeTurnBeforeNextStep reports the states at which a turn must be made before nextStep is
 * called.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.core;

import android.app.Activity;
import android.content.Intent;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationBeneficiariesActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFieldsActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFinalActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationGuestActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationHourActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationHoursElementActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationTurnTypeActivity_;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

public class ClubReservationHourStrategy extends ClubReservationStrategy {

    public ClubReservationHourStrategy(ClubReservation mReservation) {
        super(mReservation);
    }

    /**
     * Matching is case-insensitive through ClubReservationState.equalsIgnoreCase, so a null or
     * unknown state matches no block and nothing is started.
     */
    @Override
    public void nextStep(Activity activity, String currentState) {
        if(ClubReservationState.HOUR_SELECTION.equalsIgnoreCase(currentState)){
            Intent intent = new Intent(activity, ClubReservationHourActivity_.class);
            activity.startActivity(intent);
        }

        if(ClubReservationState.ELEMENT_HOUR_SELECTION.equalsIgnoreCase(currentState)){
            Intent intent = new Intent(activity, ClubReservationHoursElementActivity_.class);
            activity.startActivity(intent);
        }

        // Without beneficiaries the state is rewritten so that the BENEFICIARY_SELECTED block
        // below runs in this same call; moving that block above this one would leave such a call
        // doing nothing.
        if(ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState)){
            if(mReservation.allowBeneficiaries){
                Intent intent = new Intent(activity, ClubReservationBeneficiariesActivity_.class);
                activity.startActivity(intent);
            }else{
                currentState = ClubReservationState.BENEFICIARY_SELECTED.toString();
            }
        }

        // This block picks the next screen directly instead of rewriting the state: turn types
        // first, then guests when guests plus members is above zero, then fields, else the final
        // screen. Example: no turn types, 0 guests and 2 members give 2 > 0, so the guest screen
        // opens.
        if(ClubReservationState.BENEFICIARY_SELECTED.equalsIgnoreCase(currentState)){
            if(mReservation.turnTypes != null && mReservation.turnTypes.size() != 0){
                Intent intent = new Intent(activity, ClubReservationTurnTypeActivity_.class);
                activity.startActivity(intent);
            }else{
                if(mReservation.getGuestsNumber()+mReservation.getMembersNumber() > 0){
                    Intent intent = new Intent(activity, ClubReservationGuestActivity_.class);
                    activity.startActivity(intent);
                }else{
                    if(mReservation.fields != null && mReservation.fields.size() > 0){
                        Intent intent = new Intent(activity, ClubReservationFieldsActivity_.class);
                        activity.startActivity(intent);
                    }else{
                        Intent intent = new Intent(activity, ClubReservationFinalActivity_.class);
                        activity.startActivity(intent);
                    }
                }
            }
        }

        // After a turn type is chosen, the same guest, fields and final order applies without the
        // turn-type check.
        if(ClubReservationState.TURN_TYPE_SELECTED.equalsIgnoreCase(currentState)){
            if(mReservation.getGuestsNumber()+mReservation.getMembersNumber() > 0){
                Intent intent = new Intent(activity, ClubReservationGuestActivity_.class);
                activity.startActivity(intent);
            }else{
                if(mReservation.fields != null && mReservation.fields.size() > 0){
                    Intent intent = new Intent(activity, ClubReservationFieldsActivity_.class);
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, ClubReservationFinalActivity_.class);
                    activity.startActivity(intent);
                }
            }
        }

        // Fields count only when the list is non-null and non-empty; otherwise the flow goes
        // straight to the final screen.
        if(ClubReservationState.GUEST_FILLING.equalsIgnoreCase(currentState)) {
            if (mReservation.fields != null && mReservation.fields.size() > 0) {
                Intent intent = new Intent(activity, ClubReservationFieldsActivity_.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ClubReservationFinalActivity_.class);
                activity.startActivity(intent);
            }
        }

        if(ClubReservationState.FIELD_ANSWERING.equalsIgnoreCase(currentState)){
            Intent intent = new Intent(activity, ClubReservationFinalActivity_.class);
            activity.startActivity(intent);
        }

        // Both terminal states stop the reservation timer so its timeout cannot fire later, then
        // open main navigation with NEW_TASK and CLEAR_TOP and finish the current screen; only the
        // launch extra differs, my reservations here and payment below.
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
     * True when the hour element was chosen and the turn types are null or empty, or once a turn
     * type was chosen; these are the two states from which this flow moves past turn selection.
     * With beneficiaries allowed, ELEMENT_HOUR_SELECTED still returns true here even though
     * nextStep then opens the beneficiaries screen.
     */
    @Override
    public boolean needsMakeTurnBeforeNextStep(String currentState) {
        if((ClubReservationState.ELEMENT_HOUR_SELECTED.equalsIgnoreCase(currentState) &&
                (mReservation.turnTypes == null || mReservation.turnTypes.size() == 0)) ||
                ClubReservationState.TURN_TYPE_SELECTED.equalsIgnoreCase(currentState))
            return true;
        return false;
    }
}
