package app.cell;

import app.trade.ticket.DerivativesTicketFragment;

/**
 * Loads a symbol a moment after it was asked for. Kind selects the branch; a kind with no case
 * does nothing.
 */
public final class DelayedLoadTask implements Runnable {
    public final Object target;
    public final String code;
    public final int kind;

    public DelayedLoadTask(Object target, String code, int kind) {
        this.target = target;
        this.code = code;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                // DerivativesTicketFragment on start: the default or current symbol is loaded (a
                // repeat of the shown symbol only reapplies the draft).
                ((DerivativesTicketFragment) this.target).loadSymbol(this.code, false);
                return;
            default:
                return;
        }
    }
}
