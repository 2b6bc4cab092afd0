/*
 * Binds one order book row. createCell keeps each created cell in views according to its
 * ColumnType ordinal, and bindOrder and bindIndex write formatted Order and Quote2 values into
 * those cells. setData detaches the row from its previous Order and Quote2, registers it on the
 * new ones for the columns in orderColumns and indexColumns, and can refresh at once. Later field
 * changes arrive through onChanged, which routes to the matching bind method; refresh rebinds
 * every listed column, and language or theme changes trigger it. Some columns rebind others, and
 * changes to view state are posted to the activity rather than applied inline.
 */
package app.torlazo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import callbacks.OrderStatusClickListener;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.StringRes;
import app.delegate.ViewStateTask;
import app.brokerlist.DispatchClickListener;
import holder.CancelOrderViews;
import app.language.Language;
import app.cashtransfer.ClickDispatcher;
import app.types.ColumnType;
import app.types.Market;
import app.types.Market2;
import app.model.OrderStatus;
import app.types.Theme;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.quote3.Quote2;
import app.bratalia.StockNameView;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;
import table.ToggleStateTask;
import app.tasks.ViewPostRunnable;
import app.trade3.Order;
import ui.chart.UiUpdateTask;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import java.util.ArrayList;

public final class OrderPanel extends BaseRowView implements DataObserver{
	
	/**
	 * Columns this row registers for on its Order and rebinds, in this order, on refresh.
	 */
	public final ArrayList<ColumnType> orderColumns = new ArrayList<ColumnType>();
	/**
	 * Columns registered on the Quote2 and rebound by refresh through bindIndex.
	 */
	public final ArrayList<ColumnType> indexColumns = new ArrayList<ColumnType>();
	/**
	 * A field here is assigned only when createCell builds a cell for its column.
	 */
	public final CancelOrderViews views = new CancelOrderViews();
	
	public Order order = null;
	public Quote2 stock = null;
	/**
	 * Selection state; onThemeChanged uses it to choose the checked or unchecked drawable.
	 */
	public boolean checked = false;
	
	public OrderPanel(Activity activity, ViewGroup group){
		super(activity, group);
		// On device type 3 a row is 40 high and holds a single line.
		if(settings.deviceType == 3){
			rowHeight = 40;
			lineCount = 1;
		}
		orderColumns.clear();
		orderColumns.add(ColumnType.SMF);
		orderColumns.add(ColumnType.StockCode);
		orderColumns.add(ColumnType.Price);
		orderColumns.add(ColumnType.Qty);
		orderColumns.add(ColumnType.FlagAvgPrice);
		orderColumns.add(ColumnType.AvgPrice);
		orderColumns.add(ColumnType.ExecQty);
		// HK shows the Status column and every other region shows StatusDetail; bindOrder then
		// reads order.status or order.statusDetail to match.
		orderColumns.add(settings.regionCode==Market.HK?ColumnType.Status:ColumnType.StatusDetail);
		orderColumns.add(ColumnType.OrderType);
		orderColumns.add(ColumnType.Origin);
		orderColumns.add(ColumnType.IsAllowAmendOrCancel);
		orderColumns.add(ColumnType.CancelledQty);
		orderColumns.add(ColumnType.ExecutedPrice);
		orderColumns.add(ColumnType.Outstanding);
		orderColumns.add(ColumnType.InputTime);
		orderColumns.add(ColumnType.LastInstrTime);
		orderColumns.add(ColumnType.SysOrderID);
		orderColumns.add(ColumnType.OriginalQty);
		
		indexColumns.clear();
		indexColumns.add(ColumnType.IndexType);
		indexColumns.add(ColumnType.LongName);
		indexColumns.add(ColumnType.Exchange);
	}

	@Override
	public final View createCell(int index, CellStyle style) {
		// The base class builds the cell, and the switch only keeps a typed reference to it,
		// except for the one case that replaces it.
		View view = super.createCell(index, style);
		
		// cases are ColumnType ordinals
		switch (style.align.ordinal()) {
		case 187:
			views.marketPriceText = (TextView)view;
			break;
		case 188:
			views.execPriceText = (TextView)view;
			break;
		case 189:
			views.nameText = (TextView)view;
			break;
		// The Market column (205) shows the exchange text too.
		case 205:
		case 206:
			views.exchangeText = (TextView)view;
			break;
		case 234:
			views.avgPriceText = (TextView)view;
			break;
		case 371:
			views.indexIcon = (ImageView)view;
			break;
		case 485:
			views.orderIdText = (TextView)view;
			break;
		case 491:
		case 492:
			views.statusText = (TextView)view;
			break;
		case 495:
			views.qtyText = (TextView)view;
			break;
		case 497:
			views.inputTimeText = (TextView)view;
			// Times may wrap onto a second line, and longer text is cut with an ellipsis at the
			// end.
			views.inputTimeText.setSingleLine(false);
			views.inputTimeText.setMaxLines(2);
			views.inputTimeText.setEllipsize(TextUtils.TruncateAt.END);
			break;
		case 499:
			views.sideText = (TextView)view;
			break;
		case 505:
			views.execQtyText = (TextView)view;
			break;
		case 507:
			views.outstandingText = (TextView)view;
			break;
		case 511:
			views.cancelledQtyText = (TextView)view;
			break;
		case 515:
			views.lastInstrTimeText = (TextView)view;
			views.lastInstrTimeText.setSingleLine(false);
			views.lastInstrTimeText.setMaxLines(2);
			views.lastInstrTimeText.setEllipsize(TextUtils.TruncateAt.END);
			break;
		case 521:
			// A cell that spans 8 columns becomes a StockNameView, which is returned in place of
			// the base cell; the bind methods then write into its sub-views instead of nameText,
			// exchangeText and stockCodeText.
			if(style.colSpan == 8){
				views.nameView = new StockNameView(this.activity);
				return views.nameView;
			} else{
				views.stockCodeText = (TextView)view;
			}
			break;
		case 522:
			views.orderTypeText = (TextView)view;
			break;
		case 524:
			views.originText = (TextView)view;
			break;
		case 528:
			views.originalQtyText = (TextView)view;
			break;
		case 567:
			views.detailButton = (ImageButton)view;
			// The null check skips the image and listener when no button view was created.
			if(views.detailButton != null){
				views.detailButton.setImageResource(DrawableIds.btn_ob_detail);
				views.detailButton.setOnClickListener(new ClickDispatcher(this, 3));
			}
			break;
		case 568:
			views.amendButton = (ImageButton)view;
			if(views.amendButton != null){
				views.amendButton.setImageResource(DrawableIds.btn_ob_amend);
				views.amendButton.setOnClickListener( new app.ui4.ClickDispatcher(25, this));
			}
			break;
		case 569:
			views.cancelButton = (ImageButton)view;
			if(views.cancelButton != null){
				views.cancelButton.setImageResource(DrawableIds.btn_ob_cancel);
				views.cancelButton.setOnClickListener(new ActionClickListener(this, 0));
			}
			break;
		case 570:
			views.retypeButton = (ImageButton)view;
			if(views.retypeButton != null){
				views.retypeButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_OB_RETYPE));
				views.retypeButton.setOnClickListener(new DispatchClickListener(this, 1));
			}
			break;
		case 572:
			views.checkButton = (ImageButton)view;
			views.checkButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_UNCHECKED));
			views.checkButton.setScaleX(0.6f);
			views.checkButton.setScaleY(0.6f);
			// The listener gets the cell index; the button starts unchecked and is drawn at 60%
			// scale.
			views.checkButton.setOnClickListener(new CheckClickListener(this, index));
			break;
		default:
			break;
		}
		return view;
	}
	
	@Override
	public final void finalize() throws Throwable{
		// Passing nulls unregisters the row from its Order and Quote2 without refreshing the
		// cells.
		setData(null, null, false);
		super.finalize();
	}
	
	@Override
	public final void onLanguageChanged(Language language) {
		// Some cell text depends on the language, such as the long name, so every column is
		// rebound.
		refresh();
	}

	@Override
	public final void onChanged(ObserverRegistry obj, ColumnType col) {
		// Both Order and Quote2 notify through this method; the type of the observed object picks
		// the bind method, and any other type is ignored.
		if(obj instanceof Order){
			bindOrder(col, (Order)obj);
		} else if(obj instanceof Quote2){
			bindIndex(col, (Quote2)obj);
		}
	}
	
	@Override
	public final void refresh(){
		// With no order or stock set, empty instances are bound so every cell is cleared. animateUpdates
		// stays false only while each full pass runs.
		Order order = this.order;
		// The placeholders are never stored, so no listener is registered on them.
		if(order==null) order = new Order(null);
		animateUpdates = false;
		for(ColumnType col: orderColumns) bindOrder(col, order);
		animateUpdates = true;
		
		Quote2 stock = this.stock;
		if(stock==null) stock = new Quote2("");
		animateUpdates = false;
		for(ColumnType col: indexColumns) bindIndex(col, stock);
		animateUpdates = true;
	}
	
	@Override
	public final void onThemeChanged(Theme theme) {
		super.onThemeChanged(theme);
		// Drawables come from the theme, so each themed button and the name border are reloaded
		// before the cells are rebound.
		if(views.checkButton!=null){
			views.checkButton.setImageResource(MarketUtils.getThemeResourceId(checked?ColorKey.DRAW_BTN_CHECKED:ColorKey.DRAW_BTN_UNCHECKED));
		}
		if(views.retypeButton!=null){
			views.retypeButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_OB_RETYPE));
		}
		if(views.nameView!=null){
			((TextView)views.nameView.nameViews.previousPoints).setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BORDER_VAL));
		}
		refresh();
	}
	
	public final void setData(Order order, Quote2 stock, boolean doFill){
		// The old listener is removed before the new one is added, so passing null for either
		// argument just detaches that source.
		if(this.order!=null){
			this.order.removeListener(this);
			this.order = null;
		}
		if(order!=null){
			this.order = order;
			order.registerAll(this, orderColumns);
		}
		if(this.stock!=null){
			this.stock.removeListener(this);
			this.stock = null;
		}
		if(stock!=null){
			this.stock = stock;
			stock.registerAll(this, indexColumns);
		}
		// Without doFill the cells keep their old text until the next change or refresh.
		if(doFill){
			refresh();
		}
	}
	
	public final void bindIndex(ColumnType col, Quote2 stock){
		// A null stock or the None column does nothing.
		if(stock==null || col==ColumnType.None) return;
		String code = stock.code;
		MarketUtils.isIndexPath(code);
		Market2 market = MarketUtils.getMarketType(code);
		// Values use StyleVal only while the current order allows amend or cancel; with no order
		// the default caption style applies.
		boolean isActive = order==null? false: order.isAllowAmendOrCancel;
		ViewStyle style = isActive? ViewStyle.StyleVal: ViewStyle.StyleDefCap;
		// cases are ColumnType ordinals
		switch (col.ordinal()) {
		case 371:
			applyStyle(views.indexIcon, ViewStyle.IndexType, stock.indexValue);
			break;
		case 189:
			// The top padding is 4 or 0 depending on a check on the market name, and it is applied
			// later through a ViewPostRunnable posted to the activity.
			int padTop = android.support.v4.media.session.g_2.n(PriceFormatter.marketName(market, false))? 4: 0;
			setStyledText(views.nameView!=null?(TextView)views.nameView.nameViews.startPoints:views.nameText, stock.longName.getText(settings.language), style);
			setStyledText(views.nameView!=null?(TextView)views.nameView.nameViews.previousPoints:views.exchangeText, PriceFormatter.marketName(market, false), style);
			MarketUtils.postToActivity(new ViewPostRunnable(padTop, 3, this), activity);
			break;
		case 206:
			// the exchange text is filled together with the order type
			bindOrder(ColumnType.OrderType, order);
			break;
		default:
			break;
		}
	}
	
	public final void bindOrder(ColumnType col, Order order){
		if(order==null || col==ColumnType.None) return;
		String str = "";
		
		boolean isVN = settings.regionCode==Market.VN, isHK = settings.regionCode==Market.HK;
		boolean isActive = order.isAllowAmendOrCancel;
		ViewStyle defStyle = ViewStyle.StyleDefCap;
		// The same rule as in bindIndex: StyleVal while amend or cancel is allowed, otherwise
		// StyleDefCap, which defStyle keeps for cells that never highlight.
		ViewStyle style = isActive? ViewStyle.StyleVal: defStyle;
		// cases are ColumnType ordinals
		// A cell is the one createCell keeps for that ordinal's column, so each cell shows its own column's value (505 cancelled qty, 511 executed qty, 495 original
		// qty, 528 qty, 497 last instruction time, 515 input time), whatever its field is named.
		switch(col.ordinal()){
		case 505:
			setStyledText(views.execQtyText, PriceFormatter.format(QuoteField.FormatQty, order.cancelledQty), style);
			break;
		case 495:
			setStyledText(views.qtyText, PriceFormatter.format(QuoteField.FormatQty, order.originalQty), style);
			break;
		case 528:
			setStyledText(views.originalQtyText, PriceFormatter.format(QuoteField.FormatQty, order.qty), style);
			break;
		case 522:
			// A change of order type also rebinds the amend button and the price, since both read
			// order.orderType.
			bindOrder(ColumnType.BtnAmend, order);
			bindOrder(ColumnType.Price, order);
			// The exchange-dependent text needs the stock; without one, the order type and
			// exchange cells are left as they were.
			if(stock!=null){
				setStyledText(views.orderTypeText, PriceFormatter.orderTypeCode(order.orderType, stock.tradeExchange), style);
				// Only VN exchanges and futures have a name: an HK row's cell keeps the market
				// name the stock's name binding gave it.
				String exchange = PriceFormatter.exchangeName(stock.tradeExchange);
				if (!android.support.v4.media.session.g_2.n(exchange)) setStyledText(views.exchangeText, exchange, style);
			}
			break;
		case 568: {
			// Amend is offered only when the order allows amend or cancel, its market is neither
			// SSE nor SZSE, and its order type is non-null and is neither "212" nor "211". For
			// example, an allowed order of type "211" on another market gives false.
			boolean canAmend = order.isAllowAmendOrCancel, supportAmend = order.market!=Market2.SSE && order.market!=Market2.SZSE;
			if(canAmend && supportAmend){
				supportAmend = order.orderType==null? false: !order.orderType.equals("212") && !order.orderType.equals("211");
			}
			// The result is applied through a ToggleStateTask posted to the activity rather than
			// set here.
			MarketUtils.postToActivity(new ToggleStateTask(this, canAmend && supportAmend, 6), activity);
			break;
		}
		case 188:
			setStyledText(views.execPriceText, PriceFormatter.format(QuoteField.FormatExecPrice, order.executedPrice), style);
			break;
		case 234:
		case 421:
			str = PriceFormatter.format(QuoteField.TablePrice, order.avgPrice);
			// The average-price flag counts only for a valid order-type code; a nonzero flag
			// switches the style to FlagAvgPrice and is passed on to setChangeText.
			short flag = MarketUtils.isValidCode(order.orderType)? order.flagAvgPrice: 0;
			style = flag==0? style: ViewStyle.FlagAvgPrice;
			setChangeText(views.avgPriceText, str, style, flag);
			break;
		case 187:
			// In HK a NaN price gives an empty cell, 0 gives the market-price label, and any other
			// value gives the formatted price. Elsewhere a valid order-type code shows the
			// formatted price, and any other code shows the order type text, or nothing when there
			// is no stock.
			if(isHK){
				if(Double.isNaN(order.price)){
					str = "";
				} else if(order.price==0){
					str = MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE);
				} else{
					str = PriceFormatter.format(QuoteField.TablePrice, order.price);
				}
			} else if(MarketUtils.isValidCode(order.orderType)){
				str = PriceFormatter.format(QuoteField.TablePrice, order.price);
			} else{
				str = stock!=null? PriceFormatter.orderTypeCode(order.orderType, stock.tradeExchange): "";
			}
			setStyledText(views.marketPriceText, str, style);
			break;
		case 572:
			// The state of the check button follows isAllowAmendOrCancel and is posted to the
			// activity.
			MarketUtils.postToActivity(new ViewStateTask(this, order.isAllowAmendOrCancel, 6), activity);
			break;
		case 521:
			// The stock code is highlighted only in VN; other regions always use the default
			// style.
			setStyledText(views.nameView!=null?(TextView)views.nameView.nameViews.currentPoints:views.stockCodeText, order.stockCode, isVN? style: defStyle);
			break;
		case 499:
			ViewStyle buySell = ViewStyle.BuySell;
			// active decides between a text label and an icon for buy/sell.
			if(active){
				setChangeText(views.sideText, PriceFormatter.orderSideName(order.smf, true), buySell, order.smf);
			} else{
				applyStyle(binding.background, buySell, order.smf);
			}
			// A side change also rebinds the status: Status for HK, StatusDetail for everyone
			// else.
			col = isHK? ColumnType.Status: ColumnType.StatusDetail;
			// The status case does not recurse, so this ends after one extra bind.
			bindOrder(col, order);
			break;
		case 491:
		case 492:
			// The column passed in, not the region, picks statusDetail or status.
			OrderStatus status = col==ColumnType.StatusDetail? order.statusDetail: order.status;
			setText(views.statusText, PriceFormatter.orderStatusName(status, false));
			// An OrderStatusClickListener for this status and order is posted to the activity
			// after the text is set.
			MarketUtils.postToActivity(new OrderStatusClickListener(this, status, order, 4), activity);
			break;
		case 524:
			setStyledText(views.originText, PriceFormatter.formatText(QuoteField.Origin, order.origin), style);
			break;
		case 497:
			setStyledText(views.inputTimeText, PriceFormatter.formatDate(QuoteField.InputTime, order.lastInstrTime), style);
			break;
		case 515:
			setStyledText(views.lastInstrTimeText, PriceFormatter.formatDate(QuoteField.InputTime, order.inputTime), style);
			break;
		case 485:
			setStyledText(views.orderIdText, order.orderKey, style);
			break;
		case 507:
			setStyledText(views.outstandingText, PriceFormatter.format(QuoteField.FormatQty, order.outstanding), style);
			break;
		case 511:
			setStyledText(views.cancelledQtyText, PriceFormatter.format(QuoteField.FormatQty, order.execQty), style);
			break;
		case 504:
			// Posts a UiUpdateTask carrying isActive, then rebinds the dependent columns below.
			MarketUtils.postToActivity(new UiUpdateTask(this, isActive, 5), activity);
			// the style of these columns depends on the amend/cancel flag
			bindOrder(ColumnType.BtnCheck, order);
			bindOrder(ColumnType.BtnAmend, order);
			bindOrder(ColumnType.StockCode, order);
			bindOrder(ColumnType.Origin, order);
			bindOrder(ColumnType.Price, order);
			bindOrder(ColumnType.ExecQty, order);
			bindOrder(ColumnType.Qty, order);
			// bindIndex uses this.stock and returns without change when there is none.
			bindIndex(ColumnType.LongName, stock);
			break;
		default:
			break;
		}
	}
}
