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
 * without one it holds a single value in c (a table view, a message port handler).
 */
public final class InvalidatingHolder implements ChartEventListener, ChartStateListener, ChartSettleListener, ChartIdleListener {
    /** The kind, 0 for a plain holder. */
    public final int a;
    /** The owner or the held value. */
    public Object c;

    public InvalidatingHolder(Object value) {
        this.a = 0;
        this.c = value;
    }

    public InvalidatingHolder(int kind, Object owner) {
        this.a = kind;
        this.c = owner;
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
        switch (a) {
            case 9:
                ((View) c).invalidate();
                break;
            case 11:
                ((LabelSeriesModel) c).onInvalidate(true);
                break;
            case 12:
                ((InvalidateSink) c).invalidate();
                break;
        }
    }
}
