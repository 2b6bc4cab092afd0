/*
 * Robolectric tests that log in to the futures and stock-options channels and check the replies
 * that reach test pages and the shared caches. Setup points the URL singleton's futures and
 * stock-options hosts at the local back end's ports and installs a plain Activity as the current
 * one. It also collects every login result code in results. futuresLogin writes credentials to the
 * session and runs a NetworkRetryTask; page registers a Page with the app's controller; send
 * dispatches a request from that page and waits for a reply of the expected type. The session,
 * caches and URL singleton are process-wide state that the tests read back.
 */
package app.g2ff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.media.LogAndJsonUtils;

import app.cache.BrokerDataCache;
import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.config2.MobileUrls;
import app.delegate.AppBaseDelegate;
import app.delegate.NetworkRetryTask;
import app.delegate.SofLoginTask;
import app.event.QuoteEvent;
import app.host.AppHost;
import app.model4.FundCfg;
import app.model4.OptionSeries;
import app.model7.BaseRecord;
import app.model7.OrderRecord;
import app.push.OutboundPushRequest;
import app.request.Request;
import app.request.RequestType;
import app.trade2.ResultCode;
import app.trade3.CurrencyPosition;
import app.types.AccountType;
import app.types.ConnectionState;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.AppCoreDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppRun;
import testsupport.AppTest;

/**
 * The futures and stock-options channels against the stand-in's server: logins through the
 * delegate's connect tasks, then a page's requests through its dispatch and the replies back
 * through the TradeHandlers into the caches the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class FuturesChannelTest extends AppTest {
    /**
     * The application cast to AppCoreDelegate; its networkManager, quoteRequester and controller
     * are the parts the tests drive.
     */
    private AppCoreDelegate app;
    private SessionState session;
    /**
     * Result codes from the network manager's listener, in arrival order; a CopyOnWriteArrayList
     * lets the test thread iterate while the listener adds.
     */
    private final List<ResultCode> results = new CopyOnWriteArrayList<>();

    /** A page that keeps the replies to its requests. */
    public static final class Page extends WorkspaceFragment {
        /**
         * Every reply delivered to onItemChosen, in order; send picks the latest of a request type
         * from here.
         */
        final List<OutboundPushRequest> replies = new CopyOnWriteArrayList<>();

        @Override
        public void onItemChosen(QuoteEvent event) {
            // Each event is cast to OutboundPushRequest, so any other QuoteEvent subtype would
            // throw ClassCastException here.
            replies.add((OutboundPushRequest) event);
        }
    }

    @Before
    public void serversConfigured() {
        // The same back end is asked for again below for its ports, so both calls must give the
        // same server.
        AppRun.backEnd();
        app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        // Replies reach the pages on the UI thread of the activity shown.
        AppBaseDelegate.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The credentials the tests set go into the network manager's connection state, which is
        // the session the connect tasks read.
        session = app.networkManager.connectionState;
        // Only the result code is kept; the message and content are dropped.
        app.networkManager.listener = (result, message, content) -> results.add(result);
        MobileUrls urls = MobileUrls.getInstance();
        // Both channels go to the loopback host: chartUrl and chartPort carry the futures login,
        // stockUrl and stockPort the stock-options one.
        urls.chartUrl = "127.0.0.1";
        urls.chartPort = AppRun.backEnd().port("futures");
        urls.stockUrl = "127.0.0.1";
        urls.stockPort = AppRun.backEnd().port("stockopts");
    }

    /**
     * Puts id into fullName and password into address, marks the futures connection Connecting,
     * and calls the task's run directly. It returns true once the status is Connected or any
     * result code has arrived, so a failed login also returns true. For example, a wrong password
     * returns true with ERR_G2FFLoginFail as the first entry in results.
     */
    private boolean futuresLogin(String id, String password) {
        session.fullName = id;
        session.address = password;
        session.setG2ffConnStatus(ConnectionState.Connecting);
        new NetworkRetryTask(app, 1).run();
        return AppRun.until(() -> session.g2ffConnStatus == ConnectionState.Connected || !results.isEmpty(), 10000);
    }

    /**
     * Sets the account subtype, wires the page's listener to the app's quoteRequester and
     * registers it with the controller; the tests rely on this for replies to reach onItemChosen.
     */
    private Page page(AccountType type) {
        Page page = new Page();
        page.subType = type;
        page.listener = app.quoteRequester;
        app.controller.register(page);
        return page;
    }

    /**
     * Dispatches the request with a BaseRecord for client F2001(F), waits up to 10,000 ms for a
     * reply of the given type, and returns the last such reply, so a reply from an earlier send of
     * the same type is never picked over a newer one.
     */
    private OutboundPushRequest send(Page page, Request request, RequestType type) {
        page.dispatchEvent(request, new BaseRecord("F2001(F)"));
        assertTrue(AppRun.until(() -> page.replies.stream().anyMatch(r -> r.requestType == type), 10000));
        return page.replies.stream().filter(r -> r.requestType == type).reduce((a, b) -> b).get();
    }

    @Test
    public void theLoginsRebuildBringsTheClientAndItsCashBalance() {
        assertTrue(futuresLogin("demo1", "pass1234"));
        // lastFuturesClientId is filled during login; demo1 is expected to bring client F2001(F).
        assertTrue(AppRun.until(() -> "F2001(F)".equals(session.lastFuturesClientId), 5000));
        // The rebuild brought the account's balance for the derivatives trade screen's cash panel.
        assertTrue(AppRun.until(() -> {
            // The HKD entry for F2001(F) must show both positive equity and positive initial
            // margin.
            CurrencyPosition cash = BrokerDataCache.getInstance().getOrCreateExchangeData("F2001(F)", "HKD", 3, false);
            return cash != null && cash.equity > 0 && cash.initialMargin > 0;
        }, 5000));
    }

    @Test
    public void wrongPasswordFailsTheLoginAndNoAccountHasNoPermission() {
        assertTrue(futuresLogin("demo1", "wrong"));
        // Only the first code is checked, so results is cleared before the second login to make
        // its first entry belong to that login.
        assertEquals(ResultCode.ERR_G2FFLoginFail, results.get(0));
        results.clear();
        assertTrue(futuresLogin("viewer", "view1234"));
        assertEquals(ResultCode.ERR_G2FFNoPermission, results.get(0));
    }

    @Test
    public void anOtpAccountLogsInOnlyWithTheRightOneTimePassword() {
        session.fullName = "demo2";
        session.address = "pass5678";
        session.setG2ffConnStatus(ConnectionState.Connecting);
        new NetworkRetryTask(app, 1).run();
        // Without a one-time password the first attempt stops at WaitOTP, not at Connected or a
        // result code.
        assertTrue(AppRun.until(() -> session.g2ffConnStatus == ConnectionState.WaitOTP, 10000));
        // idNumber carries the one-time password; each retry sets Connecting again before running
        // the task.
        session.idNumber = "135790";
        session.setG2ffConnStatus(ConnectionState.Connecting);
        new NetworkRetryTask(app, 1).run();
        assertTrue(AppRun.until(() -> !results.isEmpty(), 10000));
        assertEquals(ResultCode.ERR_G2FFInvalidOTP, results.get(0));
        session.idNumber = "246810";
        session.setG2ffConnStatus(ConnectionState.Connecting);
        new NetworkRetryTask(app, 1).run();
        // results still holds the earlier error, so only the status shows that the right password
        // got through.
        assertTrue(AppRun.until(() -> session.g2ffConnStatus == ConnectionState.Connected, 10000));
    }

    /**
     * Searches the session's extra fund configs for the symbol equal to underlying, holding the
     * list's own lock while iterating; it returns null when none matches, which the test polls on.
     */
    private FundCfg optionsOn(String underlying) {
        synchronized (session.extraFundCfgs) {
            for (Object cfg : session.extraFundCfgs) {
                if (underlying.equals(((FundCfg) cfg).symbol)) {
                    return (FundCfg) cfg;
                }
            }
        }
        return null;
    }

    @Test
    public void aPageGetsFuturesQuotesAndTheirPushes() {
        assertTrue(futuresLogin("demo1", "pass1234"));
        Page page = page(AccountType.Futures);
        // success means the subscription was accepted; by then the snapshot's bid has reached the
        // market data store.
        assertTrue(send(page, LogAndJsonUtils.subscribePriceRequest(new ArrayList<>(Arrays.asList("HSIF7"))), RequestType.MarketPrice).success);
        assertEquals(19928, MarketDataStore.getInstance().getOrCreateDetail("HSIF7", false).bidPriceRaw, 0);
        // A fill at the ask moves the last price, which the server pushes to the subscriber.
        send(page, LogAndJsonUtils.newOrderRequest(order("HSIF7", true, 19932, 1)), RequestType.NewOrder);
        assertTrue(AppRun.until(() -> MarketDataStore.getInstance().getOrCreateDetail("HSIF7", false).nominalRaw == 19932, 5000));
    }

    @Test
    public void stockOptionsChainHasCallsAndPutsByStrikeForEachExpiry() {
        // The stock-options login reads taxCode as the id and branchCode as the password.
        session.taxCode = "demo1";
        session.branchCode = "pass1234";
        session.setG2sofConnStatus(ConnectionState.Connecting);
        new SofLoginTask(app, 1).run();
        assertTrue(AppRun.until(() -> session.g2sofConnStatus == ConnectionState.Connected, 10000));
        assertTrue(AppRun.until(() -> optionsOn("0700.HK") != null, 5000));
        FundCfg tencent = optionsOn("0700.HK");
        // The options config's low limit must equal the one on the ticker that findTicker returns.
        assertEquals(session.findTicker("HK", "HKEX", true).lowLimit, tencent.lowLimit);
        OptionSeries dec = (OptionSeries) tencent.series.get(0);
        assertEquals(Arrays.asList(400.0, 420.0), dec.strikes);
        // bidSet and askSet are keyed by strike; here bidSet yields the 400 call and askSet the
        // 420 put.
        assertEquals("TCH400C6Z", dec.bidSet.get(400.0).symbol);
        assertEquals("TCH420P6Z", dec.askSet.get(420.0).symbol);
        // Looking up the trade config of the series' underlying leads back to the 0700.HK holding.
        assertEquals("0700.HK", session.findTradeCfg(dec.underlying, false).holdings.get(0).symbol);
    }

    /**
     * Fills OrderRecord's fields as the tests use them: market is the contract, enabled the buy
     * flag and timestamp the quantity.
     */
    private OrderRecord order(String code, boolean buy, double price, long qty) {
        OrderRecord order = new OrderRecord("F2001(F)");
        order.market = code;
        order.enabled = buy;
        order.price = price;
        order.timestamp = qty;
        return order;
    }

    @Test
    public void aFilledOrderCannotBeCancelledButAQueuedOneCan() {
        assertTrue(futuresLogin("demo1", "pass1234"));
        Page page = page(AccountType.Derivatives);
        // The order id is read from the reply's data cast to AppHost, then its body's order object
        // and orderID; a buy at 99,999 is expected to fill at once, which status FF shows.
        String filled = ((AppHost) send(page, LogAndJsonUtils.newOrderRequest(order("MHIZ6", true, 99999, 1)), RequestType.NewOrder).data)
                .body.optJSONObject("order").optString("orderID");
        assertEquals("FF", BrokerDataCache.getInstance().getOrCreateOrder(filled, false, true, false).status.name());
        // The server refuses to cancel a filled order, and the cached status stays FF.
        OutboundPushRequest refused = send(page, LogAndJsonUtils.cancelOrderRequest("F2001(F)", filled, null), RequestType.CancelOrder);
        assertFalse(refused.success);
        assertEquals("FF", BrokerDataCache.getInstance().getOrCreateOrder(filled, false, true, false).status.name());

        // Cleared so the sends below see only their own replies.
        page.replies.clear();
        // A sell at 99,999 is expected to queue, so its cancel succeeds and the cache shows CA.
        String queued = ((AppHost) send(page, LogAndJsonUtils.newOrderRequest(order("MHIZ6", false, 99999, 1)), RequestType.NewOrder).data)
                .body.optJSONObject("order").optString("orderID");
        assertTrue(send(page, LogAndJsonUtils.cancelOrderRequest("F2001(F)", queued, null), RequestType.CancelOrder).success);
        assertEquals("CA", BrokerDataCache.getInstance().getOrCreateOrder(queued, false, true, false).status.name());
    }
}
