package android.support.v4.media.session;

import android.view.View;
import android.view.ViewGroup;

/**
 * Empty-text check and view layout helpers.
 */
public final class PostDelayedAction {
    private PostDelayedAction() {
    }

    /** Whether the text is null or empty. */
    public static boolean isNullOrEmpty(CharSequence text) {
        return g_2.n(text);
    }

    /** Corner radius of the view's background (g_2.setCornerRadius). */
    public static void applyDimension(View view, int radius) {
        g_2.setCornerRadius(view, radius);
    }

    /** Sets the view's left, top and right margins. */
    public static void setMargins(View view, int left, int top, int right) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.leftMargin = left;
            margins.topMargin = top;
            margins.rightMargin = right;
            view.setLayoutParams(margins);
        }
    }
}
