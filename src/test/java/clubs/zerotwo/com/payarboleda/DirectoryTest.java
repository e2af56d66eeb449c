/*
 * Robolectric tests cover the directory, the members directory, content preferences and the
 * emergency call module, each opened by open after a login. Helpers wait for a screen's list to
 * fill, open a contact's detail, rate it and press through the call dialog. dial then reads the
 * number from the ACTION_CALL intent the activity started. Call permission is driven by hand
 * through onRequestPermissionsResult with request code 202, and sent requests are read back from
 * the stubbed server with last.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.directory.ClubDetailContactActivity_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubHomeFragment;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContact;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Directory (module 8), contact detail, content preferences (9) and the emergency call (10). */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();
    /**
     * CALL and GRANTED are passed to onRequestPermissionsResult together, one result per
     * permission, with request code 202.
     */
    static final String[] CALL = {Manifest.permission.CALL_PHONE};
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    /** Logs the member in, answers the poll invitation with "menu" and opens a module as home does. */
    static ClubMainNavigationActivity open(int module) throws Exception {
        // Uses its own literal credentials rather than the constants of StartAndSessionTest.
        ClubMainNavigationActivity main = (ClubMainNavigationActivity) ClubRun.login("socio@club.test", "clave123");
        ClubRun.next(main);
        main.onHomeFragmentItemSelected(module);
        return main;
    }

    /** The list of the screen once its adapter holds rows. */
    static ListView list(Activity activity, int rows) {
        // The view under listView is checked to be a ListView before its adapter is read; at least
        // rows rows are enough here, unlike the exact counts in the deliveries helpers.
        ClubRun.waitFor(() -> activity.findViewById(R.id.listView) instanceof ListView
                && ((ListView) activity.findViewById(R.id.listView)).getAdapter() != null
                && ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount() >= rows);
        return activity.findViewById(R.id.listView);
    }

    /** Presses OK on the call dialog and answers the number dialled. */
    static String dial(Activity activity) {
        ClubRun.pressOk();
        // After OK the activity must have started an ACTION_CALL; the scheme-specific part of its
        // data is the dialled number, e.g. "6015550101".
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    static Map<String, String> last(String action) {
        return ClubRun.server().last(action);
    }

    /** Opens the contact of a row of the list and answers the header of its detail once `rows` rows show. */
    static View detailHeader(Activity main, int row, int rows) {
        // getChildAt uses the laid-out children, so the wait asks for row + 1 rows: row 1 needs
        // two. Tapping desc, not the call button, opens the detail.
        list(main, row + 1).getChildAt(row).findViewById(R.id.desc).performClick();
        Activity detail = ClubRun.next(main);
        assertTrue(detail instanceof ClubDetailContactActivity_);
        // The detail's first list child is the header holding the contact's name, rating bar,
        // comment box and send button.
        return list(detail, rows).getChildAt(0);
    }

    /** Rates the contact of the header 4 with a comment, and answers the reply shown. */
    static String rate(View header) {
        ((RatingBar) header.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) header.findViewById(R.id.comment)).setText("Muy amables");
        // A rating of 4 goes out as Calificacion "4", with the comment as Comentario.
        header.findViewById(R.id.button).performClick();
        return ClubRun.dialogMessage();
    }

    @Test
    public void directoryListsAtoZJumpsByLetterAndCalls() throws Exception {
        ClubMainNavigationActivity main = open(8);
        ListView list = list(main, 4);
        assertEquals("Administración", ((ClubContact) list.getAdapter().getItem(0)).name);
        assertEquals("Tienda de golf", ((ClubContact) list.getAdapter().getItem(3)).name);

        View side = main.findViewById(R.id.sideSelector);
        long now = SystemClock.uptimeMillis();
        // A touch one pixel above the bottom of the side selector lands on its last letter, moving
        // the selection to row 3, the last contact.
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, side.getHeight() - 1, 0));
        assertEquals(3, list.getSelectedItemPosition());

        list.getChildAt(0).findViewById(R.id.call).performClick();
        // The call button first starts something for result; the permission result is then fed to
        // the fragment by hand, after which the number shows and is dialled.
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
        main.getFragmentManager().findFragmentById(R.id.container).onRequestPermissionsResult(202, CALL, GRANTED);
        assertEquals("6015550101", ClubRun.dialogMessage());
        assertEquals("6015550101", dial(main));
    }

    @Test
    public void contactDetailShowsCommentsAndSendsRating() throws Exception {
        View header = detailHeader(open(8), 1, 3);
        assertEquals("Recepción", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals("Gracias por su calificación", rate(header));
        Map<String, String> sent = last("rating_contact");
        assertEquals("2", sent.get("IDDirectorio"));
        assertEquals("4", sent.get("Calificacion"));
        assertEquals("Muy amables", sent.get("Comentario"));
    }

    @Test
    public void searchAsksTheServerAgainWithTheTypedText() throws Exception {
        ClubMainNavigationActivity main = open(8);
        list(main, 4);
        ((EditText) main.findViewById(R.id.filterText)).setText("rest");
        main.findViewById(R.id.filterButton).performClick();
        ClubRun.Backend server = ClubRun.server();
        // The search result rows are not awaited; the test only waits for a contacts request whose
        // Tag is the typed text.
        ClubRun.waitFor(() -> server.requests("contacts").stream().anyMatch(r -> "rest".equals(r.get("Tag"))));
    }

    @Test
    public void ratingWithoutCommentIsNotSent() throws Exception {
        View header = detailHeader(open(8), 1, 3);
        int sent = ClubRun.server().requests("rating_contact").size();
        // With no comment typed, the button sets an error on the comment box and the rating
        // request count stays the same.
        header.findViewById(R.id.button).performClick();
        assertNotNull(((EditText) header.findViewById(R.id.comment)).getError());
        assertEquals(sent, ClubRun.server().requests("rating_contact").size());
    }

    @Test
    public void preferencesSaveFollowedSectionsThenHome() throws Exception {
        ClubMainNavigationActivity main = open(9);
        ListView list = list(main, 7);
        // Evento, Galeria and Noticia headers, each with its sections: row 3 is "Fotos de torneos"
        assertEquals("Fotos de torneos", ((TextView) list.getChildAt(3).findViewById(R.id.title1)).getText().toString());
        // Ticking one section saves at once, with no save button; OK on the reply then returns the
        // container to the home fragment.
        list.getChildAt(3).findViewById(R.id.checkbox).performClick();
        assertEquals("Sus preferencias fueron guardadas", ClubRun.dialogMessage());
        Map<String, String> sent = last("server_send_preferences");
        assertEquals("1", sent.get("SeccionesGaleria"));
        assertEquals("1", sent.get("SeccionesContenido"));
        ClubRun.pressOk();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubHomeFragment);
    }

    @Test
    public void emergencyModuleCallsTheClubPhone() throws Exception {
        ClubMainNavigationActivity main = open(10);
        assertEquals(202, shadowOf(main).getLastRequestedPermission().requestCode);
        // With the rationale enabled, a denial shows an explanation dialog first; its negative
        // button leads to call_permissons_dennied, and a later grant shows and dials the club
        // phone.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(CALL[0], true);
        main.onRequestPermissionsResult(202, CALL, new int[] {PackageManager.PERMISSION_DENIED});
        DeliveriesExchangesPermissionsHotelTest.pressNegative();
        assertEquals(main.getString(R.string.call_permissons_dennied), ClubRun.dialogMessage());
        ClubRun.pressOk();
        main.onRequestPermissionsResult(202, CALL, GRANTED);
        assertEquals("6015550100", ClubRun.dialogMessage());
        assertEquals("6015550100", dial(main));
    }

    @Test
    public void callRefusedForGoodIsNotAskedAgain() throws Exception {
        ClubMainNavigationActivity main = open(10);
        Object asked = shadowOf(main).getLastRequestedPermission();
        // Without a rationale set, the denial goes straight to the refusal message and no new
        // request is made, so the last requested permission stays the same object.
        main.onRequestPermissionsResult(202, CALL, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.call_permissons_dennied), ClubRun.dialogMessage());
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void membersDirectoryListsTheMembersAndRatesOne() throws Exception {
        ClubMainNavigationActivity main = open(ClubMainNavigationActivity.MODULE_MEMBERS_DIRECTORY);
        ListView list = list(main, 2);
        assertEquals("Andrés Cuervo", ((ClubContact) list.getAdapter().getItem(0)).name);
        assertEquals("Gracias por su calificación", rate(detailHeader(main, 0, 2)));
        // The detail loads comments with contact_member_comments and rates with
        // rating_contact_member, both carrying id 20 under different keys.
        assertEquals("20", last("contact_member_comments").get("IDDirectorio"));
        assertEquals("20", last("rating_contact_member").get("IDDirectorioSocio"));
    }
}
