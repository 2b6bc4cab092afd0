package app.workspace;

import app.api.MarketUtils;
import app.dispatch.RunnableDispatcher;
import app.popover.Alignment;
import app.torlazo.OrderBookFragment;

/**
 * Shows a sized popover on the UI thread: kind selects the branch, target is the screen that
 * posted it and first and second are the two sizes it computed. A kind with no case does nothing.
 */
public final class SizedPopoverTask implements Runnable {
    public final Object target;
    public final int first;
    public final int second;
    public final int kind;

    public SizedPopoverTask(Object target, int first, int second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // AppDelegate: the one-time password screen opens over the login screen at the
                // computed size. One still open stays (its fields reset), under the error message.
                LoginFragment fragment = (LoginFragment) this.target;
                if (fragment.popover != null && fragment.popover.content == fragment.settingsFragment && fragment.popover.isAdded()) {
                    return;
                }
                fragment.showPopoverAt(this.first, this.second, null, fragment.settingsFragment, Alignment.None);
                return;
            }
            case 1:
                // QuoteHKFragment posts its two layout codes; nothing in the tree names the step.
                return;
            case 2: {
                // OrderBookFragment: the one-time password popover opens at the computed size.
                // RunnableDispatcher case 28 then makes it non-cancelable, since navigation stays
                // locked until the password is accepted.
                OrderBookFragment fragment = (OrderBookFragment) this.target;
                fragment.showPopoverAt(this.first, this.second, null, fragment.otpFragment, Alignment.None);
                MarketUtils.postToUi(new RunnableDispatcher(28, this));
                return;
            }
            default:
                return;
        }
    }
}
