package ws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.login4.TradeLoginHkFragment;
import app.ui2.MessageDialog;
import backend.BackEnd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.WsRun;

/**
 * The WS start with the config server down: the failure's messages leave the login page usable (no
 * "Downloading config" over it), and its refresh downloads the configs again once the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class WsConfigRetryTest extends AppTest {

    @Test
    public void aFailedConfigDownloadIsRetriedByTheRefreshButton() throws Exception {
        BackEnd backEnd = AppRun.start();
        backEnd.config.stop();
        try {
            RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
            assertTrue("the failure's message", AppRun.until(() -> message() != null, 20000));
            while (message() != null) {
                Taps.finger(message().positiveButton);
                AppRun.idle(1500);
            }
            assertFalse("no \"Downloading config\" left", root.progressDialog.isShowing());

            backEnd.config.start();
            Taps.finger(((TradeLoginHkFragment) root.contentFragment).views.refreshButton);
            assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        } finally {
            backEnd.config.start();
        }
    }

    /** The message dialog on screen, or null. */
    private static MessageDialog message() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                return (MessageDialog) dialog;
            }
        }
        return null;
    }
}
