/*
 * Base logger whose error and trace methods first check the matching enabled flag and, only when
 * it is set, pass a level and an argument array to the abstract log method. Subclasses supply log
 * and the enabled checks; the level field is fixed by the constructor.
 */
package app.logging2;

import levels.LevelFilter;
import app.log.Level;
import app.ws.WebSocketException;

import java.io.Serializable;

import logapi.Logger;

/**
 * Base logger that checks the level before passing a call on to {@link #log}.
 */
public abstract class AbstractLogger implements Logger, Serializable {

    public final int level;

    public AbstractLogger(int level) {
        this.level = level;
    }

    @Override
    public void error(String msg) {
        if (isErrorEnabled()) {
            // log receives only the level and a null argument array here.
            log(Level.ERROR, null);
        }
    }

    @Override
    public void error(String msg, Throwable t) {
        if (isErrorEnabled()) {
            log(Level.ERROR, null);
        }
    }

    @Override
    public final boolean isEnabledFor(Level logLevel) {
        // Both branches call LevelFilter.enabled in the same way, so the result does not depend on
        // the value of level.
        switch (level) {
            case 0:
                return LevelFilter.enabled(this, logLevel);

            default:
                return LevelFilter.enabled(this, logLevel);
        }
    }

    @Override public void trace(String msg)                        { if (isTraceEnabled()) log(Level.TRACE, null);  }
    @Override public void trace(Object p0, String msg)             { if (isTraceEnabled()) log(Level.TRACE, new Object[] { p0 });  }

    @Override public void trace(Integer msg, Object unused, String msg2) {
        if (isTraceEnabled()) {
            // A Throwable second argument is left out of the array, so log gets one element
            // instead of two.
            if (unused instanceof Throwable) {
                log(Level.TRACE, new Object[] { msg } );
            } else {
                log(Level.TRACE, new Object[] { msg, unused });
            }
        }
    }

    @Override public void trace(String msg, WebSocketException cause) {
        if (isTraceEnabled()) log(Level.TRACE, null);
    }

    public abstract void log(Level level, Object[] userArgs);

}
