/*
 * Drives the main screen after login through Robolectric and checks it against the recording test
 * backend from ClubRun. Each test reaches the home screen through home(), which logs in and steps
 * past the poll invitation. Tests that watch the backend first take the current request count for
 * an action, then wait for it to grow, so requests already recorded by the shared backend don't
 * satisfy them. The drawer and grid are read through the module lists stored in ClubContext, which
 * is also where the token and session state are inspected.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import clubs.zerotwo.com.payarboleda.activities.ClubLoginActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubChangePasswordFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubMemberFragment;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;
import clubs.zerotwo.com.payarboleda.net.TokenHelper;
import clubs.zerotwo.com.payarboleda.wrappers.ClubAppModule;
import clubs.zerotwo.com.payarboleda.wrappers.ClubToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Jobs of the main screen: home grid, drawer, push token, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Applied to every test in the class; its setup and teardown live in ClubRun.
     */
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    /**
     * Returns the navigation activity itself rather than the invitation screen, so callers can
     * find views and fragments on it.
     */
    private ClubMainNavigationActivity home(String email) throws Exception {
        ClubMainNavigationActivity main = (ClubMainNavigationActivity) ClubRun.login(email, StartAndSessionTest.PASSWORD);
        ClubRun.next(main); // the poll invitation, once per start
        return main;
    }

    private static ClubContext context() {
        return ((ClubApplication) RuntimeEnvironment.getApplication()).getContext();
    }

    @Test
    public void homeShowsCenterModulesDrawerAndRegistersPushToken() throws Exception {
        // Baseline count, so the later wait only passes on a token request made by this login.
        int tokens = ClubRun.server().requests("server_set_token").size();
        ClubMainNavigationActivity main = home(StartAndSessionTest.MEMBER);
        GridView grid = main.findViewById(R.id.gridView);
        // Twelve cells is the number of center modules the test backend serves to this member.
        ClubRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);

        ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        List<ClubAppModule> drawerModules = context().getAppDrawerModules();
        // The drawer adapter has one row more than the stored drawer modules, so drawer position i
        // shows module i - 1; the logout test and the badge test rely on that offset.
        assertEquals(drawerModules.size() + 1, drawer.getAdapter().getCount());
        assertEquals("Inicio", drawerModules.get(0).name);

        // Registering the push token happens asynchronously after login, so the test waits for a
        // new request instead of checking at once.
        ClubRun.waitFor(() -> ClubRun.server().requests("server_set_token").size() > tokens);
        assertTrue(ClubRun.server().last("server_set_token").toString().contains("stand-in-"));
    }

    @Test
    public void gridCellOpensItsModule() throws Exception {
        ClubMainNavigationActivity main = home(StartAndSessionTest.MEMBER);
        GridView grid = main.findViewById(R.id.gridView);
        ClubRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        List<ClubAppModule> cells = context().getAppCenterModules();
        int card = 0;
        // Linear search for the module with id "12"; if the backend stops serving it, get() throws
        // IndexOutOfBoundsException instead of looping forever.
        while (!"12".equals(cells.get(card).id)) {
            card++;
        }
        // No view is passed; position and row id are both the index found above.
        grid.performItemClick(null, card, card);
        ClubRun.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubMemberFragment);
    }

    @Test
    public void changeOwnPasswordChecksCurrentOne() throws Exception {
        // Uses its own account, so changing its password leaves the member account that the other
        // tests log in with untouched.
        ClubMainNavigationActivity main = home("clave@club.test");
        // Baseline so the check below can prove the wrong current password sent nothing.
        int sent = ClubRun.server().requests("change_password").size();
        main.onHomeFragmentItemSelected(ClubMainNavigationActivity.MODULE_CHANGE_PASSWORD);
        ClubRun.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubChangePasswordFragment);
        ((EditText) main.findViewById(R.id.currentPassword)).setText("otra");
        ((EditText) main.findViewById(R.id.newPassword)).setText("nueva789");
        ((EditText) main.findViewById(R.id.confirmPassword)).setText("nueva789");
        // The current password "otra" does not match, so the screen rejects it locally with the
        // second error message and no change_password request goes out.
        main.findViewById(R.id.changePassword).performClick();
        assertEquals(main.getString(R.string.fragment_change_password_error_dialog2), ClubRun.dialogMessage());
        assertEquals(sent, ClubRun.server().requests("change_password").size());
        // Dismisses the error dialog before the retry; otherwise the next dialog check would still
        // see it.
        ClubRun.pressOk();

        ((EditText) main.findViewById(R.id.currentPassword)).setText(StartAndSessionTest.PASSWORD);
        // Only the current-password field changes; the new and confirmation fields still hold
        // "nueva789".
        main.findViewById(R.id.changePassword).performClick();
        ClubRun.waitFor(() -> ClubRun.server().requests("change_password").size() > sent);
        // Index `sent` is the first request made after the baseline, and its "Clave" field carries
        // the new password.
        assertEquals("nueva789", ClubRun.server().requests("change_password").get(sent).get("Clave"));
        // The app also stores the new password locally once the server accepts it.
        ClubRun.waitFor(() -> "nueva789".equals(context().getPwdUser(main)));
        // Runs only after the change is confirmed on both sides, so the account is reset at the
        // end of the test.
        ClubRun.putBackPassword("1004");
    }

    @Test
    public void closeSessionFromDrawerGoesBackToLogin() throws Exception {
        ClubMainNavigationActivity main = home(StartAndSessionTest.MEMBER);
        List<ClubAppModule> drawerModules = context().getAppDrawerModules();
        // Starts at 1 because of the extra drawer row: the module at list index row - 1 sits at
        // drawer position row.
        int row = 1;
        while (!"14".equals(drawerModules.get(row - 1).id)) {
            row++;
        }
        main.onNavigationDrawerItemSelected(row);
        // Logging out first opens the splash screen, which then opens the login screen.
        Activity splash = ClubRun.next(main);
        // The close_session request is asynchronous; the local login flag is checked only after it
        // goes out.
        ClubRun.waitFor(() -> !ClubRun.server().requests("close_session").isEmpty());
        assertFalse(context().isLoginUser(main));
        assertTrue(ClubRun.next(splash) instanceof ClubLoginActivity_);
    }

    @Test
    public void tokenIsReusedUntilItExpires() throws Exception {
        // Gets the backend ready before the service client is obtained and the baseline is taken.
        ClubRun.server();
        ClubServiceClient_ service = ClubServiceClient_.getInstance_(RuntimeEnvironment.getApplication());
        int asked = ClubRun.server().requests("get_token").size();
        // A token with an expiry of "3600" counts as valid, so getToken answers it from the stored
        // prefs without asking the server.
        context().writeTokenPrefs(new ClubToken("vigente", "3600"));
        assertEquals("vigente", TokenHelper.getToken(service));
        assertEquals(asked, ClubRun.server().requests("get_token").size());

        // An expiry of "-1" counts as expired, so the next getToken must fetch a new one: exactly
        // one more get_token request.
        context().writeTokenPrefs(new ClubToken("vencido", "-1"));
        String fresh = TokenHelper.getToken(service);
        assertNotEquals("vencido", fresh);
        assertEquals(asked + 1, ClubRun.server().requests("get_token").size());
        // The fresh token is written back to the prefs, so the next call can reuse it.
        assertEquals(fresh, context().getTokensPrefs().token);
    }
}
