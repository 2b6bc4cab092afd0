/*
 * A named logger that forwards every logging call and enabled check to whatever resolveDelegate
 * picks: the installed delegate once one is set, NopLogger when useNop is true, or else a
 * QueueingLogHandler built on first use around the shared event queue. Because delegate is read
 * afresh on each call, installing it later redirects all further calls without replacing this
 * object. Equality and hashing depend only on the name.
 */
package app.logging2;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import app.log.LogRecord;
import app.log.Level;
import app.log.QueueingLogHandler;
import app.ws.WebSocketException;
import logapi.Logger;

@SuppressWarnings("unchecked")
public final class DelegatingLogger implements Logger {

    public final String  loggerName;
    public final Queue   eventQueue;
    public final boolean useNop;

    /**
     * Volatile so that a delegate installed by one thread is seen by calls made on other threads.
     */
    public volatile Logger     delegate;
    public          Method     logMethod;
    public          QueueingLogHandler queuedLogger;
    /**
     * Cached answer of hasLogMethod; null means the delegate has not been inspected yet.
     */
    public          Boolean    locationAware;

    public DelegatingLogger(String name, LinkedBlockingQueue queue, boolean useNop) {
        this.loggerName = name;
        this.eventQueue = queue;
        this.useNop     = useNop;
    }

    @Override public final void error(String msg)                        { this.resolveDelegate().error(msg);  }
    @Override public final void error(String msg, Throwable t)           { this.resolveDelegate().error(msg, t);  }

    @Override public final void trace(String msg)                        { this.resolveDelegate().trace(msg);  }
    @Override public final void trace(Object p0, String msg)             { this.resolveDelegate().trace(p0, msg); }

    @Override public final void trace(Integer msg, Object unused, String msg2) { this.resolveDelegate().trace(msg, unused, msg2); }
    @Override public final void trace(String msg, WebSocketException cause) { this.resolveDelegate().trace(msg, cause); }


    @Override
    public final String getName() {
        return loggerName;
    }

    @Override
    public final boolean isErrorEnabled() {
        return this.resolveDelegate().isErrorEnabled();
    }

    @Override
    public final boolean isWarnEnabled() {
        return this.resolveDelegate().isWarnEnabled();
    }

    @Override
    public final boolean isInfoEnabled() {
        return this.resolveDelegate().isInfoEnabled();
    }

    @Override
    public final boolean isDebugEnabled() {
        return this.resolveDelegate().isDebugEnabled();
    }

    @Override
    public final boolean isTraceEnabled() {
        return this.resolveDelegate().isTraceEnabled();
    }

    @Override
    public final boolean isEnabledFor(Level logLevel) {
        return this.resolveDelegate().isEnabledFor( logLevel );
    }

    /*
     * Tries to load the delegate's "log" method.
     * If it fails, initialized to false
     */
    public final boolean hasLogMethod() {
        // A stored answer is returned directly, so the reflective lookup happens only until the
        // first result is cached; delegate must already be set, since its class is inspected.
        Boolean aware = this.locationAware;
        if (aware != null) return aware;
        try {
            this.logMethod = delegate.getClass().getMethod("log", LogRecord.class);
            aware = this.locationAware = Boolean.TRUE;
        } catch (NoSuchMethodException exception) {
            aware = this.locationAware = Boolean.FALSE;
        }
        return aware;
    }

    public final Logger resolveDelegate() {
        final Logger logger  = this.delegate;
        if (logger != null) return logger;
        // With no delegate, useNop chooses discarding over queueing.
        if (this.useNop) {
            return NopLogger.INSTANCE;
        }
        QueueingLogHandler queued = this.queuedLogger;
        // The queueing handler is made once and then reused, so calls made before a delegate
        // exists all go into the same event queue.
        if (queued == null) {
            queued = new QueueingLogHandler(this, this.eventQueue);
            this.queuedLogger = queued;
        }
        return queued; // <-- we still return the "queued" impl!
    }

    @Override
    public final boolean equals(Object array) {
        if (this == array) return true;
        // Requires the exact same class, then compares names only.
        if ( array == null || DelegatingLogger.class != array.getClass() ) return false;
        final DelegatingLogger rhs = (DelegatingLogger) array;
        return this.loggerName.equals( rhs.loggerName );
    }

    @Override
    public final int hashCode() {
        return this.loggerName.hashCode();
    }

}
