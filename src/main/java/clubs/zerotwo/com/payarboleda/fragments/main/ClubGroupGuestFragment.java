/*
 * Shows a guest-access menu with up to two entries, a family-group entry and an individual entry,
 * each enabled by its own "S" flag in the loaded access parameters. After the views are bound,
 * init() passes the layout and progress view to the base class and requests the access parameters.
 * Once the access context is initialised, setMenuItems rebuilds the menu. Tapping an entry either
 * opens the access form directly or first starts a geo-check activity. In the second case
 * onActivityResult opens the matching form only when the check reports the user in range. The two
 * request-code fields connect each entry to its result.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubAccessInitFormActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubAccessInitFormActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoServer;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_group_guest)
public class ClubGroupGuestFragment extends ClubAccessBaseFragment {

   @ViewById
   RelativeLayout parentLayout;

   @ViewById
   View mServiceProgressView;

   @ViewById
   LinearLayout menuView;

   /**
    * Request codes that tell onActivityResult which entry started the geo check: 1 means group and
    * 2 means individual.
    */
   private int REQUEST_GPS_CHECK_GROUP = 1;
   private int REQUEST_GPS_CHECK_INDIVIDUAL = 2;

   public ClubGroupGuestFragment() {
      // Required empty public constructor
   }

   /**
    * Returns the subclass, which has view binding and threading, with an empty arguments bundle.
    */
   public static ClubGroupGuestFragment_ newInstance() {
      ClubGroupGuestFragment_ fragment = new ClubGroupGuestFragment_();
      Bundle args = new Bundle();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
      }
   }

   @Override
   @AfterViews
   protected void init() {
      super.init();
      // Passes this fragment's layout and progress view into the base-class fields before
      // setupClubInfo and getUIAccessParameters run, so those calls see them.
      parentClubLayout = parentLayout;
      mProgressView = mServiceProgressView;
      setupClubInfo();
      getUIAccessParameters();
   }

   @Override
   protected void initAccessContext() {
      // The base context is set up first, so mAccessParameters is in place before the menu is
      // built from it.
      super.initAccessContext();
      setMenuItems();
   }

   @UiThread
   public void setMenuItems() {
      showProgressDialog(false);

      // Remove the old cells first, so repeated calls (for example a second initAccessContext)
      // don't stack duplicate entries.
      if (menuView != null) {
         menuView.removeAllViews();
      }

      // If the parameters or the menu view are missing, the menu is left empty.
      if (mAccessParameters != null && menuView != null) {
         // The guest geo configuration is captured once and shared by both entries' click
         // listeners.
         final ClubGeoServer geoGues = mAccessParameters.geoGuest;
         ImageView imageView;
         ProgressBar progress;

         //GROUP
         if (mAccessParameters.avalaibleFamilyGroup.equals("S") && getActivity() != null) {
            LinearLayout mGroupGuest = (LinearLayout) getActivity()
                  .getLayoutInflater()
                  .inflate(R.layout.item_group_guest_cell, null);
            setColor(mGroupGuest);

            TextViewSFUIDisplayThin nameText = (TextViewSFUIDisplayThin) mGroupGuest.findViewById(R.id.title1);
            imageView = (ImageView) mGroupGuest.findViewById(R.id.image);
            progress = (ProgressBar) mGroupGuest.findViewById(R.id.progress);

            // When the name is empty, the cell keeps the default text from its layout.
            if (!TextUtils.isEmpty(mAccessParameters.familyGroupName)) {
               nameText.setText(mAccessParameters.familyGroupName);
            }
            // A non-empty icon URL is loaded asynchronously, and the listener receives the cell's
            // progress bar. Without a URL the cell shows a placeholder image and hides the
            // spinner.
            if (!TextUtils.isEmpty(mAccessParameters.familyGroupIcon)) {
               ImageLoader.getInstance().displayImage(mAccessParameters.familyGroupIcon,
                     imageView, options, new ClubSimpleImageLoadingListener(progress));
            } else {
               imageView.setImageResource(R.drawable.thumbail_empty);
               progress.setVisibility(View.GONE);
            }

            mGroupGuest.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // With no geo configuration, the tap does nothing.
                  if (geoGues != null) {
                     // For a geo-referenced entry, the coordinates, range and message go to the
                     // geo-check activity, and the result comes back under
                     // REQUEST_GPS_CHECK_GROUP. Otherwise the form opens straight away.
                     if (geoGues.isGeoReferenced()) {
                        ClubGeoInfo geoInfo = new ClubGeoInfo(geoGues.latitude, geoGues.longitude, geoGues.range,
                              geoGues.message, geoGues.isGeoReferenced());
                        Intent intent = new Intent(getActivity(), ClubGeoCheckActivity_.class);
                        intent.putExtra("PARAM_GEO_OBJ", geoInfo);
                        startActivityForResult(intent, REQUEST_GPS_CHECK_GROUP);
                     } else {
                        showInitGroupFormActivity();
                     }
                  }
               }
            });
            menuView.addView(mGroupGuest);
         }

         //INDIVIDUAL
         if (mAccessParameters.avalaibleIndividual.equals("S") && getActivity() != null) {

            LinearLayout mIndividualGuest = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_group_guest_cell, null);
            setColor(mIndividualGuest);

            TextViewSFUIDisplayThin nameText = (TextViewSFUIDisplayThin) mIndividualGuest.findViewById(R.id.title1);
            imageView = (ImageView) mIndividualGuest.findViewById(R.id.image);
            progress = (ProgressBar) mIndividualGuest.findViewById(R.id.progress);

            if (!TextUtils.isEmpty(mAccessParameters.individualName)) {
               nameText.setText(mAccessParameters.individualName);
            }
            if (!TextUtils.isEmpty(mAccessParameters.individualIcon)) {
               ImageLoader.getInstance().displayImage(mAccessParameters.individualIcon, imageView, options, new ClubSimpleImageLoadingListener(progress));
            } else {
               imageView.setImageResource(R.drawable.thumbail_empty);
               progress.setVisibility(View.GONE);
            }

            mIndividualGuest.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  if (geoGues != null) {
                     if (geoGues.isGeoReferenced()) {
                        ClubGeoInfo geoInfo = new ClubGeoInfo(geoGues.latitude, geoGues.longitude, geoGues.range, geoGues.message, geoGues.isGeoReferenced());
                        Intent intent = new Intent(getActivity(), ClubGeoCheckActivity_.class);
                        intent.putExtra("PARAM_GEO_OBJ", geoInfo);
                        startActivityForResult(intent, REQUEST_GPS_CHECK_INDIVIDUAL);
                     } else {
                        showInitIndividualFormActivity();
                     }
                  }
               }
            });

            menuView.addView(mIndividualGuest);
         }
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The progress indicator is hidden for every result, including cancelled ones.
      showProgressDialog(false);

      getActivity();

      // Only RESULT_OK results open a form. A missing PARAM_RESULT counts as false. For example,
      // requestCode 2 with RESULT_OK and PARAM_RESULT true opens the individual form.
      if (resultCode == Activity.RESULT_OK) {

         if (requestCode == REQUEST_GPS_CHECK_GROUP) {
            boolean isInRange = data.getBooleanExtra("PARAM_RESULT", false);
            if (isInRange) {
               showInitGroupFormActivity();
            }
         }

         if (requestCode == REQUEST_GPS_CHECK_INDIVIDUAL) {
            boolean isInRange = data.getBooleanExtra("PARAM_RESULT", false);
            if (isInRange) {
               showInitIndividualFormActivity();
            }
         }
      }
   }

   /**
    * Opens the access form activity, using ARG_ACCESS_TYPE_FORM to request the individual-guest
    * variant.
    */
   private void showInitIndividualFormActivity() {
      Intent intent = new Intent(getActivity(), ClubAccessInitFormActivity_.class);
      intent.putExtra("ARG_ACCESS_TYPE_FORM", ClubAccessInitFormActivity.ARG_INDIVIDUAL_GUEST);
      startActivity(intent);
   }

   /**
    * Same as above, but requests the group-guest variant.
    */
   private void showInitGroupFormActivity() {
      Intent intent = new Intent(getActivity(), ClubAccessInitFormActivity_.class);
      intent.putExtra("ARG_ACCESS_TYPE_FORM", ClubAccessInitFormActivity.ARG_GROUP_GUEST);
      startActivity(intent);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onDetach() {
      super.onDetach();
   }
}
