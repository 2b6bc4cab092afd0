/*
 * Runnable that applies a quote row's layout on the UI thread. It hides the exchange label in
 * landscape or compact mode, then sets the name view's left margin and its LEFT_OF anchor.
 * QuoteRowHolder.updateLayout computes margin and anchorId and posts this task. The flags are read
 * when the task runs, not when it is posted.
 */
package app.quote.list;

import android.view.View;
import android.widget.RelativeLayout;

public final class LayoutUpdateTask implements Runnable {
    public final QuoteRowHolder row;
    public final int margin;
    public final int anchorId;

    public LayoutUpdateTask(QuoteRowHolder row, int margin, int anchorId) {
        this.row = row;
        this.margin = margin;
        this.anchorId = anchorId;
    }

    @Override
    public final void run() {
        View exchgView = row.rowViews.exchgView;
        if (exchgView != null) {
            // The exchange label shows only in portrait, non-compact rows; GONE also frees its
            // space.
            boolean show = !row.landscape && !row.compact;
            exchgView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        View nameView = row.rowViews.nameView;
        if (nameView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                    nameView.getLayoutParams();
            lp.leftMargin = margin;
            // An anchorId of 0 clears any LEFT_OF rule added by an earlier run, because
            // lp is the view's existing params object.
            lp.addRule(RelativeLayout.LEFT_OF, anchorId > 0 ? anchorId : 0);
            // Setting the params again makes the view take up the changed margin and rule.
            row.rowViews.nameView.setLayoutParams(lp);
        }
    }
}
