/*
 * Loads color state lists and drawables for a context. loadColorStateList first checks a shared
 * cache keyed by resources and theme, then by resource id. Cache entries are valid only for the
 * configuration they were made in. On a miss it inflates the XML itself and caches the result, or
 * falls back to the framework.
 */
package app.ui.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;

import content.ContextSupport;

import res.ColorStateListEntry;
import androidx.core.content.res.ColorStateListInflaterCompat;
import res.ColorStateListKey;
import res.ResourceCache;

@SuppressLint("RestrictedAPI")
public final class ResourcesCompat {
    public static ColorStateList loadColorStateList(Context context, int i) {
        ColorStateList colorStateList;
        Object obj = ContextSupport.lock;
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ColorStateListKey key = new ColorStateListKey(resources, theme);
        ColorStateList inflated = null;
        // The cache is read and pruned under ResourceCache.lock, because the SparseArray is shared
        // between threads.
        synchronized (ResourceCache.lock) {
            colorStateList = null;
            SparseArray sparseArray = (SparseArray) ResourceCache.colorStateLists.get(key);
            if (sparseArray != null && sparseArray.size() > 0) {
                ColorStateListEntry entry = (ColorStateListEntry) sparseArray.get(i);
                if (entry != null) {
                    // An entry made under a different configuration is dropped, so the resource is
                    // loaded again below.
                    if (entry.configuration.equals(resources.getConfiguration())) {
                        colorStateList = entry.value;
                    } else {
                        sparseArray.remove(i);
                    }
                }
            }
        }
        if (colorStateList == null) {
            boolean isColorValue;
            // Each thread reuses its own TypedValue instead of allocating one per call.
            ThreadLocal threadLocal = ResourceCache.typedValue;
            TypedValue typedValue = (TypedValue) threadLocal.get();
            if (typedValue == null) {
                typedValue = new TypedValue();
                threadLocal.set(typedValue);
            }
            resources.getValue(i, typedValue, true);
            // Types 28 to 31 are plain color values, which have no XML to inflate
            isColorValue = typedValue.type >= 28 && typedValue.type <= 31;
            if (!isColorValue) {
                XmlResourceParser parser = resources.getXml(i);
                try {
                    inflated = ColorStateListInflaterCompat.createFromXml(resources, parser, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                } finally {
                    parser.close();
                }
            }
            // Only lists inflated here are cached. Plain colors and failed inflations go to the
            // framework on every call.
            if (inflated != null) {
                ResourceCache.addColorStateList(key, i, inflated);
                return inflated;
            }
            return resources.getColorStateList(i, theme);
        }
        return colorStateList;
    }

    /**
     * Drawable loading is handed entirely to ResourceManagerInternal.
     */
    public static Drawable loadDrawable(Context context, int i) {
        return ResourceManagerInternal.get().getDrawable(context, i);
    }
}
