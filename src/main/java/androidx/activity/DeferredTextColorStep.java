package androidx.activity;

import android.widget.TextView;

import app.api.MarketUtils;

/**
 * Deferred UI step; kind 2 gives a label the theme colour with the given colour key.
 */
public final class DeferredTextColorStep implements Runnable {
    public final int a;
    public final int b;
    public final Object c;
    public final Object d;

    public DeferredTextColorStep(int colorKey, int kind, Object owner, Object target) {
        this.a = colorKey;
        this.b = kind;
        this.c = owner;
        this.d = target;
    }

    @Override
    public void run() {
        if (b == 2 && d != null) {
            ((TextView) d).setTextColor(MarketUtils.getThemeColor(a));
        }
    }
}
