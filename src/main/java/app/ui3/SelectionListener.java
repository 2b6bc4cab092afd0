/*
 * Turns ViewPager2's page-selected callback into updates of a host's currentPage and its next
 * button or page indicator. The branch and the host are both fixed at construction and never
 * change afterwards.
 */
package app.ui3;

import androidx.emoji2.text.DeferredUiStep;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.api.MarketUtils;

/**
 * Page-selection listener: type 0 forwards the selected page to a WelcomeFragment,
 * any other type forwards it to a UCMenuView.
 */
public final class SelectionListener extends ViewPager2.OnPageChangeCallback {
    @Override
    public final void onPageSelected(int position) {
        switch (this.selectedIndex) {
            case 0: {
                // The cast throws ClassCastException if a selectedIndex of 0 is paired with a
                // target that is not a WelcomeFragment.
                WelcomeFragment frag = (WelcomeFragment) this.target;
                // The fragment rejects out-of-range or unchanged positions, so reselecting the
                // current page does no work.
                if (frag.canSelectPage(position)) {
                    frag.currentPage = position;
                    frag.updateNextButton();
                    MarketUtils.postToUi(new DeferredUiStep(3, frag));
                }
                break;
            }
            default: {
                UCMenuView parent = (UCMenuView) this.target;
                // No range check on this path: the menu view takes any position.
                parent.currentPage = position;
                parent.updatePageIndicator();
                break;
            }
        }
    }
    public final int selectedIndex;
    public final Object target;

    public SelectionListener(int selectedIndex, Object target) {
        this.selectedIndex = selectedIndex;
        this.target = target;
    }

}
