/*
 * Logs in on the VN shell, opens System Info from the settings menu and taps its Diagnostic
 * button. It then checks that the browser page this opens is titled Diagnostic, loaded the info
 * host's network diagnostic address, and that this address answers with HTTP 200. Each tap waits
 * on AppRun first, so the view it needs is in place.
 */
package vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import app.browser.BrowserFragment;
import app.delegate.RootActivity;
import app.settings.ui.SystemInfoFragment;
import app.workspace.SettingsItem;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.VnRun;
import testsupport.WsRun;

/** The VN system info's Diagnostic button (shown in VN only): the network diagnostic page of the info host. */
@RunWith(RobolectricTestRunner.class)
public class VnDiagnosticTest extends AppTest {

    @Test
    public void diagnosticButtonOpensTheNetworkDiagnosticPage() throws Exception {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        testsupport.Taps.finger(root.homeFragment.settingsButton);
        AppRun.idle(500);
        WsRun.settingsEntry(root.settingFragment, SettingsItem.SystemInfo);
        SystemInfoFragment info = Shells.shown(root, SystemInfoFragment.class);
        // Polls for up to 5 seconds for the button to become visible before tapping it.
        assertTrue(AppRun.until(() -> info.diagnosticButton.getVisibility() == View.VISIBLE, 5000));
        testsupport.Taps.finger(info.diagnosticButton);
        AppRun.idle(500);
        BrowserFragment page = Shells.shown(root, BrowserFragment.class);
        assertEquals("Diagnostic", page.rowViews.titleText.getText().toString());
        // Robolectric's web view does not render pages, so the address is read from its shadow.
        // The check fixes only the start, so any SiteID value passes.
        String url = shadowOf((WebView) page.rowViews.divider).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/diagnostic/networkDiagnostic.asp?Product=IH&SiteID="));
        // Opens a real connection to that address, so the info host must also serve the page.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
