/*
 * Shows an index and its constituents: a header whose category box opens a two-list picker, a
 * paged panel of index statistics and a link grid, an up/down/unchanged count strip, and a
 * sortable table of constituent quotes. loadIndex records the requested symbol in pendingSubtitle
 * and sends it out, and onItemAction matches incoming events against pendingSubtitle and
 * defaultText. A level-1 match installs indexQuote through setIndexQuote(…, false), registered for
 * RicList. A level-5 match installs selectedQuote through setIndexQuote(…, true), registered for
 * every fieldList column. Changes reach onChanged: index changes go to updateField, which diffs
 * the constituent list, subscribes new symbols into quoteCache for NetChg and rebuilds the table
 * and counts, while constituent changes go to updateCounts.
 */
package app.velnotor;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.TouchColorListener;
import resources.ViewIds;
import app.dialog.DispatchTask;
import app.dispatch.ClickDispatcher;
import app.dispatch.ConfigTask;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Market2;
import app.types.SortOrder;
import app.types.Theme;
import app.event.QuoteEvent;
import app.index2.IndexListAdapter;
import app.language.Language;
import app.util.NumberUtils;
import app.model4.ListingEntry;
import app.model6.ModelBase;
import app.model6.MarketRecord;
import app.quote3.Quote2;
import app.bratalia.IndexPriceChgUpdater;
import app.bratalia.TextCallback;
import app.select.SelectBaseView;
import app.trading.ui.PageSelectListener;
import app.ui.widget.ResizeAnimListener;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;
import app.ui2.PanelClickListener;
import app.ui4.IndicatorUpdateTask;
import app.ui5.ClickHandler;
import app.util.DateUtils;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import table.scroll.CellLayout;
import table.scroll.TableEventListener;

import ui.chart.UiUpdateTask;
import ui.viewpager.ViewPagerHolder;

public class VelnoTorFragment extends WorkspaceFragment implements TextCallback, TableEventListener {
	/**
	 * Holds every view found or built in onCreateView; it is final, so a popup dialog created once
	 * survives later onCreateView calls.
	 */
	public final IndexViewHolder viewHolder = new IndexViewHolder();
	/**
	 * Column types that selectedQuote is registered and unregistered for, and that
	 * setIndexQuote(…, true) walks to refresh the panel; the constructor fixes their order.
	 */
	public final ArrayList fieldList = new ArrayList();
	/**
	 * Filled in onCreateView and read only by onTitleUpdate to apply the caption color; besides
	 * the captions it also holds the three date value views, so those share the caption color.
	 */
	public final ArrayList captionViews = new ArrayList();
	/**
	 * Views that onTitleUpdate paints with the value color, including the up, down and unchanged
	 * count texts.
	 */
	public final ArrayList valueViews = new ArrayList();
	public final ArrayList separatorViews = new ArrayList();
	/**
	 * Constituent codes in the order of the last refreshTable sort; that method clears and
	 * rebuilds it on every call.
	 */
	public final ArrayList symbols = new ArrayList();
	/**
	 * Maps a symbol to its quote registered for NetChg. Every access except the lookups in
	 * updateCounts synchronizes on this map; a concurrent map keeps those lookups safe.
	 */
	public final ConcurrentHashMap quoteCache = new ConcurrentHashMap();
	/**
	 * Quote registered only for RicList; its constituent list decides which symbols fill the table
	 * and quoteCache.
	 */
	public Quote2 indexQuote = null;
	/**
	 * Quote registered for all fieldList columns; it feeds the statistics panel, the link view and
	 * the theme-time price change refresh.
	 */
	public Quote2 selectedQuote = null;
	public IndexListAdapter tableAdapter;
	public TableBaseView tableView;
	/**
	 * Entry chosen by L1 through findItem; its groupId selects the right-hand picker list in
	 * refreshFloatPage and the category text in updateHeader.
	 */
	public ListingEntry currentItem = null;
	/**
	 * Last tallies from updateCounts; updateField redraws a count only when updateCounts finds a
	 * new value, so these must start equal to what the views show.
	 */
	public int upCount = 0;
	public int downCount = 0;
	public int noChangeCount = 0;

	/**
	 * Shared by every instance and created in the static block; each constructor call resets and
	 * reconfigures all three.
	 */
	public static final CellLayout compactColumns;
	public static final CellLayout fullColumns;
	public static final CellLayout pairsColumns;

	/**
	 * appSettings.density is read below, so appSettings must already be set when this constructor
	 * runs.
	 */
	public VelnoTorFragment() {
		super();
		this.mainType = FlowAction.VelnoTor;
		this.fieldList.clear();
		this.fieldList.add((Object) ColumnType.Open);
		this.fieldList.add((Object) ColumnType.High);
		this.fieldList.add((Object) ColumnType.Low);
		this.fieldList.add((Object) ColumnType.PrevClose);
		this.fieldList.add((Object) ColumnType.PrevCloseDate);
		this.fieldList.add((Object) ColumnType.YearHigh);
		this.fieldList.add((Object) ColumnType.YearLow);
		this.fieldList.add((Object) ColumnType.LifeHigh);
		this.fieldList.add((Object) ColumnType.LifeHighDate);
		this.fieldList.add((Object) ColumnType.LifeLow);
		this.fieldList.add((Object) ColumnType.LifeLowDate);
		this.fieldList.add((Object) ColumnType.IndexNumUp);
		this.fieldList.add((Object) ColumnType.IndexNumDn);
		this.fieldList.add((Object) ColumnType.IndexNumNC);
		this.fieldList.add((Object) ColumnType.Nominal);
		this.fieldList.add((Object) ColumnType.NetChg);
		this.fieldList.add((Object) ColumnType.PctChg);
      // --- compactColumns ---
		compactColumns.reset();
		// Each setter below takes one entry per column, so every array must keep columnCount (8)
		// entries in the same order as setAligns.
		compactColumns.columnCount = 8;
		compactColumns.spacing = 2;
		compactColumns.padding = 8;
		compactColumns.setSpans(60, 150, 120, 100, 100, 100, 100, 100);
		compactColumns.setBolds(false, true, false, false, false, false, false, false);
		compactColumns.setAligns(new ColumnType[] { ColumnType.Symbol, ColumnType.LongName, ColumnType.AFEFundFlow, ColumnType.Nominal,
				ColumnType.NetChg, ColumnType.PctChg, ColumnType.Volume, ColumnType.Value });
		// Density 3 widens the Last column from 3 to 7 units; all other widths stay fixed.
		compactColumns
				.setWidths(new int[] { 2, 3, 4, (appSettings.density == 3 ? 7 : 3), 4, 4, 4, 4 });
		compactColumns
				.setValues(new Object[] { "", StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER });
		// 3 and 5 are the values of Gravity.LEFT and Gravity.RIGHT, so symbol and name are
		// left-aligned and every number column right-aligned.
		compactColumns.setGravities(new int[] { 3, 3, 5, 5, 5, 5, 5, 5 });
      // --- fullColumns ---
		fullColumns.reset();
		// Same columns as compactColumns; only the padding (5 instead of 8) and the non-dense Last
		// width (4 instead of 3) differ.
		fullColumns.columnCount = 8;
		fullColumns.spacing = 2;
		fullColumns.padding = 5;
		fullColumns.setSpans(60, 150, 120, 100, 100, 100, 100, 100);
		fullColumns.setBolds(false, true, false, false, false, false, false, false);
		fullColumns.setAligns(new ColumnType[] { ColumnType.Symbol, ColumnType.LongName, ColumnType.AFEFundFlow, ColumnType.Nominal,
				ColumnType.NetChg, ColumnType.PctChg, ColumnType.Volume, ColumnType.Value });
		fullColumns.setWidths(new int[] { 2, 3, 4, (appSettings.density == 3 ? 7 : 4), 4, 4, 4, 4 });
		fullColumns.setValues(new Object[] { "", StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER });
		fullColumns.setGravities(new int[] { 3, 3, 5, 5, 5, 5, 5, 5 });
      // --- pairsColumns ---
		pairsColumns.reset();
		// Seven columns with no LongName column; the symbol column is bold, widest (span 145,
		// width 8) and carries the name label.
		pairsColumns.columnCount = 7;
		pairsColumns.spacing = 2;
		pairsColumns.padding = 4;
		pairsColumns.setSpans(145, 80, 80, 80, 85, 80, 80);
		pairsColumns.setBolds(true, false, false, false, false, false, false);
		pairsColumns.setAligns(new ColumnType[] { ColumnType.Symbol, ColumnType.AFEFundFlow, ColumnType.Nominal, ColumnType.NetChg,
				ColumnType.PctChg, ColumnType.Volume, ColumnType.Value });
		pairsColumns.setWidths(new int[] { 8, 4, (appSettings.density == 3 ? 7 : 4), 4, 4, 4, 4 });
		pairsColumns.setGravities(new int[] { 3, 5, 5, 5, 5, 5, 5 });
		pairsColumns.setValues(new Object[] { StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER });
	}

	/**
	 * Slides the statistics panel and the drawer button and resizes the panel over 100 ms, only on
	 * device type 3 or in Half mode. The passed view must carry a Boolean tag; onCreateView starts
	 * both toggles at true.
	 */
	public static void toggleDrawer(final VelnoTorFragment fragment, final View view) {
		if (fragment.appSettings.deviceType == 3 || fragment.displayMode == DisplayMode.Half) {
			// The tag holds the current expanded state, so the new state is its inverse: with the
			// initial tag true the first call collapses.
			final boolean expand = !(Boolean) view.getTag();
			int offset = MarketUtils.getSettingIndex(175);
			int fromHeight;
			int toHeight;
			int drawable;
			// Expanding grows the height from 60 to 235 setting units with no vertical offset.
			// Collapsing shrinks 235 to 60 and shifts both views down by the 175-unit offset,
			// which is exactly the height difference.
			if (expand) {
				drawable = ColorKey.DRAW_BTN_EXPAND_DOWN;
				fromHeight = MarketUtils.getSettingIndex(60);
				toHeight = MarketUtils.getSettingIndex(235);
				offset = 0;
			} else {
				drawable = ColorKey.DRAW_BTN_EXPAND_UP;
				fromHeight = MarketUtils.getSettingIndex(235);
				toHeight = MarketUtils.getSettingIndex(60);
			}
			final IndexViewHolder holder = fragment.viewHolder;
			final ViewPropertyAnimator animator = holder.panelView.animate();
			final long duration = 100;
			final ViewPropertyAnimator panelAnimator = animator.setDuration(duration);
			final float translation = offset;
			panelAnimator.translationY(translation);
			holder.drawerButton.animate().setDuration(duration).translationY(translation);
			final ValueAnimator resizeAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
			// ResizeAnimListener applies each animated height, and AnimationEndListener receives
			// the drawable chosen above for the button's final state.
			resizeAnimator.addUpdateListener(new ResizeAnimListener(1, fragment));
			resizeAnimator.addListener(new AnimationEndListener(fragment, drawable, 0));
			resizeAnimator.setDuration(duration);
			resizeAnimator.start();
			// Both toggles get the new state so that a later click on either one flips from the
			// same value; onTitleUpdate also reads the drawer button tag to pick its drawable.
			holder.currentExpandTag.setTag(Boolean.valueOf(expand));
			holder.drawerButton.setTag(Boolean.valueOf(expand));
		}
	}

	/**
	 * Reapplies every language-dependent text: the title, the panel captions, the picker lists and
	 * table headers, and finally the category and type header, which needs updateHeader's lookup.
	 */
	@Override
	public final void onDataChanged(final Language language) {
		this.updateTitle();
		this.setTextRes(viewHolder.titleView, StringRes.LBL_TITLE_WNTLINK);
		this.setTextRes(viewHolder.openCap, StringRes.LBL_OPEN);
		this.setTextRes(viewHolder.highCap, StringRes.LBL_HIGH);
		this.setTextRes(viewHolder.lowCap, StringRes.LBL_LOW);
		this.setTextRes(viewHolder.prevCloseCap, StringRes.LBL_PREV_CLOSE);
		this.setTextRes(viewHolder.highYearCap, StringRes.LBL_YEAR_HIGH);
		this.setTextRes(viewHolder.lowYearCap, StringRes.LBL_YEAR_LOW);
		this.setTextRes(viewHolder.lifeHighCap, StringRes.LBL_LIFE_HIGH);
		this.setTextRes(viewHolder.lifeLowCap, StringRes.LBL_LIFE_LOW);
		final SelectBaseView selectView = viewHolder.selectView;
		if (selectView != null) {
			selectView.refresh();
		}
		if (tableView != null) {
			tableView.onLanguageChanged(language);
		}
		this.updateHeader();
	}

	@Override
	public final View onCreateView(final LayoutInflater layoutInflater,
			final ViewGroup viewGroup) {
		// The full layout is used unless the device type is 3 or the mode is Half; the same test
		// below picks the picker size, title metrics and link-grid shape.
		final boolean fullLayout = appSettings.deviceType != 3 && displayMode != DisplayMode.Half;
		final View view = layoutInflater.inflate(fullLayout ? LayoutRes.index_constituent_view_ctrl
				: LayoutRes.index_constituent_compact_view_ctrl, viewGroup, false);
		final RelativeLayout relative;
		final RelativeLayout relative2;
		relative = (RelativeLayout) view.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
		viewHolder.catBox = relative;
		viewHolder.rankCatText = (TextView) view.findViewById(ViewIds.textView_RankCat);
		viewHolder.rankTypeText = (TextView) view.findViewById(ViewIds.textView_RankType);
		viewHolder.catSep = view.findViewById(ViewIds.view_Container_sep);
		// Picker and popup width: 545 in the full layout and 500 otherwise, with height 300 in
		// both.
		final int n;
		if (appSettings.deviceType != 3 && displayMode != DisplayMode.Half) {
			n = 545;
		} else {
			n = 500;
		}
		viewHolder.selectView = new DualListPanel(activity);
		viewHolder.selectView.setSize(n, 300);
		viewHolder.selectView.leftAdapter2 = this;
		// The popup is created only once per holder, but its anchor and content are reassigned
		// each time because catBox and selectView are new on every call.
		if (viewHolder.popupDialog == null) {
			viewHolder.popupDialog = new AnchoredPopupDialog(activity);
			viewHolder.popupDialog.setSize(n, 300);
		}
		viewHolder.popupDialog.anchorView = viewHolder.catBox;
		viewHolder.popupDialog.placement = 2;
		viewHolder.popupDialog.setContentView(viewHolder.selectView);
		viewHolder.catBox.setOnClickListener((View.OnClickListener) new ClickHandler(13, this));
		tableView = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
		if (tableView != null) {
			tableView.nestedFragment = this;
			tableAdapter = new IndexListAdapter(activity, (CustListView) tableView.viewHolder.listView, 1);
			// display modes with ordinals 1-4 and 7 use the compact columns, ordinal 8 the paired ones
			final int ordinal = displayMode.ordinal();
			tableAdapter.setCellLayout(ordinal != 1 && ordinal != 2 && ordinal != 3 && ordinal != 4 && ordinal != 7
					? ordinal != 8 ? fullColumns : pairsColumns
					: compactColumns);
			tableView.setAdapter(tableAdapter);
			// Compact rows are used on device type 3 or at density 3, independent of which
			// CellLayout was chosen.
			tableView.setCompact(appSettings.deviceType == 3 || appSettings.density == 3);
			viewHolder.footerView = layoutInflater.inflate(LayoutRes.ws_snap_footer,
					(CustListView) tableView.viewHolder.listView, false);
			// The footer is added only while the list has none, so calling onCreateView again does
			// not stack footers.
			if (viewHolder.footerView != null && ((CustListView) tableView.viewHolder.listView).getFooterViewsCount() == 0) {
				tableView.addFooter(viewHolder.footerView);
			}
			// Outside the full layout a spacer footer is added whose height uses the same
			// getSettingIndex(235) value as the expanded drawer height in toggleDrawer.
			if (appSettings.deviceType == 3 || displayMode == DisplayMode.Half) {
				viewHolder.spacerView = new RelativeLayout(activity);
				viewHolder.spacerView.setLayoutParams((ViewGroup.LayoutParams) new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MarketUtils.getSettingIndex(235)));
				tableView.addFooter(viewHolder.spacerView);
			}
		}
		viewHolder.panelView = view.findViewById(ViewIds.view_Panel);
		viewHolder.panelSep = view.findViewById(ViewIds.view_Panel_sep);
		// In the full layout the statistics block lives inside the inflated view; otherwise it is
		// inflated separately so it can become a pager page.
		if (appSettings.deviceType != 3 && displayMode != DisplayMode.Half) {
			relative2 = (RelativeLayout) view.findViewById(ViewIds.view_PairsContainer);
		} else {
			relative2 = (RelativeLayout) activity.getLayoutInflater()
					.inflate(LayoutRes.index_constituent_pairs_view, viewHolder.pager, false);
		}
		viewHolder.pairsLayout = relative2;
		viewHolder.pairsBg = (UCBGColorAlter) relative2.findViewById(ViewIds.view_Pairs_bg);
		viewHolder.pairsSep = relative2.findViewById(ViewIds.view_sep);
		viewHolder.openCap = (TextView) relative2.findViewById(ViewIds.lblCap_Open);
		viewHolder.openVal = (TextView) relative2.findViewById(ViewIds.lblVal_Open);
		viewHolder.highCap = (TextView) relative2.findViewById(ViewIds.lblCap_High);
		viewHolder.highVal = (TextView) relative2.findViewById(ViewIds.lblVal_High);
		viewHolder.lowCap = (TextView) relative2.findViewById(ViewIds.lblCap_Low);
		viewHolder.lowVal = (TextView) relative2.findViewById(ViewIds.lblVal_Low);
		viewHolder.prevCloseCap = (TextView) relative2.findViewById(ViewIds.lblCap_PrvClose);
		viewHolder.prevCloseVal = (TextView) relative2.findViewById(ViewIds.lblVal_PrvClose);
		viewHolder.prevCloseDateVal = (TextView) relative2.findViewById(ViewIds.lblVal_PrvCloseDate);
		viewHolder.highYearCap = (TextView) relative2.findViewById(ViewIds.lblCap_52High);
		viewHolder.highYearVal = (TextView) relative2.findViewById(ViewIds.lblVal_52High);
		viewHolder.lowYearCap = (TextView) relative2.findViewById(ViewIds.lblCap_52Low);
		viewHolder.lowYearVal = (TextView) relative2.findViewById(ViewIds.lblVal_52Low);
		viewHolder.lifeHighCap = (TextView) relative2.findViewById(ViewIds.lblCap_LifeHigh);
		viewHolder.lifeHighVal = (TextView) relative2.findViewById(ViewIds.lblVal_LifeHigh);
		viewHolder.lifeHighDateVal = (TextView) relative2.findViewById(ViewIds.lblVal_LifeHighDate);
		viewHolder.lifeLowCap = (TextView) relative2.findViewById(ViewIds.lblCap_LifeLow);
		viewHolder.lifeLowVal = (TextView) relative2.findViewById(ViewIds.lblVal_LifeLow);
		viewHolder.lifeLowDateVal = (TextView) relative2.findViewById(ViewIds.lblVal_LifeLowDate);
		viewHolder.currentExpandTag = (RelativeLayout) view.findViewById(ViewIds.view_UCPriceChgContainer);
		viewHolder.currentExpandTag.setOnClickListener((View.OnClickListener) new PanelClickListener(20, this));
		// True marks the panel as expanded, matching the drawer button tag set below; toggleDrawer
		// flips both.
		viewHolder.currentExpandTag.setTag((Object) true);
		viewHolder.priceChgView = (UCIndexPriceChgView) view.findViewById(ViewIds.view_UCPriceChg);
		viewHolder.priceChgSep = view.findViewById(ViewIds.view_UCPriceChg_sep);
		viewHolder.countContainer = (RelativeLayout) view.findViewById(ViewIds.view_CountContainer);
		viewHolder.countSep = view.findViewById(ViewIds.view_Count_sep);
		viewHolder.notationUp = (NotationView)view.findViewById(ViewIds.notation_Up);
		viewHolder.notationDown = (NotationView)view.findViewById(ViewIds.notation_Down);
		viewHolder.notationLeft = (NotationView)view.findViewById(ViewIds.notation_Left);
		viewHolder.notationRight = (NotationView)view.findViewById(ViewIds.notation_Right);
		viewHolder.upCountText = (TextView) view.findViewById(ViewIds.lblVal_Up);
		viewHolder.downCountText = (TextView) view.findViewById(ViewIds.lblVal_Down);
		viewHolder.noChgCountText = (TextView) view.findViewById(ViewIds.lblVal_NoChg);
		// Title strip height and text size: 38 and 17 in the full layout, 30 and 16 otherwise.
		final int n2;
		final int n3;
		if (appSettings.deviceType != 3 && displayMode != DisplayMode.Half) {
			n2 = 38;
			n3 = 17;
		} else {
			n3 = 16;
			n2 = 30;
		}
		final TextView textView = new TextView(activity);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MarketUtils.getSettingIndex(n2)));
		textView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_QUOTE_STATUS));
		textView.setGravity(Gravity.CENTER);
		textView.setText(StringRes.LBL_TITLE_WNTLINK);
		textView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) n3);
		viewHolder.titleView = textView;
		final View view2 = new View(activity);
		view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MarketUtils.getSettingIndex(1)));
		view2.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
		viewHolder.titleSep = view2;
		final int n4;
		// Link-grid shape: 5 columns by 4 rows in the full layout, 4 columns by 5 rows otherwise.
		int n5 = 5;
		if (appSettings.deviceType != 3 && displayMode != DisplayMode.Half) {
			n4 = 4;
		} else {
			n4 = 5;
			n5 = 4;
		}
		final UCWntLinkView quoteLink = new UCWntLinkView(activity);
		quoteLink.gridData = this;
		final boolean compact = appSettings.deviceType == 3;
		// refreshAll runs only when the compact flag actually changes, and buildGrid only when the
		// grid dimensions do.
		if (compact != quoteLink.compact) {
			quoteLink.compact = compact;
			quoteLink.refreshAll();
		}
		if (n5 != quoteLink.columnCount || n4 != quoteLink.rowCount) {
			quoteLink.columnCount = n5;
			quoteLink.rowCount = n4;
			quoteLink.buildGrid();
			quoteLink.refreshAll();
		}
		quoteLink.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		viewHolder.quoteLink = quoteLink;
		final LinearLayout detailLayout = new LinearLayout(activity);
		detailLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		detailLayout.addView(viewHolder.titleView);
		detailLayout.addView(viewHolder.titleSep);
		detailLayout.addView(viewHolder.quoteLink);
		viewHolder.detailLayout = detailLayout;
		viewHolder.floatPanel = (RelativeLayout) view.findViewById(ViewIds.view_Float);
		viewHolder.floatSep = view.findViewById(ViewIds.view_Float_sep);
		// Only parentless views become pages. In the full layout the statistics block is already
		// inside the inflated view, so the pager gets one page, the detail page; otherwise it gets
		// two.
		final ListPagerAdapter pagerAdapter = new ListPagerAdapter(this);
		final View pairsLayout = viewHolder.pairsLayout;
		if (pairsLayout.getParent() == null) {
			pagerAdapter.pages.add(pairsLayout);
		}
		final View detailLayout2 = viewHolder.detailLayout;
		if (detailLayout2.getParent() == null) {
			pagerAdapter.pages.add(detailLayout2);
		}
		viewHolder.pager = (ViewPagerHolder) view.findViewById(ViewIds.pager);
		if (viewHolder.pager != null) {
			viewHolder.pager.setAdapter(pagerAdapter);
			// Keeps every page alive off screen: a limit of 0 for one page and 1 for two.
			viewHolder.pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
			viewHolder.pager.addPageListener(new PageSelectListener(this, 2));
			viewHolder.pager.setOnTouchListener((View.OnTouchListener) new TouchColorListener(1, this));
		}
		viewHolder.pageIndicator = (CustPageIndicator) view.findViewById(ViewIds.indicator_floatPage);
		if (viewHolder.pageIndicator != null) {
			// The indicator shows one dot per pager page, so its count follows the layout choice
			// above.
			viewHolder.pageIndicator.setItemCount(pagerAdapter.getCount());
			viewHolder.pageIndicator.setHidden(false);
			viewHolder.pageIndicator.setItemDrawable(MarketUtils.getThemeResourceId(ColorKey.DRAW_INDICATOR_LAYOUT_OVERLAY));
		}
		viewHolder.drawerButton = (CustImageButton) view.findViewById(ViewIds.btn_IC_Drawer);
		if (viewHolder.drawerButton != null) {
			viewHolder.drawerButton
					.setOnClickListener((View.OnClickListener) new ClickDispatcher(15, this));
			viewHolder.drawerButton.setTag((Object) true);
		}
		// Clearing first keeps a repeated onCreateView from piling up stale views that
		// onTitleUpdate would still paint.
		this.captionViews.clear();
		this.valueViews.clear();
		this.separatorViews.clear();
		this.captionViews.add(viewHolder.openCap);
		this.captionViews.add(viewHolder.highCap);
		this.captionViews.add(viewHolder.lowCap);
		this.captionViews.add(viewHolder.prevCloseCap);
		this.captionViews.add(viewHolder.highYearCap);
		this.captionViews.add(viewHolder.lowYearCap);
		this.captionViews.add(viewHolder.lifeHighCap);
		this.captionViews.add(viewHolder.lifeLowCap);
		this.captionViews.add(viewHolder.prevCloseDateVal);
		this.captionViews.add(viewHolder.lifeHighDateVal);
		this.captionViews.add(viewHolder.lifeLowDateVal);
		this.valueViews.add(viewHolder.openVal);
		this.valueViews.add(viewHolder.highVal);
		this.valueViews.add(viewHolder.lowVal);
		this.valueViews.add(viewHolder.prevCloseVal);
		this.valueViews.add(viewHolder.highYearVal);
		this.valueViews.add(viewHolder.lowYearVal);
		this.valueViews.add(viewHolder.lifeHighVal);
		this.valueViews.add(viewHolder.lifeLowVal);
		this.valueViews.add(viewHolder.upCountText);
		this.valueViews.add(viewHolder.downCountText);
		this.valueViews.add(viewHolder.noChgCountText);
		this.separatorViews.add(viewHolder.catSep);
		this.separatorViews.add(viewHolder.priceChgSep);
		this.separatorViews.add(viewHolder.floatSep);
		this.separatorViews.add(viewHolder.panelSep);
		this.separatorViews.add(viewHolder.countSep);
		this.separatorViews.add(viewHolder.pairsSep);
		return view;
	}

	@Override
	public final void onDestroy() {
      // The table drops its adapter before the superclass tears the fragment down.
      if (tableView != null) {
         tableView.setAdapter(null);
      }
		super.onDestroy();
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Refreshes the picker lists from the session before posting DeferredUiStep(15) to the UI
		// thread.
		this.refreshFloatPage();
		final Activity activity = this.activity;
		if (activity != null) {
			activity.runOnUiThread(new androidx.activity.DeferredUiStep(15, this));
		}
	}

	/**
	 * Finds the listing entry for a symbol, normalized with mode 2, across all exchange lists.
	 * With useDefault it falls back to the first entry of group 1; it returns null when both
	 * lookups fail or when g_2.n holds for the normalized symbol and useDefault is off.
	 */
	public final ListingEntry findItem(final String s, final boolean useDefault) {
		final String normalizeSymbol = MarketUtils.normalizeSymbol(s, Market2.None, 2);
		final SessionState state = this.connectionState;
		final boolean empty = android.support.v4.media.session.g_2.n(normalizeSymbol);
		ListingEntry entry = null;
		if (!empty) {
			final ListingEntry key = new ListingEntry(normalizeSymbol);
			// Locks the map and then each list, the same order as the fallback lookup below.
			// indexOf uses a probe entry built from the symbol, so a match depends on
			// ListingEntry.equals.
			synchronized (state.listingEntriesByExchange) {
				for (ArrayList list : (Collection<ArrayList>) state.listingEntriesByExchange.values()) {
					synchronized (list) {
						final int index = list.indexOf(key);
						if (index <= -1 || index >= list.size()) {
							continue;
						}
						entry = (ListingEntry) list.get(index);
					}
					// Reached only after a hit, so the first list containing the symbol wins, in
					// the map's value order.
					break;
				}
			}
		}
		// The fallback key is boxed as a Short, so containsKey and get only match maps keyed by
		// Short.
		final Short defaultGroup = (short) 1;
		if (entry == null && useDefault) {
			synchronized (state.listingEntriesByExchange) {
				if (state.listingEntriesByExchange.containsKey(defaultGroup)) {
					final ArrayList list = (ArrayList) state.listingEntriesByExchange.get(defaultGroup);
					synchronized (list) {
						if (list.size() > 0) {
							entry = (ListingEntry) list.get(0);
						}
					}
				}
			}
		}
		return entry;
	}

	/**
	 * Renders one column of a quote into its panel view, or runs the constituent-list and
	 * price-change handlers. A null quote, ColumnType.None or any unhandled ordinal does nothing.
	 * The flag b only matters for case 123, where it allows notifications for added and dropped
	 * symbols.
	 */
	public final void updateField(final ColumnType value, final Quote2 quote, final boolean b) {
		if (this.viewHolder == null) {
			return;
		}
		if (quote == null) {
			return;
		}
		if (value == ColumnType.None) {
			return;
		}
		final TextView textView;
		final String s;
		// cases are ColumnType ordinals
		switch (value.ordinal()) {
		default: {
			return;
		}
		// Diffs quote.ricList against the held items. Both filters run on the same copy before
		// anything changes, so each sees the same starting set.
		case 123: {
			final ArrayList list = new ArrayList(quote.ricList);
			final ArrayList filterNewItems = filterNewItems(list);
			final ArrayList filterMatchingItems = filterMatchingItems(list);
			if (filterMatchingItems.size() != 0) {
				// The dropped symbols leave the item list first. Their cached quotes are then
				// found by isSameSymbol over all cache values rather than by key, unregistered
				// from NetChg and removed under their own code.
				removeItems(filterMatchingItems);
				synchronized (this.quoteCache) {
					for (final String symbol : (ArrayList<String>) filterMatchingItems) {
						Quote2 match = null;
						for (final Quote2 cached : (Collection<Quote2>) this.quoteCache.values()) {
							if (MarketUtils.isSameSymbol(cached.code, symbol)) {
								match = cached;
								break;
							}
						}
						if (match != null) {
							match.unregister(this, ColumnType.NetChg);
							this.quoteCache.remove(match.code);
						}
					}
				}
			}
			// New symbols get cached quotes registered for NetChg. Notifications with code 5 go
			// out only when b is true, which onChanged passes and setIndexQuote and updateCounts
			// do not.
			this.subscribeSymbols(filterNewItems);
			if (b) {
				this.sendItemsToTarget(filterMatchingItems, 5);
				this.sendItems(filterNewItems, 5);
			}
			// The table and counts are rebuilt after the cache change so they read the new
			// constituent set.
			this.refreshTable();
			this.updateCounts();
			return;
		}
		// These three ordinals go to the animated price-change view instead of a single text view.
		case 224:
		case 227:
		case 228: {
			this.updatePriceChange(quote);
			return;
		}
		case 237: {
			textView = this.viewHolder.openVal;
			s = PriceFormatter.format(QuoteField.FormatIndexOpen, quote.open);
			break;
		}
		case 238: {
			textView = this.viewHolder.highVal;
			s = PriceFormatter.format(QuoteField.FormatIndexHigh, quote.high);
			break;
		}
		case 242: {
			textView = this.viewHolder.lowVal;
			s = PriceFormatter.format(QuoteField.FormatIndexLow, quote.low);
			break;
		}
		case 225: {
			textView = this.viewHolder.prevCloseVal;
			s = PriceFormatter.format(QuoteField.FormatIndexPrvClose, quote.prevClose);
			break;
		}
		case 200: {
			textView = this.viewHolder.prevCloseDateVal;
			s = PriceFormatter.formatDate(QuoteField.IndexPrvCloseDate, quote.prevCloseDate);
			break;
		}
		case 290: {
			textView = this.viewHolder.highYearVal;
			s = PriceFormatter.format(QuoteField.FormatIndexYearHigh, quote.yearHigh);
			break;
		}
		case 291: {
			textView = this.viewHolder.lowYearVal;
			s = PriceFormatter.format(QuoteField.FormatIndexYearLow, quote.yearLow);
			break;
		}
		case 292: {
			textView = this.viewHolder.lifeHighVal;
			s = PriceFormatter.format(QuoteField.FormatIndexLifeHigh, quote.lifeHigh);
			break;
		}
		case 293: {
			textView = this.viewHolder.lifeLowVal;
			s = PriceFormatter.format(QuoteField.FormatIndexLifeLow, quote.lifeLow);
			break;
		}
		case 201: {
			textView = this.viewHolder.lifeHighDateVal;
			s = PriceFormatter.formatDate(QuoteField.IndexLifeHighDate, quote.lifeHighDate);
			break;
		}
		case 202: {
			textView = this.viewHolder.lifeLowDateVal;
			s = PriceFormatter.formatDate(QuoteField.IndexLifeLowDate, quote.lifeLowDate);
			break;
		}
		// The count cases ignore the quote's own values and format the tallies kept by
		// updateCounts.
		case 367: {
			textView = this.viewHolder.upCountText;
			s = PriceFormatter.format(QuoteField.NumUp, this.upCount);
			break;
		}
		case 368: {
			textView = this.viewHolder.downCountText;
			s = PriceFormatter.format(QuoteField.NumDown, this.downCount);
			break;
		}
		case 369: {
			textView = this.viewHolder.noChgCountText;
			s = PriceFormatter.format(QuoteField.NumNoChg, this.noChangeCount);
			break;
		}
		}
		// Reached only by the cases that break out of the switch; each of them sets both textView
		// and s.
		this.setTextOf(textView, s);
	}

	/**
	 * Refills the picker: the left side gets every session listing entry, and the right side the
	 * entries of currentItem's group, or of group 1 when there is no current item. Both sides are
	 * cleared first, and a missing list becomes empty.
	 */
	public final void refreshFloatPage() {
		final IndexViewHolder holder = this.viewHolder;
		if (holder == null) {
			return;
		}
		final DualListPanel selectView = holder.selectView;
		if (selectView == null) {
			return;
		}
		final SessionState state = this.connectionState;
		if (state == null) {
			return;
		}
		final ArrayList categories = state.listingEntries;
		final ListingEntry currentItem = this.currentItem;
		final ArrayList priceRanges = state.getListingEntriesByExchange((currentItem != null) ? currentItem.groupId : (short) 1);
		final ArrayList leftItems = selectView.leftItems;
		leftItems.clear();
		final ArrayList rightItems = selectView.rightItems;
		rightItems.clear();
		final ArrayList left = (categories == null) ? new ArrayList() : categories;
		final ArrayList right = (priceRanges == null) ? new ArrayList() : priceRanges;
		leftItems.addAll(left);
		rightItems.addAll(right);
		selectView.refresh();
	}

	/**
	 * With b true this swaps the detail quote that feeds the panel and link view. With b false it
	 * swaps the index quote that feeds the constituents, which first clears the detail quote
	 * through a recursive call.
	 */
	public final void setIndexQuote(Quote2 quote2, final boolean b) {
		if (b) {
			// The old detail quote is unregistered from every fieldList column and its code is
			// sent with 6 before the reference is dropped.
			if (this.selectedQuote != null) {
				this.selectedQuote.unregisterAll(this, this.fieldList);
				this.sendTextToTarget(this.selectedQuote.code, 6);
				this.selectedQuote = null;
			}
			if (quote2 != null) {
				// When the network is ready, registration goes to a clone, so later unregistering
				// must use the instance held in the field, not the caller's object.
				if (this.isNetworkReady()) {
					quote2 = (Quote2) quote2.clone();
				}
				this.selectedQuote = quote2;
				quote2.registerAll(this, this.fieldList);
			}
			// An empty-code placeholder stands in when no quote is held, so every panel field is
			// rewritten through updateField rather than left with the old values.
			Quote2 quote3;
			if ((quote3 = this.selectedQuote) == null) {
				quote3 = new Quote2("");
			}
			final Iterator<ColumnType> iterator = this.fieldList.iterator();
			while (iterator.hasNext()) {
				this.updateField(iterator.next(), quote3, false);
			}
			this.updateLinkView();
			return;
		}
		// Teardown order: stop RicList updates, send all held items with 5 and the index code with
		// 2, clear the items, then unregister NetChg for every cached constituent and empty the
		// cache.
		if (this.indexQuote != null) {
			this.indexQuote.unregister(this, ColumnType.RicList);
			this.sendItemsToTarget(this.getItemsCopy(), 5);
			this.sendTextToTarget(this.indexQuote.code, 2);
			this.indexQuote = null;
			this.clearItems();
			synchronized (this.quoteCache) {
				for (final Quote2 cached : (Collection<Quote2>) this.quoteCache.values()) {
					cached.unregister(this, ColumnType.NetChg);
				}
				this.quoteCache.clear();
			}
		}
		this.setIndexQuote(null, true);
		if (quote2 != null) {
			if (this.isNetworkReady()) {
				quote2 = (Quote2) quote2.clone();
			}
			this.indexQuote = quote2;
			quote2.register(this, ColumnType.RicList);
		}
		Quote2 indexQuote;
		if ((indexQuote = this.indexQuote) == null) {
			indexQuote = new Quote2("");
		}
		// Runs the constituent-list handling for the new index quote, or for a placeholder when
		// there is none, with notifications off.
		this.updateField(ColumnType.RicList, indexQuote, false);
	}

	/**
	 * Sets the two header labels: the category is the first session entry whose groupId equals
	 * currentItem's, and the type is currentItem's own display name. The method returns early when
	 * there is no view holder or no current item.
	 */
	public final void updateHeader() {
		if (this.viewHolder == null) {
			return;
		}
		final ListingEntry item = this.currentItem;
		if (item == null) {
			return;
		}
		final SessionState state = this.connectionState;
		final short groupId = item.groupId;
		ListingEntry category;
		synchronized (state.listingEntries) {
			final Iterator iterator = state.listingEntries.iterator();
			// Linear scan under the list lock; when no entry shares the group, category stays null
			// and the label is cleared.
			do {
				if (!iterator.hasNext()) {
					category = null;
					break;
				}
				category = (ListingEntry) iterator.next();
			} while (category.groupId != groupId);
		}
		this.setTextOf(this.viewHolder.rankCatText, (category != null) ? category.name.getText(this.appSettings.language) : "");
		this.setTextOf(this.viewHolder.rankTypeText, item.displayName(this.appSettings.language, this.isNetworkReady()));
	}

	/**
	 * Rebuilds the table in the sort order currently set on tableView. Without a tableView the
	 * sort falls back to None and the list keeps item order.
	 */
	public final void refreshTable() {
		final TableBaseView view = this.tableView;
		final ColumnType d = (view == null) ? ColumnType.None : view.sortColumn;
		final SortOrder c = (view == null) ? SortOrder.None : view.sortOrder;
		// Resolves the current item codes to quotes, sorts them with ColumnComparator unless the
		// order is None, and records the sorted codes in symbols.
		final ArrayList<Quote2> quotes = new ArrayList(this.resolveQuotes(this.getItemsCopy()));
		if (c != SortOrder.None) {
			Collections.sort(quotes, new ColumnComparator(this, d, c, 0));
		}
		this.symbols.clear();
		final Iterator<Quote2> iterator = quotes.iterator();
		while (iterator.hasNext()) {
			this.symbols.add((Object)iterator.next().code);
		}
		final IndexListAdapter adapter = this.tableAdapter;
		if (adapter != null) {
			adapter.sortOrder = c;
			adapter.sortColumn = d;
			// Resolves symbols a second time, so the adapter receives quotes in the sorted order
			// together with the sort settings used.
			adapter.refreshOnUi(this.resolveQuotes(this.symbols));
		}
	}

	/**
	 * With an index quote held, this formats the given quote's nominal, net and percent change and
	 * posts them to the price-change view, passing both the current and previous net change.
	 * Without an index quote it only posts DispatchTask(19). Nothing happens when the holder or
	 * the view is missing.
	 */
	public final void updatePriceChange(final Quote2 quote) {
		final IndexViewHolder holder = this.viewHolder;
		if (holder == null) {
			return;
		}
		if (holder.priceChgView == null) {
			return;
		}
		if (this.indexQuote != null) {
			this.activity.runOnUiThread((Runnable) new ConfigTask(14, this));
			final UCIndexPriceChgView view = holder.priceChgView;
			final double lastPrice = quote.nominal;
			final double netChange = quote.netChg;
			final double pctChange = quote.pctChg;
			final double prevNetChange = quote.nominalPrevChg;
			final boolean animate = this.allowAnimation;
			final String lastText = PriceFormatter.format(QuoteField.FormatIndexNominal, lastPrice);
			final String netChangeText = PriceFormatter.format(QuoteField.IndexNChg, netChange);
			final String pctChangeText = PriceFormatter.format(QuoteField.PctChg, pctChange);
			view.post(new IndexPriceChgUpdater(view, lastText, netChangeText, pctChangeText, netChange, prevNetChange, animate));
			return;
		}
		this.activity.runOnUiThread((Runnable) new DispatchTask(19, this));
	}

	@Override
	public final void L1() {
		this.E = true;
		final Activity activity = this.activity;
		if (activity != null) {
			activity.runOnUiThread(new androidx.activity.DeferredUiStep(15, this));
		}
		final TableBaseView view = this.tableView;
		if (view != null) {
			view.reload(true);
		}
		// If g_2.n holds for defaultText it takes the pending symbol. Otherwise, if g_2.n holds
		// for the pending symbol, the pending symbol takes defaultText, so the lookup below uses
		// whichever one is set.
		String pending = this.pendingSubtitle;
		if (android.support.v4.media.session.g_2.n(this.defaultText)) {
			this.defaultText = pending;
		} else if (android.support.v4.media.session.g_2.n(pending)) {
			pending = this.defaultText;
		}
		// When g_2.n holds for the chosen symbol as well, the session's default index is looked up
		// instead, with the group-1 fallback enabled.
		this.currentItem = this.findItem(android.support.v4.media.session.g_2.n(pending) ? this.connectionState.defaultIndex : pending, true);
		this.refreshFloatPage();
		this.updateHeader();
		final ListingEntry item = this.currentItem;
		final String code = (item != null) ? item.code : "";
		if (this.isNetworkReady()) {
			this.setBusy(false);
		}
		// The index load is requested last, after the picker and header already reflect
		// currentItem.
		this.loadIndex(code);
	}

	/**
	 * Only the column with ordinal 224 reacts. Row n indexes getItemsCopy, and a row outside its
	 * range yields a null symbol, which must pass isTradable before a ticket is sent.
	 */
	@Override
	public final void onCellClick(final View view, final int n, final ColumnType column) {
		if (column.ordinal() == 224) {
			final ArrayList list = this.getItemsCopy();
			Quote2 quote = null;
			String s;
			if (n > -1 && n < list.size()) {
				s = (String) list.get(n);
			} else {
				s = null;
			}
			if (MarketUtils.isTradable(s)) {
				final MarketRecord settingsRecord = new MarketRecord(this.connectionState.currClientId);
				settingsRecord.caption = MarketUtils.formatSymbol(s, 2);
				settingsRecord.mode = MarketUtils.getMarketType(s);
				settingsRecord.active = true;
				if (!android.support.v4.media.session.g_2.n(s)) {
					// The cached quote is matched with isSameSymbol over all cache values, and its
					// nominal pre-fills the ticket's open field; with no match the field is left
					// unset.
					synchronized (this.quoteCache) {
						for (final Quote2 cached : (Collection<Quote2>) this.quoteCache.values()) {
							if (MarketUtils.isSameSymbol(s, cached.code)) {
								quote = cached;
								break;
							}
						}
					}
				}
				if (quote != null) {
					settingsRecord.open = quote.nominal;
				}
				this.sendAction(view, FlowAction.Ticket, s, this.connectionState.currClientId, settingsRecord);
			}
		}
	}

	@Override
	public final void onChanged(final ObserverRegistry source, final ColumnType column) {
		super.onChanged(source, column);
		if (source instanceof Quote2) {
			final Quote2 quote = (Quote2) source;
			// Changes on the index quote go to updateField with notifications on. Changes on any
			// held constituent only retally the counts.
			if (quote.equals(this.indexQuote)) {
				this.updateField(column, quote, true);
			} else if (this.containsItem(quote.code, false)) {
				this.updateCounts();
			}
		}
	}

	@Override
	public final void onAttach(final Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onReady() {
		// Passes the measured table size to the adapter, then relays the table out to that size.
		final View view = this.tableView;
		if (view != null && this.tableAdapter != null) {
			final int measuredWidth = view.getMeasuredWidth();
			final int measuredHeight = this.tableView.getMeasuredHeight();
			this.tableAdapter.setTableSize(measuredWidth, measuredHeight);
			this.tableView.relayout();
		}
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
	}

	/**
	 * Reapplies theme colors to the header, the panels, the separators, the captions, the values
	 * and the notation arrows, then lets the picker and the table restyle themselves.
	 */
	@Override
	public final void onTitleUpdate(final Theme theme) {
		super.onTitleUpdate(theme);
		final IndexViewHolder holder = this.viewHolder;
		this.setBackgroundResourceOf(holder.catBox, ColorKey.DRAW_BTN_DEFAULT_BG);
		final int titleColor = ColorKey.FGCOLOR_TEXT_WS_TITLE;
		this.setTextColorRes(holder.rankCatText, titleColor);
		this.setTextColorRes(holder.rankTypeText, titleColor);
		this.setBackgroundColorRes(holder.currentExpandTag, ColorKey.BGCOLOR_VIEW_WS_SOLID);
		this.setBackgroundColorRes(holder.floatPanel, ColorKey.BGCOLOR_PANEL_SOLID);
		this.setBackgroundColorRes(holder.titleView, ColorKey.BGCOLOR_QUOTE_STATUS);
		final View button = holder.drawerButton;
		if (button != null) {
			// The drawable follows the drawer tag: expanded shows EXPAND_DOWN, as toggleDrawer
			// sets it.
			final boolean expanded = (Boolean) button.getTag();
			this.setBackgroundResourceOf(holder.drawerButton, expanded ? ColorKey.DRAW_BTN_EXPAND_DOWN : ColorKey.DRAW_BTN_EXPAND_UP);
		}
		final int separatorColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
		for (final View separator : (ArrayList<View>) this.separatorViews) {
			this.setBackgroundColorOf(separator, separatorColor);
		}
		final int captionColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
		for (final TextView caption : (ArrayList<TextView>) this.captionViews) {
			this.setTextColorOf(caption, captionColor);
		}
		final int valueColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		for (final TextView valueView : (ArrayList<TextView>) this.valueViews) {
			this.setTextColorOf(valueView, valueColor);
		}
		final NotationView notationUp = holder.notationUp;
		if (notationUp != null) {
			notationUp.setNotationColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_TRIANGLE_UP));
		}
		final NotationView notationDown = holder.notationDown;
		if (notationDown != null) {
			notationDown.setNotationColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_TRIANGLE_DOWN));
		}
		final NotationView notationLeft = holder.notationLeft;
		if (notationLeft != null) {
			notationLeft.setNotationColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_TRIANGLE_LEFT_RIGHT));
		}
		final NotationView notationRight = holder.notationRight;
		if (notationRight != null) {
			notationRight.setNotationColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_TRIANGLE_LEFT_RIGHT));
		}
		final UCBGColorAlter pairsBg = holder.pairsBg;
		if (pairsBg != null) {
			pairsBg.refreshBackgrounds();
		}
		final SelectBaseView selectView = holder.selectView;
		if (selectView != null) {
			selectView.applyTheme(theme);
		}
		final TableBaseView view = this.tableView;
		if (view != null) {
			view.onThemeChanged(theme);
		}
		final Quote2 selected = this.selectedQuote;
		// Without a detail quote a placeholder is passed, so the price-change view still refreshes
		// whenever an index quote is held.
		this.updatePriceChange(selected == null ? new Quote2(null) : selected);
		this.updateLinkView();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Resuming refreshes the header labels, since currentItem or the language may have changed
		// while the fragment was paused.
		this.updateHeader();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	/**
	 * Adds the symbols to the item list, then caches a quote registered for NetChg under each
	 * exact symbol string, cloned when the network is ready. An empty list does nothing.
	 */
	public final void subscribeSymbols(final ArrayList list) {
		if (list.size() == 0) {
			return;
		}
		this.addItems(list, false);
		synchronized (this.quoteCache) {
			for (final String s : (ArrayList<String>) list) {
				Quote2 clone = this.priceCache.getOrCreateDetail(s, true);
				if (this.isNetworkReady()) {
					clone = (Quote2) clone.clone();
				}
				clone.register(this, ColumnType.NetChg);
				this.quoteCache.put((Object) s, (Object) clone);
			}
		}
	}

	/**
	 * Tallies constituents whose cached quote has a positive, negative or zero net change, and
	 * redraws only the counts that changed. Symbols with no cache entry under that exact key are
	 * skipped.
	 */
	public final void updateCounts() {
		int n = 0;
		int n2 = 0;
		int n3 = 0;
		final Iterator<String> iterator = new ArrayList(this.getItemsCopy()).iterator();
		while (iterator.hasNext()) {
			final Object value = (Quote2)this.quoteCache.get((Object)iterator.next());
			if (value == null) {
				continue;
			}
			final double netChange = ((Quote2)value).netChg;
			// A NaN net change fails both comparisons and falls into the unchanged branch.
			if (netChange > 0.0) {
				++n;
			}
			else if (netChange < 0.0) {
				++n2;
			}
			else {
				// Zero counts as unchanged only when both nominal and prevClose are valid. For
				// example, net changes of 1.2, -0.5, 0 and 0, where the last one lacks a valid
				// nominal, give 1 up, 1 down and 1 unchanged.
				if (NumberUtils.isInvalid(((Quote2)value).nominal) || NumberUtils.isInvalid(((Quote2)value).prevClose)) {
					continue;
				}
				++n3;
			}
		}
		// The placeholder only gets past updateField's null check; the count cases read the
		// tallies, not the quote.
		Object value = this.indexQuote;
		if (value == null) {
			value = new Quote2("");
		}
		if (n != this.upCount) {
			this.upCount = n;
			this.updateField(ColumnType.IndexNumUp,
                  (Quote2)value, false);
		}
		if (n2 != this.downCount) {
			this.downCount = n2;
			this.updateField(ColumnType.IndexNumDn,
                  (Quote2)value, false);
		}
		if (n3 != this.noChangeCount) {
			this.noChangeCount = n3;
			this.updateField(ColumnType.IndexNumNC,
                  (Quote2)value, false);
		}
	}

	@Override
	public final void onText(final String s) {
		// Only device type 3 turns the text into a Quote navigation; other devices ignore it.
		if (this.appSettings.deviceType == 3) {
			this.notifyNavigation(new ModelBase(FlowAction.Quote, s));
		}
	}

	public final void dismissDialog() {
		final IndexViewHolder holder = this.viewHolder;
		final Dialog dialog = holder.popupDialog;
		if (dialog != null && dialog.isShowing()) {
			holder.popupDialog.dismiss();
		}
	}

	public final void setRefreshing(final boolean refreshing) {
		// Refreshing is shown only when the network is ready, so true is turned into false
		// otherwise. The result is posted to the UI thread as UiUpdateTask mode 3.
		final boolean showRefreshing = this.isNetworkReady() && refreshing;
		if (this.viewHolder == null) {
			return;
		}
		if (this.tableView == null) {
			return;
		}
		final Activity activity = this.activity;
		if (activity != null) {
			activity.runOnUiThread((Runnable) new UiUpdateTask(this, showRefreshing, 3));
		}
	}

	/**
	 * Maps codes to quotes in the same order and count. Each code first matches a cached quote by
	 * isSameSymbol. Otherwise it gets a fresh unregistered Quote2 when the network is ready, or a
	 * detail from priceCache when it is not. A null list yields an empty result.
	 */
	public final ArrayList resolveQuotes(final ArrayList obj) {
		final ArrayList quotes = new ArrayList();
		if (obj == null) {
			return quotes;
		}
		// Holds the input list's lock across the whole walk and takes the cache lock once per
		// code, so the cache may change between codes.
		synchronized (obj) {
			if (obj.size() > 0) {
				final Iterator<String> iterator = (Iterator<String>) obj.iterator();
				while (iterator.hasNext()) {
					final String s = iterator.next();
					Quote2 quote2 = null;
					synchronized (this.quoteCache) {
						final Iterator<Quote2> iterator2 = this.quoteCache.values().iterator();
						while (iterator2.hasNext()) {
							final Quote2 quote3 = iterator2.next();
							if (MarketUtils.isSameSymbol(quote3.code, s)) {
								quote2 = quote3;
								break;
							}
						}
					}
					if (quote2 == null) {
						if (this.isNetworkReady()) {
							quote2 = new Quote2(s);
						}
						else {
							quote2 = this.priceCache.getOrCreateDetail(s, true);
						}
					}
					quotes.add((Object) quote2);
				}
			}
		}
		return quotes;
	}

	/**
	 * The symbol is normalized with mode 5 when the network is ready and mode 2 otherwise. If
	 * g_2.n holds for the input or the result, the method returns without touching the refreshing
	 * state.
	 */
	public final void loadIndex(final String str) {
		if (android.support.v4.media.session.g_2.n(str)) {
			return;
		}
		final String normalizeSymbol = MarketUtils.normalizeSymbol(str, Market2.None,
				this.isNetworkReady() ? 5 : 2);
		if (android.support.v4.media.session.g_2.n(normalizeSymbol)) {
			return;
		}
		this.setRefreshing(true);
		// onItemAction compares later events with this pending symbol to decide which response
		// belongs to this request.
		this.pendingSubtitle = normalizeSymbol;
		this.sendTextWith(normalizeSymbol, 2);
	}

	@Override
	public final void onLoadMore() {
	}

	@Override
	public final void onCellChanged(final ColumnType columnType, final SortOrder order) {
		final TableBaseView view = this.tableView;
		if (view == null) {
			return;
		}
		// A None order also clears the sort column, so refreshTable then keeps item order.
		view.sortColumn = ((order == SortOrder.None) ? ColumnType.None : columnType);
		view.sortOrder = order;
		this.refreshTable();
	}

	/**
	 * The link view shows selectedQuote, and indicator value 2 is posted, only when defaultText
	 * resolves to a linked entry. Otherwise the view gets null and value 1.
	 */
	public final void updateLinkView() {
		final ListingEntry item = this.findItem(this.defaultText, false);
		final Quote2 selectedQuote;
		if (item != null && item.linked) {
			selectedQuote = this.selectedQuote;
		}
		else {
			selectedQuote = null;
		}
		final UCWntLinkView quoteLink = this.viewHolder.quoteLink;
		if (quoteLink != null) {
			quoteLink.setDataContext(selectedQuote);
		}
		int n;
		if (item != null && item.linked) {
			n = 2;
		}
		else {
			n = 1;
		}
		MarketUtils.postToActivity(new IndicatorUpdateTask(n, 3, this),
				this.activity);
	}

	@Override
	public final void onRefresh2() {
		// Reloads the index currently shown, keeping the symbol and the panels in step.
		this.loadIndex(this.defaultText);
	}

	@Override
	public final void resetFlags(final boolean flags) {
		super.resetFlags(flags);
		this.dismissDialog();
		// The index, the detail quote and their subscriptions are dropped when the network is not
		// ready or the flag is set. The flag also forgets the shown symbol and clears updateTime.
		if (!this.isNetworkReady() || flags) {
			this.setIndexQuote(null, false);
			if (flags) {
				this.defaultText = null;
				DateUtils.clear(this.updateTime);
			}
		}
		final TableBaseView view = this.tableView;
		if (view != null) {
			view.reset();
		}
	}

	@Override
	public final void onItemAction(final QuoteEvent quoteEvent, final Quote2 quote2) {
		// Only level ordinals 1 and 5 are handled. Level 5 must name the shown symbol, and level 1
		// must name the pending one; every other event is ignored.
		final int classify = IntEnums.ordinal(quoteEvent.level);
		if (classify != 1) {
			if (classify == 5 && MarketUtils.isSameSymbol(this.defaultText, quoteEvent.symbol)) {
				this.setIndexQuote(quote2, true);
				this.setRefreshing(false);
			}
		}
		else if (MarketUtils.isSameSymbol(this.pendingSubtitle, quoteEvent.symbol)) {
			// The index quote is replaced only for a different symbol or when the event flag is
			// set. For example, after loadIndex("A") while "B" is shown, a level-1 event for "A"
			// installs the new index and defaultText becomes its code.
			if (!MarketUtils.isSameSymbol(this.defaultText, this.pendingSubtitle) || quoteEvent.flag) {
				this.setIndexQuote(quote2, false);
				this.setDate(null);
			}
			String code;
			if (this.indexQuote != null) {
				code = this.indexQuote.code;
			}
			else {
				code = null;
			}
			// The shown symbol becomes the index quote's code. If that code is set, it is sent
			// with 6, and a later level-5 event for it installs the detail quote and stops
			// refreshing; otherwise refreshing stops here.
			this.defaultText = code;
			if (!android.support.v4.media.session.g_2.n(code)) {
				this.sendTextWith(this.defaultText, 6);
			}
			else {
				this.setRefreshing(false);
			}
			// Clearing the pending symbol makes any later level-1 event for the same request fall
			// outside the matching branch.
			this.pendingSubtitle = null;
		}
	}

	@Override
	public final void onCellLongClick(final View view, final int n, final int n2) {
		final ArrayList<String> itemsCopy = this.getItemsCopy();
		String s;
		// Row n2 indexes getItemsCopy. A row out of range gives null, which is then handled by the
		// g_2.n check.
		if (n2 > -1 && n2 < itemsCopy.size()) {
			s = itemsCopy.get(n2);
		}
		else {
			s = null;
		}
		if (android.support.v4.media.session.g_2.n(s)) {
			return;
		}
		final boolean indexSymbol = MarketUtils.isIndexSymbol(s);
		// Device type 3 navigates to an index or plain quote view by symbol kind. Other devices
		// open a ticket only for tradable symbols, without pre-filling an open price.
		if (this.appSettings.deviceType == 3) {
			FlowAction flowAction;
			if (indexSymbol) {
				flowAction = FlowAction.QuoteIndex;
			}
			else {
				flowAction = FlowAction.Quote;
			}
			this.notifyNavigation(new ModelBase(flowAction, s));
		}
		else {
			if (!MarketUtils.isTradable(s)) {
				return;
			}
			final SessionState state = this.connectionState;
			final MarketRecord settingsRecord = new MarketRecord(state.currClientId);
			settingsRecord.caption = MarketUtils.formatSymbol(s, 2);
			settingsRecord.mode = MarketUtils.getMarketType(s);
			settingsRecord.active = true;
			this.sendAction(view, FlowAction.Ticket, s, state.currClientId, settingsRecord);
		}
	}

	@Override
	public final void setDate(final Date date) {
		// The superclass receives null. updateTime is then filled from the session's
		// getInfoScsTime, and a refresh is requested with whether defaultText is an index path.
		super.setDate(null);
		if (DateUtils.isEmpty(null)) {
			this.updateTime.setTime(this.connectionState.getInfoScsTime().getTime());
		}
		this.requestRefresh(MarketUtils.isIndexPath(this.defaultText));
	}

	@Override
	public final void onRefresh() {
		this.setBusy(true);
	}

	static {
		// The three layouts are created once at class load; after that, every constructor call
		// only resets and reconfigures them.
		compactColumns = new CellLayout();
		fullColumns = new CellLayout();
		pairsColumns = new CellLayout();
	}
}
