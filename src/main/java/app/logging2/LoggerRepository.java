/*
 * Hands out one DelegatingLogger per name, caching each in a concurrent map and giving all of them
 * the same event queue.
 */
package app.logging2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import logapi.Formatter;
import logapi.Logger;

@SuppressWarnings({"unused", "unchecked"})
public final class LoggerRepository implements Formatter {

    public final ConcurrentHashMap loggers    = new ConcurrentHashMap();
    public final LinkedBlockingQueue eventQueue = new LinkedBlockingQueue();

    public volatile boolean asyncEnabled = false;

    @Override
    public final synchronized Logger getLogger(String name) {
        final ConcurrentHashMap  loggers = this.loggers;
        DelegatingLogger delegating = (DelegatingLogger) loggers.get(name);
        if (delegating == null) {
            delegating = new DelegatingLogger(name, eventQueue, this.asyncEnabled);
            loggers.put(name, delegating);
        }
        return delegating;
    }

}
