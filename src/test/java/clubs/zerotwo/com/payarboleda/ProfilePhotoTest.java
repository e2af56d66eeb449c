/*
 * One test walking through a photo change from the main screen. After login the invitation is
 * taken off the queue, main opens the photo screen, which asks the club whether the photo may be
 * changed and then requests camera and storage permissions. The test grants them, chooses the
 * device picker from the dialog, writes a real 64×64 PNG to the cache directory, returns its file
 * Uri as the picker's result and clicks send until a save_user_photo request is recorded. NATIVE
 * graphics mode makes Bitmap.compress encode an actual PNG file.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import clubs.zerotwo.com.payarboleda.activities.ClubChagePhotoUserActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;

import com.kbeanie.multipicker.api.Picker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Changing the profile photo from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotoTest {
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    @Test
    public void pickedPhotoIsSentToTheClub() throws Exception {
        ClubMainNavigationActivity main = (ClubMainNavigationActivity) ClubRun.login(StartAndSessionTest.MEMBER, StartAndSessionTest.PASSWORD);
        ClubRun.next(main); // the poll invitation
        main.onClickChangePhoto();
        Activity photo = ClubRun.next(main);
        assertTrue(photo instanceof ClubChagePhotoUserActivity_);
        // The photo screen queries is_photo_user_changed first; the permission request follows
        // that answer.
        ClubRun.waitFor(() -> !ClubRun.server().requests("is_photo_user_changed").isEmpty());

        // the user grants the camera and storage permissions, then picks a picture from the device
        ClubRun.waitFor(() -> shadowOf(photo).getLastRequestedPermission() != null);
        // Grants at the application level so later permission checks report granted, then delivers
        // the result with the request code the screen itself used.
        shadowOf(photo.getApplication()).grantPermissions(ClubesActivity.PERMISSIONS_FILE_PHOTO);
        // One grant result per requested permission, all PERMISSION_GRANTED, matching the
        // permissions array length.
        int[] granted = new int[ClubesActivity.PERMISSIONS_FILE_PHOTO.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        photo.onRequestPermissionsResult(shadowOf(photo).getLastRequestedPermission().requestCode,
                ClubesActivity.PERMISSIONS_FILE_PHOTO, granted);
        // The returned message is not checked; the latest dialog is then the one whose negative
        // button leads to the device picker, as the request code below shows.
        ClubRun.dialogMessage();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ClubRun.waitFor(() -> shadowOf(photo).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Picker.PICK_IMAGE_DEVICE, pick.requestCode);

        File picture = new File(photo.getCacheDir(), "foto.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result carries the file Uri of the PNG just written, as a device picker
        // returns a chosen file.
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        photo.findViewById(R.id.sendButton).performClick();
        // Send is clicked on every poll until a save_user_photo request appears, so the test does
        // not depend on when the picked file has been processed.
        ClubRun.waitFor(() -> {
            photo.findViewById(R.id.sendButton).performClick();
            return !ClubRun.server().requests("save_user_photo").isEmpty();
        });
        Map<String, String> sent = ClubRun.server().last("save_user_photo");
        assertEquals("1001", sent.get("IDSocio"));
        // The file field is checked only by its prefix.
        assertTrue(sent.get("Archivo").startsWith("[archivo"));
    }
}
