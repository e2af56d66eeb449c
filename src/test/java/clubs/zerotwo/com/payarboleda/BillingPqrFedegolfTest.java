/*
 * Drives the billing, PQR and Fedegolf screens end to end under Robolectric against a stubbed
 * server, checking both what each screen shows and which parameters it sent. Every test starts
 * through openModule, which logs in and opens a module by its id. Small helpers then wait for
 * lists, pick rows in picker activities, hand the picker results back and read the latest request
 * of an action. Server answers come from stub files. Tests that need a different answer override
 * one action inside try/finally, so the change is undone even when an assertion fails.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubCreatePQRActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubPQRDetailActivity_;
import clubs.zerotwo.com.payarboleda.activities.billing.ClubBillingConfirmActivity_;
import clubs.zerotwo.com.payarboleda.activities.billing.ClubBillingDetailActivity_;
import clubs.zerotwo.com.payarboleda.activities.billing.ClubWebBillingActivity;
import clubs.zerotwo.com.payarboleda.activities.fedegolf.ClubFedeGolfHandicapActivity_;
import clubs.zerotwo.com.payarboleda.activities.fedegolf.ClubFedegolfListHandicapActivity_;
import clubs.zerotwo.com.payarboleda.employees.fragments.ClubPQREmployeeFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubBillingsFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubFedegolfCardFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubHandicapFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubPQRFragment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs of billing (module 27), PQR complaints (15) and Fedegolf handicap (30, 31). */
@RunWith(RobolectricTestRunner.class)
public class BillingPqrFedegolfTest {
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();
    /**
     * The default account. openModule makes the extra next() step only for this address, so the
     * employee address skips that step.
     */
    static final String MEMBER = "socio@club.test";
    static final String PASSWORD = "clave123";

    /** Logs in, consumes the member's poll invitation and opens the module as the drawer/home does. */
    static Fragment openModule(String email, int module) throws Exception {
        // The cast assumes that login lands on the main navigation screen for both the member
        // account and the employee account.
        ClubMainNavigationActivity main = (ClubMainNavigationActivity) ClubRun.login(email, PASSWORD);
        if (MEMBER.equals(email)) {
            ClubRun.next(main);
        }
        main.onHomeFragmentItemSelected(module);
        // The fragment appears in the container asynchronously, so the helper waits for it before
        // returning it.
        ClubRun.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) != null);
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    static ListView listOf(Fragment fragment, int rows) {
        ListView list = fragment.getView().findViewById(R.id.listView);
        // Waits for an exact row count, not just for an adapter, so a list that is still loading
        // or holds old rows does not pass.
        ClubRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Every request of an action so far. Tests compare its size before and after a click to show
     * that nothing was sent.
     */
    static List<Map<String, String>> sent(String action) {
        return ClubRun.server().requests(action);
    }

    /**
     * The most recent request of an action, as a map from parameter name to value.
     */
    static Map<String, String> last(String action) {
        return ClubRun.server().last(action);
    }

    /** Sets the date of the date picker that shows and presses OK. */
    static void pickDate(int year, int month, int day) {
        ClubRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in Android's date picker, so pickDate(2024, 0, 1) leads to
        // 2024-01-01 being sent and pickDate(2024, 3, 30) leads to 2024-04-30.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click queued on the main looper before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity openInvoice() throws Exception {
        Fragment billings = openModule(MEMBER, ClubMainNavigationActivity.MODULE_BILLING);
        assertTrue(billings instanceof ClubBillingsFragment);
        // Opens the second of the five invoices, which the detail request sends as IDFactura 7001.
        shadowOf(listOf(billings, 5)).performItemClick(1);
        Activity detail = ClubRun.next(billings.getActivity());
        assertTrue(detail instanceof ClubBillingDetailActivity_);
        // The body is loaded as HTML data, so the helper waits for loadDataWithBaseURL rather than
        // for a URL load.
        ClubRun.waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.body)).getLastLoadDataWithBaseURL() != null);
        // Precondition for the payment tests: this invoice offers a pay button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.payButton).getVisibility());
        return detail;
    }

    @Test
    public void invoicesInDateRange() throws Exception {
        Fragment billings = openModule(MEMBER, ClubMainNavigationActivity.MODULE_BILLING);
        ListView list = listOf(billings, 5);
        // Row 1 is the invoice that openInvoice opens; its number reappears in the detail body.
        assertEquals("FV-2024-0312", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title1)).getText().toString());
        View view = billings.getView();
        // Both ends of the range are set through the date pickers before the search button is
        // pressed.
        view.findViewById(R.id.setEntryDate).performClick();
        pickDate(2024, 0, 1);
        view.findViewById(R.id.setExitDate).performClick();
        pickDate(2024, 3, 30);
        view.findViewById(R.id.bSearch).performClick();
        // Waits on the end date because the search runs asynchronously. The start date and the
        // member id are then read from that same latest request.
        ClubRun.waitFor(() -> "2024-04-30".equals(last("get_billings").get("FechaFin")));
        assertEquals("2024-01-01", last("get_billings").get("FechaInicio"));
        assertEquals("1001", last("get_billings").get("IDSocio"));
    }

    @Test
    public void searchWithoutDatesIsRefused() throws Exception {
        Fragment billings = openModule(MEMBER, ClubMainNavigationActivity.MODULE_BILLING);
        listOf(billings, 5);
        // Counted after the first load, so only a request caused by the search click could raise
        // the count.
        int requests = sent("get_billings").size();
        billings.getView().findViewById(R.id.bSearch).performClick();
        // Idles so that any toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(billings.getString(R.string.fragment_billing_filter_error), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, sent("get_billings").size());
    }

    @Test
    public void invoiceDetailShowsTheInvoice() throws Exception {
        Activity detail = openInvoice();
        assertEquals("7001", last("get_billing_detail").get("IDFactura"));
        WebView body = detail.findViewById(R.id.body);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("FV-2024-0312"));
    }

    /** Records what a WebView posts (the gateway form). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * The address and the form body joined by "?"; null until postUrl runs.
         */
        String posted;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            // The form body is decoded as UTF-8 text so the test can compare it as one string.
            posted = url + "?" + new String(data, StandardCharsets.UTF_8);
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void partialPaymentPostsTheGatewayForm() throws Exception {
        Activity detail = openInvoice();
        detail.findViewById(R.id.payButton).performClick();
        Activity confirm = ClubRun.next(detail);
        assertTrue(confirm instanceof ClubBillingConfirmActivity_);
        // Selects the partial payment option before an amount is typed.
        confirm.findViewById(R.id.radioPayment).performClick();
        ((EditText) confirm.findViewById(R.id.setValue)).setText("400000");
        confirm.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Shadow.extract returns the PostingWebView shadow of the confirm screen's web view, which
        // holds what was posted.
        PostingWebView gateway = Shadow.extract(confirm.findViewById(R.id.body));
        // The form body begins with "&", which is why "?&" appears after the address; the @ of the
        // email is URL-encoded as %40.
        assertEquals("https://pagos.example.com/club/checkout?&Correo=socio%40club.test&IDPago=P-7001&TotalPagar=400000"
                + "&Accion=1001-00&ValorIva=0&Nombre=Carlos&Apellido=Restrepo", gateway.posted);
    }

    @Test
    public void partialPaymentAboveTheTotalIsRefused() throws Exception {
        Activity detail = openInvoice();
        detail.findViewById(R.id.payButton).performClick();
        Activity confirm = ClubRun.next(detail);
        EditText value = confirm.findViewById(R.id.setValue);
        confirm.findViewById(R.id.radioPayment).performClick();
        // The first click, with an empty amount, gives the invalid_field error. The second click,
        // with an amount above the invoice total, gives invalid_value_mayor.
        confirm.findViewById(R.id.sendButton).performClick();
        assertEquals(confirm.getString(R.string.invalid_field), String.valueOf(value.getError()));
        value.setText("900000");
        confirm.findViewById(R.id.sendButton).performClick();
        assertEquals(confirm.getString(R.string.invalid_value_mayor), String.valueOf(value.getError()));
    }

    @Test
    public void webPaymentSendsThePaymentCode() throws Exception {
        // Turns the stub invoice into a web payment by replacing its empty TipoPago entry. The
        // replace must match the file's exact spacing; if it doesn't, the text is left unchanged
        // and the test fails at the activity check.
        String webView = new String(Files.readAllBytes(Paths.get("stubs/server/data/get_billing_detail.json")), StandardCharsets.UTF_8)
                .replace("\"TipoPago\": \"\"", "\"TipoPago\": \"WebView\", \"UrlWebView\": \"https://pagos.example.com/club/factura/7001\","
                        + " \"ObligatorioCodigoPago\": \"S\", \"TextoConfirmacionPago\": \"Ingrese el código de pago\"");
        try {
            ClubRun.server().override("get_billing_detail", webView);
            Activity detail = openInvoice();
            detail.findViewById(R.id.payButton).performClick();
            Activity web = ClubRun.next(detail);
            assertTrue(web instanceof ClubWebBillingActivity);
            assertEquals("https://pagos.example.com/club/factura/7001", shadowOf((WebView) web.findViewById(R.id.body)).getLastLoadedUrl());
            EditText code = web.findViewById(R.id.code);
            // With a mandatory code, pressing finish on an empty field puts the confirmation text
            // from the stub on the field as its error.
            web.findViewById(R.id.finishButton).performClick();
            assertEquals("Ingrese el código de pago", String.valueOf(code.getError()));
            code.setText("PSE-88231");
            web.findViewById(R.id.finishButton).performClick();
            assertEquals("Código de pago registrado. Gracias.", ClubRun.dialogMessage());
            assertEquals("PSE-88231", last("set_pay_billing_code").get("Codigo"));
            assertEquals("7001", last("set_pay_billing_code").get("IDFactura"));
            ClubRun.pressOk();
            // Robolectric does not deliver the result by itself, so the web screen's result is
            // handed to the detail screen, which then finishes.
            shadowOf(detail).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
            assertTrue(detail.isFinishing());
            // Second pass with the code optional. The invoice is reopened from the same intent,
            // and a typed code is still sent.
            ClubRun.server().override("get_billing_detail", webView.replace("\"ObligatorioCodigoPago\": \"S\"", "\"ObligatorioCodigoPago\": \"N\""));
            Activity again = ClubRun.start(detail.getIntent());
            ClubRun.waitFor(() -> shadowOf((WebView) again.findViewById(R.id.body)).getLastLoadDataWithBaseURL() != null);
            again.findViewById(R.id.payButton).performClick();
            Activity optional = ClubRun.next(again);
            ((EditText) optional.findViewById(R.id.code)).setText("PSE-90412");
            optional.findViewById(R.id.finishButton).performClick();
            // Waits for the reply dialog before reading the request; its text is not checked here.
            ClubRun.dialogMessage();
            assertEquals("PSE-90412", last("set_pay_billing_code").get("Codigo"));
        } finally {
            // Passing null undoes the override made above, whatever the outcome of the assertions.
            ClubRun.server().override("get_billing_detail", null);
        }
    }

    /** Picks a row of the list picker that the activity opened and hands the result back. */
    static void pick(Activity from, int row) {
        // The picker is the activity started from `from`, and row indices count from 0.
        Activity picker = ClubRun.next(from);
        ListView list = picker.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getAdapter() != null);
        shadowOf(list).performItemClick(row);
        // Robolectric does not route results back by itself, so the picker's result code and
        // intent are delivered to the caller by hand before queued work runs.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitDialog(String message) {
        // Waits until the latest alert dialog shows exactly this message. String.valueOf turns a
        // missing message into "null", so the check fails quietly instead of throwing.
        ClubRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    static View bottomCell(Activity detail, int rows) {
        ListView list = detail.findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        // The last row holds the rating and reply controls. The adapter builds it fresh because no
        // view is passed in for reuse.
        return list.getAdapter().getView(rows - 1, null, list);
    }

    @Test
    public void myPqrsAreListed() throws Exception {
        Fragment pqrs = openModule(MEMBER, ClubMainNavigationActivity.MODULE_PQR);
        assertTrue(pqrs instanceof ClubPQRFragment);
        ListView list = listOf(pqrs, 3);
        assertEquals("Mis PQR", ((TextView) pqrs.getView().findViewById(R.id.textView3)).getText().toString());
        assertEquals("Horario de la piscina", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title1)).getText().toString());
        // The list is requested for the logged-in member's id.
        assertEquals("1001", last("member_pqrs").get("IDSocio"));
    }

    static Activity createPqrScreen(String email) throws Exception {
        // Works for both accounts: the member gets ClubPQRFragment and the employee gets the
        // inbox, and each screen has a create button.
        Fragment pqrs = openModule(email, ClubMainNavigationActivity.MODULE_PQR);
        pqrs.getView().findViewById(R.id.createPQR).performClick();
        Activity create = ClubRun.next(pqrs.getActivity());
        assertTrue(create instanceof ClubCreatePQRActivity_);
        return create;
    }

    /** Fills the create screen with a title, a comment, the second area and the second type; answers the reply. */
    static String file(Activity create) {
        ((EditText) create.findViewById(R.id.setTitle)).setText("Luces del parqueadero");
        ((EditText) create.findViewById(R.id.setComment)).setText("Hay tres lámparas dañadas en el parqueadero norte.");
        create.findViewById(R.id.setArea).performClick();
        // Row 1 of each picker. The filing test shows that these rows are sent as IDArea 4 and
        // IDTipoPqr 2.
        pick(create, 1);
        create.findViewById(R.id.setType).performClick();
        pick(create, 1);
        create.findViewById(R.id.sendButton).performClick();
        // Returns the text of the reply dialog so callers can check the filing number.
        return ClubRun.dialogMessage();
    }

    @Test
    public void filePqrWithTypeAndArea() throws Exception {
        assertEquals("Su PQR fue radicada con el número 302.", file(createPqrScreen(MEMBER)));
        Map<String, String> sent = last("save_pqr");
        assertEquals("4", sent.get("IDArea"));
        assertEquals("2", sent.get("IDTipoPqr"));
        assertEquals("Luces del parqueadero", sent.get("Asunto"));
        assertEquals("1001", sent.get("IDSocio"));
    }

    @Test
    public void employeeFilesAPqrFromTheInbox() throws Exception {
        assertEquals("Su PQR fue radicada con el número 412.", file(createPqrScreen("empleado@club.test")));
        // The employee's filing goes to its own action and sends the user id in place of a member
        // id.
        Map<String, String> sent = last("save_pqr_employee");
        assertEquals("4", sent.get("IDArea"));
        assertEquals("501", sent.get("IDUsuario"));
    }

    @Test
    public void pqrNeedsCommentTitleAreaAndType() throws Exception {
        Activity create = createPqrScreen(MEMBER);
        // Counted before any click; the count must be unchanged after all four refused sends.
        int requests = sent("save_pqr").size();
        String empty = create.getString(R.string.empty_field);
        EditText comment = create.findViewById(R.id.setComment);
        EditText title = create.findViewById(R.id.setTitle);
        // Each click flags only the first missing field, in the order comment, title, area, type,
        // so filling one field moves the error on to the next.
        create.findViewById(R.id.sendButton).performClick();
        assertEquals(empty, String.valueOf(comment.getError()));
        comment.setText("Hay tres lámparas dañadas.");
        create.findViewById(R.id.sendButton).performClick();
        assertEquals(empty, String.valueOf(title.getError()));
        title.setText("Luces");
        create.findViewById(R.id.sendButton).performClick();
        assertEquals(empty, String.valueOf(((EditText) create.findViewById(R.id.setArea)).getError()));
        create.findViewById(R.id.setArea).performClick();
        // Picks area row 0 so that only the type is still missing.
        pick(create, 0);
        create.findViewById(R.id.sendButton).performClick();
        assertEquals(empty, String.valueOf(((EditText) create.findViewById(R.id.setType)).getError()));
        assertEquals(requests, sent("save_pqr").size());
    }

    @Test
    public void pqrThreadIsRatedAndAnswered() throws Exception {
        Fragment pqrs = openModule(MEMBER, ClubMainNavigationActivity.MODULE_PQR);
        // Thread 0 has four rows, and its bottom row takes a rating and a comment.
        shadowOf(listOf(pqrs, 3)).performItemClick(0);
        Activity detail = ClubRun.next(pqrs.getActivity());
        assertTrue(detail instanceof ClubPQRDetailActivity_);
        View bottom = bottomCell(detail, 4);
        ((RatingBar) bottom.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) bottom.findViewById(R.id.comment)).setText("Buena respuesta");
        bottom.findViewById(R.id.button).performClick();
        // A rating of 4 is confirmed first, with the rating formatted into the sure_rating text.
        awaitDialog(String.format(detail.getString(R.string.sure_rating), "4"));
        ClubRun.pressOk();
        awaitDialog("Gracias por calificar la atención.");
        Map<String, String> sent = last("rating_pqr");
        assertEquals("301", sent.get("IDPqr"));
        assertEquals("4", sent.get("Calificacion"));
        assertEquals("Buena respuesta", sent.get("Comentario"));

        // Thread 2 has three rows; here only a reply comment is sent.
        shadowOf(listOf(pqrs, 3)).performItemClick(2);
        bottom = bottomCell(ClubRun.next(pqrs.getActivity()), 3);
        ((EditText) bottom.findViewById(R.id.comment)).setText("Lo necesito para el viernes.");
        bottom.findViewById(R.id.button).performClick();
        awaitDialog("Su respuesta fue enviada.");
        assertEquals("302", last("save_answer_pqr").get("IDPqr"));
    }

    @Test
    public void employeeAnswersEachPqrOfTheInbox() throws Exception {
        Fragment inbox = openModule("empleado@club.test", ClubMainNavigationActivity.MODULE_PQR);
        assertTrue(inbox instanceof ClubPQREmployeeFragment);
        ExpandableListView list = inbox.getView().findViewById(R.id.listView);
        ClubRun.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Three groups, with one PQR in group 1; below, only child 0 of each group is opened.
        assertEquals(3, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(1));
        // members' PQRs, other employees' and the employee's own: action, PQR, reply, rows of the thread
        String[][] groups = {{"save_member_answer_pqr", "305", "La respuesta fue enviada al socio.", "3"},
                {"save_other_employee_answer_pqr", "410", "La respuesta fue enviada al empleado.", "2"},
                {"save_employee_answer_pqr", "411", "Su respuesta quedó registrada.", "2"}};
        for (int group = 0; group < groups.length; group++) {
            adapter.getChildView(group, 0, false, null, list).findViewById(R.id.parentText).performClick();
            // Each iteration opens a new detail activity and waits for that group's thread length,
            // parsed from the fourth column.
            View bottom = bottomCell(ClubRun.next(inbox.getActivity()), Integer.parseInt(groups[group][3]));
            ((EditText) bottom.findViewById(R.id.comment)).setText("Mañana se instala la red nueva.");
            bottom.findViewById(R.id.button).performClick();
            awaitDialog(groups[group][2]);
            assertEquals(groups[group][1], last(groups[group][0]).get("IDPqr"));
            // Each of the three answer actions carries the employee's user id.
            assertEquals("501", last(groups[group][0]).get("IDUsuario"));
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches from the window's decor view, so activities and fragment views share one
        // helper.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void golferLookUpAndCourseHandicap() throws Exception {
        Fragment search = openModule(MEMBER, ClubMainNavigationActivity.MODULE_FEDEGOLF);
        assertTrue(search instanceof ClubHandicapFragment);
        assertEquals("Código Fedegolf", text(search.getView(), R.id.labelcode));
        ((EditText) search.getView().findViewById(R.id.name)).setText("Carlos");
        search.getView().findViewById(R.id.sendButton).performClick();
        // Takes row 0 of the name results; the golfer screen then requests the golfer by Fedegolf
        // code.
        pick(search.getActivity(), 0);
        // A second next() picks up the golfer screen that opens after the picker result comes
        // back.
        Activity golfer = ClubRun.next(search.getActivity());
        assertTrue(golfer instanceof ClubFedeGolfHandicapActivity_);
        assertTrue(text(golfer, R.id.userData).startsWith("Carlos Restrepo\nNivel: Aficionado"));
        assertEquals("45821", last("get_user_fedegolf_code").get("Codigo"));
        golfer.findViewById(R.id.club).performClick();
        // Club, field and brand are picked in that order before the handicap is computed; this
        // test takes brand row 1.
        pick(golfer, 0);
        golfer.findViewById(R.id.field).performClick();
        pick(golfer, 0);
        golfer.findViewById(R.id.brand).performClick();
        pick(golfer, 1);
        golfer.findViewById(R.id.calculateHandicap).performClick();
        // The course handicap of 16 comes back after a request sent with Curva 127 and Indice
        // 14.2.
        ClubRun.waitFor(() -> "16".equals(text(golfer, R.id.handicap)));
        assertEquals("127", last("get_handicap_fedegolf").get("Curva"));
        assertEquals("14.2", last("get_handicap_fedegolf").get("Indice"));
    }

    @Test
    public void golferLookUpNeedsNameOrCode() throws Exception {
        Fragment search = openModule(MEMBER, ClubMainNavigationActivity.MODULE_FEDEGOLF);
        // Sums both lookup actions, so neither a name search nor a code search may go out.
        int requests = sent("get_user_fedegolf_name").size() + sent("get_user_fedegolf_code").size();
        search.getView().findViewById(R.id.sendButton).performClick();
        String invalid = search.getString(R.string.invalid_field);
        // With both fields empty, both fields are flagged as invalid.
        assertEquals(invalid, String.valueOf(((EditText) search.getView().findViewById(R.id.name)).getError()));
        assertEquals(invalid, String.valueOf(((EditText) search.getView().findViewById(R.id.code)).getError()));
        assertEquals(requests, sent("get_user_fedegolf_name").size() + sent("get_user_fedegolf_code").size());
    }

    @Test
    public void golferLookUpWithNoMatchSaysNotFound() throws Exception {
        Fragment search = openModule(MEMBER, ClubMainNavigationActivity.MODULE_FEDEGOLF);
        // A successful answer whose data array is empty means no golfer matched.
        ClubRun.server().override("get_user_fedegolf_name", "{\"status\": true, \"message\": \"\", \"data\": []}");
        try {
            ((EditText) search.getView().findViewById(R.id.name)).setText("Zuleta");
            search.getView().findViewById(R.id.sendButton).performClick();
            assertEquals(search.getString(R.string.server_not_found), ClubRun.dialogMessage());
            // The progress view must be hidden again after the empty answer.
            assertEquals(View.GONE, search.getView().findViewById(R.id.mServiceProgressView).getVisibility());
        } finally {
            ClubRun.server().override("get_user_fedegolf_name", null);
        }
    }

    /** Picks the first club, the second field and the first brand, and waits for the computed handicap. */
    static void computeHandicap(Fragment card) throws Exception {
        View view = card.getView();
        view.findViewById(R.id.club).performClick();
        // The pickers are launched from the hosting activity, so pick reads them and delivers
        // results through that activity.
        pick(card.getActivity(), 0);
        view.findViewById(R.id.field).performClick();
        pick(card.getActivity(), 1);
        view.findViewById(R.id.brand).performClick();
        pick(card.getActivity(), 0);
        view.findViewById(R.id.calculateHandicap).performClick();
        // Waits for the card's handicap to change from 15 to the computed 16.
        ClubRun.waitFor(() -> "16".equals(text(view, R.id.memberHandicap)));
    }

    static Fragment openCard() throws Exception {
        Fragment card = openModule(MEMBER, ClubMainNavigationActivity.MODULE_FEDEGOLF_CARD);
        assertTrue(card instanceof ClubFedegolfCardFragment);
        // The card data arrives asynchronously; the member name showing up marks that it has
        // loaded.
        ClubRun.waitFor(() -> "Carlos Restrepo".equals(text(card.getView(), R.id.memberName)));
        return card;
    }

    @Test
    public void myFedegolfCardAndPlayingHandicap() throws Exception {
        Fragment card = openCard();
        View view = card.getView();
        assertEquals("Index:14.2", text(view, R.id.memberIndex));
        // The handicap from the card data, shown before any computation.
        assertEquals("15", text(view, R.id.memberHandicap));
        computeHandicap(card);
        assertEquals("Azules", text(view, R.id.memberBrand));
        assertEquals("Cancha Sur", text(view, R.id.memberField));
        // Field row 1 gives Curva 131, unlike the 127 of the first field on the golfer screen.
        assertEquals("131", last("get_handicap_fedegolf").get("Curva"));
        // The chosen brand is also stored in the application context.
        assertEquals("Azules", ((ClubApplication) card.getActivity().getApplication()).getContext().getFedegolfBrand());
    }

    @Test
    public void cardWithoutHandicapShowsTheComputedOne() throws Exception {
        String user = new String(Files.readAllBytes(Paths.get("stubs/server/data/get_fedegolf_carduser.json")), StandardCharsets.UTF_8);
        // Empties the card's handicap so the card starts without one; the replace needs the stub
        // file's exact spacing.
        ClubRun.server().override("get_fedegolf_carduser", user.replace("\"handicap\": \"15\"", "\"handicap\": \"\""));
        try {
            Fragment card = openCard();
            View view = card.getView();
            computeHandicap(card);
            // Computing a handicap makes the field visible even though the card started without
            // one.
            assertEquals(View.VISIBLE, view.findViewById(R.id.memberHandicap).getVisibility());
        } finally {
            ClubRun.server().override("get_fedegolf_carduser", null);
        }
    }

    @Test
    public void scoreHistoryAndOneGame() throws Exception {
        Fragment card = openCard();
        card.getView().findViewById(R.id.detailHandicap).performClick();
        Activity games = ClubRun.next(card.getActivity());
        assertTrue(games instanceof ClubFedegolfListHandicapActivity_);
        ListView list = games.findViewById(R.id.listView);
        // Two games in the history, requested for the member id.
        ClubRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("1001", last("get_games_handicap").get("IDSocio"));
        shadowOf(list).performItemClick(0);
        Activity game = ClubRun.next(games);
        WebView body = game.findViewById(R.id.body);
        ClubRun.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Tarjeta del 7 de abril"));
        // Opening game 0 sends its score in the detail request, and the game's body is loaded as
        // HTML.
        assertEquals("88", last("get_detail_handicap").get("Score"));
    }
}
