package app.cashtransfer;

import android.view.View;
import android.widget.ImageButton;

import app.brokerlist.OrderPanel;
import app.types.ColumnType;

/**
 * Click listener of an order row. Kind selects the branch; a kind with no case consumes the click
 * without effect.
 */
public final class RowClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RowClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2: {
                // app.brokerlist.OrderPanel's detail button, dispatched as the order book row's
                // detail button is (ClickDispatcher case 3).
                OrderPanel panel = (OrderPanel) this.target;
                if (view instanceof ImageButton && panel.adapter != null) {
                    panel.adapter.onCellAction(view, panel.rowIndex, panel.sectionIndex, ColumnType.BtnDetail, Integer.MIN_VALUE);
                }
                return;
            }
            default:
                return;
        }
    }
}
