// Stand-in for AndroidX ResourcesCompat's private colour-list cache key: the Resources and Theme
// pair a cached list was inflated for. Two keys match when both parts are the same objects.
package res;

import android.content.res.Resources;

public final class ColorStateListKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ColorStateListKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ColorStateListKey)) {
            return false;
        }
        ColorStateListKey key = (ColorStateListKey) other;
        return this.resources.equals(key.resources) && (this.theme == null ? key.theme == null : this.theme.equals(key.theme));
    }

    @Override
    public int hashCode() {
        return 31 * this.resources.hashCode() + (this.theme == null ? 0 : this.theme.hashCode());
    }
}
