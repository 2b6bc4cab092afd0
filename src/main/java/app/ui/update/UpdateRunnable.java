/*
 * Runs one of many small UI updates against a single target object, with an integer action code
 * choosing which update. Each case casts the target to the one type it expects, reads that
 * object's fields and views, and changes visibility, text, colours, layout rules, adapters or
 * fragment state before returning. Both values are fixed at construction, so one instance always
 * repeats the same work and can be posted more than once. Because the cases touch views, the
 * runnable is meant to run on the thread that owns those views, normally the main thread.
 */
package app.ui.update;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.WidgetInternals;
import androidx.appcompat.graphics.drawable.DrawableContainerCompat;
import androidx.appcompat.graphics.drawable.DrawableInternals;
import androidx.biometric.CryptoObjectOrViews;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerLayoutInternals;
import androidx.fragment.app.AppFragment;
import androidx.fragment.app.AppFragmentManager;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.amend.CancelOrderFragment;
import app.api.MarketUtils;
import app.axis.label.AxisLabelHost;
import app.cell.CellViewCtrl;
import app.chart4.AnnotationView;
import app.delegate.AnimRes;
import app.delegate.ColorKey;
import app.delegate.RootActivity;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dialog.DispatchTask;
import app.drawer.DrawerDragHelper;
import app.news2.NewsFragment;
import app.portfolio.row.PortfolioEquityFragment;
import app.quote4.QuoteViewHolder;
import app.quote4.QuoteVnFragment;
import app.bratalia.ChartSettingSelectView;
import app.bratalia.TradeLogAdapter;
import app.rightsub2.RightSubTicketRootFragment;
import app.settings.ui.PinPeriodSettingFragment;
import app.settings.ui.GalraTixFragment;
import app.stocksearch.StockSearchFragment;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderTicketRootFragment;
import app.trading.ui.StockOptionsFragment;
import app.quote.list.WatchlistFragment;
import app.browser.BaseFragment;
import app.workspace.WorkspaceFragment;
import app.workspace.LoginFragment;

import table.scroll.AdapterUpdateTask;
import table.LayoutChangeListener;
import app.table.TableAdapter;

import java.util.Collections;

/**
 * Runnable that performs one of several UI tasks on its target, selected by the action code.
 */
public final class UpdateRunnable
implements Runnable {
    /**
     * Selects the case in run. Codes 0 to 23 each have their own branch, and any other value falls
     * to the default, which hides the target.
     */
    public final int action;
    /**
     * Must be an instance of the type the chosen action casts to. A mismatch surfaces as a
     * ClassCastException when run executes, not at construction.
     */
    public final Object target;

    /**
     * No checks are made here, so a wrong pairing of action and target only fails later inside
     * run.
     */
    public UpdateRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every case ends with return or a throw, so exactly one branch runs per call.
        switch (this.action) {
            // The default is listed first but still only catches codes outside 0 to 23. INVISIBLE
            // keeps the view's space in the layout, unlike GONE.
            default: {
                ((View)this.target).setVisibility(View.INVISIBLE);
                return;
            }
            case 23: {
                // Applies the ticket's single price label as the caption of each price input that
                // exists. A missing input is skipped rather than failing.
                OrderTicketFragment ticket = (OrderTicketFragment)this.target;
                CustEditText priceInput = ticket.views.priceInput;
                if (priceInput != null) {
                    priceInput.setCapText(ticket.priceLabel);
                }
                CustEditText lowPriceInput = ticket.views.price2Input;
                if (lowPriceInput != null) {
                    lowPriceInput.setCapText(ticket.priceLabel);
                }
                CustEditText highPriceInput = ticket.views.price3Input;
                if (highPriceInput != null) {
                    highPriceInput.setCapText(ticket.priceLabel);
                }
                return;
            }
            case 22: {
                OrderTicketRootFragment ticket = (OrderTicketRootFragment)this.target;
                // XOR with true flips the side, so each run toggles between buy and sell, and two
                // runs restore the original side.
                ticket.isBuy ^= true;
                // The buttons are refreshed after the flip so they show the new side.
                ticket.updateSideButtons();
                OrderTicketFragment orderPanel = ticket.orderPanel;
                // The order panel may not be attached. When it is, it receives the flipped side,
                // with NaN, Long.MIN_VALUE and null passed for the remaining arguments.
                if (orderPanel != null) {
                    orderPanel.applyQuote(ticket.isBuy, Double.NaN, Long.MIN_VALUE, null);
                }
                return;
            }
            case 21: {
                RightSubTicketRootFragment fragment = (RightSubTicketRootFragment)this.target;
                // Nothing happens unless a subscription fragment has been prepared, so in that
                // case the header views also keep their current state.
                if (fragment.subscriptionFragment != null) {
                    AppFragmentManager manager = fragment.getAppChildFragmentManager();
                    androidx.fragment.app.AppFragmentTransaction transaction = androidx.activity.TransactionAndEnumHelpers.newTransaction(manager, manager);
                    // Animations must be set before replace so that they apply to this
                    // transaction.
                    transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                    transaction.allowReordering();
                    transaction.replace(ViewIds.frame_container, fragment.subscriptionFragment);
                    transaction.commit(false);
                    // After the swap, the done button is shown, the header, title and logo are
                    // removed from layout (GONE), and the close and back buttons are hidden but
                    // keep their space (INVISIBLE).
                    View doneButton = (Button) fragment.views.doneButton;
                    if (doneButton != null) {
                        doneButton.setVisibility(View.VISIBLE);
                    }
                    View headerView = fragment.views.headerView;
                    if (headerView != null) {
                        headerView.setVisibility(View.GONE);
                    }
                    View titleText = (TextView) fragment.views.titleText;
                    if (titleText != null) {
                        titleText.setVisibility(View.GONE);
                    }
                    ImageView logoImage = (ImageView) fragment.views.logoImage;
                    if (logoImage != null) {
                        logoImage.setVisibility(View.GONE);
                    }
                    ImageView closeImage = (ImageView) fragment.views.closeImage;
                    if (closeImage != null) {
                        closeImage.setVisibility(View.INVISIBLE);
                    }
                    View backButton = (ImageButton) fragment.views.backButton;
                    if (backButton != null) {
                        backButton.setVisibility(View.INVISIBLE);
                    }
                    AppFragment quoteFragment = fragment.quoteFragment;
                    // The info panel is detached as a global layout listener from the quote
                    // fragment's view, and only when both the fragment and the panel exist.
                    if (quoteFragment != null && fragment.infoPanel != null) {
                        View view = quoteFragment.createdView;
                        if (view != null) {
                            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                            // A ViewTreeObserver that is no longer alive throws
                            // IllegalStateException on removal, so the call is guarded.
                            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnGlobalLayoutListener(fragment.infoPanel);
                            }
                        }
                    }
                }
                return;
            }
            case 20: {
                // Holds the period list's lock for the whole loop so its size and entries stay
                // consistent while the indicators are updated.
                synchronized (((PinPeriodSettingFragment)this.target).periodValues) {
                    // For each stored period, the matching notation view is shown only when that
                    // period matches the current pin period. Example: with values [30, -1] and a
                    // current period of -5, only index 1 shows, because both are negative.
                    for (int i = 0; i < ((PinPeriodSettingFragment)this.target).periodValues.size(); i++) {
                        PinPeriodSettingFragment settingFragment = (PinPeriodSettingFragment)this.target;
                        BaseFragment baseFragment = settingFragment;
                        long value = settingFragment.periodValues.get(i);
                        long current = baseFragment.sharedState.tradePinPeriod;
                        // Negative values all mean the same period
                        boolean selected = value == current || (value < 0L && current < 0L);
                        // The notation list may be shorter than the value list, so extra values
                        // are skipped instead of indexing past its end.
                        if (i < ((PinPeriodSettingFragment)this.target).notationViews.size()) {
                            View view = ((PinPeriodSettingFragment)this.target).notationViews.get(i);
                            if (view != null) {
                                view.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                            }
                        }
                    }
                    return;
                }
            }
            case 19: {
                GalraTixFragment galraTix = (GalraTixFragment)this.target;
                CryptoObjectOrViews views = galraTix.views;
                // When no views holder is bound, nothing is set and refreshExceedState is not
                // called.
                if (views != null) {
                    TextView disclaimerText = (TextView) views.b;
                    int disclaimerRes = StringRes.LBL_GALRATIX_DISCLAIMER;
                    // Each text or colour is applied only when its view exists and its resource
                    // key is not negative.
                    if (disclaimerText != null && disclaimerRes > -1) {
                        disclaimerText.setText(MarketUtils.getStringRes(disclaimerRes));
                    }
                    TextView limitText = (TextView) galraTix.views.d;
                    int limitRes = StringRes.MSG_REALTIME_QUOTE_EXCEED_LIMIT;
                    if (limitText != null && limitRes > -1) {
                        limitText.setText(MarketUtils.getStringRes(limitRes));
                    }
                    TextView capText = (TextView) galraTix.views.c;
                    int colorKey = ColorKey.FGCOLOR_TEXT_CAP;
                    if (capText != null && colorKey > -1) {
                        capText.setTextColor(MarketUtils.getThemeColor(colorKey));
                    }
                    // Runs after the labels and colour are set, and only when the views holder
                    // exists.
                    galraTix.refreshExceedState();
                }
                return;
            }
            case 18: {
                QuoteVnFragment quote = (QuoteVnFragment)this.target;
                // Default stock data height, kept only for compact index quotes. All other layouts
                // overwrite it below.
                int stockDataHeight = 180;
                // The compact layout splits the row into two widths. The other branch places views
                // by bottom alignment instead.
                if (quote.compactLayout) {
                    int halfWidth;
                    // Index quotes split the view's width evenly. Other quotes take a fixed width
                    // from setting 228 and give the rest to the extra data view. Example: a
                    // 720-wide view gives 360 and 360 for an index quote, and if setting 228
                    // yields 300, another quote gets 300 and 420.
                    if (quote.isIndexQuote) {
                        halfWidth = quote.createdView.getWidth() / 2;
                    } else {
                        halfWidth = MarketUtils.getSettingIndex(228);
                    }
                    int restWidth = quote.isIndexQuote ? halfWidth : quote.createdView.getWidth() - halfWidth;
                    View epsRow = quote.views.epsRow;
                    if (epsRow != null) {
                        // The EPS row shows only for odd-lot or futures quotes and is removed for
                        // all others.
                        epsRow.setVisibility(!quote.isOddLotQuote && !quote.isFuturesQuote ? View.GONE : View.VISIBLE);
                    }
                    QuoteViewHolder holder = quote.views51;
                    // view5 anchors to the right of the trade log for non-index quotes and to the
                    // right of the holder's first stock data view for index quotes.
                    if (holder.view5 != null) {
                        View stockDataView = holder.stockDataView1;
                        int stockDataId = stockDataView != null ? stockDataView.getId() : 0;
                        View tradeLogView = quote.views.tradeLogView;
                        int tradeLogId = tradeLogView != null ? tradeLogView.getId() : 0;
                        // A missing anchor view gives id 0,
                        // which leaves the rule with no effect.
                        int anchorId = !quote.isIndexQuote ? tradeLogId : stockDataId;
                        ((RelativeLayout.LayoutParams) holder.view5.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, anchorId);
                    }
                    View priceChangeView = quote.views.priceChangeView;
                    if (priceChangeView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceChangeView.getLayoutParams();
                        if (layoutParams != null) {
                            // The price change and stock data views both take halfWidth, while the
                            // extra stock data view later takes restWidth.
                            layoutParams.width = halfWidth;
                        }
                    }
                    View stockDataView = quote.views.stockDataView;
                    if (stockDataView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stockDataView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = halfWidth;
                            // ALIGN_PARENT_TOP is set for index quotes and cleared
                            // (0) otherwise.
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, quote.isIndexQuote ? 1 : 0);
                        }
                    }
                    View extraStockDataView = quote.views.extraStockDataView;
                    if (extraStockDataView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) extraStockDataView.getLayoutParams();
                        if (layoutParams != null) {
                            // The extra data height comes from setting 180 for index quotes and
                            // from setting 300 otherwise.
                            layoutParams.height = MarketUtils.getSettingIndex(quote.isIndexQuote ? 180 : 300);
                        }
                    }
                    View tradeLogView = quote.views.tradeLogView;
                    if (tradeLogView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tradeLogView.getLayoutParams();
                        if (layoutParams != null) {
                            View extraView = quote.views.extraStockDataView;
                            int extraId = extraView != null ? extraView.getId() : 0;
                            // Ordinary quotes (neither odd-lot nor
                            // futures) align the trade log with the extra stock data view's
                            // bottom. Other quotes clear the rule.
                            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, !quote.isOddLotQuote && !quote.isFuturesQuote ? extraId : 0);
                        }
                    }
                    View extraView = quote.views.extraStockDataView;
                    if (extraView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) extraView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = restWidth;
                        }
                    }
                } else {
                    // In the non-compact layout, the tab group aligns its bottom with the stock
                    // data view and takes its height from setting 500.
                    View tabGroup = quote.views.tabGroup;
                    if (tabGroup != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabGroup.getLayoutParams();
                        if (layoutParams != null) {
                            View stockDataView = quote.views.stockDataView;
                            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, stockDataView != null ? stockDataView.getId() : 0);
                            layoutParams.height = MarketUtils.getSettingIndex(500);
                        }
                    }
                    View openRow = quote.views.openRow;
                    if (openRow != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) openRow.getLayoutParams();
                        if (layoutParams != null) {
                            View stockDataView = quote.views.stockDataView;
                            int stockDataId = stockDataView != null ? stockDataView.getId() : 0;
                            View tabView = quote.views.tabGroup;
                            int tabGroupId = tabView != null ? tabView.getId() : 0;
                            // Ordinary quotes, meaning none of index, odd-lot or futures, align
                            // the open row with the tab group. All others align it with the stock
                            // data view.
                            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, !quote.isIndexQuote && !quote.isOddLotQuote && !quote.isFuturesQuote ? tabGroupId : stockDataId);
                        }
                    }
                    View extraStockDataView = quote.views.extraStockDataView;
                    if (extraStockDataView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) extraStockDataView.getLayoutParams();
                        if (layoutParams != null) {
                            // The extra data height is setting 180 for odd-lot quotes and setting
                            // 90 otherwise.
                            layoutParams.height = MarketUtils.getSettingIndex(quote.isOddLotQuote ? 180 : 90);
                        }
                    }
                }
                // The height depends on both branches' flags. Compact index quotes keep 180,
                // compact odd-lot quotes use 210 and other compact quotes use 120, while
                // non-compact index quotes use 340 and other non-compact quotes use 290. Each
                // number passes through getSettingIndex before it is used.
                View stockDataView = quote.views.stockDataView;
                if (stockDataView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stockDataView.getLayoutParams();
                    if (layoutParams != null) {
                        if (quote.compactLayout) {
                            if (!quote.isIndexQuote) {
                                stockDataHeight = quote.isOddLotQuote ? 210 : 120;
                            }
                        } else {
                            stockDataHeight = quote.isIndexQuote ? 340 : 290;
                        }
                        layoutParams.height = MarketUtils.getSettingIndex(stockDataHeight);
                    }
                }
                return;
            }
            case 17: {
                // The view holder itself must exist, since only the container is null-checked.
                ViewGroup container = ((NewsFragment)this.target).viewHolder.buttonsContainer;
                if (container != null) {
                    // Clears the news page's tab bar when it exists.
                    container.removeAllViews();
                }
                return;
            }
            case 16: {
                ((TableBaseView)this.target).adapter.notifyDataSetChanged();
                return;
            }
            case 15: {
                TableAdapter adapter = (TableAdapter)this.target;
                // A non-empty adapter marks a layout as pending, hooks a layout change listener
                // built around this runnable onto its host view, and rebinds its rows. An empty
                // adapter is invalidated instead, and layoutPending is left unchanged.
                if (adapter.getCount() > 0) {
                    adapter.layoutPending = true;
                    View hostView = adapter.hostView;
                    if (hostView != null) {
                        hostView.addOnLayoutChangeListener(new LayoutChangeListener(this));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetInvalidated();
                }
                return;
            }
            case 14: {
                LoginFragment login = (LoginFragment)this.target;
                AppFragment loginDialog = login.loginDialog;
                // The dialog is shown only when it is neither visible nor already added, so
                // repeated runs do not try to add the same dialog fragment a second time.
                if (loginDialog != null && !loginDialog.isVisible() && !login.loginDialog.isAdded()) {
                    AppFragmentManager fragmentManager = login.fragmentManager;
                    if (fragmentManager != null) {
                        // Without a fragment manager the dialog is not shown, and no retry is made
                        // here.
                        login.loginDialog.show(fragmentManager, "Agreement");
                    }
                }
                return;
            }
            case 13: {
                UCTLogTableView tableView = (UCTLogTableView)this.target;
                // Uses measured sizes, so this should run after the table has been measured.
                // Before measurement both values are zero.
                int measuredWidth = tableView.getMeasuredWidth();
                int measuredHeight = tableView.getMeasuredHeight();
                // The adapter is cast to TradeLogAdapter both times, so any other adapter type
                // throws a ClassCastException here.
                TableAdapter adapter = (TradeLogAdapter) tableView.getAdapter();
                if (adapter != null) {
                    // The table size is set before refresh so the refresh works with the current
                    // dimensions.
                    adapter.setTableSize(measuredWidth, measuredHeight);
                }
                TradeLogAdapter tradeLogAdapter = (TradeLogAdapter) tableView.getAdapter();
                if (tradeLogAdapter != null) {
                    tradeLogAdapter.refresh();
                }
                return;
            }
            case 12: {
                ChartSettingSelectView settingView = (ChartSettingSelectView)this.target;
                // Each title takes its text from a string resource id through
                // TextView.setText(int). These views are not null-checked.
                settingView.views.title.setText(StringRes.LBL_CHART_SETTING);
                settingView.views.typeTitle.setText(StringRes.LBL_CHART_TYPE);
                settingView.views.dayRangeTitle.setText(StringRes.LBL_DATA_RANGE);
                settingView.views.maTitle.setText(StringRes.LBL_SMA);
                settingView.views.rsiTitle.setText(StringRes.LBL_RSI);
                return;
            }
            case 11: {
                UCBrokerQueueView queueView = (UCBrokerQueueView)this.target;
                // Each offset is the inner size left after padding. Example: a measured width of
                // 400 with 10 padding on each side gives a cellOffset of 380.
                queueView.cellOffset = queueView.getMeasuredWidth() - queueView.getPaddingLeft() - queueView.getPaddingRight();
                queueView.rowOffset = queueView.getMeasuredHeight() - queueView.getPaddingTop() - queueView.getPaddingBottom();
                // Relayout follows both offset updates so it sees the new inner size.
                queueView.relayout();
                return;
            }
            case 10: {
                StockSearchFragment fragment = (StockSearchFragment)this.target;
                TableBaseView table = fragment.table;
                // The adapter update runs on the activity's UI thread, and it runs at once when
                // the call is already on that thread.
                table.activity.runOnUiThread(new AdapterUpdateTask(table, 1));
                View tableView = fragment.table;
                // A zero delay still queues the task on the view's message queue, so it runs after
                // the update above and after any work already pending.
                tableView.postDelayed(new DispatchTask(17, tableView), 0L);
                return;
            }
            case 9: {
                PortfolioEquityFragment fragment = (PortfolioEquityFragment)this.target;
                View nextButton = fragment.viewHolder.nextButton;
                if (nextButton != null) {
                    // Next is disabled only at page index 1 and previous only at page index 0, and
                    // the indicator then marks the current index.
                    nextButton.setEnabled(fragment.pageIndex != 1);
                }
                View prevButton = fragment.viewHolder.prevButton;
                if (prevButton != null) {
                    prevButton.setEnabled(fragment.pageIndex != 0);
                }
                CustPageIndicator indicator = fragment.viewHolder.pageIndicator;
                if (indicator != null) {
                    indicator.setItemSelected(fragment.pageIndex);
                }
                return;
            }
            case 8: {
                CancelOrderFragment fragment = (CancelOrderFragment)this.target;
                CustImageButton cancelButton = fragment.views.cancelButton;
                fragment.closeOverlay();
                return;
            }
            case 7: {
                StockOptionsFragment fragment = (StockOptionsFragment)this.target;
                WorkspaceFragment stockOptionsFragment = fragment.stockOptionsFragment;
                // Edit mode follows the drawer: an open drawer turns it on and a closed drawer
                // turns it off. The fragment is cast to WatchlistFragment, so another subtype
                // would throw. The full and compact title bars then swap, with the compact one
                // shown while the drawer is open.
                if (stockOptionsFragment != null) {
                    ((WatchlistFragment) stockOptionsFragment).setEditMode(fragment.drawerOpen);
                }
                ((RelativeLayout) fragment.views.titleBar).setVisibility(fragment.drawerOpen ? View.GONE : View.VISIBLE);
                ((RelativeLayout) fragment.views.titleCompact).setVisibility(fragment.drawerOpen ? View.VISIBLE : View.GONE);
                return;
            }
            case 6: {
                UCChartMiniView chart = (UCChartMiniView)this.target;
                // Appends the date axis to the X axes, the value axis to the Y axes, and the
                // cursor line and Y axis label to the annotations.
                Collections.addAll(chart.tickSurface.getXAxes(), new AxisLabelHost[]{chart.dateAxis});
                Collections.addAll(chart.tickSurface.getYAxes(), new AxisLabelHost[]{chart.valueAxis});
                Collections.addAll(chart.tickSurface.getAnnotations(), new AnnotationView[]{chart.cursorLine, chart.yAxisLabel});
                return;
            }
            case 5: {
                CellViewCtrl ctrl = (CellViewCtrl)this.target;
                // The caption text is set before updateQueryTime, and both are skipped when the
                // caption view is absent.
                if (ctrl.queryTimeCaption != null) {
                    String text = MarketUtils.getStringRes(StringRes.LBL_UPD);
                    ctrl.queryTimeCaption.setText(text);
                    ctrl.updateQueryTime();
                }
                TextView delayRemarkText = ctrl.delayLabel;
                if (delayRemarkText != null) {
                    // setText(int) resolves the delay remark through its resource id.
                    delayRemarkText.setText(StringRes.LBL_UPDATE_DELAY_REMARK);
                }
                // Each non-null cell fragment is told that its data changed and is given its own
                // language setting from appSettings.
                for (int i = 0; i < ctrl.cellList.size(); i++) {
                    WorkspaceFragment fragment = (WorkspaceFragment) ctrl.cellList.get(i);
                    if (fragment != null) {
                        fragment.onDataChanged(fragment.appSettings.language);
                    }
                }
                return;
            }
            case 4: {
                ((RootActivity)this.target).getClass();
                throw null;
            }
            case 3: {
                DrawerDragHelper helper = (DrawerDragHelper)this.target;
                int edgeSize = helper.listener.getEdgeSize();
                // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT. targetLeft is the drawer's
                // left position when only edgeSize of it shows. Example: a left drawer 300 wide
                // with an edge of 20 gives -280, and a right drawer in a 1080-wide layout with an
                // edge of 20 gives 1060.
                boolean leftEdge = helper.edgeGravity == 3;
                DrawerLayout drawerLayout = helper.drawerLayout;
                View drawer;
                int targetLeft;
                if (leftEdge) {
                    drawer = DrawerLayoutInternals.findDrawerWithGravity(drawerLayout, 3);
                    targetLeft = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
                } else {
                    drawer = DrawerLayoutInternals.findDrawerWithGravity(drawerLayout, 5);
                    targetLeft = drawerLayout.getWidth() - edgeSize;
                }
                // Peek only while the drawer is still behind the edge and not locked
                if (drawer != null && (leftEdge && drawer.getLeft() < targetLeft || !leftEdge && drawer.getLeft() > targetLeft)
                        && drawerLayout.getDrawerLockMode(drawer) == 0) {
                    // Reached, for example, when a left drawer at -300 is still left of -280 and
                    // the lock mode is 0, which is DrawerLayout.LOCK_MODE_UNLOCKED.
                    DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawer.getLayoutParams();
                    // The slide is horizontal only, since the top stays at its current value. The
                    // drawer's layout params are then marked as peeking.
                    helper.listener.smoothSlideViewTo(drawer, targetLeft, drawer.getTop());
                    DrawerLayoutInternals.setPeeking(layoutParams, true);
                    drawerLayout.invalidate();
                    // The drawer on the opposite edge is closed so that it does not stay open
                    // while this one peeks.
                    int otherGravity = helper.edgeGravity == 3 ? 5 : 3;
                    DrawerLayout layout = helper.drawerLayout;
                    View otherDrawer = DrawerLayoutInternals.findDrawerWithGravity(layout, otherGravity);
                    if (otherDrawer != null) {
                        layout.closeDrawer(otherDrawer);
                    }
                    // Action 3 is MotionEvent.ACTION_CANCEL. It goes to every child so they drop
                    // the gesture the drawer now takes over. DrawerLayout's own flag stops repeat
                    // cancels until the next touch starts.
                    DrawerLayoutInternals.cancelChildViewTouch(drawerLayout);
                }
                return;
            }
            case 2: {
                WidgetInternals.updateFocusedState((SearchView)this.target);
                return;
            }
            case 1: {
                ActionBarOverlayLayout layout = (ActionBarOverlayLayout)this.target;
                WidgetInternals.removeActionBarHideOffset(layout);
                return;
            }
            case 0: {
                DrawableContainerCompat state = (DrawableContainerCompat)this.target;
                // The drawable is invalidated after the animate step so that it is drawn again
                // with its new state.
                DrawableInternals.animate(state, true);
                state.invalidateSelf();
                return;
            }
        }
    }
}
