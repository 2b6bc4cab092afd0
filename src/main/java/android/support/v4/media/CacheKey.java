package android.support.v4.media;

import androidx.lifecycle.AppViewModel;
import androidx.lifecycle.AppViewModelFactory;

/**
 * Identity key for caches (each instance is its own key; subclasses are keys too), the shared default factory that creates
 * view models with their no-argument constructor (sharedFactory), the table of simplified Chinese characters
 * (simplifiedChars, paired index by index with androidx.emoji2.text.MessageTextHelper.traditionalChars) and two geometry helpers.
 */
public class CacheKey implements AppViewModelFactory {
    /** The shared default factory, created on first use by its callers. */
    public static CacheKey sharedFactory;

    /**
     * Simplified Chinese characters; the character at each index converts to the traditional one at
     * the same index of androidx.emoji2.text.MessageTextHelper.traditionalChars. The app ships no table, so no pairs are known
     * and text passes through the conversion unchanged.
     */
    public static final String simplifiedChars = "";

    public CacheKey(Object unused) {
    }

    /** Creates a view model with the class's no-argument constructor. */
    @Override
    public AppViewModel a(Class modelClass) {
        try {
            return (AppViewModel) modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }

    /** Distance from the point (x, y) to the segment from (x1, y1) to (x2, y2). */
    public static float distanceToSegment(float x, float y, float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0.0f ? 0.0f : ((x - x1) * dx + (y - y1) * dy) / lengthSquared;
        if (t < 0.0f) {
            t = 0.0f;
        } else if (t > 1.0f) {
            t = 1.0f;
        }
        float px = x1 + t * dx - x;
        float py = y1 + t * dy - y;
        return (float) Math.sqrt(px * px + py * py);
    }

    /** Whether the point (x, y) lies inside the rectangle, edges included. */
    public static boolean isInsideRect(float x, float y, float left, float top, float right, float bottom) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
