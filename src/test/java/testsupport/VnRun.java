package testsupport;

import static org.junit.Assert.assertTrue;

import app.delegate.AppDelegate;
import app.delegate.RootActivity;
import app.login4.LoginFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import resources.ViewIds;

/**
 * Test steps of the VN WS build (-Dshell=WS -Dcountry=VN): its launcher to the login page once the
 * start's configs (the VN lists too) are in, and a login there into the lite phone workspace.
 */
public final class VnRun {
    private VnRun() {
    }

    /** The launcher against the stand-in back end, once the login may start. */
    public static RootActivity start() {
        AppRun.start();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        assertTrue("the start's configs", AppRun.until(() -> app.isInfoReady() && app.isTradeReady() && app.isVNConfigReady(), 20000));
        return root;
    }

    /** Types the id and password on the login page and taps Login; true once the phone workspace shows. */
    public static boolean logIn(RootActivity root, String loginId, String password) {
        LoginFragment page = (LoginFragment) root.contentFragment;
        Taps.type(page.loginIdEdit, loginId);
        Taps.type(page.passwordEdit, password);
        Taps.finger(page.loginButton);
        return AppRun.until(() -> root.loggedIn && root.homeFragment.isResumed() && root.getSupportFragmentManager()
                .findFragmentById(ViewIds.frame_Main) instanceof app.layout.cells.PhoneFragment, 15000);
    }

    /** Chooses the full layout with the workspace's layout button and swipes its cell to the page of that class. */
    public static <F extends androidx.fragment.app.Fragment> F fullLayoutPage(RootActivity root, Class<F> type) {
        Taps.finger(root.homeFragment.layoutButton);
        AppRun.idle(500);
        Taps.finger(Shells.shown(root, app.workspace.LayoutChoiceDialog.class).h0.findViewById(ViewIds.btn_LayoutFull));
        AppRun.idle(1000);
        return Accounts.cellPage(root.layoutFullView.getCell(0), type);
    }
}
