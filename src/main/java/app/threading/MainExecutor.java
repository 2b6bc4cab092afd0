/*
 * Process-wide singleton that forwards main-thread checks and posts to a single HandlerExecutor it
 * creates and owns.
 */
package app.threading;

import androidx.fragment.app.SharedBase;

/** A main-thread convenience wrapper around {@link HandlerExecutor}. */
public final class MainExecutor extends SharedBase {

    public static volatile MainExecutor instance;
    public final HandlerExecutor delegate;

    public MainExecutor() {
        this.delegate = new HandlerExecutor();
    }

    /**
     * Double-checked locking on the class object, with a volatile field, so only one instance is
     * built even under concurrent first calls.
     */
    public static MainExecutor getInstance() {
        if (instance != null) return instance;
        synchronized (MainExecutor.class) {
            if (instance == null) {
                instance = new MainExecutor();
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        return delegate.isMainThread();
    }

    public final void post(Runnable task) {
        delegate.post(task);
    }
}
