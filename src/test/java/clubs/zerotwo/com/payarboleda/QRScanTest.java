/*
 * One test of the QR module: the fragment's button starts ClubQRActivity; a denied camera
 * permission shows the check_permissions_checkin message; ModuleSteps.scan feeds the code, the
 * scanner finishes, and its result is returned to main. Main then sends set_qr with the member id
 * and the code, and opens the code's URL with an ACTION_VIEW intent.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.qr.ClubQRActivity;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubQRFragment;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QR reader (module 45): the camera's preview frames go to the barcode detector; a refused camera gets a message. */
@RunWith(RobolectricTestRunner.class)
public class QRScanTest {
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    @Test
    public void scanAQrCodeRegistersItAndOpensItsUrl() throws Exception {
        Activity main = ModuleSteps.member();
        ClubQRFragment qr = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_QR, ClubQRFragment.class);
        qr.getView().findViewById(R.id.sendButton).performClick();
        Activity scanner = ClubRun.next(main);
        assertTrue(scanner instanceof ClubQRActivity);
        // Request code 1 with CAMERA denied must bring up the permission message checked next.
        scanner.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(scanner.getString(R.string.check_permissions_checkin), ClubRun.dialogMessage());
        // Counting set_qr requests before the scan lets ModuleSteps.sent return the one caused by
        // this scan.
        int before = ModuleSteps.count("set_qr");
        ModuleSteps.scan(scanner, "https://club.test/Eventos/Torneo?ref=Xy7Q");
        assertTrue(scanner.isFinishing());
        ModuleSteps.returnResult(main, scanner);

        Map<String, String> sent = ModuleSteps.sent("set_qr", before);
        assertEquals("1001", sent.get("IDSocio"));
        assertEquals("https://club.test/Eventos/Torneo?ref=Xy7Q", sent.get("CodigoQR"));
        // A one-element array holds the intent because the lambda cannot assign a local; the wait
        // repeats until main starts the view intent.
        Intent[] opened = new Intent[1];
        ClubRun.waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("https://club.test/Eventos/Torneo?ref=Xy7Q", opened[0].getDataString());
    }
}
