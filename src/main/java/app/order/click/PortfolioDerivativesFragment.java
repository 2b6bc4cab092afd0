/*
 * Shows one trading client's derivatives portfolio, in futures or stock-options mode depending on
 * whether subType equals AccountType.StockOpts. onCreateView inflates the layout and collects its
 * views. onViewCreated moves the panels into the composite control, builds the menu and the three
 * pager pages, and registers with the session and broker cache. setClientId subscribes to the
 * client's currency account, and refreshCurrencyAccount, updateCurrencyField and selectStock then
 * pick a currency and subscribe to its holding, whose columns updateStockField paints into the
 * cash panel. Cache notifications enter through onChanged and are routed by the type of the
 * watched object. onDestroyView undoes the registrations and drops price subscriptions.
 */
package app.order.click;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.config2.DialogUtils;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.OrderClickListener;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.dispatch.ClickDispatcher;
import app.dispatch.ClickDispatcher2;
import app.host.AppHost;
import app.ui.tasks.UiTaskRunnable;
import app.key.NullableScopedKey;
import app.language.Language;
import app.ui.ActionClickHandler;
import app.ui5.BaseActivity;
import app.model7.BaseRecord;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.ui2.ObserverRegistry;
import observe.ViewClickDispatcher;
import app.portfolio.row.OrderUpdateListener;
import app.portfolio.row.PositionListener;
import app.marketwatch.UiUpdateTask;
import app.util.NumberUtils;
import app.trade3.MarginClient;
import app.trade3.Order;
import app.trade3.CurrencyPosition;
import app.trade3.StockPosition;
import app.trade3.TradeAccount;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Theme;
import app.ui4.ActionCallback;
import app.ui4.TextSelectCallback;
import app.ui.widget.RecycledViewPagerAdapter;
import app.ui.widget.WidgetStateCallback;
import app.workspace.RowHolder;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;

/**
 * The fragment is its own callback for the menu, the selectors, the composite control's scrolling,
 * position taps and order taps, so each registration made here must be cleared again in
 * onDestroyView or finalize.
 */
public class PortfolioDerivativesFragment extends WorkspaceFragment implements ActionCallback, TextSelectCallback, WidgetStateCallback, PositionListener, OrderUpdateListener {
    /**
     * Same index as the initial mSelectedTab; 0 is the positions page, the first page added to the
     * pager adapter.
     */
    public static final int defaultTab = 0;

    /**
     * Filled by onCreateView with findViewById; any entry can be null when the layout lacks the
     * id, which is why most uses are null-checked.
     */
    public final PortfolioViews views = new PortfolioViews();
    /**
     * Columns of the selected holding that the fragment registers for and repaints; always
     * accessed under a lock on the list itself, because resetStockFields rebuilds it while
     * refreshStockAccount iterates it.
     */
    public final ArrayList<ColumnType> stockFieldKeys = new ArrayList<>();
    /**
     * After each rebuild this list holds only CurrencyList, the single currency-account column the
     * fragment follows.
     */
    public final ArrayList<ColumnType> currencyFieldKeys = new ArrayList<>();
    /**
     * Recreated by onViewCreated after onDestroyView nulls it, while the three page views below
     * survive view recreation and are only released in finalize.
     */
    public RecycledViewPagerAdapter mPagerAdapter = null;
    public UCMenuView mMenuView = null;
    public PositionView mPositionView = null;
    public OrderbookView mOrderbookView = null;
    public TradebookView mTradebookView = null;

    /**
     * Pager index: 0 positions, 1 order book, 2 trade book, matching the order the pages are added
     * to the adapter; setSelectedTab ignores any other value.
     */
    public int mSelectedTab = 0;
    /**
     * Client record of the current client id; reset on every setClientId, so it is null whenever
     * the lookup returns null.
     */
    public MarginClient clientInfo = null;
    /**
     * Holding of selectedCode for the current client; while it is non-null the fragment is
     * registered on it as a listener.
     */
    public CurrencyPosition stockAccount = null;

    /**
     * Currency list of the current client; its currencies feed both selectors and the default pick
     * in updateCurrencyField.
     */
    public TradeAccount currencyAccount = null;
    /**
     * Currency code chosen in the selector; kept when a refreshed currency list still contains it.
     */
    public String selectedCode = null;
    /**
     * Format keys handed to PriceFormatter: cash amounts use the first, TotalPL uses the profit
     * one.
     */
    public QuoteField cashAmtFormat = QuoteField.FormatCashAmtKMBT;
    public QuoteField profitFormat = QuoteField.FormatProfitKMBT;

    /**
     * Seeds both key lists so refreshCurrencyAccount and refreshStockAccount already have columns
     * to paint before any client is set.
     */
    public PortfolioDerivativesFragment() {
        mainType = FlowAction.PortfolioDerivatives;

        synchronized (currencyFieldKeys) {
            if (currencyFieldKeys.size() > 0)
                currencyFieldKeys.clear();

            currencyFieldKeys.add(ColumnType.CurrencyList);
        }

        resetStockFields();
    }

    /**
     * On a language change the title and every page redraw their texts; the trade book only
     * reapplies its title.
     */
    @Override
    public final void onDataChanged(Language newLang) {
        updateTitle();

        if (null != mOrderbookView) mOrderbookView.onStateChanged(false);
        if (null != mPositionView) mPositionView.onStateChanged(false);
        if (null != mTradebookView) mTradebookView.applyTitle();
    }

    @Override
    public final void onDestroyView() {
        // Chosen exactly as in onViewCreated, so the unregister matches the column that was
        // registered for this mode.
        ColumnType msgColumn = isStockOptions() ? ColumnType.LastStockOptsClientID : ColumnType.LastFuturesClientID;
        connectionState.unregister(this, msgColumn);
        accountState.removeListener(this);
        if (null != currencyAccount) {
            currencyAccount.removeListener(this);
            currencyAccount = null;
        }
        if (null != stockAccount) {
            stockAccount.removeListener(this);
            stockAccount = null;
        }
        // null becomes an empty list inside updateSubscriptions, so nothing new is subscribed and,
        // while connected, the codes computed as removed are unsubscribed.
        updateSubscriptions(null);

        // Drops the fragment as selector callback and empties the items; Integer.MAX_VALUE is past
        // every item index.
        if (views.currencySelect != null) {
            views.currencySelect.theme = null;
            views.currencySelect.setSelections(null);
            views.currencySelect.setSelected(Integer.MAX_VALUE);
        }

        if (views.drawerSelect != null) {
            views.drawerSelect.theme = null;
            views.drawerSelect.setSelections(null);
            views.drawerSelect.setSelected(Integer.MAX_VALUE);
        }

        // The scroll callback is cleared so the composite control no longer calls into this
        // fragment after its view is gone.
        if (views.compositeCtrl != null) {
            views.compositeCtrl.attachFragments();
            views.compositeCtrl.scrollCallback = null;
        }

        if (mMenuView != null) {
            mMenuView.menuListener = null;
            mMenuView = null;
        }

        if (mPagerAdapter != null)
            mPagerAdapter = null;

        // The cast picks the PagerAdapter overload for the null argument, detaching the pager from
        // the adapter nulled just above.
        if (views.pager != null)
            views.pager.setAdapter((ui.viewpager.PagerAdapter) null);

        // Base teardown runs last, after every listener this class added has been removed.
        super.onDestroyView();
    }

    /**
     * Assigns (or subscribes to) the clientId amd account information
     */
    public final void setClientId(String subId, boolean always) {
        // Unless always is set, an id that MarketUtils.equalsNonEmpty matches against the current
        // one is a no-op. onChanged passes false, so repeated session notifications for the same
        // client do not re-subscribe.
        if (!always && MarketUtils.equalsNonEmpty(pendingTitle, subId))
            return;

        // pendingTitle holds the current client id; it keys every cache lookup below and becomes
        // the pages' data context.
        pendingTitle = subId;
        BrokerDataCache state = accountState;

        MarginClient client = state.getOrCreateClient(pendingTitle, true);

        // Cleared first so that a null lookup leaves clientInfo null instead of pointing at the
        // previous client.
        if (this.clientInfo != null) {
            clientInfo = null;
        }

        if (client != null) {
            clientInfo = client;
        }

        // then subscribe to the currency for this client
        TradeAccount dto = state.getOrCreateMarket(isStockOptions() ? 4 : 3, pendingTitle, true);

        // The previous client's currency account stops notifying before it is replaced; 4 selects
        // stock options and 3 futures, the same mapping used in selectStock and both refresh
        // methods.
        if (null != currencyAccount) {
            currencyAccount.removeListener(this);
            currencyAccount = null;
        }

        if (dto != null) {
            currencyAccount = dto;

            // Rebuilt under the list's lock because refreshCurrencyAccount iterates it under the
            // same lock.
            synchronized (currencyFieldKeys) {
                if (currencyFieldKeys.size() > 0)
                    currencyFieldKeys.clear();

                currencyFieldKeys.add(ColumnType.CurrencyList);
            }

            currencyAccount.registerAll(this, currencyFieldKeys);
        }

        // Paints at once from the current snapshot (or an empty account) instead of waiting for
        // the first notification; through updateCurrencyField this also runs selectStock.
        refreshCurrencyAccount();

        // and update the position
        if (null != mPositionView) mPositionView.setDataContext(pendingTitle);
        // Each page switches to the new client id so its rows follow the same client as the cash
        // panel.
        if (null != mOrderbookView) mOrderbookView.setDataContext(pendingTitle);
        if (null != mTradebookView) mTradebookView.setDataContext(pendingTitle);
    }

    public final void selectStock(String code, boolean refresh) {
        // When the check on code fails, nothing changes: selection, holding subscription and
        // fields stay as they were.
        if (!android.support.v4.media.session.g_2.n(code)) {
            // refresh=false with the same code is a no-op; updateCurrencyField passes true so a
            // refreshed currency list always re-subscribes the holding.
            if (!refresh && null != selectedCode && selectedCode.equals(code)) {
                // already selected
                return;
            }

            selectedCode = code;
            BrokerDataCache dataFeed = accountState;
            int type = isStockOptions() ? 4 : 3;

            // show the stock holding
            CurrencyPosition holding = dataFeed.getOrCreateExchangeData(pendingTitle, code, type, true);

            // The old holding's listener is removed before the new lookup result replaces it.
            if (null != stockAccount) {
                stockAccount.removeListener(this);
                stockAccount = null;
            }

            if (holding != null) {
                stockAccount = holding;

                // The key list is rebuilt before registering so exactly the eight columns of
                // resetStockFields are followed.
                resetStockFields();
                stockAccount.registerAll(this, stockFieldKeys);
            }

            // With no holding, the fields are repainted from a freshly constructed CurrencyPosition.
            refreshStockAccount();

            // Reposts the selector items so the highlighted index follows the new selectedCode.
            refreshSelectors();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // buttons
        if (views.menuButton != null) {
            views.menuButton.setOnClickListener(new ActionClickHandler(4, this));
        }

        if (views.positionButton != null) {
            views.positionButton.setOnClickListener(new ViewClickDispatcher(6, this));
        }

        if (views.orderbookButton != null) {
            views.orderbookButton.setOnClickListener(new IndexClickListener(6, this));
        }

        if (views.tradebookButton != null) {
            views.tradebookButton.setOnClickListener(new ClickDispatcher2(4, this));
        }

        if (views.searchButton != null) {
            views.searchButton.setOnClickListener(new ClickDispatcher(6, this));
        }

        // cash panel
        if (views.cashPanel != null) {
            views.cashPanel.setOnClickListener(new ClickHandler(5, this));
        }

        // remove the views
        RowHolder holder = super.views;

        // These panels are pulled out of the inflated body so they can be re-added below as groups
        // of the composite control, in the order cash panel, menu, bottom panel, pager.
        if (views.bottomPanel != null)
            ((ViewGroup) holder.bodyView).removeView(views.bottomPanel);

        if (views.cashPanel != null)
            ((ViewGroup) holder.bodyView).removeView(views.cashPanel);

        if (views.pager != null)
            ((ViewGroup) holder.bodyView).removeView(views.pager);

        if (views.drawerPanel != null)
            ((ViewGroup) holder.bodyView).removeView(views.drawerPanel);

        // add elements to swipe
        // some controls aren't necessary, so must be null-checked
        if (views.compositeCtrl != null) {
            // The composite control gets the child fragment manager and calls back into this
            // fragment on scroll.
            views.compositeCtrl.setFragmentManager(getAppChildFragmentManager());
            views.compositeCtrl.offsetStartIndex = 2;
            views.compositeCtrl.scrollCallback = this;
        }

        // selectors
        if (null != views.currencySelect) {
            views.currencySelect.style = 3;
            views.currencySelect.theme = this;
        }

        if (null != views.drawerSelect) {
            views.drawerSelect.initialized = true;
            views.drawerSelect.style = 2;
            views.drawerSelect.theme = this;
        }

        // panels
        if (null != views.cashPanel) {
            views.compositeCtrl.addGroup(views.cashPanel);
        }

        // menuView
        if (mMenuView == null) {
            // menu view
            mMenuView = new UCMenuView(activity);

            // Menu is full width and 100 dp tall, converted to pixels by appSettings.
            RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, appSettings.dpToPx(100));

            mMenuView.setLayoutParams(menuParams);

            ArrayList<ScreenType> menuItems = new ArrayList<>();
            // Two entries: the ticket screen for the current mode and EService; picking one
            // reaches onAction, which navigates with an empty tag.
            menuItems.add(isStockOptions() ? ScreenType.StockOptionsTicket : ScreenType.DerivativesTicket);
            menuItems.add(ScreenType.EService);
            mMenuView.setItems(menuItems, ScreenType.None);

            mMenuView.ticketMode = false;
            mMenuView.menuListener = this;

            views.compositeCtrl.addGroup(mMenuView);
        }

        if (views.bottomPanel != null) {
            views.compositeCtrl.addGroup(views.bottomPanel);
        }

        // hide the search button for stock options
        if (null != views.searchButton) {
            // INVISIBLE rather than GONE keeps the button's space, so the other title buttons do
            // not shift in stock-options mode.
            views.searchButton.setVisibility(isStockOptions() ? View.INVISIBLE : View.VISIBLE);
        }

        // pager
        if (mPositionView == null) {
            // Pages are built once per fragment; the two flags passed are futures mode and
            // stock-options mode, so exactly one is true.
            mPositionView = new PositionView(activity, !isStockOptions(), isStockOptions());
            mPositionView.listener = this;
        }

        if (mOrderbookView == null) {
            mOrderbookView = new OrderbookView(activity, !isStockOptions(), isStockOptions());
            mOrderbookView.listener = this;
        }

        if (mTradebookView == null) {
            mTradebookView = new TradebookView(activity);
            mTradebookView.stockOptionsMode = isStockOptions();
            mTradebookView.setListener(this);
        }

        // The order pages are added here fixes the tab indices 0, 1 and 2 used by setSelectedTab
        // and updateOrderCodes.
        if (mPagerAdapter == null) {
            mPagerAdapter = new RecycledViewPagerAdapter();
            mPagerAdapter.addRecycledView(mPositionView);
            mPagerAdapter.addRecycledView(mOrderbookView);
            mPagerAdapter.addRecycledView(mTradebookView);
        }

        if (views.pager != null) {
            views.pager.setAdapter(mPagerAdapter);
            // With three pages the limit is 2, so every page stays alive and switching tabs does
            // not rebuild any of them.
            views.pager.setOffscreenPageLimit(mPagerAdapter.getCount() - 1);
            // The pager does not restore its own state; setCurrentItem below restores the tab from
            // mSelectedTab instead.
            views.pager.setSaveEnabled(false);
            views.pager.addPageListener(new RefreshListener(this));
            views.pager.setCurrentItem(mSelectedTab);

            views.compositeCtrl.addGroup(views.pager);
        }

        // indicator
        if (views.pageIndicator != null) {
            // The indicator has one item per adapter page and starts on the same tab as the pager.
            views.pageIndicator.setItemCount(mPagerAdapter.getCount());
            views.pageIndicator.setHidden(false);
            views.pageIndicator.setItemDrawable(MarketUtils.getThemeResourceId(ColorKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            views.pageIndicator.setItemSelected(mSelectedTab);
        }

        if (views.compositeCtrl != null)
            views.compositeCtrl.layoutGroups();

        // Pairs with onDestroyView: the screen follows the last client of its mode and the cache's
        // orders and holdings of that client.
        ColumnType msgColumn = isStockOptions() ? ColumnType.LastStockOptsClientID : ColumnType.LastFuturesClientID;
        connectionState.register(this, msgColumn);
        accountState.register(this, isStockOptions() ? ColumnType.StockOptionsOrders : ColumnType.FuturesOrders);
        accountState.register(this, ColumnType.StockHoldings);
        // always=true forces the subscriptions even when pendingTitle already equals this id,
        // because onDestroyView removed the listeners but kept pendingTitle.
        setClientId(isStockOptions() ? connectionState.lastStockOptsClientId : connectionState.lastFuturesClientId, true);
    }

    /**
     * Example: index 1 maps to FuturesOrders, and updateOrderCodes collects order codes only when
     * mSelectedTab is 1; index 2 maps to TradeBooks, which falls to its default case, so an empty
     * code list is posted.
     */
    public final void setSelectedTab(int index) {
        // remember the selected tab
        if (index == 0 || index == 1 || index == 2) {
            mSelectedTab = index;
            ColumnType orderCol = ColumnType.None;

            switch (index) {
                case 1:
                    orderCol = ColumnType.FuturesOrders;
                    break;
                case 2:
                    orderCol = ColumnType.TradeBooks;
                    break;
                default:
                    orderCol = ColumnType.StockHoldings;
                    break;
            }

            // Queued on the UI thread before the pages refresh; the number is handed to
            // UiActionTask together with the fragment.
            MarketUtils.postToUi(new UiActionTask(21, this));

            if (null != mTradebookView) mTradebookView.onRefresh();
            if (null != mOrderbookView) mOrderbookView.onRefresh();
            if (null != mPositionView) mPositionView.onRefresh();

            // Recomputes the price-subscription codes for the newly shown tab from the broker
            // cache.
            updateOrderCodes(orderCol, accountState);
        }
    }

    /**
     * Override super ondataChanged
     */
    @Override
    public final void onChanged(ObserverRegistry watched, ColumnType columns) {
        // Base handling runs first; the branches below route the notification by the concrete type
        // of the watched object.
        super.onChanged(watched, columns);

        if (watched instanceof CurrencyPosition) {
            CurrencyPosition stk = (CurrencyPosition) watched;
            // A holding notification repaints only the column that changed.
            updateStockField(columns, stk);
        } else if (watched instanceof TradeAccount) {
            TradeAccount curr = (TradeAccount) watched;
            updateCurrencyField(columns, curr);
        } else if (watched instanceof SessionState) {
            SessionState ds = (SessionState) watched;
            String lastClientId;

            // Only the last-client columns matter here; any other session column returns without
            // touching the client.
            switch (columns) {
                case LastStockOptsClientID:
                    lastClientId = ds.lastStockOptsClientId;
                    break;
                case LastFuturesClientID:
                    lastClientId = ds.lastFuturesClientId;
                    break;
                default:
                    return;
            }

            // false, so a notification repeating the current client id does not re-subscribe.
            setClientId(lastClientId, false);
        } else if (watched instanceof BrokerDataCache) {
            BrokerDataCache cache = (BrokerDataCache) watched;
            // Order and holding changes recompute the codes for the current tab.
            updateOrderCodes(columns, cache);
        }
    }

    /**
     * Updates the price subscriptions for the given codes
     */
    public final void updateSubscriptions(ArrayList<String> newCodes) {
        // A null list is treated as an empty one, so there is nothing to add.
        final ArrayList<String> existCodes = newCodes == null ? new ArrayList<>() : newCodes;

        // Both differences are taken before clearItems; afterwards addItems records existCodes,
        // but only while a connection is up, so when disconnected the tracked list is left empty
        // and no request is sent.
        ArrayList<String> addedCodes = filterNewItems(existCodes);
        ArrayList<String> removedCodes = filterMatchingItems(existCodes);

        clearItems();

        // drop off the codes that are not current anymore
        if (isConnected() || isSecondaryConnected()) {
            // A request is built only for a non-empty removed list, and a null request result
            // sends nothing.
            if (removedCodes.size() != 0) {
                AppHost subType = android.support.v4.media.LogAndJsonUtils.unsubscribePriceRequest(removedCodes);

                if (subType != null) {
                    // need a record to send through the events, with filtered symbols
                    BaseRecord event = new BaseRecord(pendingTitle);
                    event.setValues(removedCodes);
                    dispatchEvent(subType, event);
                }
            }

            // Tracked codes are recorded between the unsubscribe and the subscribe requests.
            addItems(existCodes, true);

            if (addedCodes.size() != 0) {
                AppHost subType = android.support.v4.media.LogAndJsonUtils.subscribePriceRequest(addedCodes);

                if (subType != null) {
                    BaseRecord event = new BaseRecord(pendingTitle);
                    event.setValues(addedCodes);
                    dispatchEvent(subType, event);
                }
            }
        }
    }

    public final void refreshCurrencyAccount() {
        // Without a currency account, a new empty TradeAccount for the current client and mode is
        // built, so the fields are repainted from it rather than left showing the previous client.
        TradeAccount dto = currencyAccount;

        if (dto == null) {
            dto = new TradeAccount(pendingTitle, isStockOptions() ? 4 : 3);
        }

        synchronized (currencyFieldKeys) {
            for (ColumnType aCurrencyFieldKey : currencyFieldKeys) {
                updateCurrencyField(aCurrencyFieldKey, dto);
            }
        }
    }

    public final void refreshStockAccount() {
        CurrencyPosition stkHold = stockAccount;

        if (stkHold == null) {
            // Same approach for the holding: a new CurrencyPosition for the current client,
            // selectedCode and mode is painted when nothing is subscribed.
            stkHold = new CurrencyPosition(pendingTitle, selectedCode, isStockOptions() ? 4 : 3);
        }

        synchronized (stockFieldKeys) {
            for (ColumnType aStockFieldKey : stockFieldKeys) {
                updateStockField(aStockFieldKey, stkHold);
            }
        }
    }

    public final boolean isStockOptions() {
        // Every mode-dependent choice in this class (4 or 3, order columns, menu entry, suffix,
        // search button) follows this test.
        return subType.equals(AccountType.StockOpts);
    }

    /**
     * Example: currencies [A, B] with selectedCode B gives index 1; with selectedCode C, or no
     * currency account, the index stays 0.
     */
    public final void refreshSelectors() {
        ArrayList<String> items = new ArrayList<>();
        if (currencyAccount != null && currencyAccount.currencies.size() > 0) {
            items.addAll(currencyAccount.currencies);
        }

        int selectedIndex = 0;

        if (selectedCode != null && items.contains(selectedCode))
            selectedIndex = items.indexOf(selectedCode);

        // Posted to the UI thread with the copied list, so later changes to
        // currencyAccount.currencies do not alter the list sent.
        MarketUtils.postToUi(new UiUpdateTask(this, items, selectedIndex, 1));
    }

    /**
     * Eight columns, each with a matching case in updateStockField; any other column is ignored
     * there.
     */
    public final void resetStockFields() {
        synchronized (stockFieldKeys) {
            if (stockFieldKeys.size() > 0)
                stockFieldKeys.clear();

            stockFieldKeys.add(ColumnType.PurchasingPower);
            stockFieldKeys.add(ColumnType.Equity);
            stockFieldKeys.add(ColumnType.TotalPL);
            stockFieldKeys.add(ColumnType.RealizedPL);
            stockFieldKeys.add(ColumnType.UnrealizedPL);
            stockFieldKeys.add(ColumnType.InitialMargin);
            stockFieldKeys.add(ColumnType.ClientID);
            stockFieldKeys.add(ColumnType.Currency);
        }
    }

    /**
     * Does nothing for ColumnType.None or a null holding; numeric columns are formatted with
     * cashAmtFormat, except TotalPL, which uses profitFormat.
     */
    public final void updateStockField(ColumnType column, CurrencyPosition instrument) {
        if (column != ColumnType.None && instrument != null) {
            String sVal = "";
            Double fVal = Double.NaN;

            switch (column) {
                case PurchasingPower:
                    fVal = instrument.purchasingPower;
                    // The raw value is passed with the formatted text and a style, so the label's
                    // styling gets the number itself.
                    setTextStyled(views.purchasePowerValue, PriceFormatter.format(cashAmtFormat, fVal), ViewStyle.StyleDownOnly, fVal);
                    break;
                case Equity:
                    fVal = instrument.equity;
                    setTextStyled(views.equityValue, PriceFormatter.format(cashAmtFormat, fVal), ViewStyle.StyleDownOnly, fVal);
                    break;
                case TotalPL:
                    fVal = instrument.totalPL;
                    setTextStyled(views.netProfitValue, PriceFormatter.format(profitFormat, fVal), ViewStyle.StyleDownOnly, fVal);
                    break;
                case RealizedPL:
                    fVal = instrument.realizedPl;
                    // RealizedPL is shown in the balance label and, two cases below, UnrealizedPL
                    // in the maintenance-margin label.
                    setTextStyled(views.balanceValue, PriceFormatter.format(cashAmtFormat, fVal), ViewStyle.StyleRealizedPL, fVal);
                    break;
                case UnrealizedPL:
                    fVal = instrument.unrealizedPl;
                    setTextStyled(views.maintenanceMarginValue, PriceFormatter.format(cashAmtFormat, fVal), ViewStyle.StyleUnrealizedPL, fVal);
                    break;
                case InitialMargin:
                    fVal = instrument.initialMargin;
                    setTextStyled(views.initialMarginValue, PriceFormatter.format(cashAmtFormat, fVal), ViewStyle.StyleDownOnly, fVal);
                    break;
                case ClientID:
                    sVal = instrument.accountId;
                    // The account id gets "(SO)" in stock-options mode and "(F)" in futures mode.
                    sVal = NumberUtils.appendSuffix(sVal, isStockOptions() ? "(SO)" : "(F)");
                    setTextLater(views.clientIdValue, sVal);
                    break;
                case Currency:
                    sVal = instrument.symbol;
                    setTextLater(views.currencyValue, sVal);
                    break;
            }
        }

    }

    /**
     * Codes are collected only when the notified column matches the visible tab, and duplicates
     * are skipped. Example: tab 1 with orders on codes X, X, Y gives [X, Y]; a StockHoldings
     * notification while on tab 1 gives an empty list. The list is posted either way.
     */
    public final void updateOrderCodes(ColumnType ref, BrokerDataCache dataFeed) {
        if (ref != ColumnType.None && dataFeed != null) {
            ArrayList<String> codes = new ArrayList<>();

            switch (ref) {
                case StockHoldings:
                    if (mSelectedTab == 0) {
                        // Holdings are looked up per key with the create flag false, and null
                        // results are skipped.
                        ArrayList<NullableScopedKey> stockHoldKeys = dataFeed.getStockHoldingContracts(pendingTitle);

                        if (stockHoldKeys != null && stockHoldKeys.size() > 0) {
                            for (NullableScopedKey key : stockHoldKeys) {
                                StockPosition stockPos = dataFeed.getOrCreateStockHoldingFor(key, false);
                                if (stockPos != null) {
                                    String symbol = stockPos.symbol;
                                    if (!android.support.v4.media.session.g_2.n(symbol) && !codes.contains(symbol))
                                        codes.add(symbol);
                                }
                            }
                        }
                    }
                    break;
                case FuturesOrders:
                case StockOptionsOrders:
                    if (mSelectedTab == 1) {
                        // The two flags are futures mode and stock-options mode, the same pair the
                        // pages were built with.
                        ArrayList<String> orderKeys = dataFeed.getOrders(!isStockOptions(), isStockOptions());

                        if (orderKeys.size() > 0) {
                            for (String order : orderKeys) {
                                Order ord = dataFeed.getOrCreateOrder(order, false, true, false);

                                if (ord != null) {
                                    String code = ord.stockCode;
                                    if (!android.support.v4.media.session.g_2.n(code) && !codes.contains(code))
                                        codes.add(code);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // The collected codes go to a background task together with this fragment.
            MarketUtils.runInBackground(new UiTaskRunnable(this, codes, 8));
        }
    }

    public final void updateCurrencyField(ColumnType column, TradeAccount curr) {
        // Only CurrencyList is handled; other columns and a null account do nothing.
        if (column != ColumnType.None && curr != null) {
            switch (column) {
                case CurrencyList:
                    // if stock already selected, do not change selection
                    refreshSelectors();
                    String currCode = curr.currencies.size() > 0 ? (String) curr.currencies.get(0) : null;
                    // Keeps selectedCode while the list still contains it, otherwise takes the
                    // first currency. Example: selectedCode C with currencies [A, B] gives A; an
                    // empty list gives null.
                    String code = null != selectedCode && curr.currencies.contains(selectedCode) ? selectedCode : currCode;
                    // Without a currency the previous holding is released and its figures are cleared.
                    if (android.support.v4.media.session.g_2.n(code) && null != stockAccount) {
                        stockAccount.removeListener(this);
                        stockAccount = null;
                        refreshStockAccount();
                    }
                    // refresh=true re-subscribes even when the chosen code equals selectedCode.
                    selectStock(code, true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onPositionUpdated(StockPosition position) {
        // Tapping a position opens the ticket screen for the current mode, passing the symbol in a
        // MarketRecord with open NaN and active false.
        String symbol = position.symbol;

        if (!android.support.v4.media.session.g_2.n(symbol)) {
            MarketRecord srq = new MarketRecord();
            srq.caption = symbol;
            srq.open = Double.NaN;
            srq.active = false;

            ModelBase srv = new ModelBase();
            srv.tag = srq;
            navigateTo(isStockOptions() ? ScreenType.StockOptionsTicket : ScreenType.DerivativesTicket, srv);
        }
    }

    @Override
    public final void onOrderUpdated() {
        // Order updates only clear the tracked subscription list.
        clearItems();
    }

    @Override
    public final void onOrderChanged(Order order) {
        // Amendable orders open a menu whose two listeners share one ModelBase tagged with the
        // order key; other orders show an alert that includes the order key.
        boolean allowAmend = order.isAllowAmendOrCancel;
        String orderKey = order.orderKey;

        if (allowAmend) {
            ModelBase ex = new ModelBase();
            ex.tag = orderKey;

            DialogUtils.showOrderMenu(order.orn, new AmendClickListener(this, ex), new OrderClickListener(this, ex, 1), null);
        } else {
            DialogUtils.showAlertWithCallback(MarketUtils.getStringRes(StringRes.LBL_NOT_ALLOW_AMEND), orderKey, null);
        }
    }

    @Override
    public final void onAction(ScreenType screenType) {
        // Menu picks navigate with an empty tag, unlike position taps, which pass a record.
        ModelBase params = new ModelBase();
        params.tag = "";
        navigateTo(screenType, params);
    }

    @Override
    public final void onSelectionChanged(UCTextSelectView selectView, int index) {
        // Only the upper bound is checked; refresh=false makes re-picking the current currency a
        // no-op, while applyLayout runs for every selection.
        if (currencyAccount != null && index < currencyAccount.currencies.size()) {
            selectStock((String) currencyAccount.currencies.get(index), false);
        }

        BaseActivity controller = host.baseActivity;
        if (null != controller) controller.applyLayout(null, false);
    }

    @Override
    public final void onRefresh2() {
        // Reapplies the current tab, which refreshes all three pages and recomputes codes.
        setSelectedTab(mSelectedTab);
    }

    @Override
    public final void setVisibleState(Boolean value) {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            // Keeps the activity used to build the menu and the three pages in onViewCreated.
            activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; the root becomes the base body view, from which
        // onViewCreated removes the panels.
        View ret = inflater.inflate(LayoutRes.portfolio_derivatives_view_ctrl, container, false);

        super.views.bodyView = (ViewGroup) ret;
        // Every view reference is taken once here; a missing id leaves the matching field null.
        views.compositeCtrl = (CompositeCtrl) ret.findViewById(ViewIds.compCtrl);
        views.currencySelect = (UCTextSelectView) ret.findViewById(ViewIds.view_CurrencySel);
        views.titleRow = ret.findViewById(ViewIds.viewTitle);

        views.bottomPanel = ret.findViewById(ViewIds.viewBottomPanel);
        views.cashPanel = ret.findViewById(ViewIds.viewCashPanel);

        views.clientIdValue = ret.findViewById(ViewIds.lblVal_ClientID);
        views.currencyValue = ret.findViewById(ViewIds.lblVal_Currency);

        TextView purchasePowerLabel = ret.findViewById(ViewIds.lblCap_PurchasePower);
        TextView netProfitLabel = ret.findViewById(ViewIds.lblCap_Profit);
        TextView balanceLabel = ret.findViewById(ViewIds.lblCap_Balance);
        TextView equityLabel = ret.findViewById(ViewIds.lblCap_Equity);
        TextView initialMarginLabel = ret.findViewById(ViewIds.lblCap_InitialMargin);
        TextView maintenanceMarginLabel = ret.findViewById(ViewIds.lblCap_MaintenanceMargin);

        views.purchasePowerValue = ret.findViewById(ViewIds.lblVal_PurchasePower);
        views.netProfitValue = ret.findViewById(ViewIds.lblVal_NetProfit);
        TextView lblVal_PctNetProfit = ret.findViewById(ViewIds.lblVal_PctProfit);
        views.balanceValue = ret.findViewById(ViewIds.lblVal_Balance);
        views.equityValue = ret.findViewById(ViewIds.lblVal_Equity);
        views.initialMarginValue = ret.findViewById(ViewIds.lblVal_InitialMargin);
        views.maintenanceMarginValue = ret.findViewById(ViewIds.lblVal_MaintenanceMargin);

        views.positionButton = ret.findViewById(ViewIds.btnPosition);
        views.orderbookButton = ret.findViewById(ViewIds.btnOrderbook);
        views.tradebookButton = ret.findViewById(ViewIds.btnTradebook);

        views.menuButton = ret.findViewById(ViewIds.btn_Menu);
        views.searchButton = ret.findViewById(ViewIds.btn_Search);

        views.pager = ret.findViewById(ViewIds.pager);
        views.pageIndicator = ret.findViewById(ViewIds.indicator_floatPage);

        views.drawerPanel = ret.findViewById(ViewIds.viewDrawer);
        TextView drawerTitle = ret.findViewById(ViewIds.lbl_DrawerTitle);
        views.drawerSelect = ret.findViewById(ViewIds.viewDrawerSelect);

        return ret;
    }

    // region override methods

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void setEnabledState(Boolean enabled) {
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Both panels are repainted from the current accounts, or from empty ones when none is
        // subscribed, before the deferred step is posted to the body view.
        refreshCurrencyAccount();
        refreshStockAccount();
        ((ViewGroup) super.views.bodyView).post(new DeferredRefreshStep(25, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        // update theme for all controls
        if (views.compositeCtrl != null) {
            // A theme change repaints the composite control's background and the menu.
            views.compositeCtrl.applyBackground();
        }

        mMenuView.onRefresh();
    }

    @Override
    public final void onReady() {
        // Example: a title row 1080 px wide with 2 dp equal to 6 px gives an order-book button
        // width of (1080 - 6) / 3 = 358 after integer division.
        int width = views.titleRow.getMeasuredWidth();
        int padding = appSettings.dpToPx(2);

        RelativeLayout.LayoutParams par3 = (RelativeLayout.LayoutParams) views.orderbookButton.getLayoutParams();
        par3.width = (width - padding) / 3;
        views.orderbookButton.setLayoutParams(par3);

        // The groups are laid out again after the button width changes, then the menu is told its
        // size.
        views.compositeCtrl.layoutGroups();

        if (mMenuView != null) {
            mMenuView.onSizeReady();
        }
    }

    // endregion

    @Override
    public final void finalize() throws Throwable {
        // After base finalization the pages drop their listener references to this fragment and
        // are released.
        super.finalize();

        if (mPositionView != null) {
            mPositionView.listener = null;
            mPositionView = null;
        }

        if (mOrderbookView != null) {
            mOrderbookView.listener = null;
            mOrderbookView = null;
        }

        if (mTradebookView != null) {
            mTradebookView = null;
        }
    }
}
