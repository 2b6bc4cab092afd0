package app.listener;

import android.view.View;

import app.trade.ticket.DerivativesTicketFragment;

/**
 * Click listener for the ticket and one-time password screens. Kind selects the branch and fixes
 * the runtime type the target must have; a kind with no case consumes the click without effect.
 */
public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 7:
                // DerivativesTicketFragment's simple button shows page mode 0, as its detail button shows
                // mode 1 (app.delegate.ClickHandler case 6).
                ((DerivativesTicketFragment) this.target).setPageMode(0, false);
                return;
            case 26:
                // OneTimePasswordFragment's help button: app.delegate.ClickHandler holds this step as its
                // case 26, used by no other listener.
                new app.delegate.ClickHandler(26, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
