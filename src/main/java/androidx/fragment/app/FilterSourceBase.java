package androidx.fragment.app;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Base of the handshake filters: named string fields (names compared without case) plus raw
 * content bytes. Subclasses add their own value and implement the filter interfaces with these.
 */
public abstract class FilterSourceBase {
    /** Raw content. */
    public byte[] content;
    /** Named fields, names compared ignoring case. */
    public final TreeMap<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** True when a field of that name is present. */
    public boolean accepts(String name) {
        return fields.containsKey(name);
    }

    /** The field's value, or "" when it is absent. */
    public String resolve(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    public byte[] getBytes() {
        return content;
    }

    /** The field names, read-only. */
    public Iterator keys() {
        return Collections.unmodifiableSet(fields.keySet()).iterator();
    }
}
