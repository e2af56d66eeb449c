/*
 * Hosts a single submodule screen and picks which fragment fills the container from the
 * ClubSubmoduleInfo passed in the intent under the key submodule. Its type is compared, ignoring
 * case, against the news, event, gallery, file and reservation types. The news, event and gallery
 * fragments also receive the section and element ids, which are null when the launcher did not set
 * them.
 */
package clubs.zerotwo.com.payarboleda.activities.submodules;

import android.app.FragmentManager;
import android.os.Bundle;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubDocumentsFragment_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubEventsFragment_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubGalleriesFragment_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubNewsFragment_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubReservationsFragment_;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubType;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubmoduleInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class ClubFragmentSubmoduleActivity extends ClubesActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // @EActivity names no layout here, so the content view is set by hand before the fragment
        // transactions need R.id.container.
        setContentView(R.layout.activity_fragment_submodule);

		// Must be present: both the submodule and its typeSubModule are dereferenced below.
		ClubSubmoduleInfo submodule = getIntent().getParcelableExtra("submodule");
		String idSection = getIntent().getStringExtra(ClubSubModuleActivity.PARAM_ID_SECTION);
		String idElement = getIntent().getStringExtra(ClubSubModuleActivity.PARAM_ID_ELEMENT);

        FragmentManager fragmentManager = getFragmentManager();
        // The checks are separate ifs, not a chain; a type that matches none of them leaves the
        // container empty.
        if (submodule.typeSubModule.equalsIgnoreCase(ClubSubType.NEWS.toString())) {
            fragmentManager.beginTransaction().replace(R.id.container, ClubNewsFragment_.newInstance(submodule, idSection, idElement)).commit();
        }

        if (submodule.typeSubModule.equalsIgnoreCase(ClubSubType.EVENT.toString())) {
            fragmentManager.beginTransaction().replace(R.id.container, ClubEventsFragment_.newInstance(submodule, idSection, idElement)).commit();
        }

        if (submodule.typeSubModule.equalsIgnoreCase(ClubSubType.GALLERY.toString())) {
            fragmentManager.beginTransaction().replace(R.id.container, ClubGalleriesFragment_.newInstance(submodule, idSection, idElement)).commit();
        }

        if (submodule.typeSubModule.equalsIgnoreCase(ClubSubType.FILE.toString())) {
            // File and reservation fragments are built from the submodule alone, without section
            // or element ids.
            fragmentManager.beginTransaction().replace(R.id.container, ClubDocumentsFragment_.newInstance(submodule)).commit();
        }
		if (submodule.typeSubModule.equalsIgnoreCase(ClubSubType.RESERVATION.toString())) {
			fragmentManager.beginTransaction().replace(R.id.container, ClubReservationsFragment_.newInstance(submodule)).commit();
		}
	}

	@AfterViews
	public void init() {
		// Runs once the views are bound, which follows the setContentView call in onCreate.
		setupClubInfo(true, null);
	}
}
