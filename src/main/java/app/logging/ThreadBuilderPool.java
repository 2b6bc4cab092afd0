/*
 * Gives each thread its own reusable StringBuilder for FileLogger file names.
 */
package app.logging;

public final class ThreadBuilderPool extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new StringBuilder();
    }
}
