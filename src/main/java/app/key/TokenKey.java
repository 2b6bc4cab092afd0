/*
 * Immutable two-string key that stores an empty string in place of any part for which n is true.
 * isValid needs n to be false on both parts; equals accepts only a valid argument whose parts
 * match this key's, and hashCode hashes "left^right".
 */
package app.key;

import static android.support.v4.media.session.g_2.n;

import java.util.Locale;

public final class TokenKey implements Cloneable {
    public final String left;
    public final String right;

    public TokenKey() {
        super();
        this.left = "";
        this.right = "";
    }

    public TokenKey(final String left, final String right) {
        super();
        this.left = n(left) ? "" : left;
        this.right = n(right) ? "" : right;
    }

    public final boolean isValid() {
        return !n(this.left) && !n(this.right);
    }

    @Override
    public final Object clone() {
        // Because the class implements Cloneable, the catch is not reached and the copy shares
        // both immutable strings.
        try {
            return super.clone();
        } catch (final CloneNotSupportedException ignored) {
            return this;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        return o instanceof TokenKey && ((TokenKey) o).isValid() && ((TokenKey) o).left.equals(this.left) && ((TokenKey) o).right.equals(this.right);
    }

    @Override
    public final int hashCode() {
        // Example: left "A" and right "B" hash as the string "A^B".
        return String.format(Locale.US, "%s^%s", this.left, this.right)
                .hashCode();
    }
}
