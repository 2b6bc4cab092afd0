/*
 * Runnable that sets the owner fragment's status selector to the stored index, doing nothing when
 * the selector is absent.
 */
package app.orders.ui;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public final class SelectedStateTask implements Runnable {
    public final TradeHistoryFragment owner;
    public final int selected;

    public SelectedStateTask(TradeHistoryFragment owner, int selected) {
        this.owner = owner;
        this.selected = selected;
    }

    @Override
    public final void run() {
        TradeHistoryFragment owner = this.owner;

        UCTextSelectView tbtnOrder = owner.controls.statusSelect;
        if (tbtnOrder != null)
            tbtnOrder.setSelected(selected);
    }
}
