// Stand-in for androidx.biometric's prompt listener that feeds the view model: holds the model
// weakly in viewModelReference. Written from the callers.
package androidx.biometric;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ViewModelCallbackListener extends AuthenticationListener {
    public final Reference viewModelReference;

    public ViewModelCallbackListener(BiometricPromptModel viewModel) {
        this.viewModelReference = new WeakReference(viewModel);
    }

    @Override
    public void onSuccess(BiometricAuthenticationResult result) {
        BiometricPromptModel viewModel = (BiometricPromptModel) viewModelReference.get();
        if (viewModel != null) {
            if (viewModel.authenticationResult == null) {
                viewModel.authenticationResult = new androidx.lifecycle.MutableLiveData<>();
            }
            BiometricPromptModel.updateValue(viewModel.authenticationResult, result);
        }
    }
}
