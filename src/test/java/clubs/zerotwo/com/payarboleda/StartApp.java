package clubs.zerotwo.com.payarboleda;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * "Start the app": starts the back end's stand-in, launches the manifest's launcher activity, runs
 * the main looper until the splash has moved on, prints which activity shows and saves a screenshot.
 * Not picked up by a plain `mvn test` (no Test suffix); run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity splash = ClubRun.startLauncher();
        Activity shown = ClubRun.next(splash);
        // The path comes from the system property screenshot (for example
        // -Dscreenshot=target/x.png); without it the file is target/screenshots/app.png.
        File png = ClubRun.screenshot(shown, new File(System.getProperty("screenshot", "target/screenshots/app.png")));
        System.out.println("Started " + splash.getClass().getName() + ", now showing "
                + shown.getClass().getName() + ", screenshot: " + png.getAbsolutePath());
    }
}
