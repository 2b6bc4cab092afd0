/*
 * Runnable that, for kind 0, sets the trade history fragment's buy/sell selector to the stored
 * index, and for any other kind forwards one touch to an info bar fragment.
 */
package app.orders.ui;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.infobar.InfoBarFragment;
import app.workspace.WorkspaceFragment;

public final class SelectToggleTask implements Runnable {
    public final WorkspaceFragment target;
    public int selected;
    public final int kind;

    public SelectToggleTask(WorkspaceFragment target, int selected, int kind) {
        this.kind = kind;
        this.target = target;
        this.selected = selected;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                UCTextSelectView tbtnOrder = ((TradeHistoryFragment) target).controls.buySellSelect;
                if (tbtnOrder != null)
                    tbtnOrder.setSelected(selected);
                break;
            }

            default: {
                // selected is changed from 0 to 1 before dispatching, so running the same task a
                // second time does nothing.
                if (selected == 0) {
                    selected = 1;
                    final InfoBarFragment fragment = (InfoBarFragment) target;
                    fragment.dispatchTouch(0);
                }
                break;
            }
        }
    }
}
