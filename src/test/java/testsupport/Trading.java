package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.cache.SessionState;
import app.config2.DialogUtils;
import app.login3.CancelOrderViews;
import app.types.ConnectionState;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import resources.ViewIds;

/** Test helper: the taps of the trading jobs on the TC and MX shells. */
public final class Trading {
    private Trading() {
    }

    /** From the launcher to the root the splash opens (TC RootTCViewCtrl, MX NavigationActivity). */
    public static <T extends android.app.Activity> T start(Class<T> rootClass) {
        return Shells.startRoot(rootClass).get();
    }

    /** TC: the bottom menu's equity trade button, the login page it opens, then the trade page. */
    public static void tcEquityLogin(RootTCViewCtrl root, String loginId, String password) {
        Taps.finger(menu((UCMenuView) root.viewHolder.eventBus, ScreenType.EquityTrade));
        AppRun.idle(500);
        CancelOrderViews views = root.equityConnection.views;
        Taps.type(views.loginIdEdit, loginId);
        Taps.type(views.passwordEdit, password);
        Taps.finger(views.loginButton);
        assertTrue("logged in", AppRun.until(() -> SessionState.getInstance().tradeReqStatus == ConnectionState.Connected
                && SessionState.getInstance().tradeConnStatus == ConnectionState.Connected && AppRun.hasClient(), 15000));
        // The login page shows no menu: the user comes back to the trade page as the menu would.
        root.onAction(ScreenType.EquityTrade);
        AppRun.idle(1000);
    }

    /** The page on top of the TC root's stack. */
    public static <F extends Fragment> F top(RootTCViewCtrl root, Class<F> type) {
        return Accounts.top(root, type);
    }

    /** A menu view's button for the item. */
    public static Button menu(UCMenuView menu, ScreenType item) {
        Button b = (Button) menu.buttonsByItem.get(item);
        assertNotNull(item + " in " + menu.buttonsByItem.keySet(), b);
        return b;
    }

    /** Types on the shared number pad, key by key. */
    public static void type(TCUCNumPadView pad, String text) {
        for (char c : text.toCharArray()) {
            int id = c == '.' ? ViewIds.btn_keypad_Decimal : c == '0' ? ViewIds.btn_keypad_Zero
                    : TCUCNumPadView.KEYPAD_BUTTON_IDS[c - '1'];
            Taps.finger(pad.findViewById(id));
        }
    }

    /** Clears the pad with its back key, types and taps its Next key. */
    public static void enter(TCUCNumPadView pad, String text) {
        while (pad.inputBuffer.length() > 0) {
            Taps.finger(pad.views.iconButton);
        }
        type(pad, text);
        Taps.finger(pad.views.submitButton);
        AppRun.idle(200);
    }

    /** Taps the button of the app's alert (DialogUtils) whose text is given. */
    public static void alertButton(String text) {
        assertTrue("an alert shows", AppRun.until(() -> DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing(), 5000));
        for (Button b : new Button[] {DialogUtils.alertDialog.button1, DialogUtils.alertDialog.button2,
                DialogUtils.alertDialog.button3, DialogUtils.alertDialog.button4, DialogUtils.alertDialog.button5}) {
            if (b != null && b.getVisibility() == View.VISIBLE && text.contentEquals(b.getText())) {
                Taps.finger(b);
                AppRun.idle(500);
                return;
            }
        }
        fail("no button " + text);
    }
}
