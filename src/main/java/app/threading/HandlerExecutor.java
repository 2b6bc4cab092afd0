/*
 * Checks whether the caller is on the main thread and hands Runnables to one shared Handler bound
 * to the main looper, preferring an asynchronous Handler where the platform allows one.
 */
package app.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.SharedBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

/** Executor that posts tasks to the main looper through a lazily created handler. */
public final class HandlerExecutor extends SharedBase {

    public final Object lock = new Object();
    public volatile Handler handler;

    public HandlerExecutor() {
        // The pool is created but not kept.
        Executors.newFixedThreadPool(4, new NamedThreadFactory());
    }

    /**
     * From API 28, Handler.createAsync is public. Before that, the hidden (Looper, Callback,
     * boolean) constructor is called reflectively with async set to true, and any of the four
     * reflective failures falls back to an ordinary, synchronous Handler.
     */
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(looper);
        }
        try {
            Constructor<Handler> ctor = Handler.class.getDeclaredConstructor(
                    new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE});
            return ctor.newInstance(new Object[]{looper, null, Boolean.TRUE});
        } catch (IllegalAccessException ignored) {
            return new Handler(looper);
        } catch (InstantiationException ignored) {
            return new Handler(looper);
        } catch (NoSuchMethodException ignored) {
            return new Handler(looper);
        } catch (InvocationTargetException ignored) {
            return new Handler(looper);
        }
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Double-checked locking on lock, with handler volatile, so concurrent first posts create only
     * one Handler and later posts skip the lock.
     */
    public final void post(Runnable runnable) {
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    handler = createHandler(Looper.getMainLooper());
                }
            }
        }
        handler.post(runnable);
    }
}
