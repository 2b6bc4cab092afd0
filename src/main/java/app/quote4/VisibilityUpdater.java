/*
 * Runs a UI update on one of four fragment types, with the kind fixed at construction choosing the
 * cast: 0 QuoteVnFragment, 1 MelbeLioFormFragment, 2 RightSubTicketFragment and any other
 * OrderTicketFragment. The target must be of the type its kind names, or the cast throws
 * ClassCastException. The boolean flag means something different for each kind, and each view is
 * skipped when null.
 */
package app.quote4;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import melbelio.MelbeLioFormFragment;

import app.rightsub2.RightSubTicketFragment;

import app.ticket.OrderTicketFragment;

import app.ui2.ShowPolicy;

import app.workspace.WorkspaceFragment;

public final class VisibilityUpdater implements Runnable {
    public final int kind;
    public final WorkspaceFragment target;
    public final boolean flag;
    public VisibilityUpdater(int action, WorkspaceFragment target, boolean visibility) {
            this.kind = action;
            this.target = target;
            this.flag = visibility;
            }
    @Override
    public final void run() {
    final int action = kind;
    final boolean visibility = flag;
    final WorkspaceFragment target = this.target;
    switch (action) {
        case 0: { // QuoteVnFragment
            QuoteVnFragment panel = (QuoteVnFragment) target;
            if (panel.views51.textView21 != null) {
                // Here the flag works inverted: true hides all six text views with GONE, false
                // shows them.
                panel.views51.textView21.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.textView22 != null) {
                panel.views51.textView22.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.textView11 != null) {
                panel.views51.textView11.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.textView23 != null) {
                panel.views51.textView23.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.textView24 != null) {
                panel.views51.textView24.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.textView12 != null) {
                panel.views51.textView12.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            break;
        }
        case 1: { // MelbeLioFormFragment
            MelbeLioFormFragment panel = (MelbeLioFormFragment) target;
            if (panel.views.thirdEditText != null) {
                // true writes the panel's pinText into the field, false the tradePin held in
                // connectionState.
                panel.views.thirdEditText.setText(visibility ? panel.pinText : panel.connectionState.tradePin);
            }
            break;
        }
        case 2: { // RightSubTicketFragment
            RightSubTicketFragment panel = (RightSubTicketFragment) target;
            if (panel.viewHolder.iconView != null) {
                // true shows the four views; false makes them INVISIBLE, so they keep their space.
                panel.viewHolder.iconView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
            }
            if (panel.viewHolder.addedLabel != null) {
                panel.viewHolder.addedLabel.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
            }
            // Casting null succeeds in Java, so the cast before the null test does not fail on a
            // missing view; a non-null value of another type would throw.
            View nameLabel = (CustEditText) panel.viewHolder.nameLabel;
            if (nameLabel != null) {
                nameLabel.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
            }
            View exchangeLabel = (CustButton) panel.viewHolder.exchangeLabel;
            if (exchangeLabel != null) {
                exchangeLabel.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
            }
            break;
        }
        default: { // OrderTicketFragment
            OrderTicketFragment panel = (OrderTicketFragment) target;
            if (panel.views.priceInput != null) {
                // true enables price entry with its clear button always shown; false disables it
                // and shows the clear button only while editing.
                panel.views.priceInput.setEnabled(visibility);
                panel.views.priceInput.setClearButtonMode(visibility ? ShowPolicy.Always : ShowPolicy.WhileEditing);
            }
            if (panel.views.priceUpButton != null) {
                // The price step buttons follow the same flag as the input.
                panel.views.priceUpButton.setEnabled(visibility);
            }
            if (panel.views.priceDownButton != null) {
                panel.views.priceDownButton.setEnabled(visibility);
            }
            break;
        }
    }
    }
}
