package testsupport;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import app.cache.SessionState;
import app.delegate.AppDelegate;
import app.delegate.RootActivity;
import app.login4.LoginFormFragment;
import app.login4.TradeLoginHkFragment;
import app.types.ConnectionState;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import resources.ViewIds;

/**
 * Test steps of the WS shell: its launcher to the login page, and a login from there (pick the
 * broker in the list, type the id and password, tap Login, accept the agreement).
 */
public final class WsRun {
    private WsRun() {
    }

    /** The WS launcher against the stand-in back end, once its start has downloaded the configs. */
    public static RootActivity start() {
        return launch().get();
    }

    /** As start, with the launcher's controller (to stop it as a user leaving the app). */
    public static ActivityController<RootActivity> launch() {
        AppRun.start();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class).setup();
        assertTrue("the start's configs", AppRun.until(() -> app.isInfoReady() && app.isTradeReady(), 20000));
        return root;
    }

    /**
     * Taps the broker at position (in the list's order; 0 is AFEDEMO) in the row the list shows
     * and waits for its trade config.
     */
    public static void pickBroker(RootActivity root, int position) {
        TradeLoginHkFragment page = (TradeLoginHkFragment) root.contentFragment;
        ListView list = (ListView) page.rightPanel.listView.viewHolder.listView;
        // One broker a row, or two (left, right).
        boolean two = page.rightPanel.layoutMode != 1;
        int row = two ? position / 2 : position;
        assertTrue("the broker's row shows", AppRun.until(() -> list.getChildCount() > row - list.getFirstVisiblePosition()
                && list.getChildAt(row - list.getFirstVisiblePosition()).isShown()
                && list.getChildAt(row - list.getFirstVisiblePosition()).getHeight() > 0, 5000));
        Taps.finger(list.getChildAt(row - list.getFirstVisiblePosition())
                .findViewById(two && position % 2 == 1 ? ViewIds.view_rootR : ViewIds.view_rootL));
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        SessionState state = SessionState.getInstance();
        // The pick downloads the broker's configs again; a login before they are in is refused.
        AppRun.idle(300);
        assertTrue("the broker's trade config", AppRun.until(() -> app.isInfoReady() && app.isTradeReady()
                && state.cfgTradeStatus == ConnectionState.Connected, 10000));
    }

    /** Types the id and password on the login panel and taps Login. */
    public static void typeLogin(RootActivity root, String loginId, String password) {
        LoginFormFragment panel = ((TradeLoginHkFragment) root.contentFragment).leftPanel;
        Taps.type(panel.views.loginIdEdit, loginId);
        Taps.type(panel.views.passwordEdit, password);
        Taps.finger(panel.views.loginButton);
    }

    /**
     * From the login page: broker AFEDEMO, the login, the agreement; true once the workspace (the
     * cell layout and the bottom area) shows.
     */
    public static boolean logIn(RootActivity root, String loginId, String password) {
        pickBroker(root, 0);
        typeLogin(root, loginId, password);
        return acceptAgreement(root);
    }

    /** Accepts the agreement the login shows; true once the workspace (the cell layout and the bottom area) shows. */
    public static boolean acceptAgreement(RootActivity root) {
        app.workspace.LoginFragment page = root.contentFragment;
        AppRun.until(() -> root.loggedIn || (page.loginDialog != null && page.loginDialog.h0 != null
                && page.loginDialog.h0.isShowing()), 15000);
        // The agreement: its first step, then its confirmation.
        for (int i = 0; i < 2 && !root.loggedIn && page.loginDialog != null; i++) {
            Taps.finger(page.loginDialog.acceptButton);
            AppRun.idle(200);
        }
        return AppRun.until(() -> root.loggedIn && root.homeFragment.isResumed() && root.getSupportFragmentManager()
                .findFragmentById(ViewIds.frame_Main) instanceof app.cell.CellLayoutFragment, 10000);
    }

    /**
     * Types text into one of the WS pages' own edit controls: the inner field's text changes and
     * is handed to the control, as its key listener does after a key.
     */
    public static void type(com.taltelin.mobilecore.customctrl.CustEditText field, String text) {
        com.taltelin.mobilecore.customctrl.CustEditText.InnerEditText inner = field.getEditText();
        Taps.type(inner, text);
        inner.updateText(inner.getText());
    }

    /** Taps an entry of the settings' menu list (the popover of the settings buttons). */
    public static void settingsEntry(app.settings.ui.SettingsFragment settings, app.workspace.SettingsItem item) {
        int position = settings.settingItems.indexOf(item);
        android.view.View row = settings.menuList.getChildAt(position - settings.menuList.getFirstVisiblePosition());
        Taps.finger(row);
        AppRun.idle(500);
    }

    /** Logs in as demo1 and opens the settings from the bottom area's settings button. */
    public static app.settings.ui.SettingsFragment loggedInSettings(RootActivity root) {
        assertTrue(logIn(root, "demo1", "pass1234"));
        Taps.finger(root.homeFragment.settingsButton);
        AppRun.idle(500);
        assertTrue(root.settingFragment.isResumed());
        return root.settingFragment;
    }
}
