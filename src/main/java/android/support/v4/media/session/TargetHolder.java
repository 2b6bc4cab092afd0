package android.support.v4.media.session;

import java.util.HashMap;

import app.axis.label.AxisLabelHost;
import app.chart.core.ChartEventListener;
import android.view.View;
import android.widget.TextView;

import resources.ViewIds;
import app.observable.CollectionChangeObserver;
import app.observable.CollectionChangedEventArgs;
import app.observable.ObservableArrayList;

import app.render3.ChartView;

import paint.DrawCanvas;
import paint.PaintFactory;
import paint.Renderable;

/**
 * Small chart helper that keeps one object, its target. Created with a kind it acts for that object:
 * kind 16 keeps an axis collection with one axis selected, kind 21 draws a chart view through its
 * renderer. Created without one it is a holder (the target is the held view) or a register of services by
 * class (registerService).
 */
public final class TargetHolder implements CollectionChangeObserver, Renderable, ChartEventListener {
    /** The kind, 0 for a plain holder. */
    public final int kind;
    /** The object this helper works for, or the held view. */
    public Object target;

    private HashMap<Class, Object> services;

    public TargetHolder() {
        this.kind = 0;
    }

    public TargetHolder(Object unused) {
        this.kind = 0;
    }

    public TargetHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Registers a service under its class. */
    public final void registerService(Class type, Object service) {
        if (services == null) {
            services = new HashMap<>();
        }
        services.put(type, service);
    }

    /** Kind 16: after any change, the first axis is selected when none is. */
    @Override
    public final void onCollectionChanged(ObservableArrayList collection, CollectionChangedEventArgs args) {
        if (kind != 16) {
            return;
        }
        int count = collection.size();
        for (int i = 0; i < count; i++) {
            if (((AxisLabelHost) collection.get(i)).isSelected()) {
                return;
            }
        }
        if (count > 0) {
            ((AxisLabelHost) collection.get(0)).setSelected(true);
        }
    }

    /** Kind 18: the formatted value of an axis marker changed; its label shows it. */
    @Override
    public final void onBindingChanged(Object oldValue, Object newValue) {
        if (kind == 18) {
            TextView label = (TextView) ((View) target).findViewById(ViewIds.text);
            if (label != null) {
                label.setText((CharSequence) newValue);
            }
        }
    }

    /** Kind 21: draws the chart view through its renderer, when it has one. */
    @Override
    public final void renderTo(DrawCanvas canvas, PaintFactory factory) {
        if (kind == 21) {
            ChartView view = (ChartView) target;
            if (view.renderer != null) {
                view.renderer.renderTo(canvas, factory);
            }
        }
    }
}
