package app.workspace;

public final class PopoverRunnable implements Runnable {
    public final androidx.fragment.app.AppFragment fragmentManager;
    public final WorkspaceFragment owner;
    public final int popoverHeight;
    public final int popoverWidth;

    public PopoverRunnable(WorkspaceFragment owner, WorkspaceFragment fragmentManager,
            int popoverW, int popoverH) {
        super();
        this.owner = owner;
        this.fragmentManager = fragmentManager;
        this.popoverWidth = popoverW;
        this.popoverHeight = popoverH;
    }

    @Override
    public void run() {
        // Width and height must each be positive or exactly -1. Zero, any other negative, a null
        // manager or a missing popover cancels the show.
        if (this.fragmentManager == null ||
            ((this.popoverWidth <= 0) && (this.popoverWidth != -1)) || ((this.popoverHeight <= 0) && (this.popoverHeight != -1)) ||
                this.owner.popover == null) return;
        // A dismissal still pending (postUpdate) is done first, so the popover is added anew and shows.
        this.owner.getAppChildFragmentManager().realManager.executePendingTransactions();

        // Shown with the owner's getAppChildFragmentManager(), not the stored fragmentManager, under the tag "popover_ws".
        this.owner.popover.show(this.owner.getAppChildFragmentManager(), "popover_ws");
    }
}
