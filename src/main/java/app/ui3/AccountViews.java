package app.ui3;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder of view references for AccountDialog, UiActionTask. Every field stays null until the
 * owner assigns it, so readers null-check.
 */
public final class AccountViews {
    public RelativeLayout cancelButton;
    public TextView cancelText;
    public RelativeLayout chgPwdButton;
    public TextView chgPwdText;
    public RelativeLayout logoutButton;
    public TextView logoutText;
    public TextView subtitle;
    public TextView title;

    public AccountViews(int kind) {
    }
}
