// Stand-in for androidx.biometric.BiometricViewModel under the app's short name j0_2. Only the app's
// copies of the library's internal callbacks use it; the real prompt (f0_2) keeps its own model.
// Written from the callers.
package androidx.biometric;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

public class j0_2 {
    /** Whether a device-credential confirmation is in progress. */
    public boolean o;
    /** Authentication result updates. */
    public MutableLiveData<Object> q;
    /** Help message updates. */
    public MutableLiveData<Object> s;
    /** The fingerprint dialog's previous state. */
    public int x;

    private CharSequence negativeText;
    private boolean negativeButtonPressed;

    /** The negative button text, or null. */
    public final CharSequence d() {
        return negativeText;
    }

    /** Records whether the negative button was pressed. */
    public final void h(boolean pressed) {
        negativeButtonPressed = pressed;
    }

    /** Updates a live value: set directly on the main thread, posted from any other thread. */
    public static void i(MutableLiveData<Object> liveData, Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
