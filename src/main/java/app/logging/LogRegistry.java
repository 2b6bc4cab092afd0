/*
 * Keeps process-wide maps of per-tag message lists and per-tag file loggers, all guarded by one
 * static read-write lock. addMessage and getLogger take the write lock to add entries.
 * listAllLogFiles takes the read lock and gathers the files of every registered logger.
 */
package app.logging;

import android.support.v4.media.session.g_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class LogRegistry {
    public static final HashMap
        messagesByTag = new HashMap();
    public static final HashMap
        loggers = new HashMap();
    public static final ReentrantReadWriteLock
        lock = new ReentrantReadWriteLock();
    public static String defaultTag = "";
    /**
     * Appends a message to the tag's list and creates the list on first use. The call does nothing
     * when the g_2.n check holds for the tag or the message.
     */
    public final static void addMessage(String tag, String enqueueMessage) {
        if (g_2.n(tag)
                || g_2.n(enqueueMessage)) {
            return;
        }
        lock.writeLock().lock();
        try {
            if (!messagesByTag.containsKey(tag)) {
                messagesByTag.put(tag, new ArrayList());
            }
            var list = (ArrayList) messagesByTag.get(tag);
            // Adding inside the list's own monitor, as well as under the write lock, orders this
            // add with any code that synchronizes on the same list.
            synchronized (list) {
                list.add(enqueueMessage);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }
    // Creates and registers a logger for a new tag; returns null if the tag is already registered
    public final static FileLogger getLogger(String tag) {
        // The tag Console is never given a file logger.
        if (g_2.n(tag)
                || tag.equals("Console")) {
            return null;
        }
        var logger = (FileLogger) null;
        lock.writeLock().lock();
        try {
            if (loggers.size() == 0
                    || !loggers.containsKey(tag)) {
                logger = new FileLogger(tag);
                // defaultTag is replaced by the new tag only when the g_2.n check on its current
                // value holds.
                if (g_2.n(defaultTag)) {
                    defaultTag = tag;
                }
                loggers.put(tag, logger);
            }
            return logger;
        } finally {
            lock.writeLock().unlock();
        }
    }
    /**
     * Returns a new list, which is empty when no logger is registered or none has files. A logger
     * whose listing returns null adds nothing.
     */
    public final static ArrayList listAllLogFiles() {
        var items = new ArrayList();
        lock.readLock().lock();
        try {
            if (loggers.size() > 0) {
                for (final var i : loggers.values()) {
                    if (i instanceof FileLogger) {
                        final var logFiles = ((FileLogger)i).listLogFiles();
                        if (logFiles != null) {
                            items.addAll(Arrays.asList(logFiles));
                        }
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return items;
    }
}
