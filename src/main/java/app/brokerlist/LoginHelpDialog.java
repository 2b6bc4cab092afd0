package app.brokerlist;

import android.view.View;

import app.ui2.DataObserver;

/**
 * Click listener whose step is held by DispatchClickListener, which has the same (target, kind)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class LoginHelpDialog implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public LoginHelpDialog(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // OrderHistoryFragment's buy/sell row opens the side menu.
                new DispatchClickListener((DataObserver) this.target, 0).onClick(view);
                return;
            default:
                return;
        }
    }
}
