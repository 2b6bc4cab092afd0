package app.core;

import android.view.View;

/**
 * Click listener whose step is held by app.ui2.ClickDispatcher, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class RefreshClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RefreshClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 26:
                // TradeLoginHkFragment's button asks the login listener to clear the screen.
                new app.ui2.ClickDispatcher(26, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
