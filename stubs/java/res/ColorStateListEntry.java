// Stand-in for AndroidX ResourcesCompat's private colour-list cache entry: the inflated list and
// the configuration it was inflated under, so a list from an older configuration can be dropped.
package res;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

public final class ColorStateListEntry {
    public final ColorStateList value;
    public final Configuration configuration;

    public ColorStateListEntry(ColorStateList value, Configuration configuration) {
        this.value = value;
        this.configuration = configuration;
    }
}
