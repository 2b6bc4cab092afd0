package app.touch;

import java.util.ArrayList;

/**
 * The touch targets known to the dispatcher.
 */
public final class TouchRegistry {
    public static final ArrayList entries = new ArrayList();

    private TouchRegistry() {
    }
}
