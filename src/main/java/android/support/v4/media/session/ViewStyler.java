package android.support.v4.media.session;

import android.view.View;
import android.widget.TextView;

/**
 * View styling under readable names (see g_2).
 */
public final class ViewStyler {
    private ViewStyler() {
    }

    /** Fill colour for a state of the view's background (g_2.setStateColor). */
    public static void applyBackground(View view, int color, int state) {
        g_2.setStateColor(view, color, state);
    }

    /** Border of the given width and colour (g_2.setBorder). */
    public static void applyBorder(View view, int width, int color) {
        g_2.setBorder(view, width, color);
    }

    /** Corner radius of the view's background (g_2.setCornerRadius). */
    public static void applyPadding(View view, int radius) {
        g_2.setCornerRadius(view, radius);
    }

    /** Drawables left and right of the text, each width by height (g_2.setSideDrawables). */
    public static void applyCompoundDrawable(TextView view, int width, int height, int leftRes, int rightRes) {
        g_2.setSideDrawables(view, width, height, leftRes, rightRes);
    }
}
