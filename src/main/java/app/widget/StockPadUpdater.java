/*
 * Runnable that stores layout weights and flags and applies them to a StockPadView's button bar
 * when run. The collapsed button shows only when not expanded and takes weightB. The expanded,
 * realtime and locked buttons share weightC and show only when expanded. Realtime and locked also
 * need StockPadView's static isRealtime or isLocked, which are read when run, not at construction.
 * The whole update is skipped when the pad has no holder, and each null button is skipped on its
 * own.
 */
package app.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.ui.StockPadHolder;

import com.taltelin.mobilecore.uicomponent.StockPadView;

public final class StockPadUpdater implements Runnable {
    public final float weightSum;
    public final boolean showAll;
    public final boolean expanded;
    public final float weightB;
    public final float weightC;
    public final StockPadView pad;

    @Override
    public final void run() {
        StockPadView stockPadView = this.pad;
        StockPadHolder views36 = stockPadView.views;
        // With no holder there are no views to change.
        if (views36 == null) {
            return;
        }
        View view = views36.buttonBar;
        if ((LinearLayout) view != null) {
            ((LinearLayout) view).setWeightSum(this.weightSum);
        }
        View view2 = stockPadView.views.iconButton;
        if ((ImageButton) view2 != null) {
            ((ImageButton) view2).setVisibility(this.showAll ? View.VISIBLE : View.GONE);
        }
        View view3 = stockPadView.views.collapsedButton;
        if ((Button) view3 != null) {
            ((Button) view3).setVisibility(this.expanded ? View.GONE : View.VISIBLE);
            // The button must sit in a LinearLayout, or this cast throws ClassCastException. The
            // params are set back so that the new weight is applied.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((Button) stockPadView.views.collapsedButton).getLayoutParams();
            layoutParams.weight = this.weightB;
            ((Button) stockPadView.views.collapsedButton).setLayoutParams(layoutParams);
        }
        View view4 = stockPadView.views.expandedButton;
        if ((Button) view4 != null) {
            ((Button) view4).setVisibility(this.expanded ? View.VISIBLE : View.GONE);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ((Button) stockPadView.views.expandedButton).getLayoutParams();
            layoutParams2.weight = this.weightC;
            ((Button) stockPadView.views.expandedButton).setLayoutParams(layoutParams2);
        }
        View view5 = stockPadView.views.realtimeButton;
        if ((Button) view5 != null) {
            ((Button) view5).setVisibility(this.expanded && StockPadView.isRealtime ? View.VISIBLE : View.GONE);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) ((Button) stockPadView.views.realtimeButton).getLayoutParams();
            layoutParams3.weight = this.weightC;
            ((Button) stockPadView.views.realtimeButton).setLayoutParams(layoutParams3);
        }
        View view6 = stockPadView.views.lockedButton;
        if ((Button) view6 != null) {
            ((Button) view6).setVisibility(this.expanded && StockPadView.isLocked ? View.VISIBLE : View.GONE);
            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) ((Button) stockPadView.views.lockedButton).getLayoutParams();
            layoutParams4.weight = this.weightC;
            ((Button) stockPadView.views.lockedButton).setLayoutParams(layoutParams4);
        }
    }

    public StockPadUpdater(StockPadView pad, float weightSum, boolean showAll, boolean expanded, float weightB, float weightC) {
        this.pad = pad;
        this.weightSum = weightSum;
        this.showAll = showAll;
        this.expanded = expanded;
        this.weightB = weightB;
        this.weightC = weightC;
    }
}
