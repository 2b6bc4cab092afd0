// Stand-in for the injector androidx.biometric.BiometricManager is built with: carries the
// context. Written from the callers.
package androidx.biometric;

import android.content.Context;

public class BiometricManagerInjector {
    public final Context context;

    public BiometricManagerInjector(Context context, int flags) {
        this.context = context;
    }
}
