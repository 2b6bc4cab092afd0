/*
 * Exercises the profile page's settings and support rows. openProfile starts a root, opens the
 * profile and stores both in fields that tapRow and background read, so each test calls it first
 * and calls it again after the profile is rebuilt. One test switches language and theme, reads
 * news in the new language and mimics a restart by resetting DisplaySettings and rerunning the
 * application's onCreate. The others check that the up/down colour toggle is saved, the disclaimer
 * text, the system info page once the quotes stream is connected, and the diagnostic web page's
 * URL, size, progress bar and HTTP reply.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.media.LogAndJsonUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.browser.BrowserFragment;
import app.browser.TextAreaFragment;
import app.cache.DisplaySettings;
import app.language.Language;
import app.news.NewsHeadlineFragment;
import app.logging.LogLevel;
import app.types.ProfileRow;
import app.types.Theme;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.Views;

/** The TC profile's settings and support rows, from the launcher, the root's title button and the row taps. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest extends AppTest {
    /**
     * Set by openProfile and replaced when it runs again after the restart.
     */
    private RootTCViewCtrl root;
    /**
     * Reassigned whenever the profile page is shown anew, because a new fragment instance replaces
     * the old one.
     */
    private UserProfileFragment profile;

    private void openProfile() {
        root = Shells.startRoot(RootTCViewCtrl.class).get();
        root.equityController.views.titleButton.performClick();
        AppRun.idle(500);
        profile = Shells.shown(root, UserProfileFragment.class);
    }

    private void tapRow(ProfileRow row) {
        // Section 1 holds the rows, and the position comes from sectionRows, so it tracks the
        // page's own row order.
        Taps.tableRow((UITableView) profile.viewHolder.view4, 1, profile.sectionRows.indexOf(row));
        AppRun.idle(500);
    }

    private int background() {
        // This throws a ClassCastException if the theme sets a background other than a
        // ColorDrawable.
        return ((ColorDrawable) profile.views.rootView.getBackground()).getColor();
    }

    @Test
    public void languageAndThemeShowOnTheScreensAndSurviveARestart() {
        openProfile();
        assertEquals("the table fills the page's width", profile.getView().getWidth(), ((android.view.View) profile.viewHolder.view4).getWidth());
        // The title in the starting language, kept to compare with the title after the switch.
        String english = profile.viewHolder.labelView.getText().toString();
        // The starting background colour, kept so the theme change can be detected.
        int black = background();
        tapRow(ProfileRow.Language);
        LanguageSettingsFragment languages = Shells.shown(root, LanguageSettingsFragment.class);
        // the title bar holds the back button
        assertTrue(Views.sameRow(languages.views.titleBar, languages.views.backButton));
        AppRun.idle(300);
        // This requires one child per language, with the last child's bottom inside the table, so
        // every row is laid out without scrolling.
        assertTrue("a row each language, all on the page", languages.views.table.getChildCount() == languages.items.size()
                && languages.views.table.getChildAt(languages.items.size() - 1).getBottom() <= languages.views.table.getHeight());
        Taps.tableRow(languages.views.table, -1, languages.items.indexOf(Language.TraditionalChinese));
        AppRun.idle(500);
        String chinese = profile.viewHolder.labelView.getText().toString();
        assertNotEquals(english, chinese);
        // root.getString resolves in the root's current locale, so this also checks that the root
        // switched to the new language.
        assertEquals(root.getString(app.delegate.StringRes.LBL_PROFILE), chinese);
        Taps.finger(languages.views.backButton);
        // The stand-in's news come in it too: back home, the quick menu's news.
        ((android.view.View) profile.viewHolder.view3).performClick();
        AppRun.idle(500);
        ((android.view.View) root.equityController.menuView.buttonsByItem.get(app.types.ScreenType.News)).performClick();
        AppRun.idle(500);
        NewsHeadlineFragment news = Shells.shown(root, NewsHeadlineFragment.class);
        // News arrive over the network, so this polls for up to 10 s for the expected story.
        assertTrue(AppRun.until(() -> news.displayedStoryIds.contains("N1006"), 10000));
        // The headline must come in the chosen Traditional Chinese.
        assertEquals("阿里雲獲新合約", news.priceCache.getOrCreateQuote("N1006", false).headline);
        root.equityController.views.titleButton.performClick();
        AppRun.idle(500);
        // Opening the profile again yields a new fragment, so the field is refreshed.
        profile = Shells.shown(root, UserProfileFragment.class);
        tapRow(ProfileRow.Theme);
        ThemeFragment themes = Shells.shown(root, ThemeFragment.class);
        Taps.tableRow(themes.viewHolder.table, -1, themes.items.indexOf(Theme.White));
        AppRun.idle(500);
        int white = background();
        assertNotEquals(black, white);

        // A restart: a new process starts with the defaults, and the application's start reads the saved settings.
        DisplaySettings settings = DisplaySettings.getInstance();
        settings.language = Language.English;
        settings.locale = null;
        settings.theme = Theme.Black;
        RuntimeEnvironment.getApplication().onCreate();
        openProfile();
        // Both checks compare against values captured before the reset, so they pass only if the
        // settings were saved and reloaded.
        assertEquals(chinese, profile.viewHolder.labelView.getText().toString());
        assertEquals(white, background());
    }

    @Test
    public void upDownColourRowSwapsTheColoursAndIsSaved() {
        openProfile();
        // Reading the current value lets the test work whatever the default is.
        boolean before = profile.appSettings.rotationEnabled;
        tapRow(ProfileRow.UpDown);
        assertEquals(!before, profile.appSettings.rotationEnabled);
        // Using before as the default makes a missing key fail the check.
        assertEquals(!before, app.config2.SettingsStore.prefs.getBoolean("UpDownColor", before));
    }

    @Test
    public void disclaimerRowShowsTheConfigServersDisclaimer() {
        openProfile();
        tapRow(ProfileRow.Disclaimer);
        TextAreaFragment page = Shells.shown(root, TextAreaFragment.class);
        String text = ((TextView) page.viewHolder.leftPanel).getText().toString();
        assertEquals(profile.connectionState.disclaimers.getText(Language.English), text);
        // Non-empty, so the equality above cannot pass on two empty strings.
        assertTrue(text, text.length() > 0);
    }

    @Test
    public void systemInfoRowShowsTheDevice() {
        openProfile();
        // The system info page shows the quotes stream's host only once it is connected, so the
        // test waits up to 10 s first.
        assertTrue("quotes stream", AppRun.until(() -> app.cache.SessionState.getInstance().freeInfoConnStatus
                == app.types.ConnectionState.Connected, 10000));
        tapRow(ProfileRow.SystemInfo);
        SystemInfoFragment page = Shells.shown(root, SystemInfoFragment.class);
        assertEquals(profile.appSettings.osVersion, page.viewHolder.osValue.getText().toString());
        // Quotes stream (the FreeInfo stream): the server row names its host; the captions show.
        assertEquals("127.0.0.1", page.viewHolder.serverNameValue.getText().toString());
        assertEquals(root.getString(app.delegate.StringRes.LBL_SERVICE_TYPE), page.viewHolder.serviceLabel.getText().toString());
        // A height above zero means the row was laid out, not just given text.
        assertTrue(page.viewHolder.serverNameValue.getHeight() > 0);
        Taps.finger(page.viewHolder.backButton);
        assertTrue("the page closes", AppRun.until(() -> !page.isAdded(), 5000));
    }

    @Test
    public void diagnosticRowLoadsTheStandInsDiagnosticPage() throws Exception {
        openProfile();
        tapRow(ProfileRow.Diagnostic);
        BrowserFragment page = Shells.shown(root, BrowserFragment.class);
        // The view in divider is the WebView; its shadow records the last URL loaded.
        String url = shadowOf((WebView) page.rowViews.divider).getLastLoadedUrl();
        // Only the prefix is checked, since the query string is not fixed.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/diagnostic/networkDiagnostic.asp?"));
        // The page's room below its title bar (the host keeps a web view's frame empty).
        View web = (View) page.rowViews.divider;
        assertEquals(page.getView().getWidth(), web.getMeasuredWidth());
        // For example, a page 800 px tall needs a web view taller than 600 px.
        assertTrue(web.getMeasuredHeight() > page.getView().getHeight() * 3 / 4);
        // The web engine's progress moves the page's bar.
        shadowOf((WebView) web).getWebChromeClient().onProgressChanged((WebView) web, 60);
        assertEquals(60, ((android.widget.ProgressBar) page.rowViews.arrow).getProgress());
        // A real HTTP request, so a server must be listening at that URL's host and port.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
