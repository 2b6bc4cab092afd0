/*
 * Maps each event class to its own list of listeners. subscribe adds a listener and returns a
 * Subscription that carries the same class and listener, and unsubscribe later uses that pair to
 * find the list again.
 */
package app.service;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.ItemListener;
import chart.services.Subscription;

/**
 * Keeps listeners by the class of the events they want; a subscription removes its listener again.
 */
public final class ServiceRegistry {
    public final HashMap<Class, ArrayList<ItemListener>> listeners = new HashMap<Class, ArrayList<ItemListener>>();

    public final Subscription subscribe(Class type, ItemListener listener) {
        ArrayList<ItemListener> list = listeners.get(type);
        // The first subscription for a class creates that class's list, and a listener subscribed
        // twice is stored twice.
        if (list == null) {
            list = new ArrayList<ItemListener>();
            listeners.put(type, list);
        }
        list.add(listener);
        return new Subscription(type, listener);
    }

    /**
     * ArrayList.remove drops only the first equal entry, and an emptied list stays in the map; an
     * unknown class does nothing.
     */
    public final void unsubscribe(Subscription subscription) {
        ArrayList<ItemListener> list = listeners.get(subscription.type);
        if (list != null) {
            list.remove(subscription.listener);
        }
    }
}
