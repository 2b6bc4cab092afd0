/*
 * Two visibility updates share the booleans isShowing and flag2, whose meaning depends on kind.
 * For MelbeLioFragment, isShowing drives the swipe spinner and flag2 the overlay. For
 * StockTransferRootFragment, chartView shows only when isShowing is true and flag2 false, and
 * headerView shows only when both are false.
 */
package melbelio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.futures2.LayoutHolder;
import app.stocktransfer.StockTransferRootFragment;
import app.workspace.WorkspaceFragment;

/**
 * One Runnable for two screens. Kind 0 needs an MelbeLioFragment owner and any other kind a
 * StockTransferRootFragment; a mismatched owner throws ClassCastException.
 */
public final class ViewUpdater implements Runnable {

    public final int kind;
    public final WorkspaceFragment owner;
    public final boolean isShowing;
    public final boolean flag2;

    public ViewUpdater(WorkspaceFragment panelsOwner, boolean isShowing, boolean flag2, int table) {
        // The constructor parameter named table becomes kind, which run uses to pick the owner
        // cast.
        this.kind = table;
        this.owner = panelsOwner;
        this.isShowing = isShowing;
        this.flag2 = flag2;
    }

    @Override
    public final void run() {
        final int table = this.kind;
        boolean isShowing = this.isShowing;
        boolean flag2 = this.flag2;
        WorkspaceFragment panelsOwner1 = this.owner;

        switch (table) {
            case 0 -> {
                MelbeLioFragment panelsOwner = (MelbeLioFragment) panelsOwner1;

                PanelViews panels = panelsOwner.viewHolder;

                // toggle can refresh
                SwipeRefreshLayout _swipeWidget = panels.swipeRefresh;
                if (_swipeWidget != null) {
                    // Whether pull-to-refresh is enabled depends on network readiness at run time,
                    // independently of isShowing, so the spinner can show while pulls are
                    // disabled.
                    boolean enabled = panelsOwner.isNetworkReady();
                    _swipeWidget.setEnabled(enabled);
                    _swipeWidget.setRefreshing(isShowing);
                }

                // The overlay is updated even when swipeRefresh is null.
                panelsOwner.setOverlayVisible(flag2);

            }
            default -> {
                StockTransferRootFragment panelsOwner2 = (StockTransferRootFragment) panelsOwner1;

                // control visibility of panels
                LayoutHolder panels2 = panelsOwner2.views45;

                ImageView logoImage = (ImageView) panels2.chartView;
                if (logoImage != null) {
                    int visible = View.VISIBLE;
                    // Worked cases: isShowing true with flag2 false shows the chart and hides the
                    // header; both false hides the chart and shows the header; flag2 true hides
                    // both.
                    if (isShowing && !flag2) {
                        visible = View.VISIBLE;
                    } else {
                        visible = View.INVISIBLE;
                    }
                    logoImage.setVisibility(visible);
                }

                // headerView must be an ImageButton and chartView above an ImageView, or these
                // casts throw ClassCastException.
                ImageButton refreshBtn = (ImageButton) panels2.headerView;
                if (refreshBtn != null) {
                    int hide = View.VISIBLE;
                    if (isShowing || flag2) {
                        hide = View.INVISIBLE;
                    } else {
                        hide = View.VISIBLE;
                    }
                    refreshBtn.setVisibility(hide);
                }

            }
        }
    }
}
