package app.chart.core;

/**
 * A value of a chart part. It starts on its default; setDefault (a theme value) applies only while
 * nothing else was set, setValue marks it as set. Every change is told to the owner's listener or
 * to the callback.
 */
public class Property<T> {

    /** A change callback that gets the property and the old and new value. */
    public interface Callback {
        void onPropertyChanged(Object owner, Object property, Object oldValue, Object newValue);
    }

    public final ChartEventListener listener;
    public final Callback callback;
    public T value;
    public boolean usesDefault = true;

    public Property(ChartEventListener listener) {
        this(listener, null);
    }

    public Property(ChartEventListener listener, T defaultValue) {
        this.listener = listener;
        this.callback = null;
        this.value = defaultValue;
    }

    public Property(Callback callback) {
        this(callback, null);
    }

    public Property(Callback callback, T defaultValue) {
        this.listener = null;
        this.callback = callback;
        this.value = defaultValue;
    }

    /** Sets the value; from now on theme defaults leave it alone. */
    public final void setValue(T newValue) {
        usesDefault = false;
        setValueInternal(newValue);
    }

    /** Takes a default value, unless a value was set. */
    public final void setDefault(T newValue) {
        if (usesDefault) {
            setValueInternal(newValue);
        }
    }

    /** Changes the value and tells the listener, leaving usesDefault as it is. */
    public final void setValueInternal(T newValue) {
        T oldValue = value;
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) {
            return;
        }
        value = newValue;
        if (listener != null) {
            listener.onBindingChanged(oldValue, newValue);
        }
        if (callback != null) {
            // A property does not know its owner.
            callback.onPropertyChanged(null, this, oldValue, newValue);
        }
    }
}
