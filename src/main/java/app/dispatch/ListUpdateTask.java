package app.dispatch;

import java.util.ArrayList;

import app.orders.ui.TradeHistoryFragment;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Hands a list to the screen that built it: kind selects the branch and target is that screen. A
 * kind with no case does nothing.
 */
public final class ListUpdateTask implements Runnable {
    public final Object target;
    public final ArrayList list;
    public final int kind;

    public ListUpdateTask(Object target, ArrayList list, int kind) {
        this.target = target;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                // HkexFuturesFragment, in the background, with the names of the selected
                // contract's holdings: their quotes are asked for (and the others let go).
                ((app.futures.hkex.HkexFuturesFragment) this.target).submitOrders(this.list);
                return;
            case 8: {
                // TradeHistoryFragment: the status labels fill the status selector, in the order
                // of statusFilters (the buy/sell labels go to filterSelectView the same way).
                UCTextSelectView select = ((TradeHistoryFragment) this.target).controls.statusSelect;
                if (select != null) {
                    select.setSelections(this.list);
                }
                return;
            }
            default:
                return;
        }
    }
}
