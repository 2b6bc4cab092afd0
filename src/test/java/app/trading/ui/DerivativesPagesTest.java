package app.trading.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.futures.hkex.HkexFuturesFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.login3.LoginFragment;
import app.types.ConnectionState;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import options.OptionsFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import resources.ViewIds;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.Views;

/**
 * The TC derivatives overview from the launcher, by the root's menu: the HKEX futures list (its
 * months), the index options chain, the stock options watch list page and the stock options
 * chain (a row's ticket and back, then another underlying's chain and quote), each after its
 * product's login page, with the stand-in's contracts and prices.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesPagesTest extends AppTest {
    private ActivityController<RootTCViewCtrl> shell;
    private RootTCViewCtrl root;

    @Before
    public void startToTheRoot() {
        shell = Shells.startRoot(RootTCViewCtrl.class);
        root = shell.get();
    }

    @After
    public void closeTheShell() {
        shell.pause().stop().destroy();
        AppBaseDelegate app = (AppBaseDelegate) RuntimeEnvironment.getApplication();
        app.networkManager.disconnectG2ff(false);
        app.networkManager.logoutInfo();
    }

    private void menu(ScreenType item) {
        UCMenuView menu = root.findViewById(ViewIds.choiceView);
        ((View) menu.buttonsByItem.get(item)).performClick();
        AppRun.idle(1500);
    }

    /** The product's menu item opens its login page, whose login brings back the main page. */
    private void logIn(ScreenType product, LoginFragment page, BooleanSupplier connected) {
        menu(product);
        ((EditText) page.viewHolder.userIdField).setText("demo1");
        ((EditText) page.viewHolder.passwordField).setText("pass1234");
        page.viewHolder.loginButton.performClick();
        assertTrue("logged in", AppRun.until(connected, 20000));
        AppRun.idle(1000);
        menu(product);
    }

    /** A shown lbl_LastQty under view reads a quantity, as "(115)". */
    private static boolean lastQty(View view) {
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (lastQty(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return view.getId() == ViewIds.lbl_LastQty && view.isShown()
                && ((android.widget.TextView) view).getText().toString().matches("\\([1-9][0-9,]*\\)");
    }

    private static boolean shows(View page, String... texts) {
        List<String> shown = Views.texts(page);
        return shown.containsAll(Arrays.asList(texts));
    }

    @Test
    public void futuresListAndOptionsChainShowTheStandInsContracts() {
        logIn(ScreenType.DerivativesTrade, root.derivativesConnection,
                () -> SessionState.getInstance().g2ffConnStatus == ConnectionState.Connected);
        menu(ScreenType.DerivativesInfo);
        // Its title bar: menu, edit and search on one line; the edit button shows the back button's bar, which goes back.
        DerivativesFragment info = Shells.shown(root, DerivativesFragment.class);
        assertTrue(Views.sameRow(info.views.selectAllLabel, info.views.iconImage) && Views.sameRow(info.views.selectAllLabel, info.views.deleteLabel));
        Taps.finger(info.views.iconImage);
        Taps.finger(info.views.topBar);
        assertTrue(AppRun.until(() -> info.views.selectAllLabel.isShown(), 3000));
        Views.tap(root.getWindow().getDecorView(), "HKEX");
        HkexFuturesFragment futures = Shells.shown(root, HkexFuturesFragment.class);
        // the front month and the later one, each a row
        assertTrue(AppRun.until(() -> shows(futures.getView(), "HSI Futures", "HSI Futures Dec26", "HSIZ6", "19955", "HSIF7", "19930"), 10000));

        menu(ScreenType.Options);
        OptionsFragment chain = Shells.shown(root, OptionsFragment.class);
        assertTrue(AppRun.until(() -> shows(chain.getView(), "HSI Options", "19800", "20000", "431", "323", "246", "339"), 10000));
        // the best levels' quantities, the open interest and the titles, in columns of their own widths
        assertTrue(AppRun.until(() -> shows(chain.getView(), "(12)", "(8)", "5120", "6210", "Bid", "OI"), 10000));
        assertTrue(chain.views.tableBid.getWidth() > chain.views.tableUdrly.getWidth() * 2);
        // A traded contract's last trade quantity beside its last price (the stand-in's trade log).
        assertTrue(AppRun.until(() -> lastQty(chain.getView()), 10000));
        // The title bar's menu at its end, search before it.
        assertEquals(chain.views.viewTitle.getWidth(), chain.views.btnMenu.getRight());
    }

    @Test
    public void stockOptionsWatchlistPageAndChain() {
        logIn(ScreenType.StockOptionsTrade, root.stockOptionsConnection,
                () -> SessionState.getInstance().g2sofConnStatus == ConnectionState.Connected);
        menu(ScreenType.StockOptionsInfo);
        StockOptionsFragment watchlist = Shells.shown(root, StockOptionsFragment.class);
        assertTrue(shows(watchlist.getView(), "Stock Options Watchlist", "Name", "Price"));

        menu(ScreenType.StockOptions);
        OptionsFragment chain = Shells.shown(root, OptionsFragment.class);
        assertTrue(AppRun.until(() -> shows(chain.getView(), "Tencent Options", "400", "420", "19.4", "6.6"), 10000));
        assertEquals(Arrays.asList(400.0, 420.0), chain.strikes);
        // the best levels' quantities and the open interest
        assertTrue(AppRun.until(() -> shows(chain.getView(), "(20)", "(25)", "3120"), 10000));
        // Each contract's last trade, not its day's volume: the 400 Call's 1,200 end with a trade of one lot (100).
        assertTrue(AppRun.until(() -> shows(chain.getView(), "(100)") && !shows(chain.getView(), "(1200)"), 10000));
        assertTrue("the call table as wide as its scroll view at least", chain.views.tableBid.getWidth() >= ((View) chain.views.tableBid.getParent()).getWidth());

        View call = Views.withText(chain.getView(), "19.4");
        while (!call.isClickable()) {
            call = (View) call.getParent();
        }
        call.performClick();
        AppRun.idle(1000);
        DerivativesTicketFragment ticket = Shells.shown(root, DerivativesTicketFragment.class);
        assertTrue("the row's ticket", AppRun.until(() -> shows(ticket.getView(), "TCH Dec26 400 Call", "19.40", "+3.20"), 10000));
        Taps.finger(ticket.viewHolder.btnWatchlist);
        assertTrue("added to the watchlist", ticket.symbolList.containsSymbol(ticket.currentQuote.code));
        Taps.finger((View) ticket.viewHolder.btnBack);
        assertTrue("back on the chain", AppRun.until(() -> chain.getView().isShown() && !ticket.isAdded(), 5000));

        chain.views.viewDropDown.performClick();
        AppRun.idle(500);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.tap(picker, "HSBC Options");
        AppRun.idle(500);
        Views.tap(picker, "2026-12");
        assertTrue("the picked underlying's chain", AppRun.until(() -> shows(chain.getView(), "HSBC Options", "95", "4.45", "0.28"), 10000));

        Views.tap(chain.getView(), "Udrly");
        assertTrue("the underlying's quote", AppRun.until(() -> shows(root.getWindow().getDecorView(), "HSBC Holdings", "99.20"), 10000));

        // The contract added from the ticket, under its own code.
        root.navigate(ScreenType.StockOptionsInfo, null);
        AppRun.idle(1000);
        assertTrue("the watchlist's contract", AppRun.until(() -> shows(Shells.shown(root, StockOptionsFragment.class).getView(),
                "TCH Dec26 400 Call", "TCH400C6Z"), 10000));
    }
}
