/*
 * Runs one of two actions on the owner fragment, chosen by mode: 0 opens the equity ticket, and
 * any other value dismisses the popup dialog held in the fragment's callback slot.
 */
package app.quote2;

import android.app.Dialog;
import android.widget.TextView;

import app.ui2.AnchoredPopupDialog;

public final class DialogDismissTask implements Runnable {

    public final int mode;
    public final QuoteFragment owner;

    public DialogDismissTask(QuoteFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        QuoteFragment fragment = this.owner;

        switch(mode) {
            case 0:
                ViewSlots v = fragment.views35;

                TextView errorText = v.statusText;
                fragment.openEquityTicket();
                break;

            default:
                ViewSlots v1 = fragment.views35;

                Dialog dialog = (AnchoredPopupDialog) v1.callback;
                // Dismissal is skipped when no dialog is stored or it is already hidden, so a
                // repeated run does nothing.
                if (dialog != null && dialog.isShowing()) {
                    ((AnchoredPopupDialog) v1.callback).dismiss();
                }
                break;
        }
    }
}
