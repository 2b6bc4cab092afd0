/*
 * Robolectric test that logs into the WS workspace and opens the settings' Disclaimer entry. It
 * then checks that the disclaimer page's text is not empty and equals the shared state's
 * disclaimer for the app's current language.
 */
package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.settings.ui.DisclaimerFragment;
import app.settings.ui.SettingsFragment;
import app.workspace.SettingsItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.WsRun;

/** WS settings after a login: the disclaimer entry shows the config server's disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class WsDisclaimerTest extends AppTest {

    @Test
    public void disclaimerEntryShowsTheConfigServersDisclaimer() {
        RootActivity root = WsRun.start();
        SettingsFragment settings = WsRun.loggedInSettings(root);
        WsRun.settingsEntry(settings, SettingsItem.Disclaimer);
        DisclaimerFragment page = Shells.shown(root, DisclaimerFragment.class);
        String text = page.disclaimerText.getText().toString();
        assertTrue(text, text.length() > 0);
        // The expected text is looked up with the language held in the app state, so the page must
        // show that same language's disclaimer.
        assertEquals(settings.sharedState.disclaimers.getText(settings.appState.language), text);
    }
}
