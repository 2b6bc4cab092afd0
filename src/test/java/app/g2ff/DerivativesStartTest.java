/*
 * Robolectric tests that drive the app from its splash screen into the root shell, log in to the
 * derivatives channel, and then check three things filled from the server's replies: the futures
 * list, the options chain and the derivatives order book. The @Before method builds the splash
 * activity, drains the activities it has started, answers its permission request, and waits for
 * the next intent it starts. That intent builds the root shell that each test drives with navigate
 * calls. Tests read the page on top of the root's fragment stack through shown, which polls
 * because pages arrive asynchronously. The shell is destroyed after each test, while the session
 * singleton is shared across tests.
 */
package app.g2ff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.futures.hkex.HkexFuturesFragment;
import app.login3.LoginFragment;
import app.model4.Holding;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.model7.OrderRecord;
import app.order.click.PortfolioDerivativesFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.trade3.Order;
import app.trading.ui.DerivativesFragment;
import app.types.ConnectionState;
import app.types.ScreenType;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import java.util.Arrays;
import java.util.List;

import options.OptionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import testsupport.AppRun;
import testsupport.AppTest;

/** The derivatives jobs from the TC launcher: login, futures list, options chain, order book. */
@RunWith(RobolectricTestRunner.class)
public class DerivativesStartTest extends AppTest {
    private ActivityController<RootTCViewCtrl> shell;
    private RootTCViewCtrl root;
    /**
     * Process-wide singleton, so its connection status can be left over from an earlier test,
     * which is why the login wait below also checks the page.
     */
    private final SessionState session = SessionState.getInstance();

    @Before
    public void derivativesLoginFromTheStart() {
        AppRun.start();
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every intent the splash has started so far, so the one polled after the
        // permission result is the one that follows it.
        while (app.getNextStartedActivity() != null) {
            // the permission prompt
        }
        // Answers request code 1000 with empty permission and result arrays so the splash carries
        // on past its permission step.
        splash.onRequestPermissionsResult(1000, new String[0], new int[0]);
        Intent[] started = new Intent[1];
        // The intent goes into a one-element array because the lambda can only capture effectively
        // final locals; the wait allows up to 30,000 ms.
        assertTrue(AppRun.until(() -> (started[0] = app.getNextStartedActivity()) != null, 30000));
        splash.stopOtpTimer();
        // The root shell is built and set up from the intent the splash started.
        shell = Robolectric.buildActivity(RootTCViewCtrl.class, started[0]).setup();
        root = shell.get();
        assertTrue(AppRun.loginConfigsIn());
        // The 500 ms idle lets the login page be created before its fields are filled.
        root.navigate(ScreenType.LoginDerivatives, null);
        AppRun.idle(500);
        LoginFragment login = root.derivativesConnection;
        ((EditText) login.viewHolder.userIdField).setText("demo1");
        ((EditText) login.viewHolder.passwordField).setText("pass1234");
        // Calls the click handler directly, with the login button as its view, instead of
        // performing a click.
        login.onLoginClick(login.viewHolder.loginButton);
        // Logged in once the login page has gone (the status may still read an earlier test's).
        assertTrue(AppRun.until(() -> session.g2ffConnStatus == ConnectionState.Connected
                && root.currentPage() != ScreenType.LoginDerivatives, 20000));
    }

    @After
    public void closeTheShell() {
        // Running the shell down through its lifecycle lets the next test's @Before build a fresh
        // root.
        shell.pause().stop().destroy();
    }

    /**
     * Polls for up to 10,000 ms until the last entry of the root's fragment stack is an instance
     * of type, failing with the stack's contents in the message, then casts and returns that
     * entry.
     */
    private <T> T shown(Class<T> type) {
        // The page on top once it is the one asked for (a busy machine takes its time).
        assertTrue("shown: " + type.getSimpleName() + ", not " + root.fragmentStack, AppRun.until(
                () -> type.isInstance(root.fragmentStack.get(root.fragmentStack.size() - 1)), 10000));
        return type.cast(root.fragmentStack.get(root.fragmentStack.size() - 1));
    }

    @Test
    public void futuresListAndOptionsChainShowTheServersContracts() {
        root.navigate(ScreenType.DerivativesInfo, null);
        DerivativesFragment derivatives = shown(DerivativesFragment.class);
        // Selects index 1 of the derivatives page, which the next line takes to be the futures
        // page.
        derivatives.onSelectionChanged(null, 1);
        HkexFuturesFragment futures = (HkexFuturesFragment) derivatives.futuresPage;
        // Waits for exactly two rows; the second row is cast to Holding to read its symbol.
        assertTrue(AppRun.until(() -> futures.rows.size() == 2, 5000));
        assertEquals("HSI Futures", futures.selectedContract.name);
        assertEquals("HSIF7", ((Holding) futures.rows.get(1)).symbol);

        root.navigate(ScreenType.Options, null);
        OptionsFragment options = shown(OptionsFragment.class);
        assertTrue(AppRun.until(() -> options.strikes.size() == 2, 5000));
        // Strikes compare as boxed doubles in order, so the list must be 19,800 then 20,000.
        assertEquals(Arrays.asList(19800.0, 20000.0), options.strikes);
        // Only containment is checked, so extra items or another order still pass.
        assertTrue(options.items.containsAll(Arrays.asList("HSI19800L6", "HSI19800X6", "HSI20000L6", "HSI20000X6")));
    }

    @Test
    public void aFuturesOrderAppearsInTheDerivativesOrderBook() {
        MarketRecord quote = new MarketRecord();
        quote.caption = "HSIZ6";
        quote.active = true;
        // The quote record reaches the ticket page in the ModelBase's tag.
        ModelBase ticketFor = new ModelBase();
        ticketFor.tag = quote;
        root.navigate(ScreenType.DerivativesTicket, ticketFor);
        DerivativesTicketFragment ticket = shown(DerivativesTicketFragment.class);
        // The constructor takes the client id; market holds the contract, enabled the buy side,
        // and timestamp the quantity, which the order book check reads back as qty 3.
        OrderRecord order = new OrderRecord("F2001(F)");
        order.market = "HSIZ6";
        order.enabled = true;
        order.price = 19700;
        order.timestamp = 3;
        // submitOrder returns true when the ticket accepted the order; the idle lets the reply
        // land before the trade page opens.
        assertTrue(ticket.submitOrder(order));
        AppRun.idle(1000);
        root.navigate(ScreenType.DerivativesTrade, null);
        PortfolioDerivativesFragment trade = shown(PortfolioDerivativesFragment.class);
        assertEquals("F2001(F)", trade.pendingTitle);
        // Tab 1 is the order book, whose visibleCodes are the order references its rows show.
        trade.setSelectedTab(1);
        assertTrue(AppRun.until(() -> ((List<?>) trade.mOrderbookView.visibleCodes).stream().anyMatch(code -> {
            // Each shown code is looked up in the broker cache; a match needs contract HSIZ6,
            // quantity 3 and price 19,700, as submitted.
            Order o = BrokerDataCache.getInstance().getOrCreateOrder((String) code, false, true, false);
            return o != null && "HSIZ6".equals(o.stockCode) && o.qty == 3 && o.orderPrice == 19700;
        }), 10000));
    }
}
