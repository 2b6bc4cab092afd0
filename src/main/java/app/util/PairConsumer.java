/*
 * Callback that takes two values of possibly different types together.
 */
package app.util;

public interface PairConsumer<T, U> {
    void accept(T first, U second);
}
