package android.support.v4.media.session;

import android.view.View;

/**
 * Empty-text check and background colour (same as g_2.n and g_2.setStateColor).
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** Whether the text is null or empty. */
    public static boolean isEmpty(CharSequence text) {
        return g_2.n(text);
    }

    /** Fill colour for a state of the view's background (see g_2.setStateColor). */
    public static void applyBackground(View view, int color, int state) {
        g_2.setStateColor(view, color, state);
    }
}
