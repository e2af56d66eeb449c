/*
 * Shows the password-change screen. On creation it reads two boolean intent extras (the first
 * defaults to true and the second to false) and swaps a ClubChangePasswordFragment_ built from
 * them into the container view. It then sets up the club info.
 */
package clubs.zerotwo.com.payarboleda.activities.changePassword;

import android.app.FragmentManager;
import android.os.Bundle;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubChangePasswordFragment_;

public class ChangePasswordActivity extends ClubesActivity
{

	public static final String PARAM_CHANGE_FIRST_PWD = "PARAM_CHANGE_FIRST_PWD";

	public static final String PARAM_CHANGE_SECOND_PWD = "PARAM_CHANGE_SECOND_PWD";

	private boolean bShowFirstPwd;

	private boolean bShowSecondPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		bShowFirstPwd = getIntent().getBooleanExtra(PARAM_CHANGE_FIRST_PWD, true);
		bShowSecondPwd = getIntent().getBooleanExtra(PARAM_CHANGE_SECOND_PWD, false);
		FragmentManager fragmentManager = getFragmentManager();
		// replace() drops any fragment already in the container, so recreating the activity leaves
		// one form rather than stacking a second one.
		fragmentManager.beginTransaction().replace(R.id.container, ClubChangePasswordFragment_.newInstance(true, bShowFirstPwd, bShowSecondPwd)).commit();
		setupClubInfo(true, null);
	}

}
