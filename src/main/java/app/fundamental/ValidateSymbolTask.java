package app.fundamental;

import android.widget.ImageView;

/**
 * Sets the activated state of an icon on the UI thread. Kind selects the branch; a kind with no
 * case does nothing.
 */
public final class ValidateSymbolTask implements Runnable {
    public final Object target;
    public final ImageView view;
    public final boolean activated;
    public final int kind;

    public ValidateSymbolTask(Object target, ImageView view, boolean activated, int kind) {
        this.target = target;
        this.view = view;
        this.activated = activated;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                // OneTimePasswordFragment resets its title icon to not activated.
                this.view.setActivated(this.activated);
                return;
            default:
                return;
        }
    }
}
