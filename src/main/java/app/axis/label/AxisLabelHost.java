/*
 * Combines the label-series model with the layout, rendering, measuring and lifecycle roles of an
 * axis, and adds orientation, range, zoom and hit-test operations. The label classes in this
 * package read it as a service. The layout controller picks a line and label layout pair from its
 * maximum label count, emptiness and flip state. The style controller picks a label placer from
 * its coordinate mode and runs its start-up hooks. The label layouts use its animation flag and
 * layout order when placing labels.
 */
package app.axis.label;

import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.View;

import app.chart3.ChartSurface;

import app.property.ChartView;
import paint.Measurable;
import app.chart.zoom.ZoomAnchor;
import app.diagnostics.FrameListener;
import app.diagnostics.Finishable;
import app.layout.LayoutTarget;
import app.util.ValidityChecker;
import display.ReadWriteLockHolder;
import paint.Renderable;
import app.data2.Range;
import chart.options.ClipMode;

import java.util.HashMap;

public interface AxisLabelHost extends LabelSeriesModel, Renderable, RenderPassContributor, Measurable, ChartView, FrameListener, LayoutTarget, Finishable {
    void setOrientation(int rotation);

    boolean isHorizontal();

    void setFlipped(boolean flipped);

    boolean isFlipped();

    void setAnimated(boolean animated);

    boolean isAnimated();

    PooledLayoutState getLayoutState();

    boolean isReversed();

    ValidityChecker getCoordinateCache();

    boolean isAutoRange();

    @NonNull
    LabelPlacement getAutoRangeMode();

    /**
     * The style controller calls onStart, onReady, onSeriesAdded and onSurfaceReady in that order
     * when it attaches.
     */
    void onStart();

    void onReady();

    @NonNull
    AxisBinding getCursorModifier();

    @NonNull
    LabelOrientation getCoordinateMode();

    void onSeriesAdded();

    void onSurfaceReady();

    void updateLayoutState();

    boolean isClipped();

    boolean isEmpty();

    /**
     * Its ordinal, taken through EnumOrdinals, selects one of five line and label layout pairs in
     * the layout controller; other ordinals select none.
     */
    @NonNull
    int getMaxLabelCount();

    int getLabelCount();

    /**
     * Subtracted from each label's pixel position before the label is laid out.
     */
    int getLayoutOrder();

    LabelProvider getSurface();

    /** The surface this axis's cursor labels are shown on (visitPrimary) and taken off (visitSecondary). */
    chart.base.Visitor getInfo();

    /** The axis's tick values in data units (major ticks in yValues, minor in xValues). */
    app.series.PointValues getTickValues();

    LabelLayoutParams getDefaultStyle();

    ReadWriteLockHolder getUpdateLock();

    void zoomAt(float factor, ZoomAnchor anchor);

    void zoomAtPoint(float point, ZoomAnchor anchor);

    void setVisibleRange(double start, double stop);

    AxisCursorLabel createCursorLabel(Comparable value);

    CharSequence formatTooltip(Comparable value);

    CharSequence formatValue(Comparable value);

    Range getRangeFromMap(HashMap coordinateRangeMap);

    Range getMaximumRange();

    void setAutoRange(boolean autoRange);

    boolean containsPoint(float x, float y);

    void getBoundsRelativeTo(RectF bounds, ChartSurface chartSurface);

    View getView();

    /** Rebuilds the layout facts and the coordinate calculator from the current size. */
    void rebuildCoordinates();

    void onDetach();

    int getGravity();

    /** Whether the item is an axis (else a panel). */
    boolean isAxis();

    boolean isSelected();

    void scroll(float pixels, ClipMode clipMode);

    void pan(float pixels, ClipMode clipMode);

    void zoom(double minDelta, double maxDelta);

    void setSelected(boolean selected);

    /** The alignment code (1-based). */
    int getAxisAlignment();

}
