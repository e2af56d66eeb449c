/*
 * Robolectric tests that walk an employee through the schedule, booking attendance, booking for a
 * member and visitor access control. Each test taps views by id and then checks either what a
 * screen shows or the fields of requests recorded by ClubRun.server(). ModuleSteps supplies the
 * logged-in employee screen, module opening and request lookups, while the private schedule, row
 * and text helpers read the schedule grid straight from its adapter. Tests that swap a server
 * answer with override put the default back by passing null in a finally block, so later tests see
 * the usual data. Each test must tap screens in order, because every screen is reached only from
 * the one before it.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubAccessInitFormActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationElementActivity_;
import clubs.zerotwo.com.payarboleda.activities.qr.ClubQRActivity;
import clubs.zerotwo.com.payarboleda.employees.activities.ClubSimpleMemberFilterActivity_;
import clubs.zerotwo.com.payarboleda.employees.activities.access.ClubDocumentAccessGuestActivity_;
import clubs.zerotwo.com.payarboleda.employees.activities.access.ClubGroupGuestActivity_;
import clubs.zerotwo.com.payarboleda.employees.activities.schedule.ClubScheduleAssistanParticipantsActivity_;
import clubs.zerotwo.com.payarboleda.employees.fragments.ClubDocumentAccessFragment;
import clubs.zerotwo.com.payarboleda.employees.fragments.ClubScheduleFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubReservationsFragment;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Employee tools: schedule (29), attendance, booking for a member, access control (37). */
@RunWith(RobolectricTestRunner.class)
public class EmployeeToolsTest {
    /**
     * JUnit wraps every test method in this rule; what it settles before or after a test is
     * defined in ClubRun.
     */
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    @Test
    public void scheduleShowsTheSlotsOfTheFirstElement() throws Exception {
        // The grid mixes element headers and slots: positions 0 and 3 hold element names in
        // title1, while positions 1 and 2 are slots of the first element, the booked one with the
        // member's name in title3 and the free one with an availability label, giving the count of
        // 4.
        ListView slots = schedule(ModuleSteps.employee());
        assertEquals(4, slots.getAdapter().getCount());
        assertEquals("Cancha de tenis 1", text(slots, 0, R.id.title1));
        assertEquals("07:00", text(slots, 1, R.id.title1));
        assertEquals("Carlos Restrepo", text(slots, 1, R.id.title3));
        assertEquals("Disponible", text(slots, 2, R.id.title3));
        assertEquals("Cancha de tenis 2", text(slots, 3, R.id.title1));
    }

    @Test
    public void onlySlotsThatAllowItOfferTheParticipants() throws Exception {
        ListView slots = schedule(ModuleSteps.employee());
        // The participants button follows the slot's state: visible on the booked slot at position
        // 1, gone on the free slot at position 2.
        assertEquals(View.VISIBLE, row(slots, 1).findViewById(R.id.button1).getVisibility());
        assertEquals(View.GONE, row(slots, 2).findViewById(R.id.button1).getVisibility());
    }

    @Test
    public void aChosenDateKeepsItsLabelAndOpensAnElementItHas() throws Exception {
        ClubScheduleFragment schedule = ModuleSteps.open(ModuleSteps.employee(), ClubMainNavigationActivity.MODULE_SCHEDULE, ClubScheduleFragment.class);
        ListView slots = ModuleSteps.rows(schedule.getView().findViewById(R.id.listView));
        // Tapping the second element's header at position 3 switches the grid to that element; the
        // wait holds until its name has moved up to position 1.
        slots.performItemClick(null, 3, 3);
        ClubRun.waitFor(() -> "Cancha de tenis 2".equals(text(slots, 1, R.id.title1)));
        // The swapped answer has one element with a single 09:00 slot, so the grid shows that time
        // only after the date pick triggers a new schedule request; the finally block restores the
        // default answer even if an assertion fails.
        ClubRun.server().override("schedule", "{\"status\": true, \"message\": \"\", \"data\": [{\"name\": \"Cancha de tenis 1\", \"IDServicio\": \"12\","
                + " \"Disponibilidad\": [[{\"Hora\": \"09:00\", \"Disponible\": \"S\", \"MostrarBotonCumplida\": \"N\"}]]}]}");
        try {
            schedule.getView().findViewById(R.id.setEntryDate).performClick();
            ClubRun.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
            android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // DatePickerDialog months are zero-based, so month 11 is December and the label below
            // shows it as month 12.
            picker.updateDate(2026, 11, 24);
            picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ClubRun.waitFor(() -> "09:00".equals(text(slots, 1, R.id.title1)));
            // Opening an element after the date change must not bring back the default date: the
            // label is read after this tap and still names the picked day.
            slots.performItemClick(null, 0, 0);
            ClubRun.waitFor(() -> true);
            assertEquals("Agenda del 2026-12-24", ((TextView) schedule.getView().findViewById(R.id.tDate)).getText().toString());
        } finally {
            ClubRun.server().override("schedule", null);
        }
    }

    @Test
    public void attendanceOfABookingsParticipants() throws Exception {
        Activity main = ModuleSteps.employee();
        ListView slots = schedule(main);
        // The participants button on the booked slot opens the attendance screen for that booking.
        row(slots, 1).findViewById(R.id.button1).performClick();
        Activity attendance = ClubRun.next(main);
        assertTrue(attendance instanceof ClubScheduleAssistanParticipantsActivity_);
        ViewGroup guests = attendance.findViewById(R.id.parentGuest);
        // The guest rows are filled after a load, so the test waits until both children of
        // parentGuest exist before reading the second one.
        ClubRun.waitFor(() -> guests.getChildCount() == 2);
        assertEquals("Jorge Pardo", ((TextView) guests.getChildAt(1).findViewById(R.id.title3)).getText().toString());
        guests.getChildAt(1).findViewById(R.id.checkbox).performClick();
        ((EditText) attendance.findViewById(R.id.setComment)).setText("Llegó tarde un invitado");
        // This count is passed to ModuleSteps.sent so the lookup is tied to set_res_participants
        // requests made from here on, not ones left by earlier steps.
        int before = ModuleSteps.count("set_res_participants");
        attendance.findViewById(R.id.sendbutton).performClick();
        assertEquals("La asistencia quedó registrada", ClubRun.dialogMessage());
        Map<String, String> sent = ModuleSteps.sent("set_res_participants", before);
        assertEquals("880", sent.get("IDReservaGeneral"));
        assertEquals("S", sent.get("ReservaCumplidaSocio"));
        // Invitados is compared as an exact string, so the guests must be serialised in the listed
        // order with exactly these keys; after the single checkbox tap one guest is sent as S and
        // the other as N.
        assertEquals("[{\"IDReservaGeneralInvitado\":\"91\",\"ReservaCumplidaInvitado\":\"S\"},"
                + "{\"IDReservaGeneralInvitado\":\"92\",\"ReservaCumplidaInvitado\":\"N\"}]", sent.get("Invitados"));
    }

    @Test
    public void bookOnBehalfOfAMemberFromTheSchedule() throws Exception {
        Activity main = ModuleSteps.employee();
        ListView slots = schedule(main);
        // Tapping the text of the free slot at position 2 replaces the container with the
        // reservations fragment, which then starts member selection.
        row(slots, 2).findViewById(R.id.parentText).performClick();
        ClubRun.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubReservationsFragment);
        Activity members = ClubRun.next(main);
        assertTrue(members instanceof ClubSimpleMemberFilterActivity_);
        ((EditText) members.findViewById(R.id.filterText)).setText("Restrepo");
        members.findViewById(R.id.filterButton).performClick();
        ModuleSteps.rows(members.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // returnResult hands the picked member back to the main activity, and that result is what
        // starts the reservation element screen asserted next.
        ModuleSteps.returnResult(main, members);
        assertTrue(ClubRun.next(main) instanceof ClubReservationElementActivity_);
        // The booking built on the way is kept in the application context: its id is the slot's
        // service id, 12 in the schedule data, and its member id is the one picked from the
        // filter.
        ClubReservation booking = ((ClubApplication) main.getApplication()).getContext().getCurrentReservation().getService();
        assertEquals("12", booking.id);
        assertEquals("1001", booking.memberReservation.idMember);
    }

    @Test
    public void verifyAVisitorsQrAndRecordTheExit() throws Exception {
        Activity main = ModuleSteps.employee();
        ClubDocumentAccessFragment access = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_ACCESS_CONTROL, ClubDocumentAccessFragment.class);
        // takePhoto starts the QR scanner rather than reading a typed document.
        access.getView().findViewById(R.id.takePhoto).performClick();
        Activity scanner = ClubRun.next(main);
        assertTrue(scanner instanceof ClubQRActivity);
        int verified = ModuleSteps.count("verify_document_guest");
        // The scanned text goes back to the main activity as the scanner's result, and the
        // Documento asserted below shows it is sent unchanged in verify_document_guest before the
        // visitor screen opens.
        ModuleSteps.scan(scanner, "79555123");
        ModuleSteps.returnResult(main, scanner);
        Activity visitor = ClubRun.next(main);
        assertTrue(visitor instanceof ClubDocumentAccessGuestActivity_);
        assertEquals("79555123", ModuleSteps.sent("verify_document_guest", verified).get("Documento"));
        ViewGroup rows = visitor.findViewById(R.id.parentAuths);
        ClubRun.waitFor(() -> rows.getChildCount() == 1);
        // The title only starts with the visitor's name, as more text follows it in the same view.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.title1)).getText().toString().startsWith("Jorge Pardo"));

        int before = ModuleSteps.count("set_exit_guest");
        // The exit button of the visitor row sends set_exit_guest with the invitation id and a
        // user id, and the confirmation dialog is read before the request is looked up.
        rows.getChildAt(0).findViewById(R.id.exit).performClick();
        assertEquals("Salida registrada", ClubRun.dialogMessage());
        Map<String, String> sent = ModuleSteps.sent("set_exit_guest", before);
        assertEquals("5501", sent.get("IDInvitacion"));
        assertEquals("501", sent.get("IDUsuario"));
    }

    @Test
    public void aPdf417CodeTooShortForADocumentOpensNoVisitor() throws Exception {
        Activity main = ModuleSteps.employee();
        ClubDocumentAccessFragment access = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_ACCESS_CONTROL, ClubDocumentAccessFragment.class);
        access.getView().findViewById(R.id.takePhoto).performClick();
        Activity scanner = ClubRun.next(main);
        // The PDF417 result is delivered by hand through receiveResult with its format and display
        // value; this 16-character value yields no visitor, so getNextStartedActivity stays null.
        Intent data = new Intent().putExtra("VALUES_FORMAT", Barcode.PDF417).putExtra("VALUES_PARAM_DISPLAY_VALUE", "0123456789ABCDEF");
        shadowOf(main).receiveResult(scanner.getIntent(), Activity.RESULT_OK, data);
        ClubRun.waitFor(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void schoolPickUpOfAStudentWithoutHistory() throws Exception {
        Activity main = ModuleSteps.employee();
        ClubDocumentAccessFragment access = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_ACCESS_CONTROL, ClubDocumentAccessFragment.class);
        // The override answers with one pickup authorisation holding one authorised adult and one
        // authorised student with no history fields, which the two awaited rows show.
        ClubRun.server().override("verify_document_guest", "{\"status\": true, \"message\": \"\", \"data\": {\"AutorizacionRecogida\": {"
                + "\"IDSocioAutorizacionSalida\": \"901\", \"NombreAutorizado\": \"Rosa Pérez\", \"DocumentoAutorizado\": \"52123456\", "
                + "\"AlumnosAutorizados\": [{\"IDSocioAutorizacionSalida\": \"1003\", \"NombreAlumno\": \"Tomás Restrepo\"}]}}}");
        try {
            ((EditText) access.getView().findViewById(R.id.documentUser)).setText("52123456");
            access.getView().findViewById(R.id.sendButton).performClick();
            ViewGroup rows = ClubRun.next(main).findViewById(R.id.parentAuths);
            ClubRun.waitFor(() -> rows.getChildCount() == 2);
            // The student row at position 1 keeps its story view gone, since its entry carries no
            // history.
            assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.story).getVisibility());
        } finally {
            ClubRun.server().override("verify_document_guest", null);
        }
    }

    @Test
    public void registerAContractorForAMember() throws Exception {
        Activity main = ModuleSteps.employee();
        ClubDocumentAccessFragment access = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_ACCESS_CONTROL, ClubDocumentAccessFragment.class);
        // guestButton starts the member filter; the chosen member is returned to the main
        // activity, which then opens the options screen.
        access.getView().findViewById(R.id.guestButton).performClick();
        Activity filter = ClubRun.next(main);
        ((EditText) filter.findViewById(R.id.filterText)).setText("Restrepo");
        filter.findViewById(R.id.filterButton).performClick();
        ModuleSteps.rows(filter.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        ModuleSteps.returnResult(main, filter);
        Activity options = ClubRun.next(main);
        assertTrue(options instanceof ClubGroupGuestActivity_);
        ViewGroup menu = options.findViewById(R.id.menuView);
        ClubRun.waitFor(() -> menu.getChildCount() == 2);
        // The second of the two menu entries opens the access form used for the contractor.
        menu.getChildAt(1).performClick();
        Activity form = ClubRun.next(options);
        assertTrue(form instanceof ClubAccessInitFormActivity_);

        ((EditText) form.findViewById(R.id.setEntryDate)).setText("2024-05-10");
        ((EditText) form.findViewById(R.id.setExitDate)).setText("2024-05-12");
        // Each picker click must be followed by ModuleSteps.choose, which answers the picker that
        // click started; position 0 here gives TipoDocumento 1 in the request.
        form.findViewById(R.id.setDocumentType).performClick();
        ModuleSteps.choose(form, 0);
        form.findViewById(R.id.setGuestType).performClick();
        ModuleSteps.choose(form, 0);
        ((EditText) form.findViewById(R.id.name)).setText("Pedro");
        ((EditText) form.findViewById(R.id.lastName)).setText("Suárez");
        ((EditText) form.findViewById(R.id.numDocument)).setText("80123456");
        ((CheckBox) form.findViewById(R.id.checkSocialSecurity)).setChecked(true);
        int before = ModuleSteps.count("set_contractor_accesss");
        form.findViewById(R.id.sendGuestButton).performClick();
        assertEquals("El contratista quedó autorizado", ClubRun.dialogMessage());
        Map<String, String> sent = ModuleSteps.sent("set_contractor_accesss", before);
        // IDSocio is the member picked in the filter, and 501 is the same user id the exit request
        // in the visitor test sends.
        assertEquals("1001", sent.get("IDSocio"));
        assertEquals("501", sent.get("IDUsuarioWeb"));
        assertEquals("Contratista", sent.get("TipoAutorizacion"));
        assertEquals("1", sent.get("TipoDocumento"));
    }

    @Test
    public void scheduleOpensOneElementAtATimeAndFreeSlotsHaveNoBooking() throws Exception {
        ListView slots = schedule(ModuleSteps.employee());
        slots.performItemClick(null, 3, 3);
        // Only one element is open at a time: after the switch the grid holds three rows, the
        // second element's name at position 1 and its only slot at position 2.
        ClubRun.waitFor(() -> slots.getAdapter().getCount() == 3 && "Cancha de tenis 2".equals(text(slots, 1, R.id.title1)));
        assertEquals("07:00", text(slots, 2, R.id.title1));

        // The button on this slot, which has no booking, answers with a dialog instead of opening
        // the attendance screen.
        row(slots, 2).findViewById(R.id.button1).performClick();
        assertEquals("No hay reserva en este horario", ClubRun.dialogMessage());
    }

    /** Opens the schedule module and waits for its slot grid. */
    private static ListView schedule(Activity main) {
        ClubScheduleFragment schedule = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_SCHEDULE, ClubScheduleFragment.class);
        return ModuleSteps.rows(schedule.getView().findViewById(R.id.listView));
    }

    private static View row(ListView list, int position) {
        // With a null convertView the adapter must build and bind a new view for the position, so
        // rows can be read even when the ListView has not laid out its children.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        // The view at id is cast to TextView, so an id naming another view type throws
        // ClassCastException.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
