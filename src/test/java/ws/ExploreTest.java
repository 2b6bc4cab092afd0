package ws;

import app.delegate.RootActivity;
import app.settings.ui.SettingsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.Shells;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() {
        AppRun.backEnd();
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        AppRun.idle(3000);
        app.login4.LoginFragment login = (app.login4.LoginFragment) root.contentFragment;
        System.out.println("SETBTN " + login.settingsButton + " cfg=" + login.appConfig);
        login.settingsButton.performClick();
        AppRun.idle(1000);
        SettingsFragment s = root.settingFragment;
        System.out.println("SETTINGS added=" + s.isAdded() + " items=" + s.settingItems + " sel=" + s.selectedItem + " page=" + s.currentPage + " orient=" + s.appState.orientation);
    }
}
