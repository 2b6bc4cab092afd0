// Stand-in for the fingerprint dialog's animation helper. Written from the callers.
package androidx.biometric;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

public class FingerprintIconAnimator {
    private FingerprintIconAnimator() {
    }

    /** Starts the icon's animation when it is animated. */
    public static void startIfAnimated(Drawable drawable) {
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
    }
}
