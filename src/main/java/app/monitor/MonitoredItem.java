package app.monitor;

/**
 * One entry a TimeoutMonitor watches: the System.nanoTime at which it was last heard from.
 */
public class MonitoredItem {
    public volatile long lastSeenNanos = System.nanoTime();
}
