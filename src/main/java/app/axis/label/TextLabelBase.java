/*
 * Draws an axis title. placeLabels reads the title and font and, when drawing is allowed, has the
 * subclass measure the text into width and height; measureLabel positions that size inside the
 * given bounds using the axis gravity; renderTo reuses or creates a region of that size cached
 * under measureCache and draws it through drawCallback. renderTo uses the bounds measureLabel last
 * set.
 */
package app.axis.label;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;

import app.view.ViewCacheUtil;
import paint.DrawCanvas;
import paint.FontStyle;
import paint.PaintFactory;
import paint.SizedRegion;

public abstract class TextLabelBase extends LabelPlacer {
    public final android.support.v4.media.CacheKey measureCache = new android.support.v4.media.CacheKey(null);
    public final Rect bounds = new Rect();
    public CharSequence text;
    public boolean hasText;

    public final LabelDrawer drawCallback;

    public TextLabelBase() {
        this.drawCallback = new LabelDrawer(this, 1);
    }

    @Override
    public final void measureLabel(Rect outerBounds, AxisLabelHost axis) {
        // Without text the bounds keep whatever they last held.
        if (!this.hasText)
            return;

        Gravity.apply(
            axis.getGravity(),
            this.width,
            this.height,
            outerBounds,
            this.bounds
        );
    }

    @Override
    public final void placeLabels(AxisLabelHost axis) {
        FontStyle style = axis.getLabelFont();
        CharSequence text = axis.getTitle();
        // hasText needs a non-null title and the style check; otherwise text is dropped and the
        // size zeroed, so measuring and drawing are skipped.
        this.hasText = text != null && style.d();

        if (this.hasText) {
            this.text = text;
            measureText(text, style);

        } else {
            this.text = null;
            this.width = 0;
            this.height = 0;
        }
    }

    @Override
    public final void clearText() {
        this.text = null;
    }

    public abstract void drawText(Canvas canvas, CharSequence text);

    public abstract void measureText(CharSequence text, FontStyle style);

    @Override
    public final void renderTo(DrawCanvas drawCanvas, PaintFactory factory) {
        if (!hasText)
            return;

        Rect bounds = this.bounds;

        int w = bounds.width();
        int h = bounds.height();

        android.support.v4.media.CacheKey cache = this.measureCache;

        SizedRegion buffer = ViewCacheUtil.findCachedView(factory, cache, w, h, SizedRegion.class);

        // A cached region matching the current width and height is reused; otherwise a new one is
        // created and stored under the same key, so a size change yields a fresh region.
        if (buffer == null) {
            buffer = factory.createRegion(w, h);
            factory.putNamed(cache, buffer);
        }

        drawCanvas.drawRegion(buffer, drawCallback);
        drawCanvas.clipRegion(buffer, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
