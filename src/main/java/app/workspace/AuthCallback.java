/*
 * Relays authentication callbacks to a LoginFragment. A success goes straight to onAuthSucceeded,
 * h() ignores its event, and an error is passed on with its numeric code as text only when the
 * code is in a fixed set.
 */
package app.workspace;

import androidx.fragment.app.SharedBase;

import java.util.Locale;

public final class AuthCallback extends SharedBase {
    public final LoginFragment callback;

    public AuthCallback(LoginFragment loginFragment) {
        super();

        this.callback = loginFragment;
    }

    @Override
    public void e(int errCode, CharSequence errString) {
        String codeText = String.format(Locale.US, "%d", errCode);
        String authError = null;
        // Only codes 1, 3, 7, 9, 11 and 12 fill authError. Any other code, for example 5, leaves
        // it null, and the null goes to the check below.
        if ((errCode == 1) || (errCode == 3) ||
                (errCode == 7) || (errCode == 9) ||
                (errCode == 11) || (errCode == 12)) {
            authError = String.format(Locale.US, "%s", errString);
        }

        // onAuthError is called only when g_2.n returns false for the message.
        if (!android.support.v4.media.session.g_2.n(authError)) {
            this.callback.onAuthError(authError, codeText);
        }
    }

    @Override
    public void h() { }

    @Override
    public void i() { this.callback.onAuthSucceeded(); }
}
