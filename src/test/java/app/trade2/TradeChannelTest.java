/*
 * Exercises the equity trade channel through NetworkManager against a back end started before each
 * test. Setup points the app's URL fields at that back end's trade paths and installs a listener
 * that records each login result as code and detail. Teardown disconnects the trade session. A
 * login helper clears the results, logs in and returns the first result. The tests cover login
 * success, refusals and OTP, duplicate logon, a filling limit order, rule refusals, password
 * change and password reset, and each test that changes a password restores it in a finally block.
 */
package app.trade2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.api.RequestFactory;
import app.cache.BrokerDataCache;
import app.delegate.AppBaseDelegate;
import app.event.QuoteEvent;
import app.login2.LoginSession;
import app.message.TradeMessage;
import app.events.PasswordResetEvent;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.model6.NameRecord;
import app.model7.OrderRecord;
import push.OrderUpdate;
import app.trade3.Order;
import app.trade3.StockPosition;
import app.types.ConnectionState;
import app.types.Market2;
import app.workspace.WorkspaceFragment;
import backend.BackEnd;
import com.taltelin.mobilecore.AppCoreDelegate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppRun;
import testsupport.AppTest;

/**
 * The equity trade channel against the stand-in trade server, through the app's NetworkManager
 * and LoginSession: login and its refusals, the push stream, and an order that fills.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeChannelTest extends AppTest {
    private AppCoreDelegate app;
    private NetworkManager network;
    /**
     * Written by the network listener and read by polling lambdas, hence a copy-on-write list; it
     * is cleared before each login so that index 0 is that login's result.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void pointAtTheStandIn() {
        BackEnd backEnd = AppRun.start();
        app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        network = app.networkManager;
        // All endpoints share one base on the back end's trade port; forgottenPasswordIsReplaced
        // later derives the reset URL from streamHost.
        String base = "http://127.0.0.1:" + backEnd.port("trade") + "/trade/";
        app.mobileUrls.streamHost = base + "login";
        app.mobileUrls.newsUrl = base + "stream";
        app.mobileUrls.portfolioUrl = base + "request";
        // A result is the code, a space, then the detail, so a success with an empty detail reads
        // "OK_TradeLogin " with a trailing space, as the asserts expect.
        network.listener = (code, detail, error) -> results.add(code + " " + detail);
        // A started activity reports itself, as the shells' activities do, and so puts the
        // application's connection observer in place.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppBaseDelegate.currentActivity = activity;
        app.onActivityStarted(activity);
    }

    @After
    public void logOut() {
        // Runs after every test, failed ones included, so a session left open does not carry into
        // the next test.
        network.disconnectTrade();
    }

    private String login(String id, String password, String otp) {
        results.clear();
        network.login(id, password, otp);
        // Waits up to 10 s for the listener. Only the first result is returned; any later one from
        // the same login is ignored.
        assertTrue("a login result came", AppRun.until(() -> !results.isEmpty(), 10000));
        return results.get(0);
    }

    @Test
    public void loginOpensTheStreamWhichCarriesTheAccount() {
        assertEquals("OK_TradeLogin ", login("demo1", "pass1234", null));
        // The request status is already Connected when the login result arrives, while the
        // stream's connection and the client ID come later, hence the polling in the next assert.
        assertEquals(ConnectionState.Connected, app.sessionState.tradeReqStatus);
        assertTrue(AppRun.until(() -> app.sessionState.tradeConnStatus == ConnectionState.Connected
                && "C1001".equals(app.sessionState.currClientId), 10000));
    }

    @Test
    public void refusedLoginsReportTheServersReason() {
        assertEquals("ERR_TradeLoginFail Incorrect password", login("demo1", "wrong", null));
        assertEquals("ERR_TradeLoginFail Unknown user ID", login("nobody", "pass1234", null));
        assertEquals(ConnectionState.Disconnected, app.sessionState.tradeReqStatus);
    }

    @Test
    public void otpUserIsAskedForTheCodeAndItIsChecked() {
        // Without a code, this user's login stops at WaitOTP; the next two logins send a refused
        // code and then an accepted one.
        assertEquals("OK_OTPNeed ", login("demo2", "pass5678", null));
        assertEquals(ConnectionState.WaitOTP, app.sessionState.tradeReqStatus);
        assertEquals("ERR_InvalidOTP Incorrect one-time password", login("demo2", "pass5678", "111111"));
        assertEquals("OK_TradeLogin ", login("demo2", "pass5678", "246810"));
    }

    @Test
    public void secondLogonOfALiveSessionIsRefused() {
        assertEquals("OK_TradeLogin ", login("viewer", "view1234", null));
        // The first session is kept and g2Stream cleared, so the second login goes out while the
        // first is still live; the saved session is disconnected by hand in the finally block.
        LoginSession first = network.g2Stream;
        network.g2Stream = null;
        try {
            assertEquals("ERR_DuplicateLogon This user ID is logged in on another device", login("viewer", "view1234", null));
        } finally {
            first.disconnect();
        }
    }

    /**
     * The OrderRecord fields are filled as they stand: market takes the stock code, enabled the
     * buy side, timestamp the quantity, orderType the market, orderNo the exchange, and account
     * the value L.
     */
    private TradeMessage order(String account, String code, boolean buy, double price, long qty) {
        OrderRecord o = new OrderRecord(account);
        o.market = code;
        o.enabled = buy;
        o.price = price;
        o.timestamp = qty;
        o.orderType = Market2.Local;
        o.orderNo = "SEHK";
        o.account = "L";
        return RequestFactory.buildNewOrderRequest(o, null);
    }

    @Test
    public void limitBuyAtTheAskFillsIntoTheOrderBookAndThePortfolio() {
        assertEquals("OK_TradeLogin ", login("demo1", "pass1234", null));
        assertTrue(AppRun.until(() -> app.sessionState.tradeConnStatus == ConnectionState.Connected, 10000));
        BrokerDataCache cache = BrokerDataCache.getInstance();
        // The baseline is the account's 00700 holding once its positions have come after the login.
        assertTrue("the holding came", AppRun.until(() -> {
            StockPosition p = cache.getOrCreateStockHolding("C1001", "00700", "SEHK", false);
            return p != null && p.onHandQty > 0;
        }, 10000));
        // The holding is read once positions have arrived, so the later check can expect exactly
        // held + 100.
        long held = cache.getOrCreateStockHolding("C1001", "00700", "SEHK", false).onHandQty;

        // The record the ticket keeps with its order: the reply writes the order from it.
        MarketRecord ticket = new MarketRecord("C1001");
        ticket.caption = "00700";
        ticket.mode = Market2.Local;
        ticket.active = true;
        ticket.open = 420;
        ticket.volume2 = 100;
        ticket.symbol2 = "L";
        network.sendMessage(network.nextRequestId(ticket), order("C1001", "00700", true, 420, 100));

        // The order must show 100 executed in a single execution. The holding then grows by the
        // same 100; for example, 1,000 held becomes 1,100.
        assertTrue("the fill reached the order book", AppRun.until(() -> {
            for (String ref : cache.getOrders(false, false)) {
                Order o = cache.getOrCreateOrder(ref, false, false, false);
                if (o != null && "00700".equals(o.stockCode) && o.execQty == 100 && o.execs.size() == 1) {
                    return true;
                }
            }
            return false;
        }, 10000));
        assertTrue("the holding grew", AppRun.until(() -> {
            StockPosition p = cache.getOrCreateStockHolding("C1001", "00700", "SEHK", false);
            return p != null && p.onHandQty == held + 100;
        }, 10000));
    }

    /** A page that collects the replies posted for it. */
    private WorkspaceFragment page(List<QuoteEvent> replies) {
        // Each event passed to onItemChosen is added to the list. The tests put the registered
        // page's currentIndex into each request record's count, then wait for a reply in that
        // list.
        WorkspaceFragment page = new WorkspaceFragment() {
            @Override
            public void onItemChosen(QuoteEvent event) {
                replies.add(event);
            }
        };
        app.controller.register(page);
        return page;
    }

    @Test
    public void ordersBreakingARuleAreRefused() {
        // Columns are user, password, account, side (B or S), stock code, quantity and expected
        // refusal text. Rows are grouped by user, so the loop logs in only twice: demo1 for three
        // rows, then viewer.
        String[][] cases = {
            {"demo1", "pass1234", "C1001", "B", "00700", "100000", "Insufficient buying power"},
            {"demo1", "pass1234", "C1001", "S", "00005", "8000", "Insufficient sellable quantity"},
            {"demo1", "pass1234", "C1001", "B", "00005", "150", "Quantity must be a multiple of the lot size 400"},
            {"viewer", "view1234", "C1003", "S", "00005", "400", "This account has no trading permission"},
        };
        List<QuoteEvent> replies = new CopyOnWriteArrayList<>();
        int index = page(replies).currentIndex;
        String user = null;
        for (String[] c : cases) {
            if (!c[0].equals(user)) {
                // The old session is ended and g2Stream cleared before the next user's login, as
                // in secondLogonOfALiveSessionIsRefused.
                network.disconnectTrade();
                network.g2Stream = null;
                // user is assigned inside the call, so the next row's comparison sees the user
                // just logged in.
                assertEquals("OK_TradeLogin ", login(user = c[0], c[1], null));
            }
            MarketRecord record = new MarketRecord(c[2]);
            record.count = index;
            replies.clear();
            // Every case uses price 99.2, and the quantity column is parsed into the order's
            // quantity, for example 150 for the lot-size case.
            network.sendMessage(network.nextRequestId(record), order(c[2], c[4], c[3].equals("B"), 99.2, Long.parseLong(c[5])));
            assertTrue(AppRun.until(() -> !replies.isEmpty(), 10000));
            // The first reply is cast to OrderUpdate; a reply of another event type fails here
            // with ClassCastException.
            OrderUpdate update = (OrderUpdate) replies.get(0);
            assertFalse(update.success);
            assertEquals(c[6], update.errorMessage);
        }
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndTakesEffect() {
        assertEquals("OK_TradeLogin ", login("demo2", "pass5678", "246810"));
        List<QuoteEvent> replies = new CopyOnWriteArrayList<>();
        int index = page(replies).currentIndex;
        try {
            // The wrong old password goes first and must fail; the right one then succeeds, so
            // success equals old being pass5678.
            for (String old : new String[] {"wrong1", "pass5678"}) {
                NameRecord record = new NameRecord();
                record.count = index;
                record.text = "demo2";
                record.newValue = "newpass1";
                replies.clear();
                network.sendMessage(network.nextRequestId(record), RequestFactory.buildChangeLoginPasswordRequest(old, "newpass1"));
                assertTrue(AppRun.until(() -> !replies.isEmpty(), 10000));
                assertEquals(old.equals("pass5678"), replies.get(0).success);
            }
            network.disconnectTrade();
            // The logout travels on its own; the new login is tried until the old session ended.
            assertTrue(AppRun.until(() -> login("demo2", "newpass1", "246810").equals("OK_TradeLogin "), 5000));
        } finally {
            // Resets demo2's password in the back end's user table whatever happened, so other
            // tests can still log in with pass5678.
            AppRun.backEnd().users.find("demo2").password = "pass5678";
        }
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        List<QuoteEvent> replies = new CopyOnWriteArrayList<>();
        ModelBase request = new ModelBase();
        request.level = 39;
        // count carries the collecting page's index so the reply reaches the list. loginUrl is
        // derived from streamHost by replacing login with resetpassword, so buildLoginUrl
        // addresses the reset path.
        request.count = page(replies).currentIndex;
        app.mobileUrls.loginUrl = app.mobileUrls.streamHost.replace("login", "resetpassword");
        try {
            network.sendRequest(app.mobileUrls.buildLoginUrl("viewer", null, "viewer@example.com"), request);
            assertTrue(AppRun.until(() -> !replies.isEmpty(), 10000));
            assertTrue(replies.get(0) instanceof PasswordResetEvent && replies.get(0).success);
            // After the reset, the old password view1234 is refused; the finally block puts it
            // back in the back end's user table.
            assertEquals("ERR_TradeLoginFail Incorrect password", login("viewer", "view1234", null));
        } finally {
            AppRun.backEnd().users.find("viewer").password = "view1234";
        }
    }
}
