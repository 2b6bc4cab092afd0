/*
 * Shows one order's details next to its related quote: header fields, prices, quantities, times
 * and status, plus a table that switches between the order's executions and its instructions.
 * setOrderAndSymbol registers the fragment as a listener on the chosen Order and Quote2 for the
 * columns in orderColumns and symbolColumns. onChanged then routes each later change to
 * updateOrderField or updateSymbolField, which write formatted text into the views held in
 * views31. One table view shares its list between orderExecAdapter for executions (viewMode 1) and
 * instrAdapter for instructions (viewMode 2), using cell layouts built once in the constructor for
 * current or historical orders. onCreateView must bind the views before onViewCreated builds the
 * adapters; onResume returns to the executions view and redraws everything, and onPause drops the
 * order and quote through resetFlags.
 */
package app.order;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melbelio.ButtonClickRouter;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.brokerlist.DispatchClickListener;

import app.cell.UiTextTask;

import app.solreno.SwitchTextTask;

import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import app.event.QuoteEvent;

import app.language.Language;

import app.login4.ClickAction;

import app.torlazo.ActionClickListener;

import app.orders.ui.UiUpdateTask;

import app.panel.PanelClickListener;

import app.quote3.Quote2;

import app.stocklist.QuoteListAdapter;

import app.stockview.UiUpdater;

import app.trade3.Order;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Market;
import app.model.OrderStatus;
import app.types.SortOrder;
import app.types.Theme;

import app.ui2.ObserverRegistry;
import app.ui2.SplitBarDrawable;

import app.ui4.ClickDispatcher;

import app.util.NumberUtils;

import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Locale;

import table.scroll.CellLayout;
import app.table.TableAdapter;
import table.scroll.TableEventListener;

public class OrderDetailsFragment extends WorkspaceFragment implements TableEventListener
{
	/**
	 * Assigned 0 in the static initializer at the end of the class.
	 */
	public static final int defaultValue;
	/**
	 * Builds a new StateListDrawable for the tab titles on every call, or returns null when the
	 * check on the color string holds. Entries are matched first to last, so the catch-all empty
	 * state set must stay last, or any entry added after it would never be chosen. Example: an
	 * enabled view that is not pressed fails the first set, which needs not enabled, and fails the
	 * second, which needs pressed, so it falls to the normal drawable.
	 */
	public static StateListDrawable createButtonSelector()
	{
		String colorCode1 = "#FFA0A0A0";
		StateListDrawable bg;
		if (android.support.v4.media.session.g_2.n(colorCode1))
			return null;
		bg = new StateListDrawable();
		int borderColor = 0xFFCCCCCC;
		// The value parsed from the color string replaces the preset border value, which goes to
		// parseColor as its second argument.
		borderColor = NumberUtils.parseColor(colorCode1, borderColor);
		int colorCode = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_D);
		// All three states share one border color. Normal and disabled both draw with color 0 and
		// differ only in the fraction; the pressed state fills with the theme's default button
		// color.
		SplitBarDrawable normal = new SplitBarDrawable(0, 0.85f, borderColor);
		SplitBarDrawable press = new SplitBarDrawable(colorCode, 0.75f, borderColor);
		SplitBarDrawable disable = new SplitBarDrawable(0, 0.75f, borderColor);
		bg.addState(new int[] { - android.R.attr.state_pressed, - android.R.attr.state_enabled }, disable);
		bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, press);
		bg.addState(new int[] {}, normal);
		return bg;
	}
	/**
	 * Fills a table with the live instructions' seven columns at the given widths; the TC order
	 * details' instruction page shows the compact one.
	 */
	public static CellLayout instrTable(CellLayout table, int visibleCount, int... spans)
	{
		// reset runs first so each call starts the table over before any column setting is
		// written.
		table.reset();
		// columnCount must match the seven entries passed to each setter below and the seven spans
		// a caller supplies. The constructor passes seven spans for both compactTable and
		// futureTable.
		table.columnCount = 7;
		// Only the first column, InstrType, is counted as fixed.
		table.fixedCount = 1;
		// visibleCount comes from the caller: 7 for compactTable, so all seven columns, and 5 for
		// futureTable.
		table.visibleCount = visibleCount;
		table.setSpans(spans);
		table.setBolds(false, false, false, false, false, false, false);
		table.setAligns(ColumnType.InstrType, ColumnType.Qty, ColumnType.Price, ColumnType.Origin, ColumnType.InputTime, ColumnType.RejectCode, ColumnType.Description);
		table.setWidths(3, 3, 3, 3, 3, 3, 3);
		table.setValues(StringRes.LBL_INSTR, StringRes.LBL_TOTAL_QTY, StringRes.LBL_PRICE, StringRes.LBL_ORIGIN, StringRes.LBL_INPUT_TIME, StringRes.LBL_REJECT_CODE, StringRes.LBL_DESCRIPTION);
		table.setGravities(1, 5, 5, 1, 1, 3, 3);
		return table;
	}
	/**
	 * True when the configured region is Market.HK. It picks the expand button's drawable and the
	 * direction of the height animation in updateDrawerLayout.
	 */
	public boolean isHongKong;
	public final boolean isFutures;
	/**
	 * Quote columns the fragment registers for on the related Quote2; updateSymbolFields redraws
	 * them in this order.
	 */
	public final ArrayList<ColumnType> symbolColumns = new ArrayList<ColumnType>();
	/**
	 * Order columns registered on the current Order. updateOrderFields walks this list in order,
	 * so each column is drawn once per full redraw, plus the extra status draws that SMF and
	 * Validity trigger.
	 */
	public final ArrayList<ColumnType> orderColumns = new ArrayList<ColumnType>();
	/**
	 * Holds every view bound in onCreateView. A field is null when the inflated layout has no view
	 * with that id, which is why direct calls on these views are guarded by null checks.
	 */
	public final OrderRowViews views31 = new OrderRowViews();
	/**
	 * Executions layout for current orders, built once in the constructor and given to
	 * orderExecAdapter in onViewCreated.
	 */
	public final CellLayout stockTable = new CellLayout();
	public final CellLayout compactTable = new CellLayout();
	public final CellLayout futureTable = new CellLayout();
	/**
	 * Historical counterparts of the three layouts above, used when showHistory is true at the
	 * moment onViewCreated runs.
	 */
	public final CellLayout stockHistoryTable = new CellLayout();
	public final CellLayout compactHistoryTable = new CellLayout();
	public final CellLayout futureHistoryTable = new CellLayout();
	/**
	 * Rows copied from the order's execs; they are cleared and refilled only inside a block
	 * synchronized on this list.
	 */
	public final ArrayList execRows = new ArrayList();
	/**
	 * Rows copied from the order's instrs, guarded by a lock on this list in the same way as
	 * execRows.
	 */
	public final ArrayList historyRows = new ArrayList();
	public TableBaseView tableContent = null;
	/**
	 * When set, refreshData casts it to OrderMatcher to request data for the active tab.
	 */
	public WorkspaceFragment host4 = null;
	public QuoteListAdapter orderExecAdapter = null;
	public ExecutionListAdapter instrAdapter = null;
	/**
	 * Copied from setOrderAndSymbol. It selects the historical table layouts in onViewCreated and
	 * sends the outstanding quantity to extraValue11 instead of matchValue.
	 */
	public boolean showHistory = false;
	/**
	 * Quote the fragment currently listens to; it changes only through onItemAction, which
	 * unregisters the previous quote first.
	 */
	public Quote2 symbolQuote = null;
	/**
	 * Order the fragment currently listens to; it changes only through setOrderAndSymbol.
	 */
	public Order orderData = null;
	/**
	 * Active table: selectTab, onViewCreated and setSuspended write it, and refreshData,
	 * updateOrderField and updateHistoryRows read it.
	 */
	public int viewMode = 1;
	/**
	 * Builds every column list and cell layout up front. Because appSettings and sHasPendingAction
	 * are read here, these lists and tables keep the values seen at construction.
	 */
	public OrderDetailsFragment()
	{
		isHongKong = appSettings.regionCode == Market.HK;
		isFutures = appSettings.deviceType == 3;
		mainType = FlowAction.OrderDetails;

		orderColumns.clear();
		orderColumns.add(ColumnType.ORN);
		orderColumns.add(ColumnType.StockCode);
		orderColumns.add(ColumnType.SMF);
		orderColumns.add(ColumnType.Price);
		orderColumns.add(ColumnType.Qty);
		orderColumns.add(ColumnType.AvgPrice);
		// With pending actions shown, the detailed status column is registered instead of the
		// plain one; updateOrderField draws both through the same case.
		orderColumns.add(sHasPendingAction ? ColumnType.StatusDetail : ColumnType.Status);
		orderColumns.add(ColumnType.OrderType);
		orderColumns.add(ColumnType.Outstanding);
		orderColumns.add(ColumnType.ExecQty);
		orderColumns.add(ColumnType.Matches);
		orderColumns.add(ColumnType.InputTime);
		orderColumns.add(ColumnType.LastInstrTime);
		orderColumns.add(ColumnType.Validity);
		orderColumns.add(ColumnType.Comment);
		orderColumns.add(ColumnType.Origin);
		orderColumns.add(ColumnType.OrderExecs);
		orderColumns.add(ColumnType.OrderInstrs);
		orderColumns.add(ColumnType.FlagAvgPrice);
		orderColumns.add(ColumnType.OriginalQty);
		orderColumns.add(ColumnType.CancelledQty);
		orderColumns.add(ColumnType.ExecutedPrice);

		symbolColumns.clear();
		symbolColumns.add(ColumnType.Symbol);
		symbolColumns.add(ColumnType.IndexType);
		symbolColumns.add(ColumnType.LongName);

		// executions
		stockTable.reset();
		// Four columns, none fixed and all visible. Spans, bolds, aligns, widths, values and
		// gravities each give four entries to match.
		stockTable.columnCount = 4;
		stockTable.fixedCount = 0;
		stockTable.visibleCount = 4;
		stockTable.setSpans(75, 95, 110, 95);
		stockTable.setBolds(false, false, false, false);
		stockTable.setAligns(ColumnType.Price, ColumnType.ExecQty, ColumnType.ExecAmt, ColumnType.ExecTime);
		stockTable.setWidths(3, 3, 3, 3);
		stockTable.setValues(StringRes.LBL_EXEC_PRICE, StringRes.LBL_EXEC_QTY, StringRes.LBL_EXEC_AMOUNT, StringRes.LBL_EXEC_TIME);
		stockTable.setGravities(5, 5, 5, 1);

		// instructions; onViewCreated uses futureTable when deviceType is 3 and compactTable
		// otherwise. The two differ only in widths and visibleCount.
		instrTable(compactTable, 7, 80, 100, 80, 100, 120, 110, 220);
		instrTable(futureTable, 5, 100, 110, 80, 100, 130, 140, 240);

		// executions of historical orders
		stockHistoryTable.reset();
		// Five columns, adding the match number and trader id to price, quantity and time.
		stockHistoryTable.columnCount = 5;
		stockHistoryTable.fixedCount = 0;
		stockHistoryTable.visibleCount = 5;
		stockHistoryTable.setSpans(100, 100, 120, 100, 90);
		stockHistoryTable.setBolds(false, false, false, false, false);
		stockHistoryTable.setAligns(ColumnType.Price, ColumnType.ExecQty, ColumnType.ExecTime, ColumnType.MatchNum, ColumnType.VoidTradeUser);
		stockHistoryTable.setWidths(3, 3, 3, 3, 3);
		stockHistoryTable.setValues(StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_EXEC_TIME, StringRes.LBL_EXORD_ID, StringRes.LBL_TRADER_ID);
		stockHistoryTable.setGravities(5, 5, 1, 5, 5);

		// instructions of historical orders
		compactHistoryTable.reset();
		// Nine columns with the first one fixed. Six are visible at once here, against five in
		// futureHistoryTable, which uses wider spans.
		compactHistoryTable.columnCount = 9;
		compactHistoryTable.fixedCount = 1;
		compactHistoryTable.visibleCount = 6;
		compactHistoryTable.setSpans(75, 60, 65, 110, 80, 180, 80, 110, 180);
		compactHistoryTable.setBolds(false, false, false, false, false, false, false, false, false);
		compactHistoryTable.setAligns(ColumnType.InstrType, ColumnType.Qty, ColumnType.Price, ColumnType.InputTime, ColumnType.RejectCode, ColumnType.Description, ColumnType.Handler, ColumnType.SubmitTime, ColumnType.ActionRemark);
		compactHistoryTable.setWidths(3, 3, 3, 3, 3, 3, 3, 3, 3);
		compactHistoryTable.setValues(StringRes.LBL_INSTR, StringRes.LBL_QTY, StringRes.LBL_PRICE, StringRes.LBL_INPUT_TIME, StringRes.LBL_REJECT_CODE, StringRes.LBL_REJECT_REASON, StringRes.LBL_HANDLER, StringRes.LBL_SUBMIT_TIME, StringRes.LBL_REMARK);
		compactHistoryTable.setGravities(1, 5, 5, 1, 3, 3, 3, 1, 3);

		// Same columns, captions and gravities as compactHistoryTable; only the spans and
		// visibleCount differ.
		futureHistoryTable.reset();
		futureHistoryTable.columnCount = 9;
		futureHistoryTable.fixedCount = 1;
		futureHistoryTable.visibleCount = 5;
		futureHistoryTable.setSpans(110, 70, 75, 110, 90, 240, 130, 115, 250);
		futureHistoryTable.setBolds(false, false, false, false, false, false, false, false, false);
		futureHistoryTable.setAligns(ColumnType.InstrType, ColumnType.Qty, ColumnType.Price, ColumnType.InputTime, ColumnType.RejectCode, ColumnType.Description, ColumnType.Handler, ColumnType.SubmitTime, ColumnType.ActionRemark);
		futureHistoryTable.setWidths(3, 3, 3, 3, 3, 3, 3, 3, 3);
		futureHistoryTable.setValues(StringRes.LBL_INSTR, StringRes.LBL_QTY, StringRes.LBL_PRICE, StringRes.LBL_INPUT_TIME, StringRes.LBL_REJECT_CODE, StringRes.LBL_REJECT_REASON, StringRes.LBL_HANDLER, StringRes.LBL_SUBMIT_TIME, StringRes.LBL_REMARK);
		futureHistoryTable.setGravities(1, 5, 5, 1, 3, 3, 3, 1, 3);
	}
	@Override public final void I1()
	{
		E = true;
	}
	@Override public final void D1(Context parent)
	{
		super.D1(parent);
	}
	/**
	 * Sorting, clicks and long clicks from the table are ignored.
	 */
	@Override public final void onCellChanged(ColumnType column, SortOrder sortOrder)
	{
	}
	@Override public final void onCellClick(View source, int position, ColumnType column)
	{
	}
	@Override public final void onCellLongClick(View source, int position, int column)
	{
	}
	/**
	 * Routes a change notification to the matching redraw. The equals checks drop any sender that
	 * is not the current quote or order, such as an object that was just replaced.
	 */
	@Override public final void onChanged(ObserverRegistry dataSource, ColumnType field)
	{
		super.onChanged(dataSource, field);

		if (dataSource instanceof Quote2)
		{
			Quote2 sender = (Quote2)dataSource;
			if (sender.equals(symbolQuote))	updateSymbolField(field, sender);
		}
		else if (dataSource instanceof Order)
		{
			Order sender = (Order)dataSource;
			if (sender.equals(orderData))	updateOrderField(field, sender);
		}
	}
	@Override public final void E1(Bundle icicle)
	{		
		super.E1(icicle);
	}
	/**
	 * Rewrites every caption in the current language, then redraws the side and status text, whose
	 * names also come from language-dependent formatters.
	 */
	@Override public final void onDataChanged(Language language)
	{
		updateTitle();
		
		String suffix = "";
		// With pending actions shown, the price caption gets a suffix: if LBL_PRICE resolved to
		// "Price", the caption would read "Price (KVND)".
		if (sHasPendingAction) suffix = " (KVND)";

		OrderRowViews oldFields = views31;
		setTextOf(oldFields.priceLabel, String.format(Locale.US, "%s%s", MarketUtils.getStringRes(StringRes.LBL_PRICE), suffix));

		setTextRes(oldFields.footerLabel, StringRes.LBL_ORDER_TYPE);
		setTextRes(oldFields.qtyLabel, StringRes.LBL_QTY);
		setTextRes(oldFields.amountLabel, StringRes.LBL_AVG_PRICE);
		setTextRes(oldFields.timeLabel, StringRes.LBL_ORIGIN);
		setTextRes(oldFields.matchLabel, StringRes.LBL_OUTSTANDING);
		setTextRes(oldFields.userLabel, StringRes.LBL_EXEC_QTY);
		setTextRes(oldFields.voidLabel, StringRes.LBL_MATCHES);
		setTextRes(oldFields.extraLabel1, StringRes.LBL_INPUT_TIME);
		setTextRes(oldFields.extraLabel2, StringRes.LBL_LAST_INSTR_TIME);
		setTextRes(oldFields.extraLabel3, StringRes.LBL_COMMENT);

		// The order-number caption ends in a colon, for example "ORN:" if the label resolved to
		// "ORN".
		setTextOf(oldFields.cell1Title, String.format(Locale.US, "%s:", MarketUtils.getStringRes(StringRes.LBL_ORN)));

		setTextRes(oldFields.extraLabel5, StringRes.LBL_ORDER_TYPE);
		setTextRes(oldFields.extraLabel6, StringRes.LBL_PRICE);
		setTextRes(oldFields.extraLabel7, StringRes.LBL_QTY);
		setTextRes(oldFields.extraLabel8, StringRes.LBL_EXEC_QTY);
		setTextRes(oldFields.extraLabel9, StringRes.LBL_CANCELLED_QTY);
		setTextRes(oldFields.extraLabel10, StringRes.LBL_EXEC_PRICE);
		setTextRes(oldFields.extraLabel11, StringRes.LBL_REMAIN_QTY);
		setTextRes(oldFields.extraLabel12, StringRes.LBL_INPUT_TIME);
		setTextRes(oldFields.extraLabel13, StringRes.LBL_LAST_INSTR_TIME);
		setTextRes(oldFields.extraLabel14, StringRes.LBL_COMMENT);

		// compact layouts use the short caption for the executions tab
		boolean longTitle = (appSettings.deviceType == 3 || displayMode == DisplayMode.Half);
		setTextRes(oldFields.cell3Title, longTitle ? StringRes.LBL_ORDER_EXEC_S : StringRes.LBL_ORDER_EXEC);
		setTextRes(oldFields.cell4Title, StringRes.LBL_ORDER_INSTR);
		setTextRes(oldFields.actionButton, StringRes.LBL_QUERY);
		
		// A placeholder order is drawn when none is set, because updateOrderField returns at once
		// for null data.
		updateOrderField(ColumnType.SMF, (orderData != null ? orderData : new Order(null)));
	}
	@Override public final void G1()
	{
		E = true;
	}
	@Override public final void onDestroyView()
	{
		super.onDestroyView();
	}
	/**
	 * Requests for more rows are ignored.
	 */
	@Override public final void onLoadMore()
	{
	}
	/**
	 * resetFlags clears the order and quote, which also unregisters the fragment from both, so no
	 * change notifications reach it while paused.
	 */
	@Override public final void onPause()
	{
		super.onPause();
		resetFlags(true);
	}
	/**
	 * Passes the table's measured size to both adapters, because either one may be active, then
	 * asks the table to lay itself out again.
	 */
	@Override public final void onReady()
	{
		if (tableContent != null)
		{
			int w = tableContent.getMeasuredWidth();
			int h = tableContent.getMeasuredHeight();
			if (orderExecAdapter != null) orderExecAdapter.setTableSize(w, h);
			if (instrAdapter != null) instrAdapter.setTableSize(w, h);
			tableContent.relayout();
		}
		if (views31.statusIcon != null)
		{
			// the index type icon only takes space when pending actions are shown
			int padding = sHasPendingAction ? 5 : 0, iconWidth = sHasPendingAction ? views31.statusIcon.getMeasuredWidth() : 0;
			// The cast assumes the icon sits in a RelativeLayout. When the icon has no layout
			// params, nothing is changed.
			RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)views31.statusIcon.getLayoutParams();
			if (ll != null)
			{
				ll.leftMargin = padding;
				ll.width = iconWidth;
			}
		}
	}
	/**
	 * setSuspended goes back to the executions view and redraws everything, so each resume starts
	 * from the executions table.
	 */
	@Override public final void onResume()
	{
		super.onResume();
		setSuspended();
	}
	/**
	 * Applies the current theme's colors. Captions get the caption color and values the value
	 * color; tab titles and the query button get white; dividers and panels get the separator and
	 * panel colors.
	 */
	@Override public final void onTitleUpdate(Theme savedTheme)
	{
		super.onTitleUpdate(savedTheme);

		if (views31.extraButton != null)
			setBackgroundResourceOf(views31.extraButton, !isHongKong ? ColorKey.DRAW_BTN_EXPAND_DOWN : ColorKey.DRAW_BTN_EXPAND_UP);

		int lc = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
		setTextColorOf(views31.footerLabel, lc);
		setTextColorOf(views31.priceLabel, lc);
		setTextColorOf(views31.qtyLabel, lc);
		setTextColorOf(views31.amountLabel, lc);
		setTextColorOf(views31.timeLabel, lc);
		setTextColorOf(views31.matchLabel, lc);
		setTextColorOf(views31.userLabel, lc);
		setTextColorOf(views31.voidLabel, lc);
		setTextColorOf(views31.extraLabel1, lc);
		setTextColorOf(views31.extraLabel2, lc);
		setTextColorOf(views31.extraLabel3, lc);
		setTextColorOf(views31.extraLabel5, lc);
		setTextColorOf(views31.extraLabel6, lc);
		setTextColorOf(views31.extraLabel7, lc);
		setTextColorOf(views31.extraLabel8, lc);
		setTextColorOf(views31.extraLabel9, lc);
		setTextColorOf(views31.extraLabel10, lc);
		setTextColorOf(views31.extraLabel11, lc);
		setTextColorOf(views31.extraLabel12, lc);
		setTextColorOf(views31.extraLabel13, lc);
		setTextColorOf(views31.extraLabel14, lc);
		lc = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		setTextColorOf(views31.summaryValue, lc);
		setTextColorOf(views31.statusValue, lc);
		setTextColorOf(views31.footerValue, lc);
		setTextColorOf(views31.priceValue, lc);
		setTextColorOf(views31.qtyValue, lc);
		setTextColorOf(views31.amountValue, lc);
		setTextColorOf(views31.timeValue, lc);
		setTextColorOf(views31.matchValue, lc);
		setTextColorOf(views31.userValue, lc);
		setTextColorOf(views31.voidValue, lc);
		setTextColorOf(views31.extraValue1, lc);
		setTextColorOf(views31.extraValue2, lc);
		setTextColorOf(views31.extraValue3, lc);
		// extraLabel4 is bound to the market value view, so it takes the value color and the value
		// border drawable.
		setTextColorOf(views31.extraLabel4, lc);
		setTextColorOf(views31.extraValue5, lc);
		setTextColorOf(views31.extraValue6, lc);
		setTextColorOf(views31.extraValue7, lc);
		setTextColorOf(views31.extraValue8, lc);
		setTextColorOf(views31.extraValue9, lc);
		setTextColorOf(views31.extraValue10, lc);
		setTextColorOf(views31.extraValue11, lc);
		setTextColorOf(views31.extraValue12, lc);
		setTextColorOf(views31.extraValue13, lc);
		setTextColorOf(views31.extraValue14, lc);
		setBackgroundResourceOf(views31.extraLabel4, ColorKey.DRAW_BORDER_VAL);

		int white = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
		setTextColorOf(views31.cell2Title, white);
		setTextColorOf(views31.cell3Title, white);
		setTextColorOf(views31.cell4Title, white);
		setTextColorOf(views31.actionButton, white);
		lc = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
		setBackgroundColorOf(views31.cell1Divider, lc);
		setBackgroundColorOf(views31.cell2Divider, lc);
		setBackgroundColorOf(views31.cell3Divider, lc);
		setBackgroundColorOf(views31.summaryDivider, lc);
		setBackgroundColorOf(views31.statusDivider, lc);
		lc = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL);
		setBackgroundColorOf(views31.matchLayout, lc);
		setBackgroundColorOf(views31.extraLayout, lc);
		lc = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_BAR);
		setBackgroundColorOf(views31.footerDivider, lc);
		setBackgroundColorOf(views31.timeDivider, lc);
		setBackgroundColorOf(views31.extraDivider2, lc);
		setBackgroundColorOf(views31.extraDivider7, lc);
		lc = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);
		setBackgroundColorOf(views31.footerSeparator, lc);
		setBackgroundColorOf(views31.priceDivider, lc);
		setBackgroundColorOf(views31.qtyDivider, lc);
		setBackgroundColorOf(views31.amountDivider, lc);
		setBackgroundColorOf(views31.matchDivider, lc);
		setBackgroundColorOf(views31.userDivider, lc);
		setBackgroundColorOf(views31.voidDivider, lc);
		setBackgroundColorOf(views31.extraDivider1, lc);
		setBackgroundColorOf(views31.extraDivider12, lc);
		setBackgroundColorOf(views31.extraDivider3, lc);
		setBackgroundColorOf(views31.extraDivider4, lc);
		setBackgroundColorOf(views31.extraDivider5, lc);
		setBackgroundColorOf(views31.extraDivider6, lc);
		setBackgroundColorOf(views31.extraDivider8, lc);
		setBackgroundColorOf(views31.extraDivider9, lc);
		setBackgroundColorOf(views31.extraDivider10, lc);
		setBackgroundColorOf(views31.extraDivider11, lc);
		setTextColorOf(views31.cell3Title, white);
		// Each tab title gets its own selector from a separate createButtonSelector call, so the
		// two titles do not share one drawable instance.
		setBackgroundDrawable(views31.cell3Title, createButtonSelector());
		setTextColorOf(views31.cell4Title, white);
		setBackgroundDrawable(views31.cell4Title, createButtonSelector());
		// Redraws side and status in the new colors; this returns at once when no order is set.
		updateOrderField(ColumnType.SMF, orderData);
	}
	/**
	 * Static handler for a tab title: the instructions title maps to mode 2 and any other view to
	 * mode 1. Nothing happens when the mode is unchanged. Otherwise the table swaps to the
	 * matching adapter, a UI update task is posted and refreshData asks for data for the new mode.
	 * Example: in mode 1, passing cell4Title sets index to 2, installs instrAdapter and calls
	 * refreshData.
	 */
	public static void selectTab(OrderDetailsFragment fragment, View tabTitle)
	{
		TextView title = (TextView)tabTitle;
		OrderRowViews fields = fragment.views31;
		// 1 = executions, 2 = instructions
		int index = 1;
		if (title == fields.cell4Title && title != fields.cell3Title) index++;
		if (index != fragment.viewMode)
		{
			fragment.viewMode = index;

			TableAdapter newAdapter = (index == 2) ? fragment.instrAdapter : fragment.orderExecAdapter;
			if (fragment.tableContent != null) fragment.tableContent.setAdapter(newAdapter);

			MarketUtils.postToActivity(new UiUpdateTask(8, fragment), fragment.activity);

			int deviceType = fragment.appSettings.deviceType;
			fragment.refreshData();
		}
	}
	/**
	 * Copies the order's instructions only while the instructions tab is active; in mode 1
	 * historyRows keeps its previous contents. The copy runs under the list lock, then a task
	 * posted to the adapter's activity hands it the list, and the table reloads. A null instrs
	 * list leaves historyRows empty.
	 */
	public final void updateHistoryRows(Order cacheData)
	{
		if (viewMode != 2 || cacheData == null) return;

		synchronized (historyRows)
		{
			historyRows.clear();
			if (cacheData.instrs != null) historyRows.addAll(cacheData.instrs);
		}
		if (instrAdapter != null) MarketUtils.postToActivity(new UiTextTask(instrAdapter, historyRows, 16), instrAdapter.activity);
		if (tableContent != null) tableContent.reload(true);
	}
	/**
	 * Chooses a layout, then binds each view by id into views31 and the table view into
	 * tableContent.
	 */
	@Override public final View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		// The full layout is used unless deviceType is 3 or the display is in half mode. Among the
		// compact layouts, the _vn one is used when pending actions are shown. Example: deviceType
		// 1 in half mode without pending actions inflates orderdetails_compact_view_ctrl.
		boolean hk = (appSettings.deviceType == 3 || displayMode == DisplayMode.Half);
		View view = inflater.inflate(!hk ? LayoutRes.orderdetails_view_ctrl :
			!sHasPendingAction ? LayoutRes.orderdetails_compact_view_ctrl :
			LayoutRes.orderdetails_compact_vn_view_ctrl, container, false);

		views31.cell1Layout = (RelativeLayout)view.findViewById(ViewIds.StockSV);
		views31.cell2Layout = (RelativeLayout)view.findViewById(ViewIds.FutureSV);

		views31.cell1Title = (TextView)view.findViewById(ViewIds.lblCap_ORN);
		views31.cell2Title = (TextView)view.findViewById(ViewIds.lbl_ORN);
		views31.cell3Title = (TextView)view.findViewById(ViewIds.btn_Exec);
		views31.cell4Title = (TextView)view.findViewById(ViewIds.btn_Instr);

		views31.summaryValue = (TextView)view.findViewById(ViewIds.lblVal_Symbol);
		views31.statusValue = (TextView)view.findViewById(ViewIds.lblVal_SymbolName);

		views31.footerLabel = (TextView)view.findViewById(ViewIds.lblCap_OrderType);
		views31.footerValue = (TextView)view.findViewById(ViewIds.lblVal_OrderType);

		views31.priceLabel = (TextView)view.findViewById(ViewIds.lblCap_Price);
		views31.priceValue = (TextView)view.findViewById(ViewIds.lblVal_Price);

		views31.qtyLabel = (TextView)view.findViewById(ViewIds.lblCap_Qty);
		views31.qtyValue = (TextView)view.findViewById(ViewIds.lblVal_Qty);

		views31.amountLabel = (TextView)view.findViewById(ViewIds.lblCap_AvgPrice);
		views31.amountValue = (TextView)view.findViewById(ViewIds.lblVal_AvgPrice);

		views31.timeLabel = (TextView)view.findViewById(ViewIds.lblCap_Origin);
		views31.timeValue = (TextView)view.findViewById(ViewIds.lblVal_Origin);

		views31.matchLabel = (TextView)view.findViewById(ViewIds.lblCap_Outstanding);
		views31.matchValue = (TextView)view.findViewById(ViewIds.lblVal_Outstanding);

		views31.userLabel = (TextView)view.findViewById(ViewIds.lblCap_Executed);
		views31.userValue = (TextView)view.findViewById(ViewIds.lblVal_Executed);

		views31.voidLabel = (TextView)view.findViewById(ViewIds.lblCap_Matches);
		views31.voidValue = (TextView)view.findViewById(ViewIds.lblVal_Matches);

		views31.extraLabel1 = (TextView)view.findViewById(ViewIds.lblCap_InputTime);
		views31.extraValue1 = (TextView)view.findViewById(ViewIds.lblVal_InputTime);

		views31.extraLabel2 = (TextView)view.findViewById(ViewIds.lblCap_LastInstrTime);
		views31.extraValue2 = (TextView)view.findViewById(ViewIds.lblVal_LastInstrTime);

		views31.extraLabel3 = (TextView)view.findViewById(ViewIds.lblCap_Comments);
		views31.extraValue3 = (TextView)view.findViewById(ViewIds.lblVal_Comments);
		views31.summaryText = (CustTextView)view.findViewById(ViewIds.lblVal_BuySell);
		views31.statusText = (CustTextView)view.findViewById(ViewIds.lblVal_Status);

		views31.extraLabel4 = (TextView)view.findViewById(ViewIds.lblVal_Market);
		views31.detailLayout = (RelativeLayout)view.findViewById(ViewIds.view_Float);
		views31.bodyLayout = (RelativeLayout)view.findViewById(ViewIds.view_Panel_L);
		views31.matchLayout = (RelativeLayout)view.findViewById(ViewIds.view_Panel_R);
		views31.extraButton = (CustImageButton)view.findViewById(ViewIds.btn_Drawer);
		views31.actionButton = (Button)view.findViewById(ViewIds.btn_Query);
		views31.statusIcon = (ImageView)view.findViewById(ViewIds.img_IndexType);
		views31.summaryLayout = (CustLinearLayout)view.findViewById(ViewIds.view_Panel_Header);
		views31.imageButton = (CustImageButton)view.findViewById(ViewIds.btn_Refresh);
		views31.cell1Divider = view.findViewById(ViewIds.view_sep1);
		views31.cell2Divider = view.findViewById(ViewIds.view_sep2);
		views31.cell3Divider = view.findViewById(ViewIds.view_sep3);
		views31.summaryDivider = view.findViewById(ViewIds.view_sep4);
		views31.statusDivider = view.findViewById(ViewIds.view_sep5);
		views31.footerSeparator = view.findViewById(ViewIds.view_sep6);
		views31.priceDivider = view.findViewById(ViewIds.view_sep7);
		views31.qtyDivider = view.findViewById(ViewIds.view_sep8);
		views31.amountDivider = view.findViewById(ViewIds.view_sep9);
		views31.matchDivider = view.findViewById(ViewIds.view_sep10);
		views31.userDivider = view.findViewById(ViewIds.view_sep11);
		views31.voidDivider = view.findViewById(ViewIds.view_sep12);
		views31.extraDivider1 = view.findViewById(ViewIds.view_sep13);
		views31.extraDivider12 = view.findViewById(ViewIds.view_sep14);
		views31.footerDivider = view.findViewById(ViewIds.view_indicator_L);
		views31.timeDivider = view.findViewById(ViewIds.view_indicator_R);
		// The table view is kept on the fragment; onViewCreated builds both adapters on its list
		// view.
		tableContent = (TableBaseView)view.findViewById(ViewIds.view_TableContent);
		// Views with the _F suffix form the second field panel, bound as caption and value pairs,
		// each followed by its divider.
		views31.extraDivider2 = view.findViewById(ViewIds.view_indicator_L_F);
		views31.headerLayout = (RelativeLayout)view.findViewById(ViewIds.view_Panel_L_F);
		views31.extraLabel5 = (TextView)view.findViewById(ViewIds.lblCap_OrderType_F);
		views31.extraValue5 = (TextView)view.findViewById(ViewIds.lblVal_OrderType_F);
		views31.extraDivider3 = view.findViewById(ViewIds.view_sep6_F);
		views31.extraLabel6 = (TextView)view.findViewById(ViewIds.lblCap_Price_F);
		views31.extraValue6 = (TextView)view.findViewById(ViewIds.lblVal_Price_F);
		views31.extraDivider4 = view.findViewById(ViewIds.view_sep7_F);
		views31.extraLabel7 = (TextView)view.findViewById(ViewIds.lblCap_Qty_F);
		views31.extraValue7 = (TextView)view.findViewById(ViewIds.lblVal_Qty_F);
		views31.extraDivider5 = view.findViewById(ViewIds.view_sep8_F);
		views31.extraLabel8 = (TextView)view.findViewById(ViewIds.lblCap_ExecutedQty_F);
		views31.extraValue8 = (TextView)view.findViewById(ViewIds.lblVal_ExecutedQty_F);
		views31.extraDivider6 = view.findViewById(ViewIds.view_sep9_F);
		TextView extraLabel9 = (TextView)view.findViewById(ViewIds.lblCap_NONE_F);
		TextView extraValue9 = (TextView)view.findViewById(ViewIds.lblVal_NONE_F);
		views31.extraDivider7 = view.findViewById(ViewIds.view_indicator_R_F);
		views31.extraLayout = (RelativeLayout)view.findViewById(ViewIds.view_Panel_R_F);
		views31.extraLabel9 = (TextView)view.findViewById(ViewIds.lblCap_CancelQty_F);
		views31.extraValue9 = (TextView)view.findViewById(ViewIds.lblVal_CancelQty_F);
		views31.extraDivider8 = view.findViewById(ViewIds.view_sep10_F);
		views31.extraLabel10 = (TextView)view.findViewById(ViewIds.lblCap_Executed_F);
		views31.extraValue10 = (TextView)view.findViewById(ViewIds.lblVal_Executed_F);
		views31.extraDivider9 = view.findViewById(ViewIds.view_sep11_F);
		views31.extraLabel11 = (TextView)view.findViewById(ViewIds.lblCap_RemainQty_F);
		views31.extraValue11 = (TextView)view.findViewById(ViewIds.lblVal_RemainQty_F);
		views31.extraDivider10 = view.findViewById(ViewIds.view_sep12_F);
		views31.extraLabel12 = (TextView)view.findViewById(ViewIds.lblCap_InputTime_F);
		views31.extraValue12 = (TextView)view.findViewById(ViewIds.lblVal_InputTime_F);
		views31.extraDivider11 = view.findViewById(ViewIds.view_sep13_F);
		views31.extraLabel13 = (TextView)view.findViewById(ViewIds.lblCap_LastInstrTime_F);
		views31.extraValue13 = (TextView)view.findViewById(ViewIds.lblVal_LastInstrTime_F);
		views31.extraLabel14 = (TextView)view.findViewById(ViewIds.lblCap_Comments_F);
		views31.extraValue14 = (TextView)view.findViewById(ViewIds.lblVal_Comments_F);
		return view;
	}
	/**
	 * Wires the click listeners and builds both adapters on the table's single list view. It
	 * relies on onCreateView having already filled views31 and tableContent.
	 */
	@Override public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		OrderRowViews fields = views31;
		int instrVisibility = View.GONE;
		if (fields.extraButton != null)
		{
			fields.extraButton.setOnClickListener(new ButtonClickRouter(this, 5));
			// The drawer button, like the instructions tab and its divider below, shows only when
			// pending actions are shown.
			fields.extraButton.setVisibility(sHasPendingAction ? View.VISIBLE : View.GONE);
			// With animations on, the drawer height animation is posted right away.
			if (sAnimationsEnabled) updateDrawerLayout();
		}
		// Both tab titles get a ClickDispatcher with the same code 26, so the code that handles it
		// must tell the two views apart.
		if (fields.cell3Title != null) fields.cell3Title.setOnClickListener(new ClickDispatcher(26, this));
		if (sHasPendingAction) instrVisibility = View.VISIBLE;
		if (fields.cell4Title != null)
		{
			fields.cell4Title.setOnClickListener(new ClickDispatcher(26, this));
			fields.cell4Title.setVisibility(instrVisibility);
		}
		if (fields.cell3Divider != null) fields.cell3Divider.setVisibility(instrVisibility);
		if (fields.actionButton != null) fields.actionButton.setOnClickListener(new ActionClickListener(this, 1));
		if (fields.imageButton != null) fields.imageButton.setOnClickListener(new DispatchClickListener(this, 2));
		if (tableContent != null)
		{
			tableContent.nestedFragment = this;
			// Both adapters wrap the same list view; only the one set on tableContent is
			// displayed.
			orderExecAdapter = new QuoteListAdapter(activity, (CustListView)tableContent.viewHolder.listView, 1);
			instrAdapter = new ExecutionListAdapter(activity, (CustListView)tableContent.viewHolder.listView);
			// Cell layouts are chosen once here, from showHistory and deviceType at this moment;
			// setOrderAndSymbol later changes showHistory without choosing them again. Example:
			// deviceType 3 with showHistory true gives instrAdapter futureHistoryTable.
			orderExecAdapter.setCellLayout(showHistory ? stockHistoryTable : stockTable);
			instrAdapter.setCellLayout(showHistory
				? (appSettings.deviceType == 3 ? futureHistoryTable : compactHistoryTable)
				: (appSettings.deviceType == 3 ? futureTable : compactTable));
			// The executions view is the starting mode, matching the adapter set next.
			viewMode = 1;
			tableContent.setAdapter(orderExecAdapter);
		}
		// The header panel is clickable only when pending actions are shown.
		if (fields.summaryLayout != null && sHasPendingAction) fields.summaryLayout.setOnClickListener(new PanelClickListener(this, 13));
		// INVISIBLE keeps the icon's space in the layout; onReady then sets its width to 0 in this
		// case.
		if (fields.statusIcon != null) fields.statusIcon.setVisibility(!sHasPendingAction ? View.INVISIBLE : View.VISIBLE);
	}
	/**
	 * Goes back to the executions table, redraws every symbol and order field and asks for fresh
	 * data. In the VN region the two cell layouts trade places: cell2Layout shows when the trade
	 * account id passes isFutureSymbol, cell1Layout otherwise.
	 */
	@Override public final void setSuspended()
	{
		isSuspended = true;

		if (tableContent != null) tableContent.setAdapter(orderExecAdapter);
		if (tableContent != null) tableContent.reload(true);
		viewMode = 1;
		if (appSettings.regionCode == Market.VN)
		{
			if (MarketUtils.isFutureSymbol(connectionState.tradeAccountId))
			{
				if (views31.cell1Layout != null) views31.cell1Layout.setVisibility(View.GONE);
				if (views31.cell2Layout != null) views31.cell2Layout.setVisibility(View.VISIBLE);
			}
			else
			{
				if (views31.cell1Layout != null) views31.cell1Layout.setVisibility(View.VISIBLE);
				if (views31.cell2Layout != null) views31.cell2Layout.setVisibility(View.GONE);
			}
		}

		MarketUtils.postToActivity(new UiUpdateTask(8, this), activity);

		updateSymbolFields();
		updateOrderFields();

		if (appSettings.deviceType == 3)
		{
			CustImageButton refreshButton = views31.imageButton;
		}
		else
		{
			Button queryButton = views31.actionButton;
		}
		// refreshData runs with viewMode back at 1, so it acts only for historical accounts.
		refreshData();
	}
	/**
	 * Drops the current order and quote, with FALSE clearing showHistory, and hides the overlay so
	 * the next refreshData is not blocked by it.
	 */
	@Override public final void resetFlags(boolean reset)
	{
		super.resetFlags(reset);
		setOrderAndSymbol(null, null, Boolean.FALSE);
		setOverlayVisible(false);
	}
	/**
	 * Swaps the quote the fragment listens to. The old quote is unregistered first, and the new
	 * one is cloned when the network is ready, so the fragment then registers on the clone. A null
	 * related quote leaves none set, and updateSymbolFields then draws a placeholder.
	 */
	@Override public final void onItemAction(QuoteEvent sender, Quote2 related)
	{
		if (symbolQuote != null)
		{
			symbolQuote.removeListener(this);
			symbolQuote = null;
		}
		if (related != null)
		{
			// The cast is needed because clone returns Object.
			if (isNetworkReady()) related = (Quote2)related.clone();
			symbolQuote = related;
			symbolQuote.registerAll(this, symbolColumns);
		}
		updateSymbolFields();
	}
	@Override public final void onItemChosen(QuoteEvent sender)
	{
		// Choosing an item only hides the overlay.
		setOverlayVisible(false);
	}	
	@Override public final void onRefresh()
	{
	}
	/**
	 * Asks the host for data for the active tab and keeps the overlay up while a request is
	 * pending. While the overlay is visible, a further call does nothing. In mode 1 only
	 * historical accounts ask, through matchesFilter with the order key; in mode 2 matchesOrder
	 * gets the whole order. A true result leaves the overlay up and false hides it again.
	 */
	public final void refreshData()
	{
		if (overlayVisible) return;

		if (orderData != null)
		{
			if (viewMode == 1)
			{
				if (subType == AccountType.Historical && host4 != null)
				{
					setOverlayVisible(true);
					// host4 must implement OrderMatcher, or this cast throws ClassCastException.
					if (((OrderMatcher)host4).matchesFilter(this, orderData.orderKey)) return;
					setOverlayVisible(false);
				}
			}
			else if (viewMode == 2)
			{
				if (host4 != null)
				{
					setOverlayVisible(true);
					if (((OrderMatcher)host4).matchesOrder(this, orderData)) return;
					setOverlayVisible(false);
				}
			}
		}
	}
	/**
	 * Replaces the order, unregistering the previous one first, then replaces the quote through
	 * onItemAction and redraws every order field. showHistoryOrder is unboxed into a boolean, so
	 * passing null throws NullPointerException.
	 */
	public final void setOrderAndSymbol(Order order, Quote2 relatedQuote, Boolean showHistoryOrder)
	{
		if (orderData != null)
		{
			orderData.removeListener(this);
			orderData = null;
		}
		if (order != null)
		{
			orderData = order;
			// After this registration, each column in orderColumns reaches the fragment through
			// onChanged.
			orderData.registerAll(this, orderColumns);
		}

		showHistory = showHistoryOrder;

		// Order fields are drawn after onItemAction swaps the quote, so the price decimals here
		// come from the quote passed to this call.
		onItemAction(null, relatedQuote);
		updateOrderFields();
	}
	/**
	 * Writes one order column into its views; null data and ColumnType.None return at once. Some
	 * cases trigger others: SMF and Validity redraw the status. Several values are written to both
	 * the main panel and the _F panel.
	 */
	public final void updateOrderField(ColumnType column, Order cacheData)
	{
		if (cacheData == null || column == ColumnType.None) return;
		switch (column)
		{
		case OrderExecs:
			// Executions are copied only while the executions tab is active; in mode 2 this change
			// is skipped.
			if (viewMode == 1)
			{
				synchronized (execRows)
				{
					execRows.clear();
					if (cacheData.execs != null) execRows.addAll(cacheData.execs);
				}
				if (orderExecAdapter != null) orderExecAdapter.updateItems(execRows);
				if (tableContent != null) tableContent.reload(true);
			}
			break;
		case OrderInstrs:
			updateHistoryRows(cacheData);
			break;
		case SMF:
			setTextWithStyle(views31.summaryText, PriceFormatter.orderSideName(cacheData.smf, true), ViewStyle.BuySell, cacheData.smf);
			// The status is redrawn with the side, as the detailed status when pending actions are
			// shown.
			if (sHasPendingAction) updateOrderField(ColumnType.StatusDetail, cacheData);
			else updateOrderField(ColumnType.Status, cacheData);
			break;
		case Price:
		case OrderType:
			// Without a quote the second argument to orderTypeCode is 1; otherwise it is the
			// quote's tradeExchange value.
			short decimal = ((symbolQuote == null) ? Short.parseShort("1") : symbolQuote.tradeExchange);
			String orderType = PriceFormatter.orderTypeCode(cacheData.orderType, decimal);
			// orders with a valid order type show the formatted price instead of the type code
			if (MarketUtils.isValidCode(cacheData.orderType))
			{
				showMessage(views31.priceValue, PriceFormatter.format(QuoteField.Price, cacheData.price));
				showMessage(views31.extraValue6, PriceFormatter.format(QuoteField.Price, cacheData.price));
			}
			else
			{
				showMessage(views31.priceValue, orderType);
				showMessage(views31.extraValue6, orderType);
			}
			// With animations enabled, the order type shows the connection's label in the app
			// language instead of the type code.
			showMessage(views31.footerValue, (sAnimationsEnabled ? connectionState.getLabel(appSettings.language, cacheData.orderType) : orderType));
			showMessage(views31.extraValue5, (sAnimationsEnabled ? connectionState.getLabel(appSettings.language, cacheData.orderType) : orderType));
			break;
		case Qty:
			showMessage(views31.qtyValue, PriceFormatter.format(QuoteField.ExecQty, cacheData.qty));
			break;
		case OriginalQty:
			showMessage(views31.extraValue7, PriceFormatter.format(QuoteField.ExecQty, cacheData.originalQty));
			break;
		case CancelledQty:
			showMessage(views31.extraValue9, PriceFormatter.format(QuoteField.FormatQty, cacheData.cancelledQty));
			break;
		case AvgPrice:
		case FlagAvgPrice:
			// The flag value given to the style is 0 for an order type that fails isValidCode, so
			// only valid types carry the average-price flag.
			short fSize = MarketUtils.isValidCode(cacheData.orderType) ? cacheData.flagAvgPrice : 0;
			setTextWithStyle(views31.amountValue, PriceFormatter.format(QuoteField.TablePrice, cacheData.avgPrice), ViewStyle.FlagAvgPrice, fSize);
			break;
		case ExecutedPrice:
			showMessage(views31.extraValue10, PriceFormatter.format(QuoteField.FormatExecPrice, cacheData.executedPrice));
			break;
		case Outstanding:
			// Historical orders show the outstanding quantity in the remaining-quantity view of
			// the _F panel, current orders in matchValue.
			showMessage(showHistory ? views31.extraValue11 : views31.matchValue, PriceFormatter.format(QuoteField.FormatQty, (cacheData.outstanding)));
			break;
		case ExecQty:
			showMessage(views31.userValue, PriceFormatter.format(QuoteField.ExecQty, cacheData.execQty));
			showMessage(views31.extraValue8, PriceFormatter.format(QuoteField.ExecQty, cacheData.execQty));
			break;
		case Status:
		case StatusDetail:
			// best is negative when the order's validity sorts before the exchange start time, and
			// that flag chooses the status name variant.
			int best = cacheData.validity.compareTo(connectionState.getExchangeStartTime());
			OrderStatus status = ((column == ColumnType.StatusDetail) ? cacheData.statusDetail : cacheData.status);
			showMessage(views31.statusText, PriceFormatter.orderStatusName(status, (best < 0)));
			final Order _cacheData = cacheData;
			MarketUtils.postToActivity(new SwitchTextTask(this, status, _cacheData, 1), activity);
			break;
		case Origin:
			showMessage(views31.timeValue, PriceFormatter.formatText(QuoteField.Origin, cacheData.origin));
			break;
		case Validity:
			if (sHasPendingAction) updateOrderField(ColumnType.StatusDetail, cacheData);
			else updateOrderField(ColumnType.Status, cacheData);
			break;
		case InputTime:
			// With animations on, the Time format is used instead of InputTime; the same string
			// fills both panels.
			String inputTime = PriceFormatter.formatDate((sAnimationsEnabled ? QuoteField.Time : QuoteField.InputTime), cacheData.inputTime);
			showMessage(views31.extraValue1, inputTime);
			showMessage(views31.extraValue12, inputTime);
			break;
		case LastInstrTime:
			String lastInstrTime = PriceFormatter.formatDate((sAnimationsEnabled ? QuoteField.Time : QuoteField.InputTime), cacheData.lastInstrTime);
			showMessage(views31.extraValue2, lastInstrTime);
			showMessage(views31.extraValue13, lastInstrTime);
			break;
		case Matches:
			showMessage(views31.voidValue, PriceFormatter.format(QuoteField.Matches, cacheData.matches));
			break;
		case Comment:
			// The comment is read in English whatever the app language is.
			showMessage(views31.extraValue3, cacheData.comment.getText(Language.English));
			showMessage(views31.extraValue14, cacheData.comment.getText(Language.English));
			break;
		case ORN:
			// On deviceType 3 the order number is shown alone; otherwise it gets its caption, for
			// example "ORN: 123" if the label were "ORN" and orn were 123.
			if (appSettings.deviceType == 3)
			{
				showMessage(views31.cell2Title, cacheData.orn);
			}
			else
			{
				String orderReference = String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringRes.LBL_ORN), cacheData.orn);
				showMessage(views31.cell2Title, orderReference);
			}
			break;
		case StockCode:
			showMessage(views31.summaryValue, cacheData.stockCode);
			break;
		default:
			break;
		}
	}
	/**
	 * Redraws every registered order column with the animation flag off, then turns it back on.
	 * With no order, a placeholder built from null is drawn, because updateOrderField skips null
	 * data. Since SMF comes before Status in orderColumns, the status is drawn at the SMF step and
	 * again at its own step.
	 */
	public final void updateOrderFields()
	{
		Order cacheData = (orderData != null ? orderData : new Order(null));
		allowAnimation = false;
		for (ColumnType column : orderColumns)
			updateOrderField(column, cacheData);
		allowAnimation = true;
	}
	/**
	 * Writes one quote column into the header; null data and ColumnType.None return at once.
	 */
	public final void updateSymbolField(ColumnType column, Quote2 cacheData)
	{
		if (cacheData == null || column == ColumnType.None) return;
		switch (column)
		{
		case LongName:
			showMessage(views31.statusValue, cacheData.longName.getText(appSettings.language));
			break;
		case IndexType:
			postStyle(views31.statusIcon, ViewStyle.IndexType, cacheData.indexType, false);
			break;
		case Symbol:
			String market = PriceFormatter.marketName(MarketUtils.getMarketType(cacheData.code), false);
			// The market label is hidden with INVISIBLE, which keeps its space, when the check on
			// the market name holds.
			int visible = (android.support.v4.media.session.g_2.n(market)) ? View.INVISIBLE : View.VISIBLE;
			MarketUtils.postToUi(new UiUpdater(this, market, visible, 4));
			break;
		default:
			// one further quote field also affects the order type and price text
			if (column.ordinal() == 206) updateOrderField(ColumnType.OrderType, orderData);
			break;
		}
	}
	/**
	 * Follows the same pattern as updateOrderFields, using a placeholder Quote2 when no quote is
	 * set.
	 */
	public final void updateSymbolFields()
	{
		Quote2 cacheData = (symbolQuote != null ? symbolQuote : new Quote2(""));
		allowAnimation = false;
		for (ColumnType column : symbolColumns)
			updateSymbolField(column, cacheData);
		allowAnimation = true;
	}
	@Override public final void onStart()
	{
		super.onStart();
	}
	@Override public final void onStop()
	{
		super.onStop();		
	}
	/**
	 * Posts a height animation for the drawer between two heights read from settings. Outside Hong
	 * Kong it runs from the height read with 55 to the one read with 300 and shows the expand-down
	 * drawable. In Hong Kong the two heights swap and the drawable is expand-up.
	 */
	public final void updateDrawerLayout()
	{
		int topHeight = MarketUtils.getSettingIndex(300);
		int botHeight = MarketUtils.getSettingIndex(55);
		
		final int offset = !isHongKong ? botHeight : topHeight;
		final int target = isHongKong ? botHeight : topHeight;
		final int image = !isHongKong ? ColorKey.DRAW_BTN_EXPAND_DOWN : ColorKey.DRAW_BTN_EXPAND_UP;

		MarketUtils.postToActivity(new HeightAnimationTask(this, offset, target, image), activity);
	}

	static { defaultValue = 0; }
}
