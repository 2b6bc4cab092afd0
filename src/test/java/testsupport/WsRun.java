package testsupport;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import app.delegate.AppDelegate;
import app.delegate.RootActivity;
import app.login4.LoginFragment2;
import app.login4.TradeLoginHkFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        AppRun.backEnd();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        assertTrue("the start's configs", AppRun.until(() -> app.isInfoReady() && app.isTradeReady(), 20000));
        return root;
    }

    /** Taps the broker at position (in the list's order; 0 is AFEDEMO) and waits for its trade config. */
    public static void pickBroker(RootActivity root, int position) {
        TradeLoginHkFragment page = (TradeLoginHkFragment) root.contentFragment;
        AppRun.until(() -> page.rightPanel.adapter != null && page.rightPanel.adapter.getCount() > position / 2, 5000);
        ViewGroup list = (ViewGroup) page.rightPanel.listView.viewHolder.listView;
        // Two brokers a row: left, right.
        page.rightPanel.adapter.getView(position / 2, null, list)
                .findViewById(position % 2 == 0 ? ViewIds.view_rootL : ViewIds.view_rootR).performClick();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        // The pick downloads the broker's configs again; a login before they are in is refused.
        AppRun.idle(300);
        assertTrue("the broker's trade config", AppRun.until(() -> app.isInfoReady() && app.isTradeReady(), 10000));
    }

    /** Types the id and password on the login panel and taps Login. */
    public static void typeLogin(RootActivity root, String loginId, String password) {
        LoginFragment2 panel = ((TradeLoginHkFragment) root.contentFragment).leftPanel;
        panel.views.loginIdEdit.setText(loginId);
        panel.views.passwordEdit.setText(password);
        panel.views.loginButton.performClick();
    }

    /**
     * From the login page: broker AFEDEMO, the login, the agreement; true once the workspace (the
     * cell layout and the bottom area) shows.
     */
    public static boolean logIn(RootActivity root, String loginId, String password) {
        pickBroker(root, 0);
        typeLogin(root, loginId, password);
        app.workspace.LoginFragment page = root.contentFragment;
        AppRun.until(() -> root.loggedIn || (page.loginDialog != null && page.loginDialog.h0 != null
                && page.loginDialog.h0.isShowing()), 15000);
        // The agreement: its first step, then its confirmation.
        for (int i = 0; i < 2 && !root.loggedIn && page.loginDialog != null; i++) {
            page.loginDialog.acceptButton.performClick();
            AppRun.idle(200);
        }
        return AppRun.until(() -> root.loggedIn && root.homeFragment.isResumed() && root.getSupportFragmentManager()
                .findFragmentById(ViewIds.frame_Main) instanceof app.cell.CellLayoutFragment, 10000);
    }
}
