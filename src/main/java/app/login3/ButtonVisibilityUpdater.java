/*
 * Shows or hides four buttons of a LoginFragment when run. Each button is VISIBLE when g_2.n
 * returns false for its paired string, and GONE otherwise. The first to fourth values pair with
 * the register-token, reset-password, disclaimer and contact buttons, and a button absent from the
 * view holder is skipped.
 */
package app.login3;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.Button;

public final class ButtonVisibilityUpdater implements Runnable {
    public final LoginFragment target;
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String fourthValue;

    public ButtonVisibilityUpdater(LoginFragment target, String firstValue,
                                   String secondValue, String thirdValue,
                                   String fourthValue) {
        this.target = target;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    @Override
    public void run() {
        // The holder is read when the task runs, not when it is built, so the views current at
        // that moment get the change.
        LoginViewHolder views = target.viewHolder;

        Button registerToken = (Button) views.regTokenButton;
        if (registerToken != null) {
            registerToken.setVisibility(!g_2.n(firstValue) ?
                    View.VISIBLE : View.GONE);
        }

        Button pswdTransfer = (Button) views.resetPasswordButton;
        if (pswdTransfer != null) {
            pswdTransfer.setVisibility(!g_2.n(secondValue) ?
                    View.VISIBLE : View.GONE);
        }

        Button disclaimer = (Button) views.disclaimerButton;
        if (disclaimer != null) {
            disclaimer.setVisibility(!g_2.n(thirdValue) ?
                    View.VISIBLE : View.GONE);
        }

        Button sendMail = (Button) views.contactButton;
        if (sendMail != null) {
            // Same rule as the three buttons above, written with the branches swapped.
            sendMail.setVisibility(g_2.n(fourthValue) ?
                    View.GONE : View.VISIBLE);
        }
    }
}
