/*
 * One test of web module 55: the body WebView loads the club page URL, the header gets HTML
 * through loadDataWithBaseURL, and the input area is hidden. Calling the body client's
 * onPageFinished shows the body while the finish button stays hidden, and the web_module request
 * carries the module and member ids.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Club web modules 55 and 56. */
@RunWith(RobolectricTestRunner.class)
public class WebModulesTest {
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    @Test
    public void webModuleLoadsTheClubPageInTheApp() throws Exception {
        ClubMainNavigationActivity main = DirectoryTest.open(55);
        // The body view and its load appear after the module opens, so the test waits for both.
        ClubRun.waitFor(() -> main.findViewById(R.id.body) != null
                && shadowOf((WebView) main.findViewById(R.id.body)).getLastLoadedUrl() != null);
        assertEquals("https://example.com/club/reglamento", shadowOf((WebView) main.findViewById(R.id.body)).getLastLoadedUrl());
        assertTrue(shadowOf((WebView) main.findViewById(R.id.header)).getLastLoadDataWithBaseURL().data.contains("Reglamento del club"));
        assertEquals(View.GONE, main.findViewById(R.id.inputParent).getVisibility());
        WebView body = main.findViewById(R.id.body);
        // Robolectric does not load pages, so the test calls the client's onPageFinished itself to
        // let the screen show the body.
        shadowOf(body).getWebViewClient().onPageFinished(body, shadowOf(body).getLastLoadedUrl());
        ClubRun.waitFor(body::isShown);
        assertFalse(main.findViewById(R.id.finishButton).isShown());
        Map<String, String> asked = DirectoryTest.last("web_module");
        assertEquals("55", asked.get("IDModulo"));
        assertEquals("1001", asked.get("IDSocio"));
    }
}
