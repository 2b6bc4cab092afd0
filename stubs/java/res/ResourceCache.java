// Stand-in for AndroidX ResourcesCompat's private colour-list cache: per Resources/Theme key, the
// lists inflated by resource id, guarded by lock, plus one reusable TypedValue per thread.
package res;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class ResourceCache {
    public static final Object lock = new Object();
    public static final WeakHashMap<ColorStateListKey, SparseArray<ColorStateListEntry>> colorStateLists = new WeakHashMap<>();
    public static final ThreadLocal<TypedValue> typedValue = new ThreadLocal<>();

    private ResourceCache() {
    }

    /** Stores list under key and id, remembering the configuration it was inflated under. */
    public static void addColorStateList(ColorStateListKey key, int id, ColorStateList list) {
        synchronized (lock) {
            SparseArray<ColorStateListEntry> lists = colorStateLists.get(key);
            if (lists == null) {
                lists = new SparseArray<>();
                colorStateLists.put(key, lists);
            }
            lists.append(id, new ColorStateListEntry(list, new Configuration(key.resources.getConfiguration())));
        }
    }
}
