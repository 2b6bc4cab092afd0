package vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import app.api.MarketUtils;
import app.delegate.RootActivity;
import app.infobar.InfoBarFragment;
import app.trade2.MarketConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.VnRun;
import testsupport.Views;

/** The VN WS start: the VN lists load (futures, index status, VN30/HNX30 members), then a login (its password masked) reaches the lite phone workspace, its bottom bar showing the VN-Index, its volume and put-through volume. */
@RunWith(RobolectricTestRunner.class)
public class VnStartTest extends AppTest {

    @Test
    public void startLoadsTheVnListsAndLogsIn() {
        RootActivity root = VnRun.start();
        assertEquals("a VN30 member", 1, MarketUtils.getVn30Rank("VNM"));
        assertEquals("an HNX30 member", 2, MarketUtils.getVn30Rank("SHS"));
        // The password shows as dots.
        assertTrue(((app.login4.LoginFragment) root.contentFragment).passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        assertTrue(MarketConfig.isLiteMode);
        // The bottom bar's VN-Index row shows its figures on its line.
        InfoBarFragment bar = Shells.shown(root, InfoBarFragment.class);
        assertTrue(AppRun.until(() -> {
            View last = Views.withText(bar.getView(), "1,256.85");
            return last != null && last.getHeight() > 0 && Views.texts(bar.getView()).containsAll(java.util.List.of("745.3M", "38.65M"));
        }, 10000));
    }

    /** The login page's Disclaimer and Contact open the trade config's disclaimer and contact pages. */
    @Test
    public void loginPageLinksOpenTheirOwnPages() {
        RootActivity root = VnRun.start();
        app.login4.LoginFragment page = (app.login4.LoginFragment) root.contentFragment;
        View[] links = {page.disclaimerButton, page.contactButton};
        String[] paths = {"/web/disclaimer?key=", "/web/contact?key="};
        for (int i = 0; i < links.length; i++) {
            Taps.finger(links[i]);
            String path = paths[i];
            assertTrue(path, AppRun.until(() -> page.progressDialog != null && String.valueOf(org.robolectric.Shadows
                    .shadowOf(page.progressDialog.webView).getLastLoadedUrl()).contains(path), 5000));
            page.dismissDialogs(false);
        }
    }
}
