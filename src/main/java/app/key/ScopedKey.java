/*
 * Immutable key of a scope, a name and an optional tag. At construction, a scope or name for which
 * n is true becomes an empty string, while the tag is stored as passed and may be null. isValid
 * needs n to be false for both scope and name. equals accepts only a valid argument with the same
 * scope and name whose tag is either null together with this key's or equal to it. The hash is
 * built from the same fields.
 */
package app.key;

import static android.support.v4.media.session.g_2.n;

import java.util.Locale;

public final class ScopedKey implements Cloneable {
    public final String name;
    public final String scope;
    public final String tag;

    public ScopedKey() {
        super();
        this.scope = "";
        this.name = "";
        this.tag = null;
    }

    public ScopedKey(final String scope, final String name) {
        super();
        this.scope = n(scope) ? "" : scope;
        this.name = n(name) ? "" : name;
        this.tag = null;
    }

    public ScopedKey(final String scope, final String name, final String tag) {
        super();
        this.scope = n(scope) ? "" : scope;
        this.name = n(name) ? "" : name;
        this.tag = tag;
    }

    public final boolean isValid() {
        return !n(this.scope) && !n(this.name);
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
        // Only the argument's validity is checked; this key's own scope and name are compared as
        // they are.
        if (o instanceof ScopedKey && ((ScopedKey) o).isValid() && ((ScopedKey) o).scope.equals(this.scope) && ((ScopedKey) o).name.equals(this.name)) {
            final String thisTag = this.tag;
            final String thatTag = ((ScopedKey) o).tag;

            return (thatTag == null && thisTag == null) || (thatTag != null && thatTag.equals(thisTag));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        final String name = this.name;
        final String scope = this.scope;
        final String tag = this.tag;

        // Example: scope "s", name "x" and no tag give "s^x"; adding tag "t" gives "s^x^t".
        return (tag == null
                ? String.format(Locale.US, "%s^%s", scope, name)
                : String.format(Locale.US, "%s^%s^%s", scope, name, tag)).hashCode();
    }
}
