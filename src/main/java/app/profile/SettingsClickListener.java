/*
 * Binds a click on a profile settings button to its owner fragment; a non-zero code reaches
 * RefreshTask's action 1 path, so the click ends in the futures logout rather than a table reload.
 */
package app.profile;

import android.view.View;

import app.api.MarketUtils;

/**
 * Action 0 closes the overlay; any other action refreshes in the background.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final UserProfileFragment owner;

    public SettingsClickListener(UserProfileFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> owner.closeOverlay();
            default -> MarketUtils.runInBackground(new RefreshTask(owner, 1));
        }
     }
}
