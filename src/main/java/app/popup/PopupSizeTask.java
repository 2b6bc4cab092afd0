package app.popup;

import app.ui2.DataObserver;

/**
 * A UI update posted with two sizes. Kind 1 is held by app.ui.ViewUpdateTask, which has the same
 * (target, int, int, kind) form and the case of that number for the same target type; a kind with
 * no case does nothing.
 */
public final class PopupSizeTask implements Runnable {
    public final Object target;
    public final int width;
    public final int height;
    public final int kind;

    public PopupSizeTask(Object target, int width, int height, int kind) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // MelbeLioFragment: the popover opens at the computed size.
                new app.ui.ViewUpdateTask((DataObserver) this.target, this.width, this.height, 1).run();
                return;
            default:
                return;
        }
    }
}
