package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.delegate.AppBaseDelegate;
import app.message.Message2;
import app.trade2.AccountPushHandler;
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
     * Runs the main looper, advancing its clock with real time, until condition holds; false when
     * timeoutMs passed first.
     */
    public static boolean until(BooleanSupplier condition, long timeoutMs) {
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
     * Leaves one trade worker, the current application's: each application the tests create
     * starts an AccountPushHandler whose TradeProcessThread drains the shared order-update queue,
     * so replies would reach older applications' pages. A message without a type ends a worker.
     */
    public static void soleTradeWorker() {
        AppBaseDelegate app = (AppBaseDelegate) RuntimeEnvironment.getApplication();
        long workers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("TradeProcessThread") && t.isAlive()).count();
        for (long i = 0; i < workers; i++) {
            Message2 stop = new Message2();
            stop.type = null;
            app.eventQueues.orderUpdates.add(stop);
        }
        until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("TradeProcessThread") && t.isAlive()), 5000);
        app.eventQueues.orderUpdates.clear();
        app.accountPushHandler = new AccountPushHandler();
    }

    /** Runs the main looper for ms of its clock (and about as long in real time). */
    public static void idle(long ms) {
        until(() -> false, ms);
    }
}
