/*
 * Maps raw sensor angles to an orientation value for a RootActivity. It pushes that value to the
 * activity's settings only when it differs from the last one stored in pendingCount. Angles near
 * 90 or 270 degrees give 2, angles near 0 give 1, and anything else keeps the stored value.
 */
package app.delegate;

import android.content.Context;
import android.view.OrientationEventListener;

public final class OrientationTracker
        extends OrientationEventListener
{
    public final RootActivity owner;

    public OrientationTracker(RootActivity rootActivity, Context context)
    {
        // 3 is the sensor rate handed to OrientationEventListener, the SensorManager normal delay.
        super(context, 3);
        this.owner = rootActivity;
    }
    @Override
    public final void onOrientationChanged(int orientation)
    {
        RootActivity rootActivity = this.owner;
        int defOrientation;
        // Example: 95 gives 2, and 5 or 355 gives 1. An angle of 45, or -1 when the angle is
        // unknown, fails both tests and keeps the stored value. The bounds are exclusive, so 80
        // also keeps it.
        if (orientation > 80 && orientation < 100 || orientation > 260 && orientation < 280)
            defOrientation = 2;
        else if (orientation >= 0 && (orientation < 10 || orientation > 350))
        {
            defOrientation = 1;
        }
        else
        {
            defOrientation = rootActivity.pendingCount;
        }
        // The setting is written only when the value changes, so repeated angles in the same band
        // cause no further calls.
        if (defOrientation != rootActivity.pendingCount)
        {
            rootActivity.pendingCount = defOrientation;
            rootActivity.getClass();
            // As RotationListener does for the other shells, the change goes to the settings.
            rootActivity.settings.setRequestedOrientation(defOrientation);
        }
    }
}
