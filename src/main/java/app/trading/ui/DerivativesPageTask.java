/*
 * Runnable posted by DerivativesFragment when a selector is tapped; it smooth-scrolls the
 * fragment's pager to the chosen page.
 */
package app.trading.ui;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;

public final class DerivativesPageTask implements Runnable {
    public final DerivativesFragment owner;
    public final boolean smoothScroll;
    public final int position;
    public DerivativesPageTask(DerivativesFragment owner, int position) {
        this.owner = owner;
        this.position = position;
        this.smoothScroll = true;
    }

    @Override
    public final void run() {
        DerivativesFragment owner = this.owner;
        int size = owner.pendingFragments.size();
        int position = this.position;
        // The bound is checked again when the task runs, so a position at or past the queued page
        // count leaves the pager unchanged.
        if (position < size) {
            ((FragmentViewPager) owner.views.commitButton).setCurrentItem(position, smoothScroll);
        }
    }
}
