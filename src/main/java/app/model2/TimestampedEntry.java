/*
 * Key-value pair with a timestamp. The no-argument form leaves key and value null and the
 * timestamp at Long.MIN_VALUE.
 */
package app.model2;

public final class TimestampedEntry {
    public String key = null;
    public String value = null;
    public long timestamp = Long.MIN_VALUE;

    public TimestampedEntry() {
    }

    public TimestampedEntry(final String key, final String value, final long timestamp) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
    }
}
