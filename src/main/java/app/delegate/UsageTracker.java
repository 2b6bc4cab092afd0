package app.delegate;

/**
 * Adds up the time the app is in use, from the delegates' one-second ticks.
 */
public final class UsageTracker {
    /**
     * Milliseconds in use so far.
     */
    public long activeTime = 0L;

    public final synchronized void addActiveTime(long duration) {
        this.activeTime += duration;
    }
}
