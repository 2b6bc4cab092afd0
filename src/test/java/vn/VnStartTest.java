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
}
