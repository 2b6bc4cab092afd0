package vn;

import static org.junit.Assert.assertTrue;

import app.clientinfo.ClientInfoFragment;
import app.delegate.RootActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.VnRun;
import testsupport.Views;

/**
 * VN: the full layout (the layout button's choice) offers the client info, which shows the client's
 * data, its name and mobile among them.
 */
@RunWith(RobolectricTestRunner.class)
public class VnClientInfoTest extends AppTest {

    @Test
    public void fullLayoutShowsTheClientInfo() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        ClientInfoFragment page = VnRun.fullLayoutPage(root, ClientInfoFragment.class);
        // The account's contact data, and the client's name and mobile from its customer record.
        assertTrue(AppRun.until(() -> Views.texts(page.getView()).containsAll(List.of("demo1@example.com",
                "Chan Tai Man", "+852 9123 4567")), 10000));
        // Each on its own line of the page's scrolling part, not stacked under the page's end.
        assertTrue(Views.withText(page.getView(), "Chan Tai Man").getHeight() > 0);
    }
}
