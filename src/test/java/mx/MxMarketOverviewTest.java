package mx;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import app.delegate.AppBaseDelegate;
import app.equity.EquityAhFragment;
import app.equity.hk.EquityHkFragment;
import app.futures2.FuturesInfoFragment;
import app.futures2.MarketInfoFragment;
import app.cache.SessionState;
import app.index.IndexFragment;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.marketwatch.MarketWatchFragment;
import app.navigation.NavigationActivity;
import app.profile.UserProfileFragment;
import app.quote.equity.EquityUsFragment;
import app.quote2.QuoteFragment;
import app.ticket.ui.EquityInputFields;
import app.trade.ticket.DerivativesTicketFragment;
import app.types.ConnectionState;
import app.types.ScreenType;
import app.workspace.WorkspaceFragment;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import resources.ViewIds;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.Views;

/**
 * The MX home and market info (its HK, US, AH and grey market tabs, the HK tab's index boxes and
 * list, the futures tab after the derivatives login), from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MxMarketOverviewTest extends AppTest {
    private ActivityController<NavigationActivity> shell;
    private NavigationActivity root;

    @Before
    public void startToTheRoot() {
        shell = Shells.startRoot(NavigationActivity.class);
        root = shell.get();
    }

    /** The derivatives and info links are closed; the shell is left running. */
    @After
    public void closeTheShell() {
        AppBaseDelegate app = (AppBaseDelegate) RuntimeEnvironment.getApplication();
        app.networkManager.disconnectG2ff(false);
        app.networkManager.logoutInfo();
    }

    private View screen() {
        return root.getWindow().getDecorView();
    }

    private static boolean shows(View view, String... texts) {
        return Views.texts(view).containsAll(Arrays.asList(texts));
    }

    private <T> T tab(String title, Class<T> type) {
        Taps.finger(screen(), title);
        AppRun.idle(1500);
        return type.cast(Shells.shown(root, MarketInfoFragment.class).activeFragment);
    }

    @Test
    public void homeShowsTheWatchlistByMarket() {
        MarketWatchFragment home = Shells.shown(root, MarketWatchFragment.class);
        assertTrue(shows(home.getView(), "Main", "Add", "Edit", "All", "Equity HK", "Equity US", "Equity AH", "Name", "Price"));
        // The title bar: title, search, Add and Edit side by side.
        assertTrue(home.viewHolder.expandArrow.getTop() == home.viewHolder.title.getTop()
                && home.viewHolder.favoriteButton.getRight() <= home.viewHolder.rowBackground.getLeft());
        Taps.finger(screen(), "Equity US");
        AppRun.idle(500);
        assertTrue(home.selectedMarketType == ScreenType.EquityInfoUS);
    }

    @Test
    public void marketInfoShowsRankingsIndicesAndEachMarket() {
        Taps.finger((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.EquityInfo));
        AppRun.idle(1500);
        EquityHkFragment hk = tab("Equity HK", EquityHkFragment.class);
        assertTrue(AppRun.until(() -> shows(hk.getView(), "Top gainers (%)", "Tencent", "+1.60%", "418.60"), 10000));
        assertTrue("captions over their columns", Views.withText(hk.getView(), "% change").getLeft() > Views.withText(hk.getView(), "Price").getLeft()
                && Views.withText(hk.getView(), "+1.60%").getLeft() > Views.withText(hk.getView(), "418.60").getLeft());
        // The ranking picker opens on the screen with all its rows: the third board and the second kind.
        Taps.finger(hk.viewRefs.rowContainer);
        AppRun.idle(500);
        Taps.finger(hk.viewRefs.itemBinder, "Warrants");
        Taps.finger(hk.viewRefs.itemBinder, "Top losers (%)");
        Taps.finger(hk.viewRefs.itemBinder.findViewById(ViewIds.btn_confirm));
        assertTrue(AppRun.until(() -> shows(hk.viewRefs.rowContainer, "Warrants", "Top losers (%)"), 5000));
        assertTrue("the index boxes", AppRun.until(() -> shows(hk.getView(), "Hang Seng Index", "19962.55", "+112.30 (+0.57%)"), 10000));

        IndexFragment indices = (IndexFragment) hk.indexListFragment;
        // The compact list's grid, as it opens (the info link is up before it) and after Local:
        // each local index with its fund flow.
        assertTrue(AppRun.until(() -> shows(indices.getView(), "Hang Seng Index", "+2.35B", "HS China Ent Index", "+1.104B"), 10000));
        assertTrue("its title once", java.util.Collections.frequency(Views.texts(indices.getView()), "Industry") == 1);
        Taps.finger(indices.getView(), "Local");
        assertTrue(AppRun.until(() -> shows(indices.getView(), "Hang Seng Index", "+2.35B", "HS China Ent Index", "+1.104B"), 10000));
        // The HSI industry button: the grid shows the industry indices, not the local ones.
        Taps.finger(indices.views12.thirdButton);
        assertTrue(AppRun.until(() -> indices.symbols.equals(Arrays.asList(".HSNF", ".HSNU", ".HSNP", ".HSNC")), 10000));
        assertTrue(AppRun.until(() -> shows(indices.getView(), "HS Finance Sub-index") && !shows(indices.getView(), "Hang Seng Index"), 10000));

        EquityUsFragment us = tab("Equity US", EquityUsFragment.class);
        assertTrue(AppRun.until(() -> shows(us.getView(), "19755.82"), 10000));
        Taps.finger(us.views8.rowContainer);
        AppRun.idle(500);
        Taps.finger(us.views8.itemBinder, "NASDAQ");
        Taps.finger(us.views8.itemBinder, "Top gainers (%)");
        Taps.finger(us.views8.itemBinder.findViewById(ViewIds.btn_confirm));
        assertTrue("the US top gainers", AppRun.until(() -> shows(us.getView(), "Apple Inc", "247.35"), 10000));

        EquityAhFragment ah = tab("Equity AH", EquityAhFragment.class);
        assertTrue(AppRun.until(() -> shows(ah.getView(), "3362.47", "SH Northbound"), 10000));

        WorkspaceFragment grey = tab("Grey Market", WorkspaceFragment.class);
        assertTrue("the grey market", AppRun.until(() -> shows(grey.getView(), "Harbour Bio Tech"), 10000));
    }

    /** A ranking row lies on one line, so the second gainer is on screen and its tap opens its quote. */
    @Test
    public void aGainerTappedOpensItsQuote() {
        Taps.finger((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.EquityInfo));
        AppRun.idle(1500);
        EquityHkFragment hk = tab("Equity HK", EquityHkFragment.class);
        // Its code beside its name.
        assertTrue(AppRun.until(() -> shows(hk.getView(), "AIA", "1299"), 10000));
        View aia = Views.withText(hk.getView(), "AIA");
        Taps.swipeTo(hk.viewRefs.composite, aia);
        Taps.finger(aia);
        AppRun.idle(1000);
        QuoteFragment quote = Shells.shown(root, QuoteFragment.class);
        assertTrue(AppRun.until(() -> quote.quoteData != null && quote.quoteData.code.equals("1299.HK"), 10000));
    }

    /** A grey market stock's quote tab (its ticket, after the equity login) shows its platform price. */
    @Test
    public void aGreyMarketStocksQuoteShowsItsPrice() {
        // the equity login, as MxEServiceTest makes it
        ((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.EService)).performClick();
        AppRun.idle(500);
        app.login3.EquityLoginFragment login = root.headerPage;
        login.views.loginIdEdit.setText("demo1");
        login.views.passwordEdit.setText("pass1234");
        login.views.loginButton.performClick();
        try {
            assertTrue("logged in", AppRun.until(() -> root.getCurrentPage() != ScreenType.LoginEquity, 15000));
            Taps.finger((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.EquityInfo));
            AppRun.idle(1500);
            WorkspaceFragment grey = tab("Grey Market", WorkspaceFragment.class);
            assertTrue(AppRun.until(() -> shows(grey.getView(), "Harbour Bio Tech"), 10000));
            Taps.finger(Views.withText(grey.getView(), "Harbour Bio Tech"));
            AppRun.idle(1000);
            QuoteFragment quote = Shells.shown(root, QuoteFragment.class);
            assertTrue(AppRun.until(() -> quote.quoteFragment.getView() != null
                    && shows(quote.quoteFragment.getView(), "Harbour Bio Tech", "9.42", "+0.62"), 10000));
            // Its quantity, Buy and Sell have a place: the ticket scrolls in the tab.
            EquityInputFields ticket = quote.quoteFragment.ticketView.views;
            Taps.swipeTo(quote.quoteFragment.views53.compositeCtrl, ticket.sellButton);
            assertTrue(ticket.qtyButton.getHeight() > 0 && ticket.buyButton.isShown());
            // Its max buy: the buying power check goes out through the quote page, with the stock.
            assertTrue(AppRun.until(() -> ticket.maxQtyValue.getText().toString().matches("[1-9][0-9,]*\\D*"), 10000));
            // The platform button's popup lists the platforms, a row each; the one picked is quoted.
            Taps.finger(quote.views35.closeButton);
            View popup = ((android.app.Dialog) quote.views35.callback).getWindow().getDecorView();
            View futu = Views.withText(popup, "Grey market (FUTU)");
            assertTrue(futu.getHeight() == Views.withText(popup, "Grey market (PM)").getHeight());
            Taps.finger(futu);
            assertTrue(AppRun.until(() -> shows(quote.views35.closeButton, "Grey market (FUTU)"), 10000));
        } finally {
            root.controller.networkManager.disconnectTrade();
        }
    }

    @Test
    public void futuresTabAsksForTheLoginThenListsTheContracts() {
        Taps.finger((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.EquityInfo));
        AppRun.idle(1500);
        tab("Futures", FuturesInfoFragment.class);
        Taps.finger(screen(), "Subscribe");
        AppRun.idle(1000);
        LoginFragment login = Shells.shown(root, LoginFragment.class);
        Taps.type((EditText) login.viewHolder.userIdField, "demo1");
        Taps.type((EditText) login.viewHolder.passwordField, "pass1234");
        Taps.finger(login.viewHolder.loginButton);
        assertTrue("logged in", AppRun.until(() -> SessionState.getInstance().g2ffConnStatus == ConnectionState.Connected, 15000));
        AppRun.idle(2000);

        // Back on the market info; the tab lists the contracts on its first showing, its login strip gone.
        FuturesInfoFragment futures = (FuturesInfoFragment) Shells.shown(root, MarketInfoFragment.class).activeFragment;
        assertTrue(AppRun.until(() -> shows(futures.getView(), "HSI Futures Dec26", "19955", "+120.00",
                "Mini-HSI Futures Dec26", "HSCEI Futures Dec26", "7160.0"), 10000));
        assertTrue(!futures.futuresViews.container.isShown());
        // A contract's quote: its depth has each of the five levels' quantity and count.
        Taps.finger(screen(), "HSCEI Futures Dec26");
        DerivativesTicketFragment quote = Shells.shown(root, DerivativesTicketFragment.class);
        assertTrue(AppRun.until(() -> shows(quote.orderQueueView, "7159.0", "28 (", "7)", "7155.0", "45 (", "10)", "7165.0", "57 (", "12)"), 10000));
        Taps.finger(quote.viewHolder.btnBack);
        AppRun.idle(1000);
        // Futures all opens the section picker.
        Taps.finger(futures.futuresViews.priceView);
        AppRun.idle(500);
        assertTrue(shows(futures.dialog.getWindow().getDecorView(), "HSI Futures", "Mini-HSI Futures", "HSCEI Futures"));
    }

    /**
     * A snapshot user's index list (its pull-to-refresh enabled): the expand button opens the full
     * list with the local indices' fund flows, and HSI industry shows the industry indices.
     */
    @Test
    public void aSnapshotUsersIndexListExpandsAndChangesByFinger() {
        ((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.EService)).performClick();
        AppRun.idle(500);
        EquityLoginFragment login = root.headerPage;
        login.views.loginIdEdit.setText("viewer");
        login.views.passwordEdit.setText("view1234");
        login.views.loginButton.performClick();
        try {
            assertTrue("logged in", AppRun.until(() -> root.getCurrentPage() != ScreenType.LoginEquity, 15000));
            Taps.finger((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.EquityInfo));
            AppRun.idle(1500);
            EquityHkFragment hk = tab("Equity HK", EquityHkFragment.class);
            IndexFragment compact = (IndexFragment) hk.indexListFragment;
            assertTrue(AppRun.until(() -> compact.views12.moreButton.isShown(), 10000));
            Taps.finger(compact.views12.moreButton);
            AppRun.idle(1000);
            IndexFragment full = Shells.shown(root, IndexFragment.class);
            assertTrue("the full list's page", full != compact);
            assertTrue(AppRun.until(() -> shows(full.getView(), "AFE fund flow", "Hang Seng Index", "+2.35B"), 10000));
            assertTrue(AppRun.until(() -> shows(full.getView(), "19962.55"), 10000));
            assertTrue("captions over their columns", Views.withText(full.getView(), "AFE fund flow").getLeft() > Views.withText(full.getView(), "Price").getLeft()
                    && Views.withText(full.getView(), "+2.35B").getLeft() > Views.withText(full.getView(), "19962.55").getLeft());
            // A finger on the list's title (no button) stays on the list, not the page under it.
            Taps.finger(full.views12.footerLabel);
            assertTrue(Shells.shown(root, IndexFragment.class) == full);
            // The title reads once, in the list's bar; a row's value, tapped, shows the next column.
            assertTrue(java.util.Collections.frequency(Views.texts(full.getView()), "Industry") == 1 && !shows(full.getView(), "Other"));
            Taps.finger(full.getView().findViewById(ViewIds.btn_Other));
            assertTrue(AppRun.until(() -> shows(full.getView(), "+112.30"), 5000));
            Taps.finger(full.views12.thirdButton);
            assertTrue(AppRun.until(() -> shows(full.getView(), "HS Finance Sub-index") && !shows(full.getView(), "Hang Seng Index"), 10000));
        } finally {
            root.controller.networkManager.disconnectTrade();
        }
    }

    /** Leaving the market info for a page that clears the stack (the profile) shows that page. */
    @Test
    public void theProfileOpensOverTheMarketInfo() {
        Taps.finger((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.EquityInfo));
        AppRun.idle(1500);
        tab("Futures", FuturesInfoFragment.class);
        Taps.finger((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.UserProfile));
        AppRun.idle(1000);
        assertTrue(AppRun.until(() -> root.getCurrentPage() == ScreenType.UserProfile
                && Shells.shown(root, UserProfileFragment.class).isResumed(), 5000));
    }
}
