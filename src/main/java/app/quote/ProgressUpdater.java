/*
 * Runnable that applies a stored progress state to the owner's progress bar when run. If the bar
 * exists, hidden makes it GONE with progress 0; otherwise it is VISIBLE and shows the stored
 * progress.
 */
package app.quote;

import android.view.View;
import android.widget.ProgressBar;

public final class ProgressUpdater implements Runnable {
    public final boolean hidden;
    public final int progress;
    public final QuoteFragment owner;
    public ProgressUpdater(final int aId, final QuoteFragment aView,
            final boolean aHidden) {
        owner  = aView;
        hidden = aHidden;
        // The first constructor argument is kept as the progress value shown by run.
        progress = aId;
    }
    @Override
    public final void run() {
        final QuoteDetailViews views = owner.viewHolder;
        if (views.progressBar != null) {
            views.progressBar.setVisibility(
                    (hidden ? View.GONE : View.VISIBLE)
            );
            ((ProgressBar) views.progressBar).setProgress(
                    hidden ? 0: progress
            );
        }
    }
}
