package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the Android main thread, at once when already there, otherwise by posting it to a
 * Handler on the main Looper, which runs it later.
 */
public final class MainThread {
    public static final Handler mainHandler =  new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread().equals(mainHandler.getLooper().getThread())) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
