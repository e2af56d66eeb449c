/*
 * Final step of a reservation, where the user confirms and sends it. init reads the current
 * reservation from mContext, shows its description and, if the reservation allows it, the repeat
 * controls. sendButton first runs a location check through ClubGeoCheckActivity_ when the
 * reservation is geo-referenced, and otherwise sends at once. Sending checks the repeat fields and
 * then posts in the background. A paid reservation goes to PayManager and the RESERVATION_TO_PAY
 * step; an unpaid one shows the server message and then moves to RESERVATION_FINISHED. The
 * background task, which has the id "setReservationGeneral", is cancelled in onStop and onDestroy.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayManager;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayPostParams;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayReservationRes;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_reservation_final)
public class ClubReservationFinalActivity extends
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
	View repeatReservation;
	@ViewById
	Switch setRepeatReservation;
	@ViewById
	EditViewSFUIDisplayThin setFrequency;
	@ViewById
	EditViewSFUIDisplayThin setFinalDate;
	

	@StringRes(R.string.setPayReservation)
	String setPayReservation;
	
	/**
	 * Service of the current reservation, taken from mStrategy in init; null when there is no
	 * current reservation or it has no service.
	 */
	ClubReservation mService; 

	/**
	 * End date of the repetition, set only by the date picker and sent as "RepetirFechaFinal".
	 */
	private String sDateEnd;
	private boolean bRepeatReservation;
	/**
	 * Request codes are 3 for the frequency list and 2 for the GPS check, so onActivityResult can
	 * tell the two results apart.
	 */
	private int REQUEST_CODE_FREQUENCY = 3;
	/**
	 * -1 means no frequency picked yet; checkFieldsRepeatReservation refuses to send a repeated
	 * reservation while it is still -1.
	 */
	private int frequencySelected = -1;
	private int REQUEST_GPS_CHECK = 2;

	@AfterViews
	void init() {
		this.parentClubLayout = parentLayout;
		this.parentClubLogo = logoClub;
		this.mProgressView=mServiceProgressView;

		setupClubInfo(true, null);
		// The reservation info is filled only when both the strategy and its service exist;
		// otherwise the text and the repeat section stay as the layout defines them.
		this.mStrategy=mContext.getCurrentReservation();
		if (this.mStrategy!=null) {
			mService = mStrategy.getService();
			if (mService!=null) {
				setupReservationInfo();
			}
		} 
		this.mTurnTimerTextView = timerTextView;

	}

	private void setupReservationInfo() {
		textView.setText(mService.getLongDescriptor(mContext,getResources(),R.string.reservation_final_text));
		// The repeat block is shown only for reservations that allow repetition, which is the same
		// condition sendDataServer uses to decide whether the repeat fields are checked.
		repeatReservation.setVisibility(mService.repeatReservation()?View.VISIBLE:View.GONE);
	}
	
	@Click
	public void setFrequency() {
		String [] frequencyTypes = getResources().getStringArray(R.array.reservation_repeat_frequency_values);
		// The picked row comes back in onActivityResult under REQUEST_CODE_FREQUENCY as the index
		// of that row.
		showIntentList(this,frequencyTypes,null, REQUEST_CODE_FREQUENCY);        
	}
	
	@Click
	public void setFinalDate() {
        DateDialogFragmentListener dialogListener = new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
            	sDateEnd = getStringDateFormat(year,monthOfYear,dayOfMonth);
			    setFinalDate.setText(sDateEnd);

            }
        };
		showDatePickerDialog(dialogListener);
	}	

	
	@Click
	public void setRepeatReservation() {
		this.bRepeatReservation=this.setRepeatReservation.isChecked();
	}	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity hides the progress view, including after a GPS check that is
		// cancelled or out of range.
		this.showProgressDialog(false);

		if (resultCode==RESULT_OK) {
			if (requestCode==REQUEST_CODE_FREQUENCY) {
				// The result is a string index into the same array shown in setFrequency; for
				// example "1" selects and displays the second frequency, and the same index later
				// picks the "Periodo" value.
				frequencySelected=Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
				
				String [] frequencyTypes = getResources().getStringArray(R.array.reservation_repeat_frequency_values);
				setFrequency.setText(frequencyTypes[frequencySelected]);				
			}
			if (requestCode==REQUEST_GPS_CHECK) {
				boolean isInRange=data.getBooleanExtra("PARAM_RESULT", false);
				// Missing coordinates default to 0.0. They are stored on geoInfo so the server
				// data built later can carry the user's position.
				double latitude=data.getDoubleExtra("PARAM_LATITUDE", 0.0);
				double longitude=data.getDoubleExtra("PARAM_LONGITUDE", 0.0);
				if (mService.geoInfo!=null) {
					mService.geoInfo.userLongitude=longitude;
					mService.geoInfo.userLatitude=latitude;
				}
				// Out of range means nothing is sent, and the user stays on this screen.
				if (isInRange) {
					this.sendDataServer();
				}
			}
			
		}

	}
	
	@Click
	public void sendButton() {
		if (mService.geoInfo!=null && mService.geoInfo.bGeoReferenced) {
			Intent intent = new Intent(this, ClubGeoCheckActivity_.class);
			intent.putExtra("PARAM_GEO_OBJ",mService.geoInfo);
			startActivityForResult(intent, REQUEST_GPS_CHECK);
		} else {
			this.sendDataServer();
		}
		
		
	}
	
	/**
	 * Repeatable reservations are validated first; all others are posted directly with the
	 * reservation's server data.
	 */
	private void sendDataServer() {
		if (mService.repeatReservation()) {
			checkFieldsRepeatReservation();
		} else {
			this.setReservationGeneral(mService.getServerDataReservation(mContext));
		}		
	}

	private void checkFieldsRepeatReservation() {
		// Old errors are cleared so that only the field that fails this time is marked.
		setFrequency.setError(null);
		setFinalDate.setError(null);
		
		// With the switch off, nothing is checked and the reservation is posted without repeat
		// fields. With it on, the end date is checked before the frequency, and only the first
		// missing field gets an error.
		if (this.setRepeatReservation.isChecked()) {
			if (TextUtils.isEmpty(this.sDateEnd)) {
				setFinalDate.setError(getString(R.string.empty_field));
				return;
			}			
			if (frequencySelected==-1) {
				setFrequency.setError(getString(R.string.empty_field));
				return;
			}					
		}
		this.setReservationGeneral(mService.getServerDataReservation(mContext));

	}
		

	@Background(id = "setReservationGeneral")
	public void setReservationGeneral(MultiValueMap<String, Object> params) {
			this.showProgressDialog(true);
			ClubServerResponse response;
			try {
				// The repeat fields are added only when the switch is on, the reservation can
				// repeat and it has an availability id. Because checkFieldsRepeatReservation
				// already rejected an unset frequency in this case, frequencySelected is a valid
				// index here.
				if (this.setRepeatReservation.isChecked() && mService.repeatReservation() && !TextUtils.isEmpty(mService.idRepeatReservation)) {
					params.add("Repetir",this.setRepeatReservation.isChecked()?"S":"N");
					
					String [] frequencyTypes = getResources().getStringArray(R.array.reservation_repeat_frequency_values);
					params.add("Periodo",frequencyTypes[frequencySelected]);
					params.add("RepetirFechaFinal",sDateEnd);
					params.add("IDDisponibilidad",mService.idRepeatReservation);
				}
				// Paid reservations use the pay endpoint, whose response data is read as a
				// PayReservationRes below.
				if (mService.isAllowPay) {
					response=service.sendPostPayAction(this, params);
				} else {
					response=service.sendPostAction(this, params);					
				}
				
				// A null response does nothing except hide the progress view at the end.
				if (response!=null) {
					if (mService.isAllowPay) {
	                    final PayReservationRes reservationPayRes = (PayReservationRes)response.data;
						startPayActivity(reservationPayRes);
					} else {
                        AlertMessageDialogFragmentListener dialogResult = new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                // The flow moves to the finished state only once the user accepts
                                // the message.
                                nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        };
						showMessageOneButton(response.message,R.string.dialog_ok,dialogResult);
					}	

				} 
			} catch (IOException | ClubServiceClient.TimeOutException ex) {
				showDialogResponse(getString(R.string.conection_error));
			} catch (ClubServiceClient.ServerDataException e) {
				showDialogResponse(e.getMessage());
			} 
			
			
			// Reached after success and after any of the caught errors, so the progress view is
			// hidden in every handled case.
			this.showProgressDialog(false);

	}
	

	private void startPayActivity(PayReservationRes reservationPayRes) {
		if (reservationPayRes!=null) {
			String description = mService.getLongDescriptor(mContext,
					getResources(), R.string.reservation_final_text);
			// The pay description is the reservation text followed by the reservation's pay
			// message, each on its own line.
			description+="\n"+mService.messagePay+"\n";
			MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
	        params.add("action",setPayReservation);
	        params.add("IDReserva",reservationPayRes.id);
	        
	        // Stays null when the response has no post parameters, so PayManager receives null
	        // rather than an empty map.
	        HashMap<String, String> postParams=null;
	        if (reservationPayRes.paramPost!=null) {
	        	postParams = new HashMap<>();
	        	
	        	for (PayPostParams postPar:reservationPayRes.paramPost) {
	                // Duplicate keys keep the last value given.
	                postParams.put(postPar.key,postPar.value);          		
	        	}
	        }
	        // The total is turned into a string by concatenation; for example a total of 5000 is
	        // passed as "5000".
	        PayManager.getInstance().initPay(mService.payTypes, description, "" + reservationPayRes.valueTotal, params, reservationPayRes.action, postParams, ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY);

	        nextStep(ClubReservationState.RESERVATION_TO_PAY.toString());

		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a send still in progress (interrupting it if needed) so it does not finish
		// against a destroyed screen; onStop does the same when the screen leaves view.
		BackgroundExecutor.cancelAll("setReservationGeneral", true);

	}

	@Override
	protected void onStop() {
		super.onStop();
		BackgroundExecutor.cancelAll("setReservationGeneral", true);

	}

}
