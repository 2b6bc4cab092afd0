package androidx.fragment.app;

import android.widget.TextView;

import app.news2.NewsFragment;

/**
 * Deferred UI steps with two values, chosen by kind: kind 1 shows the news screen's symbol and
 * market. Kind 2 (an order row's status and order, posted after the status text is set) has no
 * further step known.
 */
public final class DeferredPairTask implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public DeferredPairTask(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            NewsFragment fragment = (NewsFragment) target;
            Object symbol = fragment.viewHolder.symbolInput;
            if (symbol != null) {
                ((com.taltelin.mobilecore.customctrl.CustEditText) symbol).setText((String) first);
            }
            Object market = fragment.viewHolder.marketLabel;
            if (market != null) {
                ((TextView) market).setText((String) second);
            }
        }
    }
}
