/*
 * Drives the reservations module end to end under Robolectric: each test logs in, opens a service
 * from the module's grid, walks the wizard screens by tapping list rows, pressing buttons and
 * answering dialogs, then checks the parameters the app sent through last(action). Screens are
 * chained: each helper acts on one activity and returns the activity it started, taken through
 * ClubRun.next, so calls must follow the app's own screen order. Screens opened for a result are
 * closed by copying the child's result back to the opener with deliver. Some tests swap a server
 * action's canned reply with ClubRun.server().override and clear it in a finally block so the swap
 * cannot reach other tests.
 */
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

import clubs.zerotwo.com.payarboleda.activities.*;
import clubs.zerotwo.com.payarboleda.activities.pay.ClubPayWebActivity_;
import clubs.zerotwo.com.payarboleda.activities.pay.ClubStartPayActivity_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubReservationsFragment;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResTurnType;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.*;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Reservations (module 2): services, the wizard of each navigation kind, golf, waiting list, groups, payment, my reservations. */
@RunWith(RobolectricTestRunner.class)
public class ReservationsTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();
    /**
     * Member account most tests log in with; PASSWORD is also used for the employee login.
     */
    static final String MEMBER = "socio@club.test";
    static final String PASSWORD = "clave123";

    // ---- jobs

    @Test
    public void geoReferencedServiceChecksLocationFirst() throws Exception {
        // Permission is granted and the location fixed before login, so the geo-referenced service
        // finds both in place when it is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A point the app accepts as inside the club area, unlike the one used in
        // outOfRangeServiceDoesNotStart.
        at(4.7112, -74.0722);
        Activity main = main(MEMBER);
        Activity geo = service(main, "Gimnasio");
        assertEquals("Estás dentro del área del club", ClubRun.dialogMessage());
        ClubRun.pressOk();
        // The geo screen was opened for a result; handing that result back to main makes main
        // start the elements screen, which back returns.
        Activity elements = back(main, geo);
        assertTrue(elements instanceof ClubReservationElementActivity_);
    }

    @Test
    public void elementsWizardBooksHourWithGuest() throws Exception {
        Activity main = main(MEMBER);
        Activity elements = service(main, "Tenis");
        Activity hours = tap(elements, 0);
        Activity guests = tap(hours, 0);
        // Tapping hour row 0 holds the turn at once, before the guests screen shows, so
        // server_set_turn is already recorded for element 11.
        assertEquals("11", last("server_set_turn").get("IDElemento"));
        guests.findViewById(R.id.addGuessButton).performClick();
        // The negative button picks an external guest, who is then named in the input dialog; the
        // positive button opens the member list instead, as in editReservationGuests.
        press(DialogInterface.BUTTON_NEGATIVE);
        input("Pedro Salas");
        guests.findViewById(R.id.sendButton).performClick();
        // The guests screen's send opens the final screen; send confirms it and returns the screen
        // the app goes on to.
        Activity done = send(ClubRun.next(guests));
        assertTrue(last("server_send_general_reservation_action").get("Invitados").contains("Pedro Salas"));
        // After a confirmed booking the app moves on to the member's reservations list.
        assertTrue(ClubRun.next(done) instanceof ClubReservationsMemberActivity_);
    }

    @Test
    public void dateWizardAsksRequiredFieldThenBooks() throws Exception {
        Activity hour = service(main(MEMBER), "Squash");
        hour.findViewById(R.id.setDate).performClick();
        // Date row 0 and hour row 1 are picked from list screens opened for a result; row 1 of the
        // hours is the 19:00:00 asserted below.
        pick(hour, 0);
        hour.findViewById(R.id.setHour).performClick();
        pick(hour, 1);
        hour.findViewById(R.id.sendButton).performClick();
        Activity fields = tap(ClubRun.next(hour), 0);
        EditText level = fields.findViewById(R.id.editText);
        // Sending with the required field empty sets an error on it and stays on the screen
        // instead of opening the next one.
        fields.findViewById(R.id.sendButton).performClick();
        assertEquals("Campo obligatorio", String.valueOf(level.getError()));
        level.setText("Intermedio");
        fields.findViewById(R.id.sendButton).performClick();
        // Only the second send, with the field filled, leads to the final screen.
        send(ClubRun.next(fields));
        Map<String, String> sent = last("server_send_general_reservation_action");
        assertEquals("19:00:00", sent.get("Hora"));
        assertTrue(sent.get("Campos").contains("Intermedio"));
    }

    @Test
    public void dateElementsWizardCountsGuestsAndLeadsToPayment() throws Exception {
        // bbqToPay books the BBQ room up to the payment screen; the total and the guest count come
        // from that flow.
        Activity pay = bbqToPay(main(MEMBER));
        assertTrue(pay instanceof ClubStartPayActivity_);
        assertTrue(text(pay).contains("Valor a pagar: $150000.0"));
        // The guest count is sent as text, so "2" is compared as a string.
        assertEquals("2", last("server_send_general_reservation_action").get("CantidadInvitadoSalon"));
    }

    @Test
    public void randomElementWizardAsksTurnTypeAndBeneficiary() throws Exception {
        // The date screen's row 0 leads straight to the turn type screen, with no element list in
        // between.
        Activity types = date(service(main(MEMBER), "Natación"), 0);
        types.findViewById(R.id.setType).performClick();
        pick(types, 0);
        types.findViewById(R.id.sendButton).performClick();
        Activity beneficiaries = tap(ClubRun.next(types), 0);
        beneficiaries.findViewById(R.id.setBeneficiary).performClick();
        pick(beneficiaries, 1);
        beneficiaries.findViewById(R.id.sendButton).performClick();
        send(ClubRun.next(beneficiaries));
        Map<String, String> sent = last("server_send_general_reservation_action");
        // Type row 0 maps to reservation type 51 and beneficiary row 1 to 1003; the hour is
        // assigned by the server, not picked.
        assertEquals("51", sent.get("IDTipoReserva"));
        assertEquals("1003", sent.get("IDBeneficiario"));
        assertEquals("09:00:00", sent.get("Hora"));
    }

    @Test
    public void assistantWizardAsksTurnsAndTeacher() throws Exception {
        Activity turns = date(service(main(MEMBER), "Clases de tenis"), 0);
        // Row 1 of the turn-count list is two turns, sent as NumeroTurnos "2".
        turns.findViewById(R.id.setNumberOfTurns).performClick();
        pick(turns, 1);
        turns.findViewById(R.id.sendButton).performClick();
        // Row 1 of the next list is chosen; assistant row 0 must end up in ListaAuxiliar as id 61.
        Activity assistants = tap(ClubRun.next(turns), 1);
        assistants.findViewById(R.id.assistantButton).performClick();
        pick(assistants, 0);
        assistants.findViewById(R.id.sendButton).performClick();
        send(ClubRun.next(assistants));
        Map<String, String> sent = last("server_send_general_reservation_action");
        assertEquals("2", sent.get("NumeroTurnos"));
        assertTrue(sent.get("ListaAuxiliar").contains("61"));
    }

    @Test
    public void modeWizardAsksMode() throws Exception {
        // Date row 1 here is the date sent as Fecha 2026-12-21; mode row 1 maps to IDTipoModalidad
        // 72.
        Activity elements = date(service(main(MEMBER), "Esquí náutico"), 1);
        Activity modes = tap(elements, 1);
        modes.findViewById(R.id.setMode).performClick();
        pick(modes, 1);
        modes.findViewById(R.id.sendButton).performClick();
        send(ClubRun.next(modes));
        Map<String, String> sent = last("server_send_general_reservation_action");
        assertEquals("72", sent.get("IDTipoModalidad"));
        assertEquals("2026-12-21", sent.get("Fecha"));
    }

    @Test
    public void golfBooksTeeTime() throws Exception {
        Activity golf = service(main(MEMBER), "Golf");
        golf.findViewById(R.id.setDate).performClick();
        pick(golf, 0);
        golf.findViewById(R.id.setGolfCourse).performClick();
        // Course row 1 is course 22, the one the tee lookup below is asked for.
        pick(golf, 1);
        golf.findViewById(R.id.sendButton).performClick();
        Activity tees = ClubRun.next(golf);
        // The tee lookup has already run when the tees screen opens, so it can be checked before
        // any tee is tapped.
        assertEquals("22", last("golf_elements_tee").get("IDCampo"));
        // Tee row 1 holds element 202 and books tee Tee10 through the golf-specific send action.
        send(tap(tees, 1));
        assertEquals("202", last("server_set_turn").get("IDElemento"));
        assertEquals("Tee10", last("server_send_golf_reservation_action").get("Tee"));
    }

    @Test
    public void golfTakesALoneCourseAndAsksAgainWhenALookupIsLost() throws Exception {
        Activity golf = service(main(MEMBER), "Golf");
        golf.findViewById(R.id.setDate).performClick();
        pick(golf, 0);
        EditText course = golf.findViewById(R.id.setGolfCourse);
        // With a single course in the reply, tapping the field fills it in without opening a list.
        ClubRun.server().override("golf_courses_service", "{\"status\": true, \"message\": \"\", \"data\": [{\"IDCampo\": \"21\", \"Nombre\": \"Hoyos 1 al 9\"}]}");
        try {
            course.performClick();
            // The field is filled asynchronously, so the test waits for the text instead of
            // reading it at once.
            ClubRun.waitFor(() -> "Hoyos 1 al 9".equals(course.getText().toString()));
            // The progress view must be hidden again once the lookup ends.
            assertEquals(android.view.View.GONE, golf.findViewById(R.id.mServiceProgressView).getVisibility());
            // A reply with null data makes the app show a dialog and clear the course, so the next
            // send reports the field as required.
            ClubRun.server().override("golf_courses_service", "{\"status\": true, \"message\": \"\", \"data\": null}");
            course.performClick();
            ClubRun.pressOk();
            golf.findViewById(R.id.sendButton).performClick();
            assertEquals("Campo obligatorio", String.valueOf(course.getError()));
        } finally {
            // Passing null clears the override so the next tests get the default canned reply.
            ClubRun.server().override("golf_courses_service", null);
        }
    }

    @Test
    public void aTurnWithoutAssociatedReservationsGoesOn() throws Exception {
        Activity hours = tap(service(main(MEMBER), "Tenis"), 0);
        // An empty list of associated reservations must not stop the flow: the turn is still held
        // and the guests screen still opens.
        ClubRun.server().override("associated_reservations", "{\"status\": true, \"message\": \"\", \"data\": []}");
        try {
            Activity guests = tap(hours, 0);
            assertEquals("11", last("server_set_turn").get("IDElemento"));
            assertTrue(guests.findViewById(R.id.addGuessButton) != null);
        } finally {
            ClubRun.server().override("associated_reservations", null);
        }
    }

    @Test
    public void golfNewDateAsksForTheCourseAgain() throws Exception {
        Activity golf = service(main(MEMBER), "Golf");
        golf.findViewById(R.id.setDate).performClick();
        pick(golf, 0);
        golf.findViewById(R.id.setGolfCourse).performClick();
        pick(golf, 1);
        // Picking a new date after a course clears the course, so sending right away reports it as
        // required.
        golf.findViewById(R.id.setDate).performClick();
        pick(golf, 1);
        golf.findViewById(R.id.sendButton).performClick();
        assertEquals("Campo obligatorio", String.valueOf(((EditText) golf.findViewById(R.id.setGolfCourse)).getError()));
    }

    @Test
    public void repeatingReservationSendsFrequencyAndEndDate() throws Exception {
        Activity fin = tenisToFinal(main(MEMBER));
        ((android.widget.Switch) fin.findViewById(R.id.setRepeatReservation)).setChecked(true);
        fin.findViewById(R.id.sendButton).performClick();
        assertEquals("Campo obligatorio", String.valueOf(((EditText) fin.findViewById(R.id.setFinalDate)).getError()));
        fin.findViewById(R.id.setFinalDate).performClick();
        // The main looper is idled so the date picker dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.DatePickerDialog) ShadowAlertDialog.getLatestDialog()).updateDate(2027, 0, 31);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fin.findViewById(R.id.setFrequency).performClick();
        // Frequency row 0 is picked; the availability id 5001 sent with it comes from the chosen
        // turn.
        pick(fin, 0);
        send(fin);
        Map<String, String> sent = last("server_send_general_reservation_action");
        assertEquals("S", sent.get("Repetir"));
        assertEquals("5001", sent.get("IDDisponibilidad"));
        assertTrue(sent.get("RepetirFechaFinal").startsWith("2027-01-31"));
    }

    @Test
    public void fullHourOffersWaitingList() throws Exception {
        Activity hours = tap(service(main(MEMBER), "Tenis"), 0);
        // Hour row 1 is full, so its button1 opens the waiting list screen instead of holding the
        // turn.
        Activity wl = cellButton(hours, 1, R.id.button1);
        wl.findViewById(R.id.setSearch).performClick();
        // Searching before the terms box is checked shows a warning and sends nothing.
        assertEquals("Debes aceptar los términos de la lista de espera", ClubRun.dialogMessage());
        ClubRun.pressOk();
        ((android.widget.CheckBox) wl.findViewById(R.id.acceptCheck)).setChecked(true);
        wl.findViewById(R.id.setSearch).performClick();
        assertEquals("Quedó inscrito en la lista de espera", ClubRun.dialogMessage());
        ClubRun.pressOk();
        // After signing up, the waiting list result sends the hours screen back to the main
        // navigation screen.
        assertTrue(back(hours, wl) instanceof ClubMainNavigationActivity);
        Map<String, String> sent = last("set_waiting_list");
        // The waiting list request carries the full hour's start, 08:00:00, and the element of the
        // hours screen, 11.
        assertEquals("08:00:00", sent.get("HoraInicio"));
        assertEquals("11", sent.get("IDServicioElemento"));
    }

    @Test
    public void takenSpaceCanBeJoinedAsGroup() throws Exception {
        Activity elements = tap(date(service(main(MEMBER), "Salón BBQ"), 0), 0);
        // Element row 2 is already taken; its button2 opens the screen for joining the existing
        // booking as a group.
        Activity group = cellButton(elements, 2, R.id.button2);
        // The group's members load asynchronously, so the test waits until the text view is no
        // longer empty.
        ClubRun.waitFor(() -> ((TextView) group.findViewById(R.id.groupMembers)).getText().length() > 0);
        assertTrue(((TextView) group.findViewById(R.id.groupMembers)).getText().toString().contains("Pedro Salas"));
        group.findViewById(R.id.sent).performClick();
        assertEquals("Fue agregado al grupo de la reserva", ClubRun.dialogMessage());
        ClubRun.pressOk();
        assertTrue(back(elements, group) instanceof ClubMainNavigationActivity);
        // The join is sent for the taken space's reservation 7005.
        assertEquals("7005", last("set_add_group_reservation").get("IDReserva"));
    }

    @Test
    public void onlinePaymentIsValidatedAfterTheGateway() throws Exception {
        Activity pay = bbqToPay(main(MEMBER));
        pay.findViewById(R.id.payButton).performClick();
        // Payment row 0 is online payment: after the confirmation the gateway screen opens and
        // IDTipoPago 1 is sent.
        pick(pay, 0);
        assertEquals("¿Deseas pagar con Pago en línea?", ClubRun.dialogMessage());
        ClubRun.pressOk();
        Activity web = ClubRun.next(pay);
        assertTrue(web instanceof ClubPayWebActivity_);
        assertEquals("1", last("setPayReservation").get("IDTipoPago"));
        // Leaving the gateway and handing its result back to the payment screen is what triggers
        // the payment validation.
        web.onBackPressed();
        deliver(pay, web);
        assertEquals("Su pago fue aprobado", ClubRun.dialogMessage());
        ClubRun.pressOk();
        assertEquals("9001", last("validate_pay_reservation").get("IDReservaGeneral"));
        Activity home = ClubRun.next(pay);
        // Once the payment is validated the app goes to the main screen with SHOW_HOME set.
        assertTrue(home.getIntent().getBooleanExtra(ClubMainNavigationActivity.SHOW_HOME, false));
    }

    @Test
    public void myReservationsListsOwnAndGroupOnes() throws Exception {
        // The list holds both the member's own reservation and the group one, so both service
        // names appear in the collected text.
        String shown = text(myReservations(main(MEMBER)));
        assertTrue(shown.contains("Tenis"));
        assertTrue(shown.contains("Salón BBQ"));
    }

    @Test
    public void cancelOwnReservation() throws Exception {
        // Row 3 is the member's own tennis reservation, 7001; row 1 is a group invitation, used in
        // guestOfAGroupReservationLeavesIt.
        Activity detail = tap(myReservations(main(MEMBER)), 3);
        assertTrue(text(detail).contains("Cancha 1 (arcilla)"));
        detail.findViewById(R.id.sendButton).performClick();
        assertEquals("¿Deseas cancelar esta reserva?", ClubRun.dialogMessage());
        // The first OK accepts the question; only then is the removal sent and the result dialog
        // shown.
        ClubRun.pressOk();
        assertEquals("La reserva fue cancelada", ClubRun.dialogMessage());
        ClubRun.pressOk();
        // A cancelled reservation closes its detail screen.
        assertTrue(detail.isFinishing());
        assertEquals("7001", last("server_remove_reservation_action").get("IDReserva"));
    }

    @Test
    public void editReservationGuests() throws Exception {
        Activity detail = tap(myReservations(main(MEMBER)), 3);
        detail.findViewById(R.id.editGuestButton).performClick();
        Activity edit = ClubRun.next(detail);
        edit.findViewById(R.id.addGuessButton).performClick();
        // External guest first, then the positive button on a second add opens the member list.
        press(DialogInterface.BUTTON_NEGATIVE);
        input("Marta Díaz");
        edit.findViewById(R.id.addGuessButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Activity members = ClubRun.next(edit);
        AbsListView list = members.findViewById(R.id.listView);
        // The member list loads asynchronously; the adapter is null until it does.
        ClubRun.waitFor(() -> list.getAdapter() != null);
        // Row views are built from the adapter directly, so the checkbox is clicked without the
        // list being laid out.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkMemberEvent).performClick();
        assertEquals("Socio agregado", ClubRun.dialogMessage());
        ClubRun.pressOk();
        members.onBackPressed();
        // The member list was opened for a result; handing it back adds the checked member to the
        // edit screen.
        deliver(edit, members);
        edit.findViewById(R.id.sendButton).performClick();
        assertEquals("Reserva actualizada", ClubRun.dialogMessage());
        ClubRun.pressOk();
        String guests = last("server_edit_guest_reservation").get("Invitados");
        // The edited list keeps the guest already on the reservation, Pedro Salas, and adds Marta
        // Díaz and member 1010.
        assertTrue(guests, guests.contains("Pedro Salas") && guests.contains("Marta Díaz") && guests.contains("1010"));
    }

    @Test
    public void aMemberTheServerRefusedIsNotLeftChecked() throws Exception {
        Activity edit = tap(myReservations(main(MEMBER)), 3);
        edit.findViewById(R.id.editGuestButton).performClick();
        edit = ClubRun.next(edit);
        edit.findViewById(R.id.addGuessButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Activity members = ClubRun.next(edit);
        AbsListView list = members.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getAdapter() != null);
        // A refused check for the member must leave the box unchecked.
        ClubRun.server().override("can_be_user_added_in_group", "{\"status\": false, \"message\": \"No disponible\", \"data\": null}");
        try {
            list.getAdapter().getView(1, null, list).findViewById(R.id.checkMemberEvent).performClick();
            ClubRun.pressOk();
            // Requests are counted after the refusal, so the second tap must add exactly one more.
            int asked = ClubRun.server().requests("can_be_user_added_in_group").size();
            list.getAdapter().getView(1, null, list).findViewById(R.id.checkMemberEvent).performClick();
            ClubRun.waitFor(() -> true);
            // the second tap checks the member again instead of unchecking it
            assertEquals(asked + 1, ClubRun.server().requests("can_be_user_added_in_group").size());
            // The progress view must not stay visible after the refused request.
            assertEquals(android.view.View.GONE, members.findViewById(R.id.mServiceProgressView).getVisibility());
        } finally {
            ClubRun.server().override("can_be_user_added_in_group", null);
        }
    }

    @Test
    public void heldTurnTimesOutAndIsReleased() throws Exception {
        Activity guests = tap(tap(service(main(MEMBER), "Tenis"), 0), 0);
        // The main looper clock is moved 301 seconds, one past the 300 seconds left on the hold,
        // so the hold timer fires on the guests screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(301));
        Activity main = ClubRun.next(guests);
        assertTrue(main instanceof ClubMainNavigationActivity);
        // The timeout notice is shown as a dialog on the main screen, possibly after a delay, so
        // the test waits for it in the list of shown dialogs.
        ClubRun.waitFor(() -> shown().contains("El turno fue liberado."));
        assertTrue(shown().contains("Se agotó el tiempo para completar la reserva. El turno fue liberado."));
        // The held turn was tennis hour row 0, 07:00:00, and is released by hour.
        assertEquals("07:00:00", last("server_release_turn").get("Hora"));
    }

    // ---- rules

    @Test
    public void employeeFirstPicksTheMember() throws Exception {
        // The employee logs in directly: main is not used, so the screen after login is not
        // consumed here.
        Activity main = ClubRun.login("empleado@club.test", PASSWORD);
        ClubContext context = ((ClubApplication) main.getApplication()).getContext();
        // the employee's own modules (the schedule, 29, is theirs alone) offer reservations, 2
        ClubRun.waitFor(() -> context.getAppModule("29") != null && context.getAppModule("2") != null);
        Activity filter = service(main, "Tenis");
        ((EditText) filter.findViewById(R.id.filterText)).setText("Laura");
        filter.findViewById(R.id.filterButton).performClick();
        ClubRun.waitFor(() -> ((AbsListView) filter.findViewById(R.id.listView)).getAdapter() != null);
        ((AbsListView) filter.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        // The filter result goes back to main, which then opens the tennis elements; element row 0
        // and hour row 0 then hold a turn for that member.
        tap(tap(back(main, filter), 0), 0);
        Map<String, String> turn = last("server_set_turn");
        assertEquals("1010", turn.get("IDSocio"));
        // The held turn names both the chosen member and the employee's own user id.
        assertEquals("501", turn.get("IDUsuario"));
    }

    @Test
    public void eachStrategyPicksItsNextScreen() {
        // A bare activity hosts the strategies, so the only started activity is the one nextStep
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClubReservation plain = new ClubReservation();
        // with nothing to ask, the optional screens are skipped
        assertEquals(ClubReservationElementsDateActivity_.class, step(new ClubReservationDateStrategy(plain), host, "ELEMENT_DATE_SELECTION"));
        assertEquals(ClubReservationHourWithoutElementActivity_.class, step(new ClubReservationRandomElementStrategy(plain), host, "ELEMENT_DATE_SELECTION"));
        assertEquals(ClubReservationAssistantsAndGuestActivity_.class, step(new ClubReservationAssistansStrategy(plain), host, "ELEMENT_HOUR_SELECTED"));
        assertEquals(ClubReservationModesActivity_.class, step(new ClubReservationModeStrategy(plain), host, "ELEMENT_HOUR_SELECTED"));
        assertEquals(ClubReservationFinalActivity_.class, step(new ClubReservationElementStrategy(plain), host, "ELEMENT_HOUR_SELECTED"));
        assertEquals(ClubReservationHoursElementActivity_.class, step(new ClubReservationHourStrategy(plain), host, "ELEMENT_HOUR_SELECTION"));
        // For RESERVATION_TO_PAY the mode strategy goes back to the main navigation screen.
        assertEquals(ClubMainNavigationActivity.class, step(new ClubReservationModeStrategy(plain), host, "RESERVATION_TO_PAY"));
        // Allowing a guest and beneficiaries adds optional screens: the element strategy then
        // starts with beneficiaries and golf with guests.
        plain.guestNumber = "1";
        plain.allowBeneficiaries = true;
        assertEquals(ClubReservationBeneficiariesActivity_.class, step(new ClubReservationElementStrategy(plain), host, "ELEMENT_HOUR_SELECTED"));
        assertEquals(ClubReservationGuestActivity_.class, step(new ClubReservationGolfStrategy(plain), host, "ELEMENT_GOLF_ELEMENT_SELECTED"));
        // with turn types the turn is held only once the type is chosen
        plain.turnTypes = java.util.Collections.singletonList(new ClubResTurnType());
        // With turn types the hour strategy holds the turn at TURN_TYPE_SELECTED, and the element
        // strategy no longer holds it at ELEMENT_HOUR_SELECTED.
        assertTrue(new ClubReservationHourStrategy(plain).needsMakeTurnBeforeNextStep("TURN_TYPE_SELECTED"));
        assertTrue(!new ClubReservationElementStrategy(plain).needsMakeTurnBeforeNextStep("ELEMENT_HOUR_SELECTED"));
    }

    @Test
    public void turnClockCountsDownOnLaterScreens() throws Exception {
        Activity guests = tap(tap(service(main(MEMBER), "Tenis"), 0), 0);
        // After 90 seconds the clock shows 3:30, that is 300 minus 90 = 210 seconds; the pattern
        // allows one second either side for timing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(90));
        String clock = ((TextView) guests.findViewById(R.id.timerTextView)).getText().toString();
        assertTrue(clock, clock.matches("3:(29|30|31)"));
    }

    @Test
    public void goingBackToTheHoursReleasesTheHeldTurn() throws Exception {
        Activity hours = tap(service(main(MEMBER), "Tenis"), 0);
        Activity guests = tap(hours, 0);
        int released = ClubRun.server().requests("server_release_turn").size();
        guests.onBackPressed();
        // Resuming the hours screen by hand after back is what sends the release for the held
        // turn.
        new android.app.Instrumentation().callActivityOnResume(hours);
        // The release is sent asynchronously, so the test waits for the request count to grow past
        // the number seen before back.
        ClubRun.waitFor(() -> ClubRun.server().requests("server_release_turn").size() > released);
        assertEquals("11", last("server_release_turn").get("IDElemento"));
    }

    @Test
    public void guestsStopAtTheirLimits() throws Exception {
        Activity guests = tap(tap(service(main(MEMBER), "Tenis"), 0), 0);
        // The loop adds two external guests; only the first is named, since the limit is one.
        for (String name : new String[] {"Pedro Salas", "Juan Ortiz"}) {
            guests.findViewById(R.id.addGuessButton).performClick();
            press(DialogInterface.BUTTON_NEGATIVE);
            if (name.startsWith("Pedro")) {
                input(name); // the second external guest is past the limit of one: no name is asked
            }
        }
        guests.findViewById(R.id.addGuessButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Activity members = ClubRun.next(guests);
        AbsListView list = members.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getAdapter() != null);
        // Member row 1 is accepted and asked about on the server as 1010; member row 0 is refused,
        // the maximum of people being reached.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkMemberEvent).performClick();
        assertEquals("Socio agregado", ClubRun.dialogMessage());
        ClubRun.pressOk();
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkMemberEvent).performClick();
        assertEquals("Ya se alcanzó el número máximo de personas", ClubRun.dialogMessage());
        members.onBackPressed();
        deliver(guests, members);
        // Two guest rows remain: Pedro Salas and the accepted member.
        assertEquals(2, ((android.view.ViewGroup) guests.findViewById(R.id.parentGuestLayout)).getChildCount());
        // The first group check request was the row-1 member, 1010.
        assertEquals("1010", ClubRun.server().requests("can_be_user_added_in_group").get(0).get("IDSocio"));
    }

    @Test
    public void codePaymentSendsTheCodeAndOpensMyReservations() throws Exception {
        Activity pay = bbqToPay(main(MEMBER));
        pay.findViewById(R.id.payButton).performClick();
        // Payment row 1 is payment by code: the confirmation, then the code input dialog.
        pick(pay, 1);
        ClubRun.pressOk();
        input("ABC123");
        // After a code payment the main screen comes first and then the member's reservations.
        Activity main = ClubRun.next(pay);
        assertEquals("ABC123", last("setPayReservation").get("CodigoPago"));
        assertTrue(ClubRun.next(main) instanceof ClubReservationsMemberActivity_);
    }

    @Test
    public void aRefusedCodeIsReplacedByTheNextOne() throws Exception {
        Activity pay = bbqToPay(main(MEMBER));
        // A refused code shows the server's message after the fixed prefix and keeps the payment
        // screen open.
        ClubRun.server().override("setPayReservation", "{\"status\": false, \"message\": \"Código inválido\", \"data\": null}");
        try {
            pay.findViewById(R.id.payButton).performClick();
            pick(pay, 1);
            ClubRun.pressOk();
            input("ABC123");
            assertEquals("No fue posible completar la solicitud. Código inválido", ClubRun.dialogMessage());
            ClubRun.pressOk();
        } finally {
            // The override is cleared before the retry, so the second code gets the default
            // successful reply.
            ClubRun.server().override("setPayReservation", null);
        }
        pay.findViewById(R.id.payButton).performClick();
        pick(pay, 1);
        ClubRun.pressOk();
        input("XYZ789");
        ClubRun.next(pay);
        assertEquals("XYZ789", last("setPayReservation").get("CodigoPago"));
        // The retry sends the new code under the same code payment type, 2.
        assertEquals("2", last("setPayReservation").get("IDTipoPago"));
    }

    @Test
    public void leavingPaymentRemovesTheReservation() throws Exception {
        Activity pay = bbqToPay(main(MEMBER));
        // Cancelling on the payment screen removes the pending reservation 9001 and returns home.
        pay.findViewById(R.id.cancelButton).performClick();
        assertEquals("La reserva fue cancelada", ClubRun.dialogMessage());
        ClubRun.pressOk();
        assertEquals("9001", last("server_remove_reservation_action").get("IDReserva"));
        assertTrue(ClubRun.next(pay).getIntent().getBooleanExtra(ClubMainNavigationActivity.SHOW_HOME, false));
    }

    @Test
    public void guestOfAGroupReservationLeavesIt() throws Exception {
        // Row 1 is a reservation where the member is only a guest, so its button rejects the
        // invitation instead of cancelling.
        Activity detail = tap(myReservations(main(MEMBER)), 1);
        assertEquals("Rechazar invitación", ((TextView) detail.findViewById(R.id.sendButton)).getText().toString());
        detail.findViewById(R.id.sendButton).performClick();
        ClubRun.pressOk();
        assertEquals("Ya no figura como invitado en la reserva", ClubRun.dialogMessage());
        // The request names the guest entry, 805, rather than the reservation.
        assertEquals("805", last("server_remove_reservation_guest_action").get("IDReservaGeneralInvitado"));
    }

    @Test
    public void outOfRangeServiceDoesNotStart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A point the app rejects as outside the club area.
        at(4.60, -74.20);
        Activity main = main(MEMBER);
        Activity geo = service(main, "Gimnasio");
        assertEquals("Debe estar en el club para reservar el gimnasio.", ClubRun.dialogMessage());
        ClubRun.pressOk();
        // Handing the refused result back to main must not make it start any screen.
        deliver(main, geo);
        // The looper is idled first so any screen main would start is already queued when checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    // ---- helpers

    /** Logs in and answers the main screen, the poll invitation consumed. */
    static Activity main(String email) throws Exception {
        // Logs in with the shared password; the screen started right after login is consumed so
        // the next ClubRun.next on main returns what the test itself opens.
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
        // The fragment and its grid load asynchronously, so the wait covers both the fragment type
        // and the grid adapter.
        ClubRun.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubReservationsFragment
                && ((GridView) main.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.gridView)).getAdapter() != null);
        GridView grid = main.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.gridView);
        // A service's position is its index in SERVICES; "Golf" is 1, "Gimnasio" 7; the title
        // check fails fast if the grid order differs.
        int i = SERVICES.indexOf(name);
        assertEquals(name, ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title1)).getText().toString());
        // The grid's item click takes the position twice, as position and row id.
        grid.performItemClick(null, i, i);
        return ClubRun.next(main);
    }

    /** Taps row i of the screen's list once it has loaded, and answers the screen that opens. */
    static Activity tap(Activity screen, int i) {
        AbsListView list = screen.findViewById(R.id.listView);
        // Waits until the list holds at least i + 1 rows, so row i exists before it is clicked.
        ClubRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        list.performItemClick(null, i, i);
        return ClubRun.next(screen);
    }

    /** Sends the final screen and accepts the confirmation; answers the screen the app goes on to. */
    static Activity send(Activity fin) {
        // Only the final screen may be sent; the confirmation dialog must show before OK is
        // pressed.
        assertTrue(fin instanceof ClubReservationFinalActivity_);
        fin.findViewById(R.id.sendButton).performClick();
        assertEquals("Su reserva quedó confirmada", ClubRun.dialogMessage());
        ClubRun.pressOk();
        return ClubRun.next(fin);
    }

    /** Hands the result of a screen opened for a result back to its opener; answers what the opener starts next. */
    static Activity back(Activity opener, Activity child) {
        // Used for screens opened for a result whose opener starts another screen once it gets the
        // result.
        deliver(opener, child);
        return ClubRun.next(opener);
    }

    /**
     * Drains the opener's queue of started activities and then delivers the child's result code
     * and intent to the opener as an activity result.
     */
    static void deliver(Activity opener, Activity child) {
        // Each call of getNextStartedActivity removes one entry from the queue, so the empty loop
        // runs until the queue is empty.
        while (shadowOf(opener).getNextStartedActivity() != null) {
            // screens the child started (such as the permission request) are not the opener's next
        }
        // child.getIntent() is the request the opener started it with, which lets the opener match
        // the result to that request.
        shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks row i of the list screen that `from` opened for a result. */
    static void pick(Activity from, int i) {
        // The list screen has to be the opener's next started screen, so pick must follow the
        // click that opens it.
        Activity list = ClubRun.next(from);
        ((AbsListView) list.findViewById(R.id.listView)).performItemClick(null, i, i);
        deliver(from, list);
    }

    /** Taps the date row i of the dates screen. */
    static Activity date(Activity dates, int i) {
        // Date rows are clicked through their parentLayout view rather than by an item click on
        // the list.
        return cellButton(dates, i, R.id.parentLayout);
    }

    /** Clicks the view id inside row i of the screen's list; answers the screen that opens. */
    static Activity cellButton(Activity screen, int i, int id) {
        // Builds row i from the adapter and clicks the given view inside it, for rows whose
        // buttons act instead of the row itself.
        AbsListView list = screen.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        list.getAdapter().getView(i, null, list).findViewById(id).performClick();
        return ClubRun.next(screen);
    }

    /**
     * Runs a strategy's nextStep for one state and returns the class of the activity it started on
     * host; nextStep must start one, as the name is read from that intent.
     */
    static Class<?> step(ClubReservationStrategy strategy, Activity host, String state) {
        strategy.nextStep(host, state);
        try {
            // The class is loaded from the component's class name so callers can compare it with a
            // class literal.
            return Class.forName(shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    /** Books the BBQ room for two people up to the payment screen. */
    static Activity bbqToPay(Activity main) {
        // Date row 0, then place row 1 and the next list's row 1 reach the final screen.
        Activity places = date(service(main, "Salón BBQ"), 0);
        Activity fin = tap(tap(places, 1), 1);
        fin.findViewById(R.id.sendButton).performClick();
        // The payment screen is two screens on from the final send.
        return ClubRun.next(ClubRun.next(fin));
    }

    /** Tennis court 1 at 07:00 with no guests, up to the final screen. */
    static Activity tenisToFinal(Activity main) {
        // Element row 0 and hour row 0, the 07:00:00 hold, then the guests screen is sent with no
        // one added.
        Activity guests = tap(tap(service(main, "Tenis"), 0), 0);
        guests.findViewById(R.id.sendButton).performClick();
        return ClubRun.next(guests);
    }

    static Activity myReservations(Activity main) {
        ((ClubMainNavigationActivity) main).onHomeFragmentItemSelected(ClubMainNavigationActivity.MODULE_RESERVATIONS);
        ClubRun.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubReservationsFragment);
        main.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.showMyReservations).performClick();
        Activity list = ClubRun.next(main);
        // The list of reservations loads asynchronously; callers get it once its adapter is set.
        ClubRun.waitFor(() -> ((AbsListView) list.findViewById(R.id.listView)).getAdapter() != null);
        return list;
    }

    /** Every text the screen shows. */
    static String text(Activity screen) {
        // Texts are joined with a newline each, so callers test with contains rather than
        // equality.
        StringBuilder all = new StringBuilder();
        collect(screen.getWindow().getDecorView(), all);
        return all.toString();
    }

    /**
     * Walks the view tree depth first, appending every TextView's text.
     */
    private static void collect(android.view.View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        // List views are not walked as view groups, because their attached children are only the
        // rows on screen.
        if (view instanceof android.view.ViewGroup && !(view instanceof AbsListView)) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), all);
            }
        }
        // Instead each adapter row is built fresh, so rows off screen are collected as well; an
        // empty adapter adds nothing.
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            ListAdapter adapter = ((AbsListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (AbsListView) view), all);
            }
        }
    }

    /** Messages of the dialogs shown so far. */
    static java.util.List<String> shown() {
        // Only alert dialogs are read; other dialogs are skipped and messages keep the order in
        // which they were shown.
        java.util.List<String> messages = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                // String.valueOf turns a missing message into "null" rather than failing.
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        return messages;
    }

    /**
     * Clicks one button of the latest alert dialog, after ClubRun.dialogMessage has been called.
     */
    static void press(int button) {
        ClubRun.dialogMessage();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs what the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void input(String text) {
        // Waits for an alert dialog that holds the input field, since the prompt can appear after
        // an earlier dialog or request.
        ClubRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.inputText) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText(text);
        // Confirming with the positive button sends the typed text; the looper is then idled so
        // the app acts on it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void at(double latitude, double longitude) {
        // Sets the last known GPS location that the app can read without waiting for a fix.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Parameters of the last request the test server got for that action, keyed by parameter name.
     */
    static Map<String, String> last(String action) {
        return ClubRun.server().last(action);
    }
}
