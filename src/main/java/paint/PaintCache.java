/*
 * Base paint factory that memoizes the `Scalable` and `Pen` objects that subclasses create. Each
 * distinct combination of style or shader, scope and scale bits is mapped to a small int key
 * through `compositeKeys`. That key indexes a `SparseArray`, so a repeat request returns the
 * cached object instead of creating it again. A separate map holds named items and releases any
 * item it replaces or removes. `reset` releases all cached objects and forgets the key
 * assignments.
 */
package paint;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import app.chart.base.Highlighter;
import app.chart.base.Resettable;

public abstract class PaintCache extends Resettable implements PaintFactory {
    /**
     * Shared by every instance as the default mapping rectangle for `obtainDefaultBitmapShape`.
     */
    public static final RectF unitRect;
    public final SparseArray<?> pathCache;
    public final SparseArray<Pen> effectCache;
    public final SparseArray<Scalable> scalableCache;
    public final HashMap<android.support.v4.media.CacheKey, Highlighter> namedCache;
    /**
     * Keys are `Arrays.asList` lists, which compare element by element, so lookups rely on the
     * `equals` and `hashCode` of the stroke styles and shaders.
     */
    private final HashMap<Object, Integer> compositeKeys = new HashMap<>();
    /**
     * Never reset, even by `reset`, so a key handed out after a reset never matches a key issued
     * before it.
     */
    private int nextKey;

    /**
     * Returns the existing key or assigns the next number. For example, a first pair gets 0, a
     * different pair gets 1, and asking for the first pair again returns 0.
     */
    private int keyFor(final Object composite) {
        Integer key = this.compositeKeys.get(composite);
        if (key == null) {
            key = this.nextKey++;
            this.compositeKeys.put(composite, key);
        }
        return key;
    }

    public abstract Scalable createScalable(final StrokeStyle strokeStyle, final float scale);

    public abstract Pen createEffect(final float scale, final PaintShader paintShader, final ShaderScope shaderScope);

    @Override
    public void reset() {
        Resettable.releaseAll((SparseArray)this.pathCache);
        Resettable.releaseAll((SparseArray)this.scalableCache);
        Resettable.releaseAll((SparseArray)this.effectCache);
        final HashMap<android.support.v4.media.CacheKey, Highlighter> namedCache = this.namedCache;
        final Iterator<Highlighter> iterator = namedCache.values().iterator();
        while (iterator.hasNext()) {
            Resettable.release(iterator.next());
        }
        namedCache.clear();
        // Clearing the key map means a pair seen before the reset gets a fresh key, which is not
        // yet in the emptied lookup.
        this.compositeKeys.clear();
    }

    @Override
    public final Scalable obtainScalable(final StrokeStyle strokeStyle, final float scale) {
        // cache key combines the style's hash with the scale
        final int floatToIntBits = strokeStyle.hashCode() * 31;
        // -0.0f also fails the `!= 0.0f` test, so both zero scales map to 0 and share one cached
        // object.
        int scaleBits;
        if (scale != 0.0f) {
            scaleBits = Float.floatToIntBits(scale);
        }
        else {
            scaleBits = 0;
        }
        // The key is allocated once for each distinct style and scale bits pair.
        final int key = this.keyFor(Arrays.asList(strokeStyle, scaleBits));
        final SparseArray<Scalable> scalableCache = this.scalableCache;
        Scalable scalable;
        // Lookup is by the int key, which belongs to this style and scale pair alone.
        if ((scalable = scalableCache.get(key)) == null) {
            // On a miss the subclass builds the object once. It is stored under the key, and later
            // calls with an equal style and scale get this same instance.
            scalable = this.createScalable(strokeStyle, scale);
            scalableCache.append(key, scalable);
        }
        return scalable;
    }

    /**
     * The same as `obtainScaledEffect` with scale 1 and `PerPrimitive` scope, so it shares cache
     * entries with calls made with those exact arguments.
     */
    @Override
    public final Pen obtainPrimitiveEffect(final PaintShader paintShader) {
        return this.obtainScaledEffect(1.0f, paintShader, ShaderScope.PerPrimitive);
    }

    @Override
    public final Highlighter getNamed(final android.support.v4.media.CacheKey key) {
        return this.namedCache.get(key);
    }

    @Override
    public final Scalable obtainDefaultScalable(final StrokeStyle strokeStyle) {
        return this.obtainScalable(strokeStyle, 1.0f);
    }

    /**
     * Maps the bitmap through the shared 0..1 unit rectangle.
     */
    @Override
    public final ImageSource obtainDefaultBitmapShape(final Bitmap bitmap) {
        return this.obtainBitmapShape(bitmap, PaintCache.unitRect);
    }

    /**
     * `HashMap.put` returns the previous value for the key, which is released. The first insert
     * passes null to `release`.
     */
    @Override
    public final void putNamed(final android.support.v4.media.CacheKey key, final Sized sized) {
        Resettable.release(this.namedCache.put(key, sized));
    }

    /**
     * Releases whatever was stored under the key; an absent key passes null to `release`.
     */
    @Override
    public final void removeNamed(final android.support.v4.media.CacheKey key) {
        Resettable.release(this.namedCache.remove((Object)key));
    }

    @Override
    public final Pen obtainEffect(final PaintShader paintShader, final ShaderScope shaderScope) {
        return this.obtainScaledEffect(1.0f, paintShader, shaderScope);
    }

    @Override
    public final Pen obtainScaledEffect(final float scale, final PaintShader paintShader, final ShaderScope shaderScope) {
        // cache key combines shader, scope and scale
        final int hashCode = paintShader.hashCode();
        final int prefix = (hashCode * 31 + shaderScope.hashCode()) * 31;
        int floatToIntBits;
        if (scale != 0.0f) {
            floatToIntBits = Float.floatToIntBits(scale);
        }
        else {
            floatToIntBits = 0;
        }
        // The scope is part of the key, so one shader used with `PerScreen` and with
        // `PerPrimitive` yields two separate cached pens.
        final int key = this.keyFor(Arrays.asList(paintShader, shaderScope, floatToIntBits));
        final SparseArray<Pen> effectCache = this.effectCache;
        Pen pen;
        // On a miss the subclass creates the pen once and caches it under the key.
        if ((pen = effectCache.get(key)) == null) {
            pen = this.createEffect(scale, paintShader, shaderScope);
            effectCache.append(key, pen);
        }
        return pen;
    }

    static {
        unitRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    }

    public PaintCache() {
        super();
        this.pathCache = new SparseArray<>();
        this.effectCache = new SparseArray<>();
        this.scalableCache = new SparseArray<>();
        this.namedCache = new HashMap<>();
    }
}
