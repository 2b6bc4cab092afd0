/*
 * Immutable key of scope, name, tag and version. The four-argument constructor replaces each part
 * for which n is true with an empty string, so only the no-argument constructor leaves tag null.
 * equals rejects an argument whose scope or name has n true, then matches scope, name and version,
 * and finally requires both tags to be null or equal.
 */
package app.key;

import static android.support.v4.media.session.g_2.n;

import java.util.Locale;

public final class QuadKey implements Cloneable {
    public final String name;
    public final String scope;
    public final String tag;
    public final String version;

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof QuadKey)) {
            return false;
        } else {
            final QuadKey that = (QuadKey) o;

            if (n(that.scope) || n(that.name)) {
                return false;
            } else if (that.scope.equals(this.scope) && that.name.equals(this.name) && that.version.equals(this.version)) {
                final String thisTag = this.tag;
                final String thatTag = that.tag;

                // Example: tags "t" and "t" match; null matches only null.
                return (thatTag == null && thisTag == null) || (thatTag != null && thatTag.equals(thisTag));
            } else {
                return false;
            }
        }
    }

    public QuadKey() {
        super();
        this.scope = "";
        this.name = "";
        this.tag = null;
        this.version = "";
    }

    public QuadKey(final String scope, final String name, final String tag, final String version) {
        super();
        this.scope = n(scope) ? "" : scope;
        this.name = n(name) ? "" : name;
        this.tag = n(tag) ? "" : tag;
        this.version = n(version) ? "" : version;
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
    public final int hashCode() {
        final String version = this.version;
        final String name = this.name;
        final String scope = this.scope;
        final String tag = this.tag;

        // Version always comes last: ("s", "x", "t", "1") hashes as "s^x^t^1", while a null tag
        // drops that part, giving the three-part layout.
        return (tag == null
                ? String.format(Locale.US, "%s^%s^%s", scope, name, version)
                : String.format(Locale.US, "%s^%s^%s^%s", scope, name, tag, version)).hashCode();
    }
}
