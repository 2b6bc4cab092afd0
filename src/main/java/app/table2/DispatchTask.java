/*
 * Applies one boolean to a UI target, with mode choosing both the target's type and the action.
 * arg is cast to that type only when run executes, so mode and arg must match. The modes cover
 * scrolling a table to the top, a menu indicator, a quote row's bottom bar and layout, enabling
 * pull-to-refresh or confirm buttons, placing a workspace progress overlay and a check button
 * image. The default mode locks a password form and shows its progress bar.
 */
package app.table2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.amend.MelbeLioFragment;
import app.amend.CancelOrderFragment;
import app.api.MarketUtils;
import app.auth.screens.ForgotPasswordFragment;
import app.delegate.ColorKey;
import app.quote.list.DetailRowViews;
import app.quote.list.QuoteRowHolder;
import app.quote.list.WatchlistFragment;
import app.quote.view.BrataLia;
import app.table.RowViews;
import app.workspace.WorkspaceFragment;

public final class DispatchTask implements Runnable {
    public final int mode;
    public final Object arg;
    public final boolean flag;

    @Override
    public final void run() {
        int mode = this.mode;
        Object arg = this.arg;
        boolean flag = this.flag;
        switch (mode) {
            case 0:
                UITableView view = (UITableView)arg;
                boolean globalFlag = UITableView.buttonHighlight;
                // When flag is true the scroll to the top is animated with smoothScrollToPosition;
                // when false it jumps there at once.
                if (flag) {
                    view.smoothScrollToPosition(0);
                } else {
                    view.scrollToPosition(0);
                }
                break;
            case 1:
                UCMenuView.updateIndicator((UCMenuView)arg, flag);
                break;
            case 2:
                QuoteRowHolder holder = (QuoteRowHolder)arg;
                DetailRowViews views = holder.rowViews;
                // bottomId stays 0 when there is no bottom bar, and in RelativeLayout, addRule
                // with 0 leaves the row without a LEFT_OF anchor.
                int bottomId = 0;
                if (views.bottomBar != null) {
                    bottomId = views.bottomBar.getId();
                    View view2 = views.bottomBar;
                    int i = View.GONE;
                    if (flag) {
                        i = View.VISIBLE;
                    }
                    view2.setVisibility(i);
                }
                if (views.rowContainer != null) {
                    // Layout mode 2 anchors the row to the right button and any other mode to the
                    // left button; when flag is true the row sits left of the bottom bar instead.
                    View reference = (Button)(holder.layoutMode == 2 ? views.rightButton : views.leftButton);
                    int refId = reference != null ? reference.getId() : 0;
                    ((RelativeLayout.LayoutParams)views.rowContainer.getLayoutParams()).addRule(
                            RelativeLayout.LEFT_OF, flag ? bottomId : refId);
                }
                break;
            case 3:
                UITableView tableView = (UITableView)((WatchlistFragment)arg).widgets.menuView;
                // The menu view and its refresh layout may each be null, and either one skips the
                // call.
                if (tableView != null) {
                    SwipeRefreshLayout refreshLayout = tableView.refreshLayout;
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(flag);
                    }
                }
                break;
            case 4:
                View confirmButton = ((MelbeLioFragment)arg).views.confirmButton;
                if (confirmButton != null) {
                    confirmButton.setEnabled(flag);
                }
                break;
            case 5:
                View button = ((CancelOrderFragment)arg).views42.confirmButton;
                if (button != null) {
                    button.setEnabled(flag);
                }
                break;
            case 6:
                WorkspaceFragment view3 = (WorkspaceFragment)arg;
                ViewGroup parent = view3.views.labelRow;
                // When the fragment has no labelRow, bodyView is used as the parent instead.
                if (parent == null) {
                    parent = (ViewGroup)view3.views.bodyView;
                }
                if (view3.progressView != null && parent != null) {
                    ViewGroup parent2;
                    // A View can have only one parent, so the progress view is detached when it is
                    // being hidden or when it sits under a different parent, before it is re-added
                    // under parent.
                    if (!flag || (view3.progressView.getParent() != null && view3.progressView.getParent() != parent)) {
                        parent2 = (ViewGroup)view3.progressView.getParent();
                        if (parent2 != null) {
                            parent2.removeView(view3.progressView);
                        }
                    }
                    if (flag && view3.progressView.getParent() == null) {
                        // Inserting at contentView's index places the overlay before contentView
                        // in child order; if contentView is not a child, the index is -1 and
                        // addView appends it at the end.
                        int index = parent.indexOfChild(view3.contentView);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        parent.addView(view3.progressView, index, layoutParams);
                    }
                }
                break;
            case 7:
                BrataLia brataLia = (BrataLia)arg;
                // checked is stored even when there is no check button to update.
                brataLia.checked = flag;
                if (brataLia.cells.checkButton != null) {
                    brataLia.cells.checkButton.setImageResource(MarketUtils.getThemeResourceId(
                                flag ? ColorKey.DRAW_BTN_CHECKED : ColorKey.DRAW_BTN_UNCHECKED));
                }
                break;
            default:
                RowViews views2 = ((ForgotPasswordFragment) arg).views5;
                if (views2 != null) {
                    // The default mode inverts flag: true disables the button and both edit texts
                    // and shows the progress bar, while false re-enables them and hides the bar
                    // with INVISIBLE, which keeps its layout space.
                    View scrollView = (CustButton)views2.scrollView;
                    if (scrollView != null) {
                        scrollView.setEnabled(!flag);
                    }
                    CustEditText rowView = (CustEditText)views2.rowView;
                    if (rowView != null) {
                        rowView.setEnabled(!flag);
                    }
                    CustEditText vLine = (CustEditText)views2.vLine;
                    if (vLine != null) {
                        vLine.setEnabled(!flag);
                    }
                    View dynamicCols = (ProgressBar)views2.dynamicCols;
                    if (dynamicCols != null) {
                        dynamicCols.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                    }
                    break;
                }
                break;
        }
    }

    public DispatchTask(Object a, boolean flag, int mode) {
        super();
        this.mode = mode;
        arg = a;
        this.flag = flag;
    }
}
