package vn;

import static org.junit.Assert.assertTrue;

import app.clientinfo.ClientInfoFragment;
import app.delegate.RootActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.VnRun;
import testsupport.Views;

/** VN: the full layout (the layout button's choice) offers the client info, which shows the client's data. */
@RunWith(RobolectricTestRunner.class)
public class VnClientInfoTest {

    @Test
    public void fullLayoutShowsTheClientInfo() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        ClientInfoFragment page = VnRun.fullLayoutPage(root, ClientInfoFragment.class);
        assertTrue(AppRun.until(() -> Views.texts(page.getView()).contains("C1001")
                && Views.texts(page.getView()).contains("demo1@example.com"), 10000));
    }
}
