package androidx.fragment.app;

import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;
import app.milavan.view.MilaVanView;

/**
 * Deferred UI step; kind 1 shows a cash amount in the cash-holding view with its value style.
 */
public final class DeferredStyledTextTask implements Runnable {
    public final Object a;
    public final String b;
    public final ViewStyle c;
    public final Number d;
    public final int e;

    public DeferredStyledTextTask(Object target, String text, ViewStyle style, Number value, int kind) {
        this.a = target;
        this.b = text;
        this.c = style;
        this.d = value;
        this.e = kind;
    }

    @Override
    public void run() {
        if (e == 1) {
            TextView label = (TextView) ((MilaVanView) a).holder.owner;
            if (label != null) {
                label.setText(b);
                ColorStyler.applyStyleToView(label, c, d, false);
            }
        }
    }
}
