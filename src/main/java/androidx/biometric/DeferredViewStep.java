package androidx.biometric;

import android.view.View;

import app.news2.NewsFragment;
import app.quote.hk.QuoteHKFragment;

/**
 * Deferred view steps with a value, chosen by kind: kind 1 colours a news tab separator, kind 2
 * shows or hides the underlying-stock rows of a warrant or CBBC quote.
 */
public final class DeferredViewStep implements Runnable {
    public final Object owner;
    public final Object value;
    public final int number;
    public final int kind;

    public DeferredViewStep(Object owner, Object value, int number, int kind) {
        this.owner = owner;
        this.value = value;
        this.number = number;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((View) value).setBackgroundColor(number);
                break;
            case 2: {
                QuoteHKFragment fragment = (QuoteHKFragment) owner;
                setVisibility(fragment.viewHolder.udrlyStockW, number);
                setVisibility(fragment.viewHolder.udrlyStockC, number);
                setVisibility(fragment.viewHolder.valWUdrlyStock, number);
                setVisibility(fragment.viewHolder.valCUdrlyStock, number);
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
