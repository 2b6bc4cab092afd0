package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.api.RequestFactory;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.login3.CancelOrderViews;
import app.model6.MarketRecord;
import app.model7.OrderRecord;
import app.trade2.NetworkManager;
import app.types.ConnectionState;
import app.types.Market2;
import app.types.ScreenType;
import app.ui3.WelcomeFragment;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** Test helper: the steps of the portfolio and account jobs on the TC and MX shells. */
public final class Accounts {
    private Accounts() {
    }

    /** From the launcher to the root the splash opens (TC RootTCViewCtrl, MX NavigationActivity). */
    public static <T extends android.app.Activity> T start(Class<T> rootClass) {
        AppRun.start();
        ActivityController<SplashBaseActivity> splash = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // the permission prompt
        }
        splash.get().onRequestPermissionsResult(1000, new String[0], new int[0]);
        Intent[] started = new Intent[1];
        try {
            assertTrue("the launcher opens the root", AppRun.until(() -> {
                WelcomeFragment welcome = splash.get().overlayFragment;
                if (welcome != null && welcome.isResumed()) {
                    Taps.finger(welcome.views44.nextButton); // MX: the welcome pages, read to the end
                }
                return (started[0] = app.getNextStartedActivity()) != null;
            }, 30000));
        } finally {
            splash.get().stopOtpTimer();
        }
        T root = Robolectric.buildActivity(rootClass, started[0]).setup().get();
        assertTrue("the start's server configs", AppRun.loginConfigsIn());
        AppRun.idle(500);
        return root;
    }

    /** TC: the menu's equity trade button opens the login page, which leaves once logged in. */
    public static void tcEquityLogin(RootTCViewCtrl root, String loginId, String password) {
        Taps.finger(menu(root, ScreenType.EquityTrade));
        AppRun.idle(500);
        CancelOrderViews views = root.equityConnection.views;
        Taps.type(views.loginIdEdit, loginId);
        Taps.type(views.passwordEdit, password);
        Taps.finger(views.loginButton);
        assertTrue("logged in, the login page left", AppRun.until(() -> SessionState.getInstance().tradeConnStatus == ConnectionState.Connected
                && AppRun.hasClient() && root.currentPage() != ScreenType.LoginEquity, 15000));
        AppRun.idle(500);
    }

    /** The TC root menu's button for the item. */
    public static Button menu(RootTCViewCtrl root, ScreenType item) {
        return button((UCMenuView) root.viewHolder.eventBus, item);
    }

    /** A menu view's button for the item. */
    public static Button button(UCMenuView menu, ScreenType item) {
        Button b = (Button) menu.buttonsByItem.get(item);
        assertNotNull(item + " in " + menu.buttonsByItem.keySet(), b);
        return b;
    }

    /** Taps a menu view's button for the item. */
    public static void tap(UCMenuView menu, ScreenType item) {
        Taps.finger(button(menu, item));
        AppRun.idle(1000);
    }

    /** The page on top of the TC root's stack. */
    public static <F extends Fragment> F top(RootTCViewCtrl root, Class<F> type) {
        AppRun.until(() -> type.isInstance(root.fragmentStack.get(root.fragmentStack.size() - 1)), 10000);
        Fragment f = root.fragmentStack.get(root.fragmentStack.size() - 1);
        assertTrue("on top: " + f, type.isInstance(f));
        return type.cast(f);
    }

    /**
     * A limit buy at the ask, sent as the equity ticket sends it (RequestFactory, NetworkManager),
     * which the trade stand-in fills at once.
     */
    public static void buy(String account, String code, double price, long qty) {
        NetworkManager network = ((AppBaseDelegate) RuntimeEnvironment.getApplication()).networkManager;
        MarketRecord ticket = new MarketRecord(account);
        ticket.caption = code;
        ticket.mode = Market2.Local;
        ticket.active = true;
        ticket.open = price;
        ticket.volume2 = qty;
        ticket.symbol2 = "L";
        OrderRecord o = new OrderRecord(account);
        o.market = code;
        o.enabled = true;
        o.price = price;
        o.timestamp = qty;
        o.orderType = Market2.Local;
        o.orderNo = "SEHK";
        o.account = "L";
        network.sendMessage(network.nextRequestId(ticket), RequestFactory.buildNewOrderRequest(o, null));
    }

    /** Scrolls a table to the row at (section, row) and taps it. */
    public static void tapRow(UITableView table, int section, int row) {
        Taps.tableRow(table, section, row);
        AppRun.idle(500);
    }

    /** The texts of the views with the id in a table's rows under its header, in row order. */
    public static List<String> column(ViewGroup table, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < table.getChildCount(); i++) {
            View cell = table.getChildAt(i).findViewById(id);
            if (cell instanceof TextView) {
                texts.add(((TextView) cell).getText().toString());
            }
        }
        return texts;
    }

    /** The texts of the text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** WS: swipes the phone workspace's cell to its page of that class. */
    public static <F extends Fragment> F wsPage(app.delegate.RootActivity root, Class<F> type) {
        return cellPage(root.layoutPhoneView.getCell(0), type);
    }

    /** WS: swipes the cell to its page of that class. */
    public static <F extends Fragment> F cellPage(app.cell.CellViewCtrl cell, Class<F> type) {
        for (int i = 0; i < cell.visibleCellList.size(); i++) {
            if (type.isInstance(cell.visibleCellList.get(i))) {
                cell.cellPager.setCurrentItem(i, false);
                AppRun.idle(1000);
                return type.cast(cell.visibleCellList.get(i));
            }
        }
        throw new AssertionError(type.getSimpleName() + " not among " + cell.visibleCellList);
    }
}
