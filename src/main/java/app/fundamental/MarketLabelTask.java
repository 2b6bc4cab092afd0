package app.fundamental;

/**
 * A UI update posted with a text and a flag: kind selects the branch and target is the object
 * that posted it. A kind with no case does nothing.
 */
public final class MarketLabelTask implements Runnable {
    public final Object target;
    public final String text;
    public final boolean state;
    public final int kind;

    public MarketLabelTask(Object target, String text, boolean state, int kind) {
        this.target = target;
        this.text = text;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // FundamentalFragment posts the market label and whether a market is known;
                // nothing in the tree names the view.
                return;
            default:
                return;
        }
    }
}
