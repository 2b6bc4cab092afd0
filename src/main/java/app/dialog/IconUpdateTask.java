package app.dialog;

import android.widget.ImageView;

import app.api.ColorStyler;
import app.api.ViewStyle;

/**
 * A UI update posted with an icon and a value: kind selects the branch and target is the object
 * that posted it. A kind with no case does nothing.
 */
public final class IconUpdateTask implements Runnable {
    public final Object target;
    public final ImageView view;
    public final Object state;
    public final int kind;

    public IconUpdateTask(Object target, ImageView view, Object state, int kind) {
        this.target = target;
        this.view = view;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // BottomAreaFragment: the signal icon shows the connection state
                // (ViewStyle.NetState).
                if (this.view != null) {
                    ColorStyler.applyStyleToView(this.view, ViewStyle.NetState, this.state, false);
                }
                return;
            default:
                return;
        }
    }
}
