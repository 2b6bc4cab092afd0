package androidx.fragment.app;

import android.widget.TextView;

import app.news2.NewsFragment;

/**
 * Deferred UI steps with two values, chosen by kind: kind 1 shows the news screen's symbol and
 * market. Kind 2 (an order row's status and order, posted after the status text is set) has no
 * further step known.
 */
public final class DeferredPairTask implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int d;

    public DeferredPairTask(Object target, Object first, Object second, int kind) {
        this.a = target;
        this.b = first;
        this.c = second;
        this.d = kind;
    }

    @Override
    public void run() {
        if (d == 1) {
            NewsFragment fragment = (NewsFragment) a;
            Object symbol = fragment.viewHolder.symbolInput;
            if (symbol != null) {
                ((com.taltelin.mobilecore.customctrl.CustEditText) symbol).setText((String) b);
            }
            Object market = fragment.viewHolder.marketLabel;
            if (market != null) {
                ((TextView) market).setText((String) c);
            }
        }
    }
}
