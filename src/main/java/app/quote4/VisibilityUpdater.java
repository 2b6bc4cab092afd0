package app.quote4;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import melbelio.MelbeLioFragment2;

import app.rightsub2.RightSubTicketFragment;

import app.ticket.OrderTicketFragment;

import app.ui2.ShowPolicy;

import app.workspace.WorkspaceFragment;

/**
 * One runnable serves four fragment types. The kind picks the cast, so the target must be the type
 * its kind expects or a ClassCastException is thrown.
 */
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
            if (panel.views51.marketCapText != null) {
                // Here a true flag hides these six text views, the reverse of kind 2.
                panel.views51.marketCapText.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.peText != null) {
                panel.views51.peText.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.changeText != null) {
                panel.views51.changeText.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.nameText != null) {
                panel.views51.nameText.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.codeText != null) {
                panel.views51.codeText.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.volumeText != null) {
                panel.views51.volumeText.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            break;
        }
        case 1: { // MelbeLioFragment2
            MelbeLioFragment2 panel = (MelbeLioFragment2) target;
            if (panel.views9.pinField != null) {
                // The flag picks the pin string shown: the fragment's pinText when true, the
                // session's pinValue when false.
                panel.views9.pinField.setText(visibility ? panel.pinText : panel.sessionData.pinValue);
            }
            break;
        }
        case 2: { // RightSubTicketFragment
            RightSubTicketFragment panel = (RightSubTicketFragment) target;
            if (panel.viewHolder.iconView != null) {
                panel.viewHolder.iconView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
            }
            if (panel.viewHolder.addedLabel != null) {
                panel.viewHolder.addedLabel.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
            }
            // A null field passes the cast and is skipped by the check below.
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
        // Every kind other than 0 to 2 arrives here, so the target must be an OrderTicketFragment.
        default: { // OrderTicketFragment
            OrderTicketFragment panel = (OrderTicketFragment) target;
            if (panel.views49.qtyField != null) {
                panel.views49.qtyField.setEnabled(visibility);
                // While enabled, the clear button shows always; otherwise it shows only while
                // editing.
                panel.views49.qtyField.setClearButtonMode(visibility ? ShowPolicy.Always : ShowPolicy.WhileEditing);
            }
            if (panel.views49.stepUpButton != null) {
                panel.views49.stepUpButton.setEnabled(visibility);
            }
            if (panel.views49.stepDownButton != null) {
                panel.views49.stepDownButton.setEnabled(visibility);
            }
            break;
        }
    }
    }
}
