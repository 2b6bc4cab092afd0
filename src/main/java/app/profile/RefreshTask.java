/*
 * Performs one of two follow-ups for a UserProfileFragment. Action 0 reloads the fragment's view4
 * table if it exists. Any other action disconnects G2ff, clears the futures token, id and login
 * token, saves the login state and closes the overlay.
 */
package app.profile;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.cache.SessionState;

public final class RefreshTask implements Runnable {
    public final int action;
    public final UserProfileFragment owner;

    public RefreshTask(UserProfileFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0 -> {
                UITableView listView = (UITableView) this.owner.viewHolder.view4;
                if (listView != null) {
                    listView.reloadData();
                }
                return;
            }
            default -> {
                UserProfileFragment fragment = this.owner;
                fragment.host.networkManager.disconnectG2ff(false);
                SessionState state = fragment.connectionState;
                state.futuresBiometricToken = null;
                state.futuresLoginId = null;
                state.futuresLoginToken = null;
                // Order matters: the three futures fields are nulled before needBiometric is
                // reapplied and the state is saved, so both steps see the cleared login.
                state.updateNeedBiometric(state.needBiometric);
                app.config2.SettingsStore.saveLoginState();
                this.owner.closeOverlay();
            }
        }
    }
}
