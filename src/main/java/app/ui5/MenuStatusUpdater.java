/*
 * Runnable that applies a menu change on the root view controller. It hides or shows the menu view
 * and gives it the new items and screen type. It pins the status view to the parent's bottom while
 * the menu is hidden and unpins it otherwise, then posts a UI update task for the controller. The
 * view holder's eventBus field holds the menu view here, and dataCache holds the status view.
 */
package app.ui5;

import android.widget.RelativeLayout;

import app.api.MarketUtils;
import app.delegate.UiUpdateTask;
import app.types.ScreenType;
import app.trade2.ResponseDispatcher;

import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.ArrayList;

/**
 * Shows or hides the menu bar, updates its items and pins the status bar to the bottom
 * while the menu is hidden, then posts a UI update.
 */
public final class MenuStatusUpdater implements Runnable {
    public final RootTCViewCtrl viewCtrl;
    public final Boolean hidden;
    public final ArrayList menuItems;
    public final ScreenType menuAction;

    public MenuStatusUpdater(RootTCViewCtrl rootTCViewCtrl, Boolean bl, ArrayList arrayList, ScreenType screenType) {
        this.viewCtrl = rootTCViewCtrl;
        this.hidden = bl;
        this.menuItems = arrayList;
        this.menuAction = screenType;
    }

    @Override
    public final void run() {
        RootTCViewCtrl rootTCViewCtrl = this.viewCtrl;
        ResponseDispatcher vh = rootTCViewCtrl.viewHolder;
        UCMenuView uCMenuView = (UCMenuView) vh.eventBus;
        // true sets the menu to GONE (8) and false sets it to VISIBLE (0). The same flag decides
        // whether the status view is pinned.
        Boolean visible = this.hidden;
        // Without a menu view, the visibility and item update are skipped, but the status view is
        // still adjusted.
        if (uCMenuView != null) {
            int i = 0;
            if (visible) {
                i = 8;
            }
            uCMenuView.setVisibility(i);
            ((UCMenuView) vh.eventBus).setItems(this.menuItems, this.menuAction);
        }
        UCStatusView uCStatusView = (UCStatusView) vh.dataCache;
        if (uCStatusView != null) {
            // The status view's parent must be a RelativeLayout for this cast to succeed.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) uCStatusView.getLayoutParams();
            if (visible) {
                // Passing 0 as the anchor removes the rule again
                // when the menu is shown.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            }
            ((UCStatusView) vh.dataCache).setLayoutParams(layoutParams);
        }
        // The update task is posted after both views have been changed.
        MarketUtils.postToUi(new UiUpdateTask(12, rootTCViewCtrl));
    }
}
