/*
 * Runnable whose kind selects which UI to refresh. Kind 0 restyles an OrderDetailFragment's
 * execution and instruction labels and enables only the tab button that is not selected. Any other
 * kind sets the border widths of a UCTicketEquityInputView's four input buttons from its
 * selectMode.
 */
package app.orderdetail;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.StringRes;
import app.ticket.ui.EquityInputFields;
import app.ui2.DataObserver;

public final class UiRefreshTask implements Runnable {

    /**
     * The cast in run depends on kind: 0 requires an OrderDetailFragment, and any other value
     * requires a UCTicketEquityInputView; a mismatch throws ClassCastException.
     */
    public final DataObserver owner; // 代表 UCTicketEquityInputView 或 OrderDetailFragment
    /**
     * For kind 0, amount and offset are passed to setSideDrawables as width and primaryTextSize;
     * otherwise they are passed to setBorder as width and offset.
     */
    public final int amount;
    public final int offset;
    public final int kind;

    public UiRefreshTask(DataObserver owner,
                         int amount,
                         int offset,
                         int kind) {
        this.kind = kind;
        this.owner = owner;
        this.amount = amount;
        this.offset = offset;
    }

    @Override
    public final void run() {
        int width = this.kind;
        switch(width) {
            case 0:
                OrderDetailFragment ticket = (OrderDetailFragment) owner;
                width = amount;
                int primaryTextSize = offset;
                int defaultTab = OrderDetailFragment.DEFAULT_TAB;

                int color2 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_SUB);
                OrderDetailViews views = ticket.detailViews;
                final int edgeInset = 0;
                // Both labels get the same history drawable, the sub-button text color and a
                // localized text; any label that is null is skipped.
                if (views.lblExec != null) {
                    android.support.v4.media.session.g_2.setSideDrawables(views.lblExec,
                            width,
                            primaryTextSize,
                            DrawableIds.ic_mx_history, edgeInset);
                    views.lblExec.setTextColor(color2);
                    views.lblExec.setText(MarketUtils.getStringRes(StringRes.LBL_ORDER_EXEC));
                }
                if (views.lblInstr != null) {
                    android.support.v4.media.session.g_2.setSideDrawables(views.lblInstr,
                            width,
                            primaryTextSize,
                            DrawableIds.ic_mx_history, edgeInset);
                    views.lblInstr.setTextColor(color2);

                    views.lblInstr.setText(MarketUtils.getStringRes(StringRes.LBL_ORDER_INSTR));
                }
                int selectedTab;
                // The button for the selected tab is disabled: selectedTab 0 disables btnExec and
                // enables btnInstr, while 1 does the reverse.
                if (views.btnExec != null) {
                    selectedTab = ticket.selectedTab;
                    boolean val = (selectedTab != 0);
                    views.btnExec.setEnabled(val);
                }
                if (views.btnInstr != null) {
                    selectedTab = ticket.selectedTab;
                    boolean val = (selectedTab != 1);
                    views.btnInstr.setEnabled(val);
                }
                break;

            default:
                UCTicketEquityInputView ticketEquity = (UCTicketEquityInputView) owner;
                EquityInputFields fields = ticketEquity.views;
                // At most one button gets the width amount, and the others get 0. For example,
                // selectMode 2 gives only price3Button the width; an out-of-range mode such as 5
                // gives all four buttons 0.
                if (ticketEquity.selectMode != 0) {
                    width = 0;
                } else {
                    width = amount;
                }
                android.support.v4.media.session.g_2.setBorder(fields.price1Button,
                        width,
                        offset);
                width = ticketEquity.selectMode == 1 ? amount : 0;
                android.support.v4.media.session.g_2.setBorder(fields.price2Button,
                        width, offset);
                width = ticketEquity.selectMode == 2 ? amount : 0;
                android.support.v4.media.session.g_2.setBorder(fields.price3Button,
                        width, offset);
                width = ticketEquity.selectMode == 3 ? amount : 0;
                android.support.v4.media.session.g_2.setBorder(fields.qtyButton,
                        width, offset);
                break;
        }
    }
}
