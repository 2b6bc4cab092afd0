/*
 * Single-method function that converts a T into an R.
 */
package app.util;

public interface Mapper<T, R> {
    R map(T t);
}
