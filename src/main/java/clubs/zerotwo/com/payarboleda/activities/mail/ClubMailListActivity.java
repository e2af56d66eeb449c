/*
 * Hosts a ClubMailFragment_ built from the PARAM_TAG intent extra inside the
 * activity_container_fragment container, with the action bar set up by the base class.
 */
package clubs.zerotwo.com.payarboleda.activities.mail;

import android.app.FragmentManager;
import android.os.Bundle;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubMailFragment_;

public class ClubMailListActivity extends ClubesActivity {

    public static String PARAM_TAG = "PARAM_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_fragment);

        String tag = getIntent().getStringExtra(PARAM_TAG);

        FragmentManager fragmentManager = getFragmentManager();
        // replace swaps out whatever fragment already sits in R.id.container, so a fragment
        // restored on recreation is not stacked under the new one.
        fragmentManager.beginTransaction()
                .replace(R.id.container, ClubMailFragment_.newInstance(tag))
                .commit();

        setupActionBar(true);
    }


}
