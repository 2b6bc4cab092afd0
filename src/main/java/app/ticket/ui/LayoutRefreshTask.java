/*
 * Recomputes the stacked height of an equity ticket input form and reports it to the form's order
 * listener. Rows are visited from top to bottom, and through viewId each row that is shown is
 * anchored BELOW the last counted row and adds its height plus margin to a running total. The
 * three flags decide whether containerGtd is counted (hideSecond) and whether containerPrice2
 * (showThird) and containerPrice3 (showFourth) are shown. The input view's option, spread and
 * tier-price flags decide the seventh and eighth rows, and the total goes to onHeightChanged
 * together with anchor.
 */
package app.ticket.ui;

import android.view.View;
import android.widget.RelativeLayout;

import app.api.MarketUtils;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class LayoutRefreshTask implements Runnable {

    public final UCTicketEquityInputView inputView;
    public final boolean hideSecond;
    public final boolean showThird;
    public final boolean showFourth;
    public final View anchor;

    public LayoutRefreshTask(UCTicketEquityInputView inputView, boolean hideSecond, boolean showThird, boolean showFourth, View anchor) {

        this.inputView = inputView;
        this.hideSecond = hideSecond;
        this.showThird = showThird;
        this.showFourth = showFourth;
        this.anchor = anchor;
    }

    @Override
    public final void run() {
        UCTicketEquityInputView inputView = this.inputView;
        EquityInputFields views = inputView.views;
        RelativeLayout.LayoutParams params;
        int height;
        int viewId;

        View firstRow = views.firstRow;
        if (firstRow != null) {
            params = (RelativeLayout.LayoutParams) firstRow.getLayoutParams();
            // measure(0, 0) passes UNSPECIFIED specs, so the row reports the height it wants even
            // before layout. Rows handled this way use getMeasuredHeight, while the third, price
            // and seventh rows use getHeight, their last laid-out height.
            views.firstRow.measure(0, 0);
            // Worked example: a first row measuring 40 px with topMargin 8 starts the total at 48,
            // and its id becomes the anchor for the next row.
            height = views.firstRow.getMeasuredHeight() + params.topMargin;
            viewId = views.firstRow.getId();
        } else {
            // With no first row, the next shown row is anchored to id 0 and the total starts at 0.
            viewId = 0;
            height = 0;
        }

        View secondRow = views.containerGtd;
        // hideSecond only leaves the row out of the total and the anchor chain; its visibility is
        // not changed here.
        if (secondRow != null && !this.hideSecond) {
            params = (RelativeLayout.LayoutParams) secondRow.getLayoutParams();
            views.containerGtd.measure(0, 0);
            height += views.containerGtd.getMeasuredHeight() + params.topMargin;
            viewId = views.containerGtd.getId();
        }

        View thirdRow = views.thirdRow;
        // The third row is counted and anchored only when summaryData is present.
        if (thirdRow != null && views.summaryData != null) {
            params = (RelativeLayout.LayoutParams) thirdRow.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, viewId);
            views.thirdRow.setLayoutParams(params);
            height += views.thirdRow.getHeight() + params.topMargin;
            viewId = views.thirdRow.getId();
        }

        View fourthRow = views.containerPrice2;
        if (fourthRow != null) {
            boolean showThird = this.showThird;
            // GONE removes the row from layout, so a hidden price row takes no space and is
            // skipped in the chain.
            fourthRow.setVisibility(!showThird ? View.GONE : View.VISIBLE);
            if (showThird) {
                params = (RelativeLayout.LayoutParams) views.containerPrice2.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, viewId);
                views.containerPrice2.setLayoutParams(params);
                height += views.containerPrice2.getHeight() + params.topMargin;
                viewId = views.containerPrice2.getId();
            }
        }

        View fifthRow = views.containerPrice3;
        if (fifthRow != null) {
            boolean showFourth = this.showFourth;
            fifthRow.setVisibility(!showFourth ? View.GONE : View.VISIBLE);
            if (showFourth) {
                params = (RelativeLayout.LayoutParams) views.containerPrice3.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, viewId);
                views.containerPrice3.setLayoutParams(params);
                height += views.containerPrice3.getHeight() + params.topMargin;
                viewId = views.containerPrice3.getId();
            }
        }

        View sixthRow = views.sixthRow;
        if (sixthRow != null) {
            params = (RelativeLayout.LayoutParams) sixthRow.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, viewId);
            views.sixthRow.setLayoutParams(params);
            views.sixthRow.measure(0, 0);
            height += views.sixthRow.getMeasuredHeight() + params.topMargin;
            viewId = views.sixthRow.getId();
        }

        View seventhRow = views.seventhRow;
        if (seventhRow != null) {
            // Shown only for option or spread orders whose tier price is valid. For example, an
            // option order with isTierPriceValid false gets GONE and adds nothing.
            seventhRow.setVisibility(!inputView.isOptionOrder && !inputView.isSpreadOrder || !inputView.isTierPriceValid
                    ? View.GONE : View.VISIBLE);
            if ((inputView.isOptionOrder || inputView.isSpreadOrder) && inputView.isTierPriceValid) {
                params = (RelativeLayout.LayoutParams) views.seventhRow.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, viewId);
                views.seventhRow.setLayoutParams(params);
                height += views.seventhRow.getHeight() + params.topMargin;
                viewId = views.seventhRow.getId();
            }
        }

        View eighthRow = views.eighthRow;
        if (eighthRow != null) {
            // Shown only for orders that are neither option nor spread. It counts both top and
            // bottom margins, and unlike the rows above it gets no BELOW rule here.
            eighthRow.setVisibility(!inputView.isOptionOrder && !inputView.isSpreadOrder ? View.VISIBLE : View.GONE);
            if (!inputView.isOptionOrder && !inputView.isSpreadOrder) {
                params = (RelativeLayout.LayoutParams) views.eighthRow.getLayoutParams();
                views.eighthRow.measure(0, 0);
                height += views.eighthRow.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                viewId = views.eighthRow.getId();
            }
        }

        View lastRow = views.lastRow;
        if (lastRow != null) {
            params = (RelativeLayout.LayoutParams) lastRow.getLayoutParams();
            views.lastRow.measure(0, 0);
            int rowHeight = views.lastRow.getMeasuredHeight() + params.bottomMargin;
            // The last row adds its measured height, its bottom margin and
            // MarketUtils.getSettingIndex(45), and it is neither re-anchored nor used as an
            // anchor.
            height += MarketUtils.getSettingIndex(45) + rowHeight;
        }

        WorkspaceFragment listener = inputView.orderListener;
        if (listener != null) {
            ((LayoutHeightCallback) listener).onHeightChanged(this.anchor, height);
        }
    }
}
