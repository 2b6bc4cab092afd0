package logapi;

import app.log.Level;
import app.ws.WebSocketException;

/**
 * A named logger. The trace and error calls are the forms the app's loggers are called with; each
 * level can be asked whether it is enabled.
 */
public interface Logger {
    String getName();

    boolean isTraceEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    boolean isEnabledFor(Level level);

    void trace(String msg);

    void trace(Object arg, String msg);

    void trace(Integer arg, Object arg2, String msg);

    void trace(String msg, WebSocketException cause);

    void error(String msg);

    void error(String msg, Throwable t);
}
