package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import app.priralor.detail.GreyMarketDetailFragment;

/**
 * Page change callback of a ViewPager2. Kind selects the branch and fixes the runtime type the
 * target must have; a kind with no case ignores the change.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    public PageChangeCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 2:
                // The swiped-to page becomes the selected tab (selectTab does not read its flag).
                ((GreyMarketDetailFragment) this.target).selectTab(position, false);
                return;
            default:
                return;
        }
    }
}
