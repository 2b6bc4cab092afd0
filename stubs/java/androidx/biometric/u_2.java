// Stand-in for androidx.biometric.BiometricFragment under the app's short name u_2. Only the app's
// copies of the library's internal observers call it; the real prompt (f0_2) runs its own fragment.
// Written from the callers.
package androidx.biometric;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.AppFragment;

public class u_2 extends AppFragment {
    /** The prompt's model. */
    public final j0_2 X = new j0_2();

    /** The last result delivered. */
    public b0_2 result;
    /** The last error delivered. */
    public int errorCode;
    public CharSequence errorMessage;

    /** Dismisses: removes this fragment from its manager. */
    public final void a2(int reason) {
        if (isAdded()) {
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    /** Whether the negative button is the device-credential button; never in this stand-in. */
    public final boolean d2() {
        return false;
    }

    /** The device-credential path; since d2() is false this only dismisses. */
    public final void f2() {
        a2(1);
    }

    /** Keeps an error to report. */
    public final void g2(int code, CharSequence message) {
        errorCode = code;
        errorMessage = message;
    }

    /** Keeps a successful result and dismisses. */
    public final void i2(b0_2 authenticationResult) {
        result = authenticationResult;
        a2(1);
    }

    /** The prompt's show step; the real prompt shows itself, so nothing is left to do here. */
    public final void k2() {
    }
}
