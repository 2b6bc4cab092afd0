package app.widgets;

import android.view.View;

/**
 * Click listener whose step is held by app.ui5.ClickHandler, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class BrokerArrowClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public BrokerArrowClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 19:
                // TradeLoginHkFragment's broker list arrow clears the broker and shows the list,
                // as the broker list button does.
                new app.ui5.ClickHandler(19, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
