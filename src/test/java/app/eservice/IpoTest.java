package app.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import app.eservice.webview.EServiceFragment;
import app.types.AccountType;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.net.HttpURLConnection;
import java.net.URL;
import android.widget.TextView;
import app.api.MarketUtils;
import app.delegate.StringRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;

/** TC IPO application: after the login, the stand-in's IPO page with the linked login, in the page's room. */
@RunWith(RobolectricTestRunner.class)
public class IpoTest extends AppTest {

    private static void tapIpo(RootTCViewCtrl root) {
        ((android.view.View) root.equityController.menuView.buttonsByItem.get(ScreenType.IPO)).performClick();
        AppRun.idle(500);
    }

    @Test
    public void ipoAsksForTheLoginThenLoadsTheIpoPage() throws Exception {
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        try {
            // The home page's quick menu lists IPO when the config gives the e-service site.
            tapIpo(root);
            assertEquals(ScreenType.LoginEquity, root.pageStack.get(root.pageStack.size() - 1));
            Shells.tcEquityLogin(root, "demo1", "pass1234");
            root.navigate(ScreenType.Main, null);
            AppRun.idle(500);
            tapIpo(root);
            AppRun.idle(500);
            EServiceFragment page = Shells.shown(root, EServiceFragment.class);
            assertEquals(AccountType.IPO, page.subType);
            assertEquals("the page's title", MarketUtils.getStringRes(StringRes.TT_MENU_EIPO),
                    ((TextView) page.views55.titleLabel).getText().toString());
            // The page's room below its title bar: the host lays a web view out at the size it
            // measures (its frame stays empty here).
            WebView web = (WebView) page.views55.webView;
            View content = page.getView();
            assertEquals("the page's width", content.getWidth(), web.getMeasuredWidth());
            assertTrue("the page's height, " + web.getMeasuredHeight() + " of " + content.getHeight(),
                    web.getMeasuredHeight() > content.getHeight() * 3 / 4);
            String url = shadowOf((WebView) page.views55.webView).getLastLoadedUrl();
            assertTrue(url, url.startsWith("http://127.0.0.1:18080/") && url.contains("ct="));
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        } finally {
            root.controller.networkManager.disconnectTrade();
        }
    }
}
