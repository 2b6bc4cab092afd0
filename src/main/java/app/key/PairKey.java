/*
 * Immutable key of two strings, each replaced by an empty string at construction where n is true
 * for it. Two keys are equal when both parts of the argument have n false and match this key's
 * parts, and the hash is that of "left^right".
 */
package app.key;

import static android.support.v4.media.session.g_2.n;

import java.util.Locale;

public final class PairKey implements Cloneable {
    public final String left;
    public final String right;

    public PairKey() {
        super();
        this.left = "";
        this.right = "";
    }

    public PairKey(final String left, final String right) {
        super();
        this.left = n(left) ? "" : left;
        this.right = n(right) ? "" : right;
    }

    @Override
    public final Object clone() {
        // The class implements Cloneable, so the catch fallback is not reached and the shallow
        // copy shares its final strings.
        try {
            return super.clone();
        } catch (final CloneNotSupportedException ignored) {
            return this;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        return o instanceof PairKey && !n(((PairKey) o).left) && !n(((PairKey) o).right) && ((PairKey) o).left.equals(this.left) && ((PairKey) o).right.equals(this.right);
    }

    @Override
    public final int hashCode() {
        return String.format(Locale.US, "%s^%s", this.left, this.right)
                .hashCode();
    }
}
