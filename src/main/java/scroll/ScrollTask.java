package scroll;

import app.quote.UiUpdateTask;
import app.ui2.DataObserver;

/**
 * A UI update posted with one int. Kind 2 is held by app.quote.UiUpdateTask, which has the same
 * (target, value, kind) form and the case of that number for the same target type; a kind with no
 * case does nothing.
 */
public final class ScrollTask implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public ScrollTask(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                // OptionsFragment: the three tables scroll to the middle row.
                new UiUpdateTask((DataObserver) this.target, this.value, 2).run();
                return;
            default:
                return;
        }
    }
}
