/*
 * Shows the launch screen. On start it loads system parameters from the server on a background
 * thread. Depending on an intent extra, it then either waits a configurable time while a
 * promotional image is displayed or goes straight on. Next it compares the server's published
 * version code with a fixed threshold and may show an update dialog, which keeps coming back while
 * the update is marked as required. Finally it routes the user to the password change screen, the
 * main navigation screen or the login screen, refreshing a stored login first, and finishes itself
 * so it leaves no entry in the back stack.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.changePassword.ChangePasswordActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubInformation;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubSplashApp;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash)
public class ClubSplashActivity extends ClubesActivity {

    /*
        * Time to relaunch entering app
        */
    public static final int SPLASH_TIME_OUT = 4000;
    /**
     * Boolean intent extra key. When true, the promo image and delay are skipped and the version
     * check runs right after the parameters load.
     */
    public static final String PARAM_SHOW_LOGIN = "PARAM_SHOW_LOGIN";

    @Bean
    ClubServiceClient service;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ImageView imagePromo;

    @ViewById
    View mServiceProgressView;

    ClubInformation infoClub;
    /**
     * Member returned by the background re-login. It stays null if no re-login ran or the login
     * failed, and a null member sends a logged-in user straight to the main screen.
     */
    ClubMember member;
    /**
     * Next splash entry, taken from the context after the parameters load. showPromoImage reads
     * its photo URL.
     */
    ClubSplashApp splash;

    /**
     * Image loader options: placeholder drawables for loading, empty URL and failure, memory and
     * disk caching, EXIF orientation applied, and RGB_565 decoding, which uses two bytes per pixel
     * instead of four.
     */
    private DisplayImageOptions options;

    /**
     * Overwritten in init from PARAM_SHOW_LOGIN, with false when the extra is absent.
     */
    private boolean showLoginWithoutTime = true;

    @AfterViews
    public void init() {
        // Hands the injected views to inherited fields before setupClubInfo and the progress calls
        // use them.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        showLoginWithoutTime = getIntent().getBooleanExtra(PARAM_SHOW_LOGIN, false);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.splash_loading)
                .showImageForEmptyUri(R.drawable.splash_empty)
                .showImageOnFail(R.drawable.splash_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        setupClubInfo(false, null);
        // The splash runs with no title and with the action bar hidden when the theme provides
        // one.
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(false);
            bar.hide();
        }
        // Starts the background load after the UI setup above; the rest of the flow continues from
        // that thread.
        getSystemParameters();
        mContext.setShowPollDialog(true);
    }

    @Background(id="getSystemParameters")
    public void getSystemParameters() {
        /* *
                 * 1. Validates system parameters (already saved in the context)
                 * 2. Validates if there is a user already logged in
                 * 3. Launches the main activity
                 */
        showProgressDialog(true);
        // Failures here are reported or printed but do not stop the flow: the routing below still
        // runs, with splash possibly left null.
        try {
            infoClub = service.getSystemParameters(this, null);
            splash = mContext.getNextSplash();
            ClubSplashApp splash = this.splash;
        } catch (java.lang.IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException ex) {
            showDialogResponse(getString(R.string.conection_error_dialog));
        } catch (ClubServiceClient.ServerDataException ex) {
            showDialogResponse(ex.getMessage());
        }
        // With the extra set, the version check runs directly from this background thread.
        // Otherwise the UI-thread promo path adds the delay first.
        if (showLoginWithoutTime) {
            checkVersionApp();
        } else {
            showPromoImage();
        }
    }

    @UiThread
    public void showPromoImage() {
        /**
         * 1. Starts timer to start the main activity
         * 2. Sets up image promo
         */
        showProgressDialog(false);
        String urlImage = "";
        // When the field is null, the context is asked again for a splash. The result is kept
        // local, so only its photo is used and the field stays null.
        if(splash == null) {
            ClubSplashApp splash = mContext.getNextSplash();
            if(splash != null && !TextUtils.isEmpty(splash.photo)) {
                urlImage = splash.photo;
            }
        } else {
            urlImage = splash.photo;
        }

        // An empty URL leaves the layout's own image in place. Display is asynchronous, and the
        // login timer starts either way.
        if(!TextUtils.isEmpty(urlImage)) {
            ImageLoader.getInstance().displayImage(urlImage, this.imagePromo, options);
        }
        showLogin();
    }

    @UiThread
    void showLogin() {
        // The server time is in seconds. Example: 3 gives 3000 ms, while 0 falls back to
        // SPLASH_TIME_OUT, 4000 ms.
        int splashTime = mContext.getTimeSplash() * 1000;
        if (splashTime == 0) {
            splashTime = SPLASH_TIME_OUT;
        }
        // The handler binds to this UI thread's looper, so checkVersionApp runs on the UI thread
        // after the delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVersionApp();
            }
        }, splashTime);
    }

    /**
     * Decides whether to prompt for an update from the version values the context holds, then
     * either shows the dialog or moves on to routing.
     */
    private void checkVersionApp() {
        boolean bisMinorVersion = false;
        boolean bRequiredUpdate = false;
        int versionCode = 0;

        String messageVersion = mContext.getVersionMessage();
        String urlApp = mContext.getVersionURL();
        String isNeedUpdate = mContext.isVersionAppUpdateRequired();
        try {
            // A missing or non-numeric code is swallowed and leaves versionCode at 0, which never
            // triggers the prompt.
            versionCode = Integer.parseInt(mContext.getVersionCode());
        } catch (Exception ex) {

        }
        if (TextUtils.isEmpty(messageVersion)) {
            messageVersion = getString(R.string.update_required);
        }

        if (TextUtils.isEmpty(urlApp)) {
            urlApp = getString(R.string.url_store);
        }

        // The installed app version is older than the one published by the server
        if (26 < versionCode) {
            bisMinorVersion = true;
            // Only the exact value "S" makes the update required. Any other value, or an empty
            // one, leaves it optional.
            if (!TextUtils.isEmpty(isNeedUpdate)) {
                bRequiredUpdate = isNeedUpdate.equals("S");
            }
        }
        // Example: a server code of "30" parses to 30, which exceeds 26, so the dialog appears;
        // "26" or "20" go straight to routing.
        if (bisMinorVersion) {
            final String urlAppC = urlApp;
            final boolean bRequiredUpdateC = bRequiredUpdate;
            // The anonymous listener needs final copies of the chosen URL and flag.
            showMessageTwoButton(messageVersion, R.string.dialog_update_ok, R.string.dialog_update_cancel, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    // After opening the store URL the check runs again, so the dialog reappears.
                    showURL(urlAppC);
                    checkVersionApp();
                }

                @Override
                public void doButtonNegative() {
                    showRequiredVersion(bRequiredUpdateC);
                }
            });
        } else {
            showIntentLogin();
        }
    }

    /**
     * Declining a required update re-runs the check and shows the dialog again, so the user cannot
     * get past it. Declining an optional one continues to routing.
     */
    private void showRequiredVersion(boolean bRequiredUpdateC) {
        if(bRequiredUpdateC) {
            checkVersionApp();
        } else {
            showIntentLogin();
        }
    }

    /**
     * A stored login triggers a background re-login to fetch fresh member flags before routing;
     * otherwise routing happens at once.
     */
    void showIntentLogin() {
        if(mContext.isLoginUser(getApplicationContext())) {
            refreshMemberInfo();
        } else {
            setuptLogicIntentMain();
        }

    }

    @Background(id="refreshMemberInfo")
    public void refreshMemberInfo() {
        String email = mContext.getEmailUser(this);
        String password = mContext.getPwdUser(this);
        // Routing continues only when both stored credentials are non-empty. A failed login shows
        // an error but still routes, with member left unchanged.
        if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            try {
                member = service.loginUser(this, email, password);
            } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
                showDialogResponse(getString(R.string.conection_error));
            }
            setuptLogicIntentMain();
        }
    }

    /**
     * Routes on login state and the member's password flags. Example: a member who needs the first
     * change and has not yet made it goes to ChangePasswordActivity. The extras carry the member's
     * own flags rather than the computed needs.
     */
    private void setuptLogicIntentMain() {

        if(mContext.isLoginUser(getApplicationContext())){
            boolean firtPwdNeed = false;
            boolean secondPwdNeed = false;

            if(member != null) {
                if(member.isChangePasswordNeed()) {
                    if(!mContext.isChangedPassword()) {
                        firtPwdNeed = true;
                    }
                }

                if(member.isSecondChangePasswordNeed()) {
                    if(!mContext.isChangedSecondPassword()) {
                        secondPwdNeed = true;
                    }
                }
                if(firtPwdNeed || secondPwdNeed) {
                    Intent intent = new Intent(this, ChangePasswordActivity.class);
                    // Clear-top plus new-task, together with finish, keeps the splash out of the
                    // back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("PARAM_CHANGE_FIRST_PWD", member.isChangePasswordNeed());
                    intent.putExtra("PARAM_CHANGE_SECOND_PWD", member.isSecondChangePasswordNeed());
                    startActivity(intent);
                    finish();
                } else {
                    gotoMainActivity();
                }
            } else {
                gotoMainActivity();
            }
        } else {
            // The underscore class is the generated AndroidAnnotations subclass, which is the one
            // that must be started.
            Intent intent = new Intent(this, ClubLoginActivity_.class);
            // Closes all the activities and starts a new one
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

    }

    private void gotoMainActivity() {
        Intent intent = new Intent(this, ClubMainNavigationActivity.class);
        // Closes all the activities and starts a new one
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.print("Destroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.print("Stop");
    }
}
