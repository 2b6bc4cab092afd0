/*
 * Declares the full contract of a chart surface. It combines the roles inherited from modifier
 * hosting, surface control, restore, selection, theme and tooltips with accessors for annotations,
 * axes, renderable series, layout, render surface, viewport and styles. It adds layout
 * invalidation, edit transactions that hold off redraws, point mapping into a touch sink's space,
 * and the view's size and padding.
 */
package app.chart3;

import android.graphics.PointF;

import app.axis.label.LabelProvider;
import app.chart.core.EditTransaction;
import app.view.TouchEventSink;
import chart.axes.AxisCollection;
import chart.axes.EmptyAxisEvent;
import chart.axes.EmptyAxisGroup;
import app.chart4.LabelOptions;
import app.chart4.TouchListenerHolder;
import app.diagnostics.DiagnosticsListener;
import app.layout.LayoutProvider;
import app.theme.ThemeConsumer;

import chart.base.Restorable;
import chart.base.Selectable;
import app.chart.base.Tooltipable;

import paint.PaintShader;
import paint.RenderView;
import paint.StrokeStyle;

import session.Observer;

public interface ChartSurface extends ModifierHost, SurfaceController, Restorable, Selectable, ThemeConsumer, Tooltipable {
    /**
     * Annotations are added and removed one at a time here, while getAnnotations returns the group
     * that holds them.
     */
    void addAnnotation(LabelProvider annotation);

    void addListener(DiagnosticsListener listener);

    void removeAnnotation(LabelProvider annotation);

    TouchListenerHolder getAdornerLayer();

    LabelOptions getAnnotationSurface();

    EmptyAxisGroup getAnnotations();

    LayoutProvider getLayoutManager();

    RenderView getRenderSurface();

    EmptyAxisEvent getRenderableSeries();

    RenderableSeriesArea2 getRenderableSeriesArea();

    StrokeStyle getRenderableSeriesAreaBorderStyle();

    PaintShader getRenderableSeriesAreaFillStyle();

    int getTheme();

    Observer getViewportManager();

    AxisCollection getXAxes();

    AxisCollection getYAxes();

    /** Measures and arranges the chart again, as when its axis sizes have changed. */
    void invalidateLayout();

    /** Suspends the redraws of the chart until the transaction ends. */
    EditTransaction beginEdit();

    /** Turns p from surface pixels into the pixel space of sink. */
    void dispatchPoint(PointF p, TouchEventSink sink);

    /**
     * Width, height and the four paddings are plain ints read from the surface, so callers can
     * work out the area left inside the padding.
     */
    int getWidth();

    int getHeight();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();
}
