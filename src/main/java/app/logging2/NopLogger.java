/*
 * A logger that discards everything: its enabled checks all return false, its logging methods and
 * log do nothing, and its name is NOP. DelegatingLogger returns the shared INSTANCE when no
 * delegate is set and useNop is true.
 */
package app.logging2;

import app.log.Level;
import app.ws.WebSocketException;

public final class NopLogger extends AbstractLogger {

    public static final NopLogger INSTANCE = new NopLogger();

    public NopLogger() {
        super( 1 );
    }

    @Override public final void log(Level level, Object[] userArgs) { }

    @Override public final String getName()             { return "NOP"; }
    @Override public final boolean isErrorEnabled()     { return false; }
    @Override public final boolean isInfoEnabled()      { return false; }
    @Override public final boolean isDebugEnabled()     { return false; }
    @Override public final boolean isWarnEnabled()      { return false; }
    @Override public final boolean isTraceEnabled()     { return false; }
    /**
     * These overrides skip the enabled check and log call that AbstractLogger would make, though
     * the outcome is the same: nothing happens.
     */
    @Override public final void error(String msg) { }
    @Override public final void error(String msg, Throwable t) { }
    @Override public final void trace(String msg)                        {  }
    @Override public final void trace(Object p0, String msg)             {  }
    @Override public final void trace(Integer msg, Object unused, String msg2) {  }
    @Override public final void trace(String msg, WebSocketException cause) { }

}
