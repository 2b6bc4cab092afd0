package androidx.biometric;

import android.view.View;

import app.axis.label.LabelSeriesModel;
import app.chart.base.InvalidateSink;
import app.chart.core.ChartEventListener;
import app.chart.core.ChartIdleListener;
import app.chart.core.ChartSettleListener;
import app.chart.core.ChartStateListener;

/**
 * Small holder made for an object: with a kind it stands for that object's change handling (the
 * chart properties that invalidate their owner: kind 9 an axis marker, 11 an axis, 12 a series);
 * without one it holds a single value (a table view, a message port handler).
 */
public final class InvalidatingHolder implements ChartEventListener, ChartStateListener, ChartSettleListener, ChartIdleListener {
    /** The kind, 0 for a plain holder. */
    public final int kind;
    /** The owner or the held value. */
    public Object value;

    public InvalidatingHolder(Object value) {
        this.kind = 0;
        this.value = value;
    }

    public InvalidatingHolder(int kind, Object owner) {
        this.kind = kind;
        this.value = owner;
    }

    @Override
    public void onBindingChanged(Object oldValue, Object newValue) {
        invalidateOwner();
    }

    @Override
    public void onStateChanged(boolean state) {
        invalidateOwner();
    }

    @Override
    public void onSettled() {
        invalidateOwner();
    }

    @Override
    public void onIdle() {
        invalidateOwner();
    }

    /** A property of the owner changed: the marker (9) and the series (12) redraw, the axis (11) updates. */
    private void invalidateOwner() {
        switch (kind) {
            case 9:
                ((View) value).invalidate();
                break;
            case 11:
                ((LabelSeriesModel) value).onInvalidate(true);
                break;
            case 12:
                ((InvalidateSink) value).invalidate();
                break;
        }
    }
}
