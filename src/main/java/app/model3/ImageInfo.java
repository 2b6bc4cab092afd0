/*
 * Holds image details under a string key: a name, a resource id, an image URL, a link URL and an
 * embedded flag. mergeFrom copies set values from a matching ImageInfo and notifies listeners once
 * for each column it changes.
 */
package app.model3;

import android.support.v4.media.session.g_2;

import app.types.ColumnType;
import app.ui2.ObserverRegistry;

public final class ImageInfo extends ObserverRegistry {
    public final String key;

    public String imageName = null;
    public int imageResId = 0;
    public String imageUrl = null;
    public String url = null;
    public Boolean embedded = false;

    public ImageInfo() {
        this.key = null;
    }

    public ImageInfo(String key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ImageInfo))
            return false;

        ImageInfo info = (ImageInfo)o;
        // Matches only when g_2.n(key) is false for this key and the other key is non-null; the
        // keys are then compared by content.
        return Boolean.valueOf(!g_2.n(key)) && info.key != null ? key.equals(info.key) : false;
    }

    @Override
    public final Object clone() {
        return (ImageInfo) super.clone();
    }

    public final void mergeFrom(ImageInfo info) {
        // info must be non-null, because equals is called on it directly. A non-matching info
        // leaves every field untouched.
        if (!info.equals(this)) {
            return;
        }

        if (info.imageName != null && imageName != info.imageName) {
            imageName = info.imageName;
            notifyListeners(ColumnType.ImageName);
        }

        // A zero resource id in the source counts as unset and never overwrites the current one.
        if (info.imageResId != 0 && imageResId != info.imageResId) {
            imageResId = info.imageResId;
            notifyListeners(ColumnType.ImageResID);
        }

        if (info.imageUrl != null && imageUrl != info.imageUrl) {
            imageUrl = info.imageUrl;
            notifyListeners(ColumnType.ImageUrl);
        }

        if (info.url != null && url != info.url) {
            url = info.url;
            notifyListeners(ColumnType.Url);
        }

        // Both embedded values are unboxed here, so neither may be null.
        if (embedded.booleanValue() != info.embedded.booleanValue()) {
            embedded = info.embedded;
            notifyListeners(ColumnType.IsEmbedded);
        }
    }
}
