/*
 * Callback receiving one value of type T per call, returning nothing.
 */
package app.util;

public interface ItemListener<T> {
    void onItem(T value);
}
