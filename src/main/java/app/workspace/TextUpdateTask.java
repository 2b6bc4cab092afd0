/*
 * Runnable that writes a string into a view and then optionally styles it through ColorStyler. The
 * constructor stores its arguments in this order: owner, target view, text, style, style value and
 * animate flag. run() does not use the owner.
 */
package app.workspace;

import android.view.View;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class TextUpdateTask implements Runnable {
    public final View view;
    public final String text;
    public final ViewStyle style;
    public final Object value;
    public final boolean animate;
    public final WorkspaceFragment owner;

    public TextUpdateTask(WorkspaceFragment view, View text, String style, ViewStyle value, Object animate,
                          boolean lastupdatebysystem) {
        this.owner = view;
        this.view = text;
        this.text = style;
        this.style = value;
        this.value = animate;
        this.animate = lastupdatebysystem;
    }

    @Override
    public final void run() {
        if (view == null) return;

        // Text is written only into a TextView or a CustEditText. Any other view keeps its content
        // but can still be styled below, with a null value passed through as is.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else if (view instanceof CustEditText) {
            ((CustEditText) view).setText(text);
        }

        if (style != ViewStyle.None) {
            ColorStyler.applyStyleToView(view, style, value, animate);
        }
    }
}
