/*
 * Hosts a ClubWebViewFragment_ for a web payment, passing it the ClubBilling extra received under
 * PARAM_BILLING.
 */
package clubs.zerotwo.com.payarboleda.activities.billing;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.WindowManager;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubWebViewFragment_;
import clubs.zerotwo.com.payarboleda.wrappers.billing.ClubBilling;

/**
 * This activity is mostly just a 'shell' activity containing nothing more
 * than a {@link clubs.zerotwo.com.payarboleda.fragments.main.ClubWebViewFragment_}.
 */
public class ClubWebBillingActivity extends ClubesActivity {
	public static String PARAM_BILLING = "PARAM_BILLING";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container_fragment);
		// Turns on hardware acceleration for the window that the WebView-based fragment draws in.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		ClubBilling lclubBilling = getIntent().getParcelableExtra(PARAM_BILLING);

		FragmentManager fragmentManager = getFragmentManager();
		// replace rather than add, so a recreated activity swaps its container's fragment for a
		// new one instead of stacking a second.
		fragmentManager.beginTransaction()
				.replace(R.id.container, ClubWebViewFragment_.newInstance(lclubBilling))
				.commit();

		setupActionBar(true);
	}
}
