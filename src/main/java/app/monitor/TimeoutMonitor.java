package app.monitor;

import java.util.ArrayList;

/**
 * Items that must be heard from once per interval. The sweep (app.delegate.UiTaskRunnable kind 10)
 * snapshots getItems, takes its limit as now minus one and a half intervals (intervalNanos read
 * under lock) and hands each item to checkItem, which drops an item not heard from since then.
 */
public class TimeoutMonitor {
    public final Object lock = new Object();
    public long intervalNanos;
    public final ArrayList items = new ArrayList();

    public final ArrayList getItems() {
        synchronized (this.items) {
            return new ArrayList(this.items);
        }
    }

    public static void checkItem(TimeoutMonitor monitor, MonitoredItem item, long limit) {
        if (item.lastSeenNanos - limit < 0) {
            synchronized (monitor.items) {
                monitor.items.remove(item);
            }
        }
    }
}
