/*
 * Immutable compound key of two strings whose constructor replaces any part for which n is true
 * with an empty string. equals rejects an argument whose left or right has n true and otherwise
 * compares both parts. The hash is that of the two parts joined by a caret.
 */
package app.key;

import static android.support.v4.media.session.g_2.n;

import java.util.Locale;

// Two Labels Compound Key
public final class LabelKey implements Cloneable {
    public final String left;
    public final String right;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LabelKey)) {
            return false;
        }

        LabelKey that = (LabelKey) obj;

        return (!(n(that.left) || n(that.right)) && that.left.equals(this.left) && that.right.equals(this.right));
    }

    public LabelKey() {
        super();
        this.left = "";
        this.right = "";
    }

    public LabelKey(final String left, final String right) {
        super();
        this.left = n(left) ? "" : left;
        this.right = n(right) ? "" : right;
    }

    @Override
    public final Object clone() {
        // LabelKey implements Cloneable, so Object.clone succeeds and the catch branch is not
        // reached; the copy shares the same immutable strings.
        try {
            return super.clone();
        } catch (final CloneNotSupportedException ignored) {
            return this;
        }
    }

    @Override
    public final int hashCode() {
        // Example: left "A" and right "B" hash as the string "A^B".
        return String.format(Locale.US, "%s^%s", this.left, this.right).hashCode();
    }
}
