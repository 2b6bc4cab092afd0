package app.ticket;

import android.view.View;

/**
 * Click listener of OrderTicketFragment's buttons. Kind selects the branch; each case runs the
 * static click handler the fragment holds for that button. A kind with no case consumes the click
 * without effect.
 */
public final class TabClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public TabClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The second price's down button.
                OrderTicketFragment.onPrice2StepClick((OrderTicketFragment) this.target, view);
                return;
            case 1:
                // The direct sell tile (tag "S0").
                OrderTicketFragment.onDirectOrderClick((OrderTicketFragment) this.target, view);
                return;
            case 2:
                // The number pad tab.
                OrderTicketFragment.onTabClick((OrderTicketFragment) this.target, view);
                return;
            default:
                return;
        }
    }
}
