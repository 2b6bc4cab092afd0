package app.quote.hk;

/**
 * A UI update: QuoteHKFragment posts the market label and whether the symbol has a market.
 * Nothing in the tree names the views it is for, so the run does nothing.
 */
public final class SymbolMarketTask implements Runnable {
    public final Object target;
    public final String text;
    public final boolean state;

    public SymbolMarketTask(Object target, String text, boolean state) {
        this.target = target;
        this.text = text;
        this.state = state;
    }

    @Override
    public final void run() {
    }
}
