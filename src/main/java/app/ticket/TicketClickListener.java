package app.ticket;

import android.view.View;

/**
 * Click listener of OrderTicketFragment's buttons. Kind selects the branch; each case runs the
 * static click handler the fragment holds for that button. A kind with no case consumes the click
 * without effect.
 */
public final class TicketClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public TicketClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The clear button resets the inputs.
                ((OrderTicketFragment) this.target).resetInputs();
                return;
            case 1:
                // The third price's up button.
                OrderTicketFragment.onPrice3StepClick((OrderTicketFragment) this.target, view);
                return;
            case 2:
                // The bid tile (tag "B").
                OrderTicketFragment.onBidAskClick((OrderTicketFragment) this.target, view);
                return;
            case 3:
                // The buying-power row.
                OrderTicketFragment.onLoadingBuyingPowerClick((OrderTicketFragment) this.target, view);
                return;
            case 4:
                // The bid/offer pad tab.
                OrderTicketFragment.onTabClick((OrderTicketFragment) this.target, view);
                return;
            default:
                return;
        }
    }
}
