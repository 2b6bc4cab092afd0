package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.api.MarketUtils;
import app.cache.MarketDataStore;
import app.delegate.ConnectTask;
import app.index.IndexFragment;
import app.index.StockRowHolder;
import app.language.Language;
import app.model6.ModelBase;
import app.quote3.PositionTracker;
import app.quote3.Quote2;
import app.trade2.NetworkManager;
import app.types.ConnectionState;
import app.types.AccountType;
import app.types.FlowAction;
import app.types.ScreenType;
import backend.BackEnd;
import backend.data.Instrument;
import backend.data.User;
import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testsupport.AppRun;
import testsupport.AppTest;

/**
 * The info (quote) stream against the stand-in back end, through the app's own classes: the TC
 * start and its FreeInfo login (ConnectTask, at the host and port of the version config) or the
 * login with a trade session (FreeInfoStream.connectHk), the quote and index screens and a page's
 * codes handed to its listener (QuoteRequester), MarketDataHandler filling the quotes.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoStreamTest extends AppTest {
    private final BackEnd backEnd = AppRun.backEnd();
    private final AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
    private final NetworkManager network = app.networkManager;
    private final MarketDataStore store = MarketDataStore.getInstance();

    @After
    public void logout() {
        network.logoutInfo();
    }

    /**
     * The launcher until it opens the root, whose intent it returns: its config download names the
     * FreeInfo stream's address (the version config). Older applications of this JVM are set aside
     * first (AppRun.start), so replies and status changes reach this one alone.
     */
    private Intent startFromLauncher() {
        AppRun.start();
        network.serverConfig.rankPort = 0;
        ActivityController<SplashBaseActivity> splash = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the permission prompt
        }
        splash.get().onRequestPermissionsResult(1000, new String[0], new int[0]);
        Intent[] root = new Intent[1];
        try {
            assertTrue(AppRun.until(() -> (root[0] = shadowOf(app).getNextStartedActivity()) != null, 30000));
            // The config states are the JVM-wide ones an earlier application left ready, so the root may
            // open before this start's config reply names the info stream again.
            assertTrue(AppRun.until(() -> network.serverConfig.rankPort == backEnd.port("info"), 10000));
            assertEquals(backEnd.host, network.serverConfig.rankHost);
        } finally {
            splash.get().stopOtpTimer();
        }
        return root[0];
    }


    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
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
    public void tcQuoteScreenShowsNameLastChangeBidAskAndDepth() {
        RootTCViewCtrl root = Robolectric.buildActivity(RootTCViewCtrl.class, startFromLauncher()).setup().get();
        freeInfoLogin();
        assertTrue("the login's service package opens HK quotes", MarketUtils.isMarketOpen("941.HK"));
        ModelBase pick = new ModelBase();
        pick.tag = "941.HK";
        root.navigate(ScreenType.QuoteL1, pick);
        View screen = root.getWindow().getDecorView();
        assertTrue(AppRun.until(() -> texts(screen).contains("83.70"), 10000));
        List<String> shown = texts(screen);
        for (String text : new String[] {"China Mobile", "83.95", "-0.35", "-0.42%", "83.90", "84.15", "6500 ("}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertEquals("broker queue", Arrays.asList(1799, 6998), quote("941.HK").bidBrokers);
    }

    @Test
    public void indexListShowsTheIndices() {
        startFromLauncher();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndexFragment page = (IndexFragment) app.fragmentFactory.create(FlowAction.IndexList, AccountType.HK, true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        freeInfoLogin();
        assertTrue(AppRun.until(() -> page.symbols.size() == 3, 10000));
        assertEquals(Arrays.asList(".HSI", ".HSCE", ".HSTECH"), page.symbols);
        // A row as the table binds it when it attaches (the stacked layout gives the table no height).
        UITableView table = page.views12.tableView;
        RecyclerView.Adapter<?> rows = table.getAdapter();
        StockRowHolder row = (StockRowHolder) rows.createViewHolder(table, rows.getItemViewType(1));
        page.bindRowRange(table, row, 0, 1);
        AppRun.idle(200);
        assertEquals("HS China Ent Index", ((TextView) row.views.nameLabel).getText().toString());
        assertEquals("7165.85", ((TextView) row.views.priceLabel).getText().toString());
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
        // The members' quotes follow the list in its reply, and an earlier test may have left the list.
        assertTrue(AppRun.until(() -> quote(".HSI").ricList.size() == 6
                && "友邦保險".equals(quote("1299.HK").getLongName(Language.TraditionalChinese)), 5000));
        Quote2 aia = quote("1299.HK");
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
