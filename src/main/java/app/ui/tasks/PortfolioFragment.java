/*
 * Builds the portfolio screen from one inflated layout and keeps it bound to the selected account.
 * onCreateView stores the views in views33; onViewCreated detaches the cash-holding, top bar and
 * content views from the body and hands them to the CompositeCtrl, then wires the button
 * listeners. onStart and onStop form a pair: they select or drop the account, start or stop a
 * 60-second refresh timer and register or unregister with connectionState and accountState. The
 * account field is read by most methods, and its multiplier (3 for stock options, 4 for futures,
 * anything else equity) picks the cash-holding layout, auto refresh, refresh columns and ticket
 * screen. onChanged routes notifications from SessionState, TradeAccount and BrokerDataCache to a
 * reload, a timer change, the account list or refreshOrders.
 */
package app.ui.tasks;

import android.os.Bundle;
import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.api.QuoteField;
import app.api.MarketUtils;
import app.api.RequestFactory;
import app.api.TaskRunner;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.cell.UiActionTask;
import app.config2.DialogUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import resources.ViewIds;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;
import app.request.Request;
import app.key.NullableScopedKey;
import app.language.Language;
import app.message.TradeMessage;
import app.model7.BaseRecord;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.portfolio.row.OrderUpdateListener;
import app.portfolio.row.PositionListener;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.trade3.Order;
import app.trade3.CurrencyPosition;
import app.trade3.StockPosition;
import app.trade3.TradeAccount;
import app.ui.MilaVanViews;
import app.ui.ClickDispatcher;
import app.ui.ViewActionListener;
import app.ui.actions.ActionClickListener;
import app.ui.widget.WidgetStateCallback;
import app.ui2.ObserverRegistry;
import app.ui2.UiUpdateTask;
import app.ui2.UiUpdateTask3;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Portfolio screen: a top panel with the account summary and the cash holdings of the selected
 * account, and buttons that switch the content below between positions, orderbook, trades and
 * historical orders.
 */
public class PortfolioFragment extends WorkspaceFragment implements UpdateListener, WidgetStateCallback, 
PositionListener, OrderUpdateListener
{
	// ==== Internal fields ===============

    public final PortfolioViewHolder views33 = new PortfolioViewHolder();
    
    /**
     * Object now shown below the top bar: either a WorkspaceFragment or a view that setContent
     * casts to RelativeLayout. Null means no content group is present. The field outlives the
     * views, so onStart can restore the last choice.
     */
    public Object content = null;
    /**
     * Created once in onViewCreated and kept across view recreation, because creation only happens
     * while the field is still null.
     */
    public WorkspaceFragment histOrderFragment = null;
    /**
     * Order dialog, created once with the activity. onOrderChanged fills and shows it, and
     * onDataChanged and onTitleUpdate push labels and colors into it.
     */
    public OrderDialog controller = null;
    /**
     * Column types this fragment registers on the selected account. setSelectedAccount clears and
     * refills it under its own lock before each registerAll call.
     */
    public final ArrayList requestedFields = new ArrayList();
    
    /**
     * TradeAccount that the selected account belongs to, registered for CurrencyList.
     * setSelectedAccount replaces it only when the looked-up group differs from this one.
     */
    public TradeAccount accountGroup = null;
    /**
     * Selected account, or null when none. isStockOptionsAccount and isFuturesAccount read its
     * multiplier, and every null check on it treats no account as equity.
     */
    public CurrencyPosition account = null;
    /**
     * Last account handed in by onExtraDataWithFlag. onStart reselects it with force, so it
     * survives the null selection done in onStop.
     */
    public CurrencyPosition pendingAccount = null;
    /**
     * True shows cash amounts in abbreviated form, false in full. Choosing the already selected
     * account again flips it.
     */
    public boolean amountInKmbt = true;
    /**
     * Non-null only while auto refresh runs. setAutoRefresh is the only place that creates or
     * cancels it.
     */
    public Timer refreshTimer = null;
    
    public static final int defaultIndex = 0;

    // ==== Framework overrides ===============
    
    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container)
    {
        // Push the elements of the UI hierarchy to the fields of the view holder.
    
        View root = inflater.inflate(LayoutRes.mx_portfolio_view_ctrl, container, false);
        // The whole inflated root serves as the body view. onViewCreated later removes several
        // children from it again.
        views.bodyView = (ViewGroup)root;
        
        views33.titleView = (TextView)root.findViewById(ViewIds.lblTitle);
        ImageView iconView = (ImageView)root.findViewById(ViewIds.imgIcon);
        views33.closeButton = (ImageButton)root.findViewById(ViewIds.btnBack);
                
        // The four tab buttons are stored in order position, orderbook, trade and historical
        // orders. onViewCreated gives each one its own click listener and corner radius.
        views33.leftPanel = (RelativeLayout)root.findViewById(ViewIds.btnPosition);
        views33.rightPanel = (RelativeLayout)root.findViewById(ViewIds.btnOrderbook);
        views33.bottomPanel = (RelativeLayout)root.findViewById(ViewIds.btnTrade);
        views33.headerPanel = (RelativeLayout)root.findViewById(ViewIds.btnHistOrder);
        
        // Caption labels of the same four buttons, in the same order as the panels above.
        views33.priceLabel = (TextView)root.findViewById(ViewIds.lblPosition);
        views33.changeLabel = (TextView)root.findViewById(ViewIds.lblOrderbook);
        views33.volumeLabel = (TextView)root.findViewById(ViewIds.lblTrade);
        views33.amountLabel = (TextView)root.findViewById(ViewIds.lblHistOrder);
        
        // Top area whose background onTitleUpdate sets from the top-view theme color.
        views33.container = (ViewGroup)root.findViewById(ViewIds.viewTop);
        views33.topBar = (RelativeLayout)root.findViewById(ViewIds.viewMenu);
        views33.compositeView = (CompositeCtrl)root.findViewById(ViewIds.compCtrl);
        
        // These five views are only found here. onViewCreated takes them out of the body and adds
        // them to compositeView.
        views33.portfolioView = (PortfolioMiniView)root.findViewById(ViewIds.viewPortfolio);
        views33.milaVanView = (UCMilaVanView)root.findViewById(ViewIds.viewCashHold);
        views33.positionView = (PositionView)root.findViewById(ViewIds.viewPosition);
        views33.orderbookView = (OrderbookView)root.findViewById(ViewIds.viewOrderbook);
        views33.tradebookView = (TradebookView)root.findViewById(ViewIds.viewTradebook);
        
        return root;
    }
    
    @Override
    public final void onViewCreated (View root, Bundle state)
    {        
        // The base class runs first so that the body view and base state are ready before children
        // are moved.
        super.onViewCreated(root, state);
        
        // Remove the top bar, cash-holding and content views from the body; they are hosted by
        // the composite control instead.

        RelativeLayout topBar = views33.topBar;
        // The views are inflated inside the body so findViewById can reach them. Each is then
        // detached because Android refuses to add a view that still has a parent to another
        // parent, which compositeView does further down.
        if (topBar != null) ((ViewGroup)views.bodyView).removeView(topBar);
        UCMilaVanView milaVanView = views33.milaVanView;
        if (milaVanView != null) ((ViewGroup)views.bodyView).removeView(milaVanView);
        
        PositionView positionView = views33.positionView;
        if (positionView != null) ((ViewGroup)views.bodyView).removeView(positionView);
        OrderbookView orderbookView = views33.orderbookView;
        if (orderbookView != null) ((ViewGroup)views.bodyView).removeView(orderbookView);
        TradebookView tradebookView = views33.tradebookView;
        if (tradebookView != null) ((ViewGroup)views.bodyView).removeView(tradebookView);
    
        // Set the click listeners of the buttons.
        
        View leftPanel = views33.leftPanel; 
        // Each button gets a listener object built from a numeric code and this fragment. The
        // close button uses code 0 with ClickHandler.
        if (leftPanel != null) leftPanel.setOnClickListener(new app.ui.ClickDispatcher(2, this));
        View rightPanel = views33.rightPanel; 
        if (rightPanel != null) rightPanel.setOnClickListener(new ActionClickListener(1, this));
        View bottomPanel = views33.bottomPanel; 
        if (bottomPanel != null) bottomPanel.setOnClickListener(new ViewActionListener(2, this));
        View headerPanel = views33.headerPanel; 
        if (headerPanel != null) headerPanel.setOnClickListener(new app.ui.actions.ClickDispatcher(1, this));
        View closeButton = views33.closeButton;
        if (closeButton != null) closeButton.setOnClickListener(new ClickHandler(0, this));
        
        CompositeCtrl compositeView = views33.compositeView;
        if (compositeView != null)
        {
            // The child fragment manager is needed because compositeView hosts histOrderFragment
            // and any fragment content passed to setContent. scrollCallback points back to this
            // fragment until onDestroyView clears it.
            compositeView.setFragmentManager(getAppChildFragmentManager());
            compositeView.fillLast = true; 
            compositeView.offsetStartIndex = 1;
            compositeView.scrollCallback = this;
        }
        
        PortfolioMiniView portfolioView = views33.portfolioView;
        if (portfolioView != null)
        {
            // Gives the mini view a reference back to this workspace.
            portfolioView.workspace = this;
        }
        
        // Build the cash holding view for the account type - equity accounts use the extended layout.
        
        UCMilaVanView milaVanView2 = views33.milaVanView;
        if (milaVanView2 != null)
        {
            // With no account yet, both type checks return false, so extendedMode is true and the
            // equity layout uc_cash_holding_view is used. For example, a futures account
            // (multiplier 4) gives false and the derivatives layout.
            milaVanView2.extendedMode = !isStockOptionsAccount() && !isFuturesAccount();
            UCMilaVanView holdingView = views33.milaVanView;
            // Clears any earlier layout so that recreating the view does not stack two
            // cash-holding layouts inside the same holder.
            holdingView.removeAllViews();
            // With attachToRoot true, inflate returns holdingView itself. The lookups below
            // therefore search the whole holding view, and the click listener below is set on it.
            View layout = ((LayoutInflater)holdingView.context.getSystemService("layout_inflater"))
                    .inflate(holdingView.extendedMode ? LayoutRes.uc_cash_holding_view : LayoutRes.uc_derivatives_cash_holding_view, holdingView, true);
            // The fields of both layouts are looked up whichever layout was inflated. Ids missing
            // from the chosen layout leave null fields, which is why onTitleUpdate checks each one
            // before use.
            MilaVanViews viewHolder = holdingView.viewHolder;
            viewHolder.stockMktValCaption = (TextView)layout.findViewById(ViewIds.lblCapStockMktVal);
            viewHolder.stockMktValValue = (TextView)layout.findViewById(ViewIds.lblValStockMktVal);
            viewHolder.maxBuyingPowerCaption = (TextView)layout.findViewById(ViewIds.lblCapMaxBP);
            viewHolder.maxBuyingPowerValue = (TextView)layout.findViewById(ViewIds.lblValMaxBP);
            viewHolder.availCashCaption = (TextView)layout.findViewById(ViewIds.lblCapAvailCash);
            viewHolder.availCashValue = (TextView)layout.findViewById(ViewIds.lblValAvailCash);
            viewHolder.cashCaption = (TextView)layout.findViewById(ViewIds.lblCapCash);
            viewHolder.cashValue = (TextView)layout.findViewById(ViewIds.lblValCash);
            viewHolder.withdrawableCaption = (TextView)layout.findViewById(ViewIds.lblCapMaxWithdrawableAmt);
            viewHolder.withdrawableValue = (TextView)layout.findViewById(ViewIds.lblValMaxWithdrawableAmt);
            viewHolder.accruedInterestCaption = (TextView)layout.findViewById(ViewIds.lblCapAccruedInterest);
            viewHolder.accruedInterestValue = (TextView)layout.findViewById(ViewIds.lblValAccruedInterest);
            viewHolder.cashOnHoldCaption = (TextView)layout.findViewById(ViewIds.lblCapCashOnHold);
            viewHolder.cashOnHoldValue = (TextView)layout.findViewById(ViewIds.lblValCashOnHold);
            viewHolder.stockMktValBg = (ImageView)layout.findViewById(ViewIds.imgBGMktVal);
            viewHolder.buyingPowerBg = (ImageView)layout.findViewById(ViewIds.imgBGBP);
            viewHolder.cashBg = (ImageView)layout.findViewById(ViewIds.imgBGCash);
            viewHolder.availCashBg = (ImageView)layout.findViewById(ViewIds.imgBGAvailCash);
            viewHolder.amountBg = (ImageView)layout.findViewById(ViewIds.imgBGAmt);
            viewHolder.interestBg = (ImageView)layout.findViewById(ViewIds.imgBGInterest);
            viewHolder.cashHoldBg = (ImageView)layout.findViewById(ViewIds.imgBGCashHold);
            viewHolder.initialMarginCaption = (TextView)layout.findViewById(ViewIds.lblCapInitialMargin);
            viewHolder.initialMarginValue = (TextView)layout.findViewById(ViewIds.lblValInitialMargin);
            viewHolder.purchasePowerCaption = (TextView)layout.findViewById(ViewIds.lblCapPurchasePower);
            viewHolder.purchasePowerValue = (TextView)layout.findViewById(ViewIds.lblValPurchasePower);
            viewHolder.balanceCaption = (TextView)layout.findViewById(ViewIds.lblCapBalance);
            viewHolder.balanceValue = (TextView)layout.findViewById(ViewIds.lblValBalance);
            viewHolder.maintenanceMarginCaption = (TextView)layout.findViewById(ViewIds.lblCapMaintenanceMargin);
            viewHolder.maintenanceMarginValue = (TextView)layout.findViewById(ViewIds.lblValMaintenanceMargin);
            viewHolder.intMarginBg = (ImageView)layout.findViewById(ViewIds.imgBGIntMargin);
            viewHolder.ppBg = (ImageView)layout.findViewById(ViewIds.imgBGPP);
            viewHolder.balanceBg = (ImageView)layout.findViewById(ViewIds.imgBGBalance);
            viewHolder.mainMarginBg = (ImageView)layout.findViewById(ViewIds.imgBGMainMargin);
            layout.setOnClickListener(new ClickDispatcher(0, holdingView));
            UCMilaVanView listenedView = views33.milaVanView;
            // The holding view reports back to this fragment, and it becomes the first group of
            // compositeView. The top bar follows as the next group. setContent removes content by
            // group index 3, so adding or dropping groups here can change which group that index
            // hits.
            listenedView.orientationView = this;
            compositeView.addGroup(listenedView);
        }
    
        // Add the top bar and the scrollable content views to the composite control.
        
        RelativeLayout topBar2 = views33.topBar;
        if (topBar2 != null) compositeView.addGroup(topBar2);
        
        PositionView positionView2 = views33.positionView;
        if (positionView2 != null)
        {
        	// This fragment becomes the listener of the position view and is added as a scroll
        	// object. The orderbook view below gets the same treatment.
        	positionView2.listener = this;
        	if (compositeView != null) compositeView.addScrollObject(positionView2);
        }
        OrderbookView orderbookView2 = views33.orderbookView;
        if (orderbookView2 != null)
        {
        	orderbookView2.listener = this;
        	if (compositeView != null) compositeView.addScrollObject(orderbookView2);
        }
        
        // The fragment is built as a compact historical orderbook, only if none exists yet, so a
        // recreated view reuses the same instance.
        if (histOrderFragment == null)
        {
        	histOrderFragment = host.fragmentFactory.create(
        		FlowAction.HistOrderbook, AccountType.Compact, true);
        }
        
        if (compositeView != null)
        {
        	// Unlike the other content views, the historical order fragment is always a scroll
        	// object here, not only when chosen through setContent.
        	compositeView.addScrollObject(histOrderFragment);
        }
        
        if (controller == null)
        {
        	controller = new OrderDialog(activity);
        }
        
        // One setting value, read once, gives the same corner radius to all four buttons.
        int index = MarketUtils.getSettingIndex(10);
        if (views33.leftPanel != null) g_2.setCornerRadius(views33.leftPanel, index);
        if (views33.rightPanel != null) g_2.setCornerRadius(views33.rightPanel, index);
        if (views33.headerPanel != null) g_2.setCornerRadius(views33.headerPanel, index);
        if (views33.bottomPanel != null) g_2.setCornerRadius(views33.bottomPanel, index);

        // If content was set by an earlier view, this call removes group 3 and resets content to
        // null, so onStart then falls back to the position view. When content is already null it
        // only rebuilds, lays out and resizes.
        setContent(null);
        // Rebuild runs after all groups and scroll objects are in place.
        if (compositeView != null) compositeView.rebuildViews();
    }
        
    @Override
    public final void onResume () 
    {
        super.onResume();
    }
    
    @Override
    public final void onPause() 
    {
        super.onPause();
    }
    
    @Override
    public final void onStop()
    {
    	// Order matters. Selecting null with force drops the account and group listeners, and
    	// because a null account counts as equity it also starts the timer again. The
    	// setAutoRefresh(false) that follows must therefore come after it to leave no timer
    	// running.
    	super.onStop();    	
    	setSelectedAccount(null, true);
    	setAutoRefresh(false);
    	// Called with null so that no price subscriptions stay active while the screen is stopped.
    	updateSubscriptions(null);
    	
        connectionState.unregister(this, ColumnType.TradeReqStatus);
        connectionState.unregister(this, ColumnType.G2FFConnStatus);
        connectionState.unregister(this, ColumnType.G2SOFConnStatus);
    	accountState.removeListener(this);
    }
    
    @Override
    public final void onStart()
    {
    	super.onStart();        
        // force is true so that the pending account is registered again even when the account
        // field already holds it. onExtraDataWithFlag may set that field without registering.
        setSelectedAccount(pendingAccount, true);
        // Auto refresh runs only for equity accounts. Stock options and futures rely on
        // refreshOrders instead.
        setAutoRefresh(!isStockOptionsAccount() && !isFuturesAccount());
        
        // pendingTitle takes the last client id for the account type. It is later used as the
        // context of subscription messages and as the key for stock holding contracts in
        // refreshOrders.
        pendingTitle = isStockOptionsAccount() ? connectionState.lastStockOptsClientId
        	: isFuturesAccount() ? connectionState.lastFuturesClientId : connectionState.lastClientId;
        
        // These registrations mirror the unregistrations in onStop. Their notifications arrive in
        // onChanged.
        connectionState.register(this, ColumnType.TradeReqStatus);
        connectionState.register(this, ColumnType.G2FFConnStatus);
        connectionState.register(this, ColumnType.G2SOFConnStatus);
        accountState.register(this, ColumnType.StockHoldings);
        
        Object current = content;
        // Restores the content shown before the stop, or the position view when none was chosen.
        setContent(current == null ? views33.positionView : current);
    }
    
    @Override
    public final void onDestroyView()
    {
		super.onDestroyView();        
		// Sends unsubscriptions through updateSubscriptions before the views go away. With null
		// input the stored item list ends up empty.
		updateSubscriptions(null);
		
		// Release the scrolling views so that they are no longer referenced.
		
		CompositeCtrl compositeView = views33.compositeView;
		if (compositeView != null)
		{
			// Fragments are reattached before the scroll objects are cleared, and the callback is
			// nulled so compositeView no longer calls into this fragment.
			compositeView.attachFragments();
			compositeView.scrollCallback = null;
			compositeView.clearScrollObjects();
		}
    }
    
    // ==== Framework-Specific Overrides ======
    
    @Override
    public final void onDataChanged (Language language)
    {
        // Refreshes every text that depends on the language: both titles, the button sizes and the
        // captions below.
        updateTitle();
        updateButtonSizes();
        updateTitle5();
        
        PortfolioMiniView portfolioView = views33.portfolioView;
        if (portfolioView != null) portfolioView.updateItems(language);
        
    	UCMilaVanView milaVanView = views33.milaVanView;
    	if (milaVanView != null)
    	{
    		MilaVanViews viewHolder = milaVanView.viewHolder;
    		// Each caption gets the string resource written beside it. Field names and resource
    		// names do not always match, so edit the pairs here by resource, not by field name.
    		milaVanView.setText2(viewHolder.stockMktValCaption, MarketUtils.getStringRes(StringRes.LBL_STOCK_MKT_VAL));
    		milaVanView.setText2(viewHolder.maxBuyingPowerCaption, MarketUtils.getStringRes(StringRes.LBL_MAX_BUYING_POWER));
    		milaVanView.setText2(viewHolder.cashCaption, MarketUtils.getStringRes(StringRes.LBL_WITHDRAWABLE_BAL));
    		milaVanView.setText2(viewHolder.availCashCaption, MarketUtils.getStringRes(StringRes.LBL_AVAIL_BALANCE));
    		milaVanView.setText2(viewHolder.withdrawableCaption, MarketUtils.getStringRes(StringRes.LBL_BUY_SELL_CONSIDERATION));
    		milaVanView.setText2(viewHolder.accruedInterestCaption, MarketUtils.getStringRes(StringRes.LBL_ACCRUED_INTEREST));
    		milaVanView.setText2(viewHolder.cashOnHoldCaption, MarketUtils.getStringRes(StringRes.LBL_CASH_ON_HOLD));
    		milaVanView.setText2(viewHolder.balanceCaption, MarketUtils.getStringRes(StringRes.LBL_REALIZED_PL));
    		milaVanView.setText2(viewHolder.purchasePowerCaption, MarketUtils.getStringRes(StringRes.LBL_PURCHASING_POWER));
    		milaVanView.setText2(viewHolder.initialMarginCaption, MarketUtils.getStringRes(StringRes.LBL_INITIAL_MARGIN));
    		milaVanView.setText2(viewHolder.maintenanceMarginCaption, MarketUtils.getStringRes(StringRes.LBL_UNREALIZED_PL));
    	}
     
        if (controller != null)
        {
        	// The dialog relabels itself even while it is not shown.
        	controller.applyLabels(language);
        }
    }
        
    @Override
    public final void onTitleUpdate (Theme theme)
    {
        // The base theme runs first, then the body, title and top area are recolored.
        super.onTitleUpdate(theme);
        
        View root = (ViewGroup)views.bodyView;
        if (root != null) root.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));        

        PortfolioViewHolder views3 = views33; 
        if (views3.titleView != null) views3.titleView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
        if (views3.container != null) views3.container.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
        
        int normId = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_N);
        int downId = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_H);
        int disId = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_D);
        // The back button gets three state images: normal, pressed and disabled.
        g_2.setStateImages(views3.closeButton, normId, downId, disId);
      
        // One shared color is read once. Each button gets its own theme color for state 3 and this
        // shared color for state 2.
        int disfgAlpha = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_H);
        if (views3.rightPanel != null)
        {
            int disColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_ORDERBOOK_D);
            g_2.setStateColor(views3.rightPanel, disColor, 3);
            
            g_2.setStateColor(views3.rightPanel, disfgAlpha, 2);
        }
        
        if (views3.leftPanel != null) 
        {
            int disColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_POSITION_D);
            g_2.setStateColor(views3.leftPanel, disColor, 3);

            g_2.setStateColor(views3.leftPanel, disfgAlpha, 2);
        }
        
        if (views3.headerPanel != null) 
        {
            int disColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_HISTORDER_D);
            g_2.setStateColor(views3.headerPanel, disColor, 3);
            
            g_2.setStateColor(views3.headerPanel, disfgAlpha, 2);
        }
        

        if (views3.bottomPanel != null) 
        {
            int disColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_HISTORDER_D);
            g_2.setStateColor(views3.bottomPanel, disColor, 3);

            g_2.setStateColor(views3.bottomPanel, disfgAlpha, 2);
        }

        // Sizes are recalculated after the button colors change.
        updateButtonSizes();
        
        
        CompositeCtrl compositeView = views33.compositeView;
        if (compositeView != null) compositeView.applyBackground();
        PortfolioMiniView portfolioView = views33.portfolioView;
        if (portfolioView != null) portfolioView.onDataUpdate(theme);
        
    	UCMilaVanView milaVanView = views33.milaVanView;
    	if (milaVanView != null)
    	{
    		
    		// All captions share one text color and all boxes share one background image. The null
    		// checks skip fields absent from the layout that was inflated.
    		int fg = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
    		MilaVanViews viewHolder = milaVanView.viewHolder;
    		if (viewHolder.stockMktValCaption != null) viewHolder.stockMktValCaption.setTextColor(fg);
    		if (viewHolder.maxBuyingPowerCaption != null) viewHolder.maxBuyingPowerCaption.setTextColor(fg);
    		if (viewHolder.cashCaption != null) viewHolder.cashCaption.setTextColor(fg);
    		if (viewHolder.availCashCaption != null) viewHolder.availCashCaption.setTextColor(fg);
    		if (viewHolder.withdrawableCaption != null) viewHolder.withdrawableCaption.setTextColor(fg);
    		if (viewHolder.accruedInterestCaption != null) viewHolder.accruedInterestCaption.setTextColor(fg);
    		if (viewHolder.cashOnHoldCaption != null) viewHolder.cashOnHoldCaption.setTextColor(fg);
    		
    		if (viewHolder.initialMarginCaption != null) viewHolder.initialMarginCaption.setTextColor(fg);
    		if (viewHolder.purchasePowerCaption != null) viewHolder.purchasePowerCaption.setTextColor(fg);
    		if (viewHolder.balanceCaption != null) viewHolder.balanceCaption.setTextColor(fg);
    		if (viewHolder.maintenanceMarginCaption != null) viewHolder.maintenanceMarginCaption.setTextColor(fg);

    		int bg = MarketUtils.getThemeResourceId(ColorKey.IMG_BG_BOX);
    		
    		if (viewHolder.stockMktValBg != null) viewHolder.stockMktValBg.setImageResource(bg);
    		if (viewHolder.buyingPowerBg != null) viewHolder.buyingPowerBg.setImageResource(bg);
    		if (viewHolder.availCashBg != null) viewHolder.availCashBg.setImageResource(bg);
    		if (viewHolder.cashBg != null) viewHolder.cashBg.setImageResource(bg);
    		if (viewHolder.amountBg != null) viewHolder.amountBg.setImageResource(bg);
    		if (viewHolder.interestBg != null) viewHolder.interestBg.setImageResource(bg);
    		if (viewHolder.cashHoldBg != null) viewHolder.cashHoldBg.setImageResource(bg);
    		
    		if (viewHolder.intMarginBg != null) viewHolder.intMarginBg.setImageResource(bg);
    		if (viewHolder.ppBg != null) viewHolder.ppBg.setImageResource(bg);
    		if (viewHolder.balanceBg != null) viewHolder.balanceBg.setImageResource(bg);
    		if (viewHolder.mainMarginBg != null) viewHolder.mainMarginBg.setImageResource(bg);
    	}
    	
    	if (controller != null)
    	{
    		controller.applyColors(theme);
    	}    
    }
    
    @Override
    public final void onReady ()
    {
        // Groups are laid out once sizes are known, then the cash-holding view adjusts to its own
        // size.
        CompositeCtrl compositeView = views33.compositeView;
        if (compositeView != null) compositeView.layoutGroups();
        UCMilaVanView milaVanView = views33.milaVanView;
        if (milaVanView != null) milaVanView.onSizeReady();
    }
    
    // ==== Framework Implementation ==========
       
    public final boolean isFuturesAccount()
    {
    	// The field is copied to a local before the check. With no account the result is false,
    	// and a multiplier of 4 gives true.
    	CurrencyPosition account = this.account;
    	return account != null && account.multiplier == 4;
    }

    public final boolean isStockOptionsAccount() 
    {
    	CurrencyPosition account = this.account;
       	// Same pattern as isFuturesAccount, matching multiplier 3. Both false means equity.
       	return account != null && account.multiplier == 3; 
    }
    
    public final void updateAmountFormat()
    {
    	// Switch the amount format of the portfolio mini-view and the cash-holding view between
    	// abbreviated (K/M/B/T) and full amounts.
    	
    	PortfolioMiniView portfolioView = views33.portfolioView;
    	if (portfolioView != null) 
    	{    		
    		// The mini view update is posted to the UI thread, while the cash-holding format is
    		// set and refreshed directly on the calling thread.
    		MarketUtils.postToUi(new UiUpdateTask(portfolioView, amountInKmbt, 2));
    	}
    	
    	UCMilaVanView milaVanView = views33.milaVanView;
      	if (milaVanView != null) 
      	{
      		// Example: amountInKmbt true selects FormatCashAmtKMBT, and false selects
      		// FormatCashAmount.
      		milaVanView.amountFormat = amountInKmbt ? QuoteField.FormatCashAmtKMBT : QuoteField.FormatCashAmount;
      		milaVanView.onRefresh();
      	}
    }
    
    public final void updateButtonSizes() 
    {
        // Both size values come from setting 30 and are handed to one UiRefreshTask posted to the
        // UI thread.
        int mailSize = MarketUtils.getSettingIndex(30);
        int side = MarketUtils.getSettingIndex(30); 
            
        MarketUtils.postToUi(new UiRefreshTask(this, mailSize, side, 0));
	}
    
    public final void updateTitle5()
    {
        // Show the account type of the selected account as the title.
        
        CurrencyPosition account = this.account;
        // A missing account feeds 1 into IntEnums.ordinal. Results 1, 2 and 3 map to the equity,
        // derivatives and stock options labels, and any other result shows "-".
        int accountType = IntEnums.ordinal(account != null ? account.multiplier : 1);
        int textId;
        if (accountType == 1) textId = StringRes.LBL_ACCOUNT_EQUITY;
        else if (accountType == 2) textId = StringRes.LBL_ACCOUNT_DERIVATIVES;
        else if (accountType == 3) textId = StringRes.LBL_ACCOUNT_STOCKOPTS;
        else textId = 0;
        setTextLater(views33.titleView, textId != 0 ? MarketUtils.getStringRes(textId) : "-");
    }
    
    public final boolean loadSavedAccount ()
    {
    	// Request the cash holdings for the saved client code. 
    	
    	boolean result = false;  
    	
    	// Nothing is requested unless the trade request status is Connected. The request always
    	// uses lastClientId, whatever the account type.
    	if (connectionState.tradeReqStatus == ConnectionState.Connected)
    	{
    		String clientCode = connectionState.lastClientId;
    		if (!g_2.n(clientCode))
    		{
	    	    TradeMessage message = RequestFactory.buildMilaVanRequest(clientCode, appSettings.regionCode);
		    	if (message != null)
		    	{
		    		// Returns true only when a message was built and passed to openDialog.
		    		// onRefresh2 uses that result to decide whether to hide the overlay at once.
		    		openDialog(message, new BaseRecord(clientCode));
		    		result = true;
		    	}
    		}
    	}
    	return result;
    }

    @SuppressWarnings("unchecked")
	public final void updateSubscriptions (ArrayList values)
    {        	
    	// Null input is treated as an empty list.
    	if (values == null) values = new ArrayList();
    	
    	// Both filters run before clearItems empties the stored items.
    	ArrayList addList = filterNewItems(values);
        ArrayList subList = filterMatchingItems(values);
        clearItems();
        // When neither connection is up, the stored items are cleared and none are added back, so
        // nothing is sent and the list stays empty.
        if (isConnected() || isSecondaryConnected())
        {
            if (subList.size() != 0)
            {
                // Unsubscriptions are sent before the new list is stored and before any
                // subscription. Each message carries a BaseRecord keyed by pendingTitle that holds
                // its list.
                Request requestType = LogAndJsonUtils.unsubscribePriceRequest(subList);
                if (requestType != null) 
                {
                	BaseRecord msgContext = new BaseRecord(pendingTitle);
                	msgContext.setValues(subList);
                    dispatchEvent(requestType, msgContext);
                }
            }
            
            addItems(values, true);
            
            if (addList.size() != 0)
            {
    	        Request requestType = LogAndJsonUtils.subscribePriceRequest(addList);
            	if (requestType != null) 
            	{
    	        	BaseRecord msgContext = new BaseRecord(pendingTitle);
    	        	msgContext.setValues(addList);
    	        	dispatchEvent(requestType, msgContext);
            	}
            }
        }
    }
	
	@SuppressWarnings("unchecked")
	public final void refreshOrders (ColumnType lastUpdate, BrokerDataCache source)
	{
        // Nothing runs for ColumnType.None or a null source.
        if (lastUpdate != ColumnType.None && source != null)
        {
            ArrayList symbols = new ArrayList();
            ArrayList stkContracts = source.getStockHoldingContracts(pendingTitle);
			if (stkContracts != null && stkContracts.size() > 0)
			{
				// Contracts whose holding lookup returns null are skipped, and a symbol is added
				// only once. Example: holdings AAA, AAA, BBB give [AAA, BBB].
				for (NullableScopedKey scopedKey : (ArrayList<NullableScopedKey>)stkContracts)
				{
					StockPosition stkHolding = source.getOrCreateStockHoldingFor(scopedKey, false);
					if (stkHolding != null)
					{
						String symbol = stkHolding.symbol;
						if (!g_2.n(symbol) && !symbols.contains(symbol)) 
						{
							symbols.add(symbol);
						}
					}
				}
			}			
			
            // The task is started even with an empty symbol list, and it runs off the UI thread.
            MarketUtils.runInBackground(new UiActionTask(this, symbols, 3));
        }
	}

	@Override
	public final void onChanged (ObserverRegistry source, ColumnType lastUpdate)
    {
		// The base class always sees the change first. The code below only decides whether to
		// rebuild the account list.
		super.onChanged(source, lastUpdate);
		
        if (source instanceof SessionState)
        {
        	SessionState sessionState = (SessionState)source;
        	// Matching is by enum ordinal, so reordering ColumnType changes which case fires.
        	// Cases 25, 27 and 28 fall through to refreshAccountList, and any other ordinal
        	// returns.
        	switch (lastUpdate.ordinal())
        	{
        	case 25:
        	{
        		// Start or stop the timer depending on connection state.
        		
        		boolean autoRefresh = sessionState.tradeReqStatus == ConnectionState.Connected;
        		// Reloads and restarts the timer for the new connection state. The timer runs only
        		// if connected and the account is equity.
        		onRefresh2();
        		setAutoRefresh(autoRefresh && !isStockOptionsAccount() && !isFuturesAccount());
        		break;
        	}
        	case 27:
        		// A change is ignored unless this status is Connected or End. Either of those
        		// reaches refreshAccountList.
        		if (connectionState.g2ffConnStatus != ConnectionState.Connected &&
        			connectionState.g2ffConnStatus != ConnectionState.End) return;
        		break;
        	case 28:
        		if (connectionState.g2sofConnStatus != ConnectionState.Connected &&
        			connectionState.g2sofConnStatus != ConnectionState.End) return;
        		break;
        	default:
        		return;
        	}
        }
        else if (source instanceof TradeAccount)
        {
        	// An account group triggers the list rebuild only for a CurrencyList change.
        	if (lastUpdate != ColumnType.CurrencyList) return;
        }
        else
        {
        	// A BrokerDataCache change only refreshes orders and never rebuilds the account list.
        	// Any other source is ignored.
        	if (source instanceof BrokerDataCache)
        	{
        		refreshOrders(lastUpdate, (BrokerDataCache)source);
        	}
        	return;
        }
        
        refreshAccountList();
    }
	
	public final void setContent (Object user)
    {
    	// Show the given content below the top bar: a fragment or a view.
    	
    	Object old = content;
    	CompositeCtrl compositeView = views33.compositeView;
    	if (old != null)
    	{
            // Current content is assumed to sit at group index 3 of compositeView. It is removed
            // before any new content is added.
            compositeView.removeGroupAt(3);
            content = null;
    	}
    	
    	if (user != null)
    	{
    		content = user;
    		if (user instanceof WorkspaceFragment)
    		{
                // Fragment content gets a container spanning index 0 to Integer.MAX_VALUE. Any
                // other content must be a RelativeLayout, or the cast throws ClassCastException.
                compositeView.addFragmentContainer((WorkspaceFragment)user, 0, Integer.MAX_VALUE);
    		}
    		else
    		{
                compositeView.addGroup((RelativeLayout)user);
    		}
    	}
    	
    	// Rebuild comes before layout, and button sizes are refreshed afterwards.
    	compositeView.rebuildViews();
    	compositeView.layoutGroups();        	        
    	updateButtonSizes();
    	
    	// Derivative accounts refresh the data that belongs to the shown content.
    	
    	if (isStockOptionsAccount() || isFuturesAccount())
    	{
    		// For derivative accounts the column follows the content: the orderbook view gives
    		// FuturesOrders, the tradebook view gives TradeBooks, and the position view or any
    		// other content keeps StockHoldings.
    		ColumnType lastUpdate = ColumnType.StockHoldings;
    		Object current = content;
    		if (current != views33.positionView)
    		{
    			if (current == views33.orderbookView) lastUpdate = ColumnType.FuturesOrders;
    			else if (current == views33.tradebookView) lastUpdate = ColumnType.TradeBooks;
    		}
    		refreshOrders(lastUpdate, accountState);
    	}
    }
    
    public final void setSelectedAccount (CurrencyPosition selected, boolean force)
    {
        // Update the selected account and its registrations, then bind the subviews to it.
    	
    	if (!force && selected == account) return;
    	// accountId stays null and portfolioIndex stays 1 when no account is selected.
    	String accountId = null;
    	if (account != null)
        {
            // The old account's listener is removed even when the same account is selected again
            // with force, and then registered again below.
            account.removeListener(this);
            account = null;
        }
    	
        if (selected != null)
        {
            account = selected;
            // The list is locked because it is shared, then refilled with AcctType and Currency
            // before registerAll.
            synchronized (requestedFields)
            {
                if (requestedFields.size() > 0) requestedFields.clear();
                requestedFields.add(ColumnType.AcctType);
                requestedFields.add(ColumnType.Currency);
            }
            selected.registerAll(this, requestedFields);
        }
        
        // Follow the account group of the selected account.
        
        TradeAccount accountGroup = account != null ? accountState.getOrCreateMarket(account.multiplier, account.accountId, false) : null;
        int portfolioIndex = 1;
        // The listener swap, timer reset and list rebuild run only when the group actually
        // changes. Switching between currencies of one group leaves the timer alone.
        if (accountGroup != this.accountGroup)
        {
            if (this.accountGroup != null) 
            {
                this.accountGroup.removeListener(this);
                this.accountGroup = null;
            }
            
            if (accountGroup != null)
            {
                this.accountGroup = accountGroup;
                accountGroup.register(this, ColumnType.CurrencyList);
            }
            
            setAutoRefresh(!isStockOptionsAccount() && !isFuturesAccount());
            refreshAccountList();
        }
        
    	// Visibility is true for equity accounts and false for stock options and futures. The
    	// change is posted to the UI thread.
    	MarketUtils.postToUi(new VisibilityTask(this, !isStockOptionsAccount() && !isFuturesAccount(), 0));
        updateTitle5();
    	updateAmountFormat();

    	UCMilaVanView milaVanView = views33.milaVanView;
        if (milaVanView != null) milaVanView.setDataContext(account);

        // Scroll to the selected account and connect the orderbook and position views to it.

        PortfolioMiniView portfolioView = views33.portfolioView;
        if (portfolioView != null)
        {
        	ArrayList items = portfolioView.portfolios;
        	// An account missing from the list falls back to index 0. The range check then skips
        	// an empty list: index 0 with size 0 posts nothing.
        	int index = items.contains(account) ? items.indexOf(account) : 0;
        	if (index >= 0 && index < items.size())
        	{
        		MarketUtils.postToUi(new PagerProgressRunnable(portfolioView, index, true, 0));
        	}
        }
        
        if (account != null) portfolioIndex = account.multiplier;
        if (account != null) accountId = account.accountId;
        
        OrderbookView orderbookView = views33.orderbookView;
        if (orderbookView != null) 
        {
        	// Both views get the account's multiplier as mode, or 1 with no account, and its
        	// accountId as data context.
        	orderbookView.setMode(portfolioIndex);
        	orderbookView.setDataContext(accountId);
        }

        PositionView positionView = views33.positionView;
        if (positionView != null)
        {
        	positionView.setMode(portfolioIndex);
        	positionView.setDataContext(accountId);
        }
        
        TradebookView tradebookView = views33.tradebookView;
        if (tradebookView != null)
        {
            tradebookView.setDataContext(accountId);
        }
    }
    
    @SuppressWarnings("unchecked")
    public final void refreshAccountList ()
    {
    	// Collect the accounts of each currency in the account group and show them in the
    	// portfolio mini-view, scrolled to the selected account.
    	
    	ArrayList changed = new ArrayList();
    	// Positions are collected in the group's currency order. Currencies whose getPosition
    	// returns null are left out.
    	if (accountGroup != null && accountGroup.currencies.size() > 0)
    	{
    		for (String currency : (ArrayList<String>)accountGroup.currencies)
    		{
    			CurrencyPosition portfolio = accountGroup.getPosition(currency, false);
    			if (portfolio != null) 
    			{
    				changed.add(portfolio);
    			}
    		}
    	}
    	
    	PortfolioMiniView portfolioView = views33.portfolioView;
    	if (portfolioView != null) 
    	{
    		// After the new list is set, the index is read back from the view's own portfolios
    		// list, with the same fallback and range check as in setSelectedAccount.
    		portfolioView.setDataContext(changed);
    		ArrayList items = portfolioView.portfolios;
    		int index = items.contains(account) ? items.indexOf(account) : 0;
    		if (index >= 0 && index < items.size())
    		{
    			MarketUtils.postToUi(new PagerProgressRunnable(portfolioView, index, true, 0));
    		}
    	}
    	
    	// Reapplies the amount format so that the new items use the current setting.
    	updateAmountFormat();
    }
    
    @Override
    public final void onExtraData (Object user)
    {
        // Delegates with immediate false, so the account is only stored and is registered by
        // onStart.
        this.onExtraDataWithFlag(user, false);
    }
    
    @Override
    public final void onExtraDataWithFlag (Object user, boolean immediate)
    {
    	// Remember the account passed to the screen; select it now if requested and resumed.
    	    	
        if (user instanceof CurrencyPosition)
        {
        	CurrencyPosition selPortfolio = (CurrencyPosition)user;
        	// pendingAccount is always kept, because every onStart reselects it with force. When
        	// the call is not immediate or the screen is not resumed, the previous account's
        	// listener is removed, only the account field is set here and no listener is
        	// registered; onStart does the registration.
        	this.pendingAccount = selPortfolio;
        	// With force false, passing the account that is already selected does nothing here.
        	if (immediate && isResumed()) setSelectedAccount(selPortfolio, false);
        	else
        	{
        		if (this.account != null && this.account != selPortfolio) this.account.removeListener(this);
        		this.account = selPortfolio;
        	}
        }
    }
    
    @Override
    public final void onAccountSelected (CurrencyPosition selPortfolio)
    {
    	// Selecting the current account again toggles the amount format.
    	
    	if (account == selPortfolio)
    	{
    		// Example: tapping the selected account while amounts are abbreviated sets
    		// amountInKmbt to false, so full amounts are shown.
    		amountInKmbt = !amountInKmbt;
    		updateAmountFormat();
    	}
    	else
    	{
    		setSelectedAccount(selPortfolio, false);
    	}
  	}
    
    @Override
    public final void onPositionUpdated (StockPosition stkPortfolio)
    {
        Market2 market = stkPortfolio.market;
        // Nothing happens when the check on the normalized symbol fails.
        String context = MarketUtils.normalizeSymbol(stkPortfolio.symbol, market, 2);
        if (!g_2.n(context))
        {
            MarketRecord marketData = new MarketRecord();
            // The ticket receives only the caption. Open is NaN, active is false, and the record
            // is wrapped as the tag of a ModelBase.
            marketData.caption = context;
            marketData.open = Double.NaN;
            marketData.active = false;
            
            ModelBase sessionItem = new ModelBase();
            sessionItem.tag = marketData;
            
            // Equity accounts open the equity ticket, and stock options or futures open the
            // derivatives ticket.
            ScreenType screenIndex = (!isStockOptionsAccount() && !isFuturesAccount()) 
            	? ScreenType.EquityTicket : ScreenType.DerivativesTicket;
            navigateTo(screenIndex, sessionItem);
        }
    }
    
    @Override
    public final void onItemChosen (QuoteEvent eventTask)
    {
        // The event must be an OutboundPushRequest, or the cast throws ClassCastException. Only
        // the message type with ordinal 35 hides the overlay that onRefresh2 shows.
        OutboundPushRequest pendingEvent = (OutboundPushRequest)eventTask;
        if (pendingEvent.messageType.ordinal() == 35)
        {
            setOverlayVisible(false);
        }
    }
    
	@Override
	public final void onOrderChanged (Order order)
	{
		ModelBase sessionItem = new ModelBase();
        // One ModelBase tagged with the order key is shared by the detail, amend and cancel
        // actions below.
        sessionItem.tag = order.orderKey;
        
        OrderDialog controller = this.controller;
        if (controller != null)
        {
            String subtitle = order.orn;
            boolean editable = order.isAllowAmendOrCancel;
            
            // The title names the order number; a null one shows as an empty subtitle.
            controller.subtitle = subtitle != null ? subtitle : "";
            controller.amendable = editable;
            // The title is rebuilt only after subtitle and amendable are set, because it is built
            // from them.
            controller.updateTitle();

            // A UI task with code 4 is posted for the dialog before its actions are assigned and
            // it is shown.
            MarketUtils.postToUi(new UiActionRunnable(4, controller));
                        
        	OrderDialog dialog = this.controller;
        	dialog.detailAction = new UiTaskRunnable(this, sessionItem, 0);
        	dialog.amendAction = new ViewUpdateRunnable(this, sessionItem, 0);
        	dialog.cancelAction = new UiUpdateTask3(this, sessionItem, 2);
        	// No back action is set, and the dialog is shown with the three actions bound to this
        	// order.
        	dialog.backAction = null;
            DialogUtils.showContentView(dialog);
        }
	}
	
	public final void setAutoRefresh (boolean enable)
	{
		if (enable)
		{
			// Enabling twice keeps the existing timer, so at most one runs.
			if (refreshTimer == null)
			{
				refreshTimer = new Timer("portfolio_auto");
				// The task runs at once (delay 0) and then every 60000 ms, which is one minute. It
				// runs on the Timer's own background thread, not the UI thread.
				refreshTimer.schedule(new TaskRunner(1, this), 0L, 60000L);
			}
		}
		else
		{
			Timer refreshTimer = this.refreshTimer;
			if (refreshTimer != null)
			{
				// A cancelled java.util.Timer cannot be scheduled again, so the field is cleared
				// and the next enable creates a fresh one.
				refreshTimer.cancel();
				this.refreshTimer = null;
			}
		}
	}

	@Override
	public final void onRefresh2 ()
	{
		// Reload the holdings and cash details for the current user.
		
		if (connectionState.tradeReqStatus == ConnectionState.Connected)
		{
			// The overlay is shown before the request and hidden at once if loadSavedAccount sent
			// nothing. Otherwise it stays visible, and onItemChosen is where this class hides it.
			setOverlayVisible(true);
			boolean load = loadSavedAccount(); 
			if (!load) setOverlayVisible(false);
		}
	}

	@Override
	public final void setEnabledState (Boolean user)
	{
	}
	
	@Override
	public final void setVisibleState (Boolean value)
	{
        value.booleanValue();
	}
}
