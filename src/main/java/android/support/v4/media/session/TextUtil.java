package android.support.v4.media.session;

/**
 * Empty-text check (same test as g_2.n).
 */
public final class TextUtil {
    private TextUtil() {
    }

    /** Whether the text is null or empty. */
    public static boolean isEmpty(CharSequence text) {
        return g_2.n(text);
    }
}
