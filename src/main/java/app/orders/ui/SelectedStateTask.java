package app.orders.ui;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * When run, applies the selection index to the owner's order toggle. A layout without that toggle
 * is skipped.
 */
public final class SelectedStateTask implements Runnable {
    public final LoginHelpDialog owner;
    public final int selected;

    public SelectedStateTask(LoginHelpDialog owner, int selected) {
        this.owner = owner;
        this.selected = selected;
    }

    @Override
    public final void run() {
        LoginHelpDialog owner = this.owner;

        UCTextSelectView tbtnOrder = owner.views.tbtnOrder;
        if (tbtnOrder != null)
            tbtnOrder.setSelected(selected);
    }
}
