/*
 * Lets the user confirm a bill payment, either the full total or a smaller amount they type, then
 * posts the payment fields as a form to the billing record's action URL inside the embedded
 * WebView. init reads the ClubBilling extra, fills the labels and starts in full-total mode.
 * sendButton checks the amount, stores it in userValue and calls setupBillingInfo, which builds
 * the URL-encoded body. The record is saved and restored under the same key it arrives with, and
 * onResume hides the progress indicator and wait text that setupBillingInfo shows.
 */
package clubs.zerotwo.com.payarboleda.activities.billing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.wrappers.billing.ClubBilling;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_billing_confirm_pay)
public class ClubBillingConfirmActivity extends ClubesActivity {
	public static final String BILLING_DETAIL_PARAM = "BILLING_DETAIL_PARAM";

	@ViewById
	TextView billDate;
	@ViewById
	TextView billNum;
	@ViewById
	WebView body;
	@ViewById
	ProgressBar mServiceProgressView;
	@ViewById
	RelativeLayout parentLayout;
	@ViewById
	RadioButton radioPayment;
	@ViewById
	RadioButton radioTotal;
	@ViewById
	EditText setValue;
	@ViewById
	TextView textValue;
	@ViewById
	TextView textWebWait;
	ClubBilling mBillingParam;
	String sValue;

	@AfterViews
	public void init() {
		parentClubLayout = parentLayout;
		mProgressView = mServiceProgressView;
		setupClubInfo(true, null);
		mBillingParam = getIntent().getParcelableExtra(BILLING_DETAIL_PARAM);
		if (mBillingParam != null) {
			setValuesText();
		}

		// Starts in full-total mode, so the amount field stays disabled until the partial-payment
		// radio is chosen.
		checkTotal(true);
	}

	/**
	 * Keeps the two radios exclusive and enables the amount field only when total is false, the
	 * case where the user types the amount.
	 */
	private void checkTotal(boolean total) {
		radioTotal.setChecked(total);
		radioPayment.setChecked(!total);
		setValue.setEnabled(!total);
	}

	@Click(R.id.radioTotal)
	public void onClickRadioTotal() {
		checkTotal(radioTotal.isChecked());
	}

	@Click(R.id.radioPayment)
	public void onClickRadioPayment() {
		// Inverted because the argument means "total mode": a checked payment radio turns total
		// mode off.
		checkTotal(!radioPayment.isChecked());
	}

	public void setValuesText() {
		showProgressDialog(false);
		if (mBillingParam != null) {
			textValue.setText(String.format(getString(R.string.billing_confirm_value), mBillingParam.totalValue));
			billDate.setText(mBillingParam.date);
			billNum.setText(mBillingParam.number);
		}
	}

	@Click(R.id.sendButton)
	public void sendButton() {
		// Does nothing without a total, because a typed amount is checked against it.
		if (mBillingParam != null && !TextUtils.isEmpty(mBillingParam.totalValue)) {
			setValue.setError(null);
			if (radioPayment.isChecked()) {
				sValue = setValue.getText().toString();
				if (TextUtils.isEmpty(sValue)) {
					setValue.setError(getString(R.string.invalid_field));
					setValue.requestFocus();
					return;
				} else {
					try {
						// A parse failure of either number lands in the catch below, so a bad
						// stored total is reported the same way as a bad typed amount. Example:
						// total "50000" with typed "60000" is rejected as too large, while "40000"
						// passes.
						double doVal = Double.parseDouble(sValue);
						double doTotal = Double.parseDouble(mBillingParam.totalValue);
						if (doVal > doTotal) {
							setValue.setError(getString(R.string.invalid_value_mayor));
							setValue.requestFocus();
							return;
						}
					} catch (Exception ex) {
						setValue.setError(getString(R.string.invalid_value));
						setValue.requestFocus();
						return;
					}
				}
			} else {
				sValue = mBillingParam.totalValue;
			}
			// userValue carries the chosen amount to setupBillingInfo, which will not post without
			// it.
			mBillingParam.userValue = sValue;
			setupBillingInfo();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The record holds userValue once it is set, so a restored screen keeps the chosen amount.
		outState.putParcelable(BILLING_DETAIL_PARAM, mBillingParam);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mBillingParam = savedInstanceState.getParcelable(BILLING_DETAIL_PARAM);
	}

	@UiThread
	public void setupBillingInfo() {
		showProgressDialog(true);
		textWebWait.setVisibility(View.VISIBLE);
		if (mBillingParam != null && !TextUtils.isEmpty(mBillingParam.userValue)
				&& !TextUtils.isEmpty(mBillingParam.action)) {
			// Each non-empty field appends "&Name=value", so the body starts with "&". Example:
			// only an email and an amount of 1000 give "&Correo=...&TotalPagar=1000".
			String param = "";
			try {
				if (!TextUtils.isEmpty(mBillingParam.email)) {
					param += "&Correo=" + URLEncoder.encode(mBillingParam.email, "UTF-8");
				}
				if (!TextUtils.isEmpty(mBillingParam.payId)) {
					param += "&IDPago=" + URLEncoder.encode(mBillingParam.payId, "UTF-8");
				}
				if (!TextUtils.isEmpty(mBillingParam.userValue)) {
					param += "&TotalPagar=" + URLEncoder.encode(mBillingParam.userValue, "UTF-8");
				}
				if (!TextUtils.isEmpty(mBillingParam.idAction)) {
					param += "&Accion=" + URLEncoder.encode(mBillingParam.idAction, "UTF-8");
				}
				if (!TextUtils.isEmpty(mBillingParam.iva)) {
					param += "&ValorIva=" + URLEncoder.encode(mBillingParam.iva, "UTF-8");
				}
				if (!TextUtils.isEmpty(mBillingParam.name)) {
					param += "&Nombre=" + URLEncoder.encode(mBillingParam.name, "UTF-8");
				}
				if (!TextUtils.isEmpty(mBillingParam.lastName)) {
					param += "&Apellido=" + URLEncoder.encode(mBillingParam.lastName, "UTF-8");
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// postUrl sends the bytes as a POST body to the action URL and shows the response in
			// the WebView.
			if (!TextUtils.isEmpty(param)) {
				body.postUrl(mBillingParam.action, param.getBytes());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back to this screen clears the progress indicator and wait text that
		// setupBillingInfo left visible.
		showProgressDialog(false);
		textWebWait.setVisibility(View.GONE);
	}
}
