/*
 * Runnable that only restyles a view through ColorStyler and leaves its content alone. The
 * constructor takes owner, target view, style, value and animate flag in that order.
 */
package app.workspace;

import android.view.View;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class ViewStyleTask implements Runnable {
    public final View view;
    public final ViewStyle style;
    public final Object value;
    public final boolean animate;
    public final WorkspaceFragment owner;

    public ViewStyleTask(WorkspaceFragment view, View text, ViewStyle style, Object value, boolean animate) {
        this.owner = view;
        this.view = text;
        this.style = style;
        this.value = value;
        this.animate = animate;
    }

    @Override
    public final void run() {
        // Skipped when the view is null or the style is None; a null value is still passed on.
        if (view != null && style != ViewStyle.None) {
            ColorStyler.applyStyleToView(view, style, value, animate);
        }
    }
}
