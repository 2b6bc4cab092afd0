package mx;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.login3.EquityLoginFragment;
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
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.Taps;

/** Test steps of the MX order jobs: from the start to an open order's menu in the equity portfolio's book. */
final class MxOrders {
    private MxOrders() {
    }

    static <F extends Fragment> F shown(NavigationActivity nav, Class<F> type) {
        Fragment f = nav.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        assertTrue("shown: " + f, type.isInstance(f));
        return type.cast(f);
    }

    /** Swipes the main page's accounts to the equity account and taps it, or its login button. */
    private static void equityAccount(PortfolioMiniView accounts, boolean login) {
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

    static Order order(long qty, double price) {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        for (String ref : cache.getOrders(false, false)) {
            Order o = cache.getOrCreateOrder(ref, false, false, false);
            if (o != null && o.qty == qty && o.orderPrice == price) {
                return o;
            }
        }
        return null;
    }

    /**
     * The MX start, the equity login from the main page's accounts, a buy of 100 00700 at the price
     * (sent as the ticket sends it), the equity account's portfolio, its Orderbook button and the
     * order's row; the order's menu (the portfolio's controller) is then up.
     */
    static PortfolioFragment orderMenu(NavigationActivity[] navOut, double price) {
        NavigationActivity nav = navOut[0] = Accounts.start(NavigationActivity.class);
        equityAccount(shown(nav, MarketWatchFragment.class).viewHolder.miniChart, true);
        EquityLoginFragment equityLogin = shown(nav, EquityLoginFragment.class);
        equityLogin.views.loginIdEdit.setText("demo1");
        equityLogin.views.passwordEdit.setText("pass1234");
        equityLogin.views.loginButton.performClick();
        assertTrue(AppRun.until(() -> SessionState.getInstance().tradeConnStatus == ConnectionState.Connected
                && nav.getCurrentPage() == ScreenType.Main, 15000));
        Accounts.buy("C1001", "00700", price, 100);
        assertTrue("in the book", AppRun.until(() -> order(100, price) != null, 10000));
        // The main page asks for the equity account's cash when it is opened again.
        Accounts.tap((UCMenuView) nav.findViewById(ViewIds.viewChoice), ScreenType.News);
        Accounts.tap((UCMenuView) nav.findViewById(ViewIds.viewChoice), ScreenType.Main);
        PortfolioMiniView accounts = shown(nav, MarketWatchFragment.class).viewHolder.miniChart;
        assertTrue(AppRun.until(() -> accounts.dataContext != null && accounts.dataContext.items.size() == 2, 10000));
        equityAccount(accounts, false);
        PortfolioFragment page = shown(nav, PortfolioFragment.class);
        page.views33.rightPanel.performClick();
        AppRun.idle(1000);
        Taps.tableRow((UITableView) page.views33.orderbookView.tableHolder.view, 0, 0);
        AppRun.idle(1000);
        return page;
    }
}
