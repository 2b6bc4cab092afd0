/*
 * Groups widget references for the cash transfer screens into one mutable object that several
 * classes share; it runs no code of its own, creates no views, and leaves binding and every later
 * read or write to its holders.
 */
package app.cashtransfer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Plain holder of view references for CashTransferConfirmFragment, CashTransferFragment,
 * UiUpdateTask. Every field stays null until the owner assigns it, so readers null-check.
 */
public final class DetailViewHolder {
    public CustEditText amountEditText;
    public TextView amountText;
    public TextView balanceText;
    public CustButton cancelButton;
    public CustButton confirmButton;
    public TextView dateText;
    public View divider1;
    public View divider2;
    public View divider3;
    public View divider4;
    public View divider5;
    public View divider6;
    public TextView feeText;
    public TextView hintText;
    public TextView labelText;
    public TextView noteText;
    public RelativeLayout rootLayout;
    public TextView statusText;
    public TextView subtitleText;
    public TextView summaryText;
    public TextView titleText;
    public TextView totalText;
    /**
     * Declared as a plain View rather than a TextView, so code that sets its text must cast it
     * first.
     */
    public View tranIdView;
    public TextView valueText;

    public DetailViewHolder() {
    }
}
