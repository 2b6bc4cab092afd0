package app.listeners;

import android.view.View;

/**
 * Click listener whose step is held by app.ui4.ClickDispatcher, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class SwitchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SwitchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 23:
                // CashTransferConfirmFragment's transfer button sends the transfer.
                new app.ui4.ClickDispatcher(23, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
