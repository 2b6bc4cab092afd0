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
    public final EquityLoginFragment target;

    public LoginDelayedRunnable(EquityLoginFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        EquityLoginFragment target = this.target;
        switch (mode) {
            case 0:
                BrowserFragment dialog = target.messageDialog;
                if (dialog != null) {
                    dialog.setTitle(MarketUtils.getStringRes(StringRes.LBL_REG_DEVICE));
                }
                return;
            default:
                // Back to the login page: the page over it closes. With popup navigation (MX)
                // that is the popup the root tracks; with none, closing would take the login page.
                if (!app.workspace.WorkspaceFragment.sUsePopupNavigation
                        || !(target.navigator instanceof app.navigation.NavigationActivity)
                        || ((app.navigation.NavigationActivity) target.navigator).popupFragment != null) {
                    target.dismissOverlay();
                }
                return;
        }
    }
}
