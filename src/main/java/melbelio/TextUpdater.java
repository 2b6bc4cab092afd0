/*
 * Posted text update for the price field of one of two order forms. The constructor chosen fixes
 * kind, 0 for MelbeLioFormFragment and 1 for OrderTicketFragment, and run casts owner back by that
 * value. Both branches set the price input's text, set its placeholder to the price label unless
 * shouldClear, and write info into a second text view with the given visibility. The form sets the
 * placeholder before the text, while the ticket sets the text first.
 */
package melbelio;

import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.api.MarketUtils;
import app.delegate.StringRes;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderViews;
import app.workspace.WorkspaceFragment;

public final class TextUpdater implements Runnable {

    /**
     * Only the constructors set this, each to match the owner type it stores, so the cast in run
     * matches the owner.
     */
    public final int kind;
    public final WorkspaceFragment owner;
    public final boolean shouldClear;
    public final String text;
    public final String info;
    /**
     * This is passed unchanged to setVisibility on the info view.
     */
    public final int visibility;

    public TextUpdater(MelbeLioFormFragment orderForm, boolean shouldClear,
                       String text, String info, int visibility) {
        this.kind = 0;
        this.owner = orderForm;
        this.shouldClear = shouldClear;
        this.text = text;
        this.info = info;
        this.visibility = visibility;
    }

    /**
     * text and shouldClear come in the opposite order to the MelbeLioFormFragment constructor.
     * Overload resolution depends on that order.
     */
    public TextUpdater(OrderTicketFragment orderTicket, String text, boolean shouldClear, String info, int visibility) {
        this.kind = 1;
        this.owner = orderTicket;
        this.text = text;
        this.shouldClear = shouldClear;
        this.info = info;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        WorkspaceFragment panelsOwner1 = this.owner;

        switch (this.kind) {
            case 0: // MelbeLioFormFragment orderForm
                MelbeLioFormFragment orderForm = (MelbeLioFormFragment) panelsOwner1;

                boolean shouldClear = this.shouldClear;
                String text = this.text;
                String info = this.info;
                int visibility = this.visibility;
                MelbeLioFormViews panels = orderForm.views;

                CustEditText priceInput = panels.firstEditText;
                if (priceInput != null) {
                    // price input placeholder = price label or ""
                    String priceString = !shouldClear ? MarketUtils.getStringRes(StringRes.LBL_PRICE) : "";
                    priceInput.setPlaceHolder(priceString);
                    panels.firstEditText.setText(text);
                }

                // On the form, info goes to amountText together with the visibility.
                TextView melbeLioInfo = panels.amountText;
                if (melbeLioInfo != null) {
                    melbeLioInfo.setText(info);
                    melbeLioInfo.setVisibility(visibility);
                }

                // Without this return, case 0 would fall through into the default branch and cast
                // the form to OrderTicketFragment, throwing ClassCastException.
                return;
            default:
                // case 1:
                OrderTicketFragment orderTicket = (OrderTicketFragment) panelsOwner1;

                boolean shouldClear1 = this.shouldClear;
                String text1 = this.text;
                String info1 = this.info;
                int visibility1 = this.visibility;
                OrderViews panels1 = orderTicket.views;

                CustEditText ticketPriceInput = panels1.priceInput;
                if (ticketPriceInput != null) {
                    ticketPriceInput.setText(text1);
                    String priceString = !shouldClear1 ? MarketUtils.getStringRes(StringRes.LBL_PRICE) : "";
                    panels1.priceInput.setPlaceHolder(priceString);
                }

                // On the ticket, info goes to orderTypeEdit instead of an amount view.
                TextView melbeLioInfo1 = panels1.orderTypeEdit;
                if (melbeLioInfo1 != null) {
                    melbeLioInfo1.setText(info1);
                    // A null orderTypeEdit skips both the text and the visibility change.
                    melbeLioInfo1.setVisibility(visibility1);
                }

        }
    }
}
