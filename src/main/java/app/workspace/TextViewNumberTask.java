/*
 * Runnable that applies a ColorStyler style to a TextView from a numeric value without touching
 * its text. The owner is stored but run() does not use it.
 */
package app.workspace;

import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class TextViewNumberTask implements Runnable {
    public final TextView view;
    public final ViewStyle style;
    public final Number number;
    public final boolean animate;
    public final WorkspaceFragment owner;

    public TextViewNumberTask(WorkspaceFragment view, TextView text, ViewStyle style, Double number,
                              boolean value) {
        this.owner = view;
        this.view = text;
        this.style = style;
        this.number = number;
        this.animate = value;
    }

    @Override
    public final void run() {
        TextView view = this.view;
        // Nothing happens unless the view exists, a style other than None is set and a number was
        // given.
        if (view != null && style != ViewStyle.None && number != null) {
            ColorStyler.applyStyleToView(view, style, number, animate);
        }
    }
}
