/*
 * Checks that e-service pages open in the root's EServiceFragment at the expected address. loaded
 * reads the URL recorded by Robolectric's WebView shadow, requires the local host and port, and
 * then makes a real HTTP request that must answer 200, so a server must be listening there.
 */
package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import app.eservice.webview.EServiceFragment;
import app.navigation.NavigationActivity;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;

/** The MX web services: the e-service page loads the stand-in's page from an address on this machine. */
@RunWith(RobolectricTestRunner.class)
public class MxWebServicesTest extends AppTest {

    private static String loaded(NavigationActivity root) throws Exception {
        String url = shadowOf((WebView) Shells.shown(root, EServiceFragment.class).views55.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/"));
        // Reading the response code sends the request; a refused connection throws and fails the
        // test.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        return url;
    }

    @Test
    public void openAccountMenuLoadsTheBrokersAccountPage() throws Exception {
        NavigationActivity root = Shells.startRoot(NavigationActivity.class).get();
        ((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.OpenAccount)).performClick();
        AppRun.idle(500);
        assertEquals("http://127.0.0.1:18080/web/openaccount", loaded(root));
    }

    /** No menu names FINI (44) or PATN (68): the pages are opened by their screen types. */
    @Test
    public void finiAndPatnPagesComeFromAddressesOnThisMachine() throws Exception {
        NavigationActivity root = Shells.startRoot(NavigationActivity.class).get();
        // The null second argument opens the screen with no extra data; the idle lets the fragment
        // come up before loaded looks for it.
        root.showScreen(ScreenType.Unused44, null);
        AppRun.idle(500);
        assertEquals("http://127.0.0.1:18080/finipage/home?lang=en", loaded(root));
        root.showScreen(ScreenType.Unused68, null);
        AppRun.idle(500);
        assertEquals("http://127.0.0.1:18080/web/patn", loaded(root));
    }
}
