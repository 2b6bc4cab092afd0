package androidx.lifecycle;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import app.axis.label.AxisLabelHost;
import app.layout.LayoutMeasure;

/**
 * Shared base of several small app classes that each keep one value in b: the stroke drawers (b is
 * their Paint; c draws separate segments, d a polyline, e a rectangle), the axis-label stack layouts
 * (b is the list of children they place in g and measure in h) and the chart's state markers.
 */
public class SingleValueHolder {
    /** Kind 2: a stack layout. */
    private static final int KIND_LAYOUT = 2;

    /** The held value. */
    public final Object b;

    /** A marker (kind 0) or a stack layout (kind 2, which holds a new, empty child list). */
    public SingleValueHolder(int kind) {
        this.b = kind == KIND_LAYOUT ? new ArrayList() : null;
    }

    /** Holds the given value. */
    public SingleValueHolder(Object value) {
        this.b = value;
    }

    /** Holds the given value (a drawer's paint). */
    public SingleValueHolder(Object value, int kind) {
        this.b = value;
    }

    /** Adds a child to the layout's list. */
    @SuppressWarnings("unchecked")
    public void a(AxisLabelHost child) {
        ((List) b).add(child);
    }

    /** Places the children inside the given bounds. */
    public void g(int left, int top, int right, int bottom) {
    }

    /** Measures the children into the given measure. */
    public void h(int availableWidth, int availableHeight, LayoutMeasure measure) {
    }

    /** Draws count / 4 separate segments from the coordinates. */
    public void c(Canvas canvas, float[] coords, int offset, int count) {
    }

    /** Draws one polyline through count / 2 points. */
    public void d(Canvas canvas, float[] coords, int offset, int count) {
    }

    /** Draws a rectangle. */
    public void e(Canvas canvas, float left, float top, float right, float bottom) {
    }

    /** Draws one line segment. */
    public final void drawLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        c(canvas, new float[] {x1, y1, x2, y2}, 0, 4);
    }

    /** Draws separate segments. */
    public final void drawLines(Canvas canvas, float[] coords, int offset, int count) {
        c(canvas, coords, offset, count);
    }

    /** Draws a polyline through the points. */
    public final void drawPoints(Canvas canvas, float[] coords, int offset, int count) {
        d(canvas, coords, offset, count);
    }
}
