/*
 * Applies a visibility-dependent level count to the fragment's order queue view, then refreshes
 * the queue when the stored count is positive; it does nothing if that view is absent.
 */
package app.quote;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import app.api.MarketUtils;

public final class QueueRefreshTask implements Runnable {
    public final QuoteDetailFragment fragment;
    public final boolean visible;
    public final int count;

    @Override
    public final void run() {

        QuoteDetailViewHolder views = this.fragment.viewHolder;
        // The view is null until bound, so the task is a no-op before then.
        if (views.orderQueueView != null) {
            ((OrderQueueView) views.orderQueueView).setLevelCount(this.visible ? 1 : 5, false, false);
            OrderQueueView orderQueue = (OrderQueueView) views.orderQueueView;
            int count = QueueRefreshTask.this.count;
            // Zero or negative counts keep the new level count but skip the refresh.
            if (count > 0) {
                MarketUtils.getSettingIndex(count);
                orderQueue.refresh();
            }
        }

    }

    public QueueRefreshTask(QuoteDetailFragment fragment, boolean visible, int result) {
        this.fragment = fragment;
        this.visible = visible;
        this.count = result;
    }
}
