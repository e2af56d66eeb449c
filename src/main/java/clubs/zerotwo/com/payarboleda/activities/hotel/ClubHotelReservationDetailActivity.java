/*
 * Shows the reservation that HotelManager holds as current, lets the member pay either the full
 * amount or a partial amount, and sends the payment to an external page by posting form data into
 * the embedded WebView. init wires the views and the two radio buttons, then showReservation fills
 * the summary text and starts a countdown clock that reads HotelManager.getCurrentTime. send works
 * out the base, tax and total, signs them with an MD5 hash of a tilde-joined chain, and
 * setupBillingInfo builds the URL-encoded body and posts it to reservation.action. The
 * isSendReservation flag is set only after a post. When it is set, the next onResume stops the
 * manager's timer and opens the main navigation screen with the reservation time-out dialog and
 * this reservation's id.
 */
package clubs.zerotwo.com.payarboleda.activities.hotel;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelGuess;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelReservation;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.HotelManager;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hotel_detail_reservation)
public class ClubHotelReservationDetailActivity extends ClubesActivity {

	@ViewById
	RelativeLayout parentLayout;

	@ViewById
	View otherValueParent;

	@ViewById
	View clockContainerLayout;

	@ViewById
	TextView mTurnTimerTextView;

	@ViewById
	WebView body;

	@ViewById
	TextView textWebWait;

	@ViewById
	TextView valuetext;

	@ViewById
	TextView minvaluetext;

	@ViewById
	TextView hotelText;

	@ViewById
	TextView hotelTextValue;

	@ViewById
	EditText value;

	@ViewById
	RadioButton radioTotal;

	@ViewById
	RadioButton radioPayment;

	@ViewById
	View mServiceProgressView;

	@ViewById
	Button send;

	ClubMember mMember;

	HotelManager hotelManager;

	@Bean
    ClubServiceClient service;

	double ivaPercent;

	Handler timerHandler = new Handler();

	Runnable timerRunnable;

	ClubHotelReservation reservation;

	@AfterViews
	public void init() {

		// Inherited fields are filled from the bound views here because @ViewById fields are only
		// set once @AfterViews runs.
		parentClubLayout = parentLayout;
		mProgressView = mServiceProgressView;

		mMember = mContext.getMemberInfo(null);

		hotelManager = HotelManager.getInstance();

		reservation = hotelManager.getCurrReservation();

		setupClubInfo(true, null);

		// The summary and clock appear only when both a member and a current reservation exist;
		// otherwise ivaPercent stays 0, so send adds no tax.
		if(mMember != null && reservation != null) showReservation();

		otherValueParent.setVisibility((mContext.isAllowHotelOtherValue() ? View.VISIBLE : View.GONE));
		// Checking either radio calls checkTotal, which sets both. The chain stops because
		// setChecked with an unchanged state does not fire the listener again, which keeps the
		// pair mutually exclusive.
		radioTotal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkTotal(isChecked);
			}
		});

		radioPayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkTotal(!isChecked);
			}
		});

		// Starts in full-payment mode, so the amount field stays disabled until the partial option
		// is chosen.
		radioTotal.setChecked(true);
	}

	/**
	 * A true argument means paying the whole total; the free amount field is editable only for a
	 * partial payment.
	 */
	private void checkTotal(boolean checkTotal){
		radioTotal.setChecked(checkTotal);
		radioPayment.setChecked(!checkTotal);
		value.setEnabled(!checkTotal);
	}

	boolean isSendReservation;

	 private void showReservation(){

		painClock();

		isSendReservation = false;

		// iva is a percentage held as text; a non-numeric value throws here.
		ivaPercent = Double.parseDouble(reservation.iva);

		// Example: valueTotal 200000 with iva "19" gives ivaValue 38000, so the shown total is
		// "238000.0" because a double is concatenated to text.
		double ivaValue = (reservation.valueTotal / 100.0) * ivaPercent;

		double ivaMinValue = (reservation.minValue / 100.0) * ivaPercent;

		String nameHeader = "";

		// The header holder may be a member or a typed guest; any other type leaves the name
		// empty.
		Object objHeader = hotelManager.getHeaderReservation();

		if(objHeader instanceof ClubMember) {
			ClubMember member = (ClubMember)objHeader;
			nameHeader = member.memberName;

		}
		if(objHeader instanceof ClubHotelGuess) {
			ClubHotelGuess member = (ClubHotelGuess)objHeader;
			nameHeader = member.name + " " + member.lastName;
		}

		String guest = "";
		// Builds one guest name per line, and each line ends with a newline.
		for (Object object: hotelManager.getGuests()) {
			if(object instanceof ClubMember) {
				ClubMember member = (ClubMember)object;
				guest = guest + member.memberName + "\n";
			}
			if(object instanceof ClubHotelGuess) {
				ClubHotelGuess member = (ClubHotelGuess)object;
				guest = guest + member.name + " " + member.lastName + "\n";
			}
		}

		String sAditional = "";

		if(hotelManager.isbAditionalGuest()) sAditional = getString(R.string.add_hotel);
		else sAditional = getString(R.string.no_add_hotel);

		hotelText.setText(String.format(getString(R.string.hotel_text1_desc), nameHeader,
				hotelManager.getParams().season,
				hotelManager.getsEntryDate(),
				hotelManager.getsExitDate(), guest,
				sAditional));

		String totalVal = String.format(getString(R.string.hotel_text2_desc),
				(reservation.valueTotal + ivaValue)+"");

		hotelTextValue.setText(totalVal);

		// The minimum is shown with tax added, which is the same threshold that send enforces.
		minvaluetext.setText(reservation.minValueText + (reservation.minValue + ivaMinValue));

		valuetext.setText(totalVal);

		 // The pay button is shown only when allowPayButton equals "S", ignoring case.
		 send.setVisibility(reservation.allowPayButton.equalsIgnoreCase("S") ? View.VISIBLE:View.GONE);
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Returns the launching intent with RESULT_CANCELED, so the caller sees a cancellation.
		Intent returnIntent = getIntent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	/**
	 * The runnable reposts itself every 500 ms while time remains. Example: 125000 ms gives 125
	 * seconds, shown as "2:05". At zero or below it shows "0:00" and stops reposting.
	 */
	protected void painClock() {
		clockContainerLayout.setVisibility(View.VISIBLE);

		if (hotelManager != null) {
			timerRunnable = new Runnable() {
				public void run() {

					long millis = hotelManager.getCurrentTime();
					if (millis > 0) {
						int seconds = (int) (millis / 1000);
						int minutes = seconds / 60;
						seconds = seconds % 60;

						mTurnTimerTextView.setText(String.format("%d:%02d", minutes, seconds));
						timerHandler.postDelayed(this, 500);
					} else {
						mTurnTimerTextView.setText(String.format("%d:%02d", 0, 0));
						timerHandler.removeCallbacks(timerRunnable);
					}
				}
			};
			timerHandler.postDelayed(timerRunnable, 0);
		}
	}

	protected void removeClock() {
		clockContainerLayout.setVisibility(View.GONE);
		// Hides the clock and drops the runnable reference.
		if (timerRunnable != null) timerRunnable = null;
	}

	String sValue;

	@Click(R.id.send)
	public void send() {

		if (reservation != null) {

			double valTotal;
			double valBase;

			// Tax on the minimum is recomputed here because the partial-payment lower bound
			// includes it.
			double ivaMinValue = (reservation.minValue / 100.0) * ivaPercent;

			double ivaValue = (reservation.valueTotal / 100.0) * ivaPercent;

			valBase = reservation.valueTotal;

			valTotal = valBase + ivaValue;

			double originalValue = valTotal;

			// In partial mode the typed amount is treated as tax-inclusive. Example: 119000 at 19%
			// gives a base of 100000, tax of 19000 and a total of 119000. The total must then lie
			// between the taxed minimum and the full taxed total.
			if(radioPayment.isChecked()){
				sValue = value.getText().toString();

				if (TextUtils.isEmpty(sValue)) {
					showDialogResponse(getString(R.string.value_register_error));
					return;
				} else {
					try{
						// Only whole numbers parse; decimals, blanks inside the text and values
						// beyond int range fall to the catch and show the error dialog.
						int rvalue = Integer.parseInt(sValue);

						valBase = rvalue / (1+(ivaPercent/100));

						ivaValue = (valBase / 100) * ivaPercent;

						valTotal =  valBase + ivaValue;

					}catch (Exception e){
						showDialogResponse(getString(R.string.value_register_error));
						return;
					}

					if (valTotal < reservation.minValue + ivaMinValue) {
						showDialogResponse(getString(R.string.min_value_error));
						return;
					}
					if(valTotal > originalValue){
						showDialogResponse(getString(R.string.max_value_error));
						return;
					}
				}
			}

			// The CEILING rounding to at most two decimals matches setupBillingInfo's format, so
			// the signed value equals the posted "valor" text.
			DecimalFormat keyFormat = new DecimalFormat("#.##");
			keyFormat.setRoundingMode(RoundingMode.CEILING);

			// The fields are joined in a fixed order: key, usuarioId, sellRef, rounded total,
			// currency; the signature depends on this order.
			String chainKey = reservation.key + "~" + reservation.usuarioId + "~" + reservation.sellRef + "~" + keyFormat.format(valTotal) + "~" + reservation.moneyCurrency;

			chainKey = ClubHotelReservationDetailActivity.this.MD5(chainKey);

			// MD5 returns null when the algorithm is unavailable, and TextUtils.isEmpty treats
			// that as empty, so nothing is posted.
			if (!TextUtils.isEmpty(chainKey))
				setupBillingInfo(valTotal, ivaValue, valBase, chainKey);
		}
	}

	/**
	 * Produces the lowercase hex digest, 32 characters. OR-ing 0x100 and taking characters 1 to 3
	 * pads each byte to two digits; for example, 0x0A becomes "10a" and then "0a". Input bytes use
	 * the platform default charset.
	 */
	public String MD5(String md5) {
		String s = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] array = md.digest(md5.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
			}
			s = sb.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return s;
	}

	/**
	 * Runs on the UI thread because WebView calls must happen there.
	 */
	@UiThread public void setupBillingInfo(double value,double iva,double baseIvaDevolution, String chain){

		if (reservation != null) {
			showProgressDialog(true);
			textWebWait.setVisibility(View.VISIBLE);
			// Each field is added with a leading "&", so the body begins with "&".
			String postData = "";

			DecimalFormat df = new DecimalFormat("#.##");
			df.setRoundingMode(RoundingMode.CEILING);

			if (!TextUtils.isEmpty(reservation.action)) {

				try {

					postData = postData + "&valor=" + URLEncoder.encode(df.format(value), "UTF-8");

					postData = postData + "&iva=" + URLEncoder.encode(df.format(iva), "UTF-8");

					postData = postData + "&baseDevolucionIva=" + URLEncoder.encode(df.format(baseIvaDevolution), "UTF-8");

					postData = postData + "&firma=" + URLEncoder.encode( chain, "UTF-8");

					postData = postData + "&moneda=" + URLEncoder.encode( reservation.moneyCurrency, "UTF-8");

					postData = postData + "&ref=" + URLEncoder.encode("" + reservation.ref, "UTF-8");

					postData = postData + "&llave=" + URLEncoder.encode( reservation.key, "UTF-8");

					postData = postData + "&userid=" + URLEncoder.encode( reservation.userid, "UTF-8");

					postData = postData + "&usuarioId=" + URLEncoder.encode( reservation.usuarioId, "UTF-8");

					postData = postData + "&descripcion=" + URLEncoder.encode( reservation.description, "UTF-8");

					postData = postData + "&extra1=" + URLEncoder.encode(reservation.extra1, "UTF-8");

					postData = postData + "&extra2=" + URLEncoder.encode(reservation.extra2, "UTF-8");

					postData = postData + "&refVenta=" + URLEncoder.encode(reservation.sellRef, "UTF-8");

					postData = postData + "&emailComprador=" + URLEncoder.encode(reservation.email, "UTF-8");

					postData = postData + "&url_respuesta=" + URLEncoder.encode(reservation.answerUrl, "UTF-8");

					postData = postData + "&url_confirmacion=" + URLEncoder.encode(reservation.confirmationUrl, "UTF-8");

					// accountId is added only when the test flag equals "1".
					if(reservation.test.equals("1"))
						postData = postData + "&accountId=" + URLEncoder.encode(reservation.accountId, "UTF-8");

					postData = postData + "&prueba=" + URLEncoder.encode(reservation.test, "UTF-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (!TextUtils.isEmpty(postData)) {
					// The flag is set before posting so that returning to this screen afterwards
					// ends the flow in onResume.
					isSendReservation = true;
					body.postUrl(reservation.action, postData.getBytes());
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The progress indicator and wait text shown by setupBillingInfo are hidden each time the
		// screen resumes.
		showProgressDialog(false);
		textWebWait.setVisibility(View.GONE);

		if(isSendReservation){
			hotelManager.stopTimer();
			Intent intent = new Intent(ClubHotelReservationDetailActivity.this, ClubMainNavigationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
			intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.DIALOG_HOTEL_RESERVATION_TIME_OUT);
			intent.putExtra(ClubMainNavigationActivity.ID_HOTEL_RESERVATION, reservation.id);
			startActivity(intent);
			finish();
		}
	}

	@Click(R.id.cancel)
	public void cancel(){
		onBackPressed();
	}
}
