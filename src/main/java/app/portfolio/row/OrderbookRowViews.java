package app.portfolio.row;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder of view references for OrderbookRowHolder. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class OrderbookRowViews {
    public View bgView;
    public TextView bsLabel;
    public TextView exchangeLabel;
    public TextView executedLabel;
    public TextView nameLabel;
    public TextView orderTypeLabel;
    public TextView priceLabel;
    public TextView qtyLabel;
    public TextView statusLabel;
    public RelativeLayout statusView;
    public TextView symbolLabel;

    public OrderbookRowViews(int kind) {
    }
}
