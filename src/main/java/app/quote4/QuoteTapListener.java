package app.quote4;

import android.view.View;

/**
 * Click listener of QuoteVnFragment. Kind selects the branch; a kind with no case consumes the
 * click without effect.
 */
public final class QuoteTapListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public QuoteTapListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The alert button; nothing in the tree names the step.
                return;
            case 1:
                // The summary tile (tag "S") places a sell order, as the detail tile (tag "B")
                // places a buy.
                QuoteVnFragment.placeOrderFromButton((QuoteVnFragment) this.target, view);
                return;
            default:
                return;
        }
    }
}
