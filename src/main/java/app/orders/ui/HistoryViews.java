/*
 * Gathers one screen's controls in public fields (buttons, date and menu selectors, select views,
 * labels, a refresh layout, a table, an overlay view and a popup dialog) so that the fragment and
 * its click listener work on the same instances; it carries no logic of its own.
 */
package app.orders.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui2.AnchoredPopupDialog;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Plain holder of view references for ActionClickListener, TradeHistoryFragment. Every field stays
 * null until the owner assigns it, so readers null-check.
 */
public final class HistoryViews {
    public CustImageButton btnBack;
    public Button btnConfirm;
    public Button btnReset;
    public CustImageButton btnSearch;
    public RelativeLayout btnSelectDate;
    public RelativeLayout btnSelectMenu;
    public UCTextSelectView buySellSelect;
    /**
     * A SwipeRefreshLayout reports the pull gesture to the refresh listener set on it and keeps
     * its spinner showing until setRefreshing(false) is called.
     */
    public SwipeRefreshLayout dragRefresh;
    public TextView lblBuySell;
    public TextView lblExchange;
    public TextView lblFrom;
    public TextView lblLastQueryTime;
    public TextView lblName;
    public TextView lblSelectDate;
    public TextView lblSelectMenu;
    public TextView lblStatus;
    public TextView lblSymbol;
    public TextView lblTo;
    public View overlayView;
    public RelativeLayout panel;
    public AnchoredPopupDialog popup;
    public UCTextSelectView statusSelect;
    public UITableView tableView;

    public HistoryViews() {
    }
}
