/*
 * Defers small UI updates: a caller builds one with an action code and a receiver object. When
 * run, the code picks a branch that casts the receiver to the type that branch needs and then
 * reloads a table, sets a flag, rebuilds views or refreshes state on it. Both fields are fixed at
 * construction, so one instance always repeats the same action on the same receiver. A receiver of
 * the wrong type for its code fails with a ClassCastException when the task runs, not when it is
 * built. Most branches quietly skip their work when the view they touch is null.
 */
package app.delegate;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;

import app.api.MarketUtils;
import app.equity.hk.QuoteRow;
import app.equity.hk.EquityHkFragment;
import app.quote.equity.QuoteRowHolder;
import app.priralor.detail.PriraLorDetailFragment;
import app.priralor.detail.GreyMarketFragment;
import app.index.IndexFragment;
import app.infobar.InfoBarFragment;
import app.cell.CellViewCtrl;
import app.cell.CellLayoutFragment;
import app.workspace.BottomAreaFragment;
import app.workspace.WorkspaceFragment;
import app.quote.QuoteFragment;
import app.login3.ChangePasswordFragment;
import app.login3.LoginFragment;
import app.quote2.AlertController;
import app.quote2.RefreshTimerTask;
import app.ui.tasks.OrderDialog;
import app.ticket.ui.EquityConfirmFragment;
import app.ticket.ui.EquityTicketFragment;
import app.profile.LanguageSettingsFragment;
import app.profile.ThemeFragment;
import app.futures2.OptionsInfoFragment;
import app.orderqueue.OrderQueueRowView;
import app.amend.MelbeLioFragment;
import app.amend.MelbeLioViews;
import options.BidAskPositionHolder;
import app.portfolio.row.OrderbookRowHolder;
import options.OptionsFragment;
import app.solreno.PairDataView;
import app.types.FlowAction;
import java.util.ArrayList;

/**
 * Runs one UI action chosen by actionCode against receiver, which is cast to the type that code
 * expects. Codes 0 to 28 have their own branch; any other code, negatives included, falls to the
 * default and needs an OrderQueueRowView.
 */
public final class UiActionRunnable implements Runnable {
    /**
     * Selects the switch branch: values 0 to 28 each have their own branch, and every other value
     * lands in the default.
     */
    public final int actionCode;
    /**
     * Kept as Object so one runnable class serves every branch; its real type must match what the
     * branch for actionCode casts it to.
     */
    public final Object receiver;

    @Override
    public final void run() {
        int code = this.actionCode;
        Object c1 = this.receiver;
        switch (code) {
            case 0:
                // Suspends the bottom info bar and every page of the current layout, then
                // refreshes the menu, clears the paused flag and calls showProgress with null and
                // false. A missing home fragment, info bar or layout skips only its own suspension
                // step, and the last three steps run regardless.
                AppDelegate appDelegate = (AppDelegate) c1;
                RootActivity rootActivity = appDelegate.rootActivity;
                BottomAreaFragment bottomAreaFragment = rootActivity.homeFragment;
                if (bottomAreaFragment != null) {
                    InfoBarFragment infoBarFragment = bottomAreaFragment.infoBar;
                    if (infoBarFragment != null) {
                        infoBarFragment.setSuspended();
                    }
                }
                CellLayoutFragment currentLayout = rootActivity.getCurrentLayout();
                if (currentLayout != null) {
                    // The page list is cast unchecked to an ArrayList of WorkspaceFragment, so an
                    // element of another type would throw when the loop assigns it.
                    for (WorkspaceFragment page : (ArrayList<WorkspaceFragment>) currentLayout.getCurrentPages()) {
                        page.setSuspended();
                    }
                }
                appDelegate.rootActivity.refreshMenu();
                appDelegate.rootActivity.paused = false;
                appDelegate.showProgress(null, false);
                return;
            case 1:
                CellViewCtrl cellViewCtrl = (CellViewCtrl) c1;
                FlowAction flowAction = cellViewCtrl.dataType;
                // Switches the cell again to its own current type and subtype. The key passed is
                // cellIndex when the type is FlowAction.QuoteIndex and cellSymbol for any other
                // type.
                cellViewCtrl.switchToCell(flowAction, cellViewCtrl.dataSubType, null, null, flowAction == FlowAction.QuoteIndex ? cellViewCtrl.cellIndex : cellViewCtrl.cellSymbol, false);
                return;
            // The animation flags set in cases 2, 9, 10, 12, 13, 23 and 26 are only ever turned on
            // by this runnable, never back off.
            case 2:
                ((UCMilaVanView) c1).animateText = true;
                return;
            case 3:
                // Cases 6, 11, 14, 15, 20, 21, 24 and 27 follow the same null-guarded reload
                // pattern. If the view holder has not bound its table or grid, the field is null
                // and the branch returns without reloading.
                UICollectionView uICollectionView = ((MxChartSettingView) c1).chartSettingsViews.input_interval;
                if (uICollectionView != null) {
                    uICollectionView.reloadData();
                    return;
                }
                return;
            case 4:
                OrderDialog orderDialog = (OrderDialog) c1;
                orderDialog.onSizeReady();
                return;
            case 5:
                // The timer task's owner field is cast to AlertController, so this code is only
                // valid for a RefreshTimerTask whose owner is one.
                AlertController alertController = (AlertController) ((RefreshTimerTask) c1).owner;
                alertController.refreshAlerts();
                return;
            case 6:
                UICollectionView uICollectionView2 = (UICollectionView) ((OptionsInfoFragment) c1).views.gridView;
                if (uICollectionView2 != null) {
                    uICollectionView2.reloadData();
                    return;
                }
                return;
            case 7:
                ((CompositeCtrl) c1).rebuildViews();
                return;
            case 8:
                ((TCUCNumPadView) c1).onRefresh();
                return;
            case 9:
                ((UCPriceBoxView) c1).animateText = true;
                return;
            case 10:
                ((QuoteRow) c1).useAnimation = true;
                return;
            case 11:
                UITableView uITableView = ((EquityHkFragment) c1).viewRefs.tableView;
                if (uITableView != null) {
                    uITableView.reloadData();
                    return;
                }
                return;
            case 12:
                ((QuoteRowHolder) c1).useAnimation = true;
                return;
            case 13:
                PriraLorDetailFragment priraLorDetailFragment = (PriraLorDetailFragment) c1;
                priraLorDetailFragment.allowAnimation = true;
                return;
            case 14:
                UITableView uITableView2 = ((GreyMarketFragment) c1).views10.tableView;
                if (uITableView2 != null) {
                    uITableView2.reloadData();
                    return;
                }
                return;
            case 15:
                UITableView uITableView3 = ((IndexFragment) c1).views12.tableView;
                if (uITableView3 != null) {
                    uITableView3.reloadData();
                    return;
                }
                return;
            case 16:
                QuoteFragment quoteFragment = (QuoteFragment) c1;
                // The chart fragment receives the quote before it is shown as the overlay, so it
                // already has its data when displayed.
                quoteFragment.chartFragment.onExtraDataWithFlag(quoteFragment.quote, false);
                quoteFragment.showOverlay(quoteFragment.chartFragment);
                return;
            case 17:
                ((QuoteTCPairView) c1).onValuesApplied();
                return;
            case 18:
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) c1;
                CustImageButton backButton = changePasswordFragment.views.backButton;
                changePasswordFragment.closeOverlay();
                return;
            // Sets the verify dialog title from the LBL_REG_DEVICE string resource; no null check
            // is made on verifyDialog, so it must be set by now.
            case 19:
                ((LoginFragment) c1).verifyDialog.setTitle(MarketUtils.getStringRes(StringRes.LBL_REG_DEVICE));
                return;
            case 20:
                UITableView uITableView4 = ((LanguageSettingsFragment) c1).views.table;
                if (uITableView4 != null) {
                    uITableView4.reloadData();
                    return;
                }
                return;
            case 21:
                UITableView uITableView5 = ((ThemeFragment) c1).viewHolder.table;
                if (uITableView5 != null) {
                    uITableView5.reloadData();
                    return;
                }
                return;
            case 22:
                MelbeLioFragment melbeLioFragment = (MelbeLioFragment) c1;
                MelbeLioViews melbeLioViews = melbeLioFragment.orderViews;
                View view = melbeLioViews.qtyButton;
                if (view != null) {
                    // The quantity button and its container both follow canEditQty, each only if
                    // present; with canEditQty false both are disabled.
                    view.setEnabled(melbeLioFragment.canEditQty);
                }
                View view2 = melbeLioViews.qtyContainer;
                if (view2 != null) {
                    view2.setEnabled(melbeLioFragment.canEditQty);
                    return;
                }
                return;
            case 23:
                ((OrderbookRowHolder) c1).useAnimation = true;
                return;
            case 24:
                UITableView uITableView6 = ((EquityConfirmFragment) c1).views.table;
                if (uITableView6 != null) {
                    uITableView6.reloadData();
                    return;
                }
                return;
            case 25:
                EquityTicketFragment equityTicketFragment = (EquityTicketFragment) c1;
                // Updates the position view's state before rebuilding the composite control;
                // neither reference is null-checked.
                equityTicketFragment.positionView.onStateChanged(true);
                equityTicketFragment.views53.compositeCtrl.rebuildViews();
                return;
            case 26:
                ((BidAskPositionHolder) c1).useAnimation = true;
                return;
            case 27:
                UITableView uITableView7 = ((OptionsFragment) c1).views.tableBid;
                if (uITableView7 != null) {
                    uITableView7.reloadData();
                    return;
                }
                return;
            case 28:
                ((PairDataView) c1).onValuesApplied();
                return;
            // Reached by any code outside 0 to 28, for example 29 or -1, so those codes need an
            // OrderQueueRowView receiver; the row is only marked as needing a refresh.
            default:
                ((OrderQueueRowView) c1).needsRefresh = true;
                return;
        }
    }

    /**
     * Takes the code first, then the receiver, which is the reverse of DeferredActionRunnable's
     * constructor.
     */
    public UiActionRunnable(int actionCode, Object obj) {
        this.actionCode = actionCode;
        this.receiver = obj;
    }
}
