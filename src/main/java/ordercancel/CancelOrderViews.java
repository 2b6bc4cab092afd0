package ordercancel;

import android.app.Dialog;

/**
 * Plain holder of view references for TaskRunnable. Every field stays null until the owner assigns
 * it, so readers null-check.
 */
public final class CancelOrderViews {
    public Dialog dialog;

    public CancelOrderViews() {
    }
}
