/*
 * Holds one boolean and reports each real change to either a ChartStateListener or a
 * Property.Callback, whichever constructor was used, while the other stays null. setValue marks
 * the value as explicitly set and applyDefault leaves that mark alone, and both go through change.
 * change returns early when the value is unchanged, so writing true twice notifies only once.
 */
package app.property;

import app.chart.core.ChartStateListener;
import app.chart.core.Property;

/**
 * A boolean value of a chart part; see Property for default handling and change notification.
 */
public final class BoolProperty {
    public final ChartStateListener listener;
    public final Property.Callback callback;
    public boolean value;
    public boolean usesDefault = true;

    public BoolProperty(ChartStateListener listener) {
        this(listener, false);
    }

    public BoolProperty(ChartStateListener listener, boolean defaultValue) {
        this.listener = listener;
        this.callback = null;
        this.value = defaultValue;
    }

    public BoolProperty(Property.Callback callback, boolean defaultValue) {
        this.listener = null;
        this.callback = callback;
        this.value = defaultValue;
    }

    public final void setValue(boolean newValue) {
        // This is cleared even when newValue equals the current value, so the value counts as
        // explicit from then on, even without a notification.
        usesDefault = false;
        change(newValue);
    }

    /** Takes newValue as the default; callers check usesDefault first. */
    public final void applyDefault(boolean newValue) {
        change(newValue);
    }

    private void change(boolean newValue) {
        boolean oldValue = value;
        if (oldValue == newValue) {
            return;
        }
        value = newValue;
        if (listener != null) {
            listener.onStateChanged(newValue);
        }
        if (callback != null) {
            callback.onPropertyChanged(null, this, oldValue, newValue);
        }
    }
}
