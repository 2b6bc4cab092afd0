package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cache.SessionState;
import app.config2.BrokerListManager;
import app.delegate.RootActivity;
import app.delegate.StringRes;
import app.language.Language;
import app.login4.TradeLoginHkFragment;
import app.settings.ui.ClearCacheFragment;
import app.settings.ui.LanguagesSettingFragment;
import app.settings.ui.SettingsFragment;
import app.settings.ui.SystemInfoFragment;
import app.settings.ui.ThemeFragment;
import app.types.BrokerType;
import app.ui2.MessageDialog;
import app.workspace.SettingsItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.WsRun;

/** The WS settings, opened from the login screen's settings button (before a login: the guest entries). */
@RunWith(RobolectricTestRunner.class)
public class WsSettingsTest extends AppTest {
    private RootActivity root;
    private SettingsFragment settings;

    private void openSettings() {
        openSettings(false);
    }

    private void openSettings(boolean pickBroker) {
        root = WsRun.start();
        if (pickBroker) {
            WsRun.pickBroker(root, 0);
        }
        // The login page's settings button, by finger.
        Taps.finger(((TradeLoginHkFragment) root.contentFragment).views.settingsButton);
        AppRun.idle(500);
        settings = root.settingFragment;
        assertTrue(settings.isResumed());
    }

    private void tapEntry(SettingsItem item) {
        WsRun.settingsEntry(settings, item);
    }

    @Test
    public void languageEntryShowsTheSettingsInTheChosenLanguage() {
        openSettings();
        String english = settings.menuHeader.getText().toString();
        // The first entry's page shows at the start.
        LanguagesSettingFragment page = Shells.shown(root, LanguagesSettingFragment.class);
        View row = ((ViewGroup) page.getView()).findViewWithTag(Language.TraditionalChinese);
        Taps.finger(row);
        AppRun.idle(500);
        assertEquals(Language.TraditionalChinese, settings.appState.language);
        String chinese = settings.menuHeader.getText().toString();
        assertNotEquals(english, chinese);
        assertEquals(root.getString(StringRes.TT_SETTINGS), chinese);
        // The menu's rows too.
        View entry = settings.menuList.getChildAt(settings.settingItems.indexOf(SettingsItem.Languages));
        assertEquals(root.getString(StringRes.LBL_LANGUAGE), ((TextView) entry.findViewById(resources.ViewIds.textView_SettingsOptions)).getText().toString());

        // A restart: the defaults, then the application's start brings the saved language back.
        settings.appState.language = Language.English;
        RuntimeEnvironment.getApplication().onCreate();
        openSettings();
        assertEquals(Language.TraditionalChinese, settings.appState.language);
        assertEquals(chinese, settings.menuHeader.getText().toString());
    }

    @Test
    public void themeEntryRecoloursTheSettingsAndSurvivesARestart() {
        openSettings();
        tapEntry(SettingsItem.Theme);
        int before = ((ColorDrawable) settings.contentContainer.getBackground()).getColor();
        ThemeFragment page = Shells.shown(root, ThemeFragment.class);
        Taps.finger(settings.appState.theme == app.types.Theme.White ? page.blackThemeLabel : page.whiteThemeLabel);
        AppRun.idle(500);
        int after = ((ColorDrawable) settings.contentContainer.getBackground()).getColor();
        assertNotEquals(before, after);

        // A restart: the defaults, then the application's start and the root bring the saved theme back.
        app.types.Theme chosen = settings.appState.theme;
        settings.appState.theme = chosen == app.types.Theme.White ? app.types.Theme.Black : app.types.Theme.White;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(chosen, settings.appState.theme);
        openSettings();
        tapEntry(SettingsItem.Theme);
        assertEquals(after, ((ColorDrawable) settings.contentContainer.getBackground()).getColor());
    }

    @Test
    public void clearCacheEntryForgetsTheBrokerOnConfirmation() throws Exception {
        openSettings(true);
        assertEquals("AFEDEMO", SessionState.getInstance().currBrokerId);
        tapEntry(SettingsItem.ClearCache);
        ClearCacheFragment page = Shells.shown(root, ClearCacheFragment.class);
        // The row's clear picture (the row itself takes the same tap).
        Taps.finger((View) page.views.second);
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(root.getString(StringRes.LBL_CLEAR_CACHE), confirm.titleView.getText().toString());
        // A stale list in the cache file: the confirmation drops it and downloads the list again.
        java.nio.file.Files.write(new java.io.File(root.getFilesDir(), app.trade2.NetworkManager.BROKER_LIST_FILE).toPath(),
                "<BrokerList><Broker id=\"B01\"></Broker></BrokerList>".getBytes("UTF-8"));
        Taps.finger(confirm.positiveButton);
        assertTrue(android.text.TextUtils.isEmpty(SessionState.getInstance().currBrokerId));
        assertEquals(BrokerType.None, SessionState.getInstance().brokerType);
        BrokerListManager brokers = BrokerListManager.getInstance();
        assertTrue(AppRun.until(() -> brokers.findOrAddBroker("AFEDEMO", false) != null, 10000));
        assertEquals(null, brokers.findOrAddBroker("B01", false));
        // The settings stay open over the login page until the user closes them (the back key).
        root.rightPopover.h0.onBackPressed();
        WsRun.pickBroker(root, 0);
        assertEquals("AFEDEMO", SessionState.getInstance().currBrokerId);
    }

    @Test
    public void systemInfoEntryShowsTheDeviceSyncsTheOrderBookAndMailsTheLogReport() {
        root = WsRun.start();
        settings = WsRun.loggedInSettings(root);
        tapEntry(SettingsItem.SystemInfo);
        SystemInfoFragment page = Shells.shown(root, SystemInfoFragment.class);
        assertEquals(settings.appState.osVersion, page.osVersionValue.getText().toString());
        // The server name: the host the info login reached.
        assertEquals("127.0.0.1", page.serverNameValue.getText().toString());

        // Sync order book asks for the day's orders again; its button counts the wait down.
        Taps.finger(page.syncOrderBookButton);
        assertTrue(AppRun.until(() -> page.syncOrderBookButton.getText().toString().matches(".*\\(\\d+\\)"), 3000));

        // Report: the log files by e-mail to the support address.
        Taps.finger(page.reportButton);
        AppRun.idle(500);
        android.content.Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("service@example.com", mail.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)[0]);
    }
}
