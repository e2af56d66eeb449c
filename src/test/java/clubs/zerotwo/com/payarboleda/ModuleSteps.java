package clubs.zerotwo.com.payarboleda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import stubs.server.ClubServer;

/** Steps shared by the mail, classifieds, QR, employee tools and push tests. */
final class ModuleSteps {
    static final String MEMBER = "socio@club.test";
    static final String EMPLOYEE = "empleado@club.test";
    static final String PASSWORD = "clave123";

    private ModuleSteps() {}

    /** The main screen of the member, after home's poll invitation. */
    static Activity member() throws Exception {
        Activity main = ClubRun.login(MEMBER, PASSWORD);
        ClubRun.next(main);
        return main;
    }

    /** The main screen of the employee (no polls, so no invitation). */
    static Activity employee() throws Exception {
        return ClubRun.login(EMPLOYEE, PASSWORD);
    }

    /** Opens a module as the home grid and the drawer do, and answers the fragment it shows. */
    static <T extends Fragment> T open(Activity main, int module, Class<T> type) {
        ((ClubMainNavigationActivity) main).onHomeFragmentItemSelected(module);
        ClubRun.waitFor(() -> type.isInstance(main.getFragmentManager().findFragmentById(R.id.container)));
        return type.cast(main.getFragmentManager().findFragmentById(R.id.container));
    }

    /** Waits until the app has sent `action` more than `before` times, and answers the last fields sent. */
    static Map<String, String> sent(String action, int before) throws IOException {
        ClubServer server = ClubRun.server();
        ClubRun.waitFor(() -> server.requests(action).size() > before);
        List<Map<String, String>> requests = server.requests(action);
        return requests.get(requests.size() - 1);
    }

    static int count(String action) throws IOException {
        return ClubRun.server().requests(action).size();
    }

    /** Types an answer into the input dialog that shows, and presses OK. */
    static void typeInDialog(String text) {
        ClubRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.inputText) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClubRun.waitFor(() -> !dialog.isShowing());
    }

    /** Waits until the list shows rows. */
    static ListView rows(ListView list) {
        ClubRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Picks a row in the list screen that `from` opened for a result, and hands the result back. */
    static void choose(Activity from, int position) {
        Activity picker = ClubRun.next(from);
        ListView list = rows(picker.findViewById(R.id.listView));
        list.performItemClick(null, position, position);
        returnResult(from, picker);
    }

    /** Hands the result that `child` set back to `from`, as the system does when it finishes. */
    static void returnResult(Activity from, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(from).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        ClubRun.waitFor(() -> true);
    }
}
