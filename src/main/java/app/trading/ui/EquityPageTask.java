/*
 * Runnable posted by EquityFragment on a selector tap; it smooth-scrolls the fragment's content
 * pager to the chosen page.
 */
package app.trading.ui;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;

public final class EquityPageTask implements Runnable {
    public final EquityFragment owner;
    public final boolean smoothScroll;
    public final int position;
    public EquityPageTask(EquityFragment owner, int position) {
        this.owner = owner;
        this.position = position;
        this.smoothScroll = true;
    }

    @Override
    public final void run() {
        int kind = EquityFragment.defaultIndex;
        EquityFragment owner = this.owner;
        int size = owner.pendingFragments.size();
        int position = this.position;
        // The bound is checked again when the task runs, so a position at or past the queued page
        // count leaves the pager where it is.
        if (position < size) {
            ((FragmentViewPager) owner.views.contentPager).setCurrentItem(position, smoothScroll);
        }
    }
}
