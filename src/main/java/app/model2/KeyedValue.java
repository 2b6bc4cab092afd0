package app.model2;

import android.support.v4.media.session.g_2;

import java.io.Serializable;

public final class KeyedValue {
    public final String key;
    public String value = null;
    public Serializable extra = null;
    /** The value read into its typed form (a list, a flag, a number) by whoever reads the config. */
    public Object parsed = null;

    public KeyedValue() {
        this.key = "";
    }

    public KeyedValue(final String key, final String value) {
        // Key and value each become "" when g_2.n holds for them.
        this.key = g_2.n(key) ? "" : key;
        this.value = g_2.n(value) ? "" : value;
    }

    /**
     * Equality uses only the key; value and extra are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof KeyedValue && ((KeyedValue) obj).key.equals(key))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
