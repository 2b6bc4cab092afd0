// Stand-in for the SciChart library's chart surface, written from the project's callers. It is a
// plain FrameLayout: it holds the collections and settings the project reads and writes, and
// draws nothing of its own.
package com.scichart.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;

import app.chart3.ChartSurface;
import app.chart3.SurfaceSeriesListener;
import app.layout.ChartLayout;
import app.layout.LayoutProvider;
import app.observable.ObservableArrayList;
import app.dialog.ViewHelper;
import app.services.ServiceContainer;
import app.theme.ThemeManager;
import chart.axes.AxisCollection;
import chart.axes.ChartModifierGroup;
import chart.axes.EmptyAxisGroup;
import chart.series.RenderableSeries;
import display.DimensionConverter;
import display.DisplayDimensionConverter;
import paint.PaintShader;
import paint.StrokeStyle;

public class SciChartSurface extends FrameLayout {
    /** The chart modifiers; the collection observers notify them of collection changes. */
    public final ChartModifierGroup p = new ChartModifierGroup();
    /** The series whose isFlipped() holds. */
    public final HashSet<RenderableSeries> g = new HashSet<RenderableSeries>();
    /** The services that added series and layers attach to. */
    public final ServiceContainer q = new ServiceContainer();

    {
        // As the library's surface does, its services offer the dp-to-px converter to the parts
        // attached to them (cursor and zoom modifiers, overlays).
        q.register(DimensionConverter.class, new DisplayDimensionConverter(getContext()));
    }

    /** Listens to every added series and keeps g in step with its flip state. */
    public final SurfaceSeriesListener D = new SurfaceSeriesListener(this);
    /**
     * The layout manager that axes are attached to. It starts as a ChartLayout without axis or
     * panel layouts; this stand-in never attaches it or measures through it.
     */
    public LayoutProvider t = new ChartLayout(null, null, null, null, null, null, null, null);
    /** The chart layers. */
    public final ArrayList<Object> o = new ArrayList<Object>();

    /** The series shown on this surface. */
    public final ObservableArrayList renderableSeries = new ObservableArrayList();

    {
        // As the library's surface does, it attaches each series added to it (ViewHelper) and is
        // their chart surface, which gives them this view's context. The series call it through
        // the ChartSurface interface, whose members go to this view's own of the same name.
        renderableSeries.addObserver(new ViewHelper(12, this));
        q.register(ChartSurface.class, Proxy.newProxyInstance(ChartSurface.class.getClassLoader(),
                new Class<?>[] {ChartSurface.class}, (proxy, method, args) -> SciChartSurface.class
                        .getMethod(method.getName(), method.getParameterTypes()).invoke(this, args)));
    }

    /** The date (x) and value (y) axes, and the annotations drawn over the series. */
    public final AxisCollection xAxes = new AxisCollection();
    public final AxisCollection yAxes = new AxisCollection();
    public final EmptyAxisGroup annotations = new EmptyAxisGroup();
    public StrokeStyle renderableSeriesAreaBorderStyle;
    public PaintShader renderableSeriesAreaFillStyle;

    public SciChartSurface(Context context) {
        super(context);
    }

    public SciChartSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AxisCollection getXAxes() {
        return xAxes;
    }

    public AxisCollection getYAxes() {
        return yAxes;
    }

    public EmptyAxisGroup getAnnotations() {
        return annotations;
    }

    /** Requests a redraw. */
    public void g() {
        invalidate();
    }

    /** Requests a redraw after delayMillis. */
    public void p(long delayMillis) {
        postInvalidateDelayed(delayMillis);
    }

    /** Draws the surface into a new bitmap of its size; throws while it has no size. */
    public Bitmap a() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The style of the surface's chart theme: the library's default. */
    public int getTheme() {
        return ThemeManager.DEFAULT_STYLE;
    }

    public ObservableArrayList getRenderableSeries() {
        return renderableSeries;
    }

    public ChartModifierGroup getChartModifiers() {
        return p;
    }

    public LayoutProvider getLayoutManager() {
        return t;
    }

    public void setLayoutManager(LayoutProvider layoutManager) {
        t = layoutManager;
        requestLayout();
    }

    public void setRenderableSeriesAreaBorderStyle(StrokeStyle style) {
        renderableSeriesAreaBorderStyle = style;
        invalidate();
    }

    public void setRenderableSeriesAreaFillStyle(PaintShader style) {
        renderableSeriesAreaFillStyle = style;
        invalidate();
    }
}
