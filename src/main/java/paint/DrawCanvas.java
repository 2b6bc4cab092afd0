/*
 * Drawing surface contract. It covers a begin and finish pair, save, restore and translate of the
 * transform, clipping to rectangles or regions, and drawing points, lines, polygons and
 * rectangles. Each draw call takes either a `Scalable` from `obtainScalable` or a `Pen` from
 * `obtainEffect`. `setSize` and `clipRegion` each have an inner counterpart that `BaseCanvas`
 * routes them to.
 */
package paint;

import app.axis.label.LabelDrawer;
import app.chart.base.Highlighter;

public interface DrawCanvas extends Highlighter {
    void beginDraw();

    void setSize(final Sized sized);

    void applySize(final Sized sized);

    void save();

    void restore();

    void translate(final float dx, final float dy);

    /**
     * `BaseCanvas` makes this final and forwards the same arguments to `clipRegionInternal`, so
     * implementations put their clip logic there.
     */
    void clipRegion(final SizedRegion region, final float left, final float top, final float right, final float bottom);

    void clipRegionInternal(final SizedRegion region, final float left, final float top, final float right, final float bottom);

    void clipRect(final float left, final float top, final float right, final float bottom);

    int getWidth();

    int getHeight();

    void drawRegion(final SizedRegion region, final LabelDrawer labelDrawer);

    /**
     * Points are read from `points` starting at `offset`. `count` limits how many values are used,
     * and the exact unit depends on the implementation.
     */
    void drawPointsScaled(final float[] points, final int offset, int count, final Scalable scalable);

    void drawPointsEffect(final float[] points, final int offset, int count, final Pen pen);

    void drawLinesScaled(final float[] points, final int offset, int count, final Scalable scalable);

    void drawPolygonScaled(final float[] points, final int offset, int count, final Scalable scalable);

    void drawRectScaled(final float left, final float top, final float right, final float bottom, final Scalable scalable);

    void drawRectEffect(final float left, final float top, final float right, final float bottom, final Pen pen);

    void finish();
}
