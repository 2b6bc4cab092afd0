/*
 * Page-change listener that either keeps a fragment view pager's position fields up to date (kind
 * 0) or posts an indicator update to the UI thread on each selection (any other kind). Scroll
 * events update only a kind 0 pager, and only once the offset is 0. Resets are ignored.
 */
package app.ui2;

import android.view.ViewGroup;

import app.api.MarketUtils;
import ui.viewpager.PageChangeListener;
import app.ui4.IndicatorUpdateTask;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;

public final class PagerPageListener implements PageChangeListener {
    public final int kind;

    public final ViewGroup container;

    public PagerPageListener(ViewGroup container, int kind) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (kind){
        case 0:
            ((FragmentViewPager)this.container).currPosition = position;
            break;
        default:
            MarketUtils.postToUi(new IndicatorUpdateTask(position, 0, this));
            break;
        }
    }

    @Override
    public final void onPageScrolled(int position, int positionOffset) {
        switch (kind){
        case 0:
            if (positionOffset == 0) {
                FragmentViewPager pager = (FragmentViewPager)this.container;
                // touchCount holds the last settled position here; settling on page 3 sets it to 3
                // once.
                if (position != pager.touchCount) {
                    pager.touchCount = position;
                }
            }
            break;
        default:
            return;
        }
    }

    @Override
    public final void onPagesReset() {
    }

}
