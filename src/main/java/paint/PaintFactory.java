/*
 * Factory contract for the paint objects a canvas draws with. It covers scaled stroke objects,
 * shader pens with a scope and scale, bitmap shapes, regions of a given size, and a keyed store of
 * named items. `PaintCache` provides memoized versions of the lookups.
 */
package paint;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.chart.base.Highlighter;

public interface PaintFactory extends Highlighter {
    void putNamed(final android.support.v4.media.CacheKey key, final Sized sized);

    Scalable obtainDefaultScalable(final StrokeStyle strokeStyle);

    Pen obtainScaledEffect(final float scale, final PaintShader paintShader, final ShaderScope shaderScope);

    SizedRegion createRegion(final int width, final int height);

    Pen obtainPrimitiveEffect(final PaintShader paintShader);

    Scalable obtainScalable(final StrokeStyle strokeStyle, final float scale);

    ImageSource obtainBitmapShape(final Bitmap bitmap, final RectF rect);

    Pen obtainEffect(final PaintShader paintShader, final ShaderScope shaderScope);

    ImageSource obtainDefaultBitmapShape(final Bitmap bitmap);

    Highlighter getNamed(final android.support.v4.media.CacheKey key);

    void removeNamed(final android.support.v4.media.CacheKey key);
}
