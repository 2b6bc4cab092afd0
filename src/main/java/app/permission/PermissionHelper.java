package app.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the user for runtime permissions; the answer reaches the activity's
 * onRequestPermissionsResult with the request code.
 */
public final class PermissionHelper {
    /**
     * Guards permission requests made from more than one place.
     */
    public static final Object lock = new Object();

    private PermissionHelper() {
    }

    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        synchronized (lock) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
