/*
 * Posted task that turns a pager to a given page. Mode 0 drives a GreyMarketDetailFragment's pager
 * and page indicator; any other mode drives the pager of a QuoteFragment.
 */
package app.priralor.detail;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import app.quote.QuoteFragment;
import app.trading.ui.ViewHolder;
import app.workspace.WorkspaceFragment;

public final class PageSwitchTask
implements Runnable {
    public final WorkspaceFragment target;
    public final int index;
    public final boolean smoothScroll;
    public final int mode;

    /**
     * Parameters map as page to index, action to smoothScroll and type to mode.
     */
    public PageSwitchTask(WorkspaceFragment target, int page, boolean action, int type) {
        this.mode = type;
        this.target = target;
        this.index = page;
        this.smoothScroll = action;
    }

    @Override
    public final void run() {
        int type = this.mode;
        // The target must be the fragment type that matches the mode or the cast throws
        // ClassCastException; null views are skipped.
        if (type != 0) {
            QuoteFragment viewFrag = (QuoteFragment) this.target;
            ViewPager2 pager = (ViewPager2) viewFrag.viewHolder.orderQueueView;
            if (pager != null)
                pager.setCurrentItem(this.index, this.smoothScroll);
        } else {

            GreyMarketDetailFragment viewFrag = (GreyMarketDetailFragment) this.target;

            // update view pager
            ViewHolder holders = viewFrag.views11;

            ViewPager2 viewVParam = (ViewPager2) holders.backButton;
            if (viewVParam != null)
                viewVParam.setCurrentItem(this.index, this.smoothScroll);

            CustPageIndicator viewVParam3 = (CustPageIndicator) holders.drawerSelectView;
            if (viewVParam3 != null)
                viewVParam3.setItemSelected(this.index);
        }

    }
}
