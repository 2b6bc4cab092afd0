package android.support.v4.media.session;

import android.view.View;

/**
 * Background colour for a state (same as g_2.setStateColor).
 */
public final class ViewBackground {
    private ViewBackground() {
    }

    /** Fill colour for a state of the view's background: 1 normal, 2 pressed, 3 disabled, 4 all. */
    public static void apply(View view, int color, int state) {
        g_2.setStateColor(view, color, state);
    }
}
