package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.message.TradeMessage;
import app.trade2.AccountPushHandler;
import app.trade2.MarketDataHandler;
import app.trade2.ResponseDispatcher;
import app.types.ConnectionState;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import backend.BackEnd;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the stand-in back end, started once for the test JVM, and the run of the app's
 * main looper while the app talks to it (the app's network threads are real; its main looper and
 * clock only move when a test idles them).
 */
public final class AppRun {
    private static BackEnd backEnd;

    private AppRun() {
    }

    /** The back end of this test JVM, started on first use on the ports of its settings. */
    public static synchronized BackEnd backEnd() {
        if (backEnd == null) {
            try {
                backEnd = new BackEnd(BackEnd.defaultDataDir()).start();
            } catch (BindException e) {
                throw new IllegalStateException("a back end already listens on the stand-in's ports", e);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backEnd;
    }

    /**
     * Where each shell's test start begins: the back end, and the current application alone on
     * the app's shared singletons (soleApplication).
     */
    public static BackEnd start() {
        BackEnd started = backEnd();
        soleApplication();
        return started;
    }

    /**
     * Runs the main looper, advancing its clock with real time, until condition holds; false when
     * three times timeoutMs passed first (room for a loaded machine; it returns as soon as it holds).
     */
    public static boolean until(BooleanSupplier condition, long timeoutMs) {
        return run(condition, 3 * timeoutMs);
    }

    private static boolean run(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Leaves the current application alone on the app's shared singletons. Each application the
     * tests create observes SessionState and starts reply workers on the shared queues: an
     * AccountPushHandler (TradeProcessThread, order updates) and a ResponseDispatcher
     * (WebProcessThread, web replies); older ones would take replies to their own pages and act
     * on status changes. Their observers are removed, and an item a worker cannot handle ends it.
     */
    static void soleApplication() {
        AppBaseDelegate app = (AppBaseDelegate) RuntimeEnvironment.getApplication();
        for (ObserverRegistry registry : new ObserverRegistry[] {SessionState.getInstance(), DisplaySettings.getInstance()}) {
            for (Object observer : registry.listeners.keySet()) {
                if (observer instanceof AppBaseDelegate && observer != app) {
                    registry.removeListener((DataObserver) observer);
                }
            }
        }
        for (long n = workers(); n > 0; n--) {
            TradeMessage stop = new TradeMessage();
            stop.type = null;
            app.eventQueues.orderUpdates.add(stop);
            app.eventQueues.pendingOrders.add(new Object());
        }
        assertTrue("the older applications' reply workers stop", until(() -> workers() == 0, 5000));
        app.eventQueues.orderUpdates.clear();
        app.eventQueues.pendingOrders.clear();
        app.accountPushHandler = new AccountPushHandler();
        app.responseDispatcher = new ResponseDispatcher();
        // The info stream's replies: one worker (InfoProcessThread) a JVM, for the handler that started it.
        for (long n = infoWorkers(); n > 0; n--) {
            app.eventQueues.statusEvents.add(new Object());
        }
        assertTrue("the older application's info worker stops", until(() -> infoWorkers() == 0, 5000));
        app.eventQueues.statusEvents.clear();
        app.marketDataHandler = new MarketDataHandler();
    }

    private static long infoWorkers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().equals("InfoProcessThread")).count();
    }

    private static long workers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive()
                && (t.getName().equals("TradeProcessThread") || t.getName().equals("WebProcessThread"))).count();
    }

    /**
     * Waits for the start's trade, futures and stock-options server configs, which the splash may
     * open the root before (a login page asked earlier shows "config missing"); false on timeout.
     */
    public static boolean loginConfigsIn() {
        SessionState s = SessionState.getInstance();
        return until(() -> s.cfgTradeStatus == ConnectionState.Connected && s.cfgG2ffStatus == ConnectionState.Connected
                && s.cfgG2sofStatus == ConnectionState.Connected, 10000);
    }

    /** Whether the trade login's account (the client id its replies name) is in; a ticket needs it. */
    public static boolean hasClient() {
        String id = SessionState.getInstance().currClientId;
        return id != null && !id.isEmpty();
    }

    /** Runs the main looper for ms of its clock (and about as long in real time). */
    public static void idle(long ms) {
        run(() -> false, ms);
    }
}
