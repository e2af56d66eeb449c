/*
 * Checks the notification inbox and the unread count drawn on the home grid and the drawer, using
 * the screen helpers from DirectoryTest. One test taps the first notification and follows it to
 * the event it points to, checking that it is marked read on the backend. The other finds the
 * inbox module in the drawer and grid module lists and reads the badge each adapter draws for it.
 * The drawer lookup adds one to the module index because of the drawer's extra row.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.events.ClubEventsDetailActivity_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubEventsFragment;
import clubs.zerotwo.com.payarboleda.wrappers.ClubAppModule;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubEvents;
import clubs.zerotwo.com.payarboleda.wrappers.notifications.ClubNotification;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Notification inbox (module 44) and its unread badge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Applied to every test in the class; its setup and teardown live in ClubRun.
     */
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    /** Text of the badge on the notifications cell, as the adapter draws it ("" when hidden). */
    static String badge(Adapter adapter, int position, AdapterView<?> parent) {
        View cell = adapter.getView(position, null, parent);
        // Visibility is read on the badge's container, and the number is read from the text view
        // inside it.
        View badge = cell.findViewById(R.id.counttestparent);
        return badge.getVisibility() == View.VISIBLE ? ((TextView) cell.findViewById(R.id.counttest)).getText().toString() : "";
    }

    /**
     * Compares ids as strings and returns -1 when no module has the id.
     */
    static int indexOf(List<ClubAppModule> modules, String id) {
        for (int i = 0; i < modules.size(); i++) {
            if (id.equals(modules.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void inboxMarksReadAndOpensTheNotificationModule() throws Exception {
        ClubMainNavigationActivity main = DirectoryTest.open(44);
        ListView list = DirectoryTest.list(main, 4);
        assertEquals("Torneo de golf de aniversario", ((ClubNotification) list.getAdapter().getItem(0)).title);
        // Tapping the first notification opens its module, the events list, and then the event
        // detail; it also reports the notification as read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ClubRun.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubEventsFragment);
        Activity detail = ClubRun.next(main);
        assertTrue(detail instanceof ClubEventsDetailActivity_);
        // The notification points at event "201", which is passed to the detail screen as a
        // parcelable extra.
        assertEquals("201", ((ClubEvents) detail.getIntent().getParcelableExtra(ClubEventsDetailActivity_.EVENT_DETAIL_PARAM)).idEvent);
        Map<String, String> read = DirectoryTest.last("set_read_notification");
        // The read report names the notification log entry and the member who read it.
        assertEquals("301", read.get("IDLogNotificacion"));
        assertEquals("1001", read.get("IDSocio"));
    }

    @Test
    public void drawerAndGridShowTheUnreadCount() throws Exception {
        ClubMainNavigationActivity main = DirectoryTest.open(11);
        ClubContext context = ((ClubApplication) main.getApplication()).getContext();
        AdapterView<?> grid = main.findViewById(R.id.gridView);
        ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // each home refresh stores the modules again: look them up until the badges show
        int[] row = new int[2];
        ClubRun.waitFor(() -> {
            // Adds one for the drawer's extra row; a missing module gives -1 + 1 = 0, which the
            // check below rejects.
            row[0] = indexOf(context.getAppDrawerModules(), "44") + 1;
            row[1] = indexOf(context.getAppCenterModules(), "44");
            return row[0] > 0 && row[1] >= 0 && grid.getAdapter() != null
                    && badge(drawer.getAdapter(), row[0], drawer).equals("2") && badge(grid.getAdapter(), row[1], grid).equals("2");
        });
        // The drawer row just above the inbox row draws no badge, so the count is only shown on
        // the inbox row.
        assertEquals("", badge(drawer.getAdapter(), row[0] - 1, drawer));
        // The first grid cell draws no badge.
        assertEquals("", badge(grid.getAdapter(), 0, grid));
    }
}
