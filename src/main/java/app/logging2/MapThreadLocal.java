/*
 * Inheritable thread-local whose child threads each get their own HashMap copy of the parent's
 * map, or null.
 */
package app.logging2;

import java.util.HashMap;
import java.util.Map;

public final class MapThreadLocal extends InheritableThreadLocal {

    @Override public final Object childValue(Object parentValue) {
        return parentValue == null ? null : new HashMap((Map) parentValue);
    }

}
