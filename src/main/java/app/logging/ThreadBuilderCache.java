/*
 * Gives each thread its own reusable StringBuilder for formatLine.
 */
package app.logging;

public final class ThreadBuilderCache extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new StringBuilder();
    }
}
