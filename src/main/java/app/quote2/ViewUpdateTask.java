/*
 * Applies one int to a view, with mode choosing both the target's type and the meaning of the int.
 * Mode 0 sets the group height of an AlertController's info layout, 1 sets an image resource on an
 * EditRowHolder's loginMiniView slot, and any other mode sets the visibility of a
 * PortfolioRowView's previousPoints name view. Each branch skips quietly when a view it needs is
 * null.
 */
package app.quote2;

import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.bratalia.StockNameView;

import app.ui2.DataObserver;

import app.holding.PortfolioRowView;

import app.marketwatch.EditRowHolder;

public final class ViewUpdateTask implements Runnable {

    public final int mode;
    public final DataObserver target;

    public ViewUpdateTask(DataObserver target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    /**
     * Read per mode as a height, a drawable resource id or a View visibility constant.
     */
    public final int value;

    @Override
    public final void run() {
        int mode = this.mode;
        int value = this.value;
        DataObserver target = this.target;

        switch (mode) {
            case 0:
                AlertController ctrl = (AlertController) target;

                ScreenViews v = ctrl.views;
                if (v.infoLayout != null && v.compositeCtrl != null) {
                    CompositeCtrl compositeCtrl = v.compositeCtrl;
                    compositeCtrl.setGroupHeight(value, v.infoLayout);
                }
                break;

            case 1:
                EditRowHolder holder = (EditRowHolder) target;

                ImageView view = (ImageView) holder.views.loginMiniView;
                if (view != null) {
                    view.setImageResource(value);
                }
                break;

            default:
                PortfolioRowView view2 = (PortfolioRowView) target;

                StockNameView stockNameView = view2.cells.stockNameView;
                if (stockNameView != null) {
                    TextView nameView = (TextView) stockNameView.nameViews.previousPoints;
                    if (nameView != null) {
                        // The value must be View.VISIBLE, View.INVISIBLE or View.GONE.
                        nameView.setVisibility(value);
                    }
                }
                break;
        }
    }
}
