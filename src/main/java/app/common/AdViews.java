package app.common;

import androidx.fragment.app.LayoutAndEventHelpers;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import ui.viewpager.ViewPagerHolder;

/**
 * Plain holder of view references for AdBannerView. Every field stays null until the owner assigns
 * it, so readers null-check.
 */
public final class AdViews {
    public CustPageIndicator indicator;
    public ViewPagerHolder pager;

    public AdViews(LayoutAndEventHelpers unused) {
    }
}
