package app.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.api.RequestFactory;
import app.event.QuoteEvent;
import app.delegate.ConnectTask;
import app.message.TradeMessage;
import app.model7.BaseRecord;
import app.news.NewsHeadlineFragment;
import app.quote3.NewsStory;
import app.quote3.SymbolList;
import app.config2.SettingsStore;
import app.trade2.MarketDataHandler;
import app.trade2.ResponseDispatcher;
import app.types.AccountType;
import app.types.ConnectionState;
import app.types.FlowAction;
import backend.BackEnd;
import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testsupport.AppRun;
import testsupport.AppTest;

/**
 * A page's requests in the TC shell: the application hands its QuoteRequester to every page as it
 * attaches, which sends the page's web requests, quote requests and trade messages (the replies
 * come back to the page by its index) and saves the watchlists it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRequestsTest extends AppTest {
    private BackEnd backEnd;
    private AppCoreDelegate app;

    /** A page that keeps the replies it is given. */
    public static class Page extends WorkspaceFragment {
        public final List<QuoteEvent> replies = new CopyOnWriteArrayList<>();

        @Override
        public void onItemSelected(QuoteEvent event) {
            replies.add(event);
        }
    }

    /** The launcher until it opens the root, then the FreeInfo login at the address it was given. */
    @Before
    public void start() {
        backEnd = AppRun.backEnd();
        app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        soleReplyWorkers();
        ActivityController<SplashBaseActivity> splash = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the permission prompt
        }
        splash.get().onRequestPermissionsResult(1000, new String[0], new int[0]);
        try {
            assertTrue("the root opens", AppRun.until(() -> shadowOf(app).getNextStartedActivity() != null, 30000));
        } finally {
            splash.get().stopOtpTimer();
        }
        app.sessionState.setFreeInfoConnStatus(ConnectionState.Connecting);
        new ConnectTask(app, 0).run();
        assertTrue(AppRun.until(() -> app.sessionState.freeInfoConnStatus == ConnectionState.Connected, 5000));
    }

    @After
    public void logOut() {
        app.networkManager.logoutInfo();
    }

    /**
     * The queues are shared by every application the test JVM made, and so would be the replies,
     * taken by older applications' workers to their own pages: those workers are ended (an item
     * they cannot read stops them) and this application's web and info reply workers started.
     */
    private void soleReplyWorkers() {
        for (long n = workers(); n > 0; n--) {
            app.eventQueues.pendingOrders.add(new Object());
            app.eventQueues.statusEvents.add(new Object());
        }
        assertTrue(AppRun.until(() -> workers() == 0, 5000));
        app.eventQueues.pendingOrders.clear();
        app.eventQueues.statusEvents.clear();
        app.responseDispatcher = new ResponseDispatcher();
        app.marketDataHandler = new MarketDataHandler();
    }

    private static long workers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive()
                && (t.getName().equals("WebProcessThread") || t.getName().equals("InfoProcessThread"))).count();
    }

    /** The page in an activity, as the root shows its pages. */
    private <T extends Fragment> T show(T page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void newsHeadlinesComeFromTheConfigServerToTheNewsPage() {
        NewsHeadlineFragment page = show((NewsHeadlineFragment) app.fragmentFactory.create(FlowAction.News, AccountType.Full, true));
        assertSame(app.quoteRequester, page.listener);
        assertTrue(AppRun.until(() -> page.displayedStoryIds.size() == 6 && !page.overlayVisible, 10000));
        assertEquals("newest first", "N1006", page.displayedStoryIds.get(0));
        NewsStory oldest = page.priceCache.getOrCreateQuote("N1001", false);
        assertEquals("Hang Seng Index set for a higher open", oldest.headline);
    }

    @Test
    public void aPagesQuoteRequestIsAnsweredOnTheInfoStreamBackToThePage() {
        Page page = show(new Page());
        page.sendText("941.HK");
        assertTrue(AppRun.until(() -> !page.replies.isEmpty(), 10000));
        QuoteEvent reply = page.replies.get(0);
        assertEquals("941.HK", reply.symbol);
        assertTrue(reply.success);
        assertEquals(page.currentIndex, reply.count);
        assertEquals(backEnd.market.find("00941").last, page.priceCache.getOrCreateDetail("941.HK", false).nominal, 1e-9);
    }

    @Test
    public void aPagesTradeMessageIsSentWithItsRecordKeptForTheReply() {
        Page page = show(new Page());
        TradeMessage message = RequestFactory.buildClientBasicInfoRequest("C1001");
        BaseRecord record = new BaseRecord("C1001");
        int before = app.networkManager.requestCounter;
        page.openDialog(message, record);
        assertTrue(AppRun.until(() -> app.networkManager.requestCounter == before + 1, 5000));
        assertSame(record, app.sessionState.getRequest(before + 1));
        assertEquals(message.type, record.messageType);
        assertEquals(page.currentIndex, record.count);
        assertEquals(1, record.level);
    }

    @Test
    public void aWatchlistAPageChangedIsSavedWithTheSettings() {
        Page page = show(new Page());
        SymbolList watchlist = app.profileManager.getProfile("LocalProfileID", 4, true);
        watchlist.addSymbol("941.HK");
        page.sendNotice(watchlist);
        assertTrue(SettingsStore.prefs.getString("Watchlist", "").contains("941.HK"));
    }
}
