/*
 * A canvas that forwards drawing, clipping and state calls to a target canvas. It holds its own
 * width and height, which come from a rectangle. `attachTarget` must run before any forwarded
 * call, because every such call dereferences `canvas`. `detachTarget` finishes the target and
 * clears it, and the next `attachTarget` can then bind a new one.
 */
package paint;

import android.graphics.Rect;

import app.axis.label.LabelDrawer;
import app.chart.base.Resettable;

public final class DelegatingCanvas extends Resettable implements DrawCanvas {
    /**
     * Null until `attachTarget` runs and again after `detachTarget`; forwarded calls made then
     * throw a NullPointerException.
     */
    public DrawCanvas canvas;
    /**
     * Holds the attached rectangle's width, not its left edge; `getWidth` returns it.
     */
    public int left;
    /**
     * Holds the attached rectangle's height; `getHeight` returns it. It is zeroed on detach.
     */
    public int top;

    @Override
    public final void beginDraw() {
        this.canvas.beginDraw();
    }

    @Override
    public final void setSize(final Sized sized) {
        this.canvas.setSize(sized);
    }

    @Override
    public final void applySize(final Sized sized) {
        this.canvas.applySize(sized);
    }

    @Override
    public final void save() {
        this.canvas.save();
    }

    /**
     * Does nothing, so the target and sizes stay bound; only `detachTarget` clears them.
     */
    @Override
    public final void reset() {
    }

    @Override
    public final void translate(final float dx, final float dy) {
        this.canvas.translate(dx, dy);
    }

    @Override
    public final void restore() {
        this.canvas.restore();
    }

    @Override
    public final void clipRegion(final SizedRegion sizedRegion, final float left, final float top, final float right, final float bottom) {
        this.canvas.clipRegion(sizedRegion, left, top, right, bottom);
    }

    @Override
    public final void clipRegionInternal(final SizedRegion sizedRegion, final float left, final float top, final float right, final float bottom) {
        this.canvas.clipRegionInternal(sizedRegion, left, top, right, bottom);
    }

    @Override
    public final void clipRect(final float left, final float top, final float right, final float bottom) {
        this.canvas.clipRect(left, top, right, bottom);
    }

    @Override
    public final int getWidth() {
        return this.left;
    }

    @Override
    public final int getHeight() {
        return this.top;
    }

    @Override
    public final void drawRegion(final SizedRegion sizedRegion, final LabelDrawer labelDrawer) {
        this.canvas.drawRegion(sizedRegion, labelDrawer);
    }

    /**
     * Binds the target and records the size, then starts drawing and moves the origin to the
     * rectangle's corner. For example, a rectangle (10, 20, 110, 70) gives width 100 and height
     * 50, a translate of (10, 20), and with `clip` set, a clip of (0, 0, 100, 50) in the shifted
     * coordinates.
     */
    public final void attachTarget(final DrawCanvas canvas, final Rect rect, final boolean clip) {
        this.canvas = canvas;
        this.left = rect.width();
        this.top = rect.height();
        this.canvas.beginDraw();
        // The translate comes before the clip, so the clip rectangle starts at 0,0 and still
        // covers exactly the attached rectangle.
        this.canvas.translate((float)rect.left, (float)rect.top);
        // Without `clip`, drawing past the rectangle's width and height is not cut off.
        if (clip) {
            this.canvas.clipRect(0.0f, 0.0f, (float)this.left, (float)this.top);
        }
    }

    @Override
    public final void drawPointsScaled(final float[] points, final int offset, final int count, final Scalable scalable) {
        this.canvas.drawPointsScaled(points, offset, count, scalable);
    }

    @Override
    public final void drawRectScaled(final float left, final float top, final float right, final float bottom, final Scalable scalable) {
        this.canvas.drawRectScaled(left, top, right, bottom, scalable);
    }

    @Override
    public final void drawRectEffect(final float left, final float top, final float right, final float bottom, final Pen pen) {
        this.canvas.drawRectEffect(left, top, right, bottom, pen);
    }

    /**
     * Calls `finish` on the target before dropping it. The sizes are zeroed so `getWidth` and
     * `getHeight` report 0 until the next attach.
     */
    public final void detachTarget() {
        this.canvas.finish();
        this.canvas = null;
        this.top = 0;
        this.left = 0;
    }

    @Override
    public final void drawPointsEffect(final float[] points, final int offset, final int count, final Pen pen) {
        this.canvas.drawPointsEffect(points, offset, count, pen);
    }

    @Override
    public final void finish() {
        this.canvas.finish();
    }

    @Override
    public final void drawLinesScaled(final float[] points, final int offset, final int count, final Scalable scalable) {
        this.canvas.drawLinesScaled(points, offset, count, scalable);
    }

    @Override
    public final void drawPolygonScaled(final float[] points, final int offset, final int count, final Scalable scalable) {
        this.canvas.drawPolygonScaled(points, offset, count, scalable);
    }
}
