package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;

/**
 * Page change callback of PortfolioMiniView's pager. Kind selects the branch; a kind with no case
 * ignores the change.
 */
public final class PortfolioPageCallback extends ViewPager2.OnPageChangeCallback {
    public final PortfolioMiniView target;
    public final int kind;

    public PortfolioPageCallback(PortfolioMiniView target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 1: {
                // The shown page becomes currentPage (onRefresh reports progress for it), and the
                // indicator follows.
                this.target.currentPage = position;
                CustPageIndicator indicator = this.target.pagerState.indicator;
                if (indicator != null) {
                    indicator.setItemSelected(position);
                }
                return;
            }
            default:
                return;
        }
    }
}
