package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cache.SessionState;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.marketwatch.MarketWatchFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.navigation.NavigationActivity;
import app.types.ConnectionState;
import app.types.ScreenType;
import app.ui.PortfolioSummaryView;
import app.orders.ui.TradeHistoryFragment;
import app.ui.tasks.PortfolioFragment;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.Trading;
import testsupport.Views;

/** Job 54, MX: the portfolio page, opened from the main page's accounts, shows the equity or the futures account. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioMxTest extends AppTest {
    private NavigationActivity nav;

    private <F extends Fragment> F shown(Class<F> type) {
        Fragment f = nav.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        assertTrue("shown: " + f, type.isInstance(f));
        return type.cast(f);
    }

    /** Swipes the accounts to the page of the account type (2 equity, 3 derivatives) and taps it, or its login button. */
    private void account(PortfolioMiniView accounts, int type, boolean login) {
        int page = 0;
        while (((PortfolioSummaryView) accounts.dataContext.items.get(page)).dataContext.multiplier != type) {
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

    private void menu(ScreenType item) {
        Accounts.tap((UCMenuView) nav.findViewById(ViewIds.viewChoice), item);
    }

    @Test
    public void portfolioShowsTheChosenAccount() {
        nav = Accounts.start(NavigationActivity.class);
        account(shown(MarketWatchFragment.class).viewHolder.miniChart, 2, true);
        EquityLoginFragment equityLogin = shown(EquityLoginFragment.class);
        equityLogin.views.loginIdEdit.setText("demo1");
        equityLogin.views.passwordEdit.setText("pass1234");
        equityLogin.views.loginButton.performClick();
        // The login page leaves by itself once logged in.
        assertTrue(AppRun.until(() -> SessionState.getInstance().tradeConnStatus == ConnectionState.Connected
                && nav.getCurrentPage() == ScreenType.Main, 15000));
        // The client id the logon brings asks for the account's cash: the equity page joins the derivatives login.
        PortfolioMiniView home = shown(MarketWatchFragment.class).viewHolder.miniChart;
        assertTrue(AppRun.until(() -> home.dataContext.items.size() == 2, 10000));
        // The futures card, not logged in yet, has no account to name: no "()" caption.
        assertEquals("", ((PortfolioSummaryView) home.dataContext.items.get(1)).views.currencyLabel.getText().toString());
        account(shown(MarketWatchFragment.class).viewHolder.miniChart, 3, true);
        LoginFragment futuresLogin = shown(LoginFragment.class);
        ((EditText) futuresLogin.viewHolder.userIdField).setText("demo1");
        ((EditText) futuresLogin.viewHolder.passwordField).setText("pass1234");
        futuresLogin.viewHolder.loginButton.performClick();
        assertTrue(AppRun.until(() -> SessionState.getInstance().g2ffConnStatus == ConnectionState.Connected
                && nav.getCurrentPage() == ScreenType.Main, 20000));
        // The main page asks for the equity account's cash when it is opened again.
        menu(ScreenType.News);
        menu(ScreenType.Main);
        PortfolioMiniView mainAccounts = shown(MarketWatchFragment.class).viewHolder.miniChart;
        assertTrue(AppRun.until(() -> mainAccounts.dataContext != null && mainAccounts.dataContext.items.size() == 2, 10000));

        account(mainAccounts, 2, false);
        PortfolioFragment page = shown(PortfolioFragment.class);
        TextView stocks = page.views33.milaVanView.viewHolder.stockMktValValue;
        assertTrue(AppRun.until(() -> "815.4K".contentEquals(stocks.getText()), 10000));
        // The asset is the stocks and the cash; the withdrawable balance is the available cash, the max buying power the purchasing power.
        assertEquals("1.315M", ((PortfolioSummaryView) page.views33.portfolioView.dataContext.items.get(0)).views.valAssetLabel.getText().toString());
        assertEquals("500K", page.views33.milaVanView.viewHolder.cashValue.getText().toString());
        assertEquals("500K", page.views33.milaVanView.viewHolder.maxBuyingPowerValue.getText().toString());
        assertEquals("Securities account", page.views33.titleView.getText().toString());
        // The day's buy sell consideration (the cash reply's field 124) shows.
        assertTrue(page.views33.milaVanView.viewHolder.withdrawableValue.getText().length() > 0);
        // Each cash figure, and the summary's profit, has a place of its own on the page.
        for (TextView figure : new TextView[] {page.views33.milaVanView.viewHolder.availCashValue, page.views33.milaVanView.viewHolder.cashValue,
                page.views33.milaVanView.viewHolder.cashOnHoldValue, page.views33.milaVanView.viewHolder.purchasePowerValue,
                ((PortfolioSummaryView) page.views33.portfolioView.dataContext.items.get(0)).views.valProfitLabel}) {
            assertTrue(figure.getText() + " shows", figure.isShown() && figure.getHeight() > 0);
        }
        // The holdings reply comes after the cash one that shows the stocks' value.
        assertTrue(AppRun.until(() -> Accounts.column(page.views33.positionView.findViewById(ViewIds.viewTable), ViewIds.lbl_AvailQty)
                .equals(List.of("4,000", "1,000")), 10000));

        Accounts.buy("C1001", "00700", 418.6, 100);
        assertTrue("the fill reaches the position", AppRun.until(() -> Accounts.column(
                page.views33.positionView.findViewById(ViewIds.viewTable), ViewIds.lbl_AvailQty).equals(List.of("4,000", "1,100")), 10000));

        // History order: swiped to, the earlier days' orders show in the table's rows.
        Taps.finger(page.views33.headerPanel);
        UITableView history = ((TradeHistoryFragment) page.histOrderFragment).controls.tableView;
        assertTrue(((TradeHistoryFragment) page.histOrderFragment).controls.btnBack.getWidth() >= 24);
        // Its title and the date range's captions show.
        assertTrue(Views.texts(page.histOrderFragment.getView()).containsAll(List.of("Trade History", "From", "To")));
        assertTrue(AppRun.until(() -> history.getChildCount() > 1, 10000));
        Taps.swipeTo(page.views33.compositeView, history.getChildAt(1));
        assertTrue(Views.texts(history.getChildAt(1)).size() > 1);

        // Back on the main page, the futures account opens the same page for that account.
        page.views33.closeButton.performClick();
        AppRun.idle(1000);
        assertEquals("the closed page's auto-refresh stops", null, page.refreshTimer);
        account(shown(MarketWatchFragment.class).viewHolder.miniChart, 3, false);
        PortfolioFragment futures = shown(PortfolioFragment.class);
        assertEquals("Derivatives account", futures.views33.titleView.getText().toString());
        assertTrue(AppRun.until(() -> Accounts.column(futures.views33.positionView.findViewById(ViewIds.viewTable), ViewIds.lbl_AvailQty)
                .equals(List.of("2")), 10000));
        // Its cash view: initial margin (2 HHIZ6), purchasing power and the profits, each with a place of its own.
        app.ui.MilaVanViews cash = futures.views33.milaVanView.viewHolder;
        assertTrue(AppRun.until(() -> "90K".contentEquals(cash.initialMarginValue.getText()), 10000));
        for (TextView figure : new TextView[] {cash.initialMarginValue, cash.purchasePowerValue, cash.balanceValue, cash.maintenanceMarginValue}) {
            assertTrue(figure.getText() + " shows", figure.isShown() && figure.getHeight() > 0 && figure.length() > 0);
        }

        // A futures position row opens its contract's own ticket: symbol, quote and position. A limit buy at the ask, priced
        // and sized on the Detail view's pad and confirmed by finger, fills: the account's order book and trade book list it.
        Taps.finger(futures.views33.positionView, "HHIZ6");
        assertTrue(AppRun.until(() -> nav.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl) instanceof DerivativesTicketFragment, 5000));
        DerivativesTicketFragment ticket = shown(DerivativesTicketFragment.class);
        assertTrue(AppRun.until(() -> ticket.currentQuote != null && ticket.currentQuote.nominal == 7160, 10000));
        assertEquals("HHIZ6", ticket.viewHolder.lblSymbol.getText().toString());
        assertTrue(AppRun.until(() -> "2".contentEquals(ticket.simpleInputView.views.valueLabel.getText()), 5000));
        View ticketPage = (View) ticket.viewHolder.compositeCtrl;
        Taps.swipeTo(ticketPage, ticket.viewHolder.btnDetail);
        Taps.finger(ticket.viewHolder.btnDetail);
        UCTicketEquityInputView detail = ticket.equityInputView;
        assertTrue(AppRun.until(detail::isShown, 3000));
        Taps.swipeTo(ticketPage, detail.views.price1Button);
        Taps.finger(detail.views.price1Button);
        Trading.enter(detail.numPad, "7161");
        Trading.enter(detail.numPad, "1");
        Taps.swipeTo(ticketPage, detail.views.buyButton);
        Taps.finger(detail.views.buyButton);
        assertTrue("the confirmation shows", AppRun.until(() -> ticket.orderDialog.views52.confirmButton != null && ticket.orderDialog.views52.confirmButton.isShown(), 5000));
        Taps.finger(ticket.orderDialog.views52.confirmButton);
        assertTrue("the fill reaches the position", AppRun.until(() -> "3".contentEquals(ticket.simpleInputView.views.valueLabel.getText()), 10000));
        Taps.finger(ticket.viewHolder.btnBack);
        PortfolioFragment book = shown(PortfolioFragment.class);
        Taps.finger(book.views33.bottomPanel);
        UITableView trades = book.views33.tradebookView.findViewById(ViewIds.viewTable);
        assertTrue(AppRun.until(() -> Accounts.column(trades, ViewIds.lbl_Symbol).equals(List.of("HHIZ6")), 10000));
        assertEquals(List.of("+1"), Accounts.column(trades, ViewIds.lbl_Qty));
        assertEquals(List.of("7161"), Accounts.column(trades, ViewIds.lbl_Price));
        Taps.finger(book.views33.rightPanel);
        UITableView orders = (UITableView) book.views33.orderbookView.tableHolder.view;
        assertTrue(AppRun.until(() -> Accounts.column(orders, ViewIds.lbl_Symbol).contains("HHIZ6"), 10000));
    }
}
