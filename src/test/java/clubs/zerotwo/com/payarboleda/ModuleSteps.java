package clubs.zerotwo.com.payarboleda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.Manifest;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;


/** Steps shared by the mail, classifieds, QR, employee tools and push tests. */
final class ModuleSteps {
    /**
     * The member's login is followed by a poll invitation and the employee's is not; member() and
     * employee() rely on this.
     */
    static final String MEMBER = "socio@club.test";
    static final String EMPLOYEE = "empleado@club.test";
    static final String PASSWORD = "clave123";

    private ModuleSteps() {}

    /** The main screen of the member, after home's poll invitation. */
    static Activity member() throws Exception {
        Activity main = ClubRun.login(MEMBER, PASSWORD);
        // Consumes the invitation screen, so the caller's next ClubRun.next sees only what the
        // test itself opens.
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
        // Re-reads the container until the module's fragment has replaced the previous one, so the
        // cast below cannot fail.
        ClubRun.waitFor(() -> type.isInstance(main.getFragmentManager().findFragmentById(R.id.container)));
        return type.cast(main.getFragmentManager().findFragmentById(R.id.container));
    }

    /** Waits until the app has sent `action` more than `before` times, and answers the last fields sent. */
    static Map<String, String> sent(String action, int before) {
        ClubRun.Backend server = ClubRun.server();
        // Waits for strictly more than `before`, so a request sent earlier in the test is not
        // taken for the new one.
        ClubRun.waitFor(() -> server.requests(action).size() > before);
        return server.last(action);
    }

    /**
     * Requests of that action so far; pass it to sent() as `before`.
     */
    static int count(String action) {
        return ClubRun.server().requests(action).size();
    }

    /** Types an answer into the input dialog that shows, and presses OK. */
    static void typeInDialog(String text) {
        // Also waits for inputText, so a plain message dialog still on top is not taken for the
        // input dialog.
        ClubRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.inputText) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only once the dialog is gone, so the next dialog lookup does not find this one
        // again.
        ClubRun.waitFor(() -> !dialog.isShowing());
    }

    /**
     * Lets the scanner screen's camera start on its preview surface and hands it one preview frame
     * (NV21) that shows `text` as a QR code, as the camera does.
     */
    static void scan(Activity scanner, String text) throws WriterException {
        shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registered before surfaceCreated, since creating the surface is what starts the camera.
        ShadowCamera.addCameraInfo(0, back);
        SurfaceView preview = scanner.findViewById(R.id.camera_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Iterates a copy, so a callback that adds or removes callbacks during surfaceCreated does
        // not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Reads private fields by name: renaming cameraSource or camera in the scanner breaks this
        // step.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "cameraSource"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // A square code of the preview's shorter side, centred below. For example, 640×480 gives a
        // 480×480 code at left 80, top 0.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(width, height), Math.min(width, height));
        // NV21 has width*height luma bytes followed by interleaved chroma at half that size. For
        // 640×480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // White luma everywhere and neutral chroma (128), so only the dark QR modules (luma 0)
        // carry contrast.
        Arrays.fill(frame, 0, width * height, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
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
        // With no view passed, the row's position doubles as its id.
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
