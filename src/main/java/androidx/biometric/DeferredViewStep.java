package androidx.biometric;

import android.view.View;

import app.news2.NewsFragment;
import app.quote.hk.QuoteHKFragment;

/**
 * Deferred view steps with a value, chosen by kind: kind 1 colours a news tab separator, kind 2
 * shows or hides the underlying-stock rows of a warrant or CBBC quote.
 */
public final class DeferredViewStep implements Runnable {
    public final Object a;
    public final Object b;
    public final int c;
    public final int d;

    public DeferredViewStep(Object owner, Object value, int number, int kind) {
        this.a = owner;
        this.b = value;
        this.c = number;
        this.d = kind;
    }

    @Override
    public void run() {
        switch (d) {
            case 1:
                ((View) b).setBackgroundColor(c);
                break;
            case 2: {
                QuoteHKFragment fragment = (QuoteHKFragment) a;
                setVisibility(fragment.viewHolder.udrlyStockW, c);
                setVisibility(fragment.viewHolder.udrlyStockC, c);
                setVisibility(fragment.viewHolder.valWUdrlyStock, c);
                setVisibility(fragment.viewHolder.valCUdrlyStock, c);
                break;
            }
            default:
                break;
        }
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
