// Stand-in for the injector androidx.biometric.BiometricManager is built with (short name z_2):
// carries the context. Written from the callers.
package androidx.biometric;

import android.content.Context;

public class z_2 {
    public final Context a;

    public z_2(Context context, int flags) {
        this.a = context;
    }
}
