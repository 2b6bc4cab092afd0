/*
 * Keeps an int and, when setValue changes it, notifies the one observer chosen by the constructor:
 * a ChartActionListener gets the new value, and a Property.Callback gets the old and new values
 * with null as its first argument.
 */
package app.properties;

import app.chart.core.ChartActionListener;
import app.chart.core.Property;

/**
 * An int value of a chart part; see Property for default handling and change notification.
 */
public final class IntProperty {
    public final ChartActionListener listener;
    public final Property.Callback callback;
    public int value;
    public boolean usesDefault = true;

    public IntProperty(ChartActionListener listener) {
        this(listener, 0);
    }

    public IntProperty(ChartActionListener listener, int defaultValue) {
        this.listener = listener;
        this.callback = null;
        this.value = defaultValue;
    }

    public IntProperty(Property.Callback callback, int defaultValue) {
        this.listener = null;
        this.callback = callback;
        this.value = defaultValue;
    }

    public final void setValue(int newValue) {
        // Any call counts as an explicit set, even one that changes nothing: on a property built
        // with default 0, setValue(0) clears usesDefault but notifies no one, while setValue(5)
        // also reports 0 to 5.
        usesDefault = false;
        int oldValue = value;
        if (oldValue == newValue) {
            return;
        }
        value = newValue;
        if (listener != null) {
            listener.onUpdated(newValue);
        }
        if (callback != null) {
            callback.onPropertyChanged(null, this, oldValue, newValue);
        }
    }
}
