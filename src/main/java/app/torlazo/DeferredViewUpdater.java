/*
 * Runnable that makes one view change chosen by kind, with flag as its only input besides the
 * target fragment. CancelOrderFragment.setSuspended builds it with kind 0 and hands it to
 * MarketUtils.postToActivity.
 */
package app.torlazo;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.api.MarketUtils;
import app.ticket.OrderTicketRootFragment;
import app.workspace.WorkspaceFragment;

/**
 * Posted to the activity. Kind 0 shows or hides the PIN row of a CancelOrderFragment. Other kinds
 * resize the pair view of an OrderTicketRootFragment. The target must match the kind.
 */
public final class DeferredViewUpdater implements Runnable {
    public final int kind;
    public final WorkspaceFragment target;
    public final boolean flag;

    public DeferredViewUpdater(int i, WorkspaceFragment workspaceFragment, boolean z) {
        this.kind = i;
        this.target = workspaceFragment;
        this.flag = z;
    }

    @Override
    public final void run() {
        int i = this.kind;
        boolean z = this.flag;
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so a hidden PIN label and field keep their
        // layout space; flag true turns both to 0.
        int i2 = 4;
        WorkspaceFragment h = this.target;
        switch (i) {
            case 0:
                CancelOrderFragment hWF = (CancelOrderFragment) h;
                // Each view is changed only if present, and because they share i2, both always get
                // the same visibility.
                if (hWF.viewHolder.drawer != null) {
                    TextView w0 = (TextView) hWF.viewHolder.drawer;
                    if (z) {
                        i2 = 0;
                    }
                    w0.setVisibility(i2);
                }
                if (hWF.viewHolder.menuButton != null) {
                    CustEditText custEditText = (CustEditText) hWF.viewHolder.menuButton;
                    if (z) {
                        i2 = 0;
                    }
                    custEditText.setVisibility(i2);
                    return;
                }
                return;
            default:
                OrderTicketRootFragment hWF2 = (OrderTicketRootFragment) h;
                // Nothing changes when the pair view is absent, or when the ticket is not loaded
                // and flag is false. Reversal is only switched on here: flag true sets isReverse
                // and rebuilds the rows, while flag false leaves the current order.
                if (!(hWF2.stockViews.quoteDataView == null || (!hWF2.isLoaded && !z))) {
                    if (z) {
                        hWF2.stockViews.quoteDataView.isReverse = z;
                        hWF2.stockViews.quoteDataView.rebuildRows();
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hWF2.stockViews.quoteDataView.getLayoutParams();
                    if (layoutParams != null) {
                        // Height is MarketUtils.getSettingIndex(240) once loaded and
                        // getSettingIndex(150) before that; a view without layout params keeps its
                        // height, but the scroll is still scheduled.
                        if (hWF2.isLoaded) {
                            i2 = MarketUtils.getSettingIndex(240);
                        } else {
                            i2 = MarketUtils.getSettingIndex(150);
                        }
                        layoutParams.height = i2;
                    }
                    hWF2.scheduleScroll(false);
                    return;
                }
                return;
        }
    }
}
