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

/** The WS shell's start: its Application and its launcher, whose settings page is built at once. */
@RunWith(RobolectricTestRunner.class)
public class WsShellStartTest extends AppTest {

    @Test
    public void launcherShowsTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppDelegate);
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        assertNotNull(root.settingFragment);
        assertTrue(root.contentFragment.isResumed());
        assertNotNull(root.findViewById(ViewIds.btn_Login));
    }
}
