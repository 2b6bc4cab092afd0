/*
 * Runnable that applies two integers to a NestedFragment, with the meaning set by kind. Kind 0
 * colours the search fragment's three filter buttons, giving x to the button matching filterMode
 * and y to the others. Kind 1 shows the forgot-password popover configured with x and y. Any other
 * kind scrolls the info bar's left and right index columns.
 */
package stocksearch;

import app.api.MarketUtils;
import app.infobar.InfoBarFragment;
import app.popover.Alignment;
import app.ui2.NestedFragment;
import app.workspace.LoginFragment;

public final class ScrollUpdateTask implements Runnable {
    public final NestedFragment target;
    public final int arg1;
    public final int arg2;
    public final int kind;

    /**
     * Constructor of a task that updates the target fragment.
     *
     * @param target Target object to configure based on operation.
     * @param x First value.
     * @param y Second value.
     * @param operation Operation to execute.
     */
    public ScrollUpdateTask(NestedFragment target, int x, int y, int operation) {
        this.kind = operation;
        this.target = target;
        this.arg1 = x;
        this.arg2 = y;
    }

    @Override
    public final void run() {
    	int operation = kind;
    	Object target2 = target;
    	int x = arg1;
    	int y = arg2;
    	
        switch (operation) {
        case 0:
            StockSearchFragment h1 = (StockSearchFragment)target2;
     		SearchViewHolder views = h1.views7;

            if (views.firstButton != null) {
                // For example, with filterMode 1 only the second button is activated and gets
                // colour x; the first and third get y.
                views.firstButton.setTextColor(h1.filterMode == 0 ? x : y);
                views.firstButton.setActivated(h1.filterMode == 0);
            }

            if (views.secondButton != null) {
                views.secondButton.setTextColor(h1.filterMode == 1 ? x : y);
                views.secondButton.setActivated(h1.filterMode == 1);
            }

            if (views.thirdButton != null) {
                views.thirdButton.setTextColor(h1.filterMode == 2 ? x : y);
                views.thirdButton.setActivated(h1.filterMode == 2);
            }

            break;
        case 1:
            LoginFragment h2 = (LoginFragment)target2;

            // The popover is shown, under the tag "forgotVC", only when both the popover and the
            // fragment manager exist.
            if (h2.popover != null && h2.fragmentManager != null) {
                h2.popover.configure(x, y,
                    null, h2.forgotPasswordFragment, Alignment.None, true);
                h2.popover.show(h2.fragmentManager, "forgotVC");
            }

            break;
        default:
            InfoBarFragment h8 = (InfoBarFragment)target2;

            if (h8.headerViews.indexScrollL != null) {
                // x and y are mapped through MarketUtils.getSettingIndex to vertical scroll
                // offsets; horizontal scroll stays 0.
                h8.headerViews.indexScrollL.smoothScrollTo(0, MarketUtils.getSettingIndex(x));
            }

            if (h8.headerViews.indexScrollR != null) {
                h8.headerViews.indexScrollR.smoothScrollTo(0, MarketUtils.getSettingIndex(y));
            }

            break;
        }
    }
}
