/*
 * Swaps one module screen at a time into the main container and keeps the navigation drawer beside
 * it. Drawer rows, home-screen tiles and notifications all go through openModule. openModule sends
 * a module whose allowSubModules is "S" to the sub-module screen, and passes the others to
 * showModule. showModule builds the fragment for a numeric module id, and showFragment puts it in
 * place and sets the title. Intents received at creation or through onNewIntent may carry a launch
 * code in PARAM_LAUNCH_ACTIVITY, which handleLaunch turns into a list screen, the payment screen,
 * a timeout dialog or a module. While the activity lives it is registered with the badge
 * notification singleton and passes the unread count to the drawer.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.deliveries.ClubOrderStoryUserActivity_;
import clubs.zerotwo.com.payarboleda.activities.events.ClubEventsMemberActivity_;
import clubs.zerotwo.com.payarboleda.activities.exchanges.ClubExchangesMemberActivity_;
import clubs.zerotwo.com.payarboleda.activities.pay.ClubStartPayActivity_;
import clubs.zerotwo.com.payarboleda.activities.permissions.SchoolAuthsMemberActivity_;
import clubs.zerotwo.com.payarboleda.activities.submodules.ClubSubModuleActivity;
import clubs.zerotwo.com.payarboleda.activities.submodules.ClubSubModuleActivity_;
import clubs.zerotwo.com.payarboleda.employees.fragments.ClubDocumentAccessFragment;
import clubs.zerotwo.com.payarboleda.employees.fragments.ClubMailEmployeeFragment;
import clubs.zerotwo.com.payarboleda.employees.fragments.ClubPQREmployeeFragment;
import clubs.zerotwo.com.payarboleda.employees.fragments.ClubScheduleFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubBillingsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubChangePasswordFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubClassifiedsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubContactsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubContractorFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubDeliveriesFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubDocumentsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubEventsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubExchangesFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubFedegolfCardFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubGalleriesFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubGroupGuestFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubGuestFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubHandicapFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubHomeFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubHotelFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubMailExpandableFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubMemberFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubNewsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubNotificationsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubPQRFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubPermissionsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubPollsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubPreferencesFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubQRFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubReservationsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubRestaurantsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubWebViewFragment;
import clubs.zerotwo.com.payarboleda.notifications.BadgeNotificationManager;
import clubs.zerotwo.com.payarboleda.wrappers.ClubAppModule;
import clubs.zerotwo.com.payarboleda.wrappers.notifications.ClubNotification;

import java.util.List;

/**
 * Main screen: the drawer and the module fragments, and the hand-offs that the other screens
 * send back here through PARAM_LAUNCH_ACTIVITY.
 */
public class ClubMainNavigationActivity extends ClubesActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks,
        ClubHomeFragment.OnFragmentInteractionListener,
        ClubUserChangePhotoListener,
        ClubNotificationsFragment.OnFragmentInteractionListener,
        ClubPreferencesFragment.OnFragmentInteractionListener,
        ClubScheduleFragment.OnFragmentInteractionListener,
        ClubReservationsFragment.OnFragmentInteractionListener,
        BadgeNotificationManager.OnNotificationInteractionListener {

    /**
     * Intent extra keys read by handleLaunch and openList; the ID_* values are kept as strings and
     * handed on unchanged to openModule or the hotel fragment.
     */
    public static final String PARAM_LAUNCH_ACTIVITY = "PARAM_LAUNCH_ACTIVITY";
    public static final String ID_APP_MODULE = "ID_APP_MODULE";
    public static final String ID_SUBMODULE = "ID_SUBMODULE";
    public static final String ID_SECTION = "ID_SECTION";
    public static final String ID_ELEMENT = "ID_ELEMENT";
    public static final String ID_HOTEL_RESERVATION = "ID_HOTEL_RESERVATION";
    public static final String SHOW_HOME = "SHOW_HOME";

    /**
     * Launch codes for PARAM_LAUNCH_ACTIVITY; 0 is left free because getIntExtra returns it when
     * the extra is missing, which handleLaunch treats as "no hand-off".
     */
    public static final int NOTIFICATION_QR_ACTIVITY = 1;
    public static final int MY_RESERVATIONS_LAUNCH_ACTIVITY = 2;
    public static final int MY_EVENTS_LAUNCH_ACTIVITY = 3;
    public static final int PAY_LAUNCH_ACTIVITY = 4;
    public static final int MY_EXCHANGES_LAUNCH_ACTIVITY = 5;
    public static final int MY_DELIVERIES = 6;
    public static final int MY_SCHOOL_AUTHS = 7;
    public static final int MEMBER_CARD = 8;
    public static final int DIALOG_RESERVATION_TIMEOUT = 9;
    public static final int DIALOG_DELIVERY_TIMEOUT = 10;
    public static final int DIALOG_HOTEL_RESERVATION_TIME_OUT = 11;

    /** Module ids (ClubSchemeActivity.getIndexModule names the others). */
    public static final int MODULE_GUESTS = 1;
    /**
     * These ids are looked up in the club's module list as decimal strings (String.valueOf), so
     * they must match the ids that list carries; for example 3 is found under "3".
     */
    public static final int MODULE_RESERVATIONS = 2;
    public static final int MODULE_NEWS = 3;
    public static final int MODULE_EVENTS = 4;
    public static final int MODULE_GALLERY = 5;
    public static final int MODULE_CLUB = 6;
    public static final int MODULE_RESTAURANTS = 7;
    public static final int MODULE_DIRECTORY = 8;
    public static final int MODULE_CONFIG = 9;
    public static final int MODULE_EMERGENCY = 10;
    public static final int MODULE_HOME = 11;
    public static final int MODULE_CARD = 12;
    public static final int MODULE_CHANGE_PASSWORD = 13;
    public static final int MODULE_CLOSE_SESSION = 14;
    public static final int MODULE_PQR = 15;
    public static final int MODULE_MEMBERS_DIRECTORY = 16;
    public static final int MODULE_AUTH_GUESTS = 25;
    public static final int MODULE_AUTH_CONTRACTORS = 26;
    public static final int MODULE_BILLING = 27;
    public static final int MODULE_SCHEDULE = 29;
    public static final int MODULE_FEDEGOLF = 30;
    public static final int MODULE_FEDEGOLF_CARD = 31;
    public static final int MODULE_FOOD_DELIVERY = 33;
    public static final int MODULE_EXCHANGES = 34;
    public static final int MODULE_PERMISSIONS = 35;
    public static final int MODULE_CLASSIFIEDS = 36;
    public static final int MODULE_ACCESS_CONTROL = 37;
    public static final int MODULE_HOTEL = 43;
    public static final int MODULE_NOTIFICATIONS = 44;
    public static final int MODULE_QR = 45;
    public static final int MODULE_WEB_VIEW_1 = 55;
    public static final int MODULE_WEB_VIEW_2 = 56;
    public static final int MODULE_POLLS = 58;
    public static final int MODULE_MAILING = 59;

    /**
     * Request code matched in onActivityResult to recognise the photo-change screen's answer.
     */
    static final int CHANGE_PHOTO_REQUEST = 301;

    /**
     * Kept so the activity can read the drawer's module list, refresh it and forward the toggle's
     * menu events.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. executePendingTransactions attaches the drawer fragment at once, so
        // getActivity(), mCallbacks and the list view exist before setUp and refreshModules use
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_main_navigation);
        mNavigationDrawerFragment = new NavigationDrawerFragment();
        getFragmentManager().beginTransaction().replace(R.id.navigation_drawer, mNavigationDrawerFragment).commit();
        getFragmentManager().executePendingTransactions();
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        parentClubLayout = (ViewGroup) findViewById(R.id.container);
        mProgressView = findViewById(R.id.mServiceProgressView);
        setupClubInfo(false, null);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
        }
        // Paired with removeListener in onDestroy, so the singleton stops calling back into a
        // destroyed activity.
        BadgeNotificationManager.getInstance().addListener(this);
        // Home is shown first, and handleLaunch may then replace it, open another screen on top of
        // it, or show a dialog over it.
        showModule(MODULE_HOME, null, null);
        handleLaunch(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent() calls see the new extras rather than
        // the ones the activity was created with.
        setIntent(intent);
        // Unlike onCreate, home is shown only when the new intent carries no hand-off, so a launch
        // code does not flash the home screen first.
        if (!handleLaunch(intent)) {
            showModule(MODULE_HOME, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BadgeNotificationManager.getInstance().removeListener(this);
    }

    /**
     * Carries out the hand-off named by PARAM_LAUNCH_ACTIVITY; false when there is none.
     */
    private boolean handleLaunch(Intent intent) {
        // A missing extra gives 0, which falls to the default branch and returns false.
        int launch = intent.getIntExtra(PARAM_LAUNCH_ACTIVITY, 0);
        switch (launch) {
            case NOTIFICATION_QR_ACTIVITY:
                openModule(intent.getStringExtra(ID_APP_MODULE), intent.getStringExtra(ID_SUBMODULE),
                        intent.getStringExtra(ID_SECTION), intent.getStringExtra(ID_ELEMENT));
                return true;
            case MY_RESERVATIONS_LAUNCH_ACTIVITY:
                // The list-type hand-offs go through openList, which may skip opening the list
                // after a payment, depending on SHOW_HOME.
                openList(intent, ClubReservationsMemberActivity_.class);
                return true;
            case MY_EVENTS_LAUNCH_ACTIVITY:
                openList(intent, ClubEventsMemberActivity_.class);
                return true;
            case MY_EXCHANGES_LAUNCH_ACTIVITY:
                openList(intent, ClubExchangesMemberActivity_.class);
                return true;
            case MY_DELIVERIES:
                openList(intent, ClubOrderStoryUserActivity_.class);
                return true;
            case MY_SCHOOL_AUTHS:
                openList(intent, SchoolAuthsMemberActivity_.class);
                return true;
            case PAY_LAUNCH_ACTIVITY:
                startActivity(new Intent(this, ClubStartPayActivity_.class));
                return true;
            case MEMBER_CARD:
                showModule(MODULE_CARD, null, null);
                return true;
            case DIALOG_RESERVATION_TIMEOUT:
                // The dialog is shown first, and then the reservations fragment is built with the
                // timeout state string instead of the plain list.
                showDialogResponse(getString(R.string.reservation_timeout_message));
                showFragment(ClubReservationsFragment.newInstance(getString(R.string.reservation_timeout_state)), null);
                return true;
            case DIALOG_DELIVERY_TIMEOUT:
                showDialogResponse(getString(R.string.delivery_timeout_message));
                showModule(MODULE_FOOD_DELIVERY, null, null);
                return true;
            case DIALOG_HOTEL_RESERVATION_TIME_OUT:
                // With an empty reservation id only the timeout message is shown. In both cases
                // the hotel fragment is opened with that id, which may be null or empty.
                String idReservation = intent.getStringExtra(ID_HOTEL_RESERVATION);
                if (TextUtils.isEmpty(idReservation)) {
                    showDialogResponse(getString(R.string.hotel_timeout_message));
                }
                showFragment(ClubHotelFragment.newInstance(idReservation), null);
                return true;
            default:
                return false;
        }
    }

    /**
     * After a payment, SHOW_HOME false (paid offline) also opens the list the payment belongs to;
     * true leaves the user at home.
     */
    private void openList(Intent intent, Class<? extends Activity> list) {
        // The extra must be present and true to stay at home. Without SHOW_HOME, getBooleanExtra
        // is never consulted and the list opens, so an intent carrying only the launch code opens
        // the list.
        if (intent.hasExtra(SHOW_HOME) && intent.getBooleanExtra(SHOW_HOME, true)) {
            return;
        }
        startActivity(new Intent(this, list));
    }

    /**
     * Opens a module by id: one with sub-modules in its own screen, the others here.
     */
    private void openModule(String idModule, String idSubmodule, String idSection, String idElement) {
        // Null or empty ids from a notification or intent are ignored, and the current screen is
        // left as it is.
        if (TextUtils.isEmpty(idModule)) {
            return;
        }
        ClubAppModule module = mContext.getAppModule(idModule);
        // A module is found by its id and sent to the sub-module screen with all four ids only
        // when allowSubModules is "S" in any letter case. An unknown id (module null) goes to
        // showModule like a plain module.
        if (module != null && "S".equalsIgnoreCase(module.allowSubModules)) {
            Intent intent = new Intent(this, ClubSubModuleActivity_.class);
            intent.putExtra(ClubSubModuleActivity.PARAM_ID_MODULE, idModule);
            intent.putExtra(ClubSubModuleActivity.PARAM_ID_SUBMODULE, idSubmodule);
            intent.putExtra(ClubSubModuleActivity.PARAM_ID_SECTION, idSection);
            intent.putExtra(ClubSubModuleActivity.PARAM_ID_ELEMENT, idElement);
            startActivity(intent);
        } else {
            try {
                // Non-numeric ids fall back to home. For example, "3" opens news, with a detail
                // view when idSection is set, while "abc" throws and shows home.
                showModule(Integer.parseInt(idModule), idSection, idElement);
            } catch (NumberFormatException e) {
                showModule(MODULE_HOME, null, null);
            }
        }
    }

    private void showModule(int idModule, String idSection, String idElement) {
        // Title is the module's configured name. It is null when the id is not in the club's list,
        // and showFragment then uses the activity title.
        ClubAppModule module = mContext.getAppModule(String.valueOf(idModule));
        String title = (module != null) ? module.name : null;
        // Employees get their own fragments for PQR and mailing; the user type string is compared
        // ignoring case.
        boolean employee = "Empleado".equalsIgnoreCase(mContext.getUserType());
        // Only news, events and galleries use the section and element ids, and only when a section
        // is given.
        boolean detail = !TextUtils.isEmpty(idSection);
        Fragment fragment;
        switch (idModule) {
            case MODULE_GUESTS:
                fragment = ClubGuestFragment.newInstance();
                break;
            case MODULE_RESERVATIONS:
                fragment = ClubReservationsFragment.newInstance((String) null);
                break;
            case MODULE_NEWS:
                fragment = detail ? ClubNewsFragment.newInstance(idSection, idElement) : ClubNewsFragment.newInstance();
                break;
            case MODULE_EVENTS:
                fragment = detail ? ClubEventsFragment.newInstance(idSection, idElement) : ClubEventsFragment.newInstance();
                break;
            case MODULE_GALLERY:
                fragment = detail ? ClubGalleriesFragment.newInstance(idSection, idElement) : ClubGalleriesFragment.newInstance();
                break;
            case MODULE_CLUB:
                fragment = ClubDocumentsFragment.newInstance();
                break;
            case MODULE_RESTAURANTS:
                fragment = ClubRestaurantsFragment.newInstance();
                break;
            case MODULE_DIRECTORY:
                fragment = ClubContactsFragment.newInstance(getString(R.string.action_contacts));
                break;
            case MODULE_MEMBERS_DIRECTORY:
                fragment = ClubContactsFragment.newInstance(getString(R.string.action_contacts_member));
                break;
            case MODULE_CONFIG:
                fragment = ClubPreferencesFragment.newInstance();
                break;
            // Emergency starts a phone call and returns without replacing the fragment or title,
            // so the current screen stays visible.
            case MODULE_EMERGENCY:
                callPhone(mContext.getEmergencyPhoneClub());
                return;
            case MODULE_CARD:
                fragment = ClubMemberFragment.newInstance();
                break;
            case MODULE_CHANGE_PASSWORD:
                fragment = ClubChangePasswordFragment.newInstance(true, true, false);
                break;
            case MODULE_CLOSE_SESSION:
                fragment = ClubHomeFragment.newInstance(true);
                break;
            case MODULE_PQR:
                fragment = employee ? ClubPQREmployeeFragment.newInstance(title) : ClubPQRFragment.newInstance(title);
                break;
            case MODULE_AUTH_GUESTS:
                fragment = ClubGroupGuestFragment.newInstance();
                break;
            case MODULE_AUTH_CONTRACTORS:
                fragment = ClubContractorFragment.newInstance();
                break;
            case MODULE_BILLING:
                fragment = ClubBillingsFragment.newInstance();
                break;
            case MODULE_SCHEDULE:
                fragment = ClubScheduleFragment.newInstance();
                break;
            case MODULE_FEDEGOLF:
                fragment = ClubHandicapFragment.newInstance();
                break;
            case MODULE_FEDEGOLF_CARD:
                fragment = ClubFedegolfCardFragment.newInstance();
                break;
            case MODULE_FOOD_DELIVERY:
                fragment = ClubDeliveriesFragment.newInstance();
                break;
            case MODULE_EXCHANGES:
                fragment = ClubExchangesFragment.newInstance();
                break;
            case MODULE_PERMISSIONS:
                fragment = ClubPermissionsFragment.newInstance();
                break;
            case MODULE_CLASSIFIEDS:
                fragment = ClubClassifiedsFragment.newInstance();
                break;
            case MODULE_ACCESS_CONTROL:
                fragment = ClubDocumentAccessFragment.newInstance();
                break;
            case MODULE_HOTEL:
                fragment = ClubHotelFragment.newInstance(null);
                break;
            case MODULE_NOTIFICATIONS:
                fragment = ClubNotificationsFragment.newInstance();
                break;
            case MODULE_QR:
                fragment = ClubQRFragment.newInstance();
                break;
            case MODULE_WEB_VIEW_1:
            case MODULE_WEB_VIEW_2:
                fragment = ClubWebViewFragment.newInstance(String.valueOf(idModule));
                break;
            case MODULE_POLLS:
                fragment = ClubPollsFragment.newInstance();
                break;
            case MODULE_MAILING:
                fragment = employee ? ClubMailEmployeeFragment.newInstance() : ClubMailExpandableFragment.newInstance();
                break;
            // MODULE_HOME and any id without a case land here, so an unsupported module from a
            // notification opens the home screen.
            default:
                fragment = ClubHomeFragment.newInstance(false);
                break;
        }
        showFragment(fragment, title);
    }

    private void showFragment(Fragment fragment, String title) {
        // commitAllowingStateLoss lets the swap go through even after the activity's state was
        // saved, as can happen in onNewIntent or onActivityResult. The cost is that this
        // transaction can be lost if the activity is then recreated.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        // mTitle may be null when no custom title view is set up, and then only the fragment
        // changes.
        if (mTitle != null) {
            mTitle.setText(TextUtils.isEmpty(title) ? getTitle() : title);
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        List<ClubAppModule> modules = mNavigationDrawerFragment.getModules();
        // Row 0 is the header, so row p maps to module p-1. Positions beyond the list, or a list
        // not yet loaded, are ignored.
        if (modules != null && position > 0 && position <= modules.size()) {
            openModule(modules.get(position - 1).id, null, null, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance, so the home button opens or closes the drawer
        // before the activity's own handling.
        return mNavigationDrawerFragment.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onHomeFragmentItemSelected(int codeModule) {
        // Home tiles give a numeric code, which is turned back into the string id that openModule
        // and the module lookup expect.
        openModule(String.valueOf(codeModule), null, null, null);
    }

    @Override
    public void onRefreshModulesApp() {
        mNavigationDrawerFragment.refreshModules();
    }

    @Override
    public void onClickChangePhoto() {
        startActivityForResult(new Intent(this, ClubChagePhotoUserActivity_.class), CHANGE_PHOTO_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANGE_PHOTO_REQUEST) {
            if (resultCode == RESULT_OK) {
                // On success the drawer is rebuilt so its header can show the new photo, and home
                // is shown again. On any other result, the photo error held by the context is
                // shown only if one was set.
                mNavigationDrawerFragment.refreshModules();
                showModule(MODULE_HOME, null, null);
            } else if (!TextUtils.isEmpty(mContext.getPhotoErrorMessage())) {
                showDialogResponse(mContext.getPhotoErrorMessage());
            }
        }
    }

    @Override
    public void onNotificationSelected(ClubNotification mNotification) {
        // A notification's module, section and detail ids are passed on, so the matching detail or
        // sub-module screen can open directly.
        openModule(mNotification.idModule, null, mNotification.idSection, mNotification.idDetail);
    }

    @Override
    public void onConfigurationFinished() {
        showModule(MODULE_HOME, null, null);
    }

    @Override
    public void onElementSelected(String elemetID) {
        // Opens the reservations fragment for one element, with the activity title because no
        // module title is passed.
        showFragment(ClubReservationsFragment.newInstance(null, elemetID), null);
    }

    @Override
    public void onReleaseTurn(boolean isRelease) {
        if (isRelease) {
            // runOnUiThread lets these callbacks be invoked from any thread while the dialog and
            // the drawer are still touched on the main thread.
            runOnUiThread(() -> showDialogResponse(getString(R.string.reservation_turn_released)));
        }
    }

    @Override
    public void onFinishedLoadNotifications(int notificationsNoReaded) {
        runOnUiThread(() -> mNavigationDrawerFragment.setNotificationsNotReaded(notificationsNoReaded));
    }

    @Override
    public void onFinishedNotificationReads() {
    }
}
