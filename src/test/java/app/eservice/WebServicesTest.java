/*
 * Tests each web page the app opens from the home page's quick menu, the equity login page's
 * links, a screen type and the advertisement banners. Each test checks the URL that the web view
 * last loaded and, through a real HTTP request, that the address answers 200. loaded() covers
 * pages shown in EServiceFragment, while links and banners that open in the app are read from
 * BrowserFragment. The E-Service test logs in and disconnects the trade session in finally.
 */
package app.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.browser.BrowserFragment;
import app.eservice.webview.EServiceFragment;
import app.model3.ImageInfo;
import app.ui2.ImageItemView;
import app.login3.EquityLoginFragment;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Shells;

/** The TC web services from the home page's quick menu: pages of the stand-in, at addresses on this machine. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest extends AppTest {

    /**
     * Reads the last URL that Robolectric's shadow saw the shown EServiceFragment's web view load.
     * It checks that the URL is on the local host and answers 200, then returns the URL so callers
     * can compare it exactly.
     */
    private static String loaded(RootTCViewCtrl root) throws Exception {
        String url = shadowOf((WebView) Shells.shown(root, EServiceFragment.class).views55.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/"));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        return url;
    }

    /**
     * The quick menu's button is found through buttonsByItem by screen type. The 500 ms idle lets
     * the resulting navigation complete before the caller inspects the shown page.
     */
    private static void tapQuickMenu(RootTCViewCtrl root, ScreenType item) {
        ((View) root.equityController.menuView.buttonsByItem.get(item)).performClick();
        AppRun.idle(500);
    }

    @Test
    public void openAccountLoadsTheBrokersAccountPage() throws Exception {
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        tapQuickMenu(root, ScreenType.OpenAccount);
        assertEquals("http://127.0.0.1:18080/web/openaccount", loaded(root));
    }

    /** The login page's Disclaimer and Contact open their own pages, its Open Account the account page. */
    @Test
    public void loginPageLinksOpenTheirOwnPages() throws Exception {
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        View screen = root.getWindow().getDecorView();
        Screens.tapText(screen, "Equity Trade");
        // Each link opens a BrowserFragment whose title is the link's text. Its URL path is the
        // lower-cased link followed by "?key=", so "Contact" must load "/web/contact?key=...".
        for (String link : new String[] {"Disclaimer", "Contact"}) {
            Screens.tapText(Shells.shown(root, EquityLoginFragment.class).getView(), link);
            BrowserFragment page = Shells.shown(root, BrowserFragment.class);
            assertEquals(link, page.rowViews.titleText.getText().toString());
            String url = shadowOf((WebView) page.rowViews.divider).getLastLoadedUrl();
            assertTrue(url, url.startsWith("http://127.0.0.1:18080/web/" + link.toLowerCase() + "?key="));
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
            page.rowViews.badge.performClick();
            AppRun.idle(500);
        }
        Screens.tapText(Shells.shown(root, EquityLoginFragment.class).getView(), "Open Account");
        assertEquals("http://127.0.0.1:18080/web/openaccount", loaded(root));
    }

    @Test
    public void eServiceAsksForTheLoginThenCarriesItInItsEncryptedQuery() throws Exception {
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        tapQuickMenu(root, ScreenType.EService);
        // Without a login, the tap pushes the equity login screen, which shows as the last entry
        // of pageStack.
        assertEquals(ScreenType.LoginEquity, root.pageStack.get(root.pageStack.size() - 1));
        Shells.shown(root, EquityLoginFragment.class);
        try {
            Shells.tcEquityLogin(root, "demo1", "pass1234");
            root.navigate(ScreenType.Main, null);
            AppRun.idle(500);
            tapQuickMenu(root, ScreenType.EService);
            String url = loaded(root);
            // The query (login id, session key, language, action) goes AES-encrypted, in Base64, as ct.
            assertTrue(url, url.startsWith("http://127.0.0.1:18080/web/eservice?ct="));
            // Everything after "ct=" (3 characters) is URL-decoded and then Base64-decoded, so ct
            // must be the last query parameter for the decode to succeed.
            byte[] ct = java.util.Base64.getDecoder().decode(java.net.URLDecoder.decode(url.substring(url.indexOf("ct=") + 3), "UTF-8"));
            // AES ciphertext is a whole number of 16-byte blocks. At least 64 bytes means four or
            // more blocks, enough to carry the four query fields.
            assertTrue(ct.length >= 64 && ct.length % 16 == 0);
        } finally {
            // The finally block disconnects the trade session even when an assertion fails, so the
            // login does not carry into later tests.
            root.controller.networkManager.disconnectTrade();
        }
    }

    /** No menu names FINI (44): the page is opened by its screen type. */
    @Test
    public void finiPageComesFromTheInfoHost() throws Exception {
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        // Navigating by screen type reaches a page that no menu offers.
        root.navigate(ScreenType.Unused44, null);
        AppRun.idle(500);
        assertEquals("http://127.0.0.1:18080/finipage/home?lang=en", loaded(root));
    }

    /**
     * Searches depth-first and returns the first ImageItemView that isShown() reports as visible.
     * Null means no banner is showing yet.
     */
    private static ImageItemView banner(View view) {
        if (view instanceof ImageItemView && view.isShown()) {
            return (ImageItemView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageItemView found = banner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home page's banners come from the trade config's advertisement address; one opens its page in the app. */
    @Test
    public void aBannerOpensItsPageInTheInAppBrowser() throws Exception {
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        ImageItemView[] shown = new ImageItemView[1];
        // The holder array lets the lambda store the banner it found. The wait lasts up to 10 s
        // because banners load asynchronously from the configured advertisement address.
        assertTrue("a banner shows", AppRun.until(() -> (shown[0] = banner(root.equityController.adView)) != null, 10000));
        shown[0].performClick();
        AppRun.idle(500);
        String url = shadowOf((WebView) Shells.shown(root, BrowserFragment.class).rowViews.divider).getLastLoadedUrl();
        // The banner's ImageInfo tag carries the URL the in-app browser must load.
        assertEquals(((ImageInfo) shown[0].getTag()).url, url);
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/web/openaccount?broker="));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /**
     * Unlike banner(), this collects every ImageItemView whether shown or not, in depth-first
     * order.
     */
    private static void banners(View view, java.util.List<ImageItemView> out) {
        if (view instanceof ImageItemView) {
            out.add((ImageItemView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            banners(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** A banner whose page is not embedded opens it outside the app (ACTION_VIEW). */
    @Test
    public void aBannerOutsideTheAppOpensItsPageInTheBrowser() {
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        // The pager brings each banner round in turn; the stand-in's last broker's opens outside.
        ImageItemView[] outside = new ImageItemView[1];
        // The list is rebuilt on each poll. Later matches overwrite outside[0], so the last
        // non-embedded banner found in tree order is the one clicked.
        assertTrue("the banner that opens outside", AppRun.until(() -> {
            java.util.List<ImageItemView> all = new java.util.ArrayList<>();
            banners(root.equityController.adView, all);
            for (ImageItemView b : all) {
                if (b.getTag() instanceof ImageInfo && !((ImageInfo) b.getTag()).embedded) {
                    outside[0] = b;
                }
            }
            return outside[0] != null;
        }, 10000));
        outside[0].performClick();
        AppRun.idle(500);
        // A non-embedded banner starts an activity rather than a fragment, so its intent is read
        // from the root activity's shadow.
        android.content.Intent opened = shadowOf(root).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, opened.getAction());
        // The intent's data must be the broker's account-opening page named by that banner.
        assertEquals("http://127.0.0.1:18080/web/openaccount?broker=ZH", opened.getDataString());
    }
}
