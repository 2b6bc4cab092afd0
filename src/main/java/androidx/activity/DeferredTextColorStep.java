package androidx.activity;

import android.widget.TextView;

import app.api.MarketUtils;

/**
 * Deferred UI step; kind 2 gives a label the theme colour with the given colour key.
 */
public final class DeferredTextColorStep implements Runnable {
    public final int colorKey;
    public final int kind;
    public final Object owner;
    public final Object target;

    public DeferredTextColorStep(int colorKey, int kind, Object owner, Object target) {
        this.colorKey = colorKey;
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 2 && target != null) {
            ((TextView) target).setTextColor(MarketUtils.getThemeColor(colorKey));
        }
    }
}
