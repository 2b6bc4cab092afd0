/*
 * Runnable that takes the caption view of a ValueRowHolder and passes it, the stored style and
 * size, and the theme resource id for colorKey to g_2.setSideDrawables with a final argument of 0.
 * If the caption view is missing, it does nothing.
 */
package app.profile;

import android.widget.TextView;

import app.api.MarketUtils;

public final class TextStyleApplier implements Runnable {
    public final ValueRowHolder row;
    public final int colorKey;
    public final int style;
    public final int size;

    public TextStyleApplier(ValueRowHolder holder, int colorKey, int style, int size) {
        this.row = holder;
        this.colorKey = colorKey;
        this.style = style;
        this.size = size;
    }

    @Override
    public final void run() {
        TextView view = this.row.holder.owner;
        if (view != null) android.support.v4.media.session.g_2.setSideDrawables(view, style, size, MarketUtils.getThemeResourceId(colorKey), 0);
    }
}
