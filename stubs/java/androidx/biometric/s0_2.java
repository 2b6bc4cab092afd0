// Stand-in for androidx.biometric.FingerprintDialogFragment under the app's short name s0_2. Only
// the app's copy of the library's state observer uses it. Written from the callers.
package androidx.biometric;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.AppDialogFragment;

public class s0_2 extends AppDialogFragment {
    /** Main-thread handler. */
    public final Handler m0 = new Handler(Looper.getMainLooper());
    /** Resets the help text after a delay. */
    public final Runnable n0 = new Runnable() {
        @Override
        public void run() {
            if (s0 != null) {
                s0.setTextColor(q0);
            }
        }
    };
    /** The prompt's model (x is the previous dialog state). */
    public final j0_2 o0 = new j0_2();
    /** Error text colour. */
    public int p0;
    /** Normal text colour. */
    public int q0;
    /** Fingerprint icon. */
    public ImageView r0;
    /** Help text. */
    public TextView s0;
}
