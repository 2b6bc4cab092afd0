package app.property;

/**
 * An object that is reused: clear() puts it back to its empty state.
 */
public interface Resettable2 {
    void clear();
}
