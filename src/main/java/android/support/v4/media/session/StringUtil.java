package android.support.v4.media.session;

/**
 * Empty-text checks (same test as g_2.n).
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** Whether the text is null or empty. */
    public static boolean isEmpty(CharSequence text) {
        return g_2.n(text);
    }

    /** Whether the text is null or empty. */
    public static boolean isNullOrEmpty(CharSequence text) {
        return g_2.n(text);
    }
}
