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
 * Small chart helper that keeps one object in c. Created with a kind it acts for that object:
 * kind 16 keeps an axis collection with one axis selected, kind 21 draws a chart view through its
 * renderer. Created without one it is a holder (c is the held view) or a register of services by
 * class (L).
 */
public final class a_2 implements CollectionChangeObserver, Renderable, ChartEventListener {
    /** The kind, 0 for a plain holder. */
    public final int b;
    /** The object this helper works for, or the held view. */
    public Object c;

    private HashMap<Class, Object> services;

    public a_2() {
        this.b = 0;
    }

    public a_2(Object unused) {
        this.b = 0;
    }

    public a_2(int kind, Object target) {
        this.b = kind;
        this.c = target;
    }

    /** Registers a service under its class. */
    public final void L(Class type, Object service) {
        if (services == null) {
            services = new HashMap<>();
        }
        services.put(type, service);
    }

    /** Kind 16: after any change, the first axis is selected when none is. */
    @Override
    public final void onCollectionChanged(ObservableArrayList collection, CollectionChangedEventArgs args) {
        if (b != 16) {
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
        if (b == 18) {
            TextView label = (TextView) ((View) c).findViewById(ViewIds.text);
            if (label != null) {
                label.setText((CharSequence) newValue);
            }
        }
    }

    /** Kind 21: draws the chart view through its renderer, when it has one. */
    @Override
    public final void renderTo(DrawCanvas canvas, PaintFactory factory) {
        if (b == 21) {
            ChartView view = (ChartView) c;
            if (view.renderer != null) {
                view.renderer.renderTo(canvas, factory);
            }
        }
    }
}
