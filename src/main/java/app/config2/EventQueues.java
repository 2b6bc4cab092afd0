/*
 * Holds seven unbounded LinkedBlockingQueue instances behind one lazily created shared object that
 * also carries ObserverRegistry behaviour. The queues are raw-typed, so any object can be added
 * and readers must cast what they take. Producers and consumers reach the same queues only when
 * both obtain them through getInstance.
 */
package app.config2;

import java.util.concurrent.LinkedBlockingQueue;

import app.ui2.ObserverRegistry;

/**
 * Global singleton holding the app's event queues.
 */
public final class EventQueues extends ObserverRegistry {

    public final LinkedBlockingQueue pendingOrders = new LinkedBlockingQueue();
    public final LinkedBlockingQueue orderUpdates = new LinkedBlockingQueue();

    public final LinkedBlockingQueue tradeEvents = new LinkedBlockingQueue();
    public final LinkedBlockingQueue quoteEvents = new LinkedBlockingQueue();

    public final LinkedBlockingQueue alertEvents = new LinkedBlockingQueue();
    public final LinkedBlockingQueue statusEvents = new LinkedBlockingQueue();

    public final LinkedBlockingQueue logEvents = new LinkedBlockingQueue();

    //--------------------------------------------------------------------------

    public static EventQueues instance = null;

    public EventQueues() {

    }

    /**
     * Synchronized, so two first callers cannot each build an instance. The public constructor
     * still makes separate queues that no other caller sees.
     */
    public synchronized static EventQueues getInstance() {

        if (instance == null)
            instance = new EventQueues();

        return instance;
    }

}
