/*
 * Routes a click to one of three screens by kind: 0 reloads a StockTransferRootFragment without
 * forcing, 1 posts UpdateRunnable 22 for an OrderTicketRootFragment to the UI thread, and any
 * other value opens the OrderScreen option popup. The target is cast to the type that kind
 * expects, so a mismatched pair throws ClassCastException on click.
 */
package app.stocktransfer;

import android.view.View;

import app.api.MarketUtils;
import app.evbeto.OrderScreen;
import app.ticket.OrderTicketRootFragment;
import app.ui.update.UpdateRunnable;
import app.workspace.WorkspaceFragment;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final WorkspaceFragment target;

    public ClickHandler(WorkspaceFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((StockTransferRootFragment) target).reloadData(false);
                break;

            case 1:
                MarketUtils.postToUi(new UpdateRunnable(22, (OrderTicketRootFragment) target));
                break;

            default:
                OrderScreen screen = (OrderScreen) target;
                // The popup opens only when both views exist; otherwise the click does nothing.
                if (screen.selectView != null && screen.popup != null) {
                    int boxW = 350;
                    // Height is 35 per option plus 12, e.g. 4 options give a 350 by 152 popup.
                    int boxH = 35 * screen.options.size() + 12;
                    screen.selectView.setItems(screen.options);
                    screen.selectView.setSelectedItem(screen.selectedOption);
                    screen.popup.setSize(boxW, boxH);
                    screen.popup.show();
                }
                break;
        }
    }
}
