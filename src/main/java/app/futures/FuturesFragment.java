/*
 * Shows a futures contract's quote list in a scrolling table, with a popup contract selector.
 * Contract configs are copied from connectionState into contracts, and setSuspended picks
 * selectedContract by code and passes that code to sendTextWith. When onItemAction sees the
 * matching symbol, the quote becomes currentQuote. Field changes on it then flow through onChanged
 * into applyQuote. applyQuote subscribes new symbols, caches their quotes in contractCache, sorts
 * them by a key built from each English name and posts the rows to the adapter on the UI thread. A
 * contract's underlying quote, if it names one, is held separately as pendingQuote.
 */
package app.futures;

import android.app.Activity;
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

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.api.MarketUtils;
import app.cell.UiListTask;
import app.cell.UiTextTask;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.equity.ViewVisibilityTask;
import app.event.QuoteEvent;
import app.language.Language;
import app.model4.FuturesCfg;
import app.quote3.Quote2;
import app.select.SelectBaseView;
import app.ticket.ui.RowViews;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.SortOrder;
import app.types.Theme;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;
import app.workspace.WorkspaceFragment;

import table.scroll.CellLayout;
import table.scroll.TableEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Several overridden callbacks are empty: the cell click, long-click and sort-change handlers,
 * plus onRefresh and onLoadMore. Table work is driven by applyQuote, onRefresh2 and onItemAction
 * instead.
 */
public class FuturesFragment extends WorkspaceFragment implements TableEventListener {

    /**
     * Holds the inflated views, with its slots reused for other types. topSeparator is the options
     * container, bottomSeparator the ContractSelector, imageSeparator the popup dialog and
     * unitView the table remark label, all bound in F1.
     */
    public final RowViews viewHolder;
    /**
     * Fields registered on currentQuote. The constructor leaves RicList as its only entry, and
     * setCurrentQuote replays each entry through applyQuote.
     */
    public final ArrayList<ColumnType> fieldCodes;
    /**
     * Quote per subscribed symbol, keyed by the quote's own code rather than the raw list entry.
     * Every access in this class synchronizes on the map itself.
     */
    public final HashMap<String, Quote2> contractCache = new HashMap<>();
    /**
     * Contract configs copied from connectionState by reloadContracts; setSuspended searches them
     * by code.
     */
    public final ArrayList<FuturesCfg> contracts = new ArrayList<>();

    public TableBaseView tableView = null;
    public QuoteListAdapter adapter = null;

    /**
     * Contract chosen in setSuspended; null when no code matched, which makes applyQuote stop
     * before rebuilding the rows.
     */
    public FuturesCfg selectedContract = null;
    /**
     * Quote this fragment is registered on for fieldCodes; changed only through setCurrentQuote
     * with pending false.
     */
    public Quote2 currentQuote = null;
    /**
     * Underlying quote of the selected contract, set by setCurrentQuote with pending true. Its
     * code is passed to sendTextToTarget when it is replaced.
     */
    public Quote2 pendingQuote = null;
    /**
     * Code sent with sendTextWith for the underlying; cleared when a state-5 event reports the
     * same symbol.
     */
    public String pendingCode = "";

    /**
     * Column layouts shared by every instance, built by the first constructor call that finds them
     * null. F1 hands one set to the adapter according to displayMode.
     */
    public static ArrayList<CellLayout> futuresLayouts;
    public static ArrayList<CellLayout> optionLayouts;

    /**
     * In every CellLayout below, each array passed to the setters has columnCount entries, and
     * index i of spans, bolds, aligns, widths, values and gravities describes column i.
     */
    public FuturesFragment() {
        this.viewHolder = new RowViews(0);
        this.fieldCodes = new ArrayList<>();
        this.mainType = FlowAction.Futures;

        // Reassigned to a new array for each group built element by element, so no two groups are
        // handed the same array.
        ColumnType[] groupedColumns;
        Object[] groupedLabels;

        if (futuresLayouts == null) {
            futuresLayouts = new ArrayList<>();

            // First futures group: a name column, then eight equally spanned price columns, for a
            // total of 94 + 8 × 180 = 1534 span units.
            CellLayout firstGroup = new CellLayout();
            firstGroup.columnCount = 9;
            firstGroup.spacing = 1;
            firstGroup.padding = 9;
            firstGroup.setSpans(94, 180, 180, 180, 180, 180, 180, 180, 180);
            firstGroup.setBolds(false, false, false, false, false, false, false, false, false);
            groupedColumns = new ColumnType[9];
            groupedColumns[0] = ColumnType.LongName;
            groupedColumns[1] = ColumnType.Nominal;
            groupedColumns[2] = ColumnType.NetChg;
            groupedColumns[3] = ColumnType.PctChg;
            groupedColumns[4] = ColumnType.PrevClose;
            groupedColumns[5] = ColumnType.Open;
            groupedColumns[6] = ColumnType.High;
            groupedColumns[7] = ColumnType.Low;
            groupedColumns[8] = ColumnType.Value;
            firstGroup.setAligns(groupedColumns);
            firstGroup.setWidths(2, 3, 3, 3, 3, 3, 3, 3, 3);
            groupedLabels = new Object[9];
            // The name column always has an empty header label.
            groupedLabels[0] = "";
            groupedLabels[1] = StringRes.LBL_LAST;
            groupedLabels[2] = StringRes.LBL_NETCHG;
            groupedLabels[3] = StringRes.LBL_PCTCHG;
            groupedLabels[4] = StringRes.LBL_PREV_CLS;
            groupedLabels[5] = StringRes.LBL_OPEN_S;
            groupedLabels[6] = StringRes.LBL_HIGHEST;
            groupedLabels[7] = StringRes.LBL_LOWEST;
            groupedLabels[8] = StringRes.LBL_TOVER;
            firstGroup.setValues(groupedLabels);
            firstGroup.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5);

            // Bid, ask and last each take four columns: price, then '(' quantity ')'. The narrow
            // ColumnType.None columns carry only the bracket labels.
            CellLayout secondGroup = new CellLayout();
            secondGroup.columnCount = 17;
            secondGroup.spacing = 1;
            secondGroup.padding = 17;
            secondGroup.setSpans(90, 147, 27, 64, 27, 147, 27, 64, 27, 147, 27, 64, 27, 147, 147, 147, 147);
            secondGroup.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
            groupedColumns = new ColumnType[17];
            groupedColumns[0] = ColumnType.LongName;
            groupedColumns[1] = ColumnType.BidPrice;
            groupedColumns[2] = ColumnType.None;
            groupedColumns[3] = ColumnType.BidQty;
            groupedColumns[4] = ColumnType.None;
            groupedColumns[5] = ColumnType.AskPrice;
            groupedColumns[6] = ColumnType.None;
            groupedColumns[7] = ColumnType.AskQty;
            groupedColumns[8] = ColumnType.None;
            groupedColumns[9] = ColumnType.LastPrice0;
            groupedColumns[10] = ColumnType.None;
            groupedColumns[11] = ColumnType.LastQty0;
            groupedColumns[12] = ColumnType.None;
            groupedColumns[13] = ColumnType.NetChg;
            groupedColumns[14] = ColumnType.PctChg;
            groupedColumns[15] = ColumnType.Premium;
            groupedColumns[16] = ColumnType.Volume;
            secondGroup.setAligns(groupedColumns);
            secondGroup.setWidths(2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 3, 3, 3);
            groupedLabels = new Object[17];
            groupedLabels[0] = "";
            groupedLabels[1] = StringRes.LBL_BID;
            groupedLabels[2] = "(";
            groupedLabels[3] = StringRes.LBL_NUM_OF_CONTRACT;
            groupedLabels[4] = ")";
            groupedLabels[5] = StringRes.LBL_ASK;
            groupedLabels[6] = "(";
            groupedLabels[7] = StringRes.LBL_NUM_OF_CONTRACT;
            groupedLabels[8] = ")";
            groupedLabels[9] = StringRes.LBL_LAST;
            groupedLabels[10] = "(";
            groupedLabels[11] = StringRes.LBL_NUM_OF_CONTRACT;
            groupedLabels[12] = ")";
            groupedLabels[13] = StringRes.LBL_NETCHG;
            groupedLabels[14] = StringRes.LBL_PCTCHG;
            groupedLabels[15] = StringRes.LBL_PREMIUM;
            groupedLabels[16] = StringRes.LBL_VOLUME;
            secondGroup.setValues(groupedLabels);
            secondGroup.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

            // Uses the same bracket pattern for the three earlier last trades, followed by
            // previous close, open, high and low.
            CellLayout thirdGroup = new CellLayout();
            thirdGroup.columnCount = 17;
            thirdGroup.spacing = 1;
            thirdGroup.padding = 17;
            thirdGroup.setSpans(90, 147, 27, 64, 27, 147, 27, 64, 27, 147, 27, 64, 27, 147, 147, 147, 147);
            thirdGroup.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
            thirdGroup.setAligns(
                    ColumnType.LongName,
                    ColumnType.LastPrice1,
                    ColumnType.None,
                    ColumnType.LastQty1,
                    ColumnType.None,
                    ColumnType.LastPrice2,
                    ColumnType.None,
                    ColumnType.LastQty2,
                    ColumnType.None,
                    ColumnType.LastPrice3,
                    ColumnType.None,
                    ColumnType.LastQty3,
                    ColumnType.None,
                    ColumnType.PrevClose,
                    ColumnType.Open,
                    ColumnType.High,
                    ColumnType.Low
            );
            thirdGroup.setWidths(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            thirdGroup.setValues(
                    "",
                    StringRes.LBL_LAST_1,
                    "(",
                    StringRes.LBL_NUM_OF_CONTRACT,
                    ")",
                    StringRes.LBL_LAST_2,
                    "(",
                    StringRes.LBL_NUM_OF_CONTRACT,
                    ")",
                    StringRes.LBL_LAST_3,
                    "(",
                    StringRes.LBL_NUM_OF_CONTRACT,
                    ")",
                    StringRes.LBL_PREV_CLS,
                    StringRes.LBL_OPEN_S,
                    StringRes.LBL_HIGHEST,
                    StringRes.LBL_LOWEST
            );
            thirdGroup.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

            // Contract statistics group of ten columns spanning 94 + 9 × 160 = 1534, the same
            // total as the first futures group.
            CellLayout fourthGroup = new CellLayout();
            fourthGroup.columnCount = 10;
            fourthGroup.spacing = 1;
            fourthGroup.padding = 10;
            fourthGroup.setSpans(94, 160, 160, 160, 160, 160, 160, 160, 160, 160);
            fourthGroup.setBolds(false, false, false, false, false, false, false, false, false, false);
            fourthGroup.setAligns(
                    ColumnType.LongName,
                    ColumnType.LifeHigh,
                    ColumnType.LifeLow,
                    ColumnType.PrevVol,
                    ColumnType.VolNetChg,
                    ColumnType.OpenInterest,
                    ColumnType.OIChg,
                    ColumnType.ExpiryDate,
                    ColumnType.NumOfTrade,
                    ColumnType.VolPerTrade
            );
            fourthGroup.setWidths(2, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            fourthGroup.setValues(
                    "",
                    StringRes.LBL_LIFE_HI,
                    StringRes.LBL_LIFE_LO,
                    StringRes.LBL_PREV_VOL,
                    StringRes.LBL_VOL_CHG,
                    StringRes.LBL_OI,
                    StringRes.LBL_OI_NETCHG,
                    StringRes.LBL_EXPIRY,
                    StringRes.LBL_NUM_OF_TRADE,
                    StringRes.LBL_VOL_PER_TR
            );
            fourthGroup.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5);

            // Added in first-to-fourth order; F1 hands the whole list to the adapter as its
            // sections.
            futuresLayouts.add(firstGroup);
            futuresLayouts.add(secondGroup);
            futuresLayouts.add(thirdGroup);
            futuresLayouts.add(fourthGroup);
        }

        // Option layouts repeat the futures columns with smaller spans and add a trailing
        // ColumnType.None column of span 5 with an empty label. All four groups total 850 span
        // units; for example, the first is 50 + 7 × 100 + 95 + 5 = 850.
        if (optionLayouts == null) {
            optionLayouts = new ArrayList<>();

            CellLayout firstGroup = new CellLayout();
            firstGroup.columnCount = 10;
            firstGroup.spacing = 1;
            firstGroup.padding = 5;
            firstGroup.setSpans(50, 100, 100, 100, 100, 100, 100, 100, 95, 5);
            firstGroup.setBolds(false, false, false, false, false, false, false, false, false, false);
            groupedColumns = new ColumnType[10];
            groupedColumns[0] = ColumnType.LongName;
            groupedColumns[1] = ColumnType.Nominal;
            groupedColumns[2] = ColumnType.NetChg;
            groupedColumns[3] = ColumnType.PctChg;
            groupedColumns[4] = ColumnType.PrevClose;
            groupedColumns[5] = ColumnType.Open;
            groupedColumns[6] = ColumnType.High;
            groupedColumns[7] = ColumnType.Low;
            groupedColumns[8] = ColumnType.Value;
            groupedColumns[9] = ColumnType.None;
            firstGroup.setAligns(groupedColumns);
            firstGroup.setWidths(2, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            groupedLabels = new Object[10];
            groupedLabels[0] = "";
            groupedLabels[1] = StringRes.LBL_LAST;
            groupedLabels[2] = StringRes.LBL_NETCHG;
            groupedLabels[3] = StringRes.LBL_PCTCHG;
            groupedLabels[4] = StringRes.LBL_PREV_CLS;
            groupedLabels[5] = StringRes.LBL_OPEN_S;
            groupedLabels[6] = StringRes.LBL_HIGHEST;
            groupedLabels[7] = StringRes.LBL_LOWEST;
            groupedLabels[8] = StringRes.LBL_TOVER;
            groupedLabels[9] = "";
            firstGroup.setValues(groupedLabels);
            firstGroup.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5);

            CellLayout secondGroup = new CellLayout();
            secondGroup.columnCount = 18;
            secondGroup.spacing = 1;
            secondGroup.padding = 9;
            secondGroup.setSpans(50, 90, 20, 70, 20, 90, 20, 70, 20, 65, 15, 45, 15, 65, 65, 65, 60, 5);
            secondGroup.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
            secondGroup.setAligns(
                    ColumnType.LongName,
                    ColumnType.BidPrice,
                    ColumnType.None,
                    ColumnType.BidQty,
                    ColumnType.None,
                    ColumnType.AskPrice,
                    ColumnType.None,
                    ColumnType.AskQty,
                    ColumnType.None,
                    ColumnType.LastPrice0,
                    ColumnType.None,
                    ColumnType.LastQty0,
                    ColumnType.None,
                    ColumnType.NetChg,
                    ColumnType.PctChg,
                    ColumnType.Premium,
                    ColumnType.Volume,
                    ColumnType.None
            );
            // Unlike the futures version, the bracket columns here get width 3 like the other
            // columns.
            secondGroup.setWidths(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            secondGroup.setValues(
                    "",
                    StringRes.LBL_BID,
                    "(",
                    StringRes.LBL_NUM_OF_CONTRACT,
                    ")",
                    StringRes.LBL_ASK,
                    "(",
                    StringRes.LBL_NUM_OF_CONTRACT,
                    ")",
                    StringRes.LBL_LAST,
                    "(",
                    StringRes.LBL_NUM_OF_CONTRACT,
                    ")",
                    StringRes.LBL_NETCHG,
                    StringRes.LBL_PCTCHG,
                    StringRes.LBL_PREMIUM,
                    StringRes.LBL_VOLUME,
                    ""
            );
            secondGroup.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

            CellLayout thirdGroup = new CellLayout();
            thirdGroup.columnCount = 18;
            thirdGroup.spacing = 1;
            thirdGroup.padding = 9;
            thirdGroup.setSpans(50, 90, 20, 70, 20, 90, 20, 70, 20, 65, 15, 45, 15, 65, 65, 65, 60, 5);
            thirdGroup.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
            thirdGroup.setAligns(
                    ColumnType.LongName,
                    ColumnType.LastPrice1,
                    ColumnType.None,
                    ColumnType.LastQty1,
                    ColumnType.None,
                    ColumnType.LastPrice2,
                    ColumnType.None,
                    ColumnType.LastQty2,
                    ColumnType.None,
                    ColumnType.LastPrice3,
                    ColumnType.None,
                    ColumnType.LastQty3,
                    ColumnType.None,
                    ColumnType.PrevClose,
                    ColumnType.Open,
                    ColumnType.High,
                    ColumnType.Low,
                    ColumnType.None
            );
            thirdGroup.setWidths(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            thirdGroup.setValues(
                    "",
                    StringRes.LBL_LAST_1,
                    "(",
                    StringRes.LBL_NUM_OF_CONTRACT,
                    ")",
                    StringRes.LBL_LAST_2,
                    "(",
                    StringRes.LBL_NUM_OF_CONTRACT,
                    ")",
                    StringRes.LBL_LAST_3,
                    "(",
                    StringRes.LBL_NUM_OF_CONTRACT,
                    ")",
                    StringRes.LBL_PREV_CLS,
                    StringRes.LBL_OPEN_S,
                    StringRes.LBL_HIGHEST,
                    StringRes.LBL_LOWEST,
                    ""
            );
            thirdGroup.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

            CellLayout fourthGroup = new CellLayout();
            fourthGroup.columnCount = 11;
            fourthGroup.spacing = 1;
            fourthGroup.padding = 5;
            fourthGroup.setSpans(50, 100, 100, 100, 100, 80, 80, 80, 80, 75, 5);
            fourthGroup.setBolds(false, false, false, false, false, false, false, false, false, false, false);
            fourthGroup.setAligns(
                    ColumnType.LongName,
                    ColumnType.LifeHigh,
                    ColumnType.LifeLow,
                    ColumnType.PrevVol,
                    ColumnType.VolNetChg,
                    ColumnType.OpenInterest,
                    ColumnType.OIChg,
                    ColumnType.ExpiryDate,
                    ColumnType.NumOfTrade,
                    ColumnType.VolPerTrade,
                    ColumnType.None
            );
            fourthGroup.setWidths(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            fourthGroup.setValues(
                    "",
                    StringRes.LBL_LIFE_HI,
                    StringRes.LBL_LIFE_LO,
                    StringRes.LBL_PREV_VOL,
                    StringRes.LBL_VOL_CHG,
                    StringRes.LBL_OI,
                    StringRes.LBL_OI_NETCHG,
                    StringRes.LBL_EXPIRY,
                    StringRes.LBL_NUM_OF_TRADE,
                    StringRes.LBL_VOL_PER_TR,
                    ""
            );
            fourthGroup.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

            optionLayouts.add(firstGroup);
            optionLayouts.add(secondGroup);
            optionLayouts.add(thirdGroup);
            optionLayouts.add(fourthGroup);
        }

        // RicList is the only field passed to registerAll in setCurrentQuote.
        this.fieldCodes.clear();
        this.fieldCodes.add(ColumnType.RicList);
    }

    /**
     * Reapplies language-dependent text in turn: title, remark label, selector contents and table
     * headers. It ends with the contract title posted by updateTitle3.
     */
    @Override
    public final void onDataChanged(Language language) {
        this.updateTitle();
        TextView remark = (TextView) this.viewHolder.unitView;
        this.setTextRes(remark, StringRes.LBL_FUTURES_REMARK);
        // bottomSeparator holds the ContractSelector created in F1 and is null before F1 runs,
        // hence the check.
        SelectBaseView selector = (ContractSelector) this.viewHolder.bottomSeparator;
        if (selector != null) {
            selector.refresh();
        }

        TableBaseView table = this.tableView;
        if (table != null) {
            table.onLanguageChanged(language);
        }

        this.updateTitle3();
    }

    /**
     * Inflates the view, binds widgets into viewHolder, chooses column layouts by displayMode and
     * builds the popup selector. Adapter setup runs only when the layout contains the table view.
     */
    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutRes.futures_view_ctrl, container, false);
        RowViews views = this.viewHolder;
        views.titleView = (TextView) view.findViewById(ViewIds.lblCap_WSTitle);
        views.valueView = (TextView) view.findViewById(ViewIds.textView_FuturesOption);
        TableBaseView table = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
        this.tableView = table;
        views.topSeparator = (RelativeLayout) view.findViewById(ViewIds.view_FuturesOptionsContainer);
        ((RelativeLayout) views.topSeparator).setOnClickListener(new IndexClickListener(19, this));
        views.unitView = (TextView) view.findViewById(ViewIds.view_TableRemark);
        if (this.tableView != null) {
            QuoteListAdapter listAdapter = new QuoteListAdapter(this.activity, (CustListView) this.tableView.viewHolder.listView);
            this.adapter = listAdapter;
            // displayMode ordinals 1, 3, 4 and 7 use futuresLayouts, ordinal 8 leaves sections
            // null, and every other ordinal uses optionLayouts.
            switch (this.displayMode.ordinal()) {
                case 1:
                case 3:
                case 4:
                case 7:
                    listAdapter.sections = futuresLayouts;
                    break;
                case 8:
                    listAdapter.sections = null;
                    break;
                default:
                    listAdapter.sections = optionLayouts;
                    break;
            }
            this.tableView.setAdapter(this.adapter);
            this.tableView.nestedFragment = this;
        }

        // The selector is stored in bottomSeparator and also set as the popup's content below, so
        // later code reaches it through the holder. It is given this fragment as owner.
        views.bottomSeparator = new ContractSelector(this.activity);
        ((ContractSelector) views.bottomSeparator).setSize(440, 350);
        ((ContractSelector) views.bottomSeparator).owner = this;
        // The popup is anchored to the options container and sized 440 × 350, like the selector it
        // wraps.
        views.imageSeparator = new AnchoredPopupDialog(this.activity);
        ((AnchoredPopupDialog) views.imageSeparator).anchorView = (RelativeLayout) views.topSeparator;
        ((AnchoredPopupDialog) views.imageSeparator).placement = 2;
        ((AnchoredPopupDialog) views.imageSeparator).setSize(440, 350);
        ((AnchoredPopupDialog) views.imageSeparator).setContentView((ContractSelector) views.bottomSeparator);
        return view;
    }

    /**
     * Passes a null adapter to the table, then sets E.
     */
    @Override
    public final void I1() {
        TableBaseView table = this.tableView;
        if (table != null) {
            table.setAdapter(null);
        }

        E = true;
    }

    /**
     * Handles one changed field of quote. Only ordinal 123 has a case, which does four things in
     * order. It diffs the quote's ricList against current items and updates subscriptions and
     * contractCache. It sends the changes when notify is true. Finally it rebuilds and sorts the
     * rows. A null quote, ColumnType.None or any other field does nothing.
     */
    public final void applyQuote(ColumnType field, Quote2 quote, boolean notify) {
        if (quote == null) {
            return;
        }

        if (field == ColumnType.None) {
            return;
        }

        switch (field.ordinal()) {
            case 123:
                ArrayList<String> ricList = quote.ricList;
                // The two filters split ricList into entries handed to subscribeQuotes and entries
                // handed to removeItems.
                ArrayList addedItems = this.filterNewItems(ricList);
                ArrayList removedItems = this.filterMatchingItems(ricList);
                if (removedItems.size() != 0) {
                    this.removeItems(removedItems);

                    // Cache entries are dropped under the quote's own code, looked up through
                    // priceCache with false, because subscribeQuotes keys the cache by quote code.
                    synchronized (this.contractCache) {
                        for (String code : (ArrayList<String>) removedItems) {
                            Quote2 removed = this.priceCache.getOrCreateDetail(code, false);
                            if (removed != null) {
                                this.contractCache.remove(removed.code);
                            }
                        }
                    }
                }

                // Runs even when nothing was removed; subscribeQuotes returns at once for an empty
                // list.
                this.subscribeQuotes(addedItems);
                // notify is false during setCurrentQuote's replay, so the initial load sends
                // nothing here; onChanged passes true.
                if (notify) {
                    this.sendItemsToTarget(removedItems, 5);
                    this.sendItems(addedItems, 5);
                }

                // Without an adapter or a selected contract, the subscriptions above still change
                // but the rows are not rebuilt.
                QuoteListAdapter listAdapter = this.adapter;
                if (listAdapter == null) {
                    return;
                }

                FuturesCfg contract = this.selectedContract;
                if (contract == null) {
                    return;
                }

                // The adapter gets the selected contract's expiry date before the new rows are
                // posted.
                listAdapter.expiryDate = contract.expiryDate;
                Quote2 pending = this.pendingQuote;
                // One quote per ricList entry, in list order, so quotes and sortKeys below stay
                // index-aligned.
                ArrayList quotes = this.resolveQuotes(ricList);
                ArrayList sortKeys = new ArrayList();

                Iterator iterator = quotes.iterator();

                while (iterator.hasNext()) {
                    Quote2 item = (Quote2) iterator.next();
                    // Keys always use the English long name, so row order does not change with the
                    // display language.
                    String name = item.longName.getText(Language.English);
                    String sortKey;
                    if (name.length() >= 5) {
                        // sort key: the rest of the name followed by the two-digit index of its three-letter prefix
                        String monthCode = name.substring(0, 3);
                        String yearPart = name.substring(3);
                        int monthIndex = QuoteListAdapter.MONTH_CODES.indexOf(monthCode);
                        // Example: if the prefix sits at position 2 of MONTH_CODES and the rest is
                        // "24", the key is "24" + "02" = 2402. An unknown prefix, or a name
                        // shorter than five characters, gets 9999, which sorts after every smaller
                        // key.
                        sortKey = monthIndex < 0 ? "9999" : yearPart + (monthIndex < 10 ? "0" + monthIndex : String.valueOf(monthIndex));
                    } else {
                        sortKey = "9999";
                    }

                    sortKeys.add(Integer.parseInt(sortKey));
                }

                // Insertion sort into parallel lists: a key goes before the first strictly larger
                // key, so equal keys keep ricList order. For example, keys 2402, 2312, 2402 become
                // 2312, 2402, 2402, with the two 2402 rows in their original order.
                ArrayList sortedQuotes = new ArrayList();
                ArrayList sortedKeys = new ArrayList();

                for (int index = 0; index < sortKeys.size(); ++index) {
                    int key = ((Integer) sortKeys.get(index));
                    Quote2 item = (Quote2) quotes.get(index);
                    boolean inserted;
                    // The first element, and any key not smaller than every sorted key, falls
                    // through to an append.
                    if (sortedKeys.size() == 0) {
                        inserted = false;
                    } else {
                        int position = 0;

                        while (true) {
                            if (position >= sortedKeys.size()) {
                                inserted = false;
                                break;
                            }

                            if (key < (Integer) sortedKeys.get(position)) {
                                sortedKeys.add(position, key);
                                sortedQuotes.add(position, item);
                                inserted = true;
                                break;
                            }

                            ++position;
                        }
                    }

                    if (!inserted) {
                        sortedKeys.add(key);
                        sortedQuotes.add(item);
                    }
                }

                // Rows are handed to the adapter on the UI thread together with the underlying
                // quote.
                UiListTask task = new UiListTask(listAdapter, pending, sortedQuotes, 4);
                listAdapter.activity.runOnUiThread(task);
            // Case 123 ends without a break; the empty default makes the fall-through do nothing.
            default:
        }
    }

    /**
     * With pending true, only the underlying quote is replaced. With pending false, the old
     * current quote is torn down (listener, items, underlying, cache) and the new one registered.
     * The contract's underlying is then fetched, and every registered field is replayed so the
     * table matches the new quote. Passing null only tears down.
     */
    public final void setCurrentQuote(Quote2 quote, boolean pending) {
        if (pending) {
            Quote2 previous = this.pendingQuote;
            if (previous != null) {
                // The old underlying's code goes to sendTextToTarget before it is dropped; a null
                // quote leaves pendingQuote null.
                this.sendTextToTarget(previous.code, 6);
                this.pendingQuote = null;
            }

            if (quote != null) {
                this.pendingQuote = quote;
            }
            return;
        }
        {
            // Reached through its ObserverRegistry type so this fragment can stop listening to the
            // old quote.
            ObserverRegistry current = this.currentQuote;
            if (current != null) {
                current.removeListener(this);
                // Items are sent as a copy taken before clearItems runs.
                this.sendItemsToTarget(this.getItemsCopy(), 5);
                this.sendTextToTarget(this.currentQuote.code, 2);
                this.currentQuote = null;
                this.clearItems();
                // This recursive call in pending mode releases the underlying too, so an
                // underlying does not outlive its contract's quote.
                this.setCurrentQuote(null, true);
                synchronized (this.contractCache) {
                    this.contractCache.clear();
                }
            }

            if (quote != null) {
                this.currentQuote = quote;
                // Registering with fieldCodes is what lets onChanged receive this quote's field
                // changes.
                quote.registerAll(this, this.fieldCodes);
                FuturesCfg contract = this.selectedContract;
                String underlyingCode = null;
                // An underlying is fetched only when a contract is selected and g_2.n returns
                // false for its underlyingCode.
                if (contract != null && !g_2.n(contract.underlyingCode)) {
                    underlyingCode = this.selectedContract.underlyingCode;
                }

                if (underlyingCode != null) {
                    Quote2 underlying = this.priceCache.getOrCreateDetail(underlyingCode, true);
                    this.setCurrentQuote(underlying, true);
                }
            }

            // With no current quote, a new Quote2 is used instead of null so that applyQuote's
            // null check does not skip the replay.
            Quote2 target = this.currentQuote;
            if (target == null) {
                target = new Quote2("");
            }

            // Animation stays off while the whole field set is replayed and is turned back on
            // afterwards; notify is false, so no item lists are sent.
            this.allowAnimation = false;

            for (ColumnType fieldCode : this.fieldCodes) {
                this.applyQuote(fieldCode, target, false);
            }
            this.allowAnimation = true;
        }
    }

    /**
     * Reloads contracts and the table, restores the last update time if one was recorded and a
     * quote is current, and turns loading on. It then settles on a contract code and selects that
     * contract's config.
     */
    @Override
    public final void setSuspended() {
        isSuspended = true;
        this.reloadContracts();
        TableBaseView table = this.tableView;
        if (table != null) {
            table.reload(true);
        }

        Date lastUpdate = this.updateTime;
        if (lastUpdate != null && lastUpdate.getTime() > 0L && this.currentQuote != null) {
            this.setDate(lastUpdate);
        }

        this.setLoading(true);
        String code = this.defaultText;
        // defaultText and pendingSubtitle fill each other. If g_2.n rejects pendingSubtitle it
        // takes code; otherwise a rejected code takes pendingSubtitle.
        if (g_2.n(this.pendingSubtitle)) {
            this.pendingSubtitle = code;
        } else if (g_2.n(code)) {
            code = this.pendingSubtitle;
        }

        boolean hasCode = true ^ g_2.n(code);

        // Breaking out of the labeled block keeps the matched contract, while falling off its end
        // sets null. With a code, only an exact code match selects, so an unmatched code yields
        // null even when contracts exist. Without a code, the first contract is used.
        FuturesCfg contract;
        found:
        {
            if (hasCode) {
                Iterator iterator = this.contracts.iterator();

                while (iterator.hasNext()) {
                    contract = (FuturesCfg) iterator.next();

                    if (code.equals(contract.code)) {
                        break found;
                    }
                }
            } else if (this.contracts.size() > 0) {
                contract = this.contracts.get(0);
                break found;
            }

            contract = null;
        }

        this.selectedContract = contract;
        // Both code fields get the chosen contract's code before it is sent, so a later
        // onItemAction event for that symbol matches defaultText.
        if (contract != null) {
            this.defaultText = contract.code;
            this.pendingSubtitle = contract.code;
            this.updateTitle3();
            this.sendTextWith(this.defaultText, 2);
        }
    }

    /**
     * Dismisses the popup if it is showing. When the network is not ready or clearAll is set, both
     * quotes are dropped; clearAll also forgets the subtitle and clears updateTime. The table is
     * reset whenever it exists.
     */
    @Override
    public final void resetFlags(boolean clearAll) {
        super.resetFlags(clearAll);
        Dialog popup = (AnchoredPopupDialog) this.viewHolder.imageSeparator;
        if (popup != null && popup.isShowing()) {
            ((AnchoredPopupDialog) this.viewHolder.imageSeparator).dismiss();
        }

        if (!this.isNetworkReady() || clearAll) {
            // Underlying first, then the current quote; the second call also releases the
            // underlying, but only when a current quote exists.
            this.setCurrentQuote(null, true);
            this.setCurrentQuote(null, false);
            if (clearAll) {
                this.pendingSubtitle = null;
                DateUtils.clear(this.updateTime);
            }
        }

        TableBaseView table = this.tableView;
        if (table != null) {
            table.reset();
        }
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
    }

    /**
     * Passes the table's measured size to the adapter, then relayouts. getMeasuredWidth and
     * getMeasuredHeight return 0 until the table has been measured.
     */
    @Override
    public final void onReady() {
        if (this.tableView != null) {
            QuoteListAdapter listAdapter = this.adapter;
            if (listAdapter != null) {
                listAdapter.setTableSize(this.tableView.getMeasuredWidth(), this.tableView.getMeasuredHeight());
                this.tableView.relayout();
            }
        }
    }

    @Override
    public final void E1(Bundle savedState) {
        super.E1(savedState);
    }

    /**
     * Applies theme colors to the remark label and options container, then forwards the theme to
     * the selector and the table.
     */
    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        TextView remark = (TextView) this.viewHolder.unitView;
        this.setTextColorRes(remark, ColorKey.FGCOLOR_TABLE_REMARK);
        remark = (TextView) this.viewHolder.unitView;
        this.setBackgroundColorRes(remark, ColorKey.BGCOLOR_TABLE_REMARK);
        RelativeLayout optionsContainer = (RelativeLayout) this.viewHolder.topSeparator;
        this.setBackgroundResourceOf(optionsContainer, ColorKey.DRAW_BTN_DEFAULT_BG);
        ContractSelector selector = (ContractSelector) this.viewHolder.bottomSeparator;
        if (selector != null) {
            selector.applyTheme(theme);
        }

        TableBaseView table = this.tableView;
        if (table != null) {
            table.onThemeChanged(theme);
        }
    }

    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void K1() {
        super.K1();
    }

    /**
     * Refreshes the contract list and the contract title after the base handling.
     */
    @Override
    public final void L1() {
        super.L1();
        this.reloadContracts();
        this.updateTitle3();
    }

    @Override
    public final void N1() {
        super.N1();
    }

    /**
     * Adds the codes as items, then caches each code's quote under quote.code. When the network is
     * ready, the cache stores quote.clone() rather than the priceCache detail itself. An empty
     * list does nothing.
     */
    public final void subscribeQuotes(ArrayList list) {
        if (list.size() == 0) {
            return;
        }

        this.addItems(list, false);
        synchronized (this.contractCache) {
            for (String code : (ArrayList<String>) list) {
                // Unlike the removal path in applyQuote, which passes false, this lookup passes
                // true; a null result is skipped.
                Quote2 quote = this.priceCache.getOrCreateDetail(code, true);
                if (quote != null) {
                    HashMap<String, Quote2> cache = this.contractCache;
                    String key = quote.code;
                    if (this.isNetworkReady()) {
                        quote = (Quote2) quote.clone();
                    }
                    cache.put(key, quote);
                }
            }
        }
    }

    @Override
    public final void O1() {
        super.O1();
    }

    /**
     * The indicator is shown only when loading is requested and the network is ready. The change
     * is posted to the UI thread and skipped when the table or the activity is missing.
     */
    public final void setLoading(boolean loading) {
        boolean visible = this.isNetworkReady() && loading;
        if (this.tableView != null) {
            Activity host = this.activity;
            if (host != null) {
                host.runOnUiThread(new ViewVisibilityTask(this, visible, 7));
            }
        }
    }

    /**
     * Maps each code to one quote, in order. It uses a cache entry whose code matches by
     * isSameSymbol, else a new Quote2 when the network is ready, else the priceCache detail. A
     * null list gives an empty result.
     */
    public final ArrayList resolveQuotes(ArrayList list) {
        ArrayList result = new ArrayList<>();
        if (list == null) {
            return result;
        }

        // Locks the list, then the cache for each code; other code that takes both locks must take
        // them in this same order.
        synchronized (list) {
            if (list.size() > 0) {
                for (String code : (ArrayList<String>) list) {
                    Quote2 quote;
                    synchronized (this.contractCache) {
                        // A linear scan, because cache keys are quote codes and the match is by
                        // isSameSymbol rather than equality.
                        Iterator iterator = this.contractCache.values().iterator();
                        do {
                            if (!iterator.hasNext()) {
                                quote = null;
                                break;
                            }
                            quote = (Quote2) iterator.next();
                        } while (!MarketUtils.isSameSymbol(quote.code, code));
                    }

                    if (quote == null) {
                        if (this.isNetworkReady()) {
                            quote = new Quote2(code);
                        } else {
                            quote = this.priceCache.getOrCreateDetail(code, true);
                        }
                    }
                    result.add(quote);
                }
            }
            return result;
        }
    }

    /**
     * Replaces contracts with connectionState.futuresCfgs and passes that same list object to the
     * selector when the selector exists.
     */
    public final void reloadContracts() {
        ArrayList<FuturesCfg> list = this.contracts;
        list.clear();
        list.addAll(this.connectionState.futuresCfgs);
        RowViews views = this.viewHolder;
        if (views != null) {
            ContractSelector selector = (ContractSelector) views.bottomSeparator;
            if (selector != null) {
                selector.setItems(list);
            }
        }
    }

    /**
     * Posts the selected contract's long name, in the app's language, to the UI thread; does
     * nothing when no contract is selected.
     */
    public final void updateTitle3() {
        FuturesCfg contract = this.selectedContract;
        if (contract == null) {
            return;
        }

        String title = contract.longName.getText(this.appSettings.language);
        this.activity.runOnUiThread(new UiTextTask(this, title, 17));
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
    }

    /**
     * Re-sends pendingSubtitle as the requested code with loading on. When g_2.n rejects it there
     * is nothing to request, so loading is turned straight back off.
     */
    @Override
    public final void onRefresh2() {
        this.setLoading(true);
        if (!g_2.n(this.pendingSubtitle)) {
            this.defaultText = this.pendingSubtitle;
            this.sendTextWith(this.defaultText, 2);
        } else {
            this.setLoading(false);
        }
    }

    /**
     * A state-1 event for the requested symbol installs the quote as current, records its code,
     * refreshes the date and sends the underlying's code. Loading stops for any state-1 event. A
     * state-5 event for pendingCode clears pendingCode.
     */
    @Override
    public final void onItemAction(QuoteEvent event, Quote2 quote) {
        int state = IntEnums.ordinal(event.level);
        if (state == 1) {
            if (MarketUtils.isSameSymbol(event.symbol, this.defaultText)) {
                this.setCurrentQuote(quote, false);
                Quote2 current = this.currentQuote;
                String subtitle;
                if (current != null) {
                    subtitle = current.code;
                } else {
                    subtitle = "";
                }

                this.pendingSubtitle = subtitle;
                // A null date makes the setDate override fill updateTime from the connection
                // state's time.
                this.setDate((Date) null);
                Quote2 pending = this.pendingQuote;
                if (pending != null && !g_2.n(pending.code)) {
                    this.pendingCode = this.pendingQuote.code;
                    this.sendTextWith(this.pendingCode, 6);
                }

                // Clearing defaultText means later state-1 events no longer match until a new code
                // is requested.
                this.defaultText = null;
            }

            this.setLoading(false);
        } else {
            if (state == 5 && MarketUtils.isSameSymbol(event.symbol, this.pendingCode)) {
                this.pendingCode = null;
            }
        }
    }

    @Override
    public final void onCellClick(View view, int position, ColumnType field) {
    }

    @Override
    public final void onCellLongClick(View view, int row, int column) {
    }

    @Override
    public final void onCellChanged(ColumnType field, SortOrder order) {
    }

    /**
     * Only changes on the current quote are applied, with notify true so added and removed items
     * are sent. Changes on pendingQuote stop at the base class.
     */
    @Override
    public final void onChanged(ObserverRegistry source, ColumnType field) {
        super.onChanged(source, field);
        if (source instanceof Quote2 && ((Quote2) source).equals(this.currentQuote)) {
            this.applyQuote(field, this.currentQuote, true);
        }

    }

    /**
     * An empty date is replaced by updateTime, which is overwritten in place with the connection
     * state's time, so updateTime must be non-null here. Whether the refresh request is an index
     * request then follows MarketUtils.isIndexPath on pendingSubtitle.
     */
    @Override
    public final void setDate(Date date) {
        super.setDate(date);
        if (DateUtils.isEmpty(date)) {
            date = this.updateTime;
            date.setTime(this.connectionState.getInfoScsTime().getTime());
        }

        this.requestRefresh(MarketUtils.isIndexPath(this.pendingSubtitle));
    }
}
