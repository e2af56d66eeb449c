/*
 * Fetches a bill's full detail for the logged-in member, shows its HTML body in a WebView, and
 * offers a pay button that hands the fetched record on to a payment screen. onCreate needs both
 * the ClubBilling extra and a member id, or it finishes. It then runs getBillingDetail in the
 * background, whose result is kept in mBillingService and drawn by setupBillingInfo on the UI
 * thread. payButton picks the confirm screen or the web payment screen from payType, and a
 * RESULT_OK from the web screen closes this one.
 */
package clubs.zerotwo.com.payarboleda.activities.billing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.billing.ClubBilling;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_billing_detail)
public class ClubBillingDetailActivity extends ClubesActivity {
	public static final String BILLING_DETAIL_PARAM = "BILLING_DETAIL_PARAM";
	/**
	 * Request code that links onActivityResult to the web payment screen.
	 */
	private static final int PAY_WEB_INTENT = 9897;
	@ViewById
	WebView body;
	@Bean
	ClubServiceClient service;
	@ViewById
	ProgressBar mServiceProgressView;
	@ViewById
	RelativeLayout parentLayout;
	@ViewById
	Button payButton;
	ClubBilling mBillingParam;
	ClubBilling mBillingService;
	ClubMember mMember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMember = mContext.getMemberInfo(null);
		mBillingParam = getIntent().getParcelableExtra(BILLING_DETAIL_PARAM);
		if (mBillingParam == null) {
			finish();
			return;
		}
		if (mMember == null || TextUtils.isEmpty(mMember.idMember)) {
			finish();
			return;
		}

		// The early returns above mean the fetch starts only with both a billing record and a
		// member id, and onCreate is its only caller.
		getBillingDetail();
	}

	@AfterViews
	public void init() {
		parentClubLayout = parentLayout;
		mProgressView = mServiceProgressView;
		setupClubInfo(true, null);
	}

	@Background(id = "getBillingDetail")
	public void getBillingDetail() {
		showProgressDialog(true);
		// A null result shows the server error, I/O or timeout shows the connection error,
		// ServerDataException shows its own message, and IllegalStateException is only logged.
		try {
			mBillingService = service.getBillingDetail(this,
			                                           mBillingParam.id,
			                                           mBillingParam.number, mMember.idMember);
			if (mBillingService == null) {
				showDialogResponse(getString(R.string.server_error));
			} else {
				setupBillingInfo();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException | ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		}
	}

	@UiThread
	public void setupBillingInfo() {
		showProgressDialog(false);
		if (mBillingService != null) {
			// The fetched record, not the one passed in, decides whether the pay button is shown.
			payButton.setVisibility(mBillingService.showPayButton() ? View.VISIBLE : View.GONE);
			if (!TextUtils.isEmpty(mBillingService.body)) {
				final WebSettings webSettings = body.getSettings();
				// JavaScript is turned on so scripts in the bill's HTML run. The HTML is loaded
				// with an empty base URL.
				webSettings.setJavaScriptEnabled(true);
				body.loadDataWithBaseURL("", mBillingService.body, "text/html", "UTF-8", "");
			}
		}
	}

	@Click(R.id.payButton)
	public void payButton() {
		// An empty payType opens the confirm screen, and "WebView" in any letter case opens the
		// web payment screen. Any other value does nothing.
		if (TextUtils.isEmpty(mBillingService.payType)) {
			Intent intent = new Intent(this, ClubBillingConfirmActivity_.class);
			intent.putExtra(ClubBillingConfirmActivity.BILLING_DETAIL_PARAM, mBillingService);
			startActivity(intent);
		}else if(mBillingService.payType.equalsIgnoreCase("WebView")) {
			Intent intent = new Intent(this, ClubWebBillingActivity.class);
			intent.putExtra(ClubWebBillingActivity.PARAM_BILLING, mBillingService);
			startActivityForResult(intent, PAY_WEB_INTENT);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(BILLING_DETAIL_PARAM, mBillingParam);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mBillingParam = savedInstanceState.getParcelable(BILLING_DETAIL_PARAM);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the running fetch by the id given in @Background, interrupting it.
		BackgroundExecutor.cancelAll("getBillingDetail", true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen also stops a pending fetch, and nothing here starts it again when the
		// screen comes back.
		BackgroundExecutor.cancelAll("getBillingDetail", true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful web payment closes the detail screen. Any other result returns the
		// user here.
		if(requestCode == PAY_WEB_INTENT && resultCode == RESULT_OK) {
			finish();
		}
	}
}
