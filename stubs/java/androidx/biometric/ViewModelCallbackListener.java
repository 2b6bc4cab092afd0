// Stand-in for androidx.biometric's prompt listener that feeds the view model: holds the model
// weakly in a. Written from the callers.
package androidx.biometric;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ViewModelCallbackListener extends AuthenticationListener {
    public final Reference a;

    public ViewModelCallbackListener(BiometricPromptModel viewModel) {
        this.a = new WeakReference(viewModel);
    }

    @Override
    public void c(BiometricAuthenticationResult result) {
        BiometricPromptModel viewModel = (BiometricPromptModel) a.get();
        if (viewModel != null) {
            if (viewModel.q == null) {
                viewModel.q = new androidx.lifecycle.y_2();
            }
            BiometricPromptModel.i(viewModel.q, result);
        }
    }
}
