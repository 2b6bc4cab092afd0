/*
 * Immutable key of a scope, a name and an optional tag. The constructors replace a scope or name
 * for which n is true with an empty string, but keep the tag as given, null included. isValid
 * requires n to be false for both scope and name. equals requires the argument to be valid, to
 * share scope and name, and to have a tag that is either null along with this key's or equal to
 * it. hashCode uses the same three fields, so keys that compare equal also hash alike.
 */
package app.key;

import static android.support.v4.media.session.g_2.n;

import java.util.Locale;

public final class NullableScopedKey implements Cloneable {
    public final String name;
    public final String scope;
    public final String tag;

    public NullableScopedKey() {
        super();
        this.scope = "";
        this.name = "";
        this.tag = null;
    }

    public NullableScopedKey(final String scope, final String name) {
        super();
        this.scope = n(scope) ? "" : scope;
        this.name = n(name) ? "" : name;
        this.tag = null;
    }

    public NullableScopedKey(final String scope, final String name, final String tag) {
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
        if (o instanceof NullableScopedKey && ((NullableScopedKey) o).isValid() && ((NullableScopedKey) o).scope.equals(this.scope) && ((NullableScopedKey) o).name.equals(this.name)) {
            final String thisTag = this.tag;
            final String thatTag = ((NullableScopedKey) o).tag;

            // Example: tags null and null match, "t" and "t" match, and null against "t" does not.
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

        // Example: scope "s" and name "x" hash as "s^x" with no tag, and as "s^x^t" with tag "t".
        return (tag == null
                ? String.format(Locale.US, "%s^%s", scope, name)
                : String.format(Locale.US, "%s^%s^%s", scope, name, tag)).hashCode();
    }
}
