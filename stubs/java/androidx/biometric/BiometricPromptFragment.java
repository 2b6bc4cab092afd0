// Stand-in for androidx.biometric.BiometricFragment. Only the app's copies of the library's
// internal observers call it; the real prompt (BiometricPromptWrapper) runs its own fragment.
// Written from the callers.
package androidx.biometric;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.AppFragment;

public class BiometricPromptFragment extends AppFragment {
    /** The prompt's model. */
    public final BiometricPromptModel viewModel = new BiometricPromptModel();

    /** The last result delivered. */
    public BiometricAuthenticationResult result;
    /** The last error delivered. */
    public int errorCode;
    public CharSequence errorMessage;

    /** Dismisses: removes this fragment from its manager. */
    public final void dismiss(int reason) {
        if (isAdded()) {
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    /** Whether the negative button is the device-credential button; never in this stand-in. */
    public final boolean isNegativeButtonDeviceCredential() {
        return false;
    }

    /** The device-credential path; as the negative button never is one here, this only dismisses. */
    public final void onDeviceCredentialButtonPressed() {
        dismiss(1);
    }

    /** Keeps an error to report. */
    public final void keepError(int code, CharSequence message) {
        errorCode = code;
        errorMessage = message;
    }

    /** Keeps a successful result and dismisses. */
    public final void keepResultAndDismiss(BiometricAuthenticationResult authenticationResult) {
        result = authenticationResult;
        dismiss(1);
    }

    /** The prompt's show step; the real prompt shows itself, so nothing is left to do here. */
    public final void showPrompt() {
    }
}
