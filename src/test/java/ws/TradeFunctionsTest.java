package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.delegate.AppBaseDelegate;
import app.delegate.RootActivity;
import app.settings.ui.GenericSettingFragment;
import app.settings.ui.SettingsFragment;
import app.workspace.SettingsItem;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import resources.ViewIds;

/** The trade-functions config (TradeFuncEx) becomes the rows of its settings page. */
@RunWith(RobolectricTestRunner.class)
public class TradeFunctionsTest {

    @Test
    public void theSettingsPageListsTheConfiguredFunctions() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        AppBaseDelegate app = (AppBaseDelegate) RuntimeEnvironment.getApplication();
        app.responseDispatcher.onTradeFuncEx(("<TradeFuncEx>"
                + "<Function><Url>/eservice/statement</Url><Lang ID=\"EN\">Statements</Lang><Lang ID=\"TW\">結單</Lang></Function>"
                + "<Function><Url>/eservice/password</Url><Lang ID=\"EN\">Change Password</Lang></Function>"
                + "</TradeFuncEx>").getBytes(StandardCharsets.UTF_8));

        SettingsFragment settings = root.settingFragment;
        root.getSupportFragmentManager().beginTransaction().add(ViewIds.frame_Main, settings).commitNow();
        settings.selectItem(SettingsItem.TradeFuncEx);
        shadowOf(Looper.getMainLooper()).idle();
        GenericSettingFragment page = (GenericSettingFragment) settings.currentPage;
        assertEquals(2, page.itemViews.size());
        assertEquals("Statements", page.itemViews.get(0).getText().toString());
        assertEquals("Change Password", page.itemViews.get(1).getText().toString());

        // A row opens its function's page on the configured site.
        app.mobileUrls.symbolUrl = "http://127.0.0.1:18080/quote";
        page.itemViews.get(0).performClick();
        Intent opened = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith("http://127.0.0.1:18080/eservice/statement&mobileapp="));
    }
}
