/*
 * Adapts the BaseCanvas drawing calls onto an Android Canvas. The owning view sets canvas and size
 * before each frame and clears them afterwards through reset. Pen calls cast the brush to
 * PenDrawable, call its draw(canvas), then draw through its strokeRenderer. Brush calls cast to
 * BrushDrawable and draw into the shared bounds rectangle. Texture calls expect BitmapTexture.
 * bounds and paint are reused by every call, so overlapping calls would overwrite each other's
 * rectangle and alpha.
 */
package app.render3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.scichart.core.model.FloatValues;

import app.axis.label.LabelDrawer;
import paint.BaseCanvas;
import paint.Pen;
import paint.Scalable;
import paint.Sized;
import paint.SizedRegion;

public final class CanvasRenderContext extends BaseCanvas {

    public int width;
    public int height;
    /**
     * Null outside a frame; the drawing methods dereference it, so calling them after reset throws
     * NullPointerException.
     */
    public Canvas canvas;
    public final RectF bounds;
    public final Paint paint;

    public CanvasRenderContext() {
        this.bounds = new RectF();
        this.paint = new Paint();
        // created for their side effects, the instances are not kept
        new FloatValues();
        new RenderContextBinding(this);
    }

    @Override
    public final void drawRectScaled(float left, float top,
            float right, float bottom, final Scalable brush) {
        // A line is skipped only when both ends lie beyond the same edge. For example, left=-5,
        // right=-1 is dropped, while left=-5, right=10 is still drawn.
        if (left < 0 && right < 0) return;
        if (top < 0 && bottom < 0) return;
        if (top > this.height && bottom > this.height) return;
        if (left > this.width && right > this.width) return;

        PenDrawable stroke = (PenDrawable) brush;
        Canvas canvas = this.canvas;
        stroke.draw(canvas);
        stroke.strokeRenderer.drawLine(
                canvas, left, top, right, bottom);
    }

    @Override
    public final void drawLinesScaled(float[] points,
            int start, int count, Scalable brush) {
        PenDrawable stroke = (PenDrawable) brush;
        Canvas canvas = this.canvas;
        stroke.draw(canvas);
        // Unlike drawRectScaled, the lines and points calls do no culling against width and
        // height.
        stroke.strokeRenderer.drawLines(
                canvas, points, start, count);
    }

    @Override
    public final void drawPointsScaled(float[] points,
            int start, int count, Scalable brush) {
        PenDrawable stroke = (PenDrawable) brush;
        Canvas canvas = this.canvas;
        stroke.draw(canvas);
        stroke.strokeRenderer.drawPoints(
                canvas, points, start, count);
    }

    @Override
    public final void drawPolygonScaled(float[] points,
            int start, int count, Scalable brush) {
        PenDrawable stuff = (PenDrawable) brush;
        // Points are read in groups of four as x1, y1, x2, y2, each drawn as its own line. Values
        // left over when count is not a multiple of four are ignored; count 10 draws two segments.
        int capacity = count / 4;
        for (int i = 0; i < capacity; i++) {
            int step = i * 4 + start;
            Canvas canvas = this.canvas;
            stuff.draw(canvas);
            stuff.strokeRenderer.drawLine(canvas,
                    points[step],
                    points[step + 1],
                    points[step + 2],
                    points[step + 3]);
        }
    }

    @Override
    public final void save() {
        // save mirrors the y axis and does not save canvas state. beginDraw and finish do the save
        // and restore.
        this.canvas.scale(1.0f, -1.0f);
    }

    @Override
    public final void translate(float x, float y) {
        this.canvas.translate(x, y);
    }

    @Override
    public final void clipRect(float x, float y, float width, float height) {
        this.canvas.clipRect(x, y, width, height);
    }

    @Override
    public final void beginDraw() {
        this.canvas.save();
    }

    @Override
    public final void finish() {
        this.canvas.restore();
    }

    @Override
    public final void restore() {
        // restore rotates the canvas by 90 degrees and does not undo save.
        this.canvas.rotate(90);
    }

    @Override
    public final void dispose() {
        // no op
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final void applySize(Sized bitmap) {
        // Draws the whole texture at the origin at its own pixel size, at full opacity.
        BitmapTexture texture = (BitmapTexture) bitmap;
        Bitmap source = texture.bitmap;
        Paint paint = this.paint;
        paint.setAlpha(255);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Canvas canvas = this.canvas;
        this.bounds.set(0, 0, w + 0f, h + 0f);
        canvas.drawBitmap(source, texture.bounds, bounds, paint);
    }

    @Override
    public final void clipRegionInternal(SizedRegion rgn,
            float l, float t, float r, float b) {
        // flip the bitmap when the target rectangle is inverted
        BitmapTexture texture = (BitmapTexture) rgn;
        // An inverted rectangle is drawn mirrored. For l=100, r=20, the canvas is flipped around
        // x=60 and l and r are swapped, so box is well ordered and the bitmap appears reversed.
        boolean flipX = l > r, flipY = t > b;
        paint.setAlpha(255);
        RectF box = this.bounds;
        Canvas canvas = this.canvas;
        if (!flipX && !flipY) {
            box.set(l, t, r, b);
            canvas.drawBitmap(texture.bitmap, texture.bounds, box, paint);
        } else {
            // The saved state lets the restore below undo the mirroring scale, so later draws are
            // not flipped.
            canvas.save();
            float temp;
            if (flipX) {
                canvas.scale(-1f, 1f, (l + r) / 2f, 0f);
                temp = r;
                r = l;
                l = temp;
            }
            if (flipY) {
                canvas.scale(1f, -1f, 0f, (b + t) / 2f);
                temp = b;
                b = t;
                t = temp;
            }

            box.set(l, t, r, b);
            canvas.drawBitmap(texture.bitmap, texture.bounds, box, paint);
            canvas.restore();
        }
    }

    @Override
    public final void drawPointsEffect(float[] points,
            int start, int count, Pen effect) {

        // Each group of four values becomes one rectangle drawn with the effect; count 8 draws
        // two.
        int capacity = count / 4;
        for (int i = 0; i < capacity; i++) {
            int step = i * 4 + start;
            drawRectEffect(
                    points[step], points[step + 1],
                    points[step + 2], points[step + 3], effect);
        }
    }

    public final void reset() {
        // Called after each frame, so no canvas from an earlier onDraw is kept.
        this.canvas = null;
        this.width = 0;
        this.height = 0;
    }

    @Override
    public final void drawRegion(SizedRegion region, LabelDrawer drawer) {
        BitmapTexture texture = (BitmapTexture) region;
        // Draws into the texture's own bitmap through a fresh Canvas, not the frame canvas.
        Canvas canvas = new Canvas(texture.bitmap);
        canvas.drawColor(0);
        drawer.onItem(canvas);
    }

    @Override
    public final void drawRectEffect(float left, float top,
            float right, float bottom, final Pen brush) {
        RectF box = this.bounds;
        box.set(left, top, right, bottom);
        BrushDrawable effect = (BrushDrawable) brush;
        // The brush draws itself into the shared bounds rectangle set just above.
        effect.draw(this.canvas, box);
    }
}
