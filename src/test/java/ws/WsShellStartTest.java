/*
 * Robolectric tests of the WS shell's start. The first builds RootActivity directly and checks the
 * Application's type, the settings fragment, the resumed content page and the login button. The
 * other two start through WsRun, pick the first broker and tap a login-page control, then poll for
 * up to five seconds until a progress dialog's web view has loaded a URL ending in the expected
 * path.
 */
package ws;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.delegate.AppDelegate;
import app.delegate.RootActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import resources.ViewIds;
import testsupport.AppTest;

/**
 * The WS shell's start: its Application and its launcher, whose settings page is built at once; the
 * login page's broker banner opens the broker's advertised page in the app, and its Register device
 * the server config's soft token registration page.
 */
@RunWith(RobolectricTestRunner.class)
public class WsShellStartTest extends AppTest {

    @Test
    public void launcherShowsTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppDelegate);
        // setup() takes the activity through create, start and resume, which is why the content
        // fragment can already be asserted resumed.
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        assertNotNull(root.settingFragment);
        assertTrue(root.contentFragment.isResumed());
        assertNotNull(root.findViewById(ViewIds.btn_Login));
    }

    @Test
    public void theBrokerBannerOpensTheBrokersPageInTheApp() {
        RootActivity root = testsupport.WsRun.start();
        testsupport.WsRun.pickBroker(root, 0);
        app.login4.LoginFormFragment login = ((app.login4.TradeLoginHkFragment) root.contentFragment).leftPanel;
        // The banner list fills asynchronously after the broker pick, and a tap before it has
        // entries would open nothing, so the test polls for up to ten seconds first.
        assertTrue(testsupport.AppRun.until(() -> login.connectionState.bannerList.size() > 0, 10000));
        testsupport.Taps.finger(login.views.bannerView);
        // progressDialog stays null until the tap opens it, so the null check guards the shadow
        // lookup; String.valueOf turns a not-yet-loaded null URL into "null" instead of throwing.
        assertTrue(testsupport.AppRun.until(() -> login.progressDialog != null && String.valueOf(org.robolectric.Shadows
                .shadowOf(login.progressDialog.webView).getLastLoadedUrl()).endsWith("/web/openaccount?broker=AFEDEMO"), 5000));
    }

    @Test
    public void registerDeviceOpensTheSoftTokenRegistrationPage() {
        RootActivity root = testsupport.WsRun.start();
        testsupport.WsRun.pickBroker(root, 0);
        app.login4.TradeLoginHkFragment page = (app.login4.TradeLoginHkFragment) root.contentFragment;
        testsupport.Taps.finger(page.views.regTokenButton);
        // Only the URL's tail is compared, so the host taken from the server config does not
        // affect the check.
        assertTrue(testsupport.AppRun.until(() -> page.progressDialog != null && String.valueOf(org.robolectric.Shadows
                .shadowOf(page.progressDialog.webView).getLastLoadedUrl()).endsWith("/web/softtoken?channel=IH&hideBackBtn=T&lang=EN"), 5000));
    }
}
