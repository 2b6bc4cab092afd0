/*
 * Drives the profile page of the navigation root: each test starts a fresh root, opens the profile
 * from the menu's UserProfile button, then taps rows of the profile's table and checks what each
 * row changes or opens. The language and theme rows are checked by comparing the profile's label
 * and background before and after a choice. The rotation row flips a setting in place. The
 * disclaimer, system info and diagnostic rows push their own pages into the navigation container,
 * and those pages' back buttons must remove them. The root and profile fields are set only by
 * openProfile, so every test calls it first.
 */
package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.browser.BrowserFragment;
import app.browser.TextAreaFragment;
import app.language.Language;
import app.navigation.NavigationActivity;
import app.profile.LanguageSettingsFragment;
import app.profile.SystemInfoFragment;
import app.profile.ThemeFragment;
import app.profile.UserProfileFragment;
import app.types.ProfileRow;
import app.types.ScreenType;
import app.types.Theme;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;

/** The MX profile (menu item UserProfile): its settings and support rows. */
@RunWith(RobolectricTestRunner.class)
public class MxProfileTest extends AppTest {
    private NavigationActivity root;
    private UserProfileFragment profile;

    /**
     * Clicks the menu button keyed by ScreenType.UserProfile and waits half a second so the
     * fragment transaction settles before the shown fragment is taken as the profile.
     */
    private void openProfile() {
        root = Shells.startRoot(NavigationActivity.class).get();
        ((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.UserProfile)).performClick();
        AppRun.idle(500);
        profile = Shells.shown(root, UserProfileFragment.class);
    }

    private void tapRow(ProfileRow row) {
        // The position comes from profile.sectionRows, so the tap follows the order the profile
        // lists its rows in, not a fixed index, in table section 1.
        Taps.tableRow((UITableView) profile.viewHolder.view4, 1, profile.sectionRows.indexOf(row));
        AppRun.idle(500);
    }

    @Test
    public void languageAndThemeChangeTheProfile() {
        openProfile();
        // The label and background read here are the baseline that the language and theme choices
        // must change.
        String english = profile.viewHolder.labelView.getText().toString();
        int black = ((ColorDrawable) profile.views.rootView.getBackground()).getColor();
        tapRow(ProfileRow.Language);
        LanguageSettingsFragment languages = Shells.shown(root, LanguageSettingsFragment.class);
        // Simplified Chinese is found by its place in the page's own items list.
        Taps.tableRow(languages.views.table, -1, languages.items.indexOf(Language.SimplifiedChinese));
        AppRun.idle(500);
        assertNotEquals(english, profile.viewHolder.labelView.getText().toString());
        // Compared against the string resource resolved through the root after the switch, so this
        // checks that the label was re-read in the new language.
        assertEquals(root.getString(app.delegate.StringRes.LBL_PROFILE), profile.viewHolder.labelView.getText().toString());
        assertEquals(root.getString(app.delegate.StringRes.LBL_LANGUAGE), languages.views.title.getText().toString());
        // The languages page stays until the user taps its back button.
        Taps.finger(languages.views.backButton);
        tapRow(ProfileRow.Theme);
        ThemeFragment themes = Shells.shown(root, ThemeFragment.class);
        assertEquals(root.getString(app.delegate.StringRes.LBL_THEME), ((TextView) themes.viewHolder.title).getText().toString());
        Taps.tableRow(themes.viewHolder.table, -1, themes.items.indexOf(Theme.White));
        AppRun.idle(500);
        assertNotEquals(black, ((ColorDrawable) profile.views.rootView.getBackground()).getColor());
        // The themes page is left by its back button.
        Taps.finger((View) themes.viewHolder.backButton);
        assertTrue(AppRun.until(() -> !themes.isAdded(), 5000));
    }

    @Test
    public void upDownDisclaimerAndSystemInfoRows() {
        openProfile();
        // Reading the setting first lets the check hold whichever way rotation started.
        boolean before = profile.appSettings.rotationEnabled;
        tapRow(ProfileRow.UpDown);
        assertEquals(!before, profile.appSettings.rotationEnabled);
        tapRow(ProfileRow.Disclaimer);
        TextAreaFragment disclaimer = Shells.shown(root, TextAreaFragment.class);
        String text = ((TextView) disclaimer.viewHolder.leftPanel).getText().toString();
        assertTrue(text.length() > 0);
        // The shown text must equal the English disclaimer held by the profile's connection state.
        assertEquals(profile.connectionState.disclaimers.getText(Language.English), text);
        // A finger on the page stays on it (the profile's rows lie beneath); its back button leaves it.
        Taps.finger(disclaimer.viewHolder.leftPanel);
        Taps.finger(disclaimer.viewHolder.closeButton);
        assertTrue("the page closes", AppRun.until(() -> !disclaimer.isAdded(), 5000));
    }

    @Test
    public void systemInfoAndDiagnosticRows() throws Exception {
        openProfile();
        tapRow(ProfileRow.SystemInfo);
        SystemInfoFragment systemInfo = Shells.shown(root, SystemInfoFragment.class);
        assertEquals(profile.appSettings.osVersion, systemInfo.viewHolder.osValue.getText().toString());
        // Its back button leaves it for the profile (the page takes the touches over the profile).
        Taps.finger(systemInfo.viewHolder.backButton);
        assertTrue("the page closes", AppRun.until(() -> !systemInfo.isAdded(), 5000));
        tapRow(ProfileRow.Diagnostic);
        // Robolectric's WebView shadow reports the last URL passed to the browser page's web view.
        String url = shadowOf((WebView) Shells.shown(root, BrowserFragment.class).rowViews.divider).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/diagnostic/networkDiagnostic.asp?"));
    }
}
