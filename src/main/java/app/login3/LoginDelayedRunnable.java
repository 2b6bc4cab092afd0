package app.login3;

import app.api.MarketUtils;
import app.browser.BrowserFragment;
import app.delegate.StringRes;

/**
 * Mode 0 retitles the browser page for device registration. Any other mode shows the login page
 * after refreshLoginPage has returned.
 */
public final class LoginDelayedRunnable implements Runnable {
    public final int mode;
    public final LoginFragment2 target;

    public LoginDelayedRunnable(LoginFragment2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        LoginFragment2 target = this.target;
        switch (mode) {
            case 0:
                BrowserFragment dialog = target.messageDialog;
                if (dialog != null) {
                    dialog.setTitle(MarketUtils.getStringRes(StringRes.LBL_REG_DEVICE));
                }
                return;
            default:
                // With popup navigation the login page is itself a page of the navigator, which
                // closes it when no popup of its own is shown: only a shown one-time-password page
                // is closed then.
                if (!app.workspace.WorkspaceFragment.sUsePopupNavigation
                        || (target.pendingTask != null && target.pendingTask.isAdded())) {
                    target.dismissOverlay();
                }
                return;
        }
    }
}
