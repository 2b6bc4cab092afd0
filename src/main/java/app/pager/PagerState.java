package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

/**
 * The pager of PortfolioMiniView with its page indicator and the page change callback registered
 * on it. Every field stays null until the view assigns it.
 */
public final class PagerState {
    public ViewPager2 pager = null;
    public CustPageIndicator indicator = null;
    public ViewPager2.OnPageChangeCallback listener = null;
}
