/*
 * Creates a RootActivity's right-side popover controller on demand: when rightPopover is already
 * set, run returns at once; otherwise it stores a new PopoverController there and registers the
 * activity as its listener.
 */
package app.delegate;

import app.popover.PopoverController;
import app.widget.WebPageView;

public final class OwnerRunnable implements Runnable {

    public final RootActivity owner;
    public final int firstValue;
    public final int secondValue;

    @Override
    public final void run() {
        RootActivity root = owner;
        PopoverController rightPopover = root.rightPopover;
        if (rightPopover != null) {
            return;
        }

        if (rightPopover == null) {
            PopoverController allCodePopover = new PopoverController();

            root.rightPopover = allCodePopover;
            allCodePopover.listener = root;
        }

        WebPageView backgroundLayout = root.menuFragment;

        root.getClass();
        throw null;
    }

    public OwnerRunnable(RootActivity rootActivity, int i, int i2) {
        super();
        this.owner = rootActivity;
        this.firstValue = i;
        this.secondValue = i2;
    }

}
