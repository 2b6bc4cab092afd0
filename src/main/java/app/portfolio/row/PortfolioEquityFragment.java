/*
 * Shows an equity account's summary figures and a two-page pager of positions and orders, and
 * keeps them current from observed data objects. onStart binds the current client ID through
 * switchAccount, which attaches the account's TradeAccount, redraws its fields and sends a cash
 * query. The account branch that reads ta.currencies then calls switchCurrency, which attaches the
 * matching CurrencyPosition. Changes on these objects come back through onChanged to
 * updatePositionField and updateAccountField, which format values and post them to labels.
 * setPageIndex and updateSelectionList pick the visible page and gather its symbols, while
 * onItemChosen handles push replies and hides the loading overlay.
 */
package app.portfolio.row;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.workspace.WorkspaceFragment;

import app.api.MarketUtils;
import app.api.QuoteField;
import app.api.PriceFormatter;
import app.api.RequestFactory;
import app.api.ViewStyle;

import app.cache.SessionState;
import app.cache.BrokerDataCache;

import app.delegate.ColorKey;
import resources.ViewIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import delegate.CompositeRunnable;
import app.delegate.ClickHandler;
import app.delegate.ClickActionListener;
import app.delegate.OrderClickListener;

import app.ui2.CallbackDispatcher;
import app.ui2.ObserverRegistry;
import observe.ViewClickDispatcher;

import app.ui4.TextSelectCallback;
import app.ui4.ClickDispatcher;
import app.ui4.ActionCallback;

import app.ui.widget.WidgetStateCallback;
import app.ui.widget.RecycledViewPagerAdapter;

import ui.viewpager.ViewPagerHolder;

import navigation.ButtonClickHandler;

import app.ui.update.UpdateRunnable;

import app.dialog.IndexClickListener;

import action.ActionDispatcher;

import app.config2.DialogUtils;

import app.util.DateUtils;

import app.key.NullableScopedKey;

import app.language.Language;

import app.message.TradeMessage;

import app.trade3.MarginClient;
import app.trade3.Order;
import app.trade3.CurrencyPosition;
import app.trade3.StockPosition;
import app.trade3.TradeAccount;

import app.model7.BaseRecord;
import app.model6.ModelBase;
import app.model6.MarketRecord;

import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.types.ColumnType;
import app.types.BrokerType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Date;

/** Equity portfolio workspace: account summary, positions and orderbook. */
public class PortfolioEquityFragment extends WorkspaceFragment implements
        ActionCallback,
        TextSelectCallback,
        WidgetStateCallback,
        PositionListener,
        OrderUpdateListener
{
    /**
     * Page 0 is the position page and page 1 the orderbook page; setPageIndex accepts only these
     * two values.
     */
    public static final int INITIAL_PAGE = 0;
    /**
     * Holds the view references bound in onCreateView; most other methods check each entry for
     * null before use.
     */
    public final PortfolioViewHolder viewHolder = new PortfolioViewHolder();

    // Data fields
    public MarginClient accountInfo = null;
    /**
     * Position of the selected currency; while set, this fragment is registered on it for every
     * column in stockFields.
     */
    public CurrencyPosition stockPosition = null;
    /**
     * Trade account of the current client; while set, this fragment is registered on it for every
     * column in accountFields, and its currencies list feeds the currency selector.
     */
    public TradeAccount portfolioSnapshot = null;
    /**
     * Currency whose position is bound; switchCurrency compares against it to skip redundant
     * switches.
     */
    public String selectedCurrency = null;

    /**
     * Survives view recreation because it is a field, so onStart and onViewCreated restore the
     * last page shown.
     */
    public int pageIndex = INITIAL_PAGE;
    /**
     * Raw lists of ColumnType values; each is filled and iterated inside a synchronized block on
     * the list itself, and each is passed to registerAll.
     */
    public final ArrayList stockFields;
    public final ArrayList accountFields;
    /**
     * Built once in onViewCreated over the two recycled page views and dropped in onDestroyView.
     */
    public RecycledViewPagerAdapter pagerAdapter = null;

    public UCMenuView menuView;
    public RelativeLayout menuContainer;
    public PositionView positionView;
    public OrderbookView orderbookView;
    /**
     * Number formats used for every amount and profit label drawn by updatePositionField and
     * updateAccountField.
     */
    public QuoteField amountFormat = QuoteField.FormatCashAmtKMBT;
    public QuoteField profitFormat = QuoteField.FormatProfitKMBT;


    // ====================================================================
    // 1. Lifecycle Methods
    // ====================================================================

    public PortfolioEquityFragment() {
        // The field lists are final and are created here before init fills them, because both init
        // methods lock on the list objects themselves.
        super();

        // Init Flow Action
        mainType = FlowAction.PortfolioEquity;

        // Init binding fields
        stockFields = new ArrayList();
        accountFields = new ArrayList();
        initStockFields();
        initAccountFields();
    }

    /**
     * The activity is kept only when the context really is an Activity; onViewCreated later builds
     * the container, menu and page views with it.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            activity=(Activity) context;
    }

    /**
     * Drops view-bound references and listeners before the base class tears the view down, so
     * selectors, the composite ctrl, the menu and the pager hold no link back to this fragment.
     */
    @Override
    public final void onDestroyView() {

        // Dispose UCTextSelectView
        if (viewHolder.currencySelect != null) {
            // Dispose currency selector
            viewHolder.currencySelect.theme = null;
            // Clearing the selections and theme releases the selector's reference to this
            // fragment, which was set as its theme in onViewCreated.
            viewHolder.currencySelect.setSelections(null);
            viewHolder.currencySelect.setSelected(Integer.MAX_VALUE);
        }
        if (viewHolder.drawerSelect != null) {
            // Dispose drawer selector
            viewHolder.drawerSelect.theme = null;
            viewHolder.drawerSelect.setSelections(null);
            viewHolder.drawerSelect.setSelected(Integer.MAX_VALUE);
        }
        // Dispose CompositeCtrl
        if (viewHolder.compositeCtrl != null) {
            viewHolder.compositeCtrl.clearScrollObjects();
            viewHolder.compositeCtrl.scrollCallback = null;
            viewHolder.compositeCtrl.clearScrollObjects();
        }

        // Dispose dropdown
        if (menuContainer != null) {
            // Child views are removed before the container is dropped, so a menu view hosted there
            // is detached from it.
            menuContainer.removeAllViews();
            menuContainer = null;
        }

        if (menuView != null) {menuView.menuListener = null;
            menuView = null;
        }

        // Dispose pager
        if (pagerAdapter != null) {
            // Recycled page views are cleared from the adapter, and the pager is then detached
            // from the adapter below.
            pagerAdapter.clearRecycled();
            pagerAdapter = null;
        }

        if (viewHolder.pager != null) {
            viewHolder.pager.setAdapter((ui.viewpager.PagerAdapter) null);
        }

        super.onDestroyView();
    }

    /**
     * The forced switch rebinds the account even when the client ID equals pendingTitle, so a
     * restarted fragment re-registers on a fresh TradeAccount and queries again.
     */
    @Override
    public final void onStart() {
        super.onStart();

        switchAccount(connectionState.currClientId, true);
        // Registration follows the switch, so client ID changes arrive through onChanged only
        // after the initial binding has been done.
        connectionState.register(this, ColumnType.CurrClientID);
        accountState.register(this, ColumnType.Orders);
        accountState.register(this, ColumnType.StockHoldings);

        // Reapplies the saved page so the page views and the symbol list match pageIndex after a
        // restart.
        setPageIndex(pageIndex);
    }

    /**
     * removeListener on accountState drops both the Orders and StockHoldings registrations made in
     * onStart in one call.
     */
    @Override
    public final void onStop() {
        connectionState.unregister(this, ColumnType.CurrClientID);
        accountState.removeListener(this);
        super.onStop();
    }

    /**
     * Dispatches each change by the type of the observed object; changes from a MarginClient are
     * ignored because none of its columns are shown.
     */
    @Override
    public final void onChanged(ObserverRegistry w, ColumnType c) {
        super.onChanged(w, c);

        // Client info carries no field shown here
        if (!(w instanceof MarginClient))
        {
            if (w instanceof CurrencyPosition)
            {
                // Update position fields
                updatePositionField(c, (CurrencyPosition) w);
            }
            else if (w instanceof TradeAccount)
            {
                // Update account fields
                updateAccountField(c, (TradeAccount) w);
            }
            else if (w instanceof SessionState)
            {
                final SessionState state = (SessionState) w;
                // Only the column whose ordinal is 8 triggers an unforced switch, so a repeated
                // notice with the same client ID returns early inside switchAccount.
                if (c.ordinal() == 8)
                {
                    switchAccount(state.currClientId, false);
                }
            }
            else if (w instanceof BrokerDataCache)
            {
                updateSelectionList(c, (BrokerDataCache) w);
            }
        }
    }

    /** Change account number effectively */
    public final void switchAccount(final String cID, boolean forced)
    {
        // Check if the client ID is changed
        if(!forced && MarketUtils.equalsNonEmpty(pendingTitle, cID)) return;

        // Switch data
        pendingTitle = cID;

        // Assign account
        final MarginClient client = accountState.getOrCreateClient(cID, true);
        // Rebinding order: the client record is fetched, the old TradeAccount is unregistered
        // before the new one is registered, the labels are redrawn, the two page views get the new
        // client ID, and a fresh query goes out.
        if(accountInfo != null) accountInfo = null;
        if(client != null) accountInfo = client;

        // Assign trade account
        final TradeAccount pendingAccount = accountState.getOrCreateMarket(2, pendingTitle, true);
        // Unregistering first stops updates from the previous account from reaching the labels
        // after the switch.
        if (portfolioSnapshot != null) {
            portfolioSnapshot.removeListener(this);
            portfolioSnapshot = null;
        }
        if (pendingAccount != null) {
            portfolioSnapshot= pendingAccount;
            // The field list is rebuilt under its lock before registerAll receives it, so
            // registration always uses the same two columns.
            initAccountFields();
            portfolioSnapshot.registerAll(this, accountFields);
        }
        // Runs even when no account was returned; refreshAccountFields then draws from a newly
        // constructed TradeAccount for pendingTitle.
        refreshAccountFields();

        // Update position matrix
        if (positionView != null)
        {
            // Both page views take the client ID as their data context so the positions and orders
            // they list follow the switched account.
            positionView.setDataContext(pendingTitle);
        }
        if (orderbookView != null)
        {
            orderbookView.setDataContext(pendingTitle);
        }

        // Call for new data
        onRefresh2();
    }

    /** Change currency ID effectively */
    public final void switchCurrency(final String crID, boolean forced)
    {
        // Check if the currency ID is valid and changed
        if (android.support.v4.media.session.g_2.n(crID)) return;
        // Returns early when g_2.n(crID) is true, and when an unforced call names the already
        // selected currency; a forced call always goes on to rebind.
        if(!forced && selectedCurrency != null && selectedCurrency.equals(crID)) return;

        // Switch data
        selectedCurrency = crID;

        // Assign position
        final CurrencyPosition pendingPosition= accountState.getOrCreateExchangeData(pendingTitle, crID,
                2, true);
        // The old position is unregistered before the new one is registered, so only one
        // CurrencyPosition ever reports to this fragment.
        if (stockPosition != null) {
            stockPosition.removeListener(this);
            stockPosition = null;
        }
        if (pendingPosition != null) {
            stockPosition = pendingPosition;
            initStockFields();
            // Registration uses the field list just rebuilt by initStockFields.
            stockPosition.registerAll(this, stockFields);
        }
        // Runs even when no position was returned; refreshPositionFields then falls back to a
        // newly constructed CurrencyPosition.
        refreshPositionFields();

        updateAccountField(ColumnType.BuyingPower, portfolioSnapshot);
        // Keeps the selector's highlighted index in line with the currency that was just selected.
        refreshCurrencySelection();
    }

    /**
     * Inflates the layout and binds all view references; listeners, panel hosting and data drawing
     * are left to onViewCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // Inflate the view
        final View view = inflater.inflate(LayoutRes.portfolio_equity_view_ctrl, container, false);
        // Stored so onViewCreated can remove the panels and pager from this body and hand them to
        // the composite ctrl.
        views.bodyView = (ViewGroup) view;

        // Bind components to row holder
        viewHolder.titleView = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        viewHolder.compositeCtrl = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
        viewHolder.currencySelect = (UCTextSelectView) view.findViewById(ViewIds.view_CurrencySel);
        viewHolder.lastQueryTimeLabel = (TextView) view.findViewById(ViewIds.lblVal_LastQueryTime);
        viewHolder.bottomPanel = (RelativeLayout) view.findViewById(ViewIds.viewBottomPanel);
        viewHolder.refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.dragToRefresh);
        viewHolder.cashPanel = (RelativeLayout) view.findViewById(ViewIds.viewCashPanel);
        viewHolder.clientIdLabel = (TextView) view.findViewById(ViewIds.lblVal_ClientID);
        viewHolder.currencyLabel = (TextView) view.findViewById(ViewIds.lblVal_Currency);
        final TextView caplblCap_Asset = (TextView) view.findViewById(ViewIds.lblCap_Asset);
        viewHolder.assetLabel = (TextView) view.findViewById(ViewIds.lblVal_Asset);
        final TextView caplblCap_Profit = (TextView) view.findViewById(ViewIds.lblCap_Profit);
        viewHolder.netProfitLabel = (TextView) view.findViewById(ViewIds.lblVal_NetProfit);
        viewHolder.pctProfitLabel = (TextView) view.findViewById(ViewIds.lblVal_PctProfit);
        final TextView caplblCap_StockMktVal = (TextView) view.findViewById(ViewIds.lblCap_StockMktVal);
        viewHolder.stockMktValLabel = (TextView) view.findViewById(ViewIds.lblVal_StockMktVal);
        viewHolder.maxBpCaption = (TextView) view.findViewById(ViewIds.lblCap_MaxBP);
        viewHolder.maxBpLabel = (TextView) view.findViewById(ViewIds.lblVal_MaxBP);
        final TextView caplblCap_Cash = (TextView) view.findViewById(ViewIds.lblCap_Cash);
        viewHolder.cashLabel = (TextView) view.findViewById(ViewIds.lblVal_Cash);
        final TextView caplblCap_AvailCash = (TextView) view.findViewById(ViewIds.lblCap_AvailCash);
        viewHolder.availCashLabel = (TextView) view.findViewById(ViewIds.lblVal_AvailCash);
        final TextView caplblCap_MaxWithdrawableAmt = (TextView) view.findViewById(ViewIds.lblCap_MaxWithdrawableAmt);
        viewHolder.maxWithdrawableLabel = (TextView) view.findViewById(ViewIds.lblVal_MaxWithdrawableAmt);
        final TextView caplblCap_AccruedInterest = (TextView) view.findViewById(ViewIds.lblCap_AccruedInterest);
        viewHolder.accruedInterestLabel = (TextView) view.findViewById(ViewIds.lblVal_AccruedInterest);
        final TextView caplblCap_CashOnHold = (TextView) view.findViewById(ViewIds.lblCap_CashOnHold);
        viewHolder.cashOnHoldLabel = (TextView) view.findViewById(ViewIds.lblVal_CashOnHold);
        viewHolder.separator5 = view.findViewById(ViewIds.viewSep5);
        viewHolder.separator6 = view.findViewById(ViewIds.viewSep6);
        viewHolder.separator7 = view.findViewById(ViewIds.viewSep7);

        // These buttons get their click listeners in onViewCreated, each guarded by its own null
        // check.
        viewHolder.menuButton = (CustImageButton) view.findViewById(ViewIds.btn_Menu);
        viewHolder.searchButton = (CustImageButton) view.findViewById(ViewIds.btn_Search);

        viewHolder.positionButton = (Button) view.findViewById(ViewIds.btnPosition);
        viewHolder.orderbookButton = (Button) view.findViewById(ViewIds.btnOrderbook);
        viewHolder.pager = (ViewPagerHolder) view.findViewById(ViewIds.pager);
        viewHolder.pageIndicator = (CustPageIndicator) view.findViewById(ViewIds.indicator_floatPage);

        viewHolder.drawerView = (RelativeLayout) view.findViewById(ViewIds.viewDrawer);
        final TextView lbl_DrawerTitle = (TextView) view.findViewById(ViewIds.lbl_DrawerTitle);
        viewHolder.drawerSelect = (UCTextSelectView) view.findViewById(ViewIds.viewDrawerSelect);

        return view;
    }

    /**
     * Wires clicks, moves the panels into the composite ctrl, creates the menu, page views and
     * pager once, then draws the bound fields.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Register click events
        if(viewHolder.menuButton != null) viewHolder.menuButton.setOnClickListener(new ClickHandler(7, this));
        if(viewHolder.positionButton != null) viewHolder.positionButton.setOnClickListener(new ClickDispatcher(6, this));
        if(viewHolder.orderbookButton != null) viewHolder.orderbookButton.setOnClickListener(new ButtonClickHandler(6, this));
        if(viewHolder.searchButton != null) viewHolder.searchButton.setOnClickListener(new ViewClickDispatcher(8, this));

        // Detach panels from the body; they are hosted by the composite ctrl
        ((ViewGroup) views.bodyView).removeView(viewHolder.bottomPanel);
        ((ViewGroup) views.bodyView).removeView(viewHolder.cashPanel);
        ((ViewGroup) views.bodyView).removeView(viewHolder.pager);
        // The panels must leave the body first because a view can have only one parent, and they
        // are added to the composite ctrl as groups below.
        if (viewHolder.drawerView != null) ((ViewGroup) views.bodyView).removeView(viewHolder.drawerView);

        // Container for the dropdown menu
       if (menuContainer == null) {
            // Created only once, so a recreated view reuses the same container.
            menuContainer = new RelativeLayout(activity);
        }

        // Initiate currency selection
        if (viewHolder.currencySelect != null) {
            // The currency selector reports choices to onSelectionChanged through this fragment as
            // its theme.
            viewHolder.currencySelect.theme = this;
            viewHolder.currencySelect.style = 3;
        }
        if(viewHolder.drawerSelect!=null){
            viewHolder.drawerSelect.initialized=true;
            viewHolder.drawerSelect.style = 2;
            viewHolder.drawerSelect.theme=this;
        }

        // Set up the composite ctrl
        if (viewHolder.compositeCtrl != null)
        {
            // Groups are added in this order: cash panel, menu, bottom panel, pager; rebuildViews
            // then lays them out.
            viewHolder.compositeCtrl.setFragmentManager(getAppChildFragmentManager());
            viewHolder.compositeCtrl.offsetStartIndex = 2;
            viewHolder.compositeCtrl.setSwipeRefresh(viewHolder.refreshLayout, false);
            viewHolder.compositeCtrl.setRefreshState(true);
            viewHolder.compositeCtrl.scrollCallback = this;
        }

        // Register cash group on select
        if (viewHolder.cashPanel != null)
        {
            // A tap on the cash panel is routed back to this fragment with action index 9.
            viewHolder.cashPanel.setOnClickListener(new IndexClickListener(9, this));
            viewHolder.compositeCtrl.addGroup(viewHolder.cashPanel);
        }

        // Register menu view to CompView
        if (menuView == null) {
            // Built once: a full-width row whose height comes from setting 100, offering the
            // equity ticket, trade history and e-service screens, with taps delivered to onAction.
            menuView = new UCMenuView(activity);
            int rowHeight = MarketUtils.getSettingIndex(100);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);

            menuView.setLayoutParams(mParams);
            menuView.ticketMode = false;
            menuView.menuListener = this;
            ArrayList menuItems = new ArrayList();
            menuItems.add(ScreenType.EquityTicket);
            menuItems.add(ScreenType.EquityTradeHist);
            menuItems.add(ScreenType.EService);

            menuView.setItems(menuItems, ScreenType.None);
            viewHolder.compositeCtrl.addGroup(menuView);
        }

        // Add bottom panel to CompCtrl
        if (viewHolder.bottomPanel != null) viewHolder.compositeCtrl.addGroup(viewHolder.bottomPanel);

        // Initialize position view
        if (positionView == null) {
            // The page views outlive view recreation because they are fields created only when
            // null; both report taps to this fragment as listener.
            positionView = new PositionView(activity);
            positionView.listener = this;
        }

        // Initialize orderbook view
        if (orderbookView == null) {
            orderbookView = new OrderbookView(activity);
            // The orderbook page starts disabled; setEnabledState enables it later.
            orderbookView.onEnabledChanged(false);
            orderbookView.listener = this;
        }

        // Register views to composite ctrl
        if (viewHolder.compositeCtrl != null) viewHolder.compositeCtrl.addScrollObject(positionView);
        if (viewHolder.compositeCtrl != null) viewHolder.compositeCtrl.addScrollObject(orderbookView);

        // Position view is added first and orderbook view second, so adapter position 0 and 1
        // match pageIndex 0 and 1.
        if (pagerAdapter == null) {
            pagerAdapter = new RecycledViewPagerAdapter();
            pagerAdapter.addRecycledView(positionView);
            pagerAdapter.addRecycledView(orderbookView);
        }

        // Register recycled view pager
        if (viewHolder.pager != null)
        {
            viewHolder.pager.setAdapter(pagerAdapter);
            // With two pages the limit is 2 - 1 = 1, so the page not on screen is kept alive
            // instead of being recreated on each swipe.
            viewHolder.pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

            // State saving is off, so the pager does not restore its own page; pageIndex set below
            // decides it.
            viewHolder.pager.setSaveEnabled(false);
        }

        // Register page change event
        if (viewHolder.pager != null)
        {
            // Page swipes come back through the dispatcher with index 2, and the pager is then
            // added as the last composite group.
            viewHolder.pager.addPageListener(new CallbackDispatcher(2, this));
            viewHolder.pager.setCurrentItem(pageIndex);
            viewHolder.compositeCtrl.addGroup(viewHolder.pager);
        }
       if (viewHolder.pageIndicator != null)
        {
            // Two dots, one per page, with the current pageIndex highlighted.
            viewHolder.pageIndicator.setItemCount(2);
            viewHolder.pageIndicator.setHidden(false);
            viewHolder.pageIndicator.setItemDrawable(MarketUtils.getThemeResourceId(ColorKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            viewHolder.pageIndicator.setItemSelected(pageIndex);
        }

        // Call composite
        if (viewHolder.compositeCtrl != null) viewHolder.compositeCtrl.rebuildViews();

        // Show binding fields
        refreshAccountFields();
        // Draws every bound field once right away; with no bound objects both methods fall back to
        // newly constructed ones.
        refreshPositionFields();

        // Set last query time
        final Date lastQueryTime = null;
        // Starts from a null date; onItemChosen replaces this label when a timestamped reply for
        // the current account arrives.
        final String stamp = DateUtils.isEmpty(lastQueryTime)
                ? "--" : PriceFormatter.formatDate(QuoteField.DateWithTimeNoSec, lastQueryTime);
        setTextLater(viewHolder.lastQueryTimeLabel, stamp);
    }

    /**
     * A status change reapplies the current page so both page views and the symbol list are
     * refreshed.
     */
    @Override
    public final void onStatusChanged()
    {
        setPageIndex(pageIndex);
    }

    /**
     * Runs after measuring: the accrued interest label gets a third of the title bar width minus
     * padding, e.g. bar 930 and padding 6 give (930 - 6) / 3 = 308, and for a DA broker the width
     * is set to 0.
     */
    @Override
    public final void onReady() {
        // Width of the title bar
        int barwidth = viewHolder.titleView.getMeasuredWidth();
        int textPadding = MarketUtils.getSettingIndex(2);
        if (viewHolder.accruedInterestLabel != null) {
            RelativeLayout.LayoutParams colLayoutParams = (RelativeLayout.LayoutParams) viewHolder.accruedInterestLabel.getLayoutParams();
            colLayoutParams.width = (barwidth - textPadding) / 3;

            if (connectionState.brokerType == BrokerType.DA)
                colLayoutParams.width = 0;
            viewHolder.accruedInterestLabel.setLayoutParams(colLayoutParams);}

        // Draw ctrl
        if (viewHolder.compositeCtrl != null) viewHolder.compositeCtrl.layoutGroups();

        // Refresh menu
        if (menuView != null) menuView.onRefresh();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDataChanged(Language lang) {
        updateTitle();
    }

    /**
     * Re-applies text and colours after a title update: the max buying power caption, the
     * composite background and the menu theme.
     */
    @Override
    public final void onTitleUpdate(Theme lang) {
        super.onTitleUpdate(lang);

        // Set labels
        setTextLater(viewHolder.maxBpCaption, MarketUtils.getStringRes(StringRes.LBL_MAX_BUYING_POWER));

        // Draw ctrl
        if (viewHolder.compositeCtrl != null) viewHolder.compositeCtrl.applyBackground();

        // menuView is created in onViewCreated and nulled in onDestroyView, so this line depends
        // on being called while the view exists.
        menuView.applyTheme(appSettings.theme);
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    // ====================================================================
    // 2. Data Bindings
    // ====================================================================

    /** Switch between the position page (0) and the orderbook page (1) */
    public final void setPageIndex(int pIndex)
    {
        // Check page index
        if (pIndex != 0 && pIndex != 1) return;

        // Page 1 binds the Orders column and page 0 the StockHoldings column; that column decides
        // which list updateSelectionList gathers.
        pageIndex = pIndex;
        final ColumnType dataBinding= (pageIndex != 1)
                ? ColumnType.StockHoldings
                : ColumnType.Orders;

        // The page views are then reset and refreshed on the calling thread, while this posted
        // update runs later on the UI thread.
        MarketUtils.postToUi(new UpdateRunnable(9, this));
        if (orderbookView != null) {
            orderbookView.onStateChanged(false);
            orderbookView.onRefresh();
        }
        if (positionView != null) {
            positionView.onStateChanged(false);
            positionView.onRefresh();
        }

        // accountState is the cache passed in, so symbols are read from the same store the page
        // views show.
        updateSelectionList(dataBinding, accountState);
    }

    /** Show a position field */
    public final void updatePositionField(final ColumnType dataBinding, final CurrencyPosition sp)
    {
        // Check null
        if (dataBinding == ColumnType.None || sp == null) return;

        // Every amount below is drawn with the same down-only style, which receives the raw value
        // next to its formatted text.
        final ViewStyle profitVS = ViewStyle.StyleDownOnly;
        // Dispatches on the column's ordinal; ordinals with no case leave the labels untouched.
        switch (dataBinding.ordinal())
        {
            case 489:
                setTextLater(viewHolder.clientIdLabel, sp.accountId);
                break;

            case 556:
            {
                final String str = PriceFormatter.format(profitFormat, sp.totalPL);
                setTextStyled(viewHolder.netProfitLabel, str, profitVS, sp.totalPL);
                break;
            }

            case 645:
            {
                final String str = PriceFormatter.format(amountFormat, sp.accruedInterest);
                setTextStyled(viewHolder.accruedInterestLabel, str, profitVS, sp.accruedInterest);
                break;
            }

            case 647:
            {
                final String str = PriceFormatter.format(amountFormat, sp.availCashBalance);
                setTextStyled(viewHolder.cashLabel, str, profitVS, sp.availCashBalance);
                // After the cash balance is drawn the switch is re-entered with
                // ColumnType.AssetValue for the same position, so the branch that ordinal selects
                // is redrawn from the new value.
                updatePositionField(ColumnType.AssetValue, sp);
                break;
            }

            case 649:
            {
                final String str = PriceFormatter.format(amountFormat, sp.maxWithdrawableAmt);
                setTextStyled(viewHolder.maxWithdrawableLabel, str, profitVS, sp.maxWithdrawableAmt);
                break;
            }

            case 656:
            {
                final String str = PriceFormatter.format(amountFormat, sp.cashOnHold);
                setTextStyled(viewHolder.cashOnHoldLabel, str, profitVS, sp.cashOnHold);
                break;
            }

            case 661:
            {
                final String str = PriceFormatter.format(amountFormat, sp.availBalance);
                setTextStyled(viewHolder.availCashLabel, str, profitVS, sp.availBalance);
                updatePositionField(ColumnType.AssetValue, sp);
                break;
            }

            case 708:
            {
                // Asset = stock market value + available cash, missing parts count as zero
                final double total = (!Double.isNaN(sp.availStockMarketValue) ? sp.availStockMarketValue : 0.0)
                        + (!Double.isNaN(sp.availBalance) ? sp.availBalance : 0.0);
                // Example: market value 1500 and available balance NaN give 1500 + 0 = 1500, so
                // one missing input does not blank the asset label.
                final String str = PriceFormatter.format(amountFormat, total);
                setTextStyled(viewHolder.assetLabel, str, profitVS, total);
                break;
            }

            case 726:
            {
                final String str = PriceFormatter.format(amountFormat, sp.availStockMarketValue);
                setTextStyled(viewHolder.stockMktValLabel, str, profitVS, sp.availStockMarketValue);
                updatePositionField(ColumnType.AssetValue, sp);
                // PctChg is redrawn here because the account percentage reads
                // stockPosition.availStockMarketValue. portfolioSnapshot may be null, in which case
                // updateAccountField returns without drawing.
                updateAccountField(ColumnType.PctChg, portfolioSnapshot);
                break;
            }

            case 735:
            {
                final String str = PriceFormatter.format(amountFormat, sp.purchasingPower);
                setTextStyled(viewHolder.maxBpLabel, str, profitVS, sp.purchasingPower);
                break;
            }

            case 742:
                setTextLater(viewHolder.currencyLabel, sp.symbol);
                break;

            default:
                break;
        }
    }

    /** Show an account field */
    public final void updateAccountField(final ColumnType dataBinding, final TradeAccount ta)
    {
        // Check null
        if (dataBinding == ColumnType.None || ta == null) return;

        // Handles the currency list, the withdrawable amount and the percent profit of the
        // account; other columns are ignored.
        final int ordinal = dataBinding.ordinal();
        if (ordinal == 743)
        {
            refreshCurrencySelection();

            // Select default currency ID
            String tmplCrID = ta.currencies.size() > 0
                    ? (String) ta.currencies.get(0) : null;
            // Default currency: the first listed one, unless the current selection is still
            // listed. With currencies [HKD, USD] and USD selected it stays USD; if USD is gone it
            // becomes HKD.
            if (selectedCurrency != null && ta.currencies.contains(selectedCurrency))
            {
                tmplCrID = selectedCurrency;
            }

            // Without a currency the previous position is released and its figures are cleared.
            if (android.support.v4.media.session.g_2.n(tmplCrID) && stockPosition != null)
            {
                stockPosition.removeListener(this);
                stockPosition = null;
                refreshPositionFields();
            }

            // Forced so the position is rebound and registered again even when the chosen currency
            // equals selectedCurrency.
            switchCurrency(tmplCrID, true);
        }

        else if (dataBinding == ColumnType.MaxWithdrawableAmt)
        {
            // The maximum withdrawable amount arrives on the account, not on its positions.
            final String str = PriceFormatter.format(amountFormat, ta.maxWithdrawableAmt);
            // Drawn from the account object with the same down-only style as the position amounts.
            setTextStyled(viewHolder.maxWithdrawableLabel, str, ViewStyle.StyleDownOnly, ta.maxWithdrawableAmt);
        }

        else if (ordinal == 228)
        {
            // The account's profit (ACC_TOTAL_PL) and market value come from the currently
            // selected position, so this figure is only meaningful after switchCurrency has bound
            // stockPosition.
            double pnl = (stockPosition != null) ? stockPosition.totalPL : Double.NaN;
            double total = (stockPosition != null)
                    ? stockPosition.availStockMarketValue : Double.NaN;

            // Profit percent is profit over cost, with cost taken as market value minus profit.
            // Example: profit 20 on market value 120 gives 20 / (120 - 20) * 100 = 20.
            double pct = Double.NaN;

            if (!Double.isNaN(pnl) && !Double.isNaN(total)) {
                // Requires a positive market value and a non-zero cost; otherwise pct stays NaN
                // and is formatted as such.
                if (total > 0 && total != pnl) {
                    pct = (pnl / (total - pnl)) * 100.0;
                }
            }

            setTextLater(viewHolder.pctProfitLabel, PriceFormatter.format(QuoteField.PctChg, pct));
        }
    }

    /** Show all position fields */
    public final void refreshPositionFields() {
        // When no position is bound a new CurrencyPosition for the current account and currency is
        // used, so the labels are redrawn from it rather than keeping old figures.
        final CurrencyPosition pendingPos = stockPosition != null ? stockPosition : new CurrencyPosition(pendingTitle, selectedCurrency, 2);
        // The lock guards against initStockFields clearing the list while it is being walked.
        synchronized (stockFields)
        {
            for (Object obj : stockFields)
            {
                updatePositionField((ColumnType) obj, pendingPos);
            }
        }
    }

    /** Show all account fields */
    public final void refreshAccountFields() {
        // Same fallback for the account: a new TradeAccount for pendingTitle stands in when none
        // is bound.
        final TradeAccount pendingAcc = portfolioSnapshot != null ? portfolioSnapshot : new TradeAccount(pendingTitle, 2);
        synchronized (accountFields)
        {
            for (Object obj : accountFields)
            {
                updateAccountField((ColumnType) obj, pendingAcc);
            }
        }
    }

    /**
     * Builds the selector entries from the account's currency list and posts them with the index
     * to highlight.
     */
    public final void refreshCurrencySelection()
    {
        // Clone to currency list
        final ArrayList crIDList = new ArrayList();

        // Attach currency list if exist
        if (portfolioSnapshot != null && portfolioSnapshot.currencies.size() > 0)
        {
            // The currencies are copied into a new list, so the posted update does not share the
            // account's own list.
            crIDList.addAll(portfolioSnapshot.currencies);
        }

        // Get default selection
        final int selIndex = (selectedCurrency != null
                && crIDList.contains(selectedCurrency))
                ? crIDList.indexOf(selectedCurrency) : 0;
        // Selected index example: list [HKD, USD] with USD selected gives 1; no selection, or one
        // not in the list, gives 0.
        MarketUtils.postToUi(new androidx.emoji2.text.CurrencySelectorUpdate(this, crIDList, selIndex));
    }

    /** Fields bound to the position */
    public final void initStockFields()
    {
        // Create array list and assign columns
        synchronized (stockFields)
        {
            // Clears before adding, so repeated calls from switchCurrency leave the same ten
            // columns instead of growing the list.
            if(stockFields.size()> 0)
                stockFields.clear();

            stockFields.add(ColumnType.ClientID);
            stockFields.add(ColumnType.Currency);
            stockFields.add(ColumnType.AccruedInterest);
            stockFields.add(ColumnType.CashOnHold);
            stockFields.add(ColumnType.AvailCashBalance);
            stockFields.add(ColumnType.BuySellConsideration);
            stockFields.add(ColumnType.AvailStockMarketValue);
            stockFields.add(ColumnType.PurchasingPower);
            stockFields.add(ColumnType.TotalPL);
            stockFields.add(ColumnType.AvailBalance);
        }
    }

    /** Fields bound to the trade account */
    public final void initAccountFields()
    {
        // Create array list and assign columns
        synchronized (accountFields)
        {
            // Clears before adding, so each switchAccount call registers exactly these two
            // columns.
            if(accountFields.size() > 0)
                accountFields.clear();

            accountFields.add(ColumnType.CurrencyList);
            accountFields.add(ColumnType.MaxWithdrawableAmt);
        }
    }

    /** Collect the symbols of the current page */
    public final void updateSelectionList(final ColumnType dataBinding, final BrokerDataCache cache)
    {
        // Check null
        if (dataBinding == ColumnType.None || cache == null) return;

        // Load list
        final ArrayList listVal = new ArrayList();
        // Builds the list of symbols on the current page; the list is posted even when the column
        // does not match the page, in which case it is empty.
        final int ordinal = dataBinding.ordinal();

        // Check whether the current table is order or position
        if (ordinal == 158
                && pageIndex == 1)
        {
            // Only the orders column on page 1 reads orders; each order ID is looked up in the
            // cache and skipped when no order comes back.
            final ArrayList tmplOrders = cache.getOrders(false, false);
            if (tmplOrders.size() > 0)
            {
                for (String sID : (ArrayList<String>) tmplOrders)
                {
                    final Order o = cache.getOrCreateOrder(sID, false, false, false);
                    if (o != null)
                    {
                        // Assign to the list
                        final String symbol = MarketUtils.normalizeSymbol(
                                o.stockCode, o.market, isNetworkReady() ? 3 : 2);
                        // Duplicates are dropped while the first-seen order is kept, e.g. three
                        // orders for two stocks give two symbols.
                        if (!listVal.contains(symbol)) {
                            listVal.add(symbol);
                        }
                    }
                }
            }
        }

        else if (ordinal == 161
                && pageIndex == 0)
        {
           // Only the holdings column on page 0 reads holdings of the current account; keys with
           // no holding in the cache are skipped.
           final ArrayList pList = cache.getStockHoldingContracts(pendingTitle);
            if (pList != null && pList.size() > 0)
            {
                for (NullableScopedKey key : (ArrayList<NullableScopedKey>) pList)
                {
                    final StockPosition tmplPos = cache.getOrCreateStockHoldingFor(key, false);
                    if (tmplPos != null)
                    {
                        // Assign to the list
                        final String symbol = MarketUtils.normalizeSymbol(
                                tmplPos.symbol, tmplPos.market,
                                isNetworkReady() ? 3 : 2);
                        if (!listVal.contains(symbol)) {
                            listVal.add(symbol);
                        }
                    }
                }
            }
        }

        // Handed to the UI thread with the value 1, since the labels and lists it touches must be
        // changed there.
        MarketUtils.postToUi(new androidx.fragment.app.DeferredDataTask(this, listVal, 1));
    }

    // ====================================================================
    // 3. Event Bindings
    // ====================================================================

    @Override
    public final void L1()
    {
        E = true;
    }

    @Override
    public final void setEnabledState(Boolean isTrue)
    {
        // Logs the flag as Y or N before forwarding it to both page views.
        Log.i("LOG_TAG", "isEnd = " + (isTrue ? "Y" : "N"));
        if (orderbookView != null)
        {
            orderbookView.onEnabledChanged(isTrue);
        }
        if (positionView != null)
        {
            positionView.onEnabledChanged(isTrue);
        }
        // When disabled, both page views are also reset to their non-active state.
        if (!isTrue)
        {
            if (orderbookView != null)
            {
                orderbookView.onStateChanged(false);
            }
            if (positionView != null)
            {
                positionView.onStateChanged(false);
            }
        }
    }

    /** Open the order menu; edit actions only for editable orders */
    @Override
    public final void onOrderChanged(Order order) {
        // The order key rides in the tag of a new ModelBase so the chosen menu action knows which
        // order it belongs to.
        ModelBase base = new ModelBase();
        base.tag = order.orderKey;
        final boolean editable = order.isAllowAmendOrCancel;
        // Amend and cancel actions get listeners only when the order allows them; the third action
        // is offered for every order.
        DialogUtils.showOrderMenu(order.orn,
                editable ? new ClickActionListener(this, base, 1) : null,
                editable ? new ActionDispatcher(this, base, 1) : null,
                new OrderClickListener(this, base, 3));
    }

    /** Open an equity ticket for the clicked position */
    @Override
    public final void onPositionUpdated(StockPosition position) {
        // The symbol is normalised with mode 2; when g_2.n(symbol) is true no ticket opens.
        final String symbol = MarketUtils.normalizeSymbol(position.symbol, position.market, 2);
        if (!android.support.v4.media.session.g_2.n(symbol)) {
            MarketRecord params = new MarketRecord();
            params.caption = symbol;
            // The ticket receives the symbol as caption, no open price and an inactive flag.
            params.open = Double.NaN;
            params.active = false;
            ModelBase base = new ModelBase();
            base.tag = params;
            navigateTo(ScreenType.EquityTicket, base);
        }
    }

    /** Switch footer mode */
    @Override
    public final void setVisibleState(Boolean value)
    {
        // Any visibility change triggers a refresh, which shows the overlay and sends a new cash
        // query.
        onRefresh2();
    }

    @Override
    public final void K1()
    {
        E = true;
    }

    // Selection Changed
    @Override
    public final void onSelectionChanged(UCTextSelectView view, int selIndex)
    {
        // Only the upper bound of the index is checked against the current currency list before
        // switching.
        if (portfolioSnapshot != null
                && selIndex < portfolioSnapshot.currencies.size())
        {
            switchCurrency((String) portfolioSnapshot.currencies.get(selIndex), false);
        }
        if (host.baseActivity != null)
        {
            // The host activity relayouts after every selection, whether or not the currency
            // changed.
            host.baseActivity.applyLayout(null, false);
        }
    }

    // ====================================================================
    // 4. Callback Methods
    // ====================================================================

    @Override
    public final void onQuoteUpdated()
    {
        // Clear up items
        this.clearItems();
    }

    @Override
    public final void setOverlayVisible(boolean visible)
    {
        // On hide, a composite update is also posted to the UI thread, so the composite ctrl is
        // refreshed once loading ends.
        super.setOverlayVisible(visible);
        if (!visible)
        {
            final CompositeCtrl ctrl = viewHolder.compositeCtrl;
            MarketUtils.postToUi(new CompositeRunnable(9, ctrl));
        }
    }

    @Override
    public final void onRefresh2()
    {
        // While skipRefresh is set nothing happens; otherwise the overlay stays up only if a query
        // was actually sent, and the reply path hides it.
        if (skipRefresh) return;
        setOverlayVisible(true);
        if (!queryAccountIfNeeded())
        {
            setOverlayVisible(false);
        }
    }

    @Override
    public final void onItemChosen(QuoteEvent msg)
    {
        // Every message is cast to OutboundPushRequest, and replies for any client other than
        // pendingTitle are dropped.
        final OutboundPushRequest request = (OutboundPushRequest) msg;

        // Only handle messages of the current account
        if (!MarketUtils.equalsNonEmpty(request.clientId, pendingTitle)) return;

        // Ordinal 35 stamps the time and asks for stock holdings, 32 repeats the cash query, 37
        // only hides the overlay; any other type returns without action.
        final int ordinal = request.messageType.ordinal();
        if (ordinal == 35)
        {
            // Update time stamp
            final Date date = request.timestamp;
            final String stamp = DateUtils.isEmpty(date)
                    ? "--" : PriceFormatter.formatDate(QuoteField.DateWithTimeNoSec, date);
            setTextLater(viewHolder.lastQueryTimeLabel, stamp);

            // Request the stock holdings again
            TradeMessage pendingMsg = null;
            // When the holdings request is sent the method returns early and the overlay stays up
            // for that reply; otherwise it falls through and hides the overlay.
            if (!android.support.v4.media.session.g_2.n(pendingTitle) && (pendingMsg = RequestFactory.buildStockHoldingRequest(pendingTitle, appSettings.regionCode, null, Market2.None, null)) != null)
            {
                openDialog(pendingMsg, new BaseRecord(pendingTitle));
                return;
            }
        }
        else if (ordinal == 32)
        {
            // Returns early when a new query was sent, so the overlay stays up; otherwise the
            // overlay is hidden below.
            if (queryAccountIfNeeded()) return;
        }
        else if (ordinal != 37)
        {
            return;
        }

        // Hide the overlay
        setOverlayVisible(false);
    }

    @Override
    public final void onAction(ScreenType value) {
        ModelBase base = new ModelBase();
        // Menu screens open with an empty tag, so no record is handed to the target screen.
        base.tag = "";
        navigateTo(value, base);
    }

    /** Request the cash holdings of the current account; true if a request was sent */
    public final boolean queryAccountIfNeeded() {
        // No query is sent without a client ID; the caller then hides the overlay.
        if (android.support.v4.media.session.g_2.n(pendingTitle)) return false;
        TradeMessage pendingMsg = null;

        // Returns true only when buildMilaVanRequest yields a message and it has been handed to
        // openDialog with the current client ID.
        if ((pendingMsg = RequestFactory.buildMilaVanRequest(pendingTitle, appSettings.regionCode)) != null) {
            openDialog(pendingMsg, new BaseRecord(pendingTitle));
            return true;
        } else {
            return false;
        }
    }

// ====================================================================
// 5. Finalize method
// ====================================================================

    @Override
    public final void finalize() throws Throwable {
        // The superclass finalizer runs first; the page view references are then set to null.
        super.finalize();

        if ( positionView != null) {
            positionView= null;
        }
        if (orderbookView!= null) {
            orderbookView= null;
        }
    }

}
