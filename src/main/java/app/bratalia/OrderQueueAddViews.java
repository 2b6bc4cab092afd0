/*
 * Appends up to eight views to an order queue view in a fixed order: a header, six labels, then a
 * footer. The views are captured at construction and added only when run executes, so the
 * additions happen wherever the Runnable is executed. The order of the addView calls becomes the
 * child order inside the queue view.
 */
package app.bratalia;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public final class OrderQueueAddViews implements Runnable {

    public final UCOrderQueueView queueView;
    public final View headerView;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final TextView fifthLabel;
    public final TextView sixthLabel;
    public final View footerView;

    /**
     * headerView is accepted as a CustLinearLayout but stored as a plain View. Any of the eight
     * views may be null.
     */
    public OrderQueueAddViews(
        final UCOrderQueueView queueView,
        final CustLinearLayout headerView,
        final TextView firstLabel,
        final TextView secondLabel,
        final TextView thirdLabel,
        final TextView fourthLabel,
        final TextView fifthLabel,
        final TextView sixthLabel,
        final View footerView
    ) {
        this.queueView = queueView;
        this.headerView = headerView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.footerView = footerView;
    }

    /**
     * Each non-null view is appended in turn, and nulls are skipped, so later views move up
     * instead of leaving a gap. For example, with secondLabel null the children are header, first,
     * third, fourth, fifth, sixth, footer. Running it a second time makes Android's addView throw
     * IllegalStateException, since each view then already has a parent.
     */
    public void run() {
        final UCOrderQueueView queueView = this.queueView;
        final View headerView = this.headerView;
        if (headerView != null) {
            queueView.addView(headerView);
        }
        final TextView firstLabel = this.firstLabel;
        if (firstLabel != null) {
            queueView.addView(firstLabel);
        }
        final TextView secondLabel = this.secondLabel;
        if (secondLabel != null) {
            queueView.addView(secondLabel);
        }
        final TextView thirdLabel = this.thirdLabel;
        if (thirdLabel != null) {
            queueView.addView(thirdLabel);
        }
        final TextView fourthLabel = this.fourthLabel;
        if (fourthLabel != null) {
            queueView.addView(fourthLabel);
        }
        final TextView fifthLabel = this.fifthLabel;
        if (fifthLabel != null) {
            queueView.addView(fifthLabel);
        }
        final TextView sixthLabel = this.sixthLabel;
        if (sixthLabel != null) {
            queueView.addView(sixthLabel);
        }
        final View footerView = this.footerView;
        if (footerView != null) {
            queueView.addView(footerView);
        }
    }
}
