package app.util;

/**
 * Makes new instances for an object pool when its queue is empty.
 */
public interface ObjectFactory {
    Object create();
}
