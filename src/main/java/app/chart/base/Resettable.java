package app.chart.base;

import android.util.SparseArray;

/**
 * Base of the disposable chart parts. dispose() runs reset(), which subclasses override to free
 * what they hold; the static helpers dispose a single item or every value of a sparse cache.
 */
public abstract class Resettable implements Highlighter {

    @Override
    public void dispose() {
        reset();
    }

    public void reset() {
    }

    /** Disposes item unless it is null. */
    public static void release(Highlighter item) {
        if (item != null) {
            item.dispose();
        }
    }

    /** Disposes every value of the cache, then empties it. */
    public static void releaseAll(SparseArray<? extends Highlighter> cache) {
        for (int i = 0, size = cache.size(); i < size; i++) {
            release(cache.valueAt(i));
        }
        cache.clear();
    }
}
