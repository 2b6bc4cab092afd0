package chart.services;

import app.util.ItemListener;

/**
 * One listener subscribed to one event class.
 */
public final class Subscription {
    public final Class type;
    public final ItemListener listener;

    public Subscription(Class type, ItemListener listener) {
        this.type = type;
        this.listener = listener;
    }
}
