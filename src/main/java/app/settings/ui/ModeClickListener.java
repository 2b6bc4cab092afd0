/*
 * Sends a click on to the owning TradeUserInfoFragment's menuListener: mode 0 requests
 * MenuAction.AccountID, and any other mode requests MenuAction.PinPeriod. Nothing happens while
 * menuListener is null, and in mode 0 a null view also stops the request.
 */
package app.settings.ui;

import android.view.View;

import app.workspace.MenuAction;
import app.workspace.MenuListener;

public final class ModeClickListener implements View.OnClickListener {
    public final int mode;
    public final TradeUserInfoFragment owner;

    public ModeClickListener(TradeUserInfoFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The mode is fixed when the listener is built, so an instance always sends the same
        // action.
        switch(this.mode) {
            case 0: {
                int defaultIndex = TradeUserInfoFragment.DEFAULT_INDEX;
                if (view != null) {
                    MenuListener listener = this.owner.menuListener;
                    if (listener != null) {
                        listener.onMenuItemSelected(MenuAction.AccountID);
                    }
                }
                break;
            }
            default: {
                int defaultIndex = TradeUserInfoFragment.DEFAULT_INDEX;
                MenuListener listener = this.owner.menuListener;
                if (listener != null) {
                    listener.onMenuItemSelected(MenuAction.PinPeriod);
                }
            }
        }

    }
}
