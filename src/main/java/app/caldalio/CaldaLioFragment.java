/*
 * Drives an auto-portfolio screen for one client id: a positions table, a block of summary totals,
 * and a countdown that limits how often the portfolio is queried. The lifecycle overrides build
 * the views (F1), attach the adapters (P1) and start or stop a one-second timer (N1, O1).
 * onRefresh2 sends a query once the countdown reaches zero, and onItemChosen takes a matching push
 * event and binds an AccountSummary through setPortfolio. onChanged reacts to the caches that
 * setSuspended registers: it rebuilds rawItems and the quote subscriptions, then
 * sortAndRefreshItems filters, sorts and posts the rows. pendingTitle is the client id that
 * filtering, querying and event matching all compare against, so it must be set before any of them
 * runs.
 */
package app.caldalio;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.cache.BrokerDataCache;
import app.cache.SessionState;

import app.milavan.view.CellItem;

import app.cell.UiActionTask;
import app.cell.UiListTask;

import app.util.DateUtils;

import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import app.config2.DialogUtils;

import app.language.Language;

import app.model7.BaseRecord;
import app.model6.ModelBase;
import app.model6.MarketRecord;

import app.quote.UiUpdateTask;

import app.popover.Alignment;

import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.TradeMessage;
import app.message.RecordGroup;

import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.quote2.RefreshTimerTask;
import app.quote3.Quote2;

import app.section.SectionsUpdateTask;

import app.trade3.AccountSummary;
import app.trade3.Position;

import app.types.AccountType;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.types.SortOrder;
import app.types.Theme;

import app.ui2.DividerDrawable;
import app.ui2.ObserverRegistry;

import app.ui4.ClickDispatcher;

import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import table.scroll.CellLayout;
import app.table.TableAdapter;
import table.scroll.TableEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

public class CaldaLioFragment extends WorkspaceFragment implements TableEventListener, BottomAreaListener {
	/**
	 * Column layouts are static, so every instance shares them, and each constructor call resets
	 * and refills all three. mainTableLayout is used unless the display mode ordinal is 5 or 8.
	 */
	public static final CellLayout mainTableLayout = new CellLayout();
	public static final CellLayout compactTableLayout = new CellLayout();
	public static final CellLayout acbsTableLayout = new CellLayout();

	/**
	 * Holds the views that F1 looks up. Several field names do not match what they show: qtyText
	 * is the total-unrealized-P/L caption and priceText its value.
	 */
	public final RowViewHolder viewHolder = new RowViewHolder();
	/**
	 * Fixed in the constructor. It picks the inflated layout and how many summary columns are
	 * bound.
	 */
	public final boolean compactMode;
	/**
	 * Columns registered on the bound AccountSummary and re-bound in setPortfolio: only
	 * StartingDate in compact mode, ten columns otherwise.
	 */
	public final ArrayList visibleColumns = new ArrayList();

	public TableBaseView tableView = null;
	public PortfolioListAdapter tableAdapter = null;

	public View footerView = null;

	/**
	 * Created in N1 and cancelled in O1. Its tasks run on the Timer's own background thread, not
	 * the UI thread.
	 */
	public Timer refreshTimer = null;

	public TableBaseView apGroupTableView = null;
	public SectionedPortfolioAdapter apGroupAdapter = null;

	public PortfolioDetailFragment detailFragment = null;

	/**
	 * Every position from the broker cache for the current client, replaced under its own lock in
	 * onChanged.
	 */
	public final ArrayList rawItems = new ArrayList();
	/**
	 * The rows the table shows and the list that click positions index into. It is rebuilt from
	 * rawItems by collectMatchingItems and reordered by sortAndRefreshItems.
	 */
	public final ArrayList filteredItems = new ArrayList();
	/**
	 * Maps a symbol to its Quote2 for subscribed symbols. Lookups compare by
	 * MarketUtils.isSameSymbol rather than by key, so differently written codes can still match.
	 */
	public final HashMap symbolCache = new HashMap();

	/**
	 * Sections for the grouped summary table, rebuilt by buildSummaryRows.
	 */
	public final ArrayList sectionLists = new ArrayList();

	public AccountSummary portfolio = null;

	/**
	 * Set from MarketUtils.isFutureSymbol on the client id. While true, no query is sent, the
	 * countdown stays at 0 and the unavailable label is shown.
	 */
	public boolean noClientSelected = false;

	@Override
	public final View F1(LayoutInflater inflater, ViewGroup container) {
		// Inflates the compact or the full layout. findViewById returns null for ids a layout
		// lacks, which is why later code checks each view for null.
		int layoutId = compactMode ? LayoutRes.caldalio_compact_view_ctrl : LayoutRes.caldalio_view_ctrl;
		View view = inflater.inflate(layoutId, container, false);
		viewHolder.buyButton = (Button)view.findViewById(ViewIds.btn_Query);
		viewHolder.imageView = (ImageView)view.findViewById(ViewIds.img_Query_Icon);
		viewHolder.detailButton = (CustImageButton)view.findViewById(ViewIds.btn_Drawer);
		viewHolder.cellLayout = (RelativeLayout)view.findViewById(ViewIds.view_Float);
		viewHolder.cellLayoutH = (RelativeLayout)view.findViewById(ViewIds.view_PL);
		viewHolder.footerLayout = (RelativeLayout)view.findViewById(ViewIds.view_Total);
		viewHolder.bottomLayout = (RelativeLayout)view.findViewById(ViewIds.view_Acc);
		viewHolder.cellText = (TextView)view.findViewById(ViewIds.lblVal_Remark);
		viewHolder.cellTextG = (TextView)view.findViewById(ViewIds.lblVal_StartingDate);
		viewHolder.qtyText = (TextView)view.findViewById(ViewIds.lblCap_TotalUnrealizedPL);
		viewHolder.priceText = (TextView)view.findViewById(ViewIds.lblVal_TotalUnrealizedPL);
		viewHolder.valueText = (TextView)view.findViewById(ViewIds.lblCap_TotalRealizedPL);
		viewHolder.changeText = (TextView)view.findViewById(ViewIds.lblVal_TotalRealizedPL);
		viewHolder.avgText = (TextView)view.findViewById(ViewIds.lblCap_TotalPL);
		viewHolder.plText = (TextView)view.findViewById(ViewIds.lblVal_TotalPL);
		viewHolder.plPctText = (TextView)view.findViewById(ViewIds.lblCap_AvgPLPct);
		viewHolder.weightText = (TextView)view.findViewById(ViewIds.lblVal_AvgPLPct);
		viewHolder.footerTextR = (TextView)view.findViewById(ViewIds.lblCap_TotalAsset);
		viewHolder.footerTextS = (TextView)view.findViewById(ViewIds.lblVal_TotalAsset);
		viewHolder.footerTextT = (TextView)view.findViewById(ViewIds.lblCap_TotalCashBal);
		viewHolder.footerTextU = (TextView)view.findViewById(ViewIds.lblVal_TotalCashBal);
		viewHolder.footerTextV = (TextView)view.findViewById(ViewIds.lblCap_TotalMarketValue);
		viewHolder.footerTextW = (TextView)view.findViewById(ViewIds.lblVal_TotalMarketValue);
		viewHolder.bottomTextY = (TextView)view.findViewById(ViewIds.lblCap_AccruedFee);
		viewHolder.bottomTextZ = (TextView)view.findViewById(ViewIds.lblVal_AccruedFee);
		viewHolder.bottomTextA = (TextView)view.findViewById(ViewIds.lblCap_AccruedCost);
		viewHolder.bottomTextB = (TextView)view.findViewById(ViewIds.lblVal_AccruedCost);
		viewHolder.bottomTextC = (TextView)view.findViewById(ViewIds.lblVal_Disclaimer);
		viewHolder.rowView = view.findViewById(ViewIds.view_Float_sep);
		tableView = (TableBaseView)view.findViewById(ViewIds.view_TableContent);
		apGroupTableView = (TableBaseView)view.findViewById(ViewIds.view_TableContent_APGroup);
		viewHolder.labelView = (TextView)view.findViewById(ViewIds.lbl_Unavailable);
		return view;
	}

	@Override
	public final void G1() {
		E = true;
	}

	/**
	 * Runs before any view exists. compactMode is fixed here from deviceType 3 or a Half display
	 * mode, and the shared static layouts are rebuilt.
	 */
	public CaldaLioFragment() {
		compactMode = (appSettings.deviceType == 3 || displayMode == DisplayMode.Half);
		noClientSelected = false;
		mainType = FlowAction.CaldaLio;

		visibleColumns.clear();
		visibleColumns.add(ColumnType.StartingDate);
		if(!compactMode) {
			visibleColumns.add(ColumnType.TotalUnrealizedPL);
			visibleColumns.add(ColumnType.TotalRealizedPL);
			visibleColumns.add(ColumnType.TotalPL);
			visibleColumns.add(ColumnType.TotalPLPct);
			visibleColumns.add(ColumnType.TotalAsset);
			visibleColumns.add(ColumnType.TotalCashBal);
			visibleColumns.add(ColumnType.TotalMarketValue);
			visibleColumns.add(ColumnType.AccruedFee);
			visibleColumns.add(ColumnType.AccruedCost);
		}

		CellLayout layout = mainTableLayout;
		layout.reset();
		// Each setter below takes one value per column, so all six lists must have exactly
		// columnCount entries, 14 here. The last two columns are the buy and sell buttons.
		layout.columnCount = 14;
		layout.spacing = 3;
		layout.padding = 14;
		layout.setSpans(35, 15, 85, 77, 77, 77, 77, 115, 115, 77, 115, 11, 60, 60);
		layout.setBolds(false, false, true, false, false, false, false, false, false, false, false, false, false, false);
		layout.setAligns(ColumnType.BtnDetail, ColumnType.IndexType, ColumnType.StockCode, ColumnType.AvailQty, ColumnType.ReceivingQty, ColumnType.OnHoldQty, ColumnType.MarketPrice, ColumnType.UnrealizedPL, ColumnType.UnrealizedPLPct, ColumnType.Weight, ColumnType.AvgBoughtPrice, ColumnType.None, ColumnType.BtnBuy, ColumnType.BtnSell);
		layout.setWidths(12, 10, 3, 3, 3, 3, 4, 4, 3, 3, 3, 4, 9, 9);
		layout.setValues("", "", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_MARKET_PRICE, StringRes.LBL_UNREALIZED_PL, StringRes.LBL_UNREALIZED_PL_PCT, StringRes.LBL_WEIGHT, StringRes.LBL_AVG_BOUGHT_PRICE, "", "", "");
		layout.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5, 5, 5, 3, 1, 1);

		layout = compactTableLayout;
		layout.reset();
		layout.columnCount = 7;
		layout.spacing = 3;
		layout.padding = 7;
		layout.setSpans(35, 15, 85, 80, 125, 60, 60);
		layout.setBolds(false, false, true, false, false, false, false);
		layout.setAligns(ColumnType.BtnDetail, ColumnType.IndexType, ColumnType.StockCode, ColumnType.MarketPrice, ColumnType.UnrealizedPL, ColumnType.BtnBuy, ColumnType.BtnSell);
		layout.setWidths(12, 10, 3, 4, 4, 9, 9);
		layout.setValues("", "", StringRes.LBL_STOCK, StringRes.LBL_MARKET_PRICE, StringRes.LBL_UNREALIZED_PL, "", "");
		layout.setGravities(1, 3, 3, 5, 5, 1, 1);

		// Seven-column variant for ACBS brokers. It has a market-value column and keeps only the
		// sell button.
		layout = acbsTableLayout;
		layout.reset();
		layout.columnCount = 7;
		layout.spacing = 3;
		layout.padding = 7;
		layout.setSpans(45, 20, 70, 70, 70, 125, 60);
		layout.setBolds(false, false, true, false, false, false, false);
		layout.setAligns(ColumnType.BtnDetail, ColumnType.IndexType, ColumnType.StockCode, ColumnType.MarketPrice, ColumnType.MarketValue, ColumnType.UnrealizedPL, ColumnType.BtnSell);
		layout.setWidths(12, 10, 3, 4, 4, 4, 9);
		layout.setValues("", "", StringRes.LBL_STOCK, StringRes.LBL_MARKET_PRICE, StringRes.LBL_MARKET_VALUE, StringRes.LBL_UNREALIZED_PL, "");
		layout.setGravities(1, 3, 3, 5, 5, 5, 1);
	}

	@Override
	public final void E1(Bundle bundle) {
		super.E1(bundle);

		// The detail popover fragment is created once and reused for every row. currentIndex -1
		// means no row is selected yet.
		if(detailFragment == null) {
			detailFragment = (PortfolioDetailFragment)host.fragmentFactory.create(FlowAction.CaldaLioDetail, AccountType.None, false);
			detailFragment.displayMode = DisplayMode.Overlay;
			detailFragment.currentIndex = -1;
			detailFragment.navigator = this;
		}
		// A transparent spacer added under the table in P1. It needs an activity, so it is not
		// built until one is attached.
		if(activity != null && footerView == null) {
			footerView = new View(activity);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MarketUtils.getSettingIndex(30));
			footerView.setLayoutParams(params);
			footerView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	public final void N1() {
		super.N1();
		
		// Requests a refresh before the timer starts, so the first tick is not the only refresh.
		requestPortfolioRefresh();
 
		// The null check stops a second timer when N1 runs again without an O1 in between. The
		// task fires at once and then every 1000 ms.
		if(refreshTimer == null) {
			refreshTimer = new Timer("TimerEvent_Second");
			refreshTimer.schedule(new RefreshTimerTask(this, 3), 0, 1000);
		}
	}

	@Override
	public final void O1() {
		super.O1();

		if(refreshTimer != null) {
			refreshTimer.cancel();
			// Nulling the field lets the next N1 create a new Timer, since a cancelled Timer
			// cannot schedule again.
			refreshTimer = null;
		}
	}

	@Override
	public final void L1() {
		super.L1();
	}

	@Override
	public final void K1() {
		super.K1();
	}

	@Override
	public final void I1() {
		E = true;
	}

	@Override
	public final void P1(View view, Bundle savedInstanceState) {
		super.P1(view, savedInstanceState);

		if(viewHolder.buyButton != null) {
			viewHolder.buyButton.setOnClickListener(new ClickHandler(29, this));
		}
		if(viewHolder.detailButton != null) {
			// The tag carries the expanded state as a Boolean. onTitleUpdate casts it to boolean,
			// so it must be set before the first theme pass.
			viewHolder.detailButton.setTag(true);
			viewHolder.detailButton.setOnClickListener(new ClickDispatcher(21, this));
		}
		if(tableView != null) {
			tableView.nestedFragment = this;
			tableAdapter = new PortfolioListAdapter(activity, (CustListView)tableView.viewHolder.listView);
			CellLayout layout;
			// display modes with ordinals 5 and 8 use the seven-column layouts
			switch(displayMode.ordinal()) {
			case 5:
			case 8:
				layout = (connectionState.brokerType == BrokerType.ACBS) ? acbsTableLayout : compactTableLayout;
				break;
			default:
				layout = mainTableLayout;
				break;
			}
			// The layout must be set before setAdapter so the table is measured with the right
			// column set.
			tableAdapter.setCellLayout(layout);
			tableView.setAdapter(tableAdapter);
			tableView.setHeaderEnabled(true);
		}
		if(tableView != null) {
			// Checking the footer count keeps the spacer from being added twice when the view is
			// rebuilt.
			if(tableView.getFooterViewsCount() == 0) {
				tableView.addFooter(footerView);
			}
		}
		if(apGroupTableView != null) {
			apGroupTableView.nestedFragment = this;
			apGroupAdapter = new SectionedPortfolioAdapter(activity, (CustListView)apGroupTableView.viewHolder.listView);
			apGroupTableView.setAdapter(apGroupAdapter);
		}
	}

	@Override
	public final void onReady() {
		// Passes the measured size to the adapter before relayout, so columns are sized to the
		// real width. Both tables are handled the same way.
		if(tableView != null && tableAdapter != null) {
			int w = tableView.getMeasuredWidth();
			int h = tableView.getMeasuredHeight();
			tableAdapter.setTableSize(w, h);
			tableView.relayout();
		}
		if(apGroupTableView != null && apGroupAdapter != null) {
			int w = apGroupTableView.getMeasuredWidth();
			int h = apGroupTableView.getMeasuredHeight();
			apGroupAdapter.setTableSize(w, h);
			apGroupTableView.relayout();
		}
	}

	@Override
	public final void D1(Context context) {
		super.D1(context);
	}

	@Override
	public final void resetFlags(final boolean full) {
		super.resetFlags(full);

		// LastQueryCaldaLio, registered in setSuspended, is unregistered here as well. A full
		// reset also drops the bound portfolio and every cached position, and clears the client
		// id.
		connectionState.unregister(this, ColumnType.CurrClientID);
		connectionState.unregister(this, ColumnType.ClientGroups);
		connectionState.unregister(this, ColumnType.ClientFuturesGroups);
		accountState.unregister(this, ColumnType.AutoPortfolios);
		accountState.unregister(this, ColumnType.LastQueryCaldaLio);

		// A partial reset keeps the portfolio and rows, so the screen can show them again without
		// waiting for a new reply.
		if(full) {
			setPortfolio(null);
			rawItems.clear();
			filteredItems.clear();
			pendingTitle = null;
		}
	}

	@Override
	public final void H1() {
		super.H1();
	}

	/**
	 * Undone by resetFlags. The client id is read before the tables are reset and the observers
	 * registered, so the first callback already filters against the right id.
	 */
	@Override
	public final void setSuspended() {
		overlayVisible = true;

		requestPortfolioRefresh();

		pendingTitle = connectionState.currClientId;
		noClientSelected = MarketUtils.isFutureSymbol(pendingTitle);

		if(tableView != null) {
			tableView.reset();
		}
		if(apGroupTableView != null) {
			apGroupTableView.reset();
		}
		buildSummaryRows();

		connectionState.register(this, ColumnType.CurrClientID);
		connectionState.register(this, ColumnType.ClientGroups);
		connectionState.register(this, ColumnType.ClientFuturesGroups);
		accountState.register(this, ColumnType.AutoPortfolios);
		accountState.register(this, ColumnType.LastQueryCaldaLio);
		
		Button queryButton = viewHolder.buyButton;
		// Busy is shown only when not suspended. The spinner then stays until the query path
		// clears the overlay.
		if(!isSuspended) {
			setBusy(true);
		}
	}

	@Override
	public final void onRefresh2() {
		if(!noClientSelected) {
			// The countdown is 0 when no query date is recorded, so the first call queries at
			// once. Positive values mean the throttle period has not yet run out and nothing
			// happens.
			final int diff = getCountdownSeconds();
			if(diff <= 0) {
				if(viewHolder.labelView != null) {
					viewHolder.labelView.setVisibility(View.INVISIBLE);
				}
				// The overlay is shown before the request is built and hidden again below if none
				// was sent. Otherwise it stays up until onItemChosen hides it.
				setOverlayVisible(true);
				boolean good = false;
				if(!android.support.v4.media.session.g_2.n(this.pendingTitle)) {
					String filter = this.pendingTitle;
					boolean flag = MarketUtils.validateSymbols;
					TradeMessage request = null;
					if(!android.support.v4.media.session.g_2.n(filter)) {
						FieldReader fields = new FieldReader();
						// The request has one record group holding only the client id, sent under
						// the CaldaLio account message type.
						fields.putString(FieldKey.CLIENT_ID, filter);
						RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
						group.addRecord(fields, false);
						request = new TradeMessage(AccountEnum.CaldaLio);
						request.addGroup(group);
					}
					if(request != null) {
						BaseRecord record = new BaseRecord(this.pendingTitle);
						openDialog(request, record);
						good = true;
					}
				}
				if(!good) {
					setOverlayVisible(false);
				}
			}
		} else {
			// With the flag set, the bound portfolio is dropped, the unavailable label is shown
			// and the table is rebuilt, which leaves it empty or filtered by the current id.
			setPortfolio(null);
			if(viewHolder.labelView != null) {
				viewHolder.labelView.setVisibility(View.VISIBLE);
			}
			sortAndRefreshItems();
		}
	}

	@Override
	public final void onTitleUpdate(Theme aTheme) {
		super.onTitleUpdate(aTheme);

		// Panel backgrounds first, then caption colours and value colours. Captions and values sit
		// in separate view fields, so each list must stay in step with the summary layout.
		int bg = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL);
		setBackgroundColorOf(viewHolder.cellLayout, bg);
		setBackgroundColorOf(viewHolder.cellLayoutH, bg);
		setBackgroundColorOf(viewHolder.footerLayout, bg);
		setBackgroundColorOf(viewHolder.bottomLayout, bg);
		bg = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);
		setBackgroundColorOf(viewHolder.rowView, bg);

		bg = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
		setTextColorOf(viewHolder.cellTextG, bg);
		setTextColorOf(viewHolder.qtyText, bg);
		setTextColorOf(viewHolder.valueText, bg);
		setTextColorOf(viewHolder.avgText, bg);
		setTextColorOf(viewHolder.plPctText, bg);
		setTextColorOf(viewHolder.footerTextR, bg);
		setTextColorOf(viewHolder.footerTextT, bg);
		setTextColorOf(viewHolder.footerTextV, bg);
		setTextColorOf(viewHolder.bottomTextY, bg);
		setTextColorOf(viewHolder.bottomTextA, bg);
		setTextColorOf(viewHolder.labelView, bg);
		bg = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		setTextColorOf(viewHolder.priceText, bg);
		setTextColorOf(viewHolder.changeText, bg);
		setTextColorOf(viewHolder.plText, bg);
		setTextColorOf(viewHolder.weightText, bg);
		setTextColorOf(viewHolder.footerTextS, bg);
		setTextColorOf(viewHolder.footerTextU, bg);
		setTextColorOf(viewHolder.footerTextW, bg);
		setTextColorOf(viewHolder.bottomTextZ, bg);
		setTextColorOf(viewHolder.bottomTextB, bg);
		setTextColorOf(viewHolder.bottomTextC, bg);
		setBackgroundColorRes(viewHolder.cellText, ColorKey.BGCOLOR_VIEW_WS);

		bg = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);
		// Divider style 1 goes between cells and style 3 on the last caption of each row
		// (plPctText, footerTextV, bottomTextA).
		DividerDrawable ddd1 = new DividerDrawable(1, bg, bg, appSettings.metrics);
		DividerDrawable ddd2 = new DividerDrawable(3, bg, bg, appSettings.metrics);
		WorkspaceFragment.setBackgroundDrawable(viewHolder.qtyText, ddd1);
		WorkspaceFragment.setBackgroundDrawable(viewHolder.valueText, ddd1);
		WorkspaceFragment.setBackgroundDrawable(viewHolder.avgText, ddd1);
		WorkspaceFragment.setBackgroundDrawable(viewHolder.plPctText, ddd2);
		WorkspaceFragment.setBackgroundDrawable(viewHolder.footerTextR, ddd1);
		WorkspaceFragment.setBackgroundDrawable(viewHolder.footerTextT, ddd1);
		WorkspaceFragment.setBackgroundDrawable(viewHolder.footerTextV, ddd2);
		WorkspaceFragment.setBackgroundDrawable(viewHolder.bottomTextY, ddd1);
		WorkspaceFragment.setBackgroundDrawable(viewHolder.bottomTextA, ddd2);

		if(viewHolder.detailButton != null) {
			// The expanded state stored in the tag picks the down or up arrow drawable.
			boolean selected = (boolean)viewHolder.detailButton.getTag();
			setBackgroundResourceOf(viewHolder.detailButton, selected ? ColorKey.DRAW_BTN_EXPAND_DOWN : ColorKey.DRAW_BTN_EXPAND_UP);
		}
		setBackgroundResourceOf(viewHolder.buyButton, ColorKey.DRAW_BTN_UDRLY);

		if(tableView != null) {
			tableView.onThemeChanged(aTheme);
		}
		if(apGroupTableView != null) {
			apGroupTableView.onThemeChanged(aTheme);
		}
	}

	@Override
	public final void onDataReset() {
	}

	@Override
	public final void onLoadingChanged(boolean loading) {
	}

	@Override
	public final void onDataChanged(Language aLang) {
		updateTitle();

		setTextRes(viewHolder.bottomTextC, StringRes.LBL_AUTO_PORTFOLIO_DISCLAIMER);
		setTextRes(viewHolder.qtyText, StringRes.LBL_TOTAL_UNREALIZED_PL);
		setTextRes(viewHolder.valueText, StringRes.LBL_TOTAL_REALIZED_PL);
		setTextRes(viewHolder.avgText, StringRes.LBL_TOTAL_PL);
		setTextRes(viewHolder.plPctText, StringRes.LBL_AVG_PL_PCT);
		setTextRes(viewHolder.footerTextR, StringRes.LBL_TOTAL_ASSET);
		setTextRes(viewHolder.footerTextT, StringRes.LBL_TOTAL_CASH_BALANCE);
		setTextRes(viewHolder.footerTextV, StringRes.LBL_TOTAL_MARKET_VALUE);
		setTextRes(viewHolder.bottomTextY, StringRes.LBL_ACCRUED_FEE);
		setTextRes(viewHolder.bottomTextA, StringRes.LBL_ACCRUED_COST);
		// HSC brokers get Integer.MIN_VALUE in place of the remark resource. All other brokers
		// show the auto-portfolio remark.
		int res = (connectionState.brokerType == BrokerType.HSC) ? Integer.MIN_VALUE : StringRes.LBL_AUTO_PORTFOLIO_REMARK;
		setTextRes(viewHolder.cellText, res);
		setTextRes(viewHolder.labelView, StringRes.LBL_SERVICE_UNAVAILABLE);
		// Only the starting date is re-bound here because its text joins a localized label with
		// the date. With no portfolio bound, bindSummaryValue returns early.
		bindSummaryValue(ColumnType.StartingDate, portfolio);

		if(tableView != null) {
			tableView.onLanguageChanged(aLang);
		}
		buildSummaryRows();
		updateCountdown();
	}

	@Override
	public final void onTimeTick(Date aDate, boolean aLevel1ready) {
	}

	@Override
	public final void onMessage(ScreenType aMessage, ModelBase aData) {
	}

	@Override
	public final void onChanged(ObserverRegistry source, ColumnType which) {
		super.onChanged(source, which);

		// Changes come from three sources: a bound AccountSummary re-binds one summary field, the
		// broker cache updates rows or the countdown, and the session state reacts to a client
		// switch.
		if(source instanceof AccountSummary) {
			bindSummaryValue(which, (AccountSummary)source);
		} else if(source instanceof BrokerDataCache) {
			BrokerDataCache aCache = (BrokerDataCache)source;
			if(which != ColumnType.None && aCache != null) {
				switch(which) {
				case AutoPortfolios:
					// rawItems is replaced under its own lock. The symbol list below is then
					// derived from it under the same lock.
					ArrayList tmp = aCache.getAutoPortfoliosFor(pendingTitle);
					synchronized(rawItems) {
						rawItems.clear();
						if(tmp != null && tmp.size() > 0) {
							for(Object obj : tmp) {
								rawItems.add((Position)obj);
							}
						}
					}
					// Each position's exchange code is normalized and kept once. For example, two
					// lots of the same stock give a single subscription symbol.
					ArrayList symList = new ArrayList();
					synchronized(rawItems) {
						for(Object obj : rawItems) {
							Position item = (Position)obj;
							String sym = MarketUtils.normalizeSymbol(item.exchangeCode, Market2.None, 2);
							if(!symList.contains(sym)) {
								symList.add(sym);
							}
						}
					}
					ArrayList newList = filterNewItems(symList);
					ArrayList oldList = filterMatchingItems(symList);
					// removeSymbols gets the filterMatchingItems result and addSymbols gets the
					// filterNewItems result. Both lists then go out with code 5 before the rows
					// are rebuilt.
					removeSymbols(oldList);
					addSymbols(newList);
					sendItemsToTarget(oldList, 5);
					sendItems(newList, 5);
					sortAndRefreshItems();
					break;
				case LastQueryCaldaLio:
					updateCountdown();
					break;
				}
			}
		} else if(source instanceof SessionState) {
			SessionState aCache = (SessionState)source;
			if(aCache != null) {
				switch(which) {
				case ClientGroups:
				case ClientFuturesGroups:
					requestPortfolioRefresh();
					break;
				case CurrClientID:
					// A client switch reloads the id and the flag, then calls onRefresh2 directly,
					// so a query can go out without waiting for the next timer tick.
					pendingTitle = aCache.currClientId;
					noClientSelected = MarketUtils.isFutureSymbol(pendingTitle);
					Button queryButton = viewHolder.buyButton;
					if(!isSuspended) {
						setBusy(true);
					}
					onRefresh2();
					break;
				}
			}
		}
	}

	@Override
	public final void onTradeStart() {
		postUpdate();
	}

	@Override
	public final void onItemChosen(final QuoteEvent evt) {
		OutboundPushRequest tmp = ((evt instanceof OutboundPushRequest) ? (OutboundPushRequest)evt : null);
		// only the reply type with ordinal 43 for the current client is handled
		if(tmp == null || android.support.v4.media.session.g_2.n(tmp.clientId) || !tmp.clientId.equals(pendingTitle) || tmp.messageType.ordinal() != 43) {
			return;
		}
		AccountSummary summary = null;
		if(tmp.success) {
			BrokerDataCache cache = accountState;
			String clientId = pendingTitle;
			if(!android.support.v4.media.session.g_2.n(clientId)) {
				// The summary is looked up or created under the map's lock, so one client id
				// always maps to a single shared AccountSummary instance.
				synchronized(cache.marketDataByName) {
					if(cache.marketDataByName.containsKey(clientId)) {
						summary = cache.marketDataByName.get(clientId);
					} else {
						summary = new AccountSummary(clientId);
						cache.marketDataByName.put(clientId, summary);
					}
				}
			}
		} else {
			String title = MarketUtils.getStringRes(StringRes.TT_AUTO_PORTFOLIO);
			// On failure summary stays null, so setPortfolio below clears the bound portfolio and
			// resets the displayed totals.
			DialogUtils.showTitledMessage(title, tmp.errorCode, tmp.errorMessage, true);
		}
		setPortfolio(summary);
		setOverlayVisible(false);
	}

	@Override
	public final void onLoadMore() {
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onCellClick(View cellView, int column, ColumnType cellName) {
		// Despite its name, column is the row position in filteredItems. Out-of-range rows and
		// ColumnType.None are ignored.
		if(column < 0 || column >= filteredItems.size() || cellName == ColumnType.None) {
			return;
		}
		Position item = (Position)filteredItems.get(column);
		if(item == null) {
			return;
		}
		switch(cellName) {
			case BtnBuy:
				openOrderTicket(cellView, item, true);
				break;
			case BtnDetail:
				detailFragment.onExtraData(item);
				// The shared detail fragment gets the row's position and opens as a 440 by 500
				// popover next to the tapped cell.
				showPopoverAt(440, 500, cellView, detailFragment, Alignment.Left);
				break;
			case BtnSell:
				openOrderTicket(cellView, item, false);
				break;
			default:
				break;
		}
	}

	@Override
	public final void onCellLongClick(View cellView, int column, int who) {
		// who is the row position here, and Integer.MIN_VALUE is rejected explicitly.
		if(who == Integer.MIN_VALUE || who < 0 || who >= filteredItems.size()) {
			return;
		}
		Position aHolding = (Position)filteredItems.get(who);
		if(aHolding == null) {
			return;
		}
		String stockCode = aHolding.exchangeCode;
		boolean isIndex = MarketUtils.isIndexSymbol(stockCode);
		// On device type 3 a long press opens the quote screen, with an index quote for index
		// symbols. Otherwise it opens a buy ticket, and only for tradable codes.
		if(appSettings.deviceType == 3) {
			FlowAction ft = isIndex ? FlowAction.QuoteIndex : FlowAction.Quote;
			ModelBase rec = new ModelBase(ft, stockCode);
			notifyNavigation(rec);
		} else if(MarketUtils.isTradable(stockCode)) {
			openOrderTicket(cellView, aHolding, true);
		}
	}

	@Override
	public final void onCellChanged(ColumnType column, SortOrder order) {
		if(tableView == null) {
			return;
		}
		// Clearing the order also clears the sort column, so the table does not show a column as
		// sorted with no order.
		tableView.sortColumn = (order == SortOrder.None) ? ColumnType.None : column;
		tableView.sortOrder = order;
		sortAndRefreshItems();
	}

	@Override
	public final void onPopupClosed(WorkspaceFragment child) {
	}

	@Override
	public final void onBackPressed2() {
	}

	@Override
	public final void onInfoChanged(FlowAction keyWorkspaceId, AccountType keyCustTypeId, String whereFrom) {
	}

	public final void bindSummaryValue(final ColumnType key, final AccountSummary data) {
		// Columns this switch does not list are ignored as well, because the switch has no default
		// branch.
		if(key == ColumnType.None || data == null) {
			return;
		}
		// Every numeric total uses StyleDownOnly, with the raw value passed so the styling can
		// react to its sign or size.
		ViewStyle curStyle = ViewStyle.StyleDownOnly;
		String sTotalUnrealizedPl, sTotalRealizedPl, sTotalPl, sTotalPlPct, sTotalFee, sTotalCost, sTotalAsset, sTotalCashBal, sTotalMarketValue, sStartingDate;
		switch(key) {
			case TotalUnrealizedPL:
				sTotalUnrealizedPl = PriceFormatter.format(QuoteField.TotalUnrealizedPL, data.totalUnrealizedPL);
				setTextWithStyle(viewHolder.priceText, sTotalUnrealizedPl, curStyle, data.totalUnrealizedPL);
				break;
			case TotalRealizedPL:
				sTotalRealizedPl = PriceFormatter.format(QuoteField.TotalRealizedPL, data.totalRealizedPL);
				setTextWithStyle(viewHolder.changeText, sTotalRealizedPl, curStyle, data.totalRealizedPL);
				break;
			case TotalPL:
				sTotalPl = PriceFormatter.format(QuoteField.TotalPL, data.totalPL);
				setTextWithStyle(viewHolder.plText, sTotalPl, curStyle, data.totalPL);
				break;
			case TotalPLPct:
				sTotalPlPct = PriceFormatter.format(QuoteField.TotalPLPct, data.totalPLPct);
				setTextWithStyle(viewHolder.weightText, sTotalPlPct, curStyle, data.totalPLPct);
				break;
			case AccruedFee:
				sTotalFee = PriceFormatter.format(QuoteField.TotalFee, data.accruedFee);
				setTextWithStyle(viewHolder.bottomTextZ, sTotalFee, curStyle, data.accruedFee);
				break;
			case AccruedCost:
				sTotalCost = PriceFormatter.format(QuoteField.TotalCost, data.accruedCost);
				setTextWithStyle(viewHolder.bottomTextB, sTotalCost, curStyle, data.accruedCost);
				break;
			case StartingDate:
				sStartingDate = MarketUtils.getStringRes(StringRes.LBL_STARTING_DATE);
				String sDate = PriceFormatter.formatDate(QuoteField.Date, data.startingDate);
				// Locale.US fixes only the "%s: %s" pattern. The label and the date keep their own
				// formatting, for example "Starting Date: <date>".
				String sTotal = String.format(Locale.US, "%s: %s", sStartingDate, sDate);
				showMessageWithStyle(viewHolder.cellTextG, sTotal, ViewStyle.StyleDefCap);
				break;
			case TotalAsset:
				sTotalAsset = PriceFormatter.format(QuoteField.TotalAsset, data.totalAsset);
				setTextWithStyle(viewHolder.footerTextS, sTotalAsset, curStyle, data.totalAsset);
				break;
			case TotalCashBal:
				sTotalCashBal = PriceFormatter.format(QuoteField.TotalCashBalance, data.totalCashBal);
				setTextWithStyle(viewHolder.footerTextU, sTotalCashBal, curStyle, data.totalCashBal);
				break;
			case TotalMarketValue:
				sTotalMarketValue = PriceFormatter.format(QuoteField.TotalMarketValue, data.totalMarketValue);
				setTextWithStyle(viewHolder.footerTextW, sTotalMarketValue, curStyle, data.totalMarketValue);
				break;
		}
	}

	/**
	 * Returns the seconds left before another query is allowed: the interval in
	 * connectionState.portNumber plus the negated time since lastQueryDate. Example: with an
	 * interval of 30 and secondsSince returning 12.7, secs is -12.7, the int cast truncates it to
	 * -12, and the result is 18.
	 */
	public final int getCountdownSeconds() {
		int result = 0;

		// The result stays 0 with the flag set, a non-positive interval or no recorded query, and
		// onRefresh2 reads 0 as "query now".
		if(!noClientSelected) {
			if(connectionState.portNumber > 0) {
				Date m = accountState.lastQueryDate;
				if(!DateUtils.isEmpty(m)) {
					double secs = DateUtils.secondsSince(m) * -1.0;
					int diff = (int)secs;
					result = connectionState.portNumber + diff;
				}
			}
		}
		return result;
	}

	public final void updateCountdown() {
		int delta = getCountdownSeconds();
		String desc;
		// Only positive values are shown, as in "18s". At zero or below the text is null and the
		// label is cleared.
		if(delta > 0) {
			desc = String.format(Locale.US, "%ds", Integer.valueOf(delta));
		} else {
			desc = null;
		}
		QueryStatusUpdater updater = new QueryStatusUpdater(this, desc, delta);
		// Posted to the UI thread because the timer calls this from its background thread.
		MarketUtils.postToUi(updater);
	}

	public final void requestPortfolioRefresh() {
		int result = 0;
		// The value posted is the footer height for the current display mode when hasValue is
		// true, and 0 otherwise, tagged with code 4.
		if(hasValue()) {
			result = MarketUtils.getFooterHeight(displayMode);
		}
		UiUpdateTask updater = new UiUpdateTask(this, result, 4);
		MarketUtils.postToActivity(updater, activity);
	}

	public final void buildSummaryRows() {
		sectionLists.clear();

		ArrayList sec1 = new ArrayList();
		ArrayList sec2 = new ArrayList();
		ArrayList sec3 = new ArrayList();

		// Sections are built only when sHasPendingAction is set. Otherwise sectionLists stays
		// empty and the grouped table receives an empty list.
		if(WorkspaceFragment.sHasPendingAction) {
			String strCap = "";
			strCap = MarketUtils.getStringRes(StringRes.LBL_TOTAL_UNREALIZED_PL);
			// Each section starts with a blank None cell ahead of its captions. Changing that
			// order moves every caption in the grouped table.
			sec1.add(new CellItem(ColumnType.None, ""));
			sec1.add(new CellItem(ColumnType.TotalUnrealizedPL, strCap));
			strCap = MarketUtils.getStringRes(StringRes.LBL_TOTAL_REALIZED_PL);
			sec1.add(new CellItem(ColumnType.TotalRealizedPL, strCap));
			strCap = MarketUtils.getStringRes(StringRes.LBL_TOTAL_PL);
			sec1.add(new CellItem(ColumnType.TotalPL, strCap));
			strCap = MarketUtils.getStringRes(StringRes.LBL_AVG_PL_PCT);
			sec1.add(new CellItem(ColumnType.TotalPLPct, strCap));
			strCap = MarketUtils.getStringRes(StringRes.LBL_TOTAL_ASSET);
			sec2.add(new CellItem(ColumnType.None, ""));
			sec2.add(new CellItem(ColumnType.TotalAsset, strCap));
			strCap = MarketUtils.getStringRes(StringRes.LBL_TOTAL_CASH_BALANCE);
			sec2.add(new CellItem(ColumnType.TotalCashBal, strCap));
			strCap = MarketUtils.getStringRes(StringRes.LBL_TOTAL_MARKET_VALUE);
			sec2.add(new CellItem(ColumnType.TotalMarketValue, strCap));
			strCap = MarketUtils.getStringRes(StringRes.LBL_ACCRUED_FEE);
			sec3.add(new CellItem(ColumnType.None, ""));
			sec3.add(new CellItem(ColumnType.AccruedFee, strCap));
			strCap = MarketUtils.getStringRes(StringRes.LBL_ACCRUED_COST);
			sec3.add(new CellItem(ColumnType.AccruedCost, strCap));
		}
		if(sec1.size() > 0) {
			sectionLists.add(sec1);
		}
		if(sec2.size() > 0) {
			sectionLists.add(sec2);
		}
		if(sec3.size() > 0) {
			sectionLists.add(sec3);
		}
		TableAdapter adapter = apGroupAdapter;
		if(adapter != null) {
			app.navigation.UiUpdateTask updater = new app.navigation.UiUpdateTask(adapter, sectionLists, false, 3);
			MarketUtils.postToActivity(updater, adapter.activity);
		}
	}

	public final void sortAndRefreshItems() {
		// Rebuilds filteredItems in rawItems order before sorting, so the sort never works on rows
		// from a previous client.
		collectMatchingItems();

		ColumnType colName = (tableView != null) ? tableView.sortColumn : ColumnType.None;
		SortOrder ord = (tableView != null) ? tableView.sortOrder : SortOrder.None;
		// With an order set, the rows are sorted in place by the table's column. Without one, the
		// list is rebuilt in raw order.
		if(ord != SortOrder.None) {
			Collections.sort(filteredItems, new SortComparator(this, colName, ord, 0));
		} else {
			collectMatchingItems();
		}
		TableAdapter adapter = tableAdapter;
		if(adapter != null) {
			adapter.sortOrder = ord;
			adapter.sortColumn = colName;
			ArrayList curItems = filteredItems;
			ArrayList curSymbols = getItemsCopy();
			// Holds one quote per symbol from getItemsCopy, in the same order. A cached quote is
			// used if isSameSymbol matches, otherwise priceCache supplies one.
			ArrayList curQuotes = new ArrayList();
			synchronized(curSymbols) {
				if(curSymbols.size() > 0) {
					for(Object item : curSymbols) {
						String sym = (String)item;
						Quote2 quote = null;
						synchronized(symbolCache) {
							for(Object obj : symbolCache.values()) {
								Quote2 q2 = (Quote2)obj;
								if(MarketUtils.isSameSymbol(q2.code, sym)) {
									quote = q2;
									break;
								}
							}
						}
						if(quote == null) {
							quote = priceCache.getOrCreateDetail(sym, true);
						}
						curQuotes.add(quote);
					}
				}
			}
			// Rows and quotes go to the adapter together on the activity's thread, tagged 5.
			UiListTask updater = new UiListTask(adapter, curItems, curQuotes, 5);
			MarketUtils.postToActivity(updater, adapter.activity);
		}
	}

	public final void addSymbols(ArrayList list) {
		// An empty list returns early, so neither addItems nor the cache lock is touched.
		if(list.size() == 0) {
			return;
		}
		addItems(list, false);
		// Each symbol maps to the quote priceCache returns. Adding a symbol again replaces its
		// entry, so no duplicate is kept.
		synchronized(symbolCache) {
			for(Object obj : list) {
				String symbol = (String)obj;
				Quote2 quote = priceCache.getOrCreateDetail(symbol, true);
				symbolCache.put(symbol, quote);
			}
		}
	}

	public final void removeSymbols(ArrayList list) {
		if(list.size() == 0) {
			return;
		}
		removeItems(list);
		synchronized(symbolCache) {
			for(Object obj : list) {
				String symbol = (String)obj;
				Quote2 quote = null;
				// The entry is found by isSameSymbol and removed by the quote's own code. Symbols
				// that match nothing are skipped silently.
				for(Object item : symbolCache.values()) {
					Quote2 q2 = (Quote2)item;
					if(MarketUtils.isSameSymbol(q2.code, symbol)) {
						quote = q2;
						break;
					}
				}
				if(quote != null) {
					symbolCache.remove(quote.code);
				}
			}
		}
	}

	public final void collectMatchingItems() {
		// Cleared outside the lock on rawItems. Only rows under the lock are read against that
		// lock.
		filteredItems.clear();
		synchronized(rawItems) {
			if(rawItems.size() > 0) {
				if(!android.support.v4.media.session.g_2.n(pendingTitle)) {
					for(Object holding : rawItems) {
						Position data = (Position)holding;
						// Positions with no quantity at all are dropped, as are positions whose
						// code is not the current client id.
						if(!data.hasAnyQty()) {
							continue;
						}
						String code = data.code;
						if(!android.support.v4.media.session.g_2.n(code) && code.equals(pendingTitle)) {
							filteredItems.add(data);
						}
					}
				}
			}
		}
	}

	public final void setPortfolio(AccountSummary aData) {
		// The previous summary is detached first, so its later changes stop reaching onChanged.
		if(portfolio != null) {
			portfolio.removeListener(this);
			portfolio = null;
		}
		ArrayList newCols = visibleColumns;
		if(aData != null) {
			portfolio = aData;
			portfolio.registerAll(this, newCols);
		}
		// With no portfolio, an AccountSummary with a null id is bound, so each summary field is
		// rewritten from its default values instead of keeping stale numbers.
		AccountSummary source = (portfolio != null) ? portfolio : new AccountSummary(null);
		for(Object obj : newCols) {
			ColumnType which = (ColumnType)obj;
			bindSummaryValue(which, source);
		}

		TableAdapter adapter = apGroupAdapter;
		if(adapter != null) {
			// The grouped table gets the same summary object, posted with code 15.
			UiActionTask updater = new UiActionTask(adapter, source, 15);
			MarketUtils.postToActivity(updater, adapter.activity);
		}
	}

	public final void openOrderTicket(View cellView, Position position, boolean buy) {
		FlowAction whatId = FlowAction.Ticket;
		Market2 aMarket = Market2.None;
		// The ticket takes the normalized symbol and the position code. The record starts with the
		// raw exchange code as caption, active set from buy, and open and volume2 zeroed.
		String stockCode = MarketUtils.normalizeSymbol(position.exchangeCode, aMarket, 2);
		MarketRecord ticketInit = new MarketRecord(position.code);
		ticketInit.caption = position.exchangeCode;
		ticketInit.active = buy;
		ticketInit.open = 0;
		ticketInit.volume2 = 0;
		sendAction(cellView, whatId, stockCode, position.code, ticketInit);
	}

}
