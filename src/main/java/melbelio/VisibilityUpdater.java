/*
 * Shows at most one of two views: logoImage when enabled and flag are both true, moreButton when
 * enabled is true and flag false, and neither when enabled is false. INVISIBLE rather than GONE
 * keeps their layout space.
 */
package melbelio;

import android.view.View;
import android.widget.ImageView;

/**
 * Sets the logo and more-button visibility on MelbeLioFragment's panels.
 */
public final class VisibilityUpdater implements Runnable {

    public final MelbeLioFragment panelsOwner;
    public final boolean enabled;
    public final boolean flag;

    public VisibilityUpdater(MelbeLioFragment panelsOwner, boolean enabled, boolean flag) {
        this.panelsOwner = panelsOwner;
        this.enabled = enabled;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // The panels are read when run executes, and each view is skipped when it is null.
        PanelViews panels = panelsOwner.viewHolder;

        // control visibility of panels
        ImageView logo = panels.logoImage;
        if (logo != null) {
            int visible = View.VISIBLE;
            if (enabled && flag) {
                visible = View.VISIBLE;
            } else {
                visible = View.INVISIBLE;
            }
            logo.setVisibility(visible);
        }

        View moreButton = panels.moreButton;
        if (moreButton != null) {
            int hide = View.VISIBLE;
            if (enabled && !flag) {
                hide = View.VISIBLE;
            } else {
                hide = View.INVISIBLE;
            }
            moreButton.setVisibility(hide);
        }
    }
}
