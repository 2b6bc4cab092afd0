package app.view;

import app.chart.base.Highlighter;
import paint.PaintFactory;
import paint.Sized;

/**
 * Finds a cached paint object by its key.
 */
public final class ViewCacheUtil {
    private ViewCacheUtil() {
    }

    /**
     * The object the factory keeps under key, when it is of type and has the given size; else null.
     */
    public static <T extends Sized> T findCachedView(PaintFactory factory, android.support.v4.media.CacheKey key, int width, int height, Class<T> type) {
        Highlighter cached = factory.getNamed(key);
        if (type.isInstance(cached)) {
            T sized = type.cast(cached);
            if (sized.getWidth() == width && sized.getHeight() == height) {
                return sized;
            }
        }
        return null;
    }
}
