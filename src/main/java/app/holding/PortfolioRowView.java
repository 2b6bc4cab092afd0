/*
 * Shows one holdings row: the top columns draw fields of a StockPosition, and the bottom columns
 * draw name, index type, bid and ask from a Quote2. bind swaps the observed objects and registers
 * this view on each for its column list. onChanged then redraws a single changed field through
 * updateRowCell or updateDetailCell, and refresh redraws every listed column. createCell records
 * each created view in cells, keyed by the style's align column, so the update methods can find
 * their targets; it also wires the action buttons. The top column list depends on the session's
 * broker type.
 */
package app.holding;

import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cashtransfer.ActionClickListener;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.StringRes;
import app.language.Language;
import app.quote2.ViewUpdateTask;
import app.quote3.Quote2;
import app.bratalia.StockNameView;
import app.trade3.StockPosition;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.ClickDispatcher;

import melbelio.ButtonClickRouter;

import table.scroll.BaseRowView;
import table.scroll.CellStyle;

import java.util.ArrayList;
import java.util.Iterator;

import app.types.BrokerType;
import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;

public final class PortfolioRowView extends BaseRowView implements DataObserver
{
	/**
	 * Position currently observed; when null, refresh draws from an empty StockPosition instead.
	 */
	public StockPosition rowData;
	/**
	 * Quote currently observed for the detail cells; when null, refresh draws from an empty
	 * Quote2.
	 */
	public Quote2 detailData;
	/**
	 * Views captured by createCell per column and read back by the update and theme methods.
	 */
	public final RowCellHolder cells;
	/**
	 * Columns registered on rowData and redrawn by refresh, in list order.
	 */
	public final ArrayList topColumns;
	public final ArrayList bottomColumns;

	public PortfolioRowView(Activity activity, ViewGroup parent)
	{
		super(activity, parent);
		topColumns = new ArrayList();
		rowData = null;
		detailData = null;
		bottomColumns = new ArrayList();
		cells = new RowCellHolder();
		// Device type 3 gets a fixed row height of 40 and a single line, set before the column
		// lists are filled.
		if (settings.deviceType == 3)
		{
			rowHeight = 40;
			lineCount = 1;
		}
		// Both lists are filled at construction, so refresh and bind can iterate them before any
		// data is bound.
		buildBottomColumns();
		buildTopColumns();
	}
	
	public final void buildBottomColumns()
	{
		// Clearing before adding makes the rebuild repeatable: each call leaves exactly these four
		// detail columns, and a repeated bind does not grow the list.
		synchronized (bottomColumns)
		{
			if (bottomColumns.size() > 0)
				bottomColumns.clear();

			bottomColumns.add(ColumnType.IndexType);
			bottomColumns.add(ColumnType.LongName);
			
			bottomColumns.add(ColumnType.BidPrice);
			bottomColumns.add(ColumnType.AskPrice);
		}
	}
	
	public final void buildTopColumns()
	{
		synchronized (topColumns)
		{
			if (topColumns.size() > 0)
				topColumns.clear();

			topColumns.add(ColumnType.StockCode);
			
			topColumns.add(ColumnType.AvailQty);
			topColumns.add(ColumnType.SellQty);
			topColumns.add(ColumnType.NetQty);
			topColumns.add(ColumnType.UnsettledBoughtT1);
			topColumns.add(ColumnType.UnsettledBoughtT2);
			topColumns.add(ColumnType.UnsettledBoughtT3);
			topColumns.add(ColumnType.OnHoldQty);
			
			// ACBS brokers get SellingQty and ACBSReceivingQty in place of ReceivingQty, so the
			// list holds 18 columns for ACBS and 17 otherwise.
			if (session.brokerType == BrokerType.ACBS)
			{
				topColumns.add(ColumnType.SellingQty);
				topColumns.add(ColumnType.ACBSReceivingQty);
			} else
			{
				topColumns.add(ColumnType.ReceivingQty);
			}
			
			topColumns.add(ColumnType.AvailStockMarginValue);
			
			topColumns.add(ColumnType.BFQty);
			topColumns.add(ColumnType.LongQty);
			topColumns.add(ColumnType.ShortQty);
			
			topColumns.add(ColumnType.RealizedPL);
			topColumns.add(ColumnType.UnrealizedPL);
			topColumns.add(ColumnType.AvgPrice);
			
			topColumns.add(ColumnType.Exchange);
		}

	}

	public final void updateDetailCell(ColumnType colType, Quote2 askBid) {
		// A null quote or the None column draws nothing; the market is derived from the quote's
		// own code, not from the position.
		if (askBid == null || colType == ColumnType.None)
			return;
		String code = askBid.code;
		boolean isIndex = MarketUtils.isIndexPath(code);
		Market2 mkt = MarketUtils.getMarketType(code);
		switch (colType)
		{
		case LongName:
			// visibility is 4 (View.INVISIBLE) when g_2.n of the market name is true, else 0
			// (View.VISIBLE); it is handed to a ViewUpdateTask posted to the activity rather than
			// set here.
			int visibility = g_2.n(PriceFormatter.marketName(mkt, false)) ? 4 : 0;
			// A StockNameView, when one was created, receives the name and market in its inner
			// views; otherwise the plain name and market cells do.
			setStyledText((cells.stockNameView != null ? (TextView)cells.stockNameView.nameViews.startPoints : cells.nameView), askBid.longName.getText(settings.language), ViewStyle.StyleVal);
			setStyledText(cells.stockNameView != null ? (TextView)cells.stockNameView.nameViews.previousPoints : cells.marketView, PriceFormatter.marketName(mkt, false), ViewStyle.StyleVal);
			MarketUtils.postToActivity(new ViewUpdateTask(this, visibility, 2), activity);
			break;

		case AskPrice: /* '\u00FF' */
		{
			String ask = PriceFormatter.format(QuoteField.TablePrice, askBid.askPrice);
			String asterisk = "*";
			// The asterisk stays only for an index code whose formatted price makes g_2.n false;
			// every other quote shows the bare price.
			if (!isIndex || g_2.n(ask))
				asterisk = "";
			setValueText(cells.askPriceView, ask.concat(asterisk), ViewStyle.StyleVal, true);
			break;
		}
		case BidPrice: /* '\u0100' */
		{
			String bid = PriceFormatter.format(QuoteField.TablePrice, askBid.bidPrice);
			String asterisk = "*";
			if (!isIndex || g_2.n(bid))
				asterisk = "";
			setValueText(cells.bidPriceView, bid.concat(asterisk), ViewStyle.StyleVal, true);
			break;
		}
		
		case IndexType /* '\u0173' */:
			applyStyle(cells.indexTypeView, ViewStyle.IndexType, askBid.indexType);
			break;
		}
	}

	public final void updateRowCell(ColumnType colType, StockPosition pos) {
		// A null position or the None column draws nothing, and a column without a case returns
		// through default.
		if (pos == null || colType == ColumnType.None)
			return;
		String val = null;
		TextView view = null;
		ViewStyle style = ViewStyle.StyleVal;
		switch (colType) {
		case StockCode:
			view = (cells.stockNameView != null ? (TextView)cells.stockNameView.nameViews.currentPoints : cells.codeView);
			// The code cell uses StyleVal while the row is active and StyleDefCap otherwise, and
			// writes into the StockNameView's inner view when one exists.
			style = active ? ViewStyle.StyleVal : ViewStyle.StyleDefCap;
			val = pos.symbol;
			break;
		
		case Exchange:
			view = cells.exchangeView;
			val = PriceFormatter.exchangeName(pos.exchangeCode);
			break;
		
		case SellQty:
			view = cells.sellQtyView;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.sellQty);
			break;
		
		case NetQty:
			view = cells.netQtyView;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.netQty);
			break;
		
		// AvgPrice is written here with a background of 0 (fully transparent) and returns early,
		// so it skips the shared setStyledText call at the end.
		case AvgPrice: /* '\u00EA' */
			TextView v = cells.avgPriceView;
			// A missing avgPriceView skips the draw entirely, including the background reset.
			if (v != null)
			{
				val = PriceFormatter.format(QuoteField.FormatAvgPrice, pos.avgPrice);
				setStyledText(v,val,style);
				v.setBackgroundColor(0);
			}
			return;

		case OnHoldQty: /* '\u0216' */
			view = cells.onHoldQtyView;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.onHoldQty);
			break;
		
		case ReceivingQty: /* '\u0215' */
			view = cells.receivingQtyView;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.receivingQty);
			break;
		
		case AvailStockMarginValue:
			view = cells.marginValueView;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.availStockMarginValue);
			break;
		
		case UnsettledBoughtT1:
			view = cells.unsettledT1View;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.unsettledBoughtT1Qty);
			break;
		
		case UnsettledBoughtT2:
			view = cells.unsettledT2View;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.unsettledBoughtT2Qty);
			break;
		
		case UnsettledBoughtT3:
			view = cells.unsettledT3View;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.unsettledBoughtT3Qty);
			break;
		
		case RealizedPL:
			view = cells.realizedPLView;
			val = PriceFormatter.format(QuoteField.RealizedPL, pos.realizedPL);
			break;
		
		case UnrealizedPL: /* '\u0219' */
			view = cells.unrealizedPLView;
			val = PriceFormatter.format(QuoteField.UnrealizedPL, pos.unrealizedPL);
			break;
		
		case AvailQty:
			view = cells.availQtyView;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.availQty);
			break;
		
		case ReservedQty:
			view = cells.reservedQtyView;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.reservedQty);
			break;
		
		case BFQty: /* '\u0350' */
			view = cells.bfQtyView;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.bfQty);
			break;
		
		case LongQty: /* '\u0351' */
			view = cells.longQtyView;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.longQty);
			break;
		
		case ShortQty: /* '\u0352' */
			view = cells.shortQtyView;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.shortQty);
			break;
		
		case SellingQty:
			view = cells.sellingQtyView;
			val = PriceFormatter.format(QuoteField.FormatQty, pos.sellingQty);
			break;

		default:
			return;
		}
		// The shared draw for every case that breaks out of the switch, using the view, text and
		// style chosen above.
		setStyledText(view, val, style);
	}

	@Override
	public final void refresh() {
		// Without a bound position, every top cell is still rewritten from an empty StockPosition,
		// so a reused view does not keep its previous row's text.
		StockPosition accountData = rowData != null ? rowData : new StockPosition("", "");
		for (Iterator iter = topColumns.iterator(); iter.hasNext();)
		{
			ColumnType colType = (ColumnType)iter.next();
			updateRowCell(colType, accountData);
		}

		// The same applies to the detail cells, which are drawn from an empty Quote2 when no quote
		// is bound.
		Quote2 askBid = detailData != null ? detailData : new Quote2("");
		for (Iterator iter2 = bottomColumns.iterator(); iter2.hasNext();)
		{
			ColumnType detailType = (ColumnType)iter2.next();
			updateDetailCell(detailType, askBid);
		}
	}

	public final void bind(StockPosition pos, Quote2 askBid, boolean autoRefresh)
	{
		// Listeners come off the old objects before new ones are attached, so notifications from
		// the previous position or quote stop reaching this view.
		if (rowData != null)
		{
			rowData.removeListener(this);
			rowData = null;
		}
		
		if (pos != null)
		{
			rowData = pos;
			// The column list is rebuilt just before registerAll, so registration uses the current
			// broker-dependent set.
			buildTopColumns();
			rowData.registerAll(this, topColumns);
		}
		
		if (detailData != null)
		{
			detailData.removeListener(this);
			detailData = null;
		}
		
		if (askBid != null)
		{
			detailData = askBid;
			buildBottomColumns();
			detailData.registerAll(this, bottomColumns);
		}
		
		// recycleView and finalize pass false, so they only detach without scheduling a redraw.
		if(autoRefresh)
			requestRefresh();
	}

	@Override
	public final View createCell(int position, CellStyle style)
	{
		View v = super.createCell(position, style);
		// style.align names the column the cell stands for; each listed column stores its view in
		// cells, and other columns return the base view without recording it.
		switch (style.align)
		{
		case IndexType: /* '\u0173' */
			cells.indexTypeView = (ImageView)v;
			break;

		case LongName: /* '\u00BD' */
			// A colSpan of 8 replaces the base cell with a StockNameView whose inner views then
			// carry code, name and market; any other span keeps the base TextView as the name
			// cell.
			if (style.colSpan == 8)
			{
				StockNameView nameView = new StockNameView(activity);
				v = nameView;
				cells.stockNameView = nameView;
			} else
			{
				cells.nameView = (TextView)v;
			}
			break;

		case AskPrice:
			cells.askPriceView = (TextView)v;
			break;

		case BidPrice:
			cells.bidPriceView = (TextView)v;
			break;

		case Market: /* '\u00CD' */
			cells.marketView = (TextView)v;
			break;

		case StockCode: /* '\u0209' */
			cells.codeView = (TextView)v;
			break;

		case SellQty: /* '\u0264' */
			cells.sellQtyView = (TextView)v;
			break;

		case SellingQty:
			cells.sellingQtyView = (TextView)v;
			break;

		case NetQty:
			cells.netQtyView = (TextView)v;
			break;

		case OnHoldQty: /* '\u0216' */
			cells.onHoldQtyView = (TextView)v;
			break;

		case ReceivingQty: /* '\u0215' */
			cells.receivingQtyView = (TextView)v;
			break;

		case AvailStockMarginValue:
			cells.marginValueView = (TextView)v;
			break;

		case UnsettledBoughtT1:
			cells.unsettledT1View = (TextView)v;
			break;

		case UnsettledBoughtT2:
			cells.unsettledT2View = (TextView)v;
			break;

		case UnsettledBoughtT3:
			cells.unsettledT3View = (TextView)v;
			break;

		case RealizedPL:
			cells.realizedPLView = (TextView)v;
			break;

		case UnrealizedPL:
			cells.unrealizedPLView = (TextView)v;
			break;

		case AvailQty:
			cells.availQtyView = (TextView)v;
			break;

		case ReservedQty:
			cells.reservedQtyView = (TextView)v;
			break;

		case AvgPrice: /* '\u00EA' */
			cells.avgPriceView = (TextView)v;
			break;

		case Exchange:
			cells.exchangeView = (TextView)v;
			break;

		case BtnBS:
			// The buy-sell, buy, sell and transfer buttons each route clicks through a separate
			// listener class that receives this row.
			Button btn = (Button)v;
			btn.setText(StringRes.LBL_BUY_SELL);
			btn.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_SELL));
			btn.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_BS));
			btn.setOnClickListener(new ClickDispatcher(29, this));
			break;

		case BtnBuy:
			cells.buyButton = (Button)v;
			cells.buyButton.setText(StringRes.BTN_BUY);
			cells.buyButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_BUY));
			cells.buyButton.setBackgroundResource(DrawableIds.btn_table_buy);
			cells.buyButton.setOnClickListener(new ActionClickListener(this, 5));
			break;

		case BtnSell:
			cells.sellButton = (Button)v;
			cells.sellButton.setText(StringRes.BTN_SELL);
			cells.sellButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_SELL));
			cells.sellButton.setBackgroundResource(DrawableIds.btn_table_sell);
			cells.sellButton.setOnClickListener(new ButtonClickRouter(this, 9));
			break;

		case BtnTransfer:
			cells.transferButton = (ImageButton)v;
			// The cast keeps a null cell as null, so the transfer button is only configured when a
			// view exists.
			if (cells.transferButton != null)
			{
				cells.transferButton.setImageResource(DrawableIds.ic_stocktrans);
				cells.transferButton.setOnClickListener(new app.cashtransfer.ClickDispatcher(this, 7));
			}
			break;
		
		case BFQty: /* '\u0350' */
			cells.bfQtyView = (TextView)v;
			break;

		case LongQty: /* '\u0351' */
			cells.longQtyView = (TextView)v;
			break;

		case ShortQty: /* '\u0352' */
			cells.shortQtyView = (TextView)v;
			break;

		}
		return v;
	}

	@Override
	public final void finalize() throws Throwable
	{
		// Drops both listener registrations when the view is collected, without a redraw, before
		// the superclass cleanup.
		bind(null, null, false);
		super.finalize();
	}

	@Override
	public final void onLanguageChanged(Language lang)
	{
		// Button labels are set again, then refresh redraws every column so the quote name picks
		// up settings.language.
		if (cells.buyButton != null)
			cells.buyButton.setText(StringRes.BTN_BUY);
		
		if (cells.sellButton != null)
			cells.sellButton.setText(StringRes.BTN_SELL);
		
		refresh();
	}

	@Override
	public final void onThemeChanged(Theme theme)
	{
		// The superclass applies its theme first; the button text colours and the border follow,
		// and refresh redraws all cells.
		super.onThemeChanged(theme);
		if (cells.buyButton != null)
			cells.buyButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_BUY));
		
		if (cells.sellButton != null)
			cells.sellButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_SELL));
		
		// The market view's border drawable follows the theme only when a StockNameView was
		// created for this row.
		if (cells.stockNameView != null)
			((TextView)cells.stockNameView.nameViews.previousPoints).setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BORDER_VAL));
		
		refresh();
	}

	@Override
	public final void onChanged(ObserverRegistry observed, ColumnType field)
	{
		// A change on the position redraws only that field's top cell and a change on the quote
		// only its detail cell; other observed types are ignored.
		if (observed instanceof StockPosition)
			updateRowCell(field, (StockPosition)observed);
		else
		if (observed instanceof Quote2)
			updateDetailCell(field, (Quote2)observed);
	}

}
