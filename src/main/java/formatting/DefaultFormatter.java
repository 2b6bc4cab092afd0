package formatting;

import app.logging2.NopLogger;
import logapi.Formatter;
import logapi.Logger;

/**
 * Gives every name the shared logger that discards everything.
 */
public final class DefaultFormatter implements Formatter {
    @Override
    public Logger getLogger(String name) {
        return NopLogger.INSTANCE;
    }
}
