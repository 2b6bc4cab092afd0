/*
 * Flips an on/off setting on the owner's sharedState when a toggle image is clicked, then redraws
 * the image through bindToggleImage. Mode 0 sets rememberLoginId, and any other mode sets
 * clearTradePinOnLock.
 */
package app.settings.ui;

import android.view.View;
import android.widget.ImageView;

public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final TradeUserInfoFragment owner;

    public ToggleClickListener(TradeUserInfoFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0: {
                // Mode 0 reads the current state from views.primaryToggle, while other modes read
                // it from the clicked view itself.
                boolean activated = !this.owner.views.primaryToggle.isActivated();
                this.owner.sharedState.rememberLoginId = activated;
                // The new value is stored in sharedState before the image is rebound to it.
                this.owner.bindToggleImage((ImageView) view, activated);
                break;
            }
            default: {
                int defaultIndex = TradeUserInfoFragment.DEFAULT_INDEX;
                if (view != null) {
                    boolean activated = !view.isActivated();
                    this.owner.sharedState.clearTradePinOnLock = activated;
                    this.owner.bindToggleImage((ImageView) view, activated);
                }
            }
        }

    }
}
