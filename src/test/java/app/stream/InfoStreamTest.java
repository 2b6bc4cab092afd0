package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.cache.MarketDataStore;
import app.delegate.ConnectTask;
import app.language.Language;
import app.model6.ModelBase;
import app.quote3.PositionTracker;
import app.quote3.Quote2;
import app.trade2.NetworkManager;
import app.types.ConnectionState;
import app.types.FlowAction;
import backend.BackEnd;
import backend.data.Instrument;
import backend.data.User;
import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testsupport.AppRun;

/**
 * The info (quote) stream against the stand-in back end, through the app's own classes: the TC
 * FreeInfo login (ConnectTask, at the host and port of the version config) or the login with a
 * trade session (FreeInfoStream.connectHk), a page's codes handed to its listener
 * (QuoteRequester), and MarketDataHandler filling the quotes.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoStreamTest {
    private final BackEnd backEnd = AppRun.backEnd();
    private final AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
    private final NetworkManager network = app.networkManager;
    private final MarketDataStore store = MarketDataStore.getInstance();

    @After
    public void logout() {
        network.logoutInfo();
    }

    /** The launcher's config download: the version config names the FreeInfo stream's address. */
    private void startFromLauncher() {
        network.serverConfig.rankPort = 0;
        ActivityController<SplashBaseActivity> splash = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission prompt
        }
        splash.get().onRequestPermissionsResult(1000, new String[0], new int[0]);
        try {
            assertTrue(AppRun.until(() -> network.serverConfig.rankPort == backEnd.port("info"), 30000));
            assertEquals(backEnd.host, network.serverConfig.rankHost);
        } finally {
            splash.get().stopOtpTimer();
        }
    }

    /** The TC FreeInfo login (ConnectTask), at the address the config gave or the back end's. */
    private void freeInfoLogin() {
        if (network.serverConfig.rankPort != backEnd.port("info")) {
            network.serverConfig.rankHost = backEnd.host;
            network.serverConfig.rankPort = backEnd.port("info");
        }
        network.connectionState.setFreeInfoConnStatus(ConnectionState.Connecting);
        new ConnectTask(app, 0).run();
        assertTrue("logged in",
                AppRun.until(() -> network.connectionState.freeInfoConnStatus == ConnectionState.Connected, 5000));
    }

    /** The HK login with a trade session key, on the info stream; true when accepted. */
    private boolean sessionLogin(String sessionKey) {
        network.serverConfig.webHost = backEnd.host;
        network.serverConfig.webPort = backEnd.port("info");
        network.prepareInfoStream();
        network.connectionState.setInfoConnStatus(ConnectionState.Send);
        network.infoStream.connectHk("device", "", "14", "MOP_TCAPP_en_A14", null, sessionKey);
        assertTrue(AppRun.until(() -> network.connectionState.infoConnStatus != ConnectionState.Send, 5000));
        return network.connectionState.infoConnStatus == ConnectionState.Connected;
    }

    /** What a page's sendText (level 2) or sendTextToTarget hands to its listener. */
    private void ask(String code, boolean letGo) {
        ModelBase model = new ModelBase(FlowAction.Quote);
        model.level = 2;
        model.setSingleValue(code);
        if (letGo) {
            app.quoteRequester.onClosed(model);
        } else {
            app.quoteRequester.onRemoved(model);
        }
    }

    private Quote2 quote(String code) {
        return store.getOrCreateDetail(code, true);
    }

    @Test
    public void quoteRequestFillsNameLastChangeBidAskDepthAndBrokers() {
        startFromLauncher();
        freeInfoLogin();
        ask("941.HK", false);
        Quote2 q = quote("941.HK");
        assertTrue(AppRun.until(() -> q.bidBrokers.size() > 0, 5000));
        assertEquals("China Mobile", q.getLongName(Language.English));
        assertEquals("中國移動", q.getLongName(Language.TraditionalChinese));
        assertEquals(83.95, q.nominal, 1e-9);
        assertEquals(-0.35, q.netChg, 1e-9);
        assertEquals(83.90, q.bidPrice, 1e-9);
        assertEquals(83.95, q.askPrice, 1e-9);
        assertEquals("second bid level, one tick down", 83.85, q.bidQueues.get(1).price, 1e-9);
        assertEquals("second ask level, one tick up", 84.00, q.askQueues.get(1).price, 1e-9);
        assertEquals(500L * 13, q.bidQueues.get(1).volume);
        assertEquals(Arrays.asList(1799, 6998), q.bidBrokers);
    }

    @Test
    public void indexListHoldsTheIndicesWithTheirQuotes() {
        freeInfoLogin();
        ask("M#/LIDX.HK", false);
        Quote2 list = quote("M#/LIDX.HK");
        assertTrue(AppRun.until(() -> list.ricList.size() == 3, 5000));
        assertEquals(Arrays.asList(".HSI", ".HSCE", ".HSTECH"), list.ricList);
        assertEquals(19962.55, quote(".HSI").nominal, 1e-9);
        assertEquals("HS Tech Index", quote(".HSTECH").getLongName(Language.English));
    }

    @Test
    public void aTradePushesTheNewLastUntilThePageLetsTheCodeGo() {
        freeInfoLogin();
        Instrument ccb = backEnd.market.find("00939");
        ask("939.HK", false);
        Quote2 q = quote("939.HK");
        assertTrue(AppRun.until(() -> q.nominal == ccb.last, 5000));

        double price = ccb.last + 0.01;
        backEnd.market.trade(ccb, price, 1000);
        assertTrue("pushed", AppRun.until(() -> q.nominal == price && q.volume == ccb.volume, 5000));

        ask("939.HK", true);
        AppRun.idle(300);
        backEnd.market.trade(ccb, price + 0.01, 1000);
        AppRun.idle(500);
        assertEquals("no push once let go", price, q.nominal, 1e-9);
    }

    @Test
    public void aListPastOneKilobyteComesCompressedAndBringsItsMembersQuotes() {
        freeInfoLogin();
        ask(".HSI", false);
        assertTrue(AppRun.until(() -> quote(".HSI").ricList.size() == 7, 5000));
        Quote2 aia = quote("1299.HK");
        assertEquals("友邦保險", aia.getLongName(Language.TraditionalChinese));
        assertEquals(backEnd.market.find("01299").last, aia.nominal, 1e-9);
    }

    @Test
    public void quoteMeterCountsRealTimeStockSnapshotsUpToTheUsersLimit() {
        User viewer = backEnd.users.find("viewer");
        String before = viewer.sessionKey;
        viewer.sessionKey = "info-meter-session";
        try {
            assertTrue(sessionLogin("info-meter-session"));
            PositionTracker meter = network.connectionState.positionTracker;
            assertTrue(AppRun.until(() -> meter.maxCount == 3, 5000));
            int used = meter.usedCount;
            if (used < 3) {
                ask("/0700.HK", false);
                ask(".HSCE", false);
                assertTrue(AppRun.until(() -> quote("/0700.HK").nominal > 0 && quote(".HSCE").nominal > 0, 5000));
                ask("5.HK", false);
                assertTrue(AppRun.until(() -> meter.usedCount != used, 5000));
                AppRun.idle(300);
                assertEquals("a delayed or index snapshot is free", used + 1, meter.usedCount);
            }
            for (String code : new String[] {"700.HK", "9988.HK", "2800.HK"}) {
                ask(code, false);
            }
            assertTrue(AppRun.until(() -> meter.usedCount == 3 && meter.isExceedLimit, 5000));
            assertEquals(0, meter.freeLeft);
        } finally {
            viewer.sessionKey = before;
        }
    }

    @Test
    public void aLoginWithAnUnknownSessionIsRefused() {
        assertFalse(sessionLogin("no-such-session"));
        assertFalse(network.infoStream.loggedIn);
        assertNull(network.infoStream.client);
    }
}
