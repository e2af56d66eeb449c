/*
 * Builds the guest list for the current reservation and then passes the reservation on to the
 * GUEST_FILLING step. Member guests are chosen through ClubReservationMemberFilterActivity_, and
 * external guests are added by typing a name. Each change rebuilds every row from the service's
 * guestExternList and guestMemberList, external guests first. The delete button on each row
 * removes the guest by its index in its own list. The limits on members and external guests come
 * from the reservation service.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_reservation_guest)
public class ClubReservationGuestActivity extends
		ClubTurnRerservationActivity {
	@ViewById
	ImageView logoClub;
	@ViewById
	RelativeLayout parentLayout;
	@ViewById
	View mServiceProgressView;
	@ViewById
	TextViewSFUIDisplayThin textView;
	@ViewById
	TextView timerTextView;	
	@ViewById
	Button addGuessButton;

	@ViewById
	LinearLayout parentGuestLayout;
	
	ClubReservation mService; 

	@AfterViews
	void init() {
		this.parentClubLayout = parentLayout;
		this.parentClubLogo = logoClub;
		this.mProgressView=mServiceProgressView;
		setupClubInfo(true, null);
		this.mStrategy=mContext.getCurrentReservation();
		// The button label and the guest rows are set up only when there is a current reservation
		// with a service.
		if (this.mStrategy!=null) {
			mService = mStrategy.getService();
			if (mService!=null) {
				if (!TextUtils.isEmpty(mService.labelGuess)) {
					addGuessButton.setText(mService.labelGuess);
				}
				setupReservationInfo();
			}
		} 
		this.mTurnTimerTextView = timerTextView;

	}

	private void setupReservationInfo() {
		textView.setText(mService.getLongDescriptor(mContext,getResources(),R.string.reservation_guess_text));
		repaintGuests();
	}
	
	@Click
	public void addGuessButton() {
		// The positive button adds a member guest and the negative button adds an external guest.
		showMessageTwoButton(getString(R.string.reservation_guess_type), R.string.reservation_guess_member_type,R.string.reservation_guess_extern_type, new AlertMessageDialogFragmentListener() {
			
			@Override
			public void doButtonPositive() {
				// A member guest can be added only while the registered members are below the
				// allowed number; otherwise an error is shown.
				if (mService.getMembersNumberRegistered()<mService.getMembersNumber()) {
					Intent intent = new Intent(ClubReservationGuestActivity.this, ClubReservationMemberFilterActivity_.class);
					startActivityForResult(intent, ClubReservationMemberFilterActivity.REQUEST_FILTER_ACTIVITY);
				} else {
					showDialogResponse(getString(R.string.max_member_error));
				}
				
			}
			
			@Override
			public void doButtonNegative() {
				// When the external guest limit is reached, nothing happens and no message is
				// shown.
				if (mService.getGuessNumberRegistered()<mService.getGuestsNumber()) {
					AlertInputDialogFragmentListener dialogListener = new AlertInputDialogFragmentListener() {

						@Override
						public void doButtonPositive(String result) {
							// An empty name is ignored, but the rows are still redrawn.
							if (!TextUtils.isEmpty(result)) {
								mService.addGuestExternReservation(result);
							}
							repaintGuests();
						}

						@Override
						public void doButtonIntern() {
						}
					};		
					showInputDialog(getString(R.string.reservation_guess_dialog_message),"",R.string.dialog_ok,dialogListener,"");						
				} 
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rows are rebuilt whatever the result code, so the list matches the service's current
		// state after the member filter returns.
		repaintGuests();
	}
	
	private void repaintGuests() {
		if (mService!=null) {
			// All rows are removed before they are added again, so repeated repaints never
			// duplicate entries.
			this.parentGuestLayout.removeAllViews();

			if (mService.guestExternList!=null) {
				for (int i=0;i<mService.guestExternList.size();i++) {
					String nameGuess = mService.guestExternList.get(i);
					// The row index i is the position within the list it came from, and the flag
					// tells the delete button which list to remove it from.
					View nChild = createView(nameGuess,i,true);
					if (nChild!=null) {
						parentGuestLayout.addView(nChild);
					}
				}
			}
			
			if (mService.guestMemberList!=null) {
				for (int i=0;i<mService.guestMemberList.size();i++) {
					String nameGuess = mService.guestMemberList.get(i).memberName;
					View nChild = createView(nameGuess,i,false);
					if (nChild!=null) {
						parentGuestLayout.addView(nChild);
					}
				}
			}
		}

	}
	
	private View createView(String nameGuess,int position,boolean isExternGuess) {
		RelativeLayout guessView=null;
	    LayoutInflater inflater = getLayoutInflater();
	    if (inflater != null)
	    {
	        // The row is inflated without a parent and added by repaintGuests.
	        guessView = (RelativeLayout) inflater.inflate(R.layout.item_guess_cell, null);
	        setColor(guessView);
	        
	        
	        EditViewSFUIDisplayThin nameText = (EditViewSFUIDisplayThin) guessView.findViewById(R.id.guessText);
	        nameText.setText(nameGuess);
			guessView.findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isExternGuess) {
						removeExternGuest(position);
					} else {
						removeMemberGuest(position);
					}
				}
			});		
		
	    }
	    return guessView;
	}
	public void removeExternGuest(int position) {
		// position is an int, so this removes by index, then redraws so the remaining rows get
		// fresh indexes.
		this.mService.guestExternList.remove(position);
		repaintGuests();		
	}

	public void removeMemberGuest(int position) {
		// Member guests are removed through the service using the guest object at that index, not
		// by removing the index directly.
		this.mService.removeGuesMemberReservation(this.mService.guestMemberList.get(position));
		repaintGuests();		
	}
	@Click
	public void sendButton() {
		// The guest count is not checked here, so an empty guest list also moves to the next step.
		nextStep(ClubReservationState.GUEST_FILLING.toString());
	
	}

}
