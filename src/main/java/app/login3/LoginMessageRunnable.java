/*
 * Runnable posted by the login fragment, with a mode that picks the action: 0 titles the message
 * dialog with the contact label, and any other mode empties the user id and password fields.
 * onOpenAccountClicked posts mode 0 to the root view, and the back-button reset listener posts
 * mode 1.
 */
package app.login3;

import android.widget.EditText;

import app.api.MarketUtils;
import app.browser.BrowserFragment;
import app.delegate.StringRes;

public final class LoginMessageRunnable implements Runnable {
    public final int mode;
    public final EquityLoginFragment target;

    public LoginMessageRunnable(EquityLoginFragment target, int mode) {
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
                    dialog.setTitle(MarketUtils.getStringRes(StringRes.LBL_CONTACT));
                }
                return;
            default:
                // Each field is checked on its own, so a layout that lacks one still clears the
                // other.
                CancelOrderViews views = target.views;
                EditText loginIdEdit = views.loginIdEdit;
                if (loginIdEdit != null) {
                    loginIdEdit.setText("");
                }

                EditText passwordEdit = views.passwordEdit;
                if (passwordEdit != null) {
                    passwordEdit.setText("");
                }
                return;
        }
    }
}
