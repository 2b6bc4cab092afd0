package app.pool;

import java.util.ArrayDeque;

import app.util.ObjectFactory;

/**
 * Objects waiting for reuse. Callers take from and return to the queue while holding lock, and ask
 * the factory for a new object when the queue is empty.
 */
public final class ObjectPool {
    public final ObjectFactory factory;
    public final Object lock = new Object();
    public final ArrayDeque<Object> queue = new ArrayDeque<Object>();

    public ObjectPool(ObjectFactory factory) {
        this.factory = factory;
    }
}
