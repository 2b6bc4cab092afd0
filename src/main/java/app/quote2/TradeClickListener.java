package app.quote2;

import android.view.View;

import app.quote2.QuoteFragment;

/**
 * Click listener of app.quote2.QuoteFragment. Kind selects the branch; a kind with no case
 * consumes the click without effect.
 */
public final class TradeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TradeClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                // The trade button opens the equity ticket for the loaded symbol.
                ((QuoteFragment) this.target).openEquityTicket();
                return;
            default:
                return;
        }
    }
}
