/*
 * Immutable key of a label and a long stamp, where Long.MIN_VALUE marks an unset stamp. At
 * construction, a label for which n is true becomes an empty string. isValid needs n to be false
 * for the label and the stamp to be set. equals requires a valid argument with the same label and
 * stamp.
 */
package app.key;

import static android.support.v4.media.session.g_2.n;

import java.util.Locale;

public final class StampedKey implements Cloneable {
    public final long   stamp;
    public final String label;

    public StampedKey() {
        super();
        // The default key carries the unset stamp, so it is never valid and never matches when
        // passed to equals.
        this.stamp = Long.MIN_VALUE;
        this.label = "";
    }

    public StampedKey(final String label, final long stamp) {
        super();
        this.label = n(label) ? "" : label;
        this.stamp = stamp;
    }

    public final boolean isValid() {
        return !n(this.label) && this.stamp != Long.MIN_VALUE;
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (final CloneNotSupportedException ignored) {
            return this;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        return o instanceof StampedKey && ((StampedKey) o).isValid() && ((StampedKey) o).label.equals(this.label) && ((StampedKey) o).stamp == this.stamp;
    }

    @Override
    public final int hashCode() {
        // Example: label "A" with stamp 42 hashes as "A^42"; Locale.US fixes how the number is
        // written.
        return String.format(Locale.US, "%s^%d", this.label, this.stamp)
                .hashCode();
    }
}
