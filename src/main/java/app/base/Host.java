package app.base;

/**
 * The owner a ResponseDispatcher is built for when it serves as a view holder (mode 2). Only the
 * type is used.
 */
public interface Host {
}
