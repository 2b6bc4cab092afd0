/*
 * Runnable that sets a TextView's text and then styles it through ColorStyler. Constructor
 * arguments are taken in this order: owner, view, text, style, style value and animate flag.
 */
package app.workspace;

import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class TextViewStyleTask implements Runnable {
    public final TextView textView;
    public final String text;
    public final ViewStyle style;
    public final Object value;
    public final boolean animate;
    public final WorkspaceFragment owner;

    public TextViewStyleTask(WorkspaceFragment view, TextView text, String style, ViewStyle value, Object animate,
                             boolean lastupdatebysystem) {
        this.owner = view;
        this.textView = text;
        this.text = style;
        this.style = value;
        this.value = animate;
        this.animate = lastupdatebysystem;
    }

    @Override
    public final void run() {
        TextView view = this.textView;
        if (view != null) {
            // A null text is replaced by an empty string, so setText always gets a non-null value.
            String mCurrentContent = this.text == null ? "" : text;
            view.setText(mCurrentContent);
            // Styling is skipped for style None and also when no value was given.
            if (this.style != ViewStyle.None && value != null) {
                ColorStyler.applyStyleToView(view, this.style, this.value, this.animate);
            }
        }
    }
}
