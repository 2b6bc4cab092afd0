package app.eservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import app.eservice.webview.EServiceFragment;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;

/**
 * The TC e-Services page's files: its file input opens the device's chooser and hands the picked
 * file to the page; its statement link downloads the PDF through the download manager, while a
 * page of another type is not downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class EServiceFilesTest extends AppTest {

    @Test
    public void theFileInputPicksAFileAndTheStatementLinkDownloadsThePdf() throws Exception {
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        try {
            root.navigate(ScreenType.EquityTrade, null);
            AppRun.idle(500);
            Shells.tcEquityLogin(root, "demo1", "pass1234");
            root.navigate(ScreenType.Main, null);
            AppRun.idle(500);
            ((View) root.equityController.menuView.buttonsByItem.get(ScreenType.EService)).performClick();
            AppRun.idle(500);
            EServiceFragment page = Shells.shown(root, EServiceFragment.class);
            WebView web = (WebView) page.views55.webView;
            ShadowWebView shadowWeb = shadowOf(web);
            assertTrue(shadowWeb.getLastLoadedUrl().startsWith("http://127.0.0.1:18080/web/eservice?"));

            // The page's file input: the chooser for images, and the picked file goes back to the page.
            Uri[][] given = new Uri[1][];
            shadowWeb.getWebChromeClient().onShowFileChooser(web, value -> given[0] = (Uri[]) value, null);
            Intent chooser = shadowOf(root).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
            assertEquals("image/*", chooser.getType());
            Uri picked = Uri.parse("content://media/external/images/media/7");
            shadowOf(root).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
            AppRun.idle(200);
            assertArrayEquals(new Uri[] {picked}, given[0]);

            // The statement link: the stand-in's PDF goes to the download manager; an HTML page does not.
            String statement = "http://127.0.0.1:18080/web/statement.pdf";
            HttpURLConnection c = (HttpURLConnection) new URL(statement).openConnection();
            assertEquals("application/pdf", c.getContentType());
            ShadowDownloadManager downloads = shadowOf((DownloadManager) root.getSystemService(Activity.DOWNLOAD_SERVICE));
            shadowWeb.getDownloadListener().onDownloadStart(statement, "agent", "", "application/pdf", c.getContentLengthLong());
            shadowWeb.getDownloadListener().onDownloadStart("http://127.0.0.1:18080/web/fini", "agent", "", "text/html", 100);
            assertEquals(1, downloads.getRequestCount());
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
            assertEquals(Uri.parse(statement), request.getUri());
            assertEquals("statement.pdf", request.getTitle().toString());
            assertEquals("MobileCore-EService", request.getDescription().toString());
        } finally {
            root.controller.networkManager.disconnectTrade();
        }
    }
}
