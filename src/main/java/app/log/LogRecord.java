/*
 * Carries one log call's level, source logger and argument array.
 */
package app.log;

import app.logging2.DelegatingLogger;

public final class LogRecord implements LogEvent {
        public Level level;

        public DelegatingLogger logger;

        public Object[] params;
    }
