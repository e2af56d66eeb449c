/*
 * Lets the user pick a date and a course for a golf reservation before going on to choose the
 * element. The date list starts minDays after the server date for the club's GMT and covers
 * maxDays consecutive days, or is a single fixed date when maxDays is 0. Courses are fetched in
 * the background for the chosen date. A single course is selected automatically, while several are
 * offered as a list. Choosing a new date clears the course, and sendButton stores the chosen
 * course and date on the reservation before moving to the golf element selection step.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubGolfCourseResElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubGolfReservation;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_golf)
public class ClubReservationGolfActivity extends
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
	EditViewSFUIDisplayThin setDate;
	@ViewById
	EditViewSFUIDisplayThin setGolfCourse;
	
	@Bean
	ClubServiceClient service;
	
	ClubListAdapter mAdapter;
	
	ClubGolfReservation mService; 

	private String sDate;
	private String sCourse;
	/**
	 * Request codes are 2 for the course list and 3 for the day list, which onActivityResult uses
	 * to route each result.
	 */
	private int REQUEST_CODE_COURSES = 2;
	private int REQUEST_CODE_DAYS = 3;
	/**
	 * Courses from the last lookup; positionSelected indexes into this list.
	 */
	List<ClubGolfCourseResElement> elements;
	int positionSelected;
	

	@AfterViews
	void init() {
		this.parentClubLayout = parentLayout;
		this.parentClubLogo = logoClub;
		this.mProgressView=mServiceProgressView;

		this.mStrategy=mContext.getCurrentReservation();
		// The service is cast to the golf type.
		mService = mStrategy!=null ? (ClubGolfReservation)mStrategy.getService() : null;
		if (mService!=null) {
			if (!TextUtils.isEmpty(mService.name)) {
				String text = String.format(getResources().getString(R.string.reservation_hour_mesage),mService.name);
				textView.setText(text);
			}
			setupClubInfo(true, mService.logoReservation);

		} else {
			setupClubInfo(true, null);
		}
	}
	
	@Click
	public void setDate() {
		if (mService!=null) {
			// For example, with minDays 2 and maxDays 3 the first day is the server date plus 2.
			// The loop adds 0 days for i=0 and 1 day for each later entry, which gives server date
			// +2, +3 and +4.
			String day = addDayToDate(getServerDateFormat(mService.GMT),mService.minDays);
			if (mService.maxDays!=0) {
				String [] values = new String[mService.maxDays];
				for (int i=0;i<mService.maxDays;i++) {
					if (i==0) {
						day = addDayToDate(day,0);
					} else {
						day = addDayToDate(day,1);
					}
					values[i]=day;
				}
				this.showIntentList(this, values, null, REQUEST_CODE_DAYS);
			} else {
			    sDate = day;
			    setDate.setText(sDate);
			}
		}       
	}
	
	@Click
	public void setGolfCourse() {
		// A course lookup needs a reservation id and a chosen date, because courses are fetched
		// for sDate.
		if (mService!=null && !TextUtils.isEmpty(mService.id)) {
			if (!TextUtils.isEmpty(sDate)) {
				getGolfCourses();
			} else {
				showMessageOneButton(getString(R.string.reservation_hour_error_message), R.string.dialog_ok,null);
			}
		}
	}
	
	@Click
	public void sendButton() {
		setDate.setError(null);
		setGolfCourse.setError(null);
		
		if (TextUtils.isEmpty(this.sDate)) {
			setDate.setError(getString(R.string.empty_field));
			return;
		} 
		// A course must have been picked, whether automatically or from the list, since a change
		// of date clears sCourse.
		if (TextUtils.isEmpty(this.sCourse) || elements==null) {
			setGolfCourse.setError(getString(R.string.empty_field));
			return;
		}
		// elements and positionSelected come from the last course lookup.
		if (elements.get(positionSelected)!=null) {
			mService.courseSelected=elements.get(positionSelected);
			mService.dateSelected=sDate;
			nextStep(ClubReservationState.ELEMENT_GOLF_ELEMENT_SELECION.toString());
	
		}



	}
	


	@Background(id = "getGolfCourses")
	public void getGolfCourses() {
		this.showProgressDialog(true);
		try {
			// A null list is treated as the server not being found, not as an empty result.
			elements = service.getGolfCourses(this,mService.id,this.sDate);			
			if (elements == null) {
				showDialogResponse(getString(R.string.server_not_found));
			} else {
				showGolfCourses();
			}
		} catch (IOException | ClubServiceClient.TimeOutException ex) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		}
		
		
	}

	@UiThread
	public void showGolfCourses() {
		// With zero or one course the progress view is hidden here. With two or more it stays up
		// while the list is shown and is hidden when that list returns in onActivityResult.
		if (elements!=null && elements.size()<2) {
			this.showProgressDialog(false);
		}
		if (elements!=null && elements.size()>0) {
			if (elements.size()==1) {
				positionSelected=0;
				sCourse = elements.get(0).name;
				setGolfCourse.setText(sCourse);
			
			} else {
				String [] values = new String[elements.size()];
				for (int i=0;i<elements.size();i++) {
					values[i] = elements.get(i).name;
				}
				showIntentList(this,values,null, REQUEST_CODE_COURSES);        
			}
		}
		

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.showProgressDialog(false);

		if (resultCode==RESULT_OK) {
			if (requestCode==REQUEST_CODE_COURSES) {
				positionSelected=Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
				sCourse=data.getStringExtra("VALUES_PARAM");
				setGolfCourse.setText(sCourse);
			}	
			if (requestCode==REQUEST_CODE_DAYS) {
				sDate=data.getStringExtra("VALUES_PARAM");
				setDate.setText(sDate);
				// Courses depend on the date, so a new date drops the chosen course and forces a
				// new lookup before sending.
				sCourse=null;
				setGolfCourse.setText("");
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a course lookup still in progress so that it does not update a stopped or
		// destroyed screen.
		BackgroundExecutor.cancelAll("getGolfCourses", true);

	}

	@Override
	protected void onStop() {
		super.onStop();
		BackgroundExecutor.cancelAll("getGolfCourses", true);

	}

}
