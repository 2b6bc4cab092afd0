/*
 * Turns the sensor angle into an orientation code and stores any change in the activity and the
 * display settings. Near 90 or 270 degrees it means landscape (2), near 0 or 360 it means portrait
 * (1), and in between the last value is kept.
 */
package app.ui5;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * Maps sensor angles to portrait (1) or landscape (2) and reports changes to the display settings.
 */
public final class RotationListener extends OrientationEventListener {

    public final BaseActivity activity;

    public RotationListener(BaseActivity activity, Context context) {
        // Sensor rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
        super(context, 3);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        int i = this.activity.orientation;

        int i2 = i;
        // Angles 81 to 99 and 261 to 279 give 2. Angles 0 to 9 and 351 and above give 1. Negative
        // (unknown) and all other angles keep the current value. For example, 90 gives 2, 355
        // gives 1 and 45 leaves it unchanged.
        if (orientation <= 80 || orientation >= 100) {
            if (orientation <= 260 || orientation >= 280) {
                if (orientation < 0) {
                    i2 = i;
                } else if (orientation >= 10) {
                    if (orientation > 350) {
                        i2 = 1;
                    } else {
                        i2 = i;
                    }
                } else {
                    i2 = 1;
                }
            } else {
                i2 = 2;
            }
        } else {
            i2 = 2;
        }

        // Only a real change is written and logged.
        if (i2 != this.activity.orientation) {
            this.activity.orientation = i2;
            this.activity.settings.setOrientation(i2);
            Log.d("Acme:RootBaseVC", "Rotation (Changed) Device Orientation >>> " + orientation);
        }
    }
}
