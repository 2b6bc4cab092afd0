package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import app.orderdetail.OrderDetailFragment;
import app.trade.ticket.DerivativesTicketFragment;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

/**
 * Page change callback of a ViewPager2. Kind selects the branch and fixes the runtime type the
 * target must have; a kind with no case ignores the change.
 */
public final class PageChangeHandler extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    public PageChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 3: {
                // DerivativesTicketFragment restores the visible page from pageIndex, so a swipe
                // stores it; the page indicator follows.
                DerivativesTicketFragment fragment = (DerivativesTicketFragment) this.target;
                fragment.pageIndex = position;
                CustPageIndicator indicator = (CustPageIndicator) fragment.viewHolder.pageIndicator;
                if (indicator != null) {
                    indicator.setItemSelected(position);
                }
                return;
            }
            case 4:
                // OrderDetailFragment: the swiped-to page becomes the selected tab.
                ((OrderDetailFragment) this.target).selectTab(position);
                return;
            default:
                return;
        }
    }
}
