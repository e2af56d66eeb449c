/*
 * Robolectric tests for a member's guest invitations, guest access authorisations and contractor
 * authorisations. Each test logs in through ClubRun, opens a module as the home screen does and
 * drives its screens tap by tap. Results are checked through the dialog messages the screens show
 * and through the parameters of the last request ClubRun.server() recorded for an action, with
 * counts taken before a send proving that refused sends made no request. The helpers at the end
 * are shared by all tests: module and accessForm reach the screens, pickDates, pickDate and choose
 * answer date dialogs and list pickers, and row binds adapter rows without layout. Date pickers
 * take zero-based months, so month 11 arrives in sent fields as month 12.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubAccessDetailGuestActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubAccessEditFormActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubAccessGroupComposerActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubAccessInitFormActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubAccessMyRegistersActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubAccessPreviousGuestActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubContractorEditFormActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubContractorPreviousActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubContractorsMyRegistersActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubPreviousGuestActivity_;
import clubs.zerotwo.com.payarboleda.activities.guests.ClubHistoryGuestActivity_;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessParameters;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoServer;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs of guests (module 1), guest access authorisations (25) and contractors (26). */
@RunWith(RobolectricTestRunner.class)
public class GuestsAndAccessTest {
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    // ---- jobs ----

    @Test
    public void inviteGuest() throws Exception {
        Activity main = module(ClubMainNavigationActivity.MODULE_GUESTS);
        ListView list = main.findViewById(R.id.listView);
        // The guest list is filled after a load: position 0 is the invitation form itself and the
        // other four rows are existing invitations.
        ClubRun.waitFor(() -> list.getCount() == 5);
        assertEquals("Laura Gómez", ((TextView) row(list, 4).findViewById(R.id.title1)).getText().toString());
        View form = row(list, 0);
        fillGuestForm(form, "Sofía Méndez", "1032456789");
        // button2 on the form row sends the invitation; the request is then read back from the
        // server's record of set_guest_member.
        form.findViewById(R.id.button2).performClick();
        assertEquals("Invitación registrada con éxito", message("Invitación"));
        Map<String, String> sent = last("set_guest_member");
        assertEquals("Sofía Méndez", sent.get("Nombre"));
        assertEquals("2026-12-24", sent.get("FechaIngreso"));
        assertEquals("1001", sent.get("IDSocio"));
    }

    @Test
    public void cancelGuestInvitation() throws Exception {
        ListView list = module(ClubMainNavigationActivity.MODULE_GUESTS).findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getCount() == 5);
        // Cancel asks for confirmation first; only after pressOk is cancel_guest_invitation sent
        // with the invitation id of position 2.
        row(list, 2).findViewById(R.id.button1).performClick();
        ClubRun.pressOk();
        assertEquals("La invitación fue cancelada", message("cancelada"));
        assertEquals("702", last("cancel_guest_invitation").get("IDInvitacion"));
    }

    @Test
    public void previousGuestsReinviteRemoveAndHistory() throws Exception {
        Activity main = module(ClubMainNavigationActivity.MODULE_GUESTS);
        ListView guests = main.findViewById(R.id.listView);
        ClubRun.waitFor(() -> guests.getCount() == 5);
        // On the form row, button1 opens the previous guests screen rather than sending.
        row(guests, 0).findViewById(R.id.button1).performClick();
        Activity previous = ClubRun.next(main);
        assertTrue(previous instanceof ClubPreviousGuestActivity_);
        ListView list = previous.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getCount() == 2);
        // The date set here is the one re-invitations from this screen use, as FechaIngreso below
        // shows.
        previous.findViewById(R.id.setDate).performClick();
        pickDate(2026, 11, 31);
        // Re-inviting a previous guest asks for confirmation, then sends set_guest_member with
        // that guest's name.
        row(list, 1).findViewById(R.id.checkMemberEvent).performClick();
        ClubRun.pressOk();
        message("Invitación");
        assertEquals("Camilo Pérez", last("set_guest_member").get("Nombre"));
        assertEquals("2026-12-31", last("set_guest_member").get("FechaIngreso"));
        // Each result dialog is answered with pressOk before the next tap, so the following
        // message() wait looks at a new dialog.
        ClubRun.pressOk();

        row(list, 1).findViewById(R.id.removeGuestEvent).performClick();
        ClubRun.pressOk();
        message("eliminado");
        assertEquals("803", last("remove_guest_member").get("IDSocioInvitado"));
        ClubRun.pressOk();

        // On a previous-guest row button1 opens that guest's history, requested with the guest id
        // of the row.
        row(list, 0).findViewById(R.id.button1).performClick();
        Activity history = ClubRun.next(previous);
        assertTrue(history instanceof ClubHistoryGuestActivity_);
        assertEquals("801", last("get_guest_v1_history").get("IDSocioInvitado"));
        ListView moves = history.findViewById(R.id.listView);
        assertEquals("Ingreso", ((TextView) row(moves, 0).findViewById(R.id.title1)).getText().toString());
    }

    @Test
    public void authoriseIndividualGuestAccess() throws Exception {
        Activity form = accessForm(1);
        fillAccessForm(form);
        form.findViewById(R.id.sendGuestButton).performClick();
        // Sending first asks whether to add another guest; answering with the positive button
        // makes the form send the authorisation.
        message("agregar otro");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Autorización de ingreso registrada", message("registrada"));
        Map<String, String> sent = last("set_guest_accesss");
        assertEquals("2026-12-24", sent.get("FechaIngreso"));
        assertEquals("S", sent.get("SeguridadSocial"));
        // Only the start of the DatosInvitado JSON string is compared: IDTipoDocumento 2 comes
        // from the second document-type row chosen in fillGuest, and IDInvitacion is empty for a
        // new guest.
        assertTrue(sent.get("DatosInvitado"), sent.get("DatosInvitado").startsWith(
                "[{\"IDTipoDocumento\":\"2\",\"IDInvitacion\":\"\",\"NumeroDocumento\":\"79888777\",\"Nombre\":\"Elena\""));
        ClubRun.pressOk();
        // The second pass fills everything but the guest type, and the refusal on setGuestType
        // shows the earlier choice is not kept for the next guest.
        fillGuest(form);
        form.findViewById(R.id.sendGuestButton).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.setGuestType)).getError());
    }

    @Test
    public void aQuoteInTheGuestsNameStaysInTheName() throws Exception {
        Activity form = accessForm(1);
        fillAccessForm(form);
        ((EditText) form.findViewById(R.id.name)).setText("Elena \"Nena\"");
        form.findViewById(R.id.sendGuestButton).performClick();
        message("agregar otro");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        message("registrada");
        // Parsing DatosInvitado as a JSON array, instead of matching text, shows the quotes in the
        // name were escaped: unescaped quotes would make JSONArray throw, and Nombre comes back
        // unchanged.
        JSONObject guest = new JSONArray(last("set_guest_accesss").get("DatosInvitado")).getJSONObject(0);
        assertEquals("Elena \"Nena\"", guest.getString("Nombre"));
        assertEquals("Vargas", guest.getString("Apellido"));
    }

    @Test
    public void myAccessRegistersPreExitCancelAndEdit() throws Exception {
        Activity form = accessForm(1);
        form.findViewById(R.id.showMyGuest).performClick();
        Activity registers = ClubRun.next(form);
        assertTrue(registers instanceof ClubAccessMyRegistersActivity_);
        ListView list = registers.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getCount() == 2);
        assertEquals("Marta Díaz", ((TextView) row(list, 1).findViewById(R.id.title1)).getText().toString());
        // On a register row button2 sends the pre-exit at once, while button1 below asks for
        // confirmation before cancelling.
        row(list, 1).findViewById(R.id.button2).performClick();
        message("Presalida");
        assertEquals("901", last("set_pre_exit").get("IDInvitacion"));
        ClubRun.pressOk();
        row(list, 1).findViewById(R.id.button1).performClick();
        ClubRun.pressOk();
        message("cancelada");
        assertEquals("901", last("cancel_guest_accesss").get("IDInvitacion"));
        ClubRun.pressOk();

        row(list, 1).findViewById(R.id.parentText).performClick();
        Activity detail = ClubRun.next(registers);
        assertTrue(detail instanceof ClubAccessDetailGuestActivity_);
        ListView group = detail.findViewById(R.id.listView);
        // The group list is read without any wait, so its two guests must be present as soon as
        // the detail screen starts.
        assertEquals(2, group.getCount());
        group.performItemClick(row(group, 1), 1, 1);
        // Robolectric does not run a startActivityForResult round trip on its own, so the edit
        // form is started from the recorded intent and its result code and intent are passed back
        // to the detail screen through receiveResult.
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        Activity editForm = ClubRun.start(edit.intent);
        assertTrue(editForm instanceof ClubAccessEditFormActivity_);
        ((EditText) editForm.findViewById(R.id.name)).setText("Tomás Andrés");
        editForm.findViewById(R.id.sendGuestButton).performClick();
        shadowOf(detail).receiveResult(edit.intent, shadowOf(editForm).getResultCode(), shadowOf(editForm).getResultIntent());
        // Idling the main looper lets the detail screen apply the edited guest before bSend sends
        // the group as update_guest_accesss.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.bSend).performClick();
        message("actualizada");
        Map<String, String> sent = last("update_guest_accesss");
        assertEquals("901", sent.get("IDInvitacion"));
        assertTrue(sent.get("DatosInvitado").contains("\"Nombre\":\"Tomás Andrés\""));
    }

    @Test
    public void editingAGuestWhoseDocumentTypeListIsEmpty() throws Exception {
        Activity form = accessForm(1);
        form.findViewById(R.id.showMyGuest).performClick();
        // The swapped answer gives the register an empty TipoDocumento array.
        ClubRun.server().override("access_guest_member", "{\"status\": true, \"message\": \"\", \"data\": [{\"IDInvitacion\": \"901\", \"Nombre\": \"Marta\", "
                + "\"Apellido\": \"Díaz\", \"NumeroDocumento\": \"41234567\", \"TipoInvitado\": \"Familiar\", \"FechaIngreso\": \"2026-12-20\", "
                + "\"FechaSalida\": \"2026-12-21\", \"CabezaInvitacion\": \"S\", \"HabilitaPresalida\": \"S\", \"TipoDocumento\": []}]}");
        Activity registers = ClubRun.next(form);
        ListView list = registers.findViewById(R.id.listView);
        // The swap is needed only for the registers request, so the default answer comes back as
        // soon as the list has loaded, even if the wait fails.
        try {
            ClubRun.waitFor(() -> list.getCount() == 2);
        } finally {
            ClubRun.server().override("access_guest_member", null);
        }
        row(list, 1).findViewById(R.id.parentText).performClick();
        Activity detail = ClubRun.next(registers);
        ListView group = detail.findViewById(R.id.listView);
        group.performItemClick(row(group, 0), 0, 0);
        Activity editForm = ClubRun.start(shadowOf(detail).getNextStartedActivityForResult().intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Marta", ((EditText) editForm.findViewById(R.id.name)).getText().toString());
        // With no document types the field stays blank while the name still fills from the
        // register.
        assertEquals("", ((EditText) editForm.findViewById(R.id.setDocumentType)).getText().toString());
    }

    @Test
    public void previousAccessGuestsReauthoriseRemoveAndHistory() throws Exception {
        Activity form = accessForm(1);
        form.findViewById(R.id.showMyPreviousGuest).performClick();
        Activity previous = ClubRun.next(form);
        assertTrue(previous instanceof ClubAccessPreviousGuestActivity_);
        ListView list = previous.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getCount() == 3);
        // Removal asks for confirmation and sends the invitation id of position 2.
        row(list, 2).findViewById(R.id.removeGuestEvent).performClick();
        ClubRun.pressOk();
        message("eliminado");
        assertEquals("905", last("access_remove_previous_guest_member").get("IDInvitacion"));
        ClubRun.pressOk();
        row(list, 0).findViewById(R.id.button1).performClick();
        assertTrue(ClubRun.next(previous) instanceof ClubHistoryGuestActivity_);
        assertEquals("901", last("get_guest_v2_history").get("IDInvitacion"));

        // The previous list is awaited again after history was opened from it, before the dates
        // are picked.
        ClubRun.waitFor(() -> list.getCount() == 3);
        pickDates(previous);
        row(list, 2).findViewById(R.id.checkbox).performClick();
        previous.findViewById(R.id.bSend).performClick();
        message("registrada");
        Map<String, String> sent = last("set_guest_accesss");
        // FechaSalida comes from the exit date picked by pickDates, and the guest data from the
        // ticked row.
        assertEquals("2026-12-26", sent.get("FechaSalida"));
        assertTrue(sent.get("DatosInvitado").contains("\"Nombre\":\"Jorge\""));
    }

    @Test
    public void authoriseContractor() throws Exception {
        Activity main = module(ClubMainNavigationActivity.MODULE_AUTH_CONTRACTORS);
        pickDates(main);
        main.findViewById(R.id.setDocumentType).performClick();
        choose(main, 0);
        main.findViewById(R.id.setGuestType).performClick();
        choose(main, 1);
        ((EditText) main.findViewById(R.id.name)).setText("Pedro");
        ((EditText) main.findViewById(R.id.lastName)).setText("Castro");
        ((EditText) main.findViewById(R.id.numDocument)).setText("80111222");
        ((EditText) main.findViewById(R.id.comment)).setText("Pintura del salón");
        ((CheckBox) main.findViewById(R.id.checkSocialSecurity)).setChecked(true);
        int before = count("set_contractor_accesss");
        // The fragment's private mAccessParameters is reached by reflection and given a
        // geoContractor value, which makes sending wait for a ClubGeoCheckActivity_ check.
        ReflectionHelpers.<ClubAccessParameters>getField(main.getFragmentManager().findFragmentById(R.id.container), "mAccessParameters").geoContractor =
                new ClubGeoServer("S", "4.7110", "-74.0721", "500", "Debe estar en el club");
        // The first pass answers the check with PARAM_RESULT false and the second with true;
        // before each answer the request count must still equal before, so the send happens only
        // after the true answer.
        for (boolean inRange : new boolean[] {false, true}) {
            main.findViewById(R.id.sendGuestButton).performClick();
            ShadowActivity.IntentForResult check = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(ClubGeoCheckActivity_.class.getName(), check.intent.getComponent().getClassName());
            assertEquals(before, count("set_contractor_accesss"));
            shadowOf(main).receiveResult(check.intent, Activity.RESULT_OK, new Intent().putExtra("PARAM_RESULT", inRange));
        }
        assertEquals("Contratista autorizado con éxito", message("Contratista"));
        Map<String, String> sent = last("set_contractor_accesss");
        // Obra is the second guest-type row chosen above, and TipoDocumento 1 the first
        // document-type row.
        assertEquals("Obra", sent.get("TipoAutorizacion"));
        assertEquals("1", sent.get("TipoDocumento"));
        assertEquals("Pintura del salón", sent.get("Observaciones"));
        assertEquals("S", sent.get("SeguridadSocial"));
    }

    @Test
    public void contractorRegistersPreExitCancelAndEdit() throws Exception {
        Activity main = module(ClubMainNavigationActivity.MODULE_AUTH_CONTRACTORS);
        main.findViewById(R.id.showMyGuest).performClick();
        Activity registers = ClubRun.next(main);
        assertTrue(registers instanceof ClubContractorsMyRegistersActivity_);
        ListView list = registers.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getCount() == 2);
        // Pre-exit and cancel work as for access registers: button2 at once, button1 after a
        // confirmation, each followed by pressOk on its result.
        row(list, 1).findViewById(R.id.button2).performClick();
        message("Presalida");
        assertEquals("1201", last("set_pre_contract_exit").get("IDInvitacion"));
        ClubRun.pressOk();
        row(list, 1).findViewById(R.id.button1).performClick();
        ClubRun.pressOk();
        message("cancelada");
        assertEquals("1201", last("cancel_contractor_accesss").get("IDAutorizacion"));
        ClubRun.pressOk();

        // Tapping a register's text opens the edit form already filled, including the stored
        // comment.
        row(list, 1).findViewById(R.id.parentText).performClick();
        Activity edit = ClubRun.next(registers);
        assertTrue(edit instanceof ClubContractorEditFormActivity_);
        assertEquals("Arreglo de tubería", ((EditText) edit.findViewById(R.id.comment)).getText().toString());
        ((EditText) edit.findViewById(R.id.car)).setText("XYZ987");
        edit.findViewById(R.id.setGuestType).performClick();
        // Picking the second guest-type row gives Obra in the update, while the document type is
        // not picked here and is still sent as 1.
        choose(edit, 1);
        edit.findViewById(R.id.sendGuestButton).performClick();
        message("actualizada");
        Map<String, String> sent = last("update_contractor_accesss");
        assertEquals("1201", sent.get("IDInvitacion"));
        assertEquals("XYZ987", sent.get("Placa"));
        assertEquals("Obra", sent.get("TipoAutorizacion"));
        assertEquals("1", sent.get("TipoDocumento"));
    }

    @Test
    public void previousContractorsReauthoriseRemoveAndHistory() throws Exception {
        Activity main = module(ClubMainNavigationActivity.MODULE_AUTH_CONTRACTORS);
        main.findViewById(R.id.showMyPreviousGuest).performClick();
        Activity previous = ClubRun.next(main);
        assertTrue(previous instanceof ClubContractorPreviousActivity_);
        ListView list = previous.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getCount() == 2);
        // Removal needs confirmation; the history below opens from row 0.
        row(list, 1).findViewById(R.id.removeGuestEvent).performClick();
        ClubRun.pressOk();
        message("eliminado");
        assertEquals("1202", last("remove_previous_contractor_member").get("IDAutorizacion"));
        ClubRun.pressOk();
        row(list, 0).findViewById(R.id.button1).performClick();
        assertTrue(ClubRun.next(previous) instanceof ClubHistoryGuestActivity_);
        assertEquals("1201", last("get_contractor_history").get("IDAutorizacion"));

        ClubRun.waitFor(() -> list.getCount() == 2);
        pickDates(previous);
        row(list, 1).findViewById(R.id.checkbox).performClick();
        previous.findViewById(R.id.bSend).performClick();
        // The first pressOk confirms the send; the dialog after it asks for the comment that is
        // sent as Observaciones.
        ClubRun.pressOk();
        AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) comment.findViewById(R.id.inputText)).setText("Revisión eléctrica");
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        message("Contratista");
        Map<String, String> sent = last("set_contractor_accesss");
        assertEquals("Luis", sent.get("Nombre"));
        // Nombre and TipoDocumento 2 come from the previous contractor in the ticked row, not from
        // any form.
        assertEquals("2", sent.get("TipoDocumento"));
        assertEquals("Revisión eléctrica", sent.get("Observaciones"));
    }

    // ---- rules ----

    @Test
    public void guestFormNeedsNameDocumentAndDate() throws Exception {
        ListView list = module(ClubMainNavigationActivity.MODULE_GUESTS).findViewById(R.id.listView);
        int sent = count("set_guest_member");
        ClubRun.waitFor(() -> list.getCount() == 5);
        View form = row(list, 0);
        // An empty form is refused at the name field first; once name and document are set, the
        // missing date is flagged on editText3, and no request is made either time.
        form.findViewById(R.id.button2).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.editText1)).getError());
        ((EditText) form.findViewById(R.id.editText1)).setText("Sofía Méndez");
        ((EditText) form.findViewById(R.id.editText2)).setText("1032456789");
        form.findViewById(R.id.button2).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.editText3)).getError());
        assertEquals(sent, count("set_guest_member"));
    }

    @Test
    public void invitationWaitsForTheGeoCheckWhenTheClubAsksForIt() throws Exception {
        Activity main = ClubRun.login(StartAndSessionTest.MEMBER, StartAndSessionTest.PASSWORD);
        ClubRun.next(main);
        ((ClubApplication) main.getApplication()).getContext().writeGeoGeneral(
                new ClubGeoServer("S", "4.7110", "-74.0721", "500", "Debe estar en el club"));
        ((ClubMainNavigationActivity) main).onHomeFragmentItemSelected(1);
        // The general geo requirement written above makes the invitation send wait for a geo
        // check, and idling lets the module's fragment attach before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getCount() == 5);
        View form = row(list, 0);
        fillGuestForm(form, "Sofía Méndez", "1032456789");
        int sent = count("set_guest_member");
        for (boolean inRange : new boolean[] {false, true}) {
            form.findViewById(R.id.button2).performClick();
            ShadowActivity.IntentForResult check = shadowOf(main).getNextStartedActivityForResult();
            // Robolectric records a startActivityForResult in both its started-activity queue and
            // its for-result queue, so the plain queue is popped too and the check's intent is not
            // seen again later.
            shadowOf(main).getNextStartedActivity();
            assertEquals(ClubGeoCheckActivity_.class.getName(), check.intent.getComponent().getClassName());
            assertEquals(sent, count("set_guest_member"));
            // A false PARAM_RESULT must leave the count unchanged, and the second, true answer
            // lets the invitation go out, so exactly one request is added.
            shadowOf(main).receiveResult(check.intent, Activity.RESULT_OK, new Intent().putExtra("PARAM_RESULT", inRange));
        }
        message("Invitación");
        assertEquals(sent + 1, count("set_guest_member"));
    }

    @Test
    public void geoCheckGoesOnOnceTheLocationPermissionIsGranted() throws Exception {
        Activity main = ClubRun.login(StartAndSessionTest.MEMBER, StartAndSessionTest.PASSWORD);
        // The check screen is started directly with a ClubGeoInfo in PARAM_GEO_OBJ, skipping any
        // module.
        Activity check = ClubRun.start(new Intent(main, ClubGeoCheckActivity_.class)
                .putExtra("PARAM_GEO_OBJ", new ClubGeoInfo("4.7110", "-74.0721", "500", "Debe estar en el club", true)));
        shadowOf(Looper.getMainLooper()).idle();
        // Permissions are granted before the result call so the screen can read the location once
        // it goes on.
        shadowOf(check.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(4.7111);
        here.setLongitude(-74.0722);
        here.setTime(System.currentTimeMillis());
        // The last known GPS location is set 0.0001 off each of the first two values given in
        // PARAM_GEO_OBJ.
        shadowOf((LocationManager) check.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Robolectric shows no system permission dialog, so the grant is delivered by calling
        // onRequestPermissionsResult with request code 1 and both permissions granted.
        check.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Estás dentro del área del club", message("dentro del área"));
    }

    @Test
    public void accessFormNeedsBothDatesThenTheGuestThenSocialSecurity() throws Exception {
        Activity form = accessForm(1);
        int sent = count("set_guest_accesss");
        // Each refused send flags only the first missing part: entry date, then exit date, then
        // last name, then the social security box, which is reported in a dialog.
        EditText entry = form.findViewById(R.id.setEntryDate);
        EditText exit = form.findViewById(R.id.setExitDate);
        form.findViewById(R.id.sendGuestButton).performClick();
        assertNotNull(entry.getError());
        entry.performClick();
        pickDate(2026, 11, 24);
        form.findViewById(R.id.sendGuestButton).performClick();
        assertNotNull(exit.getError());
        fillAccessForm(form);
        ((EditText) form.findViewById(R.id.lastName)).setText("");
        form.findViewById(R.id.sendGuestButton).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.lastName)).getError());
        ((EditText) form.findViewById(R.id.lastName)).setText("Vargas");
        ((CheckBox) form.findViewById(R.id.checkSocialSecurity)).setChecked(false);
        form.findViewById(R.id.sendGuestButton).performClick();
        assertEquals("Debe aceptar el campo El contratista tiene seguridad social vigente", message("Debe aceptar"));
        // None of the four refused sends made a request.
        assertEquals(sent, count("set_guest_accesss"));
    }

    @Test
    public void familyGroupHasOneHeadAndMinorsNeedNoDocument() throws Exception {
        Activity form = accessForm(0);
        fillAccessForm(form);
        // checkHeadGroup marks the filled guest as head of the group, so sending opens the group
        // composer instead of sending.
        form.findViewById(R.id.checkHeadGroup).performClick();
        form.findViewById(R.id.sendGuestButton).performClick();
        Activity composer = ClubRun.next(form);
        assertTrue(composer instanceof ClubAccessGroupComposerActivity_);
        LinearLayout guests = composer.findViewById(R.id.parentGuest);
        // The composer starts with the head as its only guest and carries over the exit date from
        // the form.
        assertEquals(1, guests.getChildCount());
        assertEquals("2026-12-26", ((EditText) composer.findViewById(R.id.setExitDate)).getText().toString());

        ((EditText) composer.findViewById(R.id.name)).setText("Pablo");
        ((EditText) composer.findViewById(R.id.lastName)).setText("Vargas");
        ((EditText) composer.findViewById(R.id.email)).setText("pablo@correo.test");
        composer.findViewById(R.id.setGuestType).performClick();
        choose(composer, 1);
        // Adding a guest with no document type is refused; ticking checkChild hides childLayout
        // and lets the same guest be added without one.
        composer.findViewById(R.id.addGuestButton).performClick();
        assertNotNull(((EditText) composer.findViewById(R.id.setDocumentType)).getError());
        composer.findViewById(R.id.checkChild).performClick();
        assertEquals(View.GONE, composer.findViewById(R.id.childLayout).getVisibility());
        composer.findViewById(R.id.addGuestButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, guests.getChildCount());

        composer.findViewById(R.id.confirmGuest).performClick();
        message("registrada");
        String data = last("set_guest_accesss").get("DatosInvitado");
        // The head is sent with MenorEdad N, CabezaInvitacion S and an empty Email, the added
        // minor with MenorEdad S and CabezaInvitacion N; TipoInvitado follows the row chosen in
        // each picker, 0 for the head and 1 for the minor.
        assertTrue(data, data.contains("\"Nombre\":\"Elena\",\"Apellido\":\"Vargas\",\"Email\":\"\",\"TipoInvitado\":\"Familiar\",\"Placa\":\"\",\"MenorEdad\":\"N\",\"CabezaInvitacion\":\"S\""));
        assertTrue(data, data.contains("\"Nombre\":\"Pablo\",\"Apellido\":\"Vargas\",\"Email\":\"pablo@correo.test\",\"TipoInvitado\":\"Amigo\",\"Placa\":\"\",\"MenorEdad\":\"S\",\"CabezaInvitacion\":\"N\""));
    }

    @Test
    public void tickingAPreviousGroupHeadTicksItsMembers() throws Exception {
        Activity form = accessForm(0);
        form.findViewById(R.id.showMyPreviousGuest).performClick();
        Activity previous = ClubRun.next(form);
        ListView list = previous.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getCount() == 3);
        pickDates(previous);
        // Sending with no guest ticked is refused with a dialog.
        previous.findViewById(R.id.bSend).performClick();
        assertEquals("Selecciona al menos un invitado", message("Selecciona"));
        ClubRun.pressOk();
        row(list, 2).findViewById(R.id.checkbox).performClick();
        // Ticking the head at position 0 also ticks its member at position 1 and unticks position
        // 2, so only those two guests are sent.
        row(list, 0).findViewById(R.id.checkbox).performClick();
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.checkbox)).isChecked());
        assertTrue(!((CheckBox) row(list, 2).findViewById(R.id.checkbox)).isChecked());
        previous.findViewById(R.id.bSend).performClick();
        message("registrada");
        String data = last("set_guest_accesss").get("DatosInvitado");
        assertTrue(data, data.contains("\"Nombre\":\"Marta\"") && data.contains("\"Nombre\":\"Tomás\"") && !data.contains("Jorge"));
    }

    @Test
    public void contractorFormNeedsACommentAndPreviousOnesAreSentOneAtATime() throws Exception {
        Activity main = module(ClubMainNavigationActivity.MODULE_AUTH_CONTRACTORS);
        int sent = count("set_contractor_accesss");
        pickDates(main);
        main.findViewById(R.id.setDocumentType).performClick();
        choose(main, 0);
        main.findViewById(R.id.setGuestType).performClick();
        choose(main, 0);
        ((EditText) main.findViewById(R.id.name)).setText("Pedro");
        ((EditText) main.findViewById(R.id.lastName)).setText("Castro");
        ((EditText) main.findViewById(R.id.numDocument)).setText("80111222");
        main.findViewById(R.id.sendGuestButton).performClick();
        assertNotNull(((EditText) main.findViewById(R.id.comment)).getError());

        main.findViewById(R.id.showMyPreviousGuest).performClick();
        Activity previous = ClubRun.next(main);
        ListView list = previous.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getCount() == 2);
        pickDates(previous);
        row(list, 0).findViewById(R.id.checkbox).performClick();
        row(list, 1).findViewById(R.id.checkbox).performClick();
        // Ticking position 1 unticks position 0, so at most one previous contractor is selected.
        assertTrue(!((CheckBox) row(list, 0).findViewById(R.id.checkbox)).isChecked());
        previous.findViewById(R.id.bSend).performClick();
        ClubRun.pressOk();
        AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the comment dialog with an empty comment is refused, and no request is sent.
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("El comentario es obligatorio", message("comentario"));
        assertEquals(sent, count("set_contractor_accesss"));
    }

    // ---- helpers ----

    /** Logs the member in and opens a module as the home grid or drawer does. */
    private static Activity module(int id) throws Exception {
        Activity main = ClubRun.login(StartAndSessionTest.MEMBER, StartAndSessionTest.PASSWORD);
        ClubRun.next(main); // the poll invitation
        // Counting access_parameters before opening lets the wait below see the module's own load.
        int loads = count("access_parameters");
        ((ClubMainNavigationActivity) main).onHomeFragmentItemSelected(id);
        shadowOf(Looper.getMainLooper()).idle();
        // Module 1 skips this check; every other module opened here must make exactly one new
        // access_parameters request, so a double load fails the assert.
        if (id != 1) {
            // the fragment loads its access context once
            ClubRun.waitFor(() -> count("access_parameters") > loads);
            assertEquals(loads + 1, count("access_parameters"));
        }
        return main;
    }

    /** Opens module 25 and taps its entry at the index (0 group, 1 individual). */
    private static Activity accessForm(int entry) throws Exception {
        Activity main = module(ClubMainNavigationActivity.MODULE_AUTH_GUESTS);
        LinearLayout menu = main.findViewById(R.id.menuView);
        ClubRun.waitFor(() -> menu.getChildCount() == 2);
        // The tapped entry must start ClubAccessInitFormActivity_ for both indexes.
        menu.getChildAt(entry).performClick();
        Activity form = ClubRun.next(main);
        assertTrue(form instanceof ClubAccessInitFormActivity_);
        return form;
    }

    private static void fillAccessForm(Activity form) {
        // The picker click comes before choose, which answers the for-result start that click
        // made; position 0 picks the first guest type.
        form.findViewById(R.id.setGuestType).performClick();
        choose(form, 0);
        fillGuest(form);
    }

    /** The access form without the guest type. */
    private static void fillGuest(Activity form) {
        pickDates(form);
        form.findViewById(R.id.setDocumentType).performClick();
        // Position 1 is the second document type, sent as IDTipoDocumento 2.
        choose(form, 1);
        ((EditText) form.findViewById(R.id.name)).setText("Elena");
        ((EditText) form.findViewById(R.id.lastName)).setText("Vargas");
        ((EditText) form.findViewById(R.id.numDocument)).setText("79888777");
        ((CheckBox) form.findViewById(R.id.checkSocialSecurity)).setChecked(true);
    }

    private static void fillGuestForm(View form, String name, String document) {
        ((EditText) form.findViewById(R.id.editText1)).setText(name);
        ((EditText) form.findViewById(R.id.editText2)).setText(document);
        // Clicking editText3 opens the date picker that pickDate answers.
        form.findViewById(R.id.editText3).performClick();
        pickDate(2026, 11, 24);
    }

    /** Entry 2026-12-24 and exit 2026-12-26 through the screen's date pickers. */
    private static void pickDates(Activity screen) {
        screen.findViewById(R.id.setEntryDate).performClick();
        pickDate(2026, 11, 24);
        screen.findViewById(R.id.setExitDate).performClick();
        pickDate(2026, 11, 26);
    }

    /** Sets the date picker that shows and presses its OK button. */
    static void pickDate(int year, int month, int day) {
        // Idling first lets the click's dialog show, so getLatestDialog returns the date picker;
        // any other dialog there makes the cast throw.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK runs the date listener's work before the caller reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the list picker that the screen opened with the row at the position. */
    static void choose(Activity host, int position) {
        // A for-result start must be pending, or request is null and this fails; the picker screen
        // is then started by hand from its intent.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = ClubRun.start(request.intent);
        ListView list = picker.findViewById(R.id.listView);
        list.performItemClick(row(list, position), position, position);
        // The same start is also popped from the plain started-activity queue, then the picker's
        // result code and intent go back to the host through receiveResult.
        shadowOf(host).getNextStartedActivity();
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row that the list's adapter shows at the position, bound as the list binds it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits for a dialog whose message contains the text, and answers its message. */
    static String message(String part) {
        // The wait ends only when the latest alert dialog is showing and its message contains
        // part, so an older dialog with other text is passed over; String.valueOf turns a missing
        // message into the text null.
        ClubRun.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(part);
        });
        // The whole message is returned, not just the matched part.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static int count(String action) {
        // The number of requests the server recorded for the action, used as a before-and-after
        // count.
        return ClubRun.server().requests(action).size();
    }

    static Map<String, String> last(String action) {
        // The parameters of the most recent request for the action, as a name-to-value map.
        return ClubRun.server().last(action);
    }
}
