// Stand-in for androidx.biometric.BiometricViewModel. Only the app's copies of the library's
// internal callbacks use it; the real prompt (BiometricPromptWrapper) keeps its own model.
// Written from the callers.
package androidx.biometric;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

public class BiometricPromptModel {
    /** Whether a device-credential confirmation is in progress. */
    public boolean confirmingDeviceCredential;
    /** Authentication result updates. */
    public MutableLiveData<Object> authenticationResult;
    /** Help message updates. */
    public MutableLiveData<Object> helpMessage;
    /** The fingerprint dialog's previous state. */
    public int previousDialogState;

    private CharSequence negativeText;
    private boolean negativeButtonPressed;

    /** The negative button text, or null. */
    public final CharSequence getNegativeButtonText() {
        return negativeText;
    }

    /** Records whether the negative button was pressed. */
    public final void setNegativeButtonPressed(boolean pressed) {
        negativeButtonPressed = pressed;
    }

    /** Updates a live value: set directly on the main thread, posted from any other thread. */
    public static void updateValue(MutableLiveData<Object> liveData, Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
