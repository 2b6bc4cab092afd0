/*
 * Checks that the e-Services entry asks for the equity login before opening its page. While logged
 * out, a click on the entry makes LoginEquity the current page. After demo1 logs in, the test
 * waits for the page to change, clicks the entry again, and expects an EServiceFragment. Its web
 * view must span the page's width and most of its height. Its last loaded URL must carry a ct
 * query parameter, and a request to that URL must answer 200. The trade connection is dropped in
 * finally.
 */
package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import app.eservice.webview.EServiceFragment;
import app.login3.EquityLoginFragment;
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

/** MX e-Services: the menu's entry asks for the equity login, then loads the page with the login in its encrypted query. */
@RunWith(RobolectricTestRunner.class)
public class MxEServiceTest extends AppTest {

    @Test
    public void eServiceMenuAsksForTheLoginThenLoadsTheEncryptedPage() throws Exception {
        NavigationActivity root = Shells.startRoot(NavigationActivity.class).get();
        View entry = (View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.EService);
        entry.performClick();
        // Idling lets the click's navigation finish before the current page is read.
        AppRun.idle(500);
        assertEquals(ScreenType.LoginEquity, root.getCurrentPage());
        EquityLoginFragment login = root.headerPage;
        try {
            // setText and performClick drive the page directly, without the finger taps the other
            // tests use.
            login.views.loginIdEdit.setText("demo1");
            login.views.passwordEdit.setText("pass1234");
            login.views.loginButton.performClick();
            assertTrue("logged in", AppRun.until(() -> root.getCurrentPage() != ScreenType.LoginEquity, 15000));
            ((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.EService)).performClick();
            AppRun.idle(500);
            EServiceFragment page = Shells.shown(root, EServiceFragment.class);
            // the page's room below its title bar (the host keeps a web view's frame empty)
            View web = (View) page.views55.webView;
            assertEquals(page.getView().getWidth(), web.getMeasuredWidth());
            // For example, on a page 800 high the web view must measure more than 600.
            assertTrue(web.getMeasuredHeight() > page.getView().getHeight() * 3 / 4);
            String url = shadowOf((WebView) page.views55.webView).getLastLoadedUrl();
            assertTrue(url, url.startsWith("http://127.0.0.1:18080/web/eservice?ct="));
            // Opening the URL and reading its response code makes a real request, so this checks
            // that the server answers the URL and not only that the URL is well formed.
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        } finally {
            // Disconnecting in finally closes the trade link even when an assertion above fails.
            root.controller.networkManager.disconnectTrade();
        }
    }
}
