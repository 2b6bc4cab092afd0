package app.dispatch;

import app.fundamental.FundamentalFragment;
import app.types.Exchange;

/**
 * Work posted with one value: kind selects the branch and target is the object that posted it. A
 * kind with no case does nothing.
 */
public final class TableLoadRunnable implements Runnable {
    public final Object target;
    public final Object exchange;
    public final int kind;

    public TableLoadRunnable(Object target, Object exchange, int kind) {
        this.target = target;
        this.exchange = exchange;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 11:
                // FundamentalFragment.scheduleTableLoad: the tab data for the exchange is loaded.
                ((FundamentalFragment) this.target).loadTabData((Exchange) this.exchange);
                return;
            default:
                return;
        }
    }
}
