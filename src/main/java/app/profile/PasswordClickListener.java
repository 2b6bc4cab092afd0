package app.profile;

import android.view.View;

import app.api.MarketUtils;
import app.types.ScreenType;

/**
 * Action 0 runs a reset in the background; any other action opens the derivatives password change screen.
 */
public final class PasswordClickListener implements View.OnClickListener {
    public final int action;
    public final UserProfileFragment owner;

    public PasswordClickListener(UserProfileFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Queues ResetTask action 1 directly, skipping action 0, which would only queue the
            // same step again.
            case 0 -> MarketUtils.runInBackground(new ResetTask(owner, 1));
            default -> owner.navigateTo( ScreenType.DerivativesChangePassword, null);
        }
     }
}
