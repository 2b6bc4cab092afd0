package app.dispatch;

import android.view.View;

import app.model6.ModelBase;
import app.ticket.ui.EquityTicketFragment;
import app.types.ScreenType;

/**
 * Button of an order menu. Kind selects the branch; a kind with no case consumes the click
 * without effect.
 */
public final class DispatchCallback implements View.OnClickListener {
    public final Object target;
    public final Object model;
    public final int kind;

    public DispatchCallback(Object target, Object model, int kind) {
        this.target = target;
        this.model = model;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                // EquityTicketFragment's order menu: the amend button opens the amend screen for
                // the order.
                ((EquityTicketFragment) this.target).navigateTo(ScreenType.EquityMelbeLio, (ModelBase) this.model);
                return;
            case 2:
                // EquityTicketFragment's order menu: the details button opens the order detail
                // screen for the order, as its cancel button opens the cancel screen
                // (MenuClickListener).
                ((EquityTicketFragment) this.target).navigateTo(ScreenType.EquityOrderDetail, (ModelBase) this.model);
                return;
            default:
                return;
        }
    }
}
