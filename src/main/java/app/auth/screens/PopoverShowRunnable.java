/*
 * Shows the owner fragment's web container inside its popover. run does nothing unless the owner's
 * popoverController, fragmentManager and _webContainer are all set: D1 creates the controller and
 * the container, and P1 sets fragmentManager. When all three are set, run tints the container's
 * top bar with the web view border color, places the container at the given anchor, offsets and
 * alignment, and shows it under the tag popoverCommon.
 */
package app.auth.screens;

import android.view.View;

import app.delegate.ColorKey;
import app.popover.Alignment;
import app.api.MarketUtils;

/**
 * UI 스레드에서 웹 컨테이너를 담은 팝오버를 표시하는 Runnable.
 */
public final class PopoverShowRunnable implements Runnable {
    public final OneTimePasswordFragment owner;
    public final View anchor;
    public final int anchorX;
    public final int anchorY;
    public final Alignment popoverData;

    @Override  // java.lang.Runnable
    public void run() {
        OneTimePasswordFragment owner = this.owner;
        if (owner.popoverController != null && owner.fragmentManager != null && owner._webContainer != null) {
            View topBar = owner._webContainer.topBar;
            if (topBar != null)
                topBar.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_WEBVIEW));
            owner.popoverController.setContent(owner._webContainer, this.anchor, this.anchorX, this.anchorY, popoverData, false);
            owner.popoverController.show(owner.fragmentManager, "popoverCommon");
        }
    }

    public PopoverShowRunnable(OneTimePasswordFragment owner, View anchor, int anchorX, int anchorY, Alignment popoverData) {
        this.owner = owner;
        this.anchor = anchor;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.popoverData = popoverData;
    }
}
