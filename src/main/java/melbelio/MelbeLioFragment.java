/*
 * Runs an order-amend ticket screen. It binds one live quote and its market info, paints the
 * symbol, bid/ask, order queues, trade log and quote panels, and hosts a MelbeLioFormFragment that
 * holds the price and quantity entry. onExtraData seeds the account, order key, side, price and
 * symbol from a chosen Order, and setSuspended or onRefresh2 request that symbol. onItemAction
 * accepts the reply and calls setQuote, which moves every listener to the new quote; after that,
 * onChanged routes each field update to applyQuoteField. submitAmend sends the amendment, and
 * onItemChosen and onResult handle the pushed replies and the verification dialog. The quote,
 * exchangeInfo and quoteWatcher registrations are paired: setQuote, onPause and resetFlags undo
 * what setQuote, onResume and setSuspended set up.
 */
package melbelio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.IntEnums;
import androidx.fragment.app.AppFragmentManager;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.uicomponent.LoadingView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import actions.FragmentAction;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.RequestFactory;
import app.api.ViewStyle;

import app.auth.screens.OneTimePasswordFragment;
import app.auth.screens.OtpCallback;

import app.quote4.DoubleCallback;

import app.cell.UiTextTask;

import app.util.DateUtils;

import app.dialog.DispatchRunnable;

import app.config2.DialogUtils;
import app.config2.ProfileManager;

import app.dispatch.ClickDispatcher2;

import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.ExchangeCode;
import app.types.FlowAction;
import app.types.Market2;
import app.model.OrderSide;
import app.types.SortOrder;
import app.types.Theme;

import app.request.ActionRequest;
import app.request.RequestType;

import app.language.Language;

import app.login4.ClickAction;

import app.model3.MarketInfo;

import app.message.AccountEnum;
import app.message.TradeMessage;

import app.navigation.ViewStateTask;

import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote3.SymbolList;

import app.bratalia.MarketType;
import app.bratalia.QueueChangeListener;
import app.bratalia.TradeLogAdapter;

import app.model7.BaseRecord;
import app.model6.MarketRecord;

import app.dispatch.Refreshable;
import app.refresh.IdleListener;

import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import table.scroll.TableEventListener;

import app.ui.tasks.ViewUpdateRunnable;

import app.trade3.Order;
import app.trade3.StockPosition;
import app.trade3.TradeAccount;

import app.ui2.ClickDispatcher;
import app.ui2.ObserverRegistry;
import app.ui2.SplitBarDrawable;

import widgets.ButtonListener;

import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;

/**
 * Every listener interface is served by this one object. Data pushes, queue taps, table events,
 * price taps and the verification result all land here and end up in the shared fields below.
 */
public class MelbeLioFragment
   extends WorkspaceFragment
   implements IdleListener, QueueChangeListener, TableEventListener, DoubleCallback, OtpCallback, Refreshable
{

	/**
	 * Passed as the mode argument of the left bid panel's ButtonClickRouter in onViewCreated.
	 */
	public static final int MODE_NONE = 0;

	/**
	 * Holds the views bound in onCreateView. Any of them is null when the inflated layout variant
	 * lacks that id, so every use below checks for null first.
	 */
	public final PanelViews viewHolder = new PanelViews();
	/**
	 * Columns this fragment watches on the bound quote. setQuote registers them with registerAll,
	 * and refreshAllFields repaints them in list order.
	 */
	public final ArrayList syncedFields = new ArrayList();

	// SubController (MelbeLioFormFragment)
	public MelbeLioFormFragment controller = null;

	// Exchange
	public MarketInfo exchangeInfo = null;

	/**
	 * The one bound quote, assigned only inside setQuote. That method unhooks the previous quote
	 * and its market info before taking the new one.
	 */
	public Quote2   quote = null;
	/**
	 * The default profile's symbol list. It is registered in onResume and setSuspended and
	 * released in onPause and resetFlags; updateWatchState reads it for the favourite marker.
	 */
	public SymbolList quoteWatcher = null;

	// Account
	public Order orderInfo = null;

	/**
	 * price, quantity and isBuy start from the order in onExtraData. Price clicks and accept
	 * change price, and submitAmend sends price and quantity.
	 */
	public double price    = 0;
	public long   quantity = 0;
	public boolean isBuy   = true;
	public String  priceType = "04";

	/**
	 * Holds the chosen order's orderKey, not a product code. submitAmend sends it as
	 * exchangeOrderId and uses it in its validity check.
	 */
	public String productType = "";
	/**
	 * Copied from the order's orn field and carried into the amend record in submitAmend.
	 */
	public String orderRef    = "";

   	/**
   	 * isTradable comes from quote.isWarrant() and picks the data view mode. isFutures is first set
   	 * from the order's exchange, then overwritten by setQuote; it selects the amend path and the
   	 * quantity source.
   	 */
   	public boolean isTradable = false;
   	public boolean isFutures  = false;

   	// last input from the verification dialog
    public String symbolInput = "";

    /**
     * The two verification reply cases in onItemChosen act only while this is non-null. A
     * successful reply unhooks its listener3 and clears it.
     */
    public OneTimePasswordFragment ticket = null;

	/**
	 * Builds syncedFields once. The flag is read at construction, so with sHasPendingAction set
	 * the list holds ten columns, otherwise four.
	 */
	public MelbeLioFragment()
	{
		mainType = FlowAction.MelbeLio;

		syncedFields.clear();

		syncedFields.add(ColumnType.Symbol);
		syncedFields.add(ColumnType.LongName);

		syncedFields.add(ColumnType.BidPrice);
		syncedFields.add(ColumnType.AskPrice);

		if (sHasPendingAction) {
			syncedFields.add(ColumnType.Exchange);
			syncedFields.add(ColumnType.IndexType);
			syncedFields.add(ColumnType.ATFlagBid);
			syncedFields.add(ColumnType.ATFlagAsk);
			syncedFields.add(ColumnType.PrevClose);
			syncedFields.add(ColumnType.BidRatio);
		}
	}

	/**
	 * Creates the form controller once and links it back through ticketFragment, so a re-attach
	 * keeps the same form. onViewCreated places it in frame_trade, and onDestroy drops it so the
	 * next attach builds a new one.
	 */
	@Override
	public final void onAttach(Context actv)
	{
		super.onAttach(actv);

		if (controller == null) {
			// Create the sub controller
			controller = new MelbeLioFormFragment();
			controller.ticketFragment = this;
		}
	}

	/** After a quote is bound: the order queues take their new measured size. */
	@Override
	public final void refresh()
	{
		onReady();
	}

	/**
	 * Queue views take their size only from this call. Measured sizes stay zero until a layout
	 * pass has run, so calling it before layout would give the queues a zero size.
	 */
	@Override
	public final void onReady()
	{
		if (viewHolder.buyOrderQueue != null) {
			int w = viewHolder.buyOrderQueue.getMeasuredWidth();
			int h = viewHolder.buyOrderQueue.getMeasuredHeight();
			viewHolder.buyOrderQueue.setSize(w, h);
		}
		if (viewHolder.sellOrderQueue != null) {
			int w = viewHolder.sellOrderQueue.getMeasuredWidth();
			int h = viewHolder.sellOrderQueue.getMeasuredHeight();
			viewHolder.sellOrderQueue.setSize(w, h);
		}
		if (viewHolder.tradeLogTable != null) {
			// A zero delay still defers the step to a later message, after the current layout work
			// has finished.
			viewHolder.tradeLogTable.postDelayed(new androidx.activity.DeferredUiStep(22, this), 0L);
		}


	}

	/**
	 * Two switches choose among four layouts. Compact applies when deviceType is 3 or the display
	 * mode is Half, and the vn variant applies when sHasPendingAction is set; for example,
	 * deviceType 3 without the flag inflates melbelio_root_compact_view_ctrl.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		// inflate the layout
		//

		int layoutId = (appSettings.deviceType == 3 || displayMode == DisplayMode.Half)
				? (sHasPendingAction ? LayoutRes.melbelio_root_compact_vn_view_ctrl : LayoutRes.melbelio_root_compact_view_ctrl)
				: (sHasPendingAction ? LayoutRes.melbelio_root_vn_view_ctrl : LayoutRes.melbelio_root_view_ctrl);
		View rootView = inflater.inflate(layoutId, container, false);

		// bind the views
		//
		CustLinearLayout topPanel = rootView.findViewById(ViewIds.view_bg_directBuy);
		// The "B0" and "S0" tags follow the prefix rule of the static price-click handlers, which
		// test startsWith("B"), so "B0" counts as the buy side.
		viewHolder.topPanel = topPanel;
		if (viewHolder.topPanel != null) {
			viewHolder.topPanel.setTag("B0");
			viewHolder.topPanel.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
			viewHolder.topPanel.setOnClickListener(new app.ui5.ClickHandler(24, this));
		}

		CustLinearLayout bottomPanel = rootView.findViewById(ViewIds.view_bg_directSell);
		viewHolder.bottomPanel = bottomPanel;
		if (viewHolder.bottomPanel != null) {
			viewHolder.bottomPanel.setTag("S0");
			viewHolder.bottomPanel.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
			viewHolder.bottomPanel.setOnClickListener(new ClickDispatcher(28, this));
		}

		FrameLayout panelParent = rootView.findViewById(ViewIds.frame_trade);

		// onQueueChanged tells buy from sell by comparing the queue it receives with these exact
		// references, so they must stay the views placed in the layout.
		viewHolder.buyOrderQueue  = rootView.findViewById(ViewIds.wsview_OrderBidQ);
		viewHolder.sellOrderQueue = rootView.findViewById(ViewIds.wsview_OrderAskQ);
		if (viewHolder.buyOrderQueue != null) {
			viewHolder.buyOrderQueue.workspace = this;
		}
		if (viewHolder.sellOrderQueue != null) {
			viewHolder.sellOrderQueue.workspace = this;
		}

		viewHolder.titleText = rootView.findViewById(ViewIds.txt_Symbol);
		viewHolder.label1    = rootView.findViewById(ViewIds.lblVal_Symbol);
		viewHolder.label2    = rootView.findViewById(ViewIds.lblVal_SymbolName);
		viewHolder.label3    = rootView.findViewById(ViewIds.lblVal_Market);
		viewHolder.iconImage = rootView.findViewById(ViewIds.img_IndexType);

		viewHolder.refreshButton = rootView.findViewById(ViewIds.btn_Refresh);
		if (viewHolder.refreshButton != null) {
			viewHolder.refreshButton.setOnClickListener(new ButtonListener(this, 6));
		}

		viewHolder.logoImage   = rootView.findViewById(ViewIds.img_myquote);
		viewHolder.moreButton  = rootView.findViewById(ViewIds.btn_AddToMyQuote);
		if (viewHolder.moreButton != null) {
			viewHolder.moreButton.setOnClickListener(new ClickDispatcher2(27, this));
		}

		viewHolder.infoText    = rootView.findViewById(ViewIds.lblVal_BuySell);
		viewHolder.priceText   = rootView.findViewById(ViewIds.lblCap_Sell);
		viewHolder.volumeText  = rootView.findViewById(ViewIds.lblCap_Buy);
		viewHolder.ceilingText = rootView.findViewById(ViewIds.lblVal_Bid0);
		viewHolder.floorText   = rootView.findViewById(ViewIds.lblVal_Ask0);

		viewHolder.referenceText = rootView.findViewById(ViewIds.lblCap_QueueBuy);
		viewHolder.changeText    = rootView.findViewById(ViewIds.lblCap_QueueSell);
		viewHolder.contentView   = rootView.findViewById(ViewIds.view_BidAsk);

		viewHolder.swipeRefresh = rootView.findViewById(ViewIds.swipeRefresh);
		if (viewHolder.swipeRefresh != null) {
			// onRefresh, onSwipeRefresh and onRefresh2 form the chain a pull on this layout
			// starts.
			viewHolder.swipeRefresh.setOnRefreshListener(this);
		}

		LoadingView loadingView = rootView.findViewById(ViewIds.view_Loading2);

		viewHolder.separatorA = rootView.findViewById(ViewIds.view_sep);
		viewHolder.separatorB = rootView.findViewById(ViewIds.view_sep5);
		viewHolder.separatorC = rootView.findViewById(ViewIds.view_BidAsk_sep);
		viewHolder.separatorD = rootView.findViewById(ViewIds.wsview_OrderBidQ_sep);
		viewHolder.separatorE = rootView.findViewById(ViewIds.wsview_OrderAskQ_sep);
		viewHolder.separatorF = rootView.findViewById(ViewIds.viewPanelSnap);

		viewHolder.timeText   = rootView.findViewById(ViewIds.lblCap_QueryTime);
		viewHolder.statusText = rootView.findViewById(ViewIds.lblVal_QueryTime);

		// Table initialization
		viewHolder.tradeLogTable = rootView.findViewById(ViewIds.view_TLog);

		// applyQuoteField fills this container with a SplitBarDrawable showing the bid/offer
		// ratio.
		viewHolder.orderQueueContainer = rootView.findViewById(ViewIds.view_BidOfferBar);

		// Both quote panels are bound again in setQuote, each with its own mode number, and get
		// market updates through updateExchange.
		viewHolder.quoteDataView    = rootView.findViewById(ViewIds.pairView_StockData);
		viewHolder.quoteDataViewAlt = rootView.findViewById(ViewIds.pairView_StockData_R);

		viewHolder.leftPanel  = rootView.findViewById(ViewIds.view_bg_Bid);
		viewHolder.rightPanel = rootView.findViewById(ViewIds.view_bg_Offer);


		return rootView;
	}

	/*********************************************************************/

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The trade log is set up in this order: adapter first, then mode, hidden headers, adapter
		// refresh and a fixed 15-row total. Row clicks are disabled, so the empty cell callbacks
		// below never need to act.
		if (viewHolder.tradeLogTable != null) {
			TradeLogAdapter adapter = new TradeLogAdapter(activity,
					(CustListView)viewHolder.tradeLogTable.viewHolder.listView);

			viewHolder.tradeLogTable.setAdapter(adapter);
			viewHolder.tradeLogTable.setMode(MarketType.VNNoChg);
			viewHolder.tradeLogTable.showHeaders = false;
			viewHolder.tradeLogTable.refreshAdapter();
			viewHolder.tradeLogTable.setTotalRow(15);
			viewHolder.tradeLogTable.nestedFragment = this;
			viewHolder.tradeLogTable.setRowClickEnabled(false);
		}

		if (viewHolder.quoteDataView != null) {
			// Registers this fragment as the panel's price listener; accept(double) forwards any
			// positive price to the form.
			viewHolder.quoteDataView.priceListener = this;
			viewHolder.quoteDataView.embedded = true;
			viewHolder.quoteDataView.setIsTicket(true);
		}

		if (viewHolder.quoteDataViewAlt != null) {
			viewHolder.quoteDataViewAlt.priceListener = this;
			viewHolder.quoteDataViewAlt.embedded = true;
			viewHolder.quoteDataViewAlt.setIsTicket(true);
		}

		// bid / offer panels pick their price on click
		//
		if (viewHolder.leftPanel != null) {
			// The left panel is tagged buy and the right panel sell. The click handlers read these
			// tags to pick the quote price.
			viewHolder.leftPanel.setTag("B");
			viewHolder.leftPanel.setOnClickListener(new ButtonClickRouter(this, MODE_NONE));
		}
		if (viewHolder.rightPanel != null) {
			viewHolder.rightPanel.setTag("S");
			viewHolder.rightPanel.setOnClickListener(new ClickHandler(27, this));
		}

		// Show wrapped panel
		//
		AppFragmentManager m = getAppChildFragmentManager();

		// Puts the form controller created in onAttach into frame_trade. Without this step the
		// price and quantity entry never appears.
		AppFragmentTransaction t = new AppFragmentTransaction(m);
		t.allowReordering();
		t.replace(ViewIds.frame_trade, controller);
		t.commit(false);

		// Paints the queues from whatever quote is bound now; with none bound they receive null
		// lists.
		updateOrderQueues(quote);
	}

	/*********************************************************************/

	public static void onPriceClickIfValid(MelbeLioFragment fragment, final View v)
	{
		if (v == null) {
			return;
		}

		// The tag is cast to String, so a view tagged with any other type would throw here.
		final String mode = (String)v.getTag();

		if (android.support.v4.media.session.g_2.n(mode)) {
			return;
		}

		// The tag picks only which quote price is read: bid for a "B" prefix, ask for anything
		// else. The form is still told the fragment's own isBuy.
		final boolean isBuy   = mode.startsWith("B");
		final double  price   = ((fragment.quote == null) ? Double.NaN
				: ((isBuy) ? fragment.quote.bidPrice : fragment.quote.askPrice));

		// A NaN price means no quote is bound. NaN and non-positive prices leave the stored price
		// and the form untouched.
		if (!Double.isNaN(price) && (price > 0)) {
			fragment.price = price;

			fragment.updateSideLabel();

			if (fragment.controller != null) {
				fragment.controller.applyPriceQty(fragment.isBuy, fragment.price, Integer.MIN_VALUE, true);
			}
		}
	}

	public static void onPriceClickSet(MelbeLioFragment fragment, final View v)
	{
		if (v == null) {
			return;
		}

		final String mode = (String)v.getTag();

		if (android.support.v4.media.session.g_2.n(mode)) {
			return;
		}

		// Mapping is the reverse of onPriceClickIfValid. A "B" tag takes the ask and an "S" tag
		// takes the bid, and the value is stored and sent without any check.
		final boolean isBuy = mode.startsWith("B");

		final double  price = ((fragment.quote == null) ? Double.NaN
				: ((isBuy) ? fragment.quote.askPrice : fragment.quote.bidPrice));

		fragment.price   = price;

		if (fragment.controller != null) {
			fragment.controller.applyPriceQty(fragment.isBuy, price, Integer.MIN_VALUE, true);
		}

		fragment.updateSideLabel();
	}

	/*********************************************************************/

	@Override
	public final void onResume()
	{
		super.onResume();

		// update controller
		//
		if (controller != null) {
			// The form is reset first; its link to the old order is then rebuilt. The controller
			// is removed from any previously bound order before it registers on orderInfo, so it
			// never observes two orders at once.
			controller.resetState();

			Order order = orderInfo;
			ObserverRegistry bound = controller.boundOrder;
			if (bound != null) {
				bound.removeListener(controller);
				controller.boundOrder = null;
			}
			if (order != null) {
				controller.boundOrder = order;
				order.registerAll(controller, controller.orderFields);
			}
			controller.refreshOrder();

			// With the flag set, an order chosen and no quote loaded yet, the form gets a detail
			// quote from priceCache keyed by the order's stock code. The code is normalized first
			// when sAnimationsEnabled is set.
			if (sHasPendingAction && quote == null && orderInfo != null) {
				String token = (sAnimationsEnabled)
						? MarketUtils.normalizeSymbol(orderInfo.stockCode, orderInfo.market, 2) : orderInfo.stockCode;
				controller.bindQuote(priceCache.getOrCreateDetail(token, true));
			}

			if (this.orderInfo != null) {
				// Seeds the form from the order. The side is buy unless the order says Sell, and
				// the quantity is outstanding for futures and qty otherwise.
				controller.applyPriceQty(this.orderInfo.bsType != OrderSide.Sell,
						this.orderInfo.orderPrice, (isFutures) ? this.orderInfo.outstanding
								: this.orderInfo.qty, false);
			}

			// pendingTitle holds the order's clientId, set in onExtraData.
			controller.setExchange(pendingTitle);
			controller.refreshAll();
		}

		// re-bind data
		//
		refreshAllFields();

		updateSideLabel();
		updateTimeLabel();

		// Watch for quotes
		//
		quoteWatcher = ProfileManager.getInstance().getDefaultProfile();
		// Paired with the removal in onPause, so the profile holds this fragment only while it is
		// resumed.
		quoteWatcher.register(this, ColumnType.SymbolList);

		updateWatchState();
	}

	@Override
	public final void onPause()
	{
		// Drops the symbol-list registration while paused. onResume and setSuspended register it
		// again.
		if (quoteWatcher != null) {
			quoteWatcher.removeListener(this);
			quoteWatcher = null;
		}

		super.onPause();
	}


	/*********************************************************************/

	@Override
	public final void onTitleUpdate(final Theme theme)
	{
		super.onTitleUpdate(theme);

		// update UI by theme
		//
		updateSideLabel();

		setImageRes(viewHolder.logoImage, ColorKey.DRAW_STAR);

		setTextColorRes(viewHolder.infoText, ColorKey.FGCOLOR_TEXT_DEF);

		setTextColorRes(viewHolder.titleText,   ColorKey.FGCOLOR_TEXT_STOCK_INPUT);

		setTextColorRes(viewHolder.label2, ColorKey.FGCOLOR_TEXT_DEF_WHITE);
		setTextColorRes(viewHolder.label1, ColorKey.FGCOLOR_TEXT_DEF_WHITE);

		setBackgroundResourceOf(viewHolder.contentView, ColorKey.DRAW_BG_BIDASK);

		// With sHasPendingAction set, the two captions take bid/ask colours. The price values then
		// keep the colour that postMessage gives them through the FlagUpDownNoChg style in
		// applyQuoteField, which is why white is applied only without the flag.
		if (viewHolder.priceText != null) {
			viewHolder.priceText.setTextColor(MarketUtils.getThemeColor(
					(sHasPendingAction ? ColorKey.FGCOLOR_TEXT_BID : ColorKey.FGCOLOR_TEXT_DEF_GRAY)));
		}
		if (viewHolder.ceilingText != null && !sHasPendingAction) {
			viewHolder.ceilingText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE));
		}
		if (viewHolder.volumeText != null) {
			viewHolder.volumeText.setTextColor(MarketUtils.getThemeColor(
					(sHasPendingAction ? ColorKey.FGCOLOR_TEXT_ASK : ColorKey.FGCOLOR_TEXT_DEF_GRAY)));
		}
		if (viewHolder.floorText != null && !sHasPendingAction) {
			viewHolder.floorText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE));
		}

		if (viewHolder.referenceText != null) {
			viewHolder.referenceText.setBackgroundColor(
					MarketUtils.getThemeColor(ColorKey.BGCOLOR_ROW_BID));
			viewHolder.referenceText.setTextColor(
					MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_BUY));
		}
		if (viewHolder.changeText  != null) {
			viewHolder.changeText.setBackgroundColor(
					MarketUtils.getThemeColor(ColorKey.BGCOLOR_ROW_ASK));
			viewHolder.changeText.setTextColor(
					MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_SELL));
		}

		// With the flag, the queues draw over the panel behind them on a transparent background.
		int bgColorKey = (sHasPendingAction ? ColorKey.TRANSPARANT : ColorKey.BGCOLOR_VIEW_DEF);
		setBackgroundColorRes(viewHolder.buyOrderQueue,  bgColorKey);
		if (viewHolder.buyOrderQueue != null) {
			viewHolder.buyOrderQueue.updateTheme(theme);
		}

		setBackgroundColorRes(viewHolder.sellOrderQueue, bgColorKey);
		if (viewHolder.sellOrderQueue != null) {
			viewHolder.sellOrderQueue.updateTheme(theme);
		}

		int color = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
		if (viewHolder.separatorA != null) {
			viewHolder.separatorA.setBackgroundColor(color);
		}
		if (viewHolder.separatorB != null) {
			viewHolder.separatorB.setBackgroundColor(color);
		}
		if (viewHolder.separatorC != null) {
			viewHolder.separatorC.setBackgroundColor(color);
		}
		if (viewHolder.separatorD != null) {
			viewHolder.separatorD.setBackgroundColor(color);
		}
		if (viewHolder.separatorE != null) {
			viewHolder.separatorE.setBackgroundColor(color);
		}
		if (viewHolder.separatorF != null) {
			viewHolder.separatorF.setBackgroundColor(color);
		}

		// Runs after the loop above, so separatorF ends up with the title background rather than
		// the separator colour.
		setBackgroundColorRes(viewHolder.separatorF, ColorKey.BGCOLOR_VIEW_TITLE);

		setTextColorRes(viewHolder.timeText,   ColorKey.FGCOLOR_TEXT_CAP);
		setTextColorRes(viewHolder.statusText, ColorKey.FGCOLOR_TEXT_VAL);


		if (viewHolder.quoteDataView    != null) {
			viewHolder.quoteDataView.applyColors(theme);
		}
		if (viewHolder.quoteDataViewAlt != null) {
			viewHolder.quoteDataViewAlt.applyColors(theme);
		}

		if (viewHolder.sellOrderQueue != null) {
			viewHolder.sellOrderQueue.updateTheme(theme);
		}
		if (viewHolder.buyOrderQueue != null) {
			viewHolder.buyOrderQueue.updateTheme(theme);
		}

		if (viewHolder.tradeLogTable != null) {
			viewHolder.tradeLogTable.onThemeChanged(theme);
		}

		// The market label gets white text on the border_val_b drawable.
		setTextColorRes(viewHolder.label3, ColorKey.FGCOLOR_TEXT_DEF_WHITE);
		if (viewHolder.label3 != null) {
			viewHolder.label3.setBackgroundResource(DrawableIds.border_val_b);
		}

		if (viewHolder.topPanel != null) {
			viewHolder.topPanel.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
		}
		if (viewHolder.bottomPanel != null) {
			viewHolder.bottomPanel.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
		}

		if (viewHolder.leftPanel != null) {
			viewHolder.leftPanel.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
		}
		if (viewHolder.rightPanel != null) {
			viewHolder.rightPanel.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
		}

	}

	/*********************************************************************/

	@Override
	public final void onDataChanged(Language lang)
	{
		updateTitle();

		setTextRes(viewHolder.timeText,   StringRes.LBL_UPD);
		// Queue table headers
		setTextRes(viewHolder.referenceText, StringRes.LBL_QUEUE_BUY);
		setTextRes(viewHolder.changeText, StringRes.LBL_QUEUE_SELL);

		setTextRes(viewHolder.timeText,   StringRes.LBL_UPD);
		setTextRes(viewHolder.priceText,  StringRes.LBL_BID);
		setTextRes(viewHolder.volumeText, StringRes.LBL_ASK);

		applyQuoteField(ColumnType.LongName, quote);

		updateSideLabel();

		if (viewHolder.quoteDataView    != null) {
			viewHolder.quoteDataView.setMode(lang);
		}
		if (viewHolder.quoteDataViewAlt != null) {
			viewHolder.quoteDataViewAlt.setMode(lang);
		}
	}


	/**
	 * Releases the form and popover references. onAttach builds a new controller if this fragment
	 * is attached again.
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		// release the ref held
		//
		controller = null;
		popover = null;
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	@Override
	public final void onStop()
	{
		super.onStop();
	}

	/*********************************************************************/

	@Override
	public final void setSuspended()
	{
		// Despite its name, this method loads the requested symbol. defaultText is that symbol and
		// pendingSubtitle is the one loaded last. If they match, neither branch below runs and the
		// current quote stays.
		isSuspended = true;

		updateSideLabel();

		final Date lastTime = updateTime;
		// The time label is refreshed only when a load time is stored and a quote is bound.
		if (!DateUtils.isEmpty(lastTime) && quote != null) {
			// refresh the time label if we have a valid quote
			//
			setDate(lastTime);
		}

		// Reload data
		//
		final int codeType = ((isNetworkReady() && appSettings.deviceType == 3) ? 5 : 2);
		defaultText = MarketUtils.normalizeSymbol(
				defaultText, Market2.None, codeType);

		if (android.support.v4.media.session.g_2.n(defaultText)) {
			// if provide nothing
			setQuote(null, false);
		}
		else if (android.support.v4.media.session.g_2.n(pendingSubtitle)
				|| !android.support.v4.media.session.g_2.n(pendingSubtitle)
				&& !pendingSubtitle.equals(defaultText))
		{
			// if provide a new one
			//
			final boolean server = (isNetworkReady()
					&& appSettings.deviceType == 2);

			// all=false paints just the symbol and long name. The full repaint waits for
			// onItemAction's setQuote(data2, true).
			setQuote(priceCache.getOrCreateDetail(defaultText, server), false);

			if (server == false) {
				// send request for complete load
				//
				sendTextWith(defaultText, 2);
			}
			else {
				pendingSubtitle = ((quote != null) ? quote.code : null);

				// sendOrderQuery returns true only when quote is non-null. The && therefore guards
				// the quote.tradeExchange read.
				if (sendOrderQuery() && quote.tradeExchange == (short)ExchangeCode.None.code) {
					// exchange is not ready, so make a loading process to show
					setOverlayVisible(true);
				}

				// Cleared so that a later onItemAction for this symbol no longer matches.
				defaultText = null;
			}
		}

		// Watch for quotes
		//
		quoteWatcher = ProfileManager.getInstance().getDefaultProfile();
		quoteWatcher.register(this, ColumnType.SymbolList);

		updateWatchState();

	}

	@Override
	public final void resetFlags(boolean isSave)
	{
		super.resetFlags(isSave);

		// clean data regarding the previous quote
		//
		setQuote(null, true);

		pendingSubtitle = (quote != null) ? quote.code : null;

		if (quoteWatcher != null) {
			quoteWatcher.removeListener(this);
			quoteWatcher = null;
		}

		DateUtils.clear(updateTime);
	}

	@Override
	public final void accept(final double price)
	{
		// Zero and negative prices are ignored; otherwise the price goes to the form on the
		// fragment's current side.
		if (price <= 0) {
			return;
		}

		if (controller != null) {
			controller.applyPriceQty(isBuy, price, Integer.MIN_VALUE, true);
		}
	}

	public final void submitAmend()
	{
		// The running state is set before validation. If no request goes out, the block at the end
		// undoes it.
		refreshSubmitState(true);

		boolean isVali = false;

		if (!isFutures) {
			// The equity path requires an account (pendingTitle), an order key (productType), a
			// non-NaN price of at least 0 and a quantity above 0. For example, price 12.5 with
			// quantity 0 sends nothing.
			if (!android.support.v4.media.session.g_2.n(pendingTitle)
					&& !android.support.v4.media.session.g_2.n(productType)
					&& !Double.isNaN(price) && price >= 0
					&& quantity != Long.MIN_VALUE && quantity > 0) {

				String  acct   = pendingTitle;

				// The last argument is null when sAnimationsEnabled is set. Otherwise it is the
				// last verification input in demo mode, or the session token.
				TradeMessage req = RequestFactory.buildMelbeLioRequest(acct, productType, price,
						quantity, connectionState.needTradePin, connectionState.tradePin,
						(sAnimationsEnabled) ? null
								: ((MarketUtils.isDemoMode()) ? symbolInput
								: connectionState.sessionToken));

				if (req != null) {
					BaseRecord p = new MarketRecord(acct);
						p.exchangeOrderId = productType;
						p.orderRef = orderRef;

					openDialog(req, p);
					isVali = true;
				}
			}
		}
		else {
			isVali = false;
			// The futures path validates the stored order's ids, price and quantity. It builds the
			// request from those ids plus this fragment's price and quantity, and sends it with
			// dispatchEvent instead of openDialog.
			if (!android.support.v4.media.session.g_2.n(orderInfo.clientId)
					&& !android.support.v4.media.session.g_2.n(orderInfo.baseCode)
					&& !Double.isNaN(orderInfo.price) && !(orderInfo.price < 0)
					&& orderInfo.qty != Long.MIN_VALUE && orderInfo.qty > 0) {

				// token was retrieve before
				String token = connectionState.refreshToken;

				ActionRequest evt = android.support.v4.media.LogAndJsonUtils.amendOrderRequest(orderInfo.clientId, orderInfo.baseCode,
						price , quantity, false, token);

				if (evt != null) {
					MarketRecord p = new MarketRecord(orderInfo.clientId);
						p.exchangeOrderId = orderInfo.orderKey;

					dispatchEvent(evt, p);
					isVali = true;
				}
			}
		}

		// Nothing was sent, so the running state set at the top is cleared.
		if (!isVali) {
			refreshSubmitState(false);
			return;
		}
	}


	@Override
	public final void onQueueChanged(UCOrderQueueView queue, int position)
	{
		// Negative positions and positions past the end of the side's list are ignored. For
		// example, position 2 on the buy queue takes the third bid entry's price, which is applied
		// on the fragment's isBuy side.
		if (position < 0) {
			return;
		}

		boolean buy = (queue == viewHolder.buyOrderQueue);
		ArrayList list = (buy) ? quote.bidQueues : quote.askQueues;

		if (position < list.size()) {
			Quote q = (Quote)list.get(position);

			double cPrice = q.price;

			if (controller != null) {
				controller.applyPriceQty(isBuy, cPrice, Integer.MIN_VALUE, true);
			}

			updateSideLabel();
		}
	}

	/**
	 * The table's cell callbacks do nothing; row clicks on the trade log are switched off in
	 * onViewCreated.
	 */
	@Override
	public final void onCellChanged(ColumnType col, SortOrder order) {}

	@Override
	public final void onCellClick(View v, int position, ColumnType cmd) {}

	@Override
	public final void onCellLongClick(View v, int first, int count) {}

	@Override
	public final void onExtraData(Object data)
	{
		// Anything other than an Order is ignored.
		if (!(data instanceof Order)) {
			return;
		}

		final Order srcOrder = (Order)data;

		final String orderKey = srcOrder.orderKey;
		final String exchange = srcOrder.exchange;

		productType = orderKey;
		isFutures   = false;

		if (!android.support.v4.media.session.g_2.n(exchange)) {
			// isFutures is true only when the exchange string equals "FUTURES" exactly. setQuote
			// later overwrites it from the quote's code.
			isFutures = exchange.equals("FUTURES");
		}

		if (!android.support.v4.media.session.g_2.n(productType)) {
			Order srcItem = this.accountState.getOrCreateOrder(
					this.productType, false, isFutures, false);

			// orderInfo takes the lookup result even when it is null. In that case the rest of the
			// state stays as it was.
			orderInfo = srcItem;

			if (srcItem != null) {
				// Setting defaultText makes the next setSuspended load this order's symbol,
				// normalized with market type 2 when sAnimationsEnabled is set.
				defaultText
						= ((sAnimationsEnabled) ? MarketUtils
						.normalizeSymbol(srcItem.stockCode, srcItem.market,
								2) :
						srcItem.stockCode);

				pendingTitle = srcItem.clientId;

				if (controller != null) {
					controller.setExchange(pendingTitle);
				}

				orderRef  = srcItem.orn;
				isBuy     = (srcItem.bsType != OrderSide.Sell);

				price     = srcItem.price;
				quantity  = srcItem.qty;
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public final void setDate(final Date newDate)
	{
		// onItemAction calls this with null after a load. When DateUtils.isEmpty treats the date
		// as empty, updateTime is overwritten in place with the connection's time.
		super.setDate(newDate);

		if (DateUtils.isEmpty(newDate)) {
			updateTime.setTime(connectionState.getInfoScsTime().getTime());
		}

		updateTimeLabel();
	}

	/*********************************************************************/

	public final void applyQuoteField(final ColumnType fields, final Quote2 quote)
	{
		if (quote == null || (fields == ColumnType.None)) {
			return;
		}

		// The cases are ColumnType ordinals, tied to that enum's declaration order. Reordering the
		// enum would send fields to the wrong branch.
		switch (fields.ordinal()) {
			case 189:
			{
				// long name
				showMessage(viewHolder.label2,
						quote.getLongName(appSettings.language));
				return;
			}
			case 371: {
				// index type icon
				postStyle(viewHolder.iconImage, ViewStyle.IndexType, quote.indexType, false);
				return;
			}
			// Fans out into the Nominal, BidPrice and AskPrice branches by calling this method
			// again.
			case 225:
				// refresh the nominal and both sides
				this.applyQuoteField(ColumnType.Nominal, quote);
				this.applyQuoteField(ColumnType.BidPrice, quote);
				this.applyQuoteField(ColumnType.AskPrice, quote);
				return;
			case 383: {
				// bid / offer ratio bar, split in the middle when no ratio is known
				final double  ratio   = quote.bidRatio;
				final boolean noRatio = Double.isNaN(ratio);
				int bidColor = MarketUtils.getThemeColor(noRatio ? ColorKey.BGCOLOR_BAR_DEF : ColorKey.BGCOLOR_BAR_BID);
				int askColor = MarketUtils.getThemeColor(noRatio ? ColorKey.BGCOLOR_BAR_DEF : ColorKey.BGCOLOR_BAR_ASK);
				// With no ratio known, both halves use the default bar colour and the split sits
				// at 0.5. A ratio of 0.7, for example, splits the bar at 0.7 in bid and ask
				// colours.
				double split = noRatio ? 0.5 : ratio;
				setBackgroundDrawable(viewHolder.orderQueueContainer,
						new SplitBarDrawable(bidColor, askColor, (float)split));
				return;
			}
			case 255:
			case 396:
				// bid side; an auction flag shows its label instead of the price
				//
				if (quote.atFlagBid) {
					showMessageWithStyle(viewHolder.ceilingText,
							PriceFormatter.getAuctionLabel(quote.tradeExchange),
							ViewStyle.StyleVal);
					return;
				}
				// The value flashes only when this call is for BidPrice itself and allowAnimation
				// is on. Repaints from refreshAllFields and from the auction-flag fan-out stay
				// still.
				postMessage(viewHolder.ceilingText,
						PriceFormatter.format(QuoteField.BidAskPrice, quote.bidPrice),
						(sHasPendingAction) ? ViewStyle.FlagUpDownNoChg : ViewStyle.StyleVal,
							   quote.flagBidPrice,
								fields   == ColumnType.BidPrice &&
										allowAnimation);
				return;

			case 256:
			case 397:
				// ask side; an auction flag shows its label instead of the price
				//
				if (quote.atFlagAsk) {
					showMessageWithStyle(viewHolder.floorText,
							PriceFormatter.getAuctionLabel(quote.tradeExchange),
							ViewStyle.StyleVal);
					return;
				}
				// Same rule as the bid side: the value animates only for an AskPrice update while
				// allowAnimation is on.
				postMessage(viewHolder.floorText,
						   PriceFormatter.format(QuoteField.BidAskPrice, quote.askPrice),
						   (sHasPendingAction) ? ViewStyle.FlagUpDownNoChg : ViewStyle.StyleVal,
								quote.flagAskPrice,
						   fields == ColumnType.AskPrice  && allowAnimation);
				return;

			case 206:
				// setQuote looks up exchangeInfo itself, so this branch runs only when that lookup
				// returned null. The queues are handed the result even when it is still null.
				if (exchangeInfo == null) {
					// check the market
					// and listen to the market updating
					exchangeInfo = connectionState.getIndexMarketInfo(quote.tradeExchange);

					if (exchangeInfo != null) {
						exchangeInfo.register(this, ColumnType.MktStatus);

						this.applyQuoteField(ColumnType.ATFlagBid, quote);
						this.applyQuoteField(ColumnType.ATFlagAsk, quote);

						if (viewHolder.quoteDataView != null) {
							viewHolder.quoteDataView
									.updateExchange(exchangeInfo, quote);
						}

						if (viewHolder.quoteDataViewAlt != null) {
							viewHolder.quoteDataViewAlt
									.updateExchange(exchangeInfo, quote);
						}
					}

					if (viewHolder.buyOrderQueue != null) {
						viewHolder.buyOrderQueue.setDataContextExchgInfo(exchangeInfo);
					}
					if (viewHolder.sellOrderQueue != null) {
						viewHolder.sellOrderQueue.setDataContextExchgInfo(exchangeInfo);
					}
				}
				// the symbol is refreshed as well
			case 185: {
				// The case for the exchange field falls into this one, so a market change also
				// repaints both symbol labels, the watch state and the market name.
				String code   = quote.code;
				String symbol = PriceFormatter.formatText(QuoteField.FormatSymbol, code);

				showMessage(viewHolder.titleText, symbol);
				showMessage(viewHolder.label1,    symbol);

				updateWatchState();

				String  market = PriceFormatter.marketName(MarketUtils.getMarketType(code), false);
				MarketUtils.postToActivity(new UiTextTask(this, market,
						15), activity);

				break;
			}

			default:
				break;
		}


	}

	/*********************************************************************/

	@Override
	public final void onItemAction(final QuoteEvent evt, final Quote2 data2)
	{
		// Only events whose IntEnums.ordinal(evt.action) is 1 and whose symbol matches the pending
		// defaultText are handled. Responses for a symbol already replaced are dropped.
		if ( IntEnums.ordinal(evt.level) == 1
				&& MarketUtils.isSameSymbol(evt.symbol, defaultText))
		{
			// Compared before setQuote changes pendingSubtitle. It records whether the reply is
			// for the symbol that was already loaded.
			final boolean isSameSymbol = MarketUtils.isSameSymbol(pendingSubtitle, defaultText);

			if (evt.success) {
				// done with small data
				setQuote(data2, true);

				pendingSubtitle = (quote != null) ? quote.code : null;

				// cached the time since update
				setDate(null);

				// For futures, the form receives the holding and the cash account for the order's
				// client, stock code and exchange.
				if (isFutures) {
					if (this.orderInfo != null) {
						final String clientId = this.orderInfo.clientId;
						final String serviceType = this.orderInfo.stockCode;
						final String grpId = this.orderInfo.exchange;

						StockPosition assetItem = this.accountState.getOrCreateStockHolding(clientId,
								serviceType, grpId, true);
						TradeAccount cashItem = this.accountState.getOrCreateMarket(
								1, this.orderInfo.clientId, true);

						if (controller != null) {
							controller.setQtyInfo(assetItem);
							controller.bindBuyingPower(cashItem);
						}
					}
				}
				else if (!isNetworkReady() || !isSameSymbol) {
					// A successful sendOrderQuery implies quote is non-null, which guards the
					// tradeExchangeRaw read.
					boolean acceptFlag = sendOrderQuery();
					if (acceptFlag && android.support.v4.media.session.g_2.n(quote.tradeExchangeRaw)) {
						// exchange is not ready, so make a loading process to show
						setOverlayVisible(true);
					}
				}
			}

			// Cleared on both success and failure, so any later reply for the same symbol fails
			// the match above and is dropped.
			defaultText = null;

			refreshSubmitState(false);
		}

	}

	/*********************************************************************/

	public final void setQuote(final Quote2 newQuote, final boolean all)
	{
		// Animation stays off for the whole rebind, so repainting every field does not flash; it
		// is switched back on at the end.
		allowAnimation = false;

		if (quote != null) {
			// The old quote and its market info stop notifying this fragment before anything new
			// registers. Otherwise onChanged could receive updates from both.
			quote.removeListener(this);

			sendTextToTarget(quote.code, 2);

			quote = null;

			if (exchangeInfo != null) {
				exchangeInfo.removeListener(this);
				exchangeInfo  = null;
			}
		}

		if (newQuote != null) {
			quote = newQuote;

			exchangeInfo = connectionState.getIndexMarketInfo(quote.tradeExchange);

			if (viewHolder.quoteDataView != null) {
				viewHolder.quoteDataView.updateExchange(exchangeInfo, quote);
			}
			if (viewHolder.quoteDataViewAlt != null) {
				viewHolder.quoteDataViewAlt.updateExchange(exchangeInfo, quote);
			}

			// The columns watched on the quote are exactly the syncedFields built in the
			// constructor.
			quote.registerAll(this, syncedFields);

			if (exchangeInfo != null) {
				exchangeInfo.register(this, ColumnType.MktStatus);
			}

			// Both flags are recomputed here, replacing the isFutures value onExtraData set from
			// the order.
			isTradable = quote.isWarrant();
			isFutures  = MarketUtils.isInPortfolio(quote.code);
		}

		// all=true clears or fills the queues and repaints every synced field. With a null quote,
		// refreshAllFields paints from a Quote2 placeholder instead.
		if (all) {
			updateOrderQueues(quote);

			refreshAllFields();
		}
		else {
			this.applyQuoteField(ColumnType.Symbol, quote);
			this.applyQuoteField(ColumnType.LongName, quote);
		}

		MarketUtils.postToActivity(new DispatchRunnable(2, this), activity);

		// prepare UI
		//
		{
			if (viewHolder.tradeLogTable != null) {

				if (viewHolder.tradeLogTable != null) {
					// The same deferred step onReady posts, here with a 400 ms delay.
					viewHolder.tradeLogTable.postDelayed(new androidx.activity.DeferredUiStep(22, this), 400L);
				}

				viewHolder.tradeLogTable.setDataContext(quote);
				viewHolder.tradeLogTable.reload(false);
			}

			if (viewHolder.quoteDataView    != null) {
				// The main panel's mode is 7 for a warrant, 11 for futures and 5 otherwise. The
				// alternate panel uses 10 or 6.
				viewHolder.quoteDataView.bind(quote,
						(isTradable) ? 7
								: (isFutures) ? 11 : 5,
						exchangeInfo);
			}
			if (viewHolder.quoteDataViewAlt != null) {
				viewHolder.quoteDataViewAlt.bind(quote,
						(isFutures) ? 10 : 6,
						exchangeInfo);
			}

		}

		if (controller != null) {
			controller.bindQuote(quote);
		}

		allowAnimation = true;
	}

	public final void refreshAllFields()
	{
		// applyQuoteField returns early on a null quote. The placeholder makes sure every field is
		// still written when nothing is bound.
		Quote2 first = (this.quote != null) ? this.quote : new Quote2("");
		ArrayList filtered = syncedFields;

		allowAnimation = false;

		// update UI Data
		//
		for (Object elem : filtered) {
			applyQuoteField((ColumnType)elem, first);
		}

		allowAnimation = true;
	}

	public final void refreshSubmitState(final boolean isRunning)
	{
		// ready is true only while running and with the network ready. Both flags go to a
		// ViewUpdater posted through MarketUtils.postToActivity.
		final boolean ready = isNetworkReady() && isRunning;
		MarketUtils.postToActivity(new ViewUpdater(this,
				ready, isRunning, 0), activity);
	}

	public final boolean sendOrderQuery()
	{
		boolean accepted = false;

		// Requires an account and a bound quote. It returns true only after the instrument-info
		// request has been opened, and callers rely on that as proof that quote is non-null.
		if (!android.support.v4.media.session.g_2.n(pendingTitle) && quote != null)
		{
			String code  = MarketUtils.formatSymbol(quote.code, 2);
			Market2 market = MarketUtils.getMarketType(quote.code);

			TradeMessage req = RequestFactory.buildInstrumentInfoRequest(code, market, appSettings.regionCode );

			if (req != null) {
				BaseRecord p = new BaseRecord(pendingTitle);
				 p.setSingleValue(pendingSubtitle);
				 p.mode = market;

				openDialog(req, p);
				accepted = true;
			}
		}
		return accepted;
	}

	public final boolean sendOrderInquiry()
	{
		boolean accepted = false;

		if (isFutures || !android.support.v4.media.session.g_2.n(pendingTitle)) {
			// futures use the first client group of the session
			//
			if (!isFutures || this.connectionState == null || this.connectionState.clientGroups.size() > 0) {
				// Equities use the account in pendingTitle. Futures need at least one client group
				// and use the first. onResult calls this method when the verification dialog
				// returns an empty input.
				final String clientId = (!isFutures) ? this.pendingTitle : (String)this.connectionState.clientGroups.get(0);

				final TradeMessage request = RequestFactory.buildQueryOtpRequest(clientId, 1, 2);

				if (request != null) {
					BaseRecord p = new BaseRecord(pendingTitle);

					openDialog(request, p);
					accepted = true;
				}
			}
		}

		return accepted;
	}

	public final void updateOrderQueues(Quote2 quote)
	{
		// The market comes from the bound quote field while the lists come from the argument.
		// Every caller shown passes that same field.
		MarketInfo market = (this.quote != null) ?
				this.connectionState.getIndexMarketInfo(this.quote.tradeExchange) : null;

		if (viewHolder.buyOrderQueue != null) {
			viewHolder.buyOrderQueue.setData((quote != null) ? quote.bidQueues  : null,
					market);
		}
		if (viewHolder.sellOrderQueue != null) {
			viewHolder.sellOrderQueue.setData((quote != null) ? quote.askQueues : null,
					market);
		}
	}


	public final void updateTimeLabel()
	{
		final boolean isLoading = isNetworkReady();
		MarketUtils.postToActivity(new ViewStateTask(this, isLoading,
				6), activity);

		final Date usedDate = updateTime;
		// Shows " - " until a load time is stored, then the time formatted as hour and minute.
		final String label  = ((DateUtils.isEmpty(usedDate)) ? " - " :
				PriceFormatter.formatDate(QuoteField.HrMin, usedDate));

		MarketUtils.postToActivity(new ViewUpdateRunnable(this,
				label, 13), activity);
	}


	public final void updateSideLabel()
	{
		final OrderSide side = (isBuy == true) ? OrderSide.Buy
				: OrderSide.Sell;

		String label = MarketUtils.getStringRes((isBuy == true) ? StringRes.LBL_BUY
				: StringRes.LBL_SELL);

		setTextWithStyle(viewHolder.infoText, label, ViewStyle.BuySell, side);
	}

	public final void updateWatchState()
	{
		String symbolText = null;
		if (quote != null) {
			symbolText = MarketUtils.normalizeSymbol(
					this.quote.code, Market2.None, 4);
		}

		// Shows the favourite marker only when the watcher is registered and holds the normalized
		// code, so it is off between onPause and the next registration.
		boolean isShowFav = (quoteWatcher != null
							 && quoteWatcher.containsSymbol(symbolText));

		final boolean filtered = MarketUtils.isBlockedSymbol(symbolText);

		MarketUtils.postToActivity(new VisibilityUpdater(this, filtered,
				isShowFav), activity);
	}

	@Override
	public final void onItemChosen(QuoteEvent srcInfo)
	{
		OutboundPushRequest p = (OutboundPushRequest)srcInfo;

		// The cast assumes every event here is an OutboundPushRequest. Replies for any account
		// other than pendingTitle are ignored.
		if (android.support.v4.media.session.g_2.n(p.clientId) || !p.clientId.equals(pendingTitle)) {
			return;
		}

		// An MelbeLio request always maps to AccountEnum.MelbeLio, whatever message type the
		// push carries.
		final AccountEnum eId = (p.requestType == RequestType.MelbeLio)
				? AccountEnum.MelbeLio : p.messageType;

		switch (eId.ordinal()) {
			case 4:
				this.setOverlayVisible(false);
				// The amend's answer: done, the page closes (as the other amend page's does on
				// the same reply); refused, the server's reason shows over the page.
				if (p.success) {
					MarketUtils.postToActivity(this::closeOverlay, activity);
				} else {
					DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_AMEND_ORDER),
							p.errorCode, p.errorMessage, true);
				}
				break;

			case 23:
				this.setOverlayVisible(false);

				// On success, the form gets FragmentAction 12 on its activity. The stock holding
				// for the current symbol is then requested again.
				if (p.success) {
					WorkspaceFragment panel = controller;
					if (panel != null) {
						MarketUtils.postToActivity(new FragmentAction(12, panel), panel.activity);
					}

					// query the instrument again for the current symbol
					//
					if (!android.support.v4.media.session.g_2.n(pendingTitle)
							&& quote != null && !android.support.v4.media.session.g_2.n(quote.code)) {
						String code = MarketUtils.formatSymbol(quote.code, 2);
						Market2 market = MarketUtils.getMarketType(quote.code);
						TradeMessage req = RequestFactory.buildStockHoldingRequest(pendingTitle,
								appSettings.regionCode, code, market, quote.tradeExchangeRaw);
						if (req != null) {
							BaseRecord rec = new BaseRecord(pendingTitle);
							rec.setSingleValue(pendingSubtitle);
							openDialog(req, rec);
						}
					}
				}
				break;

			case 21:
				// Handle response
				//
				this.setOverlayVisible(false);
				 // This reply matters only while the verification ticket is set. On success, busy
				 // state is cleared, the ticket is released and submitAmend runs again; on
				 // failure, the server's message is shown.
				 if (this.ticket != null) {
					 this.dismissOverlay();

					 if (p.success) {
						 setBusy(false);
						 skipRefresh = false;
						 postUpdate();

						 if (ticket != null) {
							 ticket.listener3 = null;
							 ticket = null;
						 }

						 submitAmend();
						 break;
					 }

					 DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_AMEND_ORDER),
							 p.errorCode, p.errorMessage, true);
				 }
				break;

			case 20:
				// A failure message is shown first. The overlay is then dismissed whether the
				// reply succeeded or not, as long as the ticket is set.
				if (!p.success) {
					DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_AMEND_ORDER),
							p.errorCode, p.errorMessage, true);
				}
				if (this.ticket != null) {
					this.dismissOverlay();
				}
				break;

			// These two message types are handled entirely by the form controller.
			case 36:
			case 38:
				if (controller != null) {
					controller.onItemChosen(p);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public final void onChanged(ObserverRegistry source, ColumnType field)
	{
		super.onChanged(source, field);

		// Quote updates count only for the bound quote. Market updates count only when their code
		// equals the quote's tradeExchange, and list updates only from the registered watcher;
		// anything else stops after super.
		if (source instanceof Quote2) {
			Quote2 changed = (Quote2)source;
			if (changed.equals(this.quote)) {
				applyQuoteField(field, changed);
			}
		}
		else if (source instanceof MarketInfo) {
			MarketInfo market = (MarketInfo)source;
			Quote2 current = this.quote;
			if (current != null && current.tradeExchange == market.code) {
				if (viewHolder.quoteDataView != null) {
					viewHolder.quoteDataView.updateExchange(exchangeInfo, current);
				}
				if (viewHolder.quoteDataViewAlt != null) {
					viewHolder.quoteDataViewAlt.updateExchange(exchangeInfo, this.quote);
				}
				applyQuoteField(ColumnType.Exchange, this.quote);
				applyQuoteField(ColumnType.ATFlagBid, this.quote);
				applyQuoteField(ColumnType.ATFlagAsk, this.quote);
			}
		}
		else if (source instanceof SymbolList && ((SymbolList)source).equals(quoteWatcher)) {
			updateWatchState();
		}
	}


	/**************************
	 * Events Handling
	 *************************/

	@Override
	public final void onResult(OneTimePasswordFragment ticket, String symbolInput, Boolean silent)
	{
		// Stored before branching. submitAmend sends it as the extra credential in demo mode.
		this.symbolInput = symbolInput;

		// A null input means the dialog ended without a value. Busy state is cleared and nothing
		// is sent.
		if (symbolInput == null) {
			setBusy(false);
			skipRefresh = false;
			postUpdate();
			return;
		}

		// An empty input asks for a new inquiry. If that cannot be sent, the overlay is dismissed
		// while the ticket is set; any other input is sent for handling.
		if (symbolInput.length() == 0) {
			boolean sent = sendOrderInquiry();

			if (!sent && !(this.ticket == null)) {
				this.dismissOverlay();
			}
		}
		else {
			final TradeMessage req = RequestFactory.buildHandleOtpRequest(
					this.symbolInput, 2);

			if (req != null) {
				openDialog(req, new BaseRecord(pendingTitle));
			}
		}
	}

	public final void onSwipeRefresh()
	{
		// Reload data
		//
		onRefresh2();
	}

	@Override
	public final void onRefresh2()
	{
		// Reloads the loaded symbol by copying it into defaultText, so onItemAction accepts the
		// reply. With no loaded symbol, the running state is undone.
		refreshSubmitState(true);

		if (!android.support.v4.media.session.g_2.n(pendingSubtitle)) {
			defaultText = pendingSubtitle;

			// send request for complete load
			//
			sendText(defaultText);
		}
		else {
			refreshSubmitState(false);
		}
	}

	@Override
	public final void onRefresh()
	{
		// The table's and the swipe layout's refresh share this method.
		onSwipeRefresh();
	}

	/**
	 * Paging is not used; the trade log has a fixed row total.
	 */
	@Override
	public final void onLoadMore()
	{
	}
}
