/*
 * Shows an order the user is about to cancel. It fills labels from an Order and its matching
 * Quote2, and restyles them when the theme or language changes. setOrder is the entry point: it
 * detaches any earlier order and quote, registers this fragment for the columns in orderFields and
 * binds each one through bindOrderField. It then resolves the stock symbol and hands the quote to
 * setStockDetail, which does the same with stockFields and bindStockField. Later updates arrive in
 * onChanged and go to the same bind methods by source type; onPause detaches everything.
 */
package app.amend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.util.DateUtils;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.quote2.ClickHandler;
import app.quote3.Quote2;
import app.navigation.ViewStateTask;
import app.table2.DispatchTask;
import app.trade3.Order;
import app.ui.ClickDispatcher;
import app.ui.update.UpdateRunnable;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;

import app.request.RequestType;

import app.message.AccountEnum;

import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.types.Theme;

import app.text.LocalizedText;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CancelOrderFragment extends WorkspaceFragment
{
	/**
	 * Widgets found in onCreateView; onTitleUpdate and onDataChanged check each one for null
	 * before touching it.
	 */
	public final CancelOrderViews views42;
	/**
	 * Columns registered on the attached quote, here only the long name; every rebuild or walk
	 * synchronizes on the list itself.
	 */
	public final ArrayList stockFields;
	/**
	 * Columns registered on the attached order and replayed through bindOrderField after each
	 * attach; guarded by synchronizing on this list.
	 */
	public final ArrayList orderFields;
	/**
	 * Code of the order to show, kept from onExtraDataWithFlag so onResume can resolve it while no
	 * order is bound; setOrder and onPause clear it.
	 */
	public String orderCode;
	/**
	 * Quote this fragment currently listens to, or null when none is attached.
	 */
	public Quote2 stockDetail;
	/**
	 * Order this fragment currently listens to, or null when none is attached.
	 */
	public Order orderDetail;

	public final static int initialMode; static
	{
		initialMode = 0;
	}
	
	public CancelOrderFragment()
	{
		views42 = new CancelOrderViews();
		stockFields = new ArrayList();
		orderFields = new ArrayList();
		orderCode = null;
		stockDetail = null;
		orderDetail = null;
		mainType = FlowAction.CancelOrder;
		// Both column lists are filled here, so they are ready before the first setOrder call.
		initStockFields();
		initOrderFields();
	}

	public final void initStockFields()
	{
		synchronized(stockFields)
		{
			// Clearing first means repeated calls leave exactly one entry instead of piling up
			// duplicates.
			if(stockFields.size() > 0)
				stockFields.clear();
			stockFields.add(ColumnType.LongName);
		}
	}
	
	public final void initOrderFields()
	{
		synchronized(orderFields)
		{
			// Rebuilt on every attach; clearing first keeps each column listed once.
			if(orderFields.size() > 0)
				orderFields.clear();
			orderFields.add(ColumnType.StockCode);
			orderFields.add(ColumnType.Market);
			orderFields.add(ColumnType.ORN);
			orderFields.add(ColumnType.BSType);
			orderFields.add(ColumnType.OrderType);
			orderFields.add(ColumnType.Validity);
			orderFields.add(ColumnType.IsOrderT1);
			orderFields.add(ColumnType.Status);
			orderFields.add(ColumnType.Qty);
			orderFields.add(ColumnType.Price);
			orderFields.add(ColumnType.IsAllowAmendOrCancel);
		}
	}
	
	public final void setStockDetail(Quote2 quote2)
	{
		// The listener is removed from the old quote so it stops sending onChanged calls for a
		// stock no longer shown.
		if(stockDetail != null)
		{
			stockDetail.removeListener(this);
			stockDetail = null;
		}
		if(quote2 != null)
		{
			stockDetail = quote2;
			initStockFields();
			stockDetail.registerAll(this, stockFields);
		}
		// With no quote, a blank Quote2(null) is bound instead, so every stock column is still
		// bound again.
		Quote2 quote = stockDetail;
		if(quote == null)
			quote = new Quote2(null);
		synchronized(stockFields)
		{
			for(ColumnType columntype1 : (ArrayList<ColumnType>)stockFields)
				bindStockField(columntype1, quote);
		}
	}
	
	public final void setOrder(Order order)
	{
		String s = null;
		orderCode = null;
		if(orderDetail != null)
		{
			// Detaching first stops updates from the previous order reaching the labels after the
			// switch.
			orderDetail.removeListener(this);
			orderDetail = null;
		}
		// The previous quote is detached too, so the new order's market reaches the exchange
		// label; the matching quote is bound again below.
		if(stockDetail != null)
		{
			stockDetail.removeListener(this);
			stockDetail = null;
		}
		if(order != null)
		{
			orderDetail = order;
			initOrderFields();
			orderDetail.registerAll(this, orderFields);
		}
		// A blank Order(null) stands in when no order is given, so each order column is still
		// bound once.
		Order detail = orderDetail;
		if(detail == null)
			detail = new Order(null);
		synchronized(orderFields)
		{
			for(ColumnType columntype2 : (ArrayList<ColumnType>)orderFields)
				bindOrderField(columntype2, detail);
		}
		// Symbol for the quote lookup: cash-market codes are normalized with the order's market,
		// while derivatives and stock options use the raw code. With no order, s stays null and
		// that null is what goes to getOrCreateDetail.
		if(orderDetail != null)
			if(!isDerivatives() && !isStockOptions())
				s = MarketUtils.normalizeSymbol(orderDetail.stockCode, orderDetail.market, 2);
			else
				s = orderDetail.stockCode;
		setStockDetail(priceCache.getOrCreateDetail(s, true));
	}
	
	/**
	 * Re-applies the fixed captions in the new language. Captions that bindOrderField sets, such
	 * as price and quantity, change only when that method runs again.
	 */
	@Override
	public final void onDataChanged(Language language)
	{
		updateTitle();
		if(views42.titleLabel != null)
			views42.titleLabel.setText(MarketUtils.getStringRes(StringRes.TT_CANCEL_ORDER));
		if(views42.orderTypeCaption != null)
			views42.orderTypeCaption.setText(MarketUtils.getStringRes(StringRes.LBL_ORDER_TYPE));
		if(views42.validityCaption != null)
			views42.validityCaption.setText(MarketUtils.getStringRes(StringRes.LBL_VALIDITY));
		if(views42.statusCaption != null)
			views42.statusCaption.setText(MarketUtils.getStringRes(StringRes.LBL_STATUS));
		if(views42.ornCaption != null)
			views42.ornCaption.setText(MarketUtils.getStringRes(StringRes.LBL_ORN));
	}
	
	@Override
	public final void onTitleUpdate(Theme theme)
	{
		super.onTitleUpdate(theme);
		if(views.rootView != null)
			views.rootView.setBackgroundColor(MarketUtils.getThemeColor(app.delegate.ColorKey.BGCOLOR_APPLICATION));
		// Popup navigation gives the title bar a plain theme colour; otherwise it gets a themed
		// background image.
		if(views42.titleView != null)
			if(sUsePopupNavigation)
				views42.titleView.setBackgroundColor(MarketUtils.getThemeColor(app.delegate.ColorKey.BGCOLOR_VIEW_TOP));
			else
				views42.titleView.setBackgroundResource(MarketUtils.getThemeResourceId(app.delegate.ColorKey.IMG_BG_TITLE));
		if(views42.titleTopImage != null)
			views42.titleTopImage.setImageResource(MarketUtils.getThemeResourceId(app.delegate.ColorKey.IMG_BG_TITLE_TOP));
		if(views42.backButton != null)
			views42.backButton.setImageResource(MarketUtils.getThemeResourceId(app.delegate.ColorKey.IMG_BTN_BACK));
		if(views42.titleLabel != null)
			views42.titleLabel.setTextColor(MarketUtils.getThemeColor(app.delegate.ColorKey.FGCOLOR_TEXT_TOP));
		// Only the symbol label uses i, the secondary value colour outside popup navigation; every
		// other label uses the main value colour j.
		int i = sUsePopupNavigation ? MarketUtils.getThemeColor(app.delegate.ColorKey.FGCOLOR_TEXT_VAL) : MarketUtils.getThemeColor(app.delegate.ColorKey.FGCOLOR_TEXT_VAL_SUB);
		int j = MarketUtils.getThemeColor(app.delegate.ColorKey.FGCOLOR_TEXT_VAL);
		if(views42.nameLabel != null)
			views42.nameLabel.setTextColor(j);
		if(views42.symbolLabel != null)
			views42.symbolLabel.setTextColor(i);
		if(views42.orderNameLabel != null)
			views42.orderNameLabel.setTextColor(j);
		if(views42.statusCaption != null)
			views42.statusCaption.setTextColor(j);
		if(views42.ornCaption != null)
			views42.ornCaption.setTextColor(j);
		if(views42.orderTypeCaption != null)
			views42.orderTypeCaption.setTextColor(j);
		if(views42.validityCaption != null)
			views42.validityCaption.setTextColor(j);
		if(views42.price1Caption != null)
			views42.price1Caption.setTextColor(j);
		if(views42.price2Caption != null)
			views42.price2Caption.setTextColor(j);
		if(views42.price3Caption != null)
			views42.price3Caption.setTextColor(j);
		if(views42.qtyCaption != null)
			views42.qtyCaption.setTextColor(j);
		if(views42.orderNameLabel != null)
			views42.orderNameLabel.setTextColor(j);
		if(views42.orderTypeValue != null)
			views42.orderTypeValue.setTextColor(j);
		if(views42.validityValue != null)
			views42.validityValue.setTextColor(j);
		if(views42.price1Value != null)
			views42.price1Value.setTextColor(j);
		if(views42.price2Value != null)
			views42.price2Value.setTextColor(j);
		if(views42.price3Value != null)
			views42.price3Value.setTextColor(j);
		if(views42.qtyValue != null)
			views42.qtyValue.setTextColor(j);
	}
	
	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		// A non-Activity context leaves activity as it was.
		if(context instanceof Activity)
			activity = (Activity)context;
	}
	
	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
	}
	
	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup)
	{
		// The layout depends on popup navigation; an id missing from the chosen layout leaves its
		// field null, which the null checks elsewhere tolerate.
		View view = layoutinflater.inflate(sUsePopupNavigation ? LayoutRes.mx_cancel_order_view_ctrl : LayoutRes.tc_cancel_order_view_ctrl, viewgroup, false);
		views.rootView = (ViewGroup)view;
		views42.titleLabel = (TextView)view.findViewById(ViewIds.lbl_Title);
		views42.titleTopImage = (ImageView)view.findViewById(ViewIds.imgTitleTop);
		views42.titleView = (RelativeLayout)view.findViewById(ViewIds.viewTitle);
		views42.backButton = (CustImageButton)view.findViewById(ViewIds.btn_Back);
		views42.ornCaption = (TextView)view.findViewById(ViewIds.lblCap_ORN);
		views42.orderNameLabel = (TextView)view.findViewById(ViewIds.lbl_OrderName);
		views42.nameLabel = (TextView)view.findViewById(ViewIds.lbl_Name);
		views42.symbolLabel = (TextView)view.findViewById(ViewIds.lbl_Symbol);
		views42.exchangeLabel = (TextView)view.findViewById(ViewIds.lbl_Exchg);
		views42.confirmButton = (Button)view.findViewById(ViewIds.btn_Confirm);
		views42.statusCaption = (TextView)view.findViewById(ViewIds.lblCap_Status);
		views42.statusValue = (TextView)view.findViewById(ViewIds.lblVal_Status);
		views42.orderTypeCaption = (TextView)view.findViewById(ViewIds.lblCap_OrderType);
		views42.orderTypeValue = (TextView)view.findViewById(ViewIds.lblVal_OrderType);
		views42.validityCaption = (TextView)view.findViewById(ViewIds.lblCap_Validity);
		views42.validityValue = (TextView)view.findViewById(ViewIds.lblVal_Validity);
		views42.price1Caption = (TextView)view.findViewById(ViewIds.lblCap_Price1);
		views42.price1Value = (TextView)view.findViewById(ViewIds.lblVal_Price1);
		views42.price2Caption = (TextView)view.findViewById(ViewIds.lblCap_Price2);
		views42.price2Value = (TextView)view.findViewById(ViewIds.lblVal_Price2);
		views42.price3Caption = (TextView)view.findViewById(ViewIds.lblCap_Price3);
		views42.price3Value = (TextView)view.findViewById(ViewIds.lblVal_Price3);
		views42.qtyCaption = (TextView)view.findViewById(ViewIds.lblCap_Qty);
		views42.qtyValue = (TextView)view.findViewById(ViewIds.lblVal_Qty);
		// The rows the price layout stacks: price, trigger and stop (each caption with its value), then quantity.
		views42.headerRow = views42.price1Caption;
		views42.firstRow = views42.price2Caption;
		views42.firstDetail = views42.price2Value;
		views42.secondRow = views42.price3Caption;
		views42.secondDetail = views42.price3Value;
		views42.footerRow = views42.qtyCaption;
		return view;
	}
	
	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}
	
	@Override
	public final void onExtraData(Object obj)
	{
		onExtraDataWithFlag(obj, false);
	}
	
	@Override
	public final void onExtraDataWithFlag(Object obj, boolean flag)
	{
		// Null and types other than String or Order are ignored. A String is only stored unless
		// flag is set; onExtraData passes false, so that order is resolved later in onResume.
		if(obj == null)
			return;
		Order order;
		if(obj instanceof String)
		{
			orderCode = (String)obj;
			if(!flag)
				return;
			boolean flag1 = isDerivatives();
			boolean flag2 = isStockOptions();
			order = accountState.getOrCreateOrder(orderCode, false, flag1, flag2);
		} else
		if(obj instanceof Order)
			order = (Order)obj;
		else
			return;
		setOrder(order);
	}
	
	@Override
	public final void onItemChosen(QuoteEvent quoteevent)
	{
		// Expects an OutboundPushRequest, and any other event fails the cast. A CancelOrder
		// request maps to AccountEnum.CancelOrder, other requests use their messageType, and only
		// ordinal 5 hides the overlay and posts UpdateRunnable(8).
		OutboundPushRequest outboundpushrequest = (OutboundPushRequest)quoteevent;
		int i = (outboundpushrequest.requestType == RequestType.CancelOrder ? AccountEnum.CancelOrder : outboundpushrequest.messageType).ordinal();
		if(i == 5)
		{
			setOverlayVisible(false);
			MarketUtils.postToUi(new UpdateRunnable(8, this));
		}
	}
	
	@Override
	public final void onStop()
	{
		super.onStop();
	}
	
	@Override
	public final void G1()
	{
		E = true;
	}
	
	@Override
	public final void onStart()
	{
		super.onStart();
	}
	
	@Override
	public final void onViewCreated(View view, Bundle bundle)
	{
		super.onViewCreated(view, bundle);
		// Back and confirm share code 21 but go through different listener classes.
		if(views42.backButton != null)
			views42.backButton.setOnClickListener(new ClickHandler(21, this));
		if(views42.confirmButton != null)
			views42.confirmButton.setOnClickListener(new ClickDispatcher(21, this));
		if(views42.confirmButton != null)
		{
			// The corner radius comes from setting index 100 in popup navigation and 15 otherwise.
			int size = MarketUtils.getSettingIndex(sUsePopupNavigation ? 100 : 15);
			android.support.v4.media.session.g_2.setCornerRadius(views42.confirmButton, size);
		}
	}
	
	@Override
	public final void onPause()
	{
		// setOrder(null) removes the listeners from the current order and quote and binds
		// placeholders. With orderCode also cleared, onResume will not reload this order unless
		// new extra data arrives.
		setOrder(null);
		orderCode = null;
		super.onPause();
	}
	
	@Override
	public final void I1()
	{
		E = true;
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		// The exchange label is hidden only for derivatives and stock-options accounts outside
		// popup navigation.
		if(views42.exchangeLabel != null)
			views42.exchangeLabel.setVisibility(sUsePopupNavigation || !isDerivatives() && !isStockOptions() ? View.VISIBLE : View.GONE);
		// Resolves the stored code through accountState only while no order is bound, so resuming
		// with an order already set does not rebind it.
		if(!android.support.v4.media.session.g_2.n(orderCode) && orderDetail == null)
		{
			String s = orderCode;
			boolean flag1 = isDerivatives();
			boolean flag2 = isStockOptions();
			Order order = accountState.getOrCreateOrder(s, false, flag1, flag2);
			setOrder(order);
		}
	}
	
	// Order type code "211" is a stop order
	public final boolean isStopOrder()
	{
		// Reads orderDetail, not the order being bound, so with no attached order both this and
		// isTriggerOrder return false and the plain price layout is chosen.
		Order order = orderDetail;
		if(order != null && !android.support.v4.media.session.g_2.n(order.orderType))
			return orderDetail.orderType.equals("211");
		return false;
	}
	
	public final boolean isDerivatives()
	{
		// subType must be non-null here, since equals is called on it.
		return subType.equals(AccountType.Derivatives);
	}
	
	public final boolean isStockOptions()
	{
		return subType.equals(AccountType.StockOpts);
	}
	
	// Order type code "212" is a trigger order
	public final boolean isTriggerOrder()
	{
		Order order = orderDetail;
		if(order != null && !android.support.v4.media.session.g_2.n(order.orderType))
			return orderDetail.orderType.equals("212");
		return false;
	}
	
	@Override
	public final void onChanged(ObserverRegistry source, ColumnType field)
	{
		// The source type decides the binder; sources that are neither Quote2 nor Order only reach
		// the superclass.
		super.onChanged(source, field);
		if(source instanceof Quote2)
			bindStockField(field, (Quote2)source);
		else
		if(source instanceof Order)
			bindOrderField(field, (Order)source);
	}
	
	// Field ordinals: 187 price, 205 market, 486 ORN, 488 buy/sell side, 498/870 validity,
	// 504 amend/cancel allowed, 528 quantity, 491/492 status, 521 stock code, 522 order type
	public final void bindOrderField(ColumnType columntype, Order order)
	{
		// In the ordinal chain below, price, ORN and validity drop through to the shared
		// setTextLater at the end. Every other handled column writes its own widget and returns
		// early, and unlisted ordinals return with no change. ColumnType.None and a null order do
		// nothing.
		if(order != null && !columntype.equals(ColumnType.None))
		{
			int ordinal = columntype.ordinal();
			TextView textview;
			String s;
			if(ordinal != 187)
			{
				boolean flag = true;
				if(ordinal == 205)
				{
					// The market is written only while no quote is attached, so market updates are
					// ignored once setStockDetail attaches one. Popup navigation with derivatives
					// or stock options shows Market2.Local instead of the order's market.
					if(stockDetail == null)
					{
						Market2 market = order.market;
						if(sUsePopupNavigation && (isDerivatives() || isStockOptions()))
							market = Market2.Local;
						setTextStyled(views42.exchangeLabel, PriceFormatter.marketName(market, true), ViewStyle.Exchange, market);
					}
					return;
				}
				if(ordinal != 486)
				{
					if(ordinal == 488)
					{
						// flag stays true throughout, so isBuy is true only for OrderSide.Buy.
						boolean isBuy = order.bsType != OrderSide.Buy ? false : flag;
						MarketUtils.postToUi(new ViewStateTask(this, isBuy, 3));
						return;
					}
					String empty = "";
					if(ordinal != 498)
					{
						if(ordinal == 504)
						{
							boolean isAllowCancelOrder = order.isAllowAmendOrCancel;
							MarketUtils.postToUi(new DispatchTask(this, isAllowCancelOrder, 5));
							return;
						}
						if(ordinal == 528)
						{
							// The caption reads quantity for cash accounts and number of contracts
							// for derivatives and stock options.
							String s5 = MarketUtils.getStringRes(!isDerivatives() && !isStockOptions() ? StringRes.LBL_QTY : StringRes.LBL_NUM_OF_CONTRACT);
							setTextLater(views42.qtyCaption, s5);
							TextView textview2 = views42.qtyValue;
							String s6 = PriceFormatter.format(QuoteField.FormatQty, order.qty);
							setTextLater(textview2, s6);
							return;
						}
						if(ordinal != 870)
						{
							if(ordinal == 491 || ordinal == 492)
							{
								// The StatusDetail column reads order.statusDetail; the other
								// status column reads order.status.
								OrderStatus orderStatus = columntype == ColumnType.StatusDetail ? order.statusDetail : order.status;
								String statusName = PriceFormatter.orderStatusName(orderStatus, false);
								MarketUtils.postToUi(new TextUpdateRunnable(this, statusName, orderStatus, order, 1));
								return;
							}
							if(ordinal != 521)
							{
								if(ordinal != 522)
									return;
								String orderTypeCode = order.orderType;
								String orderType;
								// Cash accounts look the type label up in connectionState in the
								// app language; derivatives and stock options use PriceFormatter.
								// When g_2.n holds for the result, LBL_OT_LO is shown instead.
								if(!isDerivatives() && !isStockOptions())
								{
									Language language = appSettings.language;
									orderType = connectionState.getLabel(language, orderTypeCode);
								} else
								{
									orderType = PriceFormatter.orderTypeLabel(orderTypeCode);
								}
								String typeText = android.support.v4.media.session.g_2.n(orderType) ? MarketUtils.getStringRes(StringRes.LBL_OT_LO) : orderType;
								setTextLater(views42.orderTypeValue, typeText);
								String price1Text = MarketUtils.getStringRes(StringRes.LBL_PRICE);
								// Captions follow the order type. A trigger order gets trigger
								// price, initial lower limit and an empty third caption. A stop
								// order gets stop gain, stop loss and lower limit. Any other type
								// gets price and two empty captions.
								if(isTriggerOrder())
									price1Text = MarketUtils.getStringRes(StringRes.LBL_TRIGGER_PRICE);
								else
								if(isStopOrder())
									price1Text = MarketUtils.getStringRes(StringRes.LBL_STOP_GAIN);
								setTextLater(views42.price1Caption, price1Text);
								String price2Text;
								if(isTriggerOrder())
									price2Text = MarketUtils.getStringRes(StringRes.LBL_INITIAL_LOWER_LIMIT);
								else
								if(!isStopOrder())
									price2Text = "";
								else
									price2Text = MarketUtils.getStringRes(StringRes.LBL_STOP_LOSS);
								setTextLater(views42.price2Caption, price2Text);
								String price3Text = isStopOrder() ? MarketUtils.getStringRes(StringRes.LBL_LOWER_LIMIT) : empty;
								setTextLater(views42.price3Caption, price3Text);
								// isTrigger is true for both trigger and stop orders and
								// isDualStop only for stop orders, so the panel gets three states:
								// plain, trigger and stop.
								boolean isTrigger = !isTriggerOrder() && !isStopOrder() ? false : flag;
								boolean isDualStop = isStopOrder();
								MarketUtils.postToUi(new PanelLayoutRunnable(this, isTrigger, isDualStop));
								return;
							}
							// The symbol label is filled from the order's stock code here, not
							// from the quote.
							setTextLater(views42.symbolLabel, PriceFormatter.formatText(QuoteField.FormatSymbol, order.stockCode));
							return;
						}
					}
					// Example: a derivatives order valid today with isOrderT1 set gives s3 as the
					// LBL_TODAY text and s2 as "(T+1)", joined with no space. Cash orders never
					// get the suffix.
					Date date = order.validity;
					String s3 = DateUtils.isToday(date) ? MarketUtils.getStringRes(StringRes.LBL_TODAY) : PriceFormatter.formatDate(QuoteField.Date, date);
					String s2 = (isDerivatives() || isStockOptions()) && order.isOrderT1 ? "(T+1)" : empty;
					textview = views42.validityValue;
					s = String.format(Locale.US, "%s%s", s3, s2);
				} else
				{
					// Popup navigation shows the bare ORN; otherwise the LBL_ORN caption, a colon
					// and a CRLF come first, so it spans two lines.
					s = order.orn;
					if(!sUsePopupNavigation)
						s = String.format("%s:\r\n%s", MarketUtils.getStringRes(StringRes.LBL_ORN), order.orn);
					textview = views42.orderNameLabel;
				}
			} else
			{
				// A numeric price is shown only when isValidCode accepts the order type; otherwise
				// the market-price label replaces it.
				if(MarketUtils.isValidCode(order.orderType))
					s = PriceFormatter.format(QuoteField.Price, Double.valueOf(order.price));
				else
					s = MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE);
				textview = views42.price1Value;
			}
			setTextLater(textview, s);
		}
	}
	
	// Field ordinal 189: the stock's long name
	public final void bindStockField(ColumnType columntype, Quote2 quote)
	{
		// Only the long-name column writes anything; other columns and a null quote are ignored.
		if(!columntype.equals(ColumnType.None) && quote != null && columntype.ordinal() == 189)
		{
			LocalizedText localizedtext = quote.longName;
			DisplaySettings settings = appSettings;
			String s = localizedtext.getText(settings.language);
			// When g_2.n holds for the localized name, it is looked up in connectionState by quote
			// code: holding name for derivatives, extra holding name for stock options, and
			// security name otherwise.
			if(android.support.v4.media.session.g_2.n(s))
			{
				boolean flag = isDerivatives();
				SessionState sessionstate = connectionState;
				String s1 = quote.code;
				if(flag)
					s = sessionstate.getHoldingName(settings.language, s1);
				else
				if(isStockOptions())
					s = sessionstate.getExtraHoldingName(settings.language, s1);
				else
					s = sessionstate.getSecurityName(s1, settings.language, false);
			}
			setTextLater(views42.nameLabel, s);
		}
	}
}
