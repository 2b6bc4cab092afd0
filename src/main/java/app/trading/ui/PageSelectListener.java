/*
 * Carries pager page changes back into the host fragment, so that the index, drawer, selectors and
 * edit button follow swipes as well as selector taps. Both fragment branches run the same steps in
 * the same order. The equity branch also clears the last query time and refreshes the data of any
 * page other than 0.
 */
package app.trading.ui;

import android.view.View;

import app.velnotor.VelnoTorFragment;
import app.marketwatch.EditPageViews;
import app.ui2.NestedFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import ui.viewpager.PageChangeListener;

/**
 * Routes pager page changes to one of three hosts, chosen by kind: 0 for DerivativesFragment, 1
 * for EquityFragment, any other value for VelnoTorFragment. The target must match kind, or
 * the cast throws ClassCastException on the first page change.
 */
public final class PageSelectListener implements PageChangeListener {
    public final int kind;
    public final NestedFragment target;

    public PageSelectListener(NestedFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (kind) {
            case 0:
                DerivativesFragment fragment0 = (DerivativesFragment) target;
                // selectedIndex is updated only after setPageActive, which receives the previous
                // index together with the new position.
                fragment0.setPageActive(fragment0.selectedIndex, position);
                fragment0.selectedIndex = position;
                // Forced, so every page change posts the drawer state; away from page 0 the drawer
                // is always hidden.
                fragment0.updateDrawerState(false, true);
                EditPageViews views = fragment0.views;
                int visibility = View.GONE;

                UCTextSelectView text = (UCTextSelectView) views.backButton;
                if (text != null) {
                    // Both selectors follow the pager, so a swipe shows the same title that a tap
                    // would.
                    text.setSelected(position);
                }
                text = (UCTextSelectView) views.table;
                if (text != null) {
                    text.setSelected(position);
                }
                CustImageButton button = (CustImageButton) views.iconImage;
                if (button != null) {
                    // Visibility starts as GONE and becomes VISIBLE only on page 0.
                    if (fragment0.selectedIndex.intValue() == 0) {
                        visibility = View.VISIBLE;
                    }
                    button.setVisibility(visibility);
                }
                break;
            case 1:
                EquityFragment fragment1 = (EquityFragment) target;
                fragment1.setPageActive(fragment1.selectedIndex, position);
                fragment1.selectedIndex = position;
                fragment1.updateDrawerState(false, true);
                // For example, a swipe from page 0 to 2 clears the last query time, sets
                // selectedIndex to 2 and calls onDataReady, which refreshes page 2; a swipe back
                // to 0 skips the refresh.
                fragment1.sharedState.setLastQueryTime(null);
                if (fragment1.selectedIndex.intValue() != 0) {
                    fragment1.onDataReady();
                }
                EquityViews equityViews = fragment1.views;
                int buttonvisibility = View.GONE;

                UCTextSelectView tv = (UCTextSelectView) equityViews.selectView;
                if (tv != null) {
                    tv.setSelected(position);
                }
                tv = (UCTextSelectView) equityViews.drawerSelectView;
                if (tv != null) {
                    tv.setSelected(position);
                }
                CustImageButton btn = (CustImageButton) equityViews.editButton;
                if (btn != null) {
                    if (fragment1.selectedIndex.intValue() == 0) {
                        buttonvisibility = View.VISIBLE;
                    }
                    btn.setVisibility(buttonvisibility);
                }
                break;
            default:
                VelnoTorFragment fragment2 = (VelnoTorFragment) target;
                // Any other kind only moves the host's page indicator.
                fragment2.viewHolder.pageIndicator.setItemSelected(position);
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position, int positionOffset) {}

    @Override
    public void onPagesReset() {}
}
