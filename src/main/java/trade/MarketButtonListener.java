package trade;

import android.view.View;

/**
 * Click listener whose step is held by app.ui5.ClickHandler, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class MarketButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MarketButtonListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 9:
                // StockPadView's HK key submits with the market in the button's tag.
                new app.ui5.ClickHandler(9, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
