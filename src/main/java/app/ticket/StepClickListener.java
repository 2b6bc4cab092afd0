package app.ticket;

import android.view.View;

/**
 * Click listener of OrderTicketFragment's buttons. Kind selects the branch; each case runs the
 * static click handler the fragment holds for that button. A kind with no case consumes the click
 * without effect.
 */
public final class StepClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public StepClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The second price's up button.
                OrderTicketFragment.onPrice2StepClick((OrderTicketFragment) this.target, view);
                return;
            case 1:
                // The direct buy tile (tag "B0").
                OrderTicketFragment.onDirectOrderClick((OrderTicketFragment) this.target, view);
                return;
            default:
                return;
        }
    }
}
