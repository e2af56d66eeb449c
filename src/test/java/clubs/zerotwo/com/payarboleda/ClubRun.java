package clubs.zerotwo.com.payarboleda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubs.server.ClubServer;

/** Runs the app as its user would, against the back end's stand-in. */
final class ClubRun {
    /** The stand-in as every test sees it, whatever Robolectric sandbox (class loader) runs the test. */
    static final class Backend {
        /**
         * These are JDK interfaces rather than a ClubServer reference, because JDK classes are
         * shared by every sandbox while ClubServer is loaded again in each one.
         */
        private final Supplier<List<Map<String, String>>> received;
        private final BiConsumer<String, String> override;

        Backend(Supplier<List<Map<String, String>>> received, BiConsumer<String, String> override) {
            this.received = received;
            this.override = override;
        }

        /** The requests of one action received so far. */
        List<Map<String, String>> requests(String action) {
            List<Map<String, String>> list = new ArrayList<>();
            // Holds every request since the server started in this JVM, from all tests, so callers
            // narrow it down by count.
            for (Map<String, String> request : received.get()) {
                if (action.equals(request.get("action"))) {
                    list.add(request);
                }
            }
            return list;
        }

        /** The last request of one action received so far. */
        Map<String, String> last(String action) {
            List<Map<String, String>> list = requests(action);
            // Throws IndexOutOfBoundsException when the action was never received.
            return list.get(list.size() - 1);
        }

        /** Answers the action with this envelope until called with null. */
        void override(String action, String json) {
            override.accept(action, json);
        }
    }

    private ClubRun() {}

    /**
     * The stand-in server on the port of R.string.root_url, started once per test JVM: its handles
     * are kept in the system properties, because each Robolectric sandbox loads its own ClubRun.
     */
    @SuppressWarnings("unchecked")
    static synchronized Backend server() {
        // System properties belong to the one JVM that all sandboxes share, so the server starts
        // only once even though each sandbox's static fields start empty.
        Object[] handles = (Object[]) System.getProperties().get("clubs.stand-in");
        if (handles == null) {
            // The port comes from root_url so the app's own requests reach this server. A URL
            // without a port gives -1.
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.root_url)).getPort();
            try {
                ClubServer server = ClubServer.start(port, Paths.get("stubs/server/data"));
                handles = new Object[] {(Supplier<List<Map<String, String>>>) server::received,
                        (BiConsumer<String, String>) server::override};
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Stored only after a successful start, so a failed start is tried again on the next
            // call.
            System.getProperties().put("clubs.stand-in", handles);
        }
        return new Backend((Supplier<List<Map<String, String>>>) handles[0], (BiConsumer<String, String>) handles[1]);
    }

    /**
     * Runs the main looper (with its clock) and lets background work go on, until done() and then
     * until the app's own work has finished (settled()), or 20 s: a screen that loads twice has
     * then shown both loads.
     */
    static void waitFor(BooleanSupplier done) {
        // A single 20 s deadline covers both phases together, not each phase separately.
        long end = System.currentTimeMillis() + 20000;
        // done is checked before settled, because settled alone could pass before the action has
        // even queued its work.
        for (BooleanSupplier condition : new BooleanSupplier[] {done, ClubRun::settled}) {
            while (!condition.getAsBoolean()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                // idleFor moves the looper clock forward so delayed posts run, and the sleep gives
                // background threads time to finish.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Runs anything that was posted for the current time after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether the app's own work is done: AndroidAnnotations keeps each @Background task that has
     * an id in its TASKS list until it has run, and the main looper has nothing due.
     */
    private static boolean settled() {
        // A private library field read by reflection. If it is renamed, every wait fails.
        List<?> tasks = ReflectionHelpers.getStaticField(BackgroundExecutor.class, "TASKS");
        synchronized (BackgroundExecutor.class) {
            if (!tasks.isEmpty()) {
                return false;
            }
        }
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * The rule of each test class: after each test, waits until the app's own work has finished,
     * so that none of it runs into the next test.
     */
    static final class Settled extends ExternalResource {
        @Override
        protected void after() {
            // A condition that is already true leaves only the wait for settling.
            waitFor(() -> true);
        }
    }

    /** Sets a stand-in member's password back to the one the tests log in with, as the app's change does. */
    static void putBackPassword(String idMember) throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.root_url);
        // A direct GET to the server's action, without going through the app.
        new URL(url + "?action=change_password&IDSocio=" + idMember + "&Clave=" + StartAndSessionTest.PASSWORD).openStream().close();
    }

    /** Starts the manifest's launcher activity as the launcher would. */
    static Activity startLauncher() throws Exception {
        // Starts the server before the app sends its first request.
        server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    /** Waits until the activity starts another one, and starts the one started last. */
    static Activity next(Activity from) {
        // A one-slot array, because the lambda cannot assign a local variable.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** Starts the activity of the intent and lets its own loads finish. */
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // setup() takes the activity through create, start, resume and visible.
            Activity activity = controller.setup().get();
            // Then waits for the loads that creation started.
            waitFor(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen, with the terms accepted; answers the screen that follows. */
    static Activity login(String email, String password) throws Exception {
        // The launcher screen moves on by itself, and the login screen is the one it starts.
        Activity login = next(startLauncher());
        ((EditText) login.findViewById(R.id.emailUser)).setText(email);
        ((EditText) login.findViewById(R.id.passwordUser)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkTerms)).setChecked(true);
        login.findViewById(R.id.sendButton).performClick();
        return next(login);
    }

    /** Waits for a dialog that shows a message, and answers that message. */
    static String dialogMessage() {
        // Must also be showing, since the latest dialog can be one that was already dismissed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Presses OK on the dialog that shows. */
    static void pressOk() {
        dialogMessage();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button's handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into a PNG. */
    static File screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out has zero size, and createBitmap rejects a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = png.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
