package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationElementActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationFinalActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationsMemberActivity_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubReservationsFragment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Reservations (module 2): services, the wizard of each navigation kind, golf, waiting list, groups, payment, my reservations. */
@RunWith(RobolectricTestRunner.class)
public class ReservationsTest {
    static final String MEMBER = "socio@club.test";
    static final String PASSWORD = "clave123";

    // ---- jobs

    @Test
    public void geoReferencedServiceChecksLocationFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        at(4.7112, -74.0722);
        Activity main = main(MEMBER);
        Activity geo = service(main, "Gimnasio");
        assertEquals("Estás dentro del área del club", ClubRun.dialogMessage());
        ClubRun.pressOk();
        Activity elements = back(main, geo);
        assertTrue(elements instanceof ClubReservationElementActivity_);
    }

    @Test
    public void elementsWizardBooksHourWithGuest() throws Exception {
        Activity main = main(MEMBER);
        Activity elements = service(main, "Tenis");
        Activity hours = tap(elements, 0);
        Activity guests = tap(hours, 0);
        assertEquals("11", last("server_set_turn").get("IDElemento"));
        guests.findViewById(R.id.addGuessButton).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        input("Pedro Salas");
        guests.findViewById(R.id.sendButton).performClick();
        Activity done = send(ClubRun.next(guests));
        assertTrue(last("server_send_general_reservation_action").get("Invitados").contains("Pedro Salas"));
        assertTrue(ClubRun.next(done) instanceof ClubReservationsMemberActivity_);
    }

    // ---- helpers

    /** Logs in and answers the main screen, the poll invitation consumed. */
    static Activity main(String email) throws Exception {
        Activity main = ClubRun.login(email, PASSWORD);
        ClubRun.next(main);
        return main;
    }

    /** Services in the grid's order (Orden). */
    static final java.util.List<String> SERVICES = java.util.Arrays.asList("Tenis", "Golf", "Squash", "Salón BBQ",
            "Natación", "Clases de tenis", "Esquí náutico", "Gimnasio");

    /** Opens module 2 from home and taps the service of that name. */
    static Activity service(Activity main, String name) {
        ((ClubMainNavigationActivity) main).onHomeFragmentItemSelected(ClubMainNavigationActivity.MODULE_RESERVATIONS);
        ClubRun.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubReservationsFragment
                && ((GridView) main.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.gridView)).getAdapter() != null);
        GridView grid = main.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.gridView);
        int i = SERVICES.indexOf(name);
        assertEquals(name, ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title1)).getText().toString());
        grid.performItemClick(null, i, i);
        return ClubRun.next(main);
    }

    /** Taps row i of the screen's list once it has loaded, and answers the screen that opens. */
    static Activity tap(Activity screen, int i) {
        AbsListView list = screen.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        list.performItemClick(null, i, i);
        return ClubRun.next(screen);
    }

    /** Sends the final screen and accepts the confirmation; answers the screen the app goes on to. */
    static Activity send(Activity fin) {
        assertTrue(fin instanceof ClubReservationFinalActivity_);
        fin.findViewById(R.id.sendButton).performClick();
        assertEquals("Su reserva quedó confirmada", ClubRun.dialogMessage());
        ClubRun.pressOk();
        return ClubRun.next(fin);
    }

    /** Hands the result of a screen opened for a result back to its opener; answers what the opener starts next. */
    static Activity back(Activity opener, Activity child) {
        while (shadowOf(opener).getNextStartedActivity() != null) {
            // screens the child started (such as the permission request) are not the opener's next
        }
        shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return ClubRun.next(opener);
    }

    static void press(int button) {
        ClubRun.dialogMessage();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void input(String text) {
        ClubRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.inputText) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static Map<String, String> last(String action) throws Exception {
        java.util.List<Map<String, String>> requests = ClubRun.server().requests(action);
        assertTrue("no " + action, !requests.isEmpty());
        return requests.get(requests.size() - 1);
    }
}
