/*
 * Runs one of three profile actions on a UserProfileFragment, chosen by the action code fixed at
 * construction. Code 0 opens the stock-options password change screen. Code 1 passes a RefreshTask
 * with action 1 to MarketUtils.runInBackground. Any other code disconnects trading, wipes the
 * trade login from the shared SessionState, saves it and closes the overlay.
 */
package app.profile;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.types.ScreenType;

public final class ActionTask implements Runnable {
    public final int action;
    public final UserProfileFragment owner;

    public ActionTask(UserProfileFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0 -> {
                UserProfileFragment fragment = this.owner;
                fragment.navigateTo( ScreenType.StockOptionsChangePassword , null);
            }
            case 1 -> {
                UserProfileFragment fragment2 = this.owner;
                MarketUtils.runInBackground(new RefreshTask(fragment2, 1));
            }
            default -> {
                UserProfileFragment fragment3 = this.owner;
                fragment3.host.networkManager.disconnectTrade();
                SessionState state = fragment3.connectionState;
                // The session's accounts, cash and holdings go with it, as on the WS logout.
                state.clearTradeData();
                state.biometricToken = null;
                state.loginId = null;
                state.loginToken = null;
                // needBiometric is reapplied only after the three credentials are nulled, and
                // saveLoginState runs after that, so both see the emptied login.
                state.updateNeedBiometric(state.needBiometric);
                app.config2.SettingsStore.saveLoginState();
                this.owner.closeOverlay();
            }
        }
    }
}
