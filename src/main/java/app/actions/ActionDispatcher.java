package app.actions;

import android.view.View;

/**
 * Click listener whose steps are held by the shared dispatchers: each kind runs the case of the
 * same number that is written there for the same target type and that no other listener uses.
 * A kind with no case consumes the click without effect.
 */
public final class ActionDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 10:
                // "Retry" on the server config error: the config is requested again.
                new app.ui.ClickDispatcher(10, this.target).onClick(view);
                return;
            case 15:
                // The logout button of the account menu (UserProfileFragment).
                new app.ui.actions.ClickDispatcher(15, this.target).onClick(view);
                return;
            case 23:
                // SystemInfoFragment's diagnostic button.
                new app.ui.ClickDispatcher(23, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
