/*
 * Covers the reception mail module from both sides: the member's grouped list and detail, and the
 * employee's receive and hand-over forms with their validation and the fields posted to the
 * backend. The tests step through screens with ClubRun.next, pick rows in picker screens with
 * ModuleSteps, and pass each picker's result back by hand. They read each request posted to
 * set_mail or set_mail_user against a count taken just before sending. receiveForm,
 * pickDateAndHour and chooseMember are the steps that the form tests share.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.mail.ClubDetailActivity_;
import clubs.zerotwo.com.payarboleda.activities.mail.ClubMailDeliveryFormActivity_;
import clubs.zerotwo.com.payarboleda.activities.mail.ClubMailReceiveFormActivity_;
import clubs.zerotwo.com.payarboleda.employees.fragments.ClubMailEmployeeFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubMailExpandableFragment;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Mail at reception (module 59): the member's list, the employee's intake and hand-over. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {
    /**
     * Applied to every test in the class; its setup and teardown live in ClubRun.
     */
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    @Test
    public void memberSeesMailForDeliveryAndOpensItsDetail() throws Exception {
        // Comes back past the poll invitation, so the next activity started from main is the mail
        // detail.
        Activity main = ModuleSteps.member();
        ClubMailExpandableFragment mail = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_MAILING, ClubMailExpandableFragment.class);
        ExpandableListView list = mail.getView().findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Group 0 holds the mail still to be handed over; the test backend puts two items there.
        assertEquals("Por entregar", ((ClubListable) groups.getGroup(0)).getText1());
        assertEquals(2, groups.getChildrenCount(0));
        assertEquals("Caja Amazon", ((ClubListable) groups.getChild(1, 0)).getText1());

        // Builds the child row with its adapter and clicks its text, the same path a tap on the
        // row takes.
        groups.getChildView(0, 0, false, null, list).findViewById(R.id.parentText).performClick();
        Activity detail = ClubRun.next(main);
        assertTrue(detail instanceof ClubDetailActivity_);
        // The detail screen shows the text of the item that was tapped.
        assertTrue(((TextView) detail.findViewById(R.id.textView)).getText().toString().startsWith("Paquete Servientrega"));
    }

    @Test
    public void memberSeesMailWhenTheMailSettingsFailToLoad() throws Exception {
        try {
            // A failed settings response must not block the list: the items still load and the
            // server's message ends the error dialog.
            ClubRun.server().override("get_mail_config", "{\"status\": false, \"message\": \"Sin configuración de correspondencia\", \"data\": null}");
            Activity main = ModuleSteps.member();
            ClubMailExpandableFragment mail = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_MAILING, ClubMailExpandableFragment.class);
            ExpandableListView list = mail.getView().findViewById(R.id.listView);
            ClubRun.waitFor(() -> list.getExpandableListAdapter() != null);
            assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
            assertTrue(ClubRun.dialogMessage().endsWith("Sin configuración de correspondencia"));
        } finally {
            // Clearing the override in finally restores the normal response for later tests, even
            // when an assertion fails.
            ClubRun.server().override("get_mail_config", null);
        }
    }

    @Test
    public void employeeLogsIncomingMailForAMember() throws Exception {
        Activity form = receiveForm();
        pickDateAndHour(form);
        form.findViewById(R.id.setMailType).performClick();
        // Picks row 1 in the mail-type picker; with the test data that row has id "2", which is
        // checked in the request below.
        ModuleSteps.choose(form, 1);
        ((EditText) form.findViewById(R.id.name)).setText("Carlos Restrepo");
        chooseMember(form, "Restrepo", 0);
        // Picking a member fills the house number field from that member.
        assertEquals("Casa 12", ((TextView) form.findViewById(R.id.number)).getText().toString());

        int before = ModuleSteps.count("set_mail");
        form.findViewById(R.id.send).performClick();
        // Confirms the send, then the success message is checked before the posted fields are
        // read.
        ClubRun.pressOk();
        assertEquals("La correspondencia quedó registrada", ClubRun.dialogMessage());
        Map<String, String> sent = ModuleSteps.sent("set_mail", before);
        assertEquals("1001", sent.get("IDSocio"));
        // The field name is spelled with three r's, as the app sends it.
        assertEquals("2", sent.get("IDTipoCorrrespondencia"));
        assertEquals("N", sent.get("EntregarATodos"));
        // The hour comes from pickDateAndHour's 8:15 and is sent with seconds: "08:15:00".
        assertEquals("08:15:00", sent.get("HoraRecepcion"));
    }

    @Test
    public void employeeHandsMailOverForAHouse() throws Exception {
        Activity main = ModuleSteps.employee();
        ClubMailEmployeeFragment mail = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_MAILING, ClubMailEmployeeFragment.class);
        mail.getView().findViewById(R.id.deliveryAction).performClick();
        // Each screen in the hand-over flow opens the next one, so ClubRun.next is chained from
        // the screen that was last shown.
        Activity number = ClubRun.next(main);
        ((EditText) number.findViewById(R.id.number)).setText("Casa 12");
        number.findViewById(R.id.send).performClick();
        Activity house = ClubRun.next(number);
        ListView list = ModuleSteps.rows(house.findViewById(R.id.listView));
        // Row 1 of the house's pending mail is the item with id "71" that is checked in the
        // request below.
        list.getAdapter().getView(1, null, list).findViewById(R.id.parentText).performClick();
        Activity delivery = ClubRun.next(house);
        assertTrue(delivery instanceof ClubMailDeliveryFormActivity_);

        pickDateAndHour(delivery);
        chooseMember(delivery, "Méndez", 1);
        int before = ModuleSteps.count("set_mail_user");
        delivery.findViewById(R.id.send).performClick();
        ClubRun.pressOk();
        assertEquals("La entrega quedó registrada", ClubRun.dialogMessage());
        Map<String, String> sent = ModuleSteps.sent("set_mail_user", before);
        assertEquals("71", sent.get("IDCorrespondencia"));
        assertEquals("1001", sent.get("IDSocio"));
        // "EntregadoA" carries the name of the member picked from the search, row 1 for "Méndez".
        assertEquals("Laura Méndez", sent.get("EntregadoA"));
    }

    @Test
    public void receiveFormAsksForEachFieldInTurnUnlessMailIsForEveryone() throws Exception {
        Activity form = receiveForm();
        // With nothing filled in, the first error lands on the entry date, so the fields are
        // checked in order and one at a time.
        form.findViewById(R.id.send).performClick();
        assertNotNull(((TextView) form.findViewById(R.id.setEntryDate)).getError());

        pickDateAndHour(form);
        form.findViewById(R.id.setMailType).performClick();
        ModuleSteps.choose(form, 0);
        form.findViewById(R.id.send).performClick();
        // With the date, hour and type set, the next missing field is the recipient's name.
        assertNotNull(((TextView) form.findViewById(R.id.name)).getError());

        int before = ModuleSteps.count("set_mail");
        // Ticking "deliver to everyone" lifts the name and member checks, so the same incomplete
        // form now sends.
        form.findViewById(R.id.checkReceiveAll).performClick();
        form.findViewById(R.id.send).performClick();
        ClubRun.pressOk();
        Map<String, String> sent = ModuleSteps.sent("set_mail", before);
        assertEquals("S", sent.get("EntregarATodos"));
        // No member is sent when the mail is for everyone.
        assertNull(sent.get("IDSocio"));
    }

    @Test
    public void receiveFormShowsTheMemberFieldsAgainAfterMailForEveryone() throws Exception {
        Activity form = receiveForm();
        pickDateAndHour(form);
        form.findViewById(R.id.setMailType).performClick();
        ModuleSteps.choose(form, 0);
        form.findViewById(R.id.checkReceiveAll).performClick();
        // The member fields are hidden while "deliver to everyone" is ticked.
        assertEquals(View.GONE, form.findViewById(R.id.dataMail).getVisibility());
        form.findViewById(R.id.send).performClick();
        ClubRun.pressOk();
        assertEquals("La correspondencia quedó registrada", ClubRun.dialogMessage());
        // After a send succeeds the form clears the tick and shows the member fields again, ready
        // for the next item.
        assertFalse(((CheckBox) form.findViewById(R.id.checkReceiveAll)).isChecked());
        assertEquals(View.VISIBLE, form.findViewById(R.id.dataMail).getVisibility());
    }

    @Test
    public void deliveryFormNeedsWhoCollectsTheMail() throws Exception {
        Activity main = ModuleSteps.employee();
        ClubMailEmployeeFragment mail = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_MAILING, ClubMailEmployeeFragment.class);
        EditText search = mail.getView().findViewById(R.id.searchText);
        mail.getView().findViewById(R.id.filterButton).performClick();
        // Filtering with an empty search sets an error on the field instead of opening a screen.
        assertNotNull(search.getError());

        search.setText("Casa 12");
        mail.getView().findViewById(R.id.filterButton).performClick();
        Activity house = ClubRun.next(main);
        ListView list = ModuleSteps.rows(house.findViewById(R.id.listView));
        // Opens the fifth pending item of the house, position 4.
        list.getAdapter().getView(4, null, list).findViewById(R.id.parentText).performClick();
        Activity delivery = ClubRun.next(house);
        pickDateAndHour(delivery);
        int before = ModuleSteps.count("set_mail_user");
        delivery.findViewById(R.id.send).performClick();
        // The condition holds at once; it gives the helper's wait one pass before the checks, the
        // same way returnResult does.
        ClubRun.waitFor(() -> true);
        // No member was chosen to collect the mail, so the name field gets the error and nothing
        // is posted.
        assertNotNull(((TextView) delivery.findViewById(R.id.name)).getError());
        assertEquals(before, ModuleSteps.count("set_mail_user"));
    }

    /** The employee's receive form, opened from module 59 once the mail settings are loaded. */
    private static Activity receiveForm() throws Exception {
        Activity main = ModuleSteps.employee();
        ClubMailEmployeeFragment mail = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_MAILING, ClubMailEmployeeFragment.class);
        // Reads the fragment's private mailConfig field by reflection; renaming that field breaks
        // this wait.
        ClubRun.waitFor(() -> ReflectionHelpers.getField(mail, "mailConfig") != null);
        mail.getView().findViewById(R.id.receiveAction).performClick();
        Activity form = ClubRun.next(main);
        assertTrue(form instanceof ClubMailReceiveFormActivity_);
        return form;
    }

    private static void pickDateAndHour(Activity form) {
        // OK accepts the date the date picker opens with.
        form.findViewById(R.id.setEntryDate).performClick();
        ClubRun.pressOk();
        form.findViewById(R.id.setHour).performClick();
        // Called only to wait for the time dialog to show; the message is ignored.
        ClubRun.dialogMessage();
        ((TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateTime(8, 15);
        ClubRun.pressOk();
    }

    /** Searches members in the screen that the form's "deliver to" opens, and picks the row. */
    private static void chooseMember(Activity form, String filterText, int row) {
        // Opens the member search screen for a result.
        form.findViewById(R.id.deliveryTo).performClick();
        Activity filter = ClubRun.next(form);
        ((EditText) filter.findViewById(R.id.filterText)).setText(filterText);
        filter.findViewById(R.id.filterButton).performClick();
        ModuleSteps.rows(filter.findViewById(R.id.listView)).performItemClick(null, row, row);
        // Hands the picked member back to the form, because Robolectric does not deliver the
        // result by itself.
        ModuleSteps.returnResult(form, filter);
    }
}
