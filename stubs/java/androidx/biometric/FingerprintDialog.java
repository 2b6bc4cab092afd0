// Stand-in for androidx.biometric.FingerprintDialogFragment. Only the app's copy of the library's
// state observer uses it. Written from the callers.
package androidx.biometric;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.AppDialogFragment;

public class FingerprintDialog extends AppDialogFragment {
    /** Main-thread handler. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Resets the help text after a delay. */
    public final Runnable resetHelpText = new Runnable() {
        @Override
        public void run() {
            if (helpText != null) {
                helpText.setTextColor(normalTextColor);
            }
        }
    };
    /** The prompt's model, which keeps the dialog's previous state. */
    public final BiometricPromptModel viewModel = new BiometricPromptModel();
    /** Error text colour. */
    public int errorTextColor;
    /** Normal text colour. */
    public int normalTextColor;
    /** Fingerprint icon. */
    public ImageView fingerprintIcon;
    /** Help text. */
    public TextView helpText;
}
