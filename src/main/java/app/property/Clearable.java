package app.property;

/**
 * An object that is reused: clear() puts it back to its empty state.
 */
public interface Clearable {
    void clear();
}
