package table.scroll;

import app.delegate.ViewStateTask;
import app.ui2.DataObserver;

/**
 * A UI update posted with one flag. Kind 4 is held by app.delegate.ViewStateTask, which has the
 * same (target, flag, kind) form and the case of that number for the same target type; a kind
 * with no case does nothing.
 */
public final class ScrollUpdate implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public ScrollUpdate(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                // CashTransferFormFragment: the input fields are editable only when not busy and an account
                // is selected.
                new ViewStateTask((DataObserver) this.target, this.state, 4).run();
                return;
            default:
                return;
        }
    }
}
