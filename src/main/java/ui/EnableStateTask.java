package ui;

import android.view.View;

import app.stocktransfer.StockTransferFormFragment;

/**
 * A UI update posted with one flag: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class EnableStateTask implements Runnable {
    public final Object target;
    public final boolean enabled;
    public final int kind;

    public EnableStateTask(Object target, boolean enabled, int kind) {
        this.target = target;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 15: {
                // StockTransferFormFragment: the confirm button is enabled once payees and types
                // exist.
                View button = ((StockTransferFormFragment) this.target).views.confirmButton;
                if (button != null) {
                    button.setEnabled(this.enabled);
                }
                return;
            }
            default:
                return;
        }
    }
}
