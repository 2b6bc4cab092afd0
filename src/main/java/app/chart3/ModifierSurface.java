package app.chart3;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import app.axis.label.AxisLabelHost;
import app.layout.LayoutTarget;
import app.view.TouchEventSink;

import chart.base.Restorable;
import chart.base.Visitor;

/**
 * Combines restore, visitor and layout roles; declares no methods of its own.
 */
public interface ModifierSurface extends Restorable, Visitor, LayoutTarget, TouchEventSink {
    /** Shows view over the series area with params. */
    void addOverlay(View view, ViewGroup.LayoutParams params);

    void addOverlay(View view);

    void removeOverlay(View view);

    /** Turns point from surface pixels into the pixel space of axis. */
    void toAxisSpace(PointF point, AxisLabelHost axis);

    int getHeight();
}
