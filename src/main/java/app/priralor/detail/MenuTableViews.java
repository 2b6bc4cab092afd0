/*
 * Plain holder for a swipe-refresh layout, a table view and a menu view; each field is null until
 * assigned.
 */
package app.priralor.detail;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

public final class MenuTableViews {
    public SwipeRefreshLayout refreshLayout;
    public UITableView tableView;
    public UCMenuView menuView;
}
