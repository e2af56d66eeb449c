/*
 * Robolectric tests drive the deliveries, exchanges, school permission and hotel modules through
 * their screens, checking what each screen shows and what the stubbed server last received for an
 * action. Every test enters through openModule, then walks forward with ClubRun.next, which
 * answers the screen a given activity started. Because list pickers and forms are separate
 * activities, returnResult hands their results back to the caller by hand. pickDate,
 * secondPassword and returnResult idle the main looper so posted work runs before the next
 * assertion. Server replies are replaced with override only inside try/finally blocks that pass
 * null for the same action afterwards.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.activities.deliveries.ClubFinalOrderUserActivity_;
import clubs.zerotwo.com.payarboleda.activities.deliveries.ClubOrderStoryUserActivity_;
import clubs.zerotwo.com.payarboleda.activities.deliveries.ClubOrderUserActivity_;
import clubs.zerotwo.com.payarboleda.activities.exchanges.ClubExchangesConfirmActivity_;
import clubs.zerotwo.com.payarboleda.activities.exchanges.ClubExchangesMemberActivity_;
import clubs.zerotwo.com.payarboleda.activities.hotel.ClubHotelMemberReservationsActivity_;
import clubs.zerotwo.com.payarboleda.activities.permissions.SchoolAuthsMemberActivity_;
import clubs.zerotwo.com.payarboleda.activities.waitinglist.ConfirmWaitingListActivity_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubDeliveriesFragment;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubHotelFragment;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** Deliveries (module 33), exchanges (34), school permissions (35) and hotel (43). */
@RunWith(RobolectricTestRunner.class)
public class DeliveriesExchangesPermissionsHotelTest {
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    @Test
    public void orderProductsWithDateAndHour() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_FOOD_DELIVERY);
        // Adds one unit of product row 1, so the cart counter reads "01" and the order screen
        // totals $23000.0.
        addToCart(deliveries(main), 1, "1");
        assertEquals("01", ((TextView) module(main).getView().findViewById(R.id.textCountShopping)).getText().toString());

        module(main).getView().findViewById(R.id.shopingEvent).performClick();
        Activity order = ClubRun.next(main);
        assertTrue(order instanceof ClubOrderUserActivity_);
        assertEquals("$23000.0", text(order, R.id.value));
        // Row 0 of the date list and row 1 of the hour list together become HoraEntrega
        // "2030-06-14 09:30:00" in the set_user_purchase request checked below.
        order.findViewById(R.id.setDate).performClick();
        choose(order, 0);
        order.findViewById(R.id.setHour).performClick();
        choose(order, 1);
        order.findViewById(R.id.bConfirm).performClick();
        Activity last = ClubRun.next(order);
        assertTrue(last instanceof ClubFinalOrderUserActivity_);
        ((EditText) last.findViewById(R.id.commments)).setText("Sin cebolla");
        // Confirming sends set_user_purchase; the reply dialog is checked by its opening words
        // only.
        last.findViewById(R.id.bConfirm).performClick();
        assertTrue(ClubRun.dialogMessage().startsWith("Su pedido fue recibido"));
        // DetallePedido carries the cart as JSON text, so the product id and quantity are matched
        // as a substring, in the key order they are written in.
        Map<String, String> sent = ClubRun.server().last("set_user_purchase");
        assertEquals("2030-06-14 09:30:00", sent.get("HoraEntrega"));
        assertEquals("5000.0", sent.get("ValorDomicilio"));
        assertTrue(sent.get("DetallePedido").contains("\"IDProducto\":\"11\",\"Cantidad\":\"1\""));
    }

    @Test
    public void cartChecksQuantityAndEmptyCart() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_FOOD_DELIVERY);
        ListView products = deliveries(main);
        // With nothing added, the cart button only shows not_order_user instead of opening the
        // order screen.
        module(main).getView().findViewById(R.id.shopingEvent).performClick();
        assertEquals(main.getString(R.string.not_order_user), ClubRun.dialogMessage());
        ClubRun.pressOk();
        // Pressing add on row 1 without typing a quantity gives more_one_product_error.
        row(products, 1).findViewById(R.id.button1).performClick();
        assertEquals(main.getString(R.string.more_one_product_error), ClubRun.dialogMessage());
    }

    @Test
    public void sameProductAddsUpAndNoDeliveryChargeFromTheMinimum() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_FOOD_DELIVERY);
        ListView products = deliveries(main);
        // Tapping row 3 reloads the list with 3 rows, and the wait holds the next steps until that
        // new content is in the adapter.
        products.performItemClick(row(products, 3), 3, 3);
        ClubRun.waitFor(() -> products.getAdapter().getCount() == 3);
        // Adding row 2 twice with quantity 1 merges into a single order line worth $64000.0 in
        // all, and that total carries a $0.0 delivery charge.
        addToCart(products, 2, "1");
        addToCart(products, 2, "1");
        module(main).getView().findViewById(R.id.shopingEvent).performClick();
        Activity order = ClubRun.next(main);
        assertEquals(1, ((ListView) order.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("$64000.0", text(order, R.id.value));
        assertEquals("$0.0", text(order, R.id.deliveryCharge));
    }

    @Test
    public void orderNeedsDateThenHourThenPhone() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_FOOD_DELIVERY);
        addToCart(deliveries(main), 1, "1");
        module(main).getView().findViewById(R.id.shopingEvent).performClick();
        Activity order = ClubRun.next(main);
        // The checks run in a fixed order: the hour before any date gives select_date, confirming
        // without a date gives not_date_order_user, then without an hour not_hour_order_user.
        order.findViewById(R.id.setHour).performClick();
        assertEquals(main.getString(R.string.select_date), ClubRun.dialogMessage());
        ClubRun.pressOk();
        order.findViewById(R.id.bConfirm).performClick();
        assertEquals(main.getString(R.string.not_date_order_user), ClubRun.dialogMessage());
        ClubRun.pressOk();
        order.findViewById(R.id.setDate).performClick();
        choose(order, 1);
        order.findViewById(R.id.bConfirm).performClick();
        assertEquals(main.getString(R.string.not_hour_order_user), ClubRun.dialogMessage());
        ClubRun.pressOk();
        order.findViewById(R.id.setHour).performClick();
        choose(order, 0);
        order.findViewById(R.id.bConfirm).performClick();
        Activity last = ClubRun.next(order);
        // The phone comes filled on the final screen; clearing it makes confirm set the field's
        // error to invalid_field rather than show a dialog.
        EditText phone = last.findViewById(R.id.phone);
        phone.setText("");
        last.findViewById(R.id.bConfirm).performClick();
        assertEquals(main.getString(R.string.invalid_field), String.valueOf(phone.getError()));
    }

    @Test
    public void aNewDateAsksForTheHourAgain() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_FOOD_DELIVERY);
        addToCart(deliveries(main), 1, "1");
        module(main).getView().findViewById(R.id.shopingEvent).performClick();
        Activity order = ClubRun.next(main);
        order.findViewById(R.id.setDate).performClick();
        choose(order, 0);
        order.findViewById(R.id.setHour).performClick();
        choose(order, 1);
        // Picking a date again after the hour drops the chosen hour, so confirm asks for the hour
        // once more.
        order.findViewById(R.id.setDate).performClick();
        choose(order, 1);
        order.findViewById(R.id.bConfirm).performClick();
        assertEquals(main.getString(R.string.not_hour_order_user), ClubRun.dialogMessage());
    }

    @Test
    public void deliveryTimerRunsOutBackToDeliveries() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_FOOD_DELIVERY);
        addToCart(deliveries(main), 1, "1");
        // Idling the main looper moves Robolectric's clock; after 330 seconds the countdown text
        // still starts with "4:".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(330));
        assertTrue(text(main, R.id.mTurnTimerTextView).startsWith("4:"));
        // 270 more seconds, 600 in all, end the countdown: main starts a screen showing
        // delivery_timeout_message whose container holds the deliveries fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(270));
        Activity back = ClubRun.next(main);
        assertEquals(main.getString(R.string.delivery_timeout_message), ClubRun.dialogMessage());
        assertTrue(module(back) instanceof ClubDeliveriesFragment);
    }

    @Test
    public void myOrdersDetailAndDeleteOne() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_FOOD_DELIVERY);
        module(main).getView().findViewById(R.id.bShowOrders).performClick();
        Activity orders = ClubRun.next(main);
        // The orders list holds two rows; row 0 opens the order later deleted as IDDomicilio 7001,
        // whose value shows without decimals, unlike the cart totals.
        Activity detail = clickItem(orders, 0, 2);
        assertEquals("$36000", text(detail, R.id.value));
        detail.findViewById(R.id.delete).performClick();
        // The first OK confirms the deletion and the second dismisses the success message; the
        // order story screen is then two starts away from the detail.
        ClubRun.pressOk();
        assertEquals("El pedido fue eliminado", ClubRun.dialogMessage());
        ClubRun.pressOk();
        assertTrue(ClubRun.next(ClubRun.next(detail)) instanceof ClubOrderStoryUserActivity_);
        Map<String, String> sent = ClubRun.server().last("delete_user_purchase");
        assertEquals("7001", sent.get("IDDomicilio"));
        assertEquals("1001", sent.get("IDSocio"));
    }

    @Test
    public void requestExchangeVisit() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_EXCHANGES);
        // Position 2 of the days list is sent as CantidadDias "3", and the date picked inside
        // fillExchange as FechaInicio "2030-07-01".
        View form = fillExchange(main, 2);
        // parentFields holds one row per form field the chosen club asks for; the first row's text
        // ends up in ValoresFormulario.
        ViewGroup fields = form.findViewById(R.id.parentFields);
        ((EditText) fields.getChildAt(0).findViewById(R.id.editText)).setText("Torneo de golf");
        form.findViewById(R.id.setChange).performClick();
        Activity confirm = ClubRun.next(main);
        assertTrue(text(confirm, R.id.textView).contains("Club Campestre de Medellín"));
        confirm.findViewById(R.id.sendButton).performClick();
        assertEquals("Su solicitud de canje fue enviada al club", ClubRun.dialogMessage());
        ClubRun.pressOk();
        assertTrue(ClubRun.next(ClubRun.next(confirm)) instanceof ClubExchangesMemberActivity_);
        Map<String, String> sent = ClubRun.server().last("set_exchanges");
        assertEquals("301", sent.get("IDListaClubes"));
        assertEquals("2030-07-01", sent.get("FechaInicio"));
        assertEquals("3", sent.get("CantidadDias"));
        // Beneficiarios lists only the member whose checkbox fillExchange ticked.
        assertEquals("[{\"IDSocio\":\"1001\"}]", sent.get("Beneficiarios"));
        assertTrue(sent.get("ValoresFormulario").contains("\"Valor\":\"Torneo de golf\""));
    }

    @Test
    public void exchangeToAClubWithoutFormFields() throws Exception {
        // Replaces the club list with a single club carrying no form fields, so the form goes to
        // the confirm screen with nothing typed; the finally block passes null for the same action
        // even when an assertion fails.
        ClubRun.server().override("exchanges_clubes", "{\"status\": true, \"message\": \"\", \"data\": [{\"IDListaClubes\": \"302\","
                + " \"Nombre\": \"Club El Rodeo\", \"DiaMinimo\": \"2\", \"DiaMaximo\": \"6\", \"SecuenciaDia\": \"2\"}]}");
        try {
            ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_EXCHANGES);
            View form = fillExchange(main, 0);
            form.findViewById(R.id.setChange).performClick();
            assertTrue(ClubRun.next(main) instanceof ClubExchangesConfirmActivity_);
        } finally {
            ClubRun.server().override("exchanges_clubes", null);
        }
    }

    @Test
    public void myExchangeRequests() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_EXCHANGES);
        module(main).getView().findViewById(R.id.showMyExchanges).performClick();
        // The requests list holds one row; its detail shows the request number and a two-row list.
        Activity detail = clickItem(ClubRun.next(main), 0, 1);
        assertEquals("Canje No. C-801", text(detail, R.id.textNumber));
        assertEquals(2, ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void authoriseStudentWithSecondPassword() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_PERMISSIONS);
        ListView students = module(main).getView().findViewById(R.id.listView);
        // The adapter can still be null right after the module opens, so it is checked before
        // counting the single student.
        ClubRun.waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 1);
        students.performItemClick(row(students, 0), 0, 0);
        Activity edit = ClubRun.next(main);
        assertEquals("Tomás Restrepo", text(edit, R.id.name1));
        fillPermission(edit);
        choosePhoto(edit);
        ((EditText) edit.findViewById(R.id.name)).setText("Rosa Pérez");
        ((EditText) edit.findViewById(R.id.document)).setText("52123456");
        edit.findViewById(R.id.sendAuth).performClick();
        // Sending asks for the second password, which goes out as Clave in school_validate
        // alongside the set_school_auth request.
        secondPassword(StartAndSessionTest.PASSWORD);
        assertEquals("La autorización de salida fue registrada", ClubRun.dialogMessage());
        ClubRun.pressOk();
        assertTrue(ClubRun.next(ClubRun.next(edit)) instanceof SchoolAuthsMemberActivity_);
        assertEquals(StartAndSessionTest.PASSWORD, ClubRun.server().last("school_validate").get("Clave"));
        Map<String, String> sent = ClubRun.server().last("set_school_auth");
        assertEquals("1003", sent.get("IDEstudiante"));
        // Monday alone becomes Dias [{"Dia":1}]; the document typed as text is sent as a bare
        // number inside DatosAutorizado.
        assertEquals("[{\"Dia\":1}]", sent.get("Dias"));
        assertEquals("[{\"NumeroDocumento\":52123456, \"Nombre\":\"Rosa Pérez\"}]", sent.get("DatosAutorizado"));
        assertTrue(sent.get("File").startsWith("[archivo"));
    }

    @Test
    public void permissionNeedsDatesDayAndPhoto() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_PERMISSIONS);
        ListView students = module(main).getView().findViewById(R.id.listView);
        ClubRun.waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 1);
        students.performItemClick(row(students, 0), 0, 0);
        Activity edit = ClubRun.next(main);
        edit.findViewById(R.id.setInitDate).performClick();
        pickDate(edit, 2030, 5, 3);
        edit.findViewById(R.id.setEndDate).performClick();
        pickDate(edit, 2030, 5, 28);
        // With both dates set but no weekday checked, sendAuth stops at must_select_day; once
        // Monday is checked the missing photo gives must_select_picture, so the day check comes
        // first.
        edit.findViewById(R.id.sendAuth).performClick();
        assertEquals(main.getString(R.string.must_select_day), ClubRun.dialogMessage());
        ClubRun.pressOk();
        ((CheckBox) edit.findViewById(R.id.checkMonday)).setChecked(true);
        edit.findViewById(R.id.sendAuth).performClick();
        assertEquals(main.getString(R.string.must_select_picture), ClubRun.dialogMessage());
    }

    @Test
    public void myPermissionsEditThenDelete() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_PERMISSIONS);
        module(main).getView().findViewById(R.id.showMyPermissions).performClick();
        // The saved authorisation opens with Wednesday checked; clearing Friday leaves Dias [1,3]
        // in the edit_school_auth request.
        Activity edit = clickItem(ClubRun.next(main), 0, 1);
        assertTrue(((CheckBox) edit.findViewById(R.id.checkWednesday)).isChecked());
        ((CheckBox) edit.findViewById(R.id.checkFriday)).setChecked(false);
        edit.findViewById(R.id.editAuth).performClick();
        secondPassword(StartAndSessionTest.PASSWORD);
        assertEquals("La autorización de salida fue actualizada", ClubRun.dialogMessage());
        ClubRun.pressOk();
        Map<String, String> sent = ClubRun.server().last("edit_school_auth");
        assertEquals("901", sent.get("IDAutorizacionSalida"));
        assertEquals("[{\"Dia\":1},{\"Dia\":3}]", sent.get("Dias"));

        // Back on the list two starts later, the same authorisation 901 is reopened and cancelled,
        // again behind the second password.
        Activity again = clickItem(ClubRun.next(ClubRun.next(edit)), 0, 1);
        again.findViewById(R.id.deleteAuth).performClick();
        secondPassword(StartAndSessionTest.PASSWORD);
        assertEquals("La autorización de salida fue cancelada", ClubRun.dialogMessage());
        assertEquals("901", ClubRun.server().last("cancel_school_auth").get("IDAutorizacionSalida"));
    }

    @Test
    public void wrongSecondPasswordChangesNothing() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_PERMISSIONS);
        module(main).getView().findViewById(R.id.showMyPermissions).performClick();
        Activity edit = clickItem(ClubRun.next(main), 0, 1);
        // Counts cancel requests before the attempt so the end can show none was added.
        int cancels = ClubRun.server().requests("cancel_school_auth").size();
        // A false status from school_validate makes the dialog end with the server's message; the
        // reset in finally runs even if that assertion fails.
        ClubRun.server().override("school_validate", "{\"status\": false, \"message\": \"La segunda clave no es correcta\", \"data\": null}");
        try {
            edit.findViewById(R.id.deleteAuth).performClick();
            secondPassword("mala");
            assertTrue(ClubRun.dialogMessage().endsWith("La segunda clave no es correcta"));
        } finally {
            ClubRun.server().override("school_validate", null);
        }
        // The wrong password still reaches school_validate as Clave, while the cancel request
        // count stays as it was.
        assertEquals("mala", ClubRun.server().last("school_validate").get("Clave"));
        assertEquals(cancels, ClubRun.server().requests("cancel_school_auth").size());
    }

    @Test
    public void searchRoomsForDatesRoomDetailAndWaitingList() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_HOTEL);
        Activity rooms = searchRooms(main);
        ListView list = rooms.findViewById(R.id.listView);
        // Row 0 shows the tower name; row 1 is room 101, whose button1 opens its detail and whose
        // button2 books it.
        assertEquals("Torre Principal", ((TextView) row(list, 0).findViewById(R.id.title1)).getText().toString());
        row(list, 1).findViewById(R.id.button1).performClick();
        Activity detail = ClubRun.next(rooms);
        assertEquals("101 | Suite familiar", text(detail, R.id.title1));

        // ConfirmWaitingListActivity_ is started directly with its type and dates as extras
        // instead of through the rooms screen; the type "Hotel" comes back as Tipo in
        // set_waiting_list.
        Intent intent = new Intent(main, ConfirmWaitingListActivity_.class);
        intent.putExtra("PARAM_TYPE_WL", "Hotel");
        intent.putExtra("PARAM_INIT_DATE", "2030-07-10");
        intent.putExtra("PARAM_END_DATE", "2030-07-12");
        Activity waiting = ClubRun.start(intent);
        ((CheckBox) waiting.findViewById(R.id.acceptCheck)).setChecked(true);
        waiting.findViewById(R.id.setSearch).performClick();
        assertEquals("Quedó inscrito en la lista de espera", ClubRun.dialogMessage());
        assertEquals("Hotel", ClubRun.server().last("set_waiting_list").get("Tipo"));
    }

    @Test
    public void bookRoomWithCompanionsThenGatewayPost() throws Exception {
        Activity booking = bookRoom(openModule(ClubMainNavigationActivity.MODULE_HOTEL));
        // One family member and one registered guest give two rows in parentGuest, the member
        // first, while the request sends NumeroPersonas as 3.
        addMemberCompanion(booking, 0);
        addGuestCompanion(booking);
        assertEquals(2, ((ViewGroup) booking.findViewById(R.id.parentGuest)).getChildCount());
        assertEquals("Ana María Restrepo", ((TextView) ((ViewGroup) booking.findViewById(R.id.parentGuest)).getChildAt(0).findViewById(R.id.title1)).getText().toString());
        ((CheckBox) booking.findViewById(R.id.crib)).setChecked(true);
        booking.findViewById(R.id.send).performClick();
        Activity pay = ClubRun.next(booking);
        // The pay screen total $476000.0 is the same amount the signature test finds posted as
        // valor=476000.
        assertEquals("Valor total: $476000.0", text(pay, R.id.hotelTextValue));
        Map<String, String> sent = ClubRun.server().last("set_hotel_reservation");
        assertEquals("101", sent.get("IDHabitacion"));
        assertEquals("3", sent.get("NumeroPersonas"));
        assertEquals("S", sent.get("Corral"));
        assertTrue(sent.get("AcompananteSocio").contains("\"IDInvitado\":\"61\""));

        pay.findViewById(R.id.send).performClick();
        // After send the page waits with textWebWait shown; resuming the pay screen by hand then
        // leads to a screen carrying reservation 5501, and from it to the member's reservations.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.textWebWait).getVisibility());
        new Instrumentation().callActivityOnResume(pay);
        Activity back = ClubRun.next(pay);
        assertEquals("5501", back.getIntent().getStringExtra(ClubMainNavigationActivity.ID_HOTEL_RESERVATION));
        assertTrue(ClubRun.next(back) instanceof ClubHotelMemberReservationsActivity_);
    }

    @Test
    @Config(shadows = BillingPqrFedegolfTest.PostingWebView.class)
    public void gatewaySignatureSignsThePostedAmount() throws Exception {
        Activity booking = bookRoom(openModule(ClubMainNavigationActivity.MODULE_HOTEL));
        // Books without companions and sends at once; the posted amount here is also 476000.
        booking.findViewById(R.id.send).performClick();
        Activity pay = ClubRun.next(booking);
        pay.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The PostingWebView shadow, installed through @Config, exposes what was posted to the
        // WebView with id body as its posted string.
        String posted = ((BillingPqrFedegolfTest.PostingWebView) Shadow.extract(pay.findViewById(R.id.body))).posted;
        // The expected firma is the MD5 of the "~"-joined fields as UTF-8; BigInteger(1, ...)
        // reads the digest as positive and %032x pads it to 32 hex digits, so a digest with
        // leading zero bytes still matches.
        String signature = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest("clave-pasarela~508029~H5501~476000~COP".getBytes(StandardCharsets.UTF_8))));
        // Both checks include the surrounding "&", so they match whole parameters rather than the
        // start of a longer value.
        assertTrue(posted.contains("&valor=476000&"));
        assertTrue(posted.contains("&firma=" + signature + "&"));
    }

    @Test
    public void roomCapacityLimitsCompanionsUnlessAdditional() throws Exception {
        Activity booking = bookRoom(openModule(ClubMainNavigationActivity.MODULE_HOTEL));
        // Two family members and then a guest go past the room's capacity, so the guest step ends
        // in error_maximum_hotel_guests.
        addMemberCompanion(booking, 0);
        addMemberCompanion(booking, 1);
        addGuestCompanion(booking);
        assertEquals(booking.getString(R.string.error_maximum_hotel_guests), ClubRun.dialogMessage());
        ClubRun.pressOk();
        ((CheckBox) booking.findViewById(R.id.YesAdd)).setChecked(true);
        booking.findViewById(R.id.addGuests).performClick();
        pressNegative();
        Activity guests = ClubRun.next(booking);
        guests.findViewById(R.id.hotl_button_addguest).performClick();
        Activity form = ClubRun.next(guests);
        ((EditText) form.findViewById(R.id.name)).setText("Lucía");
        ((EditText) form.findViewById(R.id.lastName)).setText("Mejía");
        ((EditText) form.findViewById(R.id.numDocument)).setText("1020304050");
        ((EditText) form.findViewById(R.id.email)).setText("lucia@correo.test");
        form.findViewById(R.id.sendGuestButton).performClick();
        // OK dismisses the dialog that follows saving the guest, before the results are handed
        // back.
        ClubRun.pressOk();
        returnResult(guests, form);
        returnResult(booking, guests);
        assertEquals(3, ((ViewGroup) booking.findViewById(R.id.parentGuest)).getChildCount());
        assertEquals("Lucía", ClubRun.server().last("set_hotel_guest").get("Nombre"));
    }

    @Test
    public void hotelTimerRunsOutBackToHotel() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_HOTEL);
        Activity rooms = searchRooms(main);
        ListView list = rooms.findViewById(R.id.listView);
        // button2 of row 1 opens the booking; after 5 idle minutes the rooms screen starts one
        // showing hotel_timeout_message with the hotel fragment in its container.
        row(list, 1).findViewById(R.id.button2).performClick();
        ClubRun.next(rooms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Activity back = ClubRun.next(rooms);
        assertEquals(main.getString(R.string.hotel_timeout_message), ClubRun.dialogMessage());
        assertTrue(module(back) instanceof ClubHotelFragment);
    }

    @Test
    public void myHotelReservations() throws Exception {
        ClubMainNavigationActivity main = openModule(ClubMainNavigationActivity.MODULE_HOTEL);
        module(main).getView().findViewById(R.id.showMyReservations).performClick();
        // The reservation detail shows the holder's name in hotelText and the total without
        // decimals.
        Activity detail = clickItem(ClubRun.next(main), 0, 1);
        assertTrue(text(detail, R.id.hotelText).contains("Carlos Restrepo"));
        assertEquals("Valor total: $476000", text(detail, R.id.hotelTextValue));
    }

    // ------------------------------------------------------------------------------------------

    static ListView deliveries(Activity main) {
        // Waits until the products adapter exists and holds 4 rows, the count the deliveries tests
        // start from.
        ListView products = module(main).getView().findViewById(R.id.listView);
        ClubRun.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 4);
        return products;
    }

    /** Waits for the list screen's rows and taps one; answers the screen it opens. */
    static Activity clickItem(Activity screen, int position, int count) {
        ListView list = screen.findViewById(R.id.listView);
        // The wait passes only once the adapter holds exactly count rows, so the caller must know
        // the list's size.
        ClubRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // The row view passed in is built by row(), not taken from the ListView's children, and
        // position also serves as the id.
        list.performItemClick(row(list, position), position, position);
        return ClubRun.next(screen);
    }

    /** Sets the date picker that shows and presses its OK (month from 0). */
    /** Fills the exchange form with the first club, 1 July 2030, the given days entry and the first member. */
    static View fillExchange(ClubMainNavigationActivity main, int days) {
        View form = module(main).getView();
        ViewGroup members = form.findViewById(R.id.parentMembers);
        // The three member rows load after the form, so ticking member 0 has to wait for them.
        ClubRun.waitFor(() -> members.getChildCount() == 3);
        // Club 0 is the one sent as IDListaClubes "301" in requestExchangeVisit; choose hands the
        // pick back to main.
        form.findViewById(R.id.setClub).performClick();
        choose(main, 0);
        form.findViewById(R.id.setDate).performClick();
        // Month 6 counts from 0, so this is 1 July 2030, sent as FechaInicio "2030-07-01".
        pickDate(main, 2030, 6, 1);
        form.findViewById(R.id.setDays).performClick();
        choose(main, days);
        members.getChildAt(0).findViewById(R.id.checkbox).performClick();
        return form;
    }

    static void pickDate(Activity activity, int year, int month, int day) {
        // The first idle lets the DialogFragment tagged "timePicker" show so getDialog is not
        // null; the last idle runs what the positive button posts.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("timePicker")).getDialog();
        // updateDate takes the month from 0, as the picker does: pickDate(2030, 5, 3) means 3 June
        // 2030.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pressNegative() {
        // The message is looked up first, as before any dialog assertion, and its answer is not
        // used; only the negative button is pressed.
        ClubRun.dialogMessage();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the second password in the dialog that asks for it and accepts. */
    static void secondPassword(String password) {
        // Idles first so the password dialog is showing and is the latest AlertDialog; inputText
        // is looked up inside the dialog, not the activity.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void fillPermission(Activity edit) {
        // Sets what sendAuth checks before the photo: 3 to 28 June 2030 and Monday.
        edit.findViewById(R.id.setInitDate).performClick();
        pickDate(edit, 2030, 5, 3);
        edit.findViewById(R.id.setEndDate).performClick();
        pickDate(edit, 2030, 5, 28);
        ((CheckBox) edit.findViewById(R.id.checkMonday)).setChecked(true);
    }

    /** Hands the screen a photo as the picker's callback does. */
    static void choosePhoto(Activity edit) throws Exception {
        // A screenshot of the screen supplies a real PNG on disk, used as both the original and
        // the thumbnail path.
        File png = ClubRun.screenshot(edit, new File("target/screenshots/autorizado.png"));
        ChosenImage image = new ChosenImage();
        image.setOriginalPath(png.getAbsolutePath());
        image.setThumbnailPath(png.getAbsolutePath());
        // getDeclaredMethod finds the method on ClubesActivity whatever its access, setAccessible
        // lets invoke call it, and the call on edit goes through as the edit screen is a
        // ClubesActivity.
        Method chosen = ClubesActivity.class.getDeclaredMethod("setCurrentPhotoTakePath", ChosenImage.class);
        chosen.setAccessible(true);
        chosen.invoke(edit, image);
    }

    /** Picks dates in the hotel module and consults; answers the rooms screen once it lists rooms. */
    static Activity searchRooms(Activity main) {
        View hotel = module(main).getView();
        // Stays 10 to 12 July 2030 with months from 0, the same dates the waiting list test passes
        // as extras.
        hotel.findViewById(R.id.setInitDate).performClick();
        pickDate(main, 2030, 6, 10);
        hotel.findViewById(R.id.setFinalDate).performClick();
        pickDate(main, 2030, 6, 12);
        hotel.findViewById(R.id.consult).performClick();
        Activity rooms = ClubRun.next(main);
        ListView list = rooms.findViewById(R.id.listView);
        // The rooms screen holds 3 rows, of which row 1 is room 101.
        ClubRun.waitFor(() -> list.getAdapter().getCount() == 3);
        return rooms;
    }

    /** Books room 101 from the rooms list; answers the reservation screen. */
    static Activity bookRoom(Activity main) {
        Activity rooms = searchRooms(main);
        ListView list = rooms.findViewById(R.id.listView);
        // button2 on row 1 books; button1 on the same row opens the room detail instead.
        row(list, 1).findViewById(R.id.button2).performClick();
        return ClubRun.next(rooms);
    }

    /** Adds the member's registered hotel guest as companion through the guests' screen. */
    static void addGuestCompanion(Activity booking) {
        // addGuests first asks with a dialog; its negative answer leads to the registered guests
        // screen, while OK in addMemberCompanion leads to the members screen.
        booking.findViewById(R.id.addGuests).performClick();
        pressNegative();
        Activity guests = ClubRun.next(booking);
        ListView list = guests.findViewById(R.id.listView);
        // The member has one registered guest; button1 on its row picks it, and returnResult
        // passes the pick to the booking.
        ClubRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.button1).performClick();
        returnResult(booking, guests);
    }

    /** Adds a family member as companion through the members' screen. */
    static void addMemberCompanion(Activity booking, int position) {
        booking.findViewById(R.id.addGuests).performClick();
        ClubRun.pressOk();
        Activity filter = ClubRun.next(booking);
        ListView list = filter.findViewById(R.id.listView);
        // Only waits for an adapter to exist, not for a count; position picks the family member
        // whose checkbox is tapped.
        ClubRun.waitFor(() -> list.getAdapter() != null);
        row(list, position).findViewById(R.id.checkMemberEvent).performClick();
        returnResult(booking, filter);
    }

    /** Logs in as the member, answers the poll invitation and opens the module as home does. */
    static ClubMainNavigationActivity openModule(int id) throws Exception {
        ClubMainNavigationActivity main = (ClubMainNavigationActivity) ClubRun.login(StartAndSessionTest.MEMBER, StartAndSessionTest.PASSWORD);
        ClubRun.next(main);
        // Selecting by id as the home fragment does puts the module fragment in R.id.container,
        // which module() reads.
        main.onHomeFragmentItemSelected(id);
        ClubRun.waitFor(() -> true); // some modules load twice: both loads shown
        return main;
    }

    static Fragment module(Activity main) {
        // Every helper here reads the fragment in R.id.container, so this answers whichever module
        // the main screen shows now.
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // Asks the adapter for a fresh row, with no view to reuse, instead of the ListView's
        // laid-out child, so any position is reachable even off screen; clicks act on that fresh
        // view.
        return list.getAdapter().getView(position, null, list);
    }

    /** Types a quantity on a product row, presses its add button and confirms. */
    static void addToCart(ListView products, int position, String count) {
        // The quantity goes in as text, e.g. "1"; OK then confirms the dialog the add button
        // shows.
        View row = row(products, position);
        ((EditText) row.findViewById(R.id.editText1)).setText(count);
        row.findViewById(R.id.button1).performClick();
        ClubRun.pressOk();
    }

    /** Picks a row of the list screen that the activity started and hands its result back. */
    static void choose(Activity from, int position) {
        // The picker is the screen from started last; position also serves as the id of the click.
        Activity list = ClubRun.next(from);
        ListView listView = list.findViewById(R.id.listView);
        listView.performItemClick(row(listView, position), position, position);
        returnResult(from, list);
    }

    static void returnResult(Activity from, Activity started) {
        // Hands the started screen's result code and intent back to the caller as onActivityResult
        // would, with the started intent as the request, then idles so the caller's handling runs
        // before the next step.
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
