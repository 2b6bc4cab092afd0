/*
 * Clears the stock-options login for a UserProfileFragment. Action 0 does no work itself and
 * queues a new ResetTask with action 1 in the background. Any non-zero action disconnects G2ff,
 * nulls the stock-options token, id and login token, reapplies needBiometric, saves the login
 * state and closes the overlay.
 */
package app.profile;

import app.api.MarketUtils;
import app.cache.SessionState;

public final class ResetTask implements Runnable {
    public final int action;
    public final UserProfileFragment owner;

    public ResetTask(UserProfileFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0 -> {
                MarketUtils.runInBackground(new ResetTask(this.owner, 1));
            }
            default -> {
                UserProfileFragment fragment = this.owner;
                fragment.host.networkManager.disconnectG2ff(false);
                SessionState state = fragment.connectionState;
                state.stockOptsBiometricToken = null;
                state.stockOptsLoginId = null;
                state.stockOptsLoginToken = null;
                state.updateNeedBiometric(state.needBiometric);
                app.config2.SettingsStore.saveLoginState();
                this.owner.closeOverlay();
            }
        }
    }
}
