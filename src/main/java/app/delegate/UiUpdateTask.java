/*
 * Runs one small deferred UI update, chosen by action, on a target object. run casts target to the
 * type that the action expects and hands it to a static helper. The helpers reset animation flags,
 * stop refresh spinners, reload tables and clear input fields. Two larger helpers rebuild the
 * status and menu layout, and an order queue's row views. The caller must pair each action with a
 * target of the matching type, or the cast throws ClassCastException. Any action outside 0 to 28
 * treats the target as a WatchlistFragment.
 */
package app.delegate;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.MarketUtils;
import app.browser.BaseFragment;
import app.cell.MenuModel;
import app.chart.ChartFragment;
import app.futures2.FuturesInfoFragment;
import app.login3.ChangePasswordFragment;
import app.login3.ChangePwdViews;
import app.login3.LoginFragment;
import app.login3.LoginViewHolder;
import app.login3.OtpFragment;
import app.marketwatch.WatchlistEditFragment;
import app.news.NewsHeadlineFragment;
import app.orderqueue.OrderQueueRowView;
import app.portfolio.row.PositionRowHolder;
import app.profile.ThemeSettingsFragment;
import app.quote.QuoteFragment;
import app.quote.view.WatchlistFragment;
import app.table2.StyledCellHolder;
import app.table2.ThemedTextHolder;
import app.trade.ticket.DerivativesTicketFragment;
import app.trade.ticket.TicketViewHolder;
import app.trade2.MarketConfig;
import app.trading.ui.EquityFragment;
import app.equity.hk.EquityHkFragment;
import app.ui.tasks.ClickHandler;
import app.ui2.TableScrollListener;
import app.workspace.WorkspaceFragment;
import options.OptionsFragment;

import com.taltelin.mobilecore.customctrl.CustImageView;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

import java.util.Timer;

/**
 * Runs one of several deferred UI updates on the target, chosen by action.
 */
public final class UiUpdateTask implements Runnable {
    /**
     * Selects the helper in run; values outside 0 to 28 reach the default branch.
     */
    public final int action;
    /**
     * Cast in run to the type the action expects.
     */
    public final Object target;

    public UiUpdateTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // Action 0 builds the menu model only on its first run; both branches then post
                // the same DeferredUiStep with action 4, so that step always runs after menuModel
                // exists.
                RootActivity host = (RootActivity) target;
                if (host.menuModel == null) {
                    host.menuModel = new MenuModel(host.getAppFragmentManager(), null);
                    host.runOnUiThread(new androidx.biometric.DeferredUiStep(host, host, 4));
                } else {
                    host.runOnUiThread(new androidx.biometric.DeferredUiStep(host, host, 4));
                }
            } break;
            case 1: implSetTintToFrontImage((CustImageView) target); break;
            case 2: implScrollToLeftSwipe((CustTableBaseView) target); break;
            case 3: implUpdateTabPosition((TableScrollListener) target); break;
            // Action 4 and the default branch call different overloads of implDismissSelected,
            // picked by the cast type.
            case 4: implDismissSelected((WorkspaceFragment) target); break;
            case 5: implOnGlobalLayout((UCQuoteTopMiniView) target); break;
            case 6: implUpdateCellView((StyledCellHolder) target); break;
            case 7: implUpdateHeader((FuturesInfoFragment) target); break;
            case 8: implSetList((WatchlistEditFragment) target); break;
            case 9: implSetToolbarInterface((CompositeCtrl) target); break;
            case 10: implSyncControlState((TCUCNumPadView) target); break;
            case 11: implSetLayoutType((UCChartMiniView) target); break;
            case 12: implUpdateButtonAndStatusLayout((RootTCViewCtrl) target); break;
            case 13: implUpdateAdapterUi((EquityFragment) target); break;
            case 14: implExpandSearchBar((EquityHkFragment) target); break;
            case 15: implSetupAdapter((NewsHeadlineFragment) target); break;
            case 16: implSetClickable((OrderQueueView) target); break;
            case 17: implSetAnimationBuilder((QuoteFragment) target); break;
            case 18: implSetText((ChangePasswordFragment) target); break;
            case 19: implShowTradingOption((LoginFragment) target); break;
            case 20: implActivateRefresh((OtpFragment) target); break;
            case 21: implContinueMenuDisplay((ThemeSettingsFragment) target); break;
            case 22: implBuildLayout((ThemedTextHolder) target); break;
            case 23: implUpdateTabbarUi((DerivativesTicketFragment) target); break;
            case 24: implSelectFragment((PositionRowHolder) target); break;
            case 25: implApplyLayout((OptionsFragment) target); break;
            case 26: implShowContent((UCOrderQueueView) target); break;
            case 27: implShowFullscreenImage((com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView) target); break;
            case 28: implOnPause((ChartFragment) target); break;
            default: implDismissSelected((WatchlistFragment) target); break;
        }
    }

    /**
     * Null targets are ignored here, unlike in most other helpers, which dereference host
     * directly.
     */
    private static void implDismissSelected(WorkspaceFragment host) {
        if (host != null) {
            host.setSuspended();
        }
    }

    private static void implOnPause(ChartFragment host) {
        host.setSuspended();
    }

    static void implBuildLayout(ThemedTextHolder host) {
        host.useAnimation = true;
    }

    /**
     * Only a hidden or gone front view is changed; a null front view is skipped.
     */
    private static void implSetTintToFrontImage(CustImageView host) {
        if (host.frontView != null && host.frontView.getVisibility() != View.VISIBLE) {
            host.frontView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the swipe refresh indicator; refreshLayout must not be null.
     */
    private static void implScrollToLeftSwipe(CustTableBaseView host) {
        ((CustSwipeRefreshLayout) host.viewHolder.refreshLayout).setRefreshing(false);
    }

    /**
     * Moves the header container back to a vertical offset of 0.
     */
    private static void implUpdateTabPosition(TableScrollListener host) {
        ((RelativeLayout) host.table.viewHolder.headerContainer).setY(0.0F);
    }

    /**
     * Drops the trade connection through the network manager reached from the fragment's host.
     */
    private static void implActivateRefresh(OtpFragment host) {
        host.host.networkManager.disconnectTrade();
    }

    private static void implOnGlobalLayout(UCQuoteTopMiniView host) {
        host.onSizeReady();
    }

    private static void implUpdateCellView(StyledCellHolder host) {
        host.useAnimation = true;
    }

    /**
     * The collection view may be null, and is then left alone.
     */
    private static void implUpdateHeader(FuturesInfoFragment host) {
        UICollectionView cmp = (UICollectionView) host.views.collectionView;
        if (cmp != null) {
            cmp.reloadData();
        }
    }

    private static void implSetList(WatchlistEditFragment host) {
        UITableView cmp = (UITableView) host.views.table;
        if (cmp != null) {
            cmp.reloadData();
        }
    }

    /**
     * The first view ref is treated as the refresh layout; a null one is skipped.
     */
    private static void implSetToolbarInterface(CompositeCtrl host) {
        SwipeRefreshLayout r = (SwipeRefreshLayout) host.viewRefs.first;
        if (r != null) r.setRefreshing(false);
    }

    private static void implSyncControlState(TCUCNumPadView host) {
        host.onRefresh();
    }

    /**
     * Shows the chart, styles its tick surface and starts a repeating task with no delay and a
     * 1000 ms period. The timer null check keeps repeated calls from starting a second timer.
     * java.util.Timer runs the task on its own background thread, not the UI thread.
     */
    private static void implSetLayoutType(UCChartMiniView host) {
        host.setVisibility(View.VISIBLE);
        host.styleSurface(host.tickSurface);
        if (host.timer == null) {
            host.timer = new Timer();
            host.timer.scheduleAtFixedRate(new PeriodicTask(host, 1), 0, 1000);
        }
    }

    /**
     * Sizes the bottom menu and the status view above it. The status view is taller when the
     * indicator bar should show, and the bar shows only if the snap pack is active and the top
     * fragment allows it.
     */
    private static void implUpdateButtonAndStatusLayout(RootTCViewCtrl host) {
        RelativeLayout.LayoutParams rlp;

        boolean showBar = MarketConfig.isSnapPackActive(); {
            if (showBar) { 
                // An empty fragment stack gives null, which leaves showBar false.
                androidx.fragment.app.AppFragment frg = (androidx.fragment.app.AppFragment)android.support.v4.media.MiscUtils.lastOrNull(host.fragmentStack);
                showBar = false;
                if (frg != null) {
                    if (frg instanceof WorkspaceFragment) {
                        // A WorkspaceFragment uses isShowing, other BaseFragment types use paused,
                        // and any other fragment type keeps showBar false.
                        showBar = ((WorkspaceFragment)frg).isShowing;
                    } else if (frg instanceof BaseFragment) {
                        showBar = ((BaseFragment)frg).paused;
                    }
                }
            }
        }

        // Example: with the bar shown the base height is 30 plus 20, so 50, otherwise 20. Either
        // value then goes through MarketUtils.getSettingIndex.
        int nStatusHeight = (showBar?30:0)+20;
        nStatusHeight = MarketUtils.getSettingIndex(nStatusHeight);

        View ucMenu = (UCMenuView)host.viewHolder.eventBus;
        if (ucMenu != null) {

            //fill parent
            int nMenuHeight = 0;
            // Only GONE collapses the menu to 0; an INVISIBLE menu still gets the full height.
            if (ucMenu.getVisibility() != View.GONE) {
                nMenuHeight = MarketUtils.getSettingIndex(100);
            }

            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    nMenuHeight);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((UCMenuView)host.viewHolder.eventBus).setLayoutParams(rlp);
        }

        UCStatusView button = (UCStatusView)host.viewHolder.dataCache;
        if (button != null) {
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nStatusHeight);
            View menudView = (UCMenuView)host.viewHolder.eventBus;

            // The status view sits above the menu only while the menu is VISIBLE; otherwise it is
            // pinned to the parent's bottom.
            if (menudView!= null && menudView.getVisibility() == View.VISIBLE) {
                rlp.addRule(RelativeLayout.ABOVE,((UCMenuView)host.viewHolder.eventBus).getId());
            } else {
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            ((UCStatusView)host.viewHolder.dataCache).setLayoutParams(rlp);

            UCStatusView button1 = (UCStatusView)host.viewHolder.dataCache;
            // The flag is set before the posted task runs, and the task gets the same showBar
            // value.
            button1.indicatorsShown =  showBar;
            MarketUtils.postToUi(new app.ui2.UiUpdateTask(button1, showBar, 7));
        }
    }

    private static void implUpdateAdapterUi(EquityFragment host) {
        // Passes -1 with the current selected index; what -1 means is up to setPageActive.
        host.setPageActive(-1, host.selectedIndex);
    }

    private static void implExpandSearchBar(EquityHkFragment host) {
        CompositeCtrl cmp = host.views.refreshBar;
        if (cmp != null) cmp.scrollToTop(true);
    }

    private static void implSetupAdapter(NewsHeadlineFragment host) {
        View footer = host.views.emptyView;
        if (footer != null) {
            // The empty view shows only when there are no displayed story ids.
            footer.setVisibility(host.displayedStoryIds.size() <= 0 ? View.VISIBLE : View.GONE);
        }
    }

    private static void implSetClickable(OrderQueueView host) {
        host.refresh();
    }

    private static void implSetAnimationBuilder(QuoteFragment host) {
        host.allowAnimation = true;
    }

    private static void implUpdateTabbarUi(DerivativesTicketFragment host) {
        TicketViewHolder h = host.viewHolder;
        View b = (Button) h.btnSimple;
        // Each button is disabled for the state it would select. Example: pageMode 0 and pageIndex
        // 1 disable Simple and Orderbook and enable Detail and Position.
        if (b != null) b.setEnabled(host.pageMode != 0);
        b = (Button) h.btnDetail;
        if (b != null) b.setEnabled(host.pageMode != 1);
        b = (Button) h.btnOrderbook;
        if (b != null) b.setEnabled(host.pageIndex != 1);
        b = (Button) h.btnPosition;
        if (b != null) b.setEnabled(host.pageIndex != 0);
        // The page mode shows its input view: Simple (0) or Detail (1).
        if (host.simpleInputView != null) host.simpleInputView.setVisibility(host.pageMode == 0 ? View.VISIBLE : View.GONE);
        if (host.equityInputView != null) host.equityInputView.setVisibility(host.pageMode == 1 ? View.VISIBLE : View.GONE);
        CustPageIndicator cmp = (CustPageIndicator) h.pageIndicator;
        // The page indicator follows pageIndex, not pageMode.
        if (cmp != null) cmp.setItemSelected(host.pageIndex);
    }

    static void implSelectFragment(PositionRowHolder host) {
        host.useAnimation = true;
    }

    /**
     * Empties the user id and password fields; a missing field is skipped.
     */
    private static void implShowTradingOption(LoginFragment host) {
        LoginViewHolder p = host.viewHolder;
        EditText v = (EditText) p.userIdField;
        if (v != null) {
            v.setText("");
        }
        v = (EditText) p.passwordField;
        if (v != null) {
            v.setText("");
        }
    }

    private static void implDismissSelected(WatchlistFragment host) {
        // Dismisses only a pad dialog that exists and is showing.
        if ((host.padDialog != null) && (host.padDialog.isShowing())) {
            host.padDialog.dismiss();
        }
    }

    /**
     * Detaches every child, then re-adds rowCount rows. Rows are reused from host.rows by
     * position, and new ones are made only when the list is shorter. The list never shrinks, so
     * rows past rowCount stay cached but detached. The whole rebuild holds the lock on host.rows.
     */
    private static void implShowContent(UCOrderQueueView host) {
        host.removeAllViews();
        synchronized (host.rows) {
            View view = null;
            int i = 0;
            while (i < host.rowCount) {
                OrderQueueRowView row;
                if (i < host.rows.size()) {
                    row = (OrderQueueRowView) host.rows.get(i);
                } else {
                    Context context = host.context;
                    row = new OrderQueueRowView(context);
                    // A generated id is needed because each next row anchors itself BELOW this
                    // row's id.
                    row.setId(View.generateViewId());
                    row.setClickable(true);
                    row.setOnClickListener(new ClickHandler(24, host));
                    host.rows.add(row);
                }
                // The tag and rowIndex both hold the row's position i.
                row.setTag(Integer.valueOf(i));
                row.setMode(host.unionTitle, host.unionHeader);
                host.addView(row);
                boolean showOrders = host.expanded;
                boolean showBrokers = host.compactMode;
                row.rowIndex = i;
                row.isBid = showOrders;
                row.isAuction = showBrokers;
                row.updateIndex();
                row.updateColors();
                row.refresh();
                int id;
                // view is the row added just before, so the first row gets id 0 and every later
                // row anchors to its predecessor.
                if (view != null) {
                    id = view.getId();
                } else {
                    id = 0;
                }
                // stack each row below the previous one
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) row.getLayoutParams();
                // Row 0 drops any BELOW rule it kept from an earlier position. Example: row 2 is
                // placed below row 1's id. A row with no layout params gets no rule at all.
                if (layoutParams != null) {
                    if (id != 0) {
                        layoutParams.addRule(RelativeLayout.BELOW, id);
                    } else {
                        layoutParams.removeRule(RelativeLayout.BELOW);
                    }
                    row.setLayoutParams(layoutParams);
                }
                row.setDataContext(null);
                i++;
                view = row;
            }
        }
    }

    /**
     * Copies the stored passwords back into the three fields, writing an empty string for null.
     */
    static void implSetText(ChangePasswordFragment host) {
        ChangePwdViews p = host.views24;
        TextView v = p.currentPwdEdit;
        if (v != null) {
            v.setText(host.oldPassword != null ? host.oldPassword : "");
        }
        v = p.newPwdEdit;
        if (v != null) {
            v.setText(host.newPassword != null ? host.newPassword : "");
        }
        v = p.confirmPwdEdit;
        if (v != null) {
            v.setText(host.confirmPassword != null ? host.confirmPassword : "");
        }
    }

    private static void implContinueMenuDisplay(ThemeSettingsFragment host) {
        UITableView cmp = (UITableView) host.views.table;
        if (cmp != null) {
            cmp.reloadData();
        }
    }

    private static void implApplyLayout(OptionsFragment host) {
        // Only the underlying table is reloaded, and only if it exists.
        UITableView cmp = host.views.tableUdrly;
        if (cmp != null) {
            cmp.reloadData();
        }
    }

    private static void implShowFullscreenImage(com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView host) {
        // Clears the view without rebuilding any rows.
        host.removeAllViews();
    }
}
