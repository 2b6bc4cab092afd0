/*
 * Click handler shared by the login button and the password toggle: mode 0 forwards to
 * onLoginClick, and any other mode flips passwordVisible and reapplies the input type of the
 * password field.
 */
package app.login3;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import app.api.MarketUtils;
import app.ui.UiRunnable;

public final class LoginToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final EquityLoginFragment target;

    public LoginToggleClickListener(EquityLoginFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        EquityLoginFragment target = this.target;
        switch (mode) {
            case 0:
                target.onLoginClick(v);
                return;
            default:
                // For example, passwordVisible true becomes false, so the field switches to
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD; flipping it again restores the masked
                // variation.
                boolean isVisible = !target.passwordVisible;
                target.passwordVisible = isVisible;
                EditText passwordEdit = target.views.passwordEdit;
                if (passwordEdit != null) {
                    passwordEdit.setInputType(
                        (isVisible ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
                }
                // This reads the field after the flip, so inverted equals the old value;
                // onTitleUpdate posts the same UiRunnable mode 3 with !passwordVisible.
                boolean inverted = !target.passwordVisible;
                MarketUtils.postToUi(new UiRunnable(target, inverted, 3));
                return;
        }
    }
}
