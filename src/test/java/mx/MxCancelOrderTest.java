package mx;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import app.amend.CancelOrderFragment;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.login3.LoginFragment2;
import app.marketwatch.MarketWatchFragment;
import app.navigation.NavigationActivity;
import app.trade3.Order;
import app.types.ConnectionState;
import app.types.ScreenType;
import app.ui.PortfolioSummaryView;
import app.ui.tasks.PortfolioFragment;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.Taps;
import testsupport.TcRun;

/**
 * Job 45, MX: the equity portfolio's order book (its Orderbook button) lists an open order; its row
 * opens the order's menu, whose Cancel opens the cancel screen, and confirmed, the stand-in cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class MxCancelOrderTest {
    private NavigationActivity nav;

    @After
    public void logOut() {
        TcRun.stop();
    }

    private <F extends Fragment> F shown(Class<F> type) {
        Fragment f = nav.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        assertTrue("shown: " + f, type.isInstance(f));
        return type.cast(f);
    }

    /** Swipes the main page's accounts to the equity account and taps it, or its login button. */
    private void equityAccount(PortfolioMiniView accounts, boolean login) {
        int page = 0;
        while (((PortfolioSummaryView) accounts.dataContext.items.get(page)).dataContext.multiplier != 2) {
            page++;
        }
        accounts.pagerState.pager.setCurrentItem(page, false);
        AppRun.idle(300);
        PortfolioSummaryView summary = (PortfolioSummaryView) accounts.dataContext.items.get(page);
        if (login) {
            summary.views.loginView.findViewById(ViewIds.btnLogin).performClick();
        } else {
            summary.performClick();
        }
        AppRun.idle(1000);
    }

    private static Order order(long qty, double price) {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        for (String ref : cache.getOrders(false, false)) {
            Order o = cache.getOrCreateOrder(ref, false, false, false);
            if (o != null && o.qty == qty && o.orderPrice == price) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void anOpenOrderInThePortfoliosBookIsCancelled() {
        nav = Accounts.start(NavigationActivity.class);
        equityAccount(shown(MarketWatchFragment.class).viewHolder.miniChart, true);
        LoginFragment2 equityLogin = shown(LoginFragment2.class);
        equityLogin.views.loginIdEdit.setText("demo1");
        equityLogin.views.passwordEdit.setText("pass1234");
        equityLogin.views.loginButton.performClick();
        assertTrue(AppRun.until(() -> SessionState.getInstance().tradeConnStatus == ConnectionState.Connected
                && nav.getCurrentPage() == ScreenType.Main, 15000));
        Accounts.buy("C1001", "00700", 409, 100);
        assertTrue("in the book", AppRun.until(() -> order(100, 409) != null, 10000));
        Order o = order(100, 409);
        // The main page asks for the equity account's cash when it is opened again.
        Accounts.tap((UCMenuView) nav.findViewById(ViewIds.viewChoice), ScreenType.News);
        Accounts.tap((UCMenuView) nav.findViewById(ViewIds.viewChoice), ScreenType.Main);
        PortfolioMiniView accounts = shown(MarketWatchFragment.class).viewHolder.miniChart;
        assertTrue(AppRun.until(() -> accounts.dataContext != null && accounts.dataContext.items.size() == 2, 10000));
        equityAccount(accounts, false);
        PortfolioFragment page = shown(PortfolioFragment.class);
        page.views33.rightPanel.performClick();
        AppRun.idle(1000);
        UITableView table = (UITableView) page.views33.orderbookView.tableHolder.view;
        Taps.tableRow(table, 0, 0);
        AppRun.idle(1000);
        // The order's menu: its Cancel button.
        page.controller.views.leftIcon.performClick();
        AppRun.idle(1000);
        CancelOrderFragment cancel = shown(CancelOrderFragment.class);
        cancel.views42.confirmButton.performClick();
        assertTrue("cancelled", AppRun.until(() -> !o.isAllowAmendOrCancel, 10000));
    }
}
