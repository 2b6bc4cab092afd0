/*
 * Base for log sinks: subclasses implement write, and this class keeps the set of enabled levels
 * and a static line formatter. formatLine draws its builder and time formatter from per-thread
 * holders, so it can run on any thread without sharing state. Each instance creates its own
 * single-thread executor, queue, lock and a DispatchRunnable built from 16 and this writer.
 */
package app.logging;

import android.support.v4.media.session.g_2;

import app.dialog.DispatchRunnable;

import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class LogWriter {
    public abstract void write(String line);

    public final static TimeFormatHolder timeFormats;
    public final static ThreadBuilderCache builders;
    public final ExecutorService executor;
    public final ReentrantReadWriteLock lock;
    public final LinkedBlockingQueue queue;
    /**
     * Levels enabled for this writer, each held at most once and guarded by lock.
     */
    public final ArrayList levels;
    public final DispatchRunnable buffer;

    static {
        timeFormats = new TimeFormatHolder();
        builders = new ThreadBuilderCache();
    }

    public LogWriter() {
        executor = Executors.newSingleThreadExecutor();
        lock = new ReentrantReadWriteLock();
        queue = new LinkedBlockingQueue();
        levels = new ArrayList();
        buffer = new DispatchRunnable(16, this);
    }

    /**
     * Builds lines such as "10:15:30.123 +0800 {app} E/ [MainActivity] started", with the time
     * formatted as HH:mm:ss.SSS Z. Returns an empty string when any guard check on the message,
     * time, tag or class trips.
     */
    public static String formatLine(
            String message, Date time, String tagName, LogLevel logLevel, String originalClass) {
        if (g_2.n(message) || DateUtils.isEmpty(time) || g_2.n(tagName) ||
                g_2.n(originalClass)) {
            return "";
        }
        final var builder = (StringBuilder) builders.get();
        final var timeFormat = (SimpleDateFormat)timeFormats.get();
        var dateTime = timeFormat.format(time);
        // The builder is per-thread and reused, so it must be cleared before each line.
        builder.setLength(0);
        builder.append(dateTime);
        builder.append(" ");
        builder.append("{");
        builder.append(tagName);
        builder.append("}");
        builder.append(" ");
        switch (logLevel){
            case Error:
                builder.append("E");
                break;
            case Warning:
                builder.append("W");
                break;
            case Info:
                builder.append("I");
                break;
            case Verbose:
                builder.append("V");
                break;
            case Debug:
                builder.append("D");
                break;
            case Lifecycle:
                // Lifecycle is the only level with a two-letter code.
                builder.append("LC");
                break;
            default:
                builder.append("");
        }
        builder.append("/");
        builder.append(" ");
        builder.append("[");
        builder.append(originalClass);
        final var originalMethod = "";
        if (!g_2.n(originalMethod)) {
            builder.append(".");
            builder.append(originalMethod);
        }
        builder.append("]");
        builder.append(" ");
        builder.append(message);
        return builder.toString();
    }

    public final void enableLevel(LogLevel level) {
        lock.writeLock().lock();
        try {
            // Adds a level only if it is absent, which keeps the list free of duplicates. The
            // write lock stops two threads from both adding the same level.
            if (levels.size() == 0 ||
                    !levels.contains(level)) {
                levels.add(level);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }
}
