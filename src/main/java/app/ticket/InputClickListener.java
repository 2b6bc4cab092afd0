package app.ticket;

import android.view.View;

/**
 * Click listener of OrderTicketFragment's buttons. Kind selects the branch; each case runs the
 * static click handler the fragment holds for that button. A kind with no case consumes the click
 * without effect.
 */
public final class InputClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public InputClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The price's up button.
                OrderTicketFragment.onPriceStepClick((OrderTicketFragment) this.target, view);
                return;
            case 1:
                // The confirm view.
                OrderTicketFragment.onConfirmClick((OrderTicketFragment) this.target, view);
                return;
            case 2:
                // The futures buy button confirms with the buy side.
                OrderTicketFragment.onConfirmClick((OrderTicketFragment) this.target, view);
                return;
            default:
                return;
        }
    }
}
