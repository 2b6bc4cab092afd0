/*
 * Runnable that writes text into a TextView, with null written as an empty string. The constructor
 * fixes the style field to ViewStyle.None and stores its last argument as the animate flag.
 */
package app.workspace;

import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class TextViewTextTask implements Runnable {
    public final TextView textView;
    public final String text;
    public final ViewStyle style;
    public final boolean animate;
    public final WorkspaceFragment owner;

    public TextViewTextTask(WorkspaceFragment view, TextView text, String style, boolean value) {
        this.owner = view;
        this.textView = text;
        this.text = style;
        this.style = ViewStyle.None;
        this.animate = value;
    }

    @Override
    public final void run() {
        // Does nothing if no TextView was given.
        TextView view = this.textView;
        if (view != null) {
            String mCurrentContent = this.text == null ? "" : text;
            view.setText(mCurrentContent);
            if (this.style != ViewStyle.None) {
                ColorStyler.applyStyleToView(view, this.style, this.animate, false);
            }
        }
    }
}
