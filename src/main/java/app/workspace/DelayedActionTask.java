/*
 * Runnable that shows a deferred popover at a stored width and height with no alignment, for one
 * of two fragment kinds chosen by mode. Kind 0 opens the change-password popover of a
 * LoginFragment. Any other kind makes an OrderTicketRootFragment popover non-cancelable and shows
 * it again.
 */
package app.workspace;

import app.popover.Alignment;
import app.ticket.OrderTicketRootFragment;
import app.ui2.NestedFragment;

public final class DelayedActionTask implements Runnable {
    public final NestedFragment fragment;
    public final int width;
    public final int height;
    /**
     * Also decides the cast in run. If kind and fragment do not match, run throws
     * ClassCastException.
     */
    public final int mode;

    /**
     * kind 0 expects a LoginFragment. Any other kind expects an OrderTicketRootFragment.
     */
    public DelayedActionTask(NestedFragment frag, int width, int height, int kind) {
        this.mode = kind;
        this.fragment = frag;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        Alignment none = Alignment.None;
        switch (mode) {
            case 0:
                LoginFragment pinVc = (LoginFragment) fragment;
                // Shown only if the popover exists, is neither visible nor added, and a fragment
                // manager is present. A repeated run therefore does not add it twice.
                if (pinVc.popover != null && !pinVc.popover.isVisible() && !pinVc.popover.isAdded() && pinVc.fragmentManager != null) {
                    pinVc.popover.configure(width, height, null, pinVc.changePasswordFragment, none, true);
                    pinVc.popover.show(pinVc.fragmentManager, "forceChgPwdVC");
                }

                return;

            default:
                OrderTicketRootFragment otVC = (OrderTicketRootFragment) fragment;
                // setCancelable(false) runs on the current popover before showPopover reopens it at the
                // stored width and height.
                otVC.popover.setCancelable(false);
                otVC.showPopoverFor(width, height, null, otVC.orderListener, none, true);
        }
    }
}
