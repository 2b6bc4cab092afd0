/*
 * Applies a single integer to one layout setting on an observer target, chosen by the action code.
 * Actions 0 and 1 set a group height inside a composite control, action 2 selects a chart period,
 * action 3 sizes a list footer, and any other action sizes a separator and the bottom margin of a
 * row container. Each branch casts the target to its own type and skips any view that is absent.
 */
package app.ui.tasks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.api.MarketUtils;
import app.milavan.view.CashRowViews;
import app.milavan.view.ContentHost;
import app.quote.view.WatchlistFragment;
import app.quote2.AlertController;
import app.ui2.DataObserver;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public final class ViewUpdateTask implements Runnable {
    public final int action;
    public final int value;
    /**
     * Must have the runtime type that the chosen branch casts to.
     */
    public final DataObserver target;

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                final PortfolioFragment lhd = (PortfolioFragment) target;
                final PortfolioViewHolder views;
                final CompositeCtrl ctrl = (views = lhd.views33).compositeView;
                // For action 0, the value goes through the settings lookup first, and the height
                // applied is that result, not the raw value.
                final int h = MarketUtils.getSettingIndex(value);
                ctrl.setGroupHeight(h, views.milaVanView);
                break;
            }
            case 1:
                final AlertController controller;
                final CompositeCtrl compositeCtrl = (controller = (AlertController) target).views.compositeCtrl;
                if (compositeCtrl != null)
                    compositeCtrl.setGroupHeight(value, controller.views.orderQueueView);
                break;
            case 2:
                final UCChartMiniView chartView = (UCChartMiniView) target;
                final UCTextSelectView periodSelector = (UCTextSelectView) chartView.views.leftPanel;
                if (periodSelector != null)
                    periodSelector.setSelected(value);
                break;
            case 3: {
                final WatchlistFragment page = (WatchlistFragment) target;
                if (page.snapFooterView != null) {
                    final AbsListView.LayoutParams listParams = (AbsListView.LayoutParams) page.snapFooterView.getLayoutParams();
                    // The footer takes the given height only while the page has a value; otherwise
                    // it collapses to 0.
                    listParams.height = page.hasValue() ? value : 0;
                    page.snapFooterView.setLayoutParams(listParams);
                    break;
                }
                break;
            }
            default: {
                final ContentHost offerContainer = (ContentHost) target;
                final CashRowViews buttons = offerContainer.rowViews;
                if (buttons.separator != null) {
                    final AbsListView.LayoutParams separatorParams = (AbsListView.LayoutParams) buttons.separator.getLayoutParams();
                    separatorParams.height = value;
                    buttons.separator.setLayoutParams(separatorParams);
                }
                if (buttons.rowContainer != null) {
                    final ViewGroup.MarginLayoutParams marginParams;
                    // The row container is hidden only when a pending action exists and the layout
                    // mode is 3. For example, mode 2 with an action pending stays visible.
                    buttons.rowContainer.setVisibility((!WorkspaceFragment.sHasPendingAction || offerContainer.layoutMode != 3) ? View.VISIBLE : View.GONE);
                    ViewGroup.LayoutParams layoutParams = buttons.rowContainer.getLayoutParams();
                    // Only RelativeLayout and LinearLayout parameters get the value as their
                    // bottom margin. Any other parameter type stops here, after the visibility
                    // change but without a margin update.
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) (marginParams = (RelativeLayout.LayoutParams) layoutParams)).bottomMargin = value;
                    } else {
                        if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
                            break;
                        }
                        ((LinearLayout.LayoutParams) (marginParams = (LinearLayout.LayoutParams) layoutParams)).bottomMargin = value;
                    }
                    layoutParams = marginParams;
                    // The parameters are set back on the view so that the changed margin is
                    // applied.
                    buttons.rowContainer.setLayoutParams(layoutParams);
                    break;
                }
                break;
            }
        }
    }

    /**
     * The value comes before the action code in the argument list.
     */
    public ViewUpdateTask(DataObserver dataObserver, int i, int i2) {
        this.action = i2;
        this.target = dataObserver;
        this.value = i;
    }
}
