/*
 * Tests of startup and session: the splash loading club parameters, a refusal from the server,
 * login checks, a stored member logged in again at launch, the terms and forgot-user hints,
 * password recovery, a forced password change, a deep link, and the version check. Tests that
 * change the server's splash answer do so inside try and reset it to null in finally, so later
 * tests get the default answer again. MEMBER and PASSWORD are the login other test classes use
 * too.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubChagePhotoUserActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubForgetPasswordActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubLoginActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubSplashActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubTermsAndConditionsActivity_;
import clubs.zerotwo.com.payarboleda.activities.changePassword.ChangePasswordActivity;
import clubs.zerotwo.com.payarboleda.activities.schemes.ClubSchemeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Jobs of the start: splash, login, password screens, deep link, log out. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSessionTest {
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();
    static final String MEMBER = "socio@club.test";
    static final String PASSWORD = "clave123";

    @Test
    public void startLoadsClubParametersThenShowsLogin() throws Exception {
        Activity splash = ClubRun.startLauncher();
        assertTrue(splash instanceof ClubSplashActivity_);
        Activity login = ClubRun.next(splash);
        assertTrue(login instanceof ClubLoginActivity_);
        ClubContext context = ((ClubApplication) login.getApplication()).getContext();
        // The emergency phone comes from the splash data and is kept in the app's context.
        assertEquals("6015550100", context.getEmergencyPhoneClub());
        assertFalse(context.getAppDrawerModules().isEmpty());
    }

    @Test
    public void startShowsTheServersRefusal() throws Exception {
        // The splash endpoint answers with status false and a message, which must reach the user.
        ClubRun.server().override("splash", "{\"status\": false, \"message\": \"Club en mantenimiento\", \"data\": null}");
        try {
            ClubRun.startLauncher();
            assertTrue(ClubRun.dialogMessage().endsWith("Club en mantenimiento"));
        } finally {
            ClubRun.server().override("splash", null);
        }
    }

    @Test
    public void loginChecksFieldsAndPasswordThenOpensMainScreen() throws Exception {
        Activity login = ClubRun.next(ClubRun.startLauncher());
        EditText email = login.findViewById(R.id.emailUser);
        // Submitting the empty form puts an error on the email field.
        login.findViewById(R.id.sendButton).performClick();
        assertNotNull(email.getError());

        // Wrong password with terms ticked must be refused with a message containing
        // "incorrectos".
        email.setText(MEMBER);
        ((EditText) login.findViewById(R.id.passwordUser)).setText("mala");
        ((android.widget.CheckBox) login.findViewById(R.id.checkTerms)).setChecked(true);
        login.findViewById(R.id.sendButton).performClick();
        assertTrue(ClubRun.dialogMessage().contains("incorrectos"));

        ((EditText) login.findViewById(R.id.passwordUser)).setText(PASSWORD);
        login.findViewById(R.id.sendButton).performClick();
        Activity main = ClubRun.next(login);
        assertTrue(main instanceof ClubMainNavigationActivity);
        // After login the context holds the member whose id the server returns, "1001".
        assertEquals("1001", ((ClubApplication) main.getApplication()).getContext().getMemberInfo(null).idMember);
    }

    @Test
    public void storedUserIsLoggedInAgainSilently() throws Exception {
        // home invites to the club's poll once per start
        ClubRun.next(ClubRun.login(MEMBER, PASSWORD));
        // Login requests are counted after the first login; the relaunch must add exactly one,
        // made without touching the login form.
        int logins = ClubRun.server().requests("login").size();
        Activity next = ClubRun.next(ClubRun.startLauncher());
        assertEquals(ClubMainNavigationActivity.class, next.getClass());
        assertEquals(logins + 1, ClubRun.server().requests("login").size());
    }

    @Test
    public void termsAndForgotUserHintFromLogin() throws Exception {
        Activity login = ClubRun.next(ClubRun.startLauncher());
        login.findViewById(R.id.forgetUser).performClick();
        // The forgot-user link shows a hint dialog and starts no screen.
        assertTrue(ClubRun.dialogMessage().startsWith("Su usuario es el correo"));

        login.findViewById(R.id.showTermsConditions).performClick();
        Activity terms = ClubRun.next(login);
        assertTrue(terms instanceof ClubTermsAndConditionsActivity_);
        // The terms text loads after the screen starts, so the test waits until it contains
        // "Términos".
        ClubRun.waitFor(() -> ((TextView) terms.findViewById(R.id.textView)).getText().toString().contains("Términos"));
    }

    @Test
    public void recoverPasswordSendsTheEmail() throws Exception {
        Activity login = ClubRun.next(ClubRun.startLauncher());
        login.findViewById(R.id.forgetPassword).performClick();
        Activity forget = ClubRun.next(login);
        assertTrue(forget instanceof ClubForgetPasswordActivity_);
        ((EditText) forget.findViewById(R.id.emailUser)).setText(MEMBER);
        forget.findViewById(R.id.sendButton).performClick();
        assertTrue(ClubRun.dialogMessage().endsWith(MEMBER));
        // The recovery request carries the typed address under "email".
        assertEquals(MEMBER, ClubRun.server().last("recover_password").get("email"));
    }

    @Test
    public void forcedPasswordChangeThenMainScreen() throws Exception {
        // This account must change its password at login, so login leads to ChangePasswordActivity
        // instead of main.
        Activity change = ClubRun.login("nuevo@club.test", PASSWORD);
        assertTrue(change instanceof ChangePasswordActivity);
        ((EditText) change.findViewById(R.id.currentPassword)).setText(PASSWORD);
        ((EditText) change.findViewById(R.id.newPassword)).setText("nueva456");
        ((EditText) change.findViewById(R.id.confirmPassword)).setText("nueva456");
        change.findViewById(R.id.changePassword).performClick();
        assertEquals("Su clave ha sido actualizada", ClubRun.dialogMessage());
        ClubRun.pressOk();
        assertTrue(ClubRun.next(change) instanceof ClubMainNavigationActivity);
        assertEquals("nueva456", ClubRun.server().last("change_password").get("Clave"));
        ClubRun.putBackPassword("1010");
    }

    @Test
    public void deepLinkOpensModuleOnMainScreen() throws Exception {
        ClubRun.login(MEMBER, PASSWORD);
        // The link's module=card_id must become module "12" on the main screen; setClass makes
        // Robolectric start ClubSchemeActivity directly.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("payarboleda://abrir?module=card_id"));
        link.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ClubSchemeActivity.class);
        Activity scheme = ClubRun.start(link);
        Intent main = shadowOf(scheme).getNextStartedActivity();
        assertEquals(ClubMainNavigationActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("12", main.getStringExtra(ClubMainNavigationActivity.ID_APP_MODULE));
        // Starting main with that intent opens the member fragment.
        Activity shown = ClubRun.start(main);
        ClubRun.waitFor(() -> shown.getFragmentManager().findFragmentById(R.id.container)
                instanceof clubs.zerotwo.com.payarboleda.fragments.main.ClubMemberFragment);
    }

    @Test
    public void newerVersionAsksForUpdateAndAForcedOneKeepsAsking() throws Exception {
        // Raises the served CodigoVersion from 26 to 27, so the server reports a newer version
        // than the app's.
        String splash = new String(Files.readAllBytes(Paths.get("stubs/server/data/splash.json")), StandardCharsets.UTF_8)
                .replace("\"CodigoVersion\": \"26\"", "\"CodigoVersion\": \"27\"");
        try {
            // With a mandatory update ("S"), the negative button brings another dialog and starts
            // nothing, so the app does not go on.
            ClubRun.server().override("splash", splash.replace("\"ActualizacionObligatoria\": \"N\"", "\"ActualizacionObligatoria\": \"S\""));
            Activity forced = ClubRun.startLauncher();
            ClubRun.dialogMessage();
            AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
            first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ClubRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
            assertNull(shadowOf(forced).getNextStartedActivity());

            ClubRun.server().override("splash", splash);
            Activity optional = ClubRun.startLauncher();
            // Waits for a dialog owned by this new launch, so a dialog left over from the forced
            // run is not taken for it.
            ClubRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().getOwnerActivity() == optional);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // With an optional update, the negative button lets the start go on to login.
            assertTrue(ClubRun.next(optional) instanceof ClubLoginActivity_);
        } finally {
            ClubRun.server().override("splash", null);
        }
    }
}
