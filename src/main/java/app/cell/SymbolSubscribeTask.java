package app.cell;

/**
 * Background work posted with one value. Kind 7 is held by UiActionTask, which has the same
 * (target, value, kind) form and the case of that number for the same target type; a kind with no
 * case does nothing.
 */
public final class SymbolSubscribeTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public SymbolSubscribeTask(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                // DerivativesTicketFragment: the subscription batch replaces the watched items.
                new UiActionTask(this.target, this.payload, 7).run();
                return;
            default:
                return;
        }
    }
}
