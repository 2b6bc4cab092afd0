/*
 * Logs in, opens the TradeFuncEx settings entry and checks that the generic settings page has
 * exactly two rows, in config order. It then taps the first row and inspects the view intent that
 * the activity was asked to start.
 */
package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.delegate.RootActivity;
import app.settings.ui.GenericSettingFragment;
import app.settings.ui.SettingsFragment;
import app.workspace.SettingsItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.WsRun;

/** The broker's trade functions config (TradeFuncEx) becomes the rows of its settings page after a login. */
@RunWith(RobolectricTestRunner.class)
public class TradeFunctionsTest extends AppTest {

    @Test
    public void theSettingsPageListsTheConfiguredFunctions() {
        RootActivity root = WsRun.start();
        SettingsFragment settings = WsRun.loggedInSettings(root);
        WsRun.settingsEntry(settings, SettingsItem.TradeFuncEx);
        GenericSettingFragment page = Shells.shown(root, GenericSettingFragment.class);
        // The row count is exact, so an extra configured function fails here.
        assertEquals(2, page.itemViews.size());
        assertEquals("Statements", page.itemViews.get(0).getText().toString());
        assertEquals("Change Password", page.itemViews.get(1).getText().toString());

        // A row opens its function's page on the e-services host.
        page.itemViews.get(0).performClick();
        // Robolectric records the started intent instead of opening a browser, so the URL can be
        // read directly.
        Intent opened = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Only the prefix up to mobileapp= is checked. On failure, the full URL is the assertion
        // message.
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("http://127.0.0.1:18080/web/eservice?func=statement&mobileapp="));
    }
}
