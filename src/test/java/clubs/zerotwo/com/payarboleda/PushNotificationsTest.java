/*
 * Tests of push handling: push() feeds a Firebase data message straight to ClubMessagingService_
 * and returns the notification posted with id 0, or null if none was posted. The tests check the
 * notification's title and text, the module, section, detail and submodule extras of its content
 * intent, and that the intent opens the right fragment. Ids may come as strings, numbers or
 * objects nested under the same key; a message without a title posts nothing. Other tests cover a
 * new token being sent to the server and the unread count in the drawer. ModuleSteps.member()
 * signs a member in first.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubMailExpandableFragment;
import clubs.zerotwo.com.payarboleda.notifications.fcm.ClubMessagingService_;
import clubs.zerotwo.com.payarboleda.wrappers.ClubAppModule;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push messages: the system notification that opens a module, the new token, the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    @Test
    public void pushMessageShowsANotificationThatOpensItsModule() throws Exception {
        ModuleSteps.member();
        // Section and detail ids come nested, e.g. idseccion {"idseccion":"2"}, and must arrive as
        // the flat extras "2" and "70".
        Notification shown = push("{\"titulo\":\"Correspondencia\",\"message\":\"Tiene un paquete en portería\","
                + "\"idmodulo\":\"59\",\"idseccion\":{\"idseccion\":\"2\"},\"iddetalle\":{\"iddetalle\":\"70\"}}");
        assertEquals("Correspondencia", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tiene un paquete en portería", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("59", open.getStringExtra(ClubMainNavigationActivity.ID_APP_MODULE));
        assertEquals("2", open.getStringExtra(ClubMainNavigationActivity.ID_SECTION));
        assertEquals("70", open.getStringExtra(ClubMainNavigationActivity.ID_ELEMENT));

        // Starting main with the notification's own intent opens module 59, whose fragment is the
        // mail one.
        Activity main = ClubRun.start(open);
        ClubRun.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubMailExpandableFragment);

        Notification second = push("{\"titulo\":\"Noticias\",\"message\":\"Nuevo horario\",\"idmodulo\":\"3\"}");
        assertEquals("3", shadowOf(second.contentIntent).getSavedIntent().getStringExtra(ClubMainNavigationActivity.ID_APP_MODULE));
        // The content PendingIntent must be created immutable.
        assertTrue(shadowOf(second.contentIntent).isImmutable());
    }

    @Test
    public void newPushTokenIsSentToTheServer() throws Exception {
        Activity main = ModuleSteps.member();
        // The count taken before lets ModuleSteps.sent pick a server_set_token request made after
        // this point, not one from login.
        int before = ModuleSteps.count("server_set_token");
        // create() runs the service's onCreate before onNewToken is called directly, as Firebase
        // would call it.
        Robolectric.buildService(ClubMessagingService_.class).create().get().onNewToken("token-nuevo-77");
        Map<String, String> sent = ModuleSteps.sent("server_set_token", before);
        assertEquals("token-nuevo-77", sent.get("Token"));
        assertEquals("1001", sent.get("IDSocio"));
        ClubContext context = ((ClubApplication) main.getApplication()).getContext();
        // The stored token is read in a wait, since it is not asserted to be set synchronously
        // with the request.
        ClubRun.waitFor(() -> "token-nuevo-77".equals(context.getFireBaseToken()));
    }

    @Test
    public void drawerShowsTheUnreadCountOnNotifications() throws Exception {
        Activity main = ModuleSteps.member();
        ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        List<ClubAppModule> modules = ((ClubApplication) main.getApplication()).getContext().getAppDrawerModules();
        // Drawer row n shows modules[n - 1], so the search starts at row 1; e.g. if "44" is
        // modules[3], the loop stops at row 4. With no module "44" it runs past the list and
        // throws.
        int row = 1;
        while (!"44".equals(modules.get(row - 1).id)) {
            row++;
        }
        // Copied into an effectively final local so the lambda below can use it.
        int notifications = row;
        // getView builds the row for that position; its counttest label should show the unread
        // count "2".
        ClubRun.waitFor(() -> "2".equals(((TextView) drawer.getAdapter().getView(notifications, null, drawer)
                .findViewById(R.id.counttest)).getText().toString()));
    }

    @Test
    public void pushWithoutTitleShowsNothingAndIdsAreReadFromNestedObjects() throws Exception {
        ModuleSteps.member();
        // No "titulo" in the payload: no notification is posted, so getNotification(0) is null.
        assertNull(push("{\"message\":\"Sin título\",\"idmodulo\":\"3\"}"));
        // idmodulo is a number here and still becomes "3"; idseccion as a plain string yields an
        // empty section extra, while the nested idsubmodulo yields "4".
        Notification shown = push("{\"titulo\":\"Noticias\",\"message\":\"Nuevo horario\",\"idmodulo\":3,"
                + "\"idseccion\":\"1\",\"idsubmodulo\":{\"idsubmodulo\":\"4\"}}");
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("3", open.getStringExtra(ClubMainNavigationActivity.ID_APP_MODULE));
        assertEquals("", open.getStringExtra(ClubMainNavigationActivity.ID_SECTION));
        assertEquals("4", open.getStringExtra(ClubMainNavigationActivity.ID_SUBMODULE));
    }

    /** Hands a data message to the app's messaging service, as Firebase does; answers notification 0. */
    private static Notification push(String payload) {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first ensures notification 0 read below was posted by this message and not an
        // earlier one.
        manager.cancelAll();
        Robolectric.buildService(ClubMessagingService_.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("message", payload)));
        return shadowOf(manager).getNotification(0);
    }
}
