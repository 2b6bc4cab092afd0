/*
 * Shows a ranked market list as a scrolling quote table, with a rank category picker above it. A
 * Trigger taken from the connection state and held in currentQuote decides both the column layout
 * and the quote description. loadSymbol posts a request and keeps the formatted code in
 * defaultText, and onItemAction accepts a matching reply by installing its Quote2 through
 * setRicList. That Quote2 is observed, and each change reaches onChanged, which passes it to
 * refreshRicData to rebuild ricCache, the sort state and the adapter rows through buildRicList.
 * ricCache is shared by these paths, and every access to it locks on the map itself.
 */
package app.stocklist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.enums.RankListType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.SortOrder;
import app.types.Theme;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import dialog.NotifyRunnable;
import app.dispatch.ClickDispatcher2;
import app.event.QuoteEvent;
import app.language.Language;
import app.model4.Trigger;
import app.model6.ModelBase;
import app.model6.MarketRecord;
import app.pager.UpdateTask;
import app.quote3.Quote2;
import app.select.SelectBaseView;
import app.trade2.MarketConfig;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import table.scroll.CellLayout;
import table.RefreshRunnable;
import app.table.TableAdapter;
import table.scroll.TableEventListener;

public class TopRankFragment extends WorkspaceFragment implements TableEventListener {

    /**
     * These twelve layouts are static, so all instances share them; any instance's constructor
     * overwrites the values that another instance's adapter reads.
     */
    public static final CellLayout defaultColumns = new CellLayout();
    public static final CellLayout bondColumns = new CellLayout();
    public static final CellLayout defaultColumnsWithNone = new CellLayout();
    public static final CellLayout bondColumnsWithNone = new CellLayout();
    public static final CellLayout compactColumns = new CellLayout();
    public static final CellLayout compactBondColumns = new CellLayout();
    public static final CellLayout fundFlowColumns = new CellLayout();
    public static final CellLayout fundFlowRelVolColumns = new CellLayout();
    public static final CellLayout indexColumns = new CellLayout();
    public static final CellLayout indexRelVolColumns = new CellLayout();
    public static final CellLayout warrantColumns = new CellLayout();
    public static final CellLayout warrantRelVolColumns = new CellLayout();

    public RelativeLayout categoryBoxContainer;
    public View separatorView;
    public TextView rankCatText, rankTypeText;

    public QuoteListAdapter tableAdapter;
    public TableBaseView tableView;
    public View snapFooterView;

    public SelectorPanel rankPopup;
    public AnchoredPopupDialog typePickerDialog;

    /**
     * Maps each symbol of the latest non-empty filtered list to its Quote2. refreshRicData refills
     * it and setRicList clears it; buildRicList and onCellClick match symbols against it.
     */
    public final HashMap ricCache = new HashMap();
    /**
     * The Quote2 this fragment is registered on for list changes. onChanged ignores any other
     * source, and setRicList is the only method that assigns this field.
     */
    public Quote2 ricList = null;
    /**
     * Trigger for the selected rank list. Its type selects the RelVol layouts in currentColumnSet,
     * and its lower code is tested in isSpecialMarket and refreshQuoteInfo. setSuspended sets it
     * and resetFlags(true) clears it.
     */
    public Trigger currentQuote = null;

    public TopRankFragment() {
        final ArrayList headers = new ArrayList();
        mainType = FlowAction.TopRank;

        // The shared column layouts are rebuilt on every construction
        CellLayout planCopy = defaultColumns;
        planCopy.reset();
        planCopy.columnCount = 9;
        planCopy.spacing = 3;
        planCopy.padding = 9;

        // In each of the following calls the nine values map to the nine columns in order: row
        // number, symbol, long name, fund flow, last, net change, percent change, volume and
        // turnover.
        planCopy.setSpans(30, 60, 155, 100, 100, 100, 100, 100, 100);
        planCopy.setBolds(false, false, false, false, false, false, false, false, false);
        planCopy.setAligns(ColumnType.RowNumber, ColumnType.Symbol, ColumnType.LongName, ColumnType.AFEFundFlow, ColumnType.Nominal,
                ColumnType.NetChg, ColumnType.PctChg, ColumnType.Volume, ColumnType.Value);
        // Only the last-price (Nominal) column width depends on density: 7 when
        // appSettings.density == 3, otherwise 4. Every layout below applies the same rule at its
        // Nominal position.
        planCopy.setWidths(3, 2, 3, 4, appSettings.density == 3 ? 7 : 4, 4, 4, 4, 4);
        planCopy.setValues("", "", StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_LAST,  StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG,  StringRes.LBL_VOLUME,  StringRes.LBL_TOVER);
        planCopy.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5);

        // Chosen by currentColumnSet for displayMode ordinals 5 and 6 when sHasPendingAction is
        // false and the market is not special. It adds a trailing ColumnType.None column with a
        // span of 5 and an empty header, so each call takes ten values.
        CellLayout detailPlan = defaultColumnsWithNone;
        detailPlan.reset();
        detailPlan.columnCount = 10;
        detailPlan.spacing = 3;
        detailPlan.padding = 6;

        detailPlan.setSpans(35, 70, 150, 100, 85, 80, 85, 95, 90, 5);
        detailPlan.setBolds(false, false, false, false, false, false, false, false, false, false);
        detailPlan.setAligns(ColumnType.RowNumber, ColumnType.Symbol, ColumnType.LongName, ColumnType.AFEFundFlow, ColumnType.Nominal,
                ColumnType.NetChg, ColumnType.PctChg, ColumnType.Volume, ColumnType.Value, ColumnType.None);
        detailPlan.setWidths(3, 2, 3, 4, appSettings.density == 3 ? 7 : 4, 4, 4, 4, 4, 4);
        detailPlan.setValues("", "", StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_LAST,  StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,  StringRes.LBL_TOVER, "");
        detailPlan.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5, 5);

        // This variant drops the fund flow column and keeps eight columns. currentColumnSet picks
        // it in the default display modes when isSpecialMarket holds.
        CellLayout bondPlan = bondColumns;
        bondPlan.reset();
        bondPlan.columnCount = 8;
        bondPlan.spacing = 3;
        bondPlan.padding = 8;

        bondPlan.setSpans(30, 60, 155, 120, 120, 120, 120, 120);
        bondPlan.setBolds(false, false, false, false, false, false, false, false);
        bondPlan.setAligns(ColumnType.RowNumber, ColumnType.Symbol, ColumnType.LongName, ColumnType.Nominal, ColumnType.NetChg,
                ColumnType.PctChg, ColumnType.Volume, ColumnType.Value);
        bondPlan.setWidths(3, 2, 3, appSettings.density == 3 ? 7 : 4, 4, 4, 4, 4);
        bondPlan.setValues("", "", StringRes.LBL_NAME, StringRes.LBL_LAST,  StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG,  StringRes.LBL_VOLUME,  StringRes.LBL_TOVER);
        bondPlan.setGravities(1, 3, 3, 5, 5, 5, 5, 5);

        CellLayout bondDetailPlan = bondColumnsWithNone;
        bondDetailPlan.reset();
        bondDetailPlan.columnCount = 9;
        bondDetailPlan.spacing = 3;
        bondDetailPlan.padding = 6;

        bondDetailPlan.setSpans(35, 70, 150, 90, 85, 90, 95, 90, 5);
        bondDetailPlan.setBolds(false, false, false, false, false, false, false, false, false);
        bondDetailPlan.setAligns(ColumnType.RowNumber, ColumnType.Symbol, ColumnType.LongName, ColumnType.Nominal, ColumnType.NetChg,
                ColumnType.PctChg, ColumnType.Volume, ColumnType.Value, ColumnType.None);
        bondDetailPlan.setWidths(3, 2, 3, appSettings.density == 3 ? 7 : 4, 4, 4, 4, 4, 4);
        bondDetailPlan.setValues("", "", StringRes.LBL_NAME, StringRes.LBL_LAST,  StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG,  StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER, "");
        bondDetailPlan.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5);

        // The compact layouts drop the symbol column and give the long name a width of 8.
        // currentColumnSet picks them for displayMode ordinal 8 when sHasPendingAction is false.
        CellLayout compactPlan = compactColumns;
        compactPlan.reset();
        compactPlan.columnCount = 8;
        compactPlan.spacing = 3;
        compactPlan.padding = 5;

        compactPlan.setSpans(30, 140, 75, 75, 70, 75, 75, 75);
        compactPlan.setBolds(false, false, false, false, false, false, false, false);
        compactPlan.setAligns(ColumnType.RowNumber, ColumnType.LongName, ColumnType.AFEFundFlow, ColumnType.Nominal, ColumnType.NetChg,
                ColumnType.PctChg, ColumnType.Volume, ColumnType.Value);
        compactPlan.setWidths(3, 8, 4, appSettings.density == 3 ? 7 : 4, 4, 4, 4, 4);
        compactPlan.setValues("", StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_LAST,  StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,  StringRes.LBL_TOVER);
        compactPlan.setGravities(1, 3, 5, 5, 5, 5, 5, 5);

        CellLayout compactBondPlan = compactBondColumns;
        compactBondPlan.reset();
        compactBondPlan.columnCount = 7;
        compactBondPlan.spacing = 2;
        compactBondPlan.padding = 5;

        compactBondPlan.setSpans(30, 140, 90, 85, 90, 90, 90);
        compactBondPlan.setBolds(false, false, false, false, false, false, false);
        compactBondPlan.setAligns(ColumnType.RowNumber, ColumnType.LongName, ColumnType.Nominal, ColumnType.NetChg, ColumnType.PctChg,
                ColumnType.Volume, ColumnType.Value);
        compactBondPlan.setWidths(3, 8, appSettings.density == 3 ? 7 : 4, 4, 4, 4, 4);
        compactBondPlan.setValues("", StringRes.LBL_NAME, StringRes.LBL_LAST,  StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,  StringRes.LBL_TOVER);
        compactBondPlan.setGravities(1, 3, 5, 5, 5, 5, 5);

        // Used in the default display modes while WorkspaceFragment.sHasPendingAction is set. The
        // symbol replaces the name, and index type, percent fluctuation, open, high and low are
        // added, for twelve columns.
        CellLayout fundFlowPlan = fundFlowColumns;
        fundFlowPlan.reset();
        fundFlowPlan.columnCount = 12;
        fundFlowPlan.spacing = 3;
        fundFlowPlan.padding = 12;

        fundFlowPlan.setSpans(35, 15, 80, 90, 85, 85, 85, 85, 85, 85, 100, 100);
        fundFlowPlan.setBolds(false, false, false, false, false, false, false, false, false, false, false, false);
        fundFlowPlan.setAligns(ColumnType.RowNumber, ColumnType.IndexType, ColumnType.Symbol, ColumnType.Nominal, ColumnType.NetChg,
                ColumnType.PctChg, ColumnType.PctFluct, ColumnType.Open, ColumnType.High, ColumnType.Low, ColumnType.Volume, ColumnType.Value);
        fundFlowPlan.setWidths(3, 10, 3, appSettings.density == 3 ? 7 : 4, 4, 4, 3, 4, 4, 4, 4, 4);
        fundFlowPlan.setValues("", "", StringRes.LBL_SYMBOL, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PCTFLUCT,
                StringRes.LBL_OPEN, StringRes.LBL_HIGH, StringRes.LBL_LOW, StringRes.LBL_VOLUME,  StringRes.LBL_TOVER);
        fundFlowPlan.setGravities(1, 1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5);

        // Same columns as fundFlowColumns with RelVol inserted after the symbol, for thirteen in
        // all. It is chosen instead when currentQuote.type is RelVol.
        CellLayout fundFlowRelVolPlan = fundFlowRelVolColumns;
        fundFlowRelVolPlan.reset();
        fundFlowRelVolPlan.columnCount = 13;
        fundFlowRelVolPlan.spacing = 3;
        fundFlowRelVolPlan.padding = 13;

        fundFlowRelVolPlan.setSpans(35, 15, 80, 80, 70, 70, 80, 80, 80, 80, 80, 90, 90);
        fundFlowRelVolPlan.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false);
        fundFlowRelVolPlan.setAligns(ColumnType.RowNumber, ColumnType.IndexType, ColumnType.Symbol, ColumnType.RelVol, ColumnType.Nominal,
                ColumnType.NetChg, ColumnType.PctChg, ColumnType.PctFluct, ColumnType.Open, ColumnType.High, ColumnType.Low, ColumnType.Volume,
                ColumnType.Value);
        fundFlowRelVolPlan.setWidths(3, 10, 3, 3, appSettings.density == 3 ? 7 : 4, 4, 4, 3, 4, 4, 4, 4, 4);
        fundFlowRelVolPlan.setValues("", "", StringRes.LBL_SYMBOL, StringRes.LBL_RELVOL, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG,
                StringRes.LBL_PCTFLUCT, StringRes.LBL_OPEN, StringRes.LBL_HIGH, StringRes.LBL_LOW, StringRes.LBL_VOLUME,  StringRes.LBL_TOVER);
        fundFlowRelVolPlan.setGravities(1, 1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);


        // The index pair serves displayMode ordinals 5 and 6 while sHasPendingAction is set. The
        // RelVol variant below drops percent fluctuation and inserts RelVol after the symbol, so
        // it keeps nine columns.
        CellLayout indexPlan = indexColumns;
        indexPlan.reset();
        indexPlan.columnCount = 9;
        indexPlan.spacing = 3;
        indexPlan.padding = 9;

        indexPlan.setSpans(35, 16, 80, 50, 50, 80, 70, 70, 70);
        indexPlan.setBolds(false, false, false, false, false, false, false, false, false);
        indexPlan.setAligns(ColumnType.RowNumber, ColumnType.IndexType, ColumnType.Symbol, ColumnType.Nominal, ColumnType.NetChg,
                ColumnType.PctChg, ColumnType.PctFluct, ColumnType.Volume, ColumnType.Value);
        indexPlan.setWidths(3, 10, 3, appSettings.density == 3 ? 7 : 4, 4, 4, 3, 4, 4);
        indexPlan.setValues("", "", StringRes.LBL_SYMBOL, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PCTFLUCT,
                StringRes.LBL_VOLUME,  StringRes.LBL_TOVER);
        indexPlan.setGravities(1, 1, 3, 5, 5, 5, 5, 5, 5);

        CellLayout indexRelVolPlan = indexRelVolColumns;
        indexRelVolPlan.reset();
        indexRelVolPlan.columnCount = 9;
        indexRelVolPlan.spacing = 3;
        indexRelVolPlan.padding = 9;

        indexRelVolPlan.setSpans(35, 16, 80, 70, 50, 50, 80, 70, 70);
        indexRelVolPlan.setBolds(false, false, false, false, false, false, false, false, false);
        indexRelVolPlan.setAligns(ColumnType.RowNumber, ColumnType.IndexType, ColumnType.Symbol, ColumnType.RelVol, ColumnType.Nominal,
                ColumnType.NetChg, ColumnType.PctChg, ColumnType.Volume, ColumnType.Value);
        indexRelVolPlan.setWidths(3, 10, 3, 3, appSettings.density == 3 ? 7 : 4, 4, 4, 4, 4);
        indexRelVolPlan.setValues("", "", StringRes.LBL_SYMBOL, StringRes.LBL_RELVOL, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,  StringRes.LBL_TOVER);
        indexRelVolPlan.setGravities(1, 1, 3, 5, 5, 5, 5, 5, 5);

        // The warrant pair serves displayMode ordinal 8 while sHasPendingAction is set. Its third
        // column is an unlabelled ColumnType.None with a span of 3. The RelVol variant replaces
        // percent fluctuation with RelVol, in the same way as the index pair.
        CellLayout warrantPlan = warrantColumns;
        warrantPlan.reset();
        warrantPlan.columnCount = 10;
        warrantPlan.spacing = 4;
        warrantPlan.padding = 8;

        warrantPlan.setSpans(30, 12, 3, 70, 50, 50, 75, 65, 70, 70);
        warrantPlan.setBolds(false, false, false, false, false, false, false, false, false, false);
        warrantPlan.setAligns(ColumnType.RowNumber, ColumnType.IndexType, ColumnType.None, ColumnType.Symbol, ColumnType.Nominal,
                ColumnType.NetChg, ColumnType.PctChg, ColumnType.PctFluct, ColumnType.Volume, ColumnType.Value);
        warrantPlan.setWidths(3, 10, 4, 3, appSettings.density == 3 ? 7 : 4, 4, 4, 3, 4, 4);
        warrantPlan.setValues("", "", "", StringRes.LBL_SYMBOL, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PCTFLUCT,
                StringRes.LBL_VOLUME,  StringRes.LBL_TOVER);
        warrantPlan.setGravities(1, 1, 1, 3, 5, 5, 5, 5, 5, 5);

        CellLayout warrantRelVolPlan = warrantRelVolColumns;
        warrantRelVolPlan.reset();
        warrantRelVolPlan.columnCount = 10;
        warrantRelVolPlan.spacing = 4;
        warrantRelVolPlan.padding = 8;

        warrantRelVolPlan.setSpans(30, 12, 3, 70, 65, 50, 50, 75, 70, 70);
        warrantRelVolPlan.setBolds(false, false, false, false, false, false, false, false, false, false);
        warrantRelVolPlan.setAligns(ColumnType.RowNumber, ColumnType.IndexType, ColumnType.None, ColumnType.Symbol, ColumnType.RelVol,
                ColumnType.Nominal, ColumnType.NetChg, ColumnType.PctChg, ColumnType.Volume, ColumnType.Value);
        warrantRelVolPlan.setWidths(3, 10, 4, 3, 3, appSettings.density == 3 ? 7 : 4, 4, 4, 4, 4);
        warrantRelVolPlan.setValues("", "", "", StringRes.LBL_SYMBOL, StringRes.LBL_RELVOL, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,  StringRes.LBL_TOVER);
        warrantRelVolPlan.setGravities(1, 1, 1, 3, 5, 5, 5, 5, 5, 5);
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
    }

    @Override
    public final void onDataChanged(Language newLang) {
        // On a language change the title, the picker and the table text are refreshed first.
        // refreshQuoteInfo comes last and rebuilds the description with appSettings.language.
        updateTitle();

        SelectBaseView rankPanel = rankPopup;
        if (rankPanel != null) {
            rankPanel.refresh();
        }

        TableBaseView tblView = tableView;
        if (tblView != null) {
            tblView.onLanguageChanged(newLang);
        }

        refreshQuoteInfo();
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        DisplaySettings pref = appSettings;
        // The compact view layout is used when deviceType is 3 or the fragment is shown in half
        // mode. The table's own compact flag, set below, tests deviceType 3 or density 3 instead.
        boolean compact = pref.deviceType == 3 || displayMode == DisplayMode.Half;
        int resId = compact ? LayoutRes.toprank_compact_view_ctrl : LayoutRes.toprank_view_ctrl;
        View rootView = inflater.inflate(resId, null);
        separatorView = rootView.findViewById(ViewIds.view_Container_sep);
        tableView = (TableBaseView) rootView.findViewById(ViewIds.view_TableContent);
        final TableBaseView tblList = tableView;
        if (tblList != null) {
            tblList.nestedFragment = this;

            CustListView list = (CustListView) tblList.viewHolder.listView;

            tableAdapter = new QuoteListAdapter(activity, list, 0);

            // The layout is picked from currentQuote as it stands at inflation. refreshRicData
            // applies it again later, because currentQuote may have changed by then.
            tableAdapter.setCellLayout(currentColumnSet());
            tblList.setAdapter(tableAdapter);

            tblList.setNetworkReady(isNetworkReady());
            tblList.setCompact(pref.deviceType == 3 || pref.density == 3);

            View footerView = inflater.inflate(LayoutRes.ws_snap_footer, list, false);
            snapFooterView = footerView;
            // The footer is added only when the list has no footer yet, so inflating again over
            // the same list view does not stack footers. snapFooterView is kept in either case.
            if (footerView != null && ((CustListView) tblList.viewHolder.listView).getFooterViewsCount() == 0) {
                tblList.addFooter(footerView);
            }
        }

        categoryBoxContainer = (RelativeLayout) rootView.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
        rankCatText = (TextView) rootView.findViewById(ViewIds.textView_RankCat);
        rankTypeText = (TextView) rootView.findViewById(ViewIds.textView_RankType);

        if (rankCatText != null) {
            rankCatText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TAB_INDICATOR));
        }
        if (rankTypeText != null) {
            rankTypeText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TAB_INDICATOR));
        }

        // The picker and its dialog get the same size: 500 by 310 on deviceType 3, otherwise 470
        // by 310. The dialog is anchored to the category box, which P1 makes clickable.
        int popW = pref.deviceType == 3 ? 500 : 470;
        int popH = 310;
        SelectorPanel popupView = (rankPopup = new SelectorPanel(activity));
        popupView.setSize(popW, popH);
        popupView.owner = this;

        AnchoredPopupDialog popup = (typePickerDialog = new AnchoredPopupDialog(activity));
        popup.setSize(popW, popH);
        popup.anchorView = categoryBoxContainer;
        popup.placement = 2;
        popup.setContentView(popupView);

        return rootView;
    }

    @Override
    public final void P1(View view, Bundle savedInstanceState) {
        super.P1(view, savedInstanceState);

        View container = categoryBoxContainer;
        if (container != null) {
            container.setOnClickListener(new ClickDispatcher2(18, this));
        }
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        // The theme is applied to the separator and category box here, then passed on to the
        // picker and the table when they exist.
        setBackgroundColorRes(separatorView, ColorKey.BDCOLOR_SEP_DEF);
        setBackgroundResourceOf(categoryBoxContainer, ColorKey.DRAW_BTN_DEFAULT_BG);

        SelectBaseView popupView = rankPopup;
        if (popupView != null) {
            popupView.applyTheme(theme);
        }

        TableBaseView tblView = tableView;
        if (tblView != null) {
            tblView.onThemeChanged(theme);
        }
    }

    @Override
    public final void onReady() {
        TableBaseView view = tableView;

        // The table's measured width and height are handed to the adapter before relayout. Both
        // views must exist, otherwise nothing happens.
        if (view != null && tableAdapter != null) {
            int width = view.getMeasuredWidth();
            int height = tableView.getMeasuredHeight();

            TableAdapter adapter = tableAdapter;
            adapter.setTableSize(width, height);

            TableBaseView tblView = tableView;
            tblView.relayout();
        }
    }

    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void I1() {
        // I1 and G1 both set E, and neither calls its super method. Only I1 also detaches the
        // table adapter.
        TableBaseView tbl = tableView;
        if (tbl != null) {
            tbl.setAdapter(null);
        }

        E = true;
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void L1() {
        super.L1();

        // The picker is refilled and the quote info posted before the footer height for the
        // current display mode is posted through UpdateTask.
        refreshRankList();
        refreshQuoteInfo();

        int footerHeight = MarketUtils.getFooterHeight(displayMode);
        MarketUtils.postToActivity(new UpdateTask(footerHeight, 6, this), activity);
    }

    @Override
    public final void O1() {
        super.O1();
    }

    /** The snapshot footer pads the list only while the list shows rows. */
    public final boolean shouldShowFooter() {
        QuoteListAdapter adapter = tableAdapter;
        if (adapter == null) {
            return false;
        }
        // The size is read under the adapter.items monitor. With no adapter, or with an empty
        // list, the footer is not shown.
        synchronized (adapter.items) {
            return adapter.items.size() > 0;
        }
    }

    public final boolean isSpecialMarket() {
        Trigger trigger = currentQuote;
        if (trigger == null) return false;

        // The market counts as special when lower equals one of eight RankListType codes, a
        // real-time and a delayed code for each of NB, SSEA, SZNB and SZSEA. A null currentQuote
        // counts as not special. For example, lower equal to the SZNB_DELAY code gives true, so
        // currentColumnSet picks a bond layout.
        short chartType = trigger.lower;

        return chartType == (short) RankListType.NB_RT.code || chartType == (short) RankListType.NB_DELAY.code
                || chartType == (short) RankListType.SSEA_RT.code || chartType == (short) RankListType.SSEA_DELAY.code
                || chartType == (short) RankListType.SZNB_RT.code || chartType == (short) RankListType.SZNB_DELAY.code
                || chartType == (short) RankListType.SZSEA_RT.code || chartType == (short) RankListType.SZSEA_DELAY.code;
    }

    public final void refreshRicData(ColumnType key, Quote2 newQuote, boolean notify) {
        if (key == ColumnType.None || newQuote == null) {
            return;
        }

        ArrayList ricList = null;
        // Only key ordinal 123 is handled; any other key leaves the table and the cache as they
        // are.
        switch (key.ordinal()) {
            case 123:
                // The list is copied into a new ArrayList, so the two filters and buildRicList all
                // work on the same snapshot.
                ricList = new ArrayList(newQuote.ricList);

                ArrayList validList = filterNewItems(ricList);
                ArrayList remaining = filterMatchingItems(ricList);

                // Store data after filtering
                if (validList.size() != 0) {
                    addItems(validList, true);
                    // ricCache is rebuilt only when validList has entries; with an empty validList
                    // the earlier entries stay. When the network is ready, each cached detail is
                    // cloned before it is stored.
                    synchronized (ricCache) {
                        ricCache.clear();
                        Iterator itr = validList.iterator();
                        while (itr.hasNext()) {
                            String item = (String) itr.next();
                            Quote2 temp = priceCache.getOrCreateDetail(item, true);
                            if (isNetworkReady()) {
                                temp = (Quote2) temp.clone();
                            }
                            ricCache.put(item, temp);
                        }
                    }
                }

                // With notify true, as on calls from onChanged, remaining goes to
                // sendItemsToTarget before validList goes to sendItems, both with 5. setRicList
                // passes false, so that call sends nothing.
                if (notify) {
                    sendItemsToTarget(remaining, 5);
                    sendItems(validList, 5);
                }

                String quoteCode = newQuote.code;
                // The sort state comes from the Trigger found for the list's code after
                // normalizing with mode 2. If no trigger is found, ColumnType.None and
                // SortOrder.None are used.
                String formatCode = MarketUtils.normalizeSymbol(quoteCode, Market2.None, 2);

                Trigger trigger = connectionState.findTrigger(formatCode, false);
                ColumnType sortKey = trigger != null ? trigger.type : ColumnType.None;
                SortOrder sort = trigger != null ? trigger.scope : SortOrder.None;

                QuoteListAdapter oldAdapter = tableAdapter;
                if (oldAdapter != null) {
                    oldAdapter.sortOrder = sort;
                    oldAdapter.sortColumn = sortKey;

                    oldAdapter.setCellLayout(currentColumnSet());
                    // The rows are rebuilt from the whole copied list, not only from validList,
                    // giving one Quote2 per symbol.
                    oldAdapter.updateItems(buildRicList(ricList));
                }
                break;
        }
    }

    public final void setRicList(Quote2 newLevel1Quote) {
        // The old list is released first: its listener is removed, its items are sent with 5 and
        // its code with 2, and then the field, the items and ricCache are cleared.
        Quote2 currentLevel2Quote = this.ricList;

        if (currentLevel2Quote != null) {
            currentLevel2Quote.removeListener(this);

            sendItemsToTarget(getItemsCopy(), 5);
            sendTextToTarget(currentLevel2Quote.code, 2);

            this.ricList = null;
            clearItems();

            synchronized (ricCache) {
                ricCache.clear();
            }
        }

        if (newLevel1Quote != null) {
            Quote2 newLevel2Quote = newLevel1Quote;
            // When the network is ready, the incoming quote is cloned before it is registered
            // under ColumnType.RicList. Otherwise the given object itself is registered.
            if (isNetworkReady()) {
                newLevel2Quote = (Quote2) newLevel1Quote.clone();
            }
            this.ricList = newLevel2Quote;
            newLevel2Quote.register(this, ColumnType.RicList);
        }

        // refreshRicData returns at once on null, so a new Quote2 is passed when ricList is null.
        // notify is false, so this refresh sends no items.
        Quote2 targetLevel2Quote = this.ricList;
        if (targetLevel2Quote == null) {
            targetLevel2Quote = new Quote2("");
        }
        refreshRicData(ColumnType.RicList, targetLevel2Quote, false);
    }

    public final void loadSymbol(String quoteCode) {
        // No request is made when g_2.n holds for the code or for its normalized form.
        // Normalization uses mode 3 when the network is ready and mode 2 when it is not.
        if (g_2.n(quoteCode)) {
            return;
        }

        int codeType = isNetworkReady() ? 3 : 2;
        String formatCode = MarketUtils.normalizeSymbol(quoteCode, Market2.None, codeType);

        if (!g_2.n(formatCode)) {
            boolean isOnline = isNetworkReady();
            MarketUtils.postToActivity(new RefreshRunnable(this, isOnline, 2), activity);

            // defaultText keeps the code just requested. onItemAction compares incoming symbols
            // against it to accept the reply.
            this.defaultText = formatCode;
            sendTextWith(formatCode, 2);
        }
    }

    public final void refreshQuoteInfo() {
        Trigger trigger = currentQuote;
        if (trigger == null) {
            return;
        }

        short chartType = trigger.lower;
        // For example, online with lower equal to the SSEA_DELAY code, delayed is true and
        // describe gets false; with the SSEA_RT code it gets true. Offline, it always gets false.
        boolean delayed = chartType == (short) RankListType.NB_DELAY.code || chartType == (short) RankListType.SSEA_DELAY.code
                || chartType == (short) RankListType.SZNB_DELAY.code || chartType == (short) RankListType.SZSEA_DELAY.code;

        String quoteLabel = PriceFormatter.tradeTypeName("", chartType);
        boolean isOnline = isNetworkReady();

        String quoteDesc = trigger.describe(appSettings.language, isOnline && !delayed);
        // The label from PriceFormatter.tradeTypeName and the description are posted together to
        // the activity through NotifyRunnable.
        MarketUtils.postToActivity(new NotifyRunnable(this, quoteLabel, quoteDesc, 2), activity);
    }

    @Override
    public final void onLoadMore() {

    }

    public final void refreshRankList() {
        SelectorPanel select = rankPopup;
        if (select != null) {
            ArrayList exchangeCodes = MarketConfig.getExchangeCodes();
            boolean snapPackEnabled = MarketConfig.isSnapPackActive();

            ArrayList leftItems = select.leftItems;
            // The left items are replaced by the exchange codes from MarketConfig and the right
            // items are emptied. showDelayed follows the snap pack state, and the first row is
            // selected last.
            leftItems.clear();
            select.rightItems.clear();

            if (exchangeCodes.size() > 0) {
                leftItems.addAll(exchangeCodes);
            }

            select.showDelayed = snapPackEnabled;
            select.onRowSelected(0);
        }
    }

    @Override
    public final void setSuspended() {
        // After the flag and the footer update, the picker is refilled and the table reloaded,
        // then the code to load is worked out from defaultText and pendingSubtitle.
        isSuspended = true;
        int footerHeight = MarketUtils.getFooterHeight(displayMode);
        MarketUtils.postToActivity(new UpdateTask(footerHeight, 6, this), activity);

        refreshRankList();
        TableBaseView tbl = tableView;

        if (tbl != null) {
            tbl.reload(true);
        }

        String quoteCode = this.defaultText;

        // If g_2.n holds for pendingSubtitle, it takes defaultText; otherwise, if g_2.n holds for
        // defaultText, the code falls back to pendingSubtitle.
        if (g_2.n(pendingSubtitle)) {
            pendingSubtitle = quoteCode;
        } else if (g_2.n(quoteCode)) {
            quoteCode = pendingSubtitle;
        }

        String formatCode = MarketUtils.normalizeSymbol(quoteCode, Market2.None, 2);
        // The lookup passes true here, while refreshRicData passes false. A found trigger becomes
        // currentQuote and its title becomes the code to load, so the refreshQuoteInfo below
        // reflects the new trigger.
        Trigger trigger = connectionState.findTrigger(formatCode, true);

        if (trigger != null) {
            currentQuote = trigger;
            quoteCode = trigger.title;
        }

        refreshQuoteInfo();

        // Busy is cleared only when the network is ready; offline it is left as it was.
        if (isNetworkReady()) {
            setBusy(false);
        }

        loadSymbol(quoteCode);
    }

    @Override
    public final void setDate(Date newTime) {
        super.setDate(null);

        if (DateUtils.isEmpty(null)) {
            updateTime.setTime(connectionState.getInfoScsTime().getTime());
        }

        // The refresh request is flagged by whether pendingSubtitle is an index path according to
        // MarketUtils.isIndexPath.
        boolean referenceFlag = MarketUtils.isIndexPath(pendingSubtitle);
        requestRefresh(referenceFlag);
    }

    @Override
    public final void onRefresh() {
        // onRefresh only marks the view busy. onRefresh2 reloads pendingSubtitle through
        // loadSymbol, the same request path that setSuspended ends with.
        setBusy(true);
    }

    @Override
    public final void onRefresh2() {
        String quoteCode = pendingSubtitle;
        loadSymbol(quoteCode);
    }

    /**
     * Returns one Quote2 per input symbol, in input order; an empty input gives an empty list. It
     * locks symbols before ricCache, while refreshRicData locks ricCache alone.
     */
    public final ArrayList buildRicList(ArrayList symbols) {
        ArrayList quotes = new ArrayList();

        synchronized (symbols) {
            if (symbols.size() > 0) {
                Iterator itr = symbols.iterator();

                while (itr.hasNext()) {
                    String symbol = (String) itr.next();
                    Quote2 quote = null;

                    synchronized (ricCache) {
                        // Quotes are matched with MarketUtils.isSameSymbol against each cached
                        // quote's code rather than by key lookup, and the first match wins. The
                        // cost grows with the number of symbols times the cache size.
                        Iterator qItr = ricCache.values().iterator();

                        while (qItr.hasNext()) {
                            Quote2 obj = (Quote2) qItr.next();
                            if (MarketUtils.isSameSymbol(obj.code, symbol)) {
                                quote = obj;
                                break;
                            }
                        }
                    }

                    // If no cached quote matches, a new Quote2 is built from the symbol when the
                    // network is ready; offline, the detail comes from priceCache.
                    if (quote == null) {
                        if (isNetworkReady()) {
                            quote = new Quote2(symbol);
                        } else {
                            quote = priceCache.getOrCreateDetail(symbol, true);
                        }
                    }

                    quotes.add(quote);
                }
            }

        }

        return quotes;
    }

    @Override
    public final void onChanged(ObserverRegistry dataHolder, ColumnType key) {
        super.onChanged(dataHolder, key);

        // The super method runs first. Only changes from the current ricList rebuild the table;
        // any other Quote2 is ignored.
        if (dataHolder instanceof Quote2) {
            Quote2 source = (Quote2) dataHolder;
            boolean flag = source.equals(ricList);

            if (flag) {
                refreshRicData(key, source, true);
            }
        }
    }

    public final CellLayout currentColumnSet() {
        // flag stays true only when currentQuote is non-null and its type is RelVol.
        boolean flag = true;
        Trigger quote = currentQuote;

        if (quote == null || quote.type != ColumnType.RelVol) {
            flag = false;
        }

        CellLayout plan = null;
        // For example, with displayMode ordinal 8, sHasPendingAction false and lower equal to the
        // SSEA_RT code, the result is compactBondColumns. With sHasPendingAction true and type
        // RelVol, it is warrantRelVolColumns. Ordinals other than 5, 6 and 8 use the fund flow or
        // default family.
        switch (displayMode.ordinal()) {
            case 5:
            case 6:
                if (WorkspaceFragment.sHasPendingAction) {
                    plan = flag ? indexRelVolColumns : indexColumns;
                } else {
                    plan = isSpecialMarket() ? bondColumnsWithNone : defaultColumnsWithNone;
                }
                break;
            case 8:
                if (WorkspaceFragment.sHasPendingAction) {
                    plan = flag ? warrantRelVolColumns : warrantColumns;
                } else {
                    plan = isSpecialMarket() ? compactBondColumns : compactColumns;
                }
                break;
            default:
                if (WorkspaceFragment.sHasPendingAction) {
                    plan = flag ? fundFlowRelVolColumns : fundFlowColumns;
                } else {
                    plan = isSpecialMarket() ? bondColumns : defaultColumns;
                }
                break;
        }

        return plan;
    }

    @Override
    public final void onCellChanged(ColumnType key, SortOrder sort) {

    }

    @Override
    public final void onCellClick(View view, int colType, ColumnType key) {
        // Only key ordinal 224 opens a ticket. colType is used as the row index into a copy of the
        // items, and an index out of range leaves the code null.
        switch (key.ordinal()) {
            case 224:
                String quoteCode = null;

                ArrayList data = getItemsCopy();
                if (colType > -1 && colType < data.size()) {
                    quoteCode = (String) data.get(colType);
                }

                boolean tradable = MarketUtils.isTradable(quoteCode);

                if (tradable) {
                    // The ticket record carries the current client id, the code formatted with
                    // mode 2, its market type and an active flag.
                    MarketRecord newRecord = new MarketRecord(connectionState.currClientId);
                    newRecord.caption = MarketUtils.formatSymbol(quoteCode, 2);
                    newRecord.mode = MarketUtils.getMarketType(quoteCode);
                    newRecord.active = true;

                    Quote2 quote = null;
                    // The open price is the nominal of the matching cached quote. It stays unset
                    // when g_2.n holds for the code or when no cached quote matches.
                    boolean valid = g_2.n(quoteCode);

                    if (!valid) {
                        // Find quote in cache
                        synchronized (ricCache) {
                            Iterator findVal = ricCache.values().iterator();

                            while (findVal.hasNext()) {
                                Quote2 obj = (Quote2) findVal.next();
                                if (MarketUtils.isSameSymbol(quoteCode, obj.code)) {
                                    quote = obj;
                                    break;
                                }
                            }
                        }
                    }

                    if (quote != null) {
                        newRecord.open = quote.nominal;
                    }

                    sendAction(view, FlowAction.Ticket, quoteCode, connectionState.currClientId, newRecord);
                }
                break;
        }

    }

    @Override
    public final void onCellLongClick(View view, int colType, int rowType) {
        // rowType is the row index. On deviceType 3 a long click navigates to a quote page, using
        // QuoteIndex for index symbols. On other devices it opens a ticket for tradable symbols,
        // without an open price.
        String quoteCode = null;
        ArrayList data = getItemsCopy();
        if (rowType > -1 && rowType < data.size()) {
            quoteCode = (String) data.get(rowType);
        }

        boolean valid = g_2.n(quoteCode);

        if (!valid) {
            boolean isIndex = MarketUtils.isIndexSymbol(quoteCode);

            DisplaySettings pref = appSettings;
            if (pref.deviceType == 3) {
                FlowAction type = isIndex ? FlowAction.QuoteIndex : FlowAction.Quote;
                notifyNavigation(new ModelBase(type, quoteCode));
            } else if (MarketUtils.isTradable(quoteCode)) {
                SessionState session = connectionState;
                MarketRecord newRecord = new MarketRecord(session.currClientId);

                newRecord.caption = MarketUtils.formatSymbol(quoteCode, 2);
                newRecord.mode = MarketUtils.getMarketType(quoteCode);
                newRecord.active = true;

                sendAction(view, FlowAction.Ticket, quoteCode, session.currClientId, newRecord);
            }
        }
    }

    @Override
    public final void resetFlags(boolean clearAll) {
        super.resetFlags(clearAll);

        Dialog dialog = typePickerDialog;
        // An open type picker is dismissed on every reset.
        if (dialog != null && dialog.isShowing()) {
            typePickerDialog.dismiss();
        }

        // The observed list is dropped when the network is not ready or when clearAll is set.
        if (!isNetworkReady() || clearAll) {
            setRicList(null);

            if (clearAll) {
                // setRicList(null) has just cleared ricList, so pendingSubtitle becomes null here;
                // updateTime and currentQuote are cleared as well.
                Quote2 currentRicList = this.ricList;
                pendingSubtitle = currentRicList != null ? currentRicList.code : null;
                DateUtils.clear(updateTime);
                currentQuote = null;
            }
        }

        TableBaseView tbl = tableView;
        if (tbl != null) {
            // The table is reset in every case, after the list handling.
            tbl.reset();
        }
    }

    @Override
    public final void onItemAction(QuoteEvent event, Quote2 quote2) {
        // Only event.level ordinal 1 is handled; any other level is ignored.
        int command = IntEnums.ordinal(event.level);

        switch (command) {
            case 1:
                String quoteCode = defaultText;
                // A reply is accepted only when its symbol matches defaultText, the code last
                // requested by loadSymbol.
                boolean isSame = MarketUtils.isSameSymbol(quoteCode, event.symbol);

                if (isSame) {
                    isSame = MarketUtils.isSameSymbol(pendingSubtitle, defaultText);

                    // The quote is installed, and setDate(null) requests a refresh, when
                    // pendingSubtitle differs from defaultText or event.flag is set; otherwise the
                    // current ricList is kept.
                    if (!isSame || event.flag) {
                        setRicList(quote2);

                        setDate(null);
                    }

                    Quote2 targetRicList = this.ricList;
                    // pendingSubtitle follows the installed list's code, and defaultText is
                    // cleared so later replies for the same symbol no longer match. A
                    // RefreshRunnable is then posted for every accepted reply.
                    pendingSubtitle = targetRicList != null ? targetRicList.code : null;
                    defaultText = null;

                    boolean isOnline = isNetworkReady();
                    MarketUtils.postToActivity(new RefreshRunnable(this, isOnline, 2), activity);
                }

                break;
        }
    }

}
