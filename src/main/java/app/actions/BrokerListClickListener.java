package app.actions;

import android.view.View;

/**
 * Click listener whose step is held by app.ui4.ClickDispatcher, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class BrokerListClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public BrokerListClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 17:
                // TradeLoginHkFragment's broker list button clears the broker and shows the list.
                new app.ui4.ClickDispatcher(17, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
