package app.cashtransfer;

import android.view.View;
import android.widget.ImageButton;

import app.clientinfo.ClientInfoFragment;
import app.stocktransfer.StockTransferFragment;
import app.table.TableAdapter;
import app.torlazo.OrderPanel;
import app.types.ColumnType;

/**
 * Click listener shared by the transfer, client info and order book screens. Kind selects the
 * branch and fixes the runtime type the target must have; a kind with no case consumes the click
 * without effect.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The request button of the cash transfer confirmation.
                ((CashTransferConfirmFragment) this.target).submitTransfer();
                return;
            case 1:
                // The query button asks for the client info again.
                ((ClientInfoFragment) this.target).onRefresh2();
                return;
            case 3: {
                // The detail button of an order row, dispatched like its amend button
                // (app.ui4.ClickDispatcher case 25).
                OrderPanel panel = (OrderPanel) this.target;
                if (view instanceof ImageButton) {
                    TableAdapter adapter = panel.adapter;
                    if (adapter != null) {
                        adapter.onCellAction(view, panel.rowIndex, panel.sectionIndex, ColumnType.BtnDetail, Integer.MIN_VALUE);
                    }
                }
                return;
            }
            case 4:
                // OrderBookFragment's cancel button of the multi-cancel view; nothing in the tree
                // names the step.
                return;
            case 7: {
                // PortfolioRowView's transfer button, dispatched as its sell button is.
                app.holding.PortfolioRowView row = (app.holding.PortfolioRowView) this.target;
                if (view instanceof ImageButton && row.rowData != null && row.adapter != null) {
                    row.adapter.onCellAction(view, row.rowIndex, row.sectionIndex, ColumnType.BtnTransfer, Integer.MIN_VALUE);
                }
                return;
            }
            case 8:
                // The confirm button of the stock transfer form.
                ((StockTransferFragment) this.target).submitTransfer();
                return;
            case 9:
                // StockTransferRootFragment's add-to-my-quote button; nothing names the step.
                return;
            default:
                return;
        }
    }
}
