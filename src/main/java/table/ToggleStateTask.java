package table;

import android.view.View;

import app.torlazo.OrderPanel;

/**
 * A UI update posted with one flag: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class ToggleStateTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public ToggleStateTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6: {
                // OrderPanel: the amend button is enabled only for an order that allows amending
                // in a market that supports it.
                View button = ((OrderPanel) this.target).views.amendButton;
                if (button != null) {
                    button.setEnabled(this.state);
                }
                return;
            }
            default:
                return;
        }
    }
}
