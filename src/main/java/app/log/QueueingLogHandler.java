/*
 * Logger that never writes output: each log call becomes a LogRecord appended to the given queue.
 * Every level reports as enabled, so no call is filtered before it is queued.
 */
package app.log;

import app.logging2.AbstractLogger;
import app.logging2.DelegatingLogger;

import java.util.Queue;

public final class QueueingLogHandler extends AbstractLogger {
    public final DelegatingLogger source;
    public final String name;
    public final Queue queue;

    public QueueingLogHandler(final DelegatingLogger source, final Queue queue) {
        super(0);
        this.source = source;
        // The name is read once here; later changes to source.loggerName are not seen.
        this.name = source.loggerName;
        this.queue = queue;
    }

    @Override
    public final void log(final Level level, final Object[] data) {
        final LogRecord record = new LogRecord();
        System.currentTimeMillis();
        record.level = level;
        record.logger = this.source;
        Thread.currentThread().getName();
        // The caller's array is stored as it is, not copied.
        record.params = data;
        // Queue.add throws IllegalStateException when a capacity-bounded queue is full.
        this.queue.add(record);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean isTraceEnabled() {
        return true;
    }

    @Override
    public final boolean isDebugEnabled() {
        return true;
    }

    @Override
    public final boolean isInfoEnabled() {
        return true;
    }

    @Override
    public final boolean isWarnEnabled() {
        return true;
    }

    @Override
    public final boolean isErrorEnabled() {
        return true;
    }
}
