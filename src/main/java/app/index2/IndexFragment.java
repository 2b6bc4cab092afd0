/*
 * Shows a table of market indices for one of four index kinds, chosen through two tab buttons and
 * a popup picker. A chosen kind is turned into a request code by codeForIndexType. requestQuote
 * sends that code and keeps it in defaultText, and onItemAction accepts the matching reply, which
 * setQuoteData installs as quoteData and subscribes to. Changes to that quote's symbol list reach
 * applyQuoteUpdate, which diffs them against the shown items, keeps quoteCache in step and gives
 * resolved rows to the adapter. Every access to quoteCache is synchronized on the map itself, and
 * the constructor fills the static cell layouts that currentLayout picks from.
 */
package app.index2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.cell.UiTextTask;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.event.QuoteEvent;
import app.language.Language;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.SortOrder;
import app.types.Theme;
import app.quote2.ColorUpdateTask;
import app.quote3.Quote2;
import app.trade2.MarketConfig;
import app.trading.ui.EquityViews;
import app.ui.tasks.UiTaskRunnable;
import app.ui.tasks.ViewUpdateRunnable;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ClickDispatcher;
import app.ui2.FlagTask;
import app.ui2.ObserverRegistry;
import app.ui5.ClickHandler;
import android.support.v4.media.session.CommonUtils;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import app.util.DateUtils;

import table.scroll.CellLayout;
import app.table.TableAdapter;
import table.scroll.TableEventListener;

public class IndexFragment extends WorkspaceFragment implements TableEventListener {
    /**
     * Table hosting the quote list; it is null when the inflated layout lacks view_TableContent,
     * and each use checks for that.
     */
    public TableBaseView tableView;

    /**
     * Popup anchored to the title view and holding indexSelector; it is created once and reused
     * when the view is created again.
     */
    public AnchoredPopupDialog indexPopup;
    public IndexPickerPanel indexSelector;
    /**
     * Adapter bound to tableView's list; it receives the current cell layout and the resolved
     * quote rows.
     */
    public IndexListAdapter quoteAdapter;
    /**
     * Holds the inflated views. Its field names do not match their roles: titleCompactLayout is
     * the local-index button, drawerLayout the industry button, drawerSelectView the remark text
     * and contentPager the list footer.
     */
    public final EquityViews views32 = new EquityViews(null);
    /**
     * Column types this fragment registers for on quoteData; the constructor leaves only RicList
     * in it.
     */
    public final ArrayList columns = new ArrayList();
    /**
     * Quotes for the rows now shown, keyed by the symbol given to cacheQuotes; lookups scan the
     * values with MarketUtils.isSameSymbol rather than using the key.
     */
    public final HashMap quoteCache = new HashMap();
    /**
     * Quote whose symbol list drives the table; this fragment is its listener while it is set.
     */
    public Quote2 quoteData;

    /**
     * Kind currently shown; None until one is chosen and again after a full resetFlags(true).
     */
    public IndexKind indexType;

    /**
     * Shared by every instance and rewritten by each constructor call; currentLayout selects one
     * by display mode and index kind.
     */
    public static final CellLayout layoutDefault = new CellLayout();
    public static final CellLayout layoutLocalIndex = new CellLayout();
    public static final CellLayout layoutDelayIndex = new CellLayout();
    public static final CellLayout layoutDelayIndexCompact = new CellLayout();
    public static final CellLayout layoutLtdIndex = new CellLayout();
    public static final CellLayout layoutLtdIndexCompact = new CellLayout();
    public static final CellLayout layoutIndustry = new CellLayout();
    public static final CellLayout layoutIndustryCompact = new CellLayout();
    public static final CellLayout layoutNarrowDefault = new CellLayout();
    public static final CellLayout layoutNarrowWorld = new CellLayout();
    public static final CellLayout layoutNarrowIndustry = new CellLayout();

    /**
     * Applies one column change of the driving quote. Only the column whose ordinal is 123 is
     * acted on. Its symbols are split into new and dropped ones: dropped ones leave the item list
     * and quoteCache, and new ones are cached. When request is set, both sets are sent on with
     * code 5, and then the adapter gets fresh rows in symbol-list order. setQuoteData passes
     * request false and onChanged passes true.
     */
    public final void applyQuoteUpdate(ColumnType type, Quote2 quote, boolean request) {
        if (views32 != null && quote != null && type != ColumnType.None) {
            if (type.ordinal() == 123) {
                // A copy, so the diff and the row lookup both work on one fixed snapshot of
                // quote.ricList.
                ArrayList fetchCodes = new ArrayList(quote.ricList);
                ArrayList syncItems = this.filterNewItems(fetchCodes);
                ArrayList removedItems = this.filterMatchingItems(fetchCodes);
                if (removedItems.size() != 0) {
                    this.removeItems(removedItems);
                    // Each dropped symbol is found by isSameSymbol and then removed under the
                    // found quote's own code.
                    synchronized (this.quoteCache) {
                        for (String removeItem : (ArrayList<String>) removedItems) {
                            Quote2 item = null;
                            Iterator iterator = this.quoteCache.values().iterator();
                            while (iterator.hasNext()) {
                                Quote2 candidate = (Quote2) iterator.next();
                                if (MarketUtils.isSameSymbol(candidate.code, removeItem)) {
                                    item = candidate;
                                    break;
                                }
                            }

                            // A dropped symbol with no cached quote is skipped.
                            if (item != null) {
                                this.quoteCache.remove(item.code);
                            }
                        }
                    }
                }

                // cacheQuotes returns at once when nothing is new.
                this.cacheQuotes(syncItems);
                if (request) {
                    this.sendItemsToTarget(removedItems, 5);
                    this.sendItems(syncItems, 5);
                }

                // The layout is set again here because the display mode or index kind may differ
                // from when the adapter was built.
                TableAdapter adapter = this.quoteAdapter;
                if (adapter != null) {
                    adapter.setCellLayout(this.currentLayout());
                    this.quoteAdapter.refreshOnUi(this.resolveQuotes(fetchCodes));
                }
            }
        }
    }

    /**
     * Returns exactly one Quote2 per input symbol, in input order, so adapter rows line up with
     * the symbol list; an empty input gives an empty list.
     */
    public final ArrayList resolveQuotes(ArrayList symbols) {
        ArrayList result = new ArrayList();
        synchronized (symbols) {
            if (symbols.size() > 0) {
                for (String symbol : (ArrayList<String>) symbols) {
                    Quote2 target = null;
                    // quoteCache is locked only for each symbol's scan, not for the whole loop.
                    synchronized (this.quoteCache) {
                        Iterator iterator = this.quoteCache.values().iterator();
                        while (iterator.hasNext()) {
                            Quote2 candidate = (Quote2) iterator.next();
                            if (MarketUtils.isSameSymbol(candidate.code, symbol)) {
                                target = candidate;
                                break;
                            }
                        }
                    }

                    // A symbol not in quoteCache gets a new Quote2 when the network is ready, and
                    // otherwise the entry from priceCache.getOrCreateDetail.
                    if (target == null) {
                        if (this.isNetworkReady()) {
                            target = new Quote2(symbol);
                        } else {
                            target = this.priceCache.getOrCreateDetail(symbol, true);
                        }
                    }

                    result.add(target);
                }
            }

            return result;
        }
    }

    /**
     * Maps an index kind to the code sent by requestQuote, and setSuspended maps codes back, so
     * both must list the same strings. None gives null.
     */
    public final String codeForIndexType(IndexKind kind) {
        switch (kind) {
            case LOCAL_INDEX:
                // The local index has two code forms chosen by MarketConfig.isSnapPackActive(),
                // and setSuspended accepts either.
                return MarketConfig.isSnapPackActive() ? "M#/LIDX.HK" : "M#LIDX.HK";
            case WORLD_INDEX_DELAY:
                return "M#/WRLD";
            case WORLD_INDEX_LTD:
                return "M#/CLS.WRLD";
            case HSI_INDUSTRY:
                return "M#IND.HK";
            default:
                return null;
        }
    }

    /**
     * Picks a layout from displayMode's ordinal and indexType. Ordinals 1, 3, 4 and 7 take the
     * full set, 8 the narrow set, and any other the set of layoutLocalIndex,
     * layoutDelayIndexCompact, layoutLtdIndexCompact and layoutIndustryCompact. For example,
     * ordinal 8 with WORLD_INDEX_LTD gives layoutNarrowWorld with five columns, and indexType None
     * gives null in every mode.
     */
    public final CellLayout currentLayout() {
        CellLayout layout;
        switch (this.displayMode.ordinal()) {
            case 1:
            case 3:
            case 4:
            case 7:
                switch (this.indexType) {
                    case LOCAL_INDEX:
                        layout = layoutDefault;
                        break;
                    case WORLD_INDEX_DELAY:
                        layout = layoutDelayIndex;
                        break;
                    case WORLD_INDEX_LTD:
                        layout = layoutLtdIndex;
                        break;
                    case HSI_INDUSTRY:
                        layout = layoutIndustry;
                        break;
                    default:
                        layout = null;
                }
                break;
            case 8:
                switch (this.indexType) {
                    case LOCAL_INDEX:
                        layout = layoutNarrowDefault;
                        break;
                    case WORLD_INDEX_DELAY:
                    // Both world kinds share one narrow layout.
                    case WORLD_INDEX_LTD:
                        layout = layoutNarrowWorld;
                        break;
                    case HSI_INDUSTRY:
                        layout = layoutNarrowIndustry;
                        break;
                    default:
                        layout = null;
                }
                break;
            default:
                switch (this.indexType) {
                    case LOCAL_INDEX:
                        layout = layoutLocalIndex;
                        break;
                    case WORLD_INDEX_DELAY:
                        layout = layoutDelayIndexCompact;
                        break;
                    case WORLD_INDEX_LTD:
                        layout = layoutLtdIndexCompact;
                        break;
                    case HSI_INDUSTRY:
                        layout = layoutIndustryCompact;
                        break;
                    default:
                        layout = null;
                }
        }

        return layout;
    }

    /**
     * Ignores null and None. Choosing the kind already shown does nothing unless the network is
     * ready, in which case it is requested again. Labels are refreshed before the request, so the
     * tabs show the new kind at once.
     */
    public final void selectIndexType(IndexKind kind) {
        if (kind != null && !kind.equals(IndexKind.None)) {
            if (this.isNetworkReady() || kind != this.indexType) {
                this.indexType = kind;
                this.refreshLabels();
                String code = this.codeForIndexType(this.indexType);
                if (this.isNetworkReady()) {
                    this.setBusy(false);
                }

                this.requestQuote(code);
            }
        }
    }

    /**
     * Sends an index-list code and keeps it in defaultText, which onItemAction compares replies
     * against; nothing happens when g_2.n(code) is true.
     */
    public final void requestQuote(String code) {
        if (g_2.n(code)) {
            return;
        }

        if (!g_2.n(code)) {
            boolean network = this.isNetworkReady();
            // This FlagTask carries the network state; onItemAction later posts one with false
            // once the reply is accepted.
            MarketUtils.postToActivity(new FlagTask(this, network, 12), this.activity);
            this.defaultText = code;
            this.sendTextWith(code, 2);
        }
    }

    /**
     * Replaces the driving quote. The old one is unregistered first so that no more onChanged
     * calls arrive for it. Its items and code are then sent on with codes 5 and 2, and the items
     * and quoteCache are cleared. A new quote is cloned when the network is ready and registered
     * for every entry of columns. Passing null only clears.
     */
    public final void setQuoteData(Quote2 quote) {
        ObserverRegistry current = this.quoteData;
        if (current != null) {
            current.removeListener(this);
            this.sendItemsToTarget(this.getItemsCopy(), 5);
            this.sendTextToTarget(this.quoteData.code, 2);
            this.quoteData = null;
            this.clearItems();
            synchronized (this.quoteCache) {
                this.quoteCache.clear();
            }
        }

        if (quote != null) {
            if (this.isNetworkReady()) {
                quote = (Quote2) quote.clone();
            }

            this.quoteData = quote;
            quote.registerAll(this, this.columns);
        }

        // With no quote, a Quote2 with an empty code stands in so the column pass still runs.
        Quote2 data = this.quoteData;
        if (data == null) {
            data = new Quote2("");
        }

        // Each column is replayed with request false, so the table is rebuilt without sending item
        // requests.
        for (ColumnType column : (ArrayList<ColumnType>) this.columns) {
            this.applyQuoteUpdate(column, data, false);
        }

        // The remark depends on indexType and network state, so it is redone after each swap.
        this.refreshRemark();
    }

    /**
     * Adds the symbols to the item list and stores a Quote2 for each in quoteCache under that
     * symbol. Each quote comes from priceCache and is cloned when the network is ready. A repeated
     * symbol overwrites its earlier entry, and an empty list does nothing.
     */
    public final void cacheQuotes(ArrayList symbols) {
        if (symbols.size() == 0) {
            return;
        }

        this.addItems(symbols, false);
        synchronized (this.quoteCache) {
            for (String symbol : (ArrayList<String>) symbols) {
                Quote2 data = this.priceCache.getOrCreateDetail(symbol, true);
                HashMap cache = this.quoteCache;
                if (this.isNetworkReady()) {
                    data = (Quote2) data.clone();
                }
                cache.put(symbol, data);
            }
        }
    }

    /**
     * Handles clicks on the title view and the two tab buttons. The title opens the popup with the
     * picker preset to the current kind, provided the picker exists. Each tab selects the
     * IndexKind stored as its tag in onViewCreated.
     */
    public static void handleButtonClick(IndexFragment fragment, View view) {
        EquityViews views = fragment.views32;
        if (view == views.titleLayout) {
            IndexPickerPanel selector = fragment.indexSelector;
            if (selector != null) {
                selector.setSelectedItem(fragment.indexType);
                fragment.indexPopup.show();
            }
        } else if (view.equals((Button) views.titleCompactLayout) || view.equals((Button) views.drawerLayout)) {
            fragment.selectIndexType((IndexKind) view.getTag());
        }
    }

    /**
     * Inflates the phone layout when deviceType is 3 and the regular one otherwise, then binds the
     * table to a new adapter and builds the picker popup. The footer is inflated against the list
     * without being attached; onViewCreated adds it.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent) {
        int layoutRes = (appSettings.deviceType == 3) ? LayoutRes.index_hkphone_view_ctrl : LayoutRes.index_view_ctrl;
        View rootView = layoutInflater.inflate(layoutRes, parent, false);
        views32.drawerSelectView = (TextView) rootView.findViewById(ViewIds.view_TableRemark);
        if ((tableView = (TableBaseView) rootView.findViewById(ViewIds.view_TableContent)) != null) {
            quoteAdapter = new IndexListAdapter(activity, (CustListView) tableView.viewHolder.listView, 0);
            quoteAdapter.setCellLayout(currentLayout());
            tableView.setAdapter(quoteAdapter);
            views32.contentPager = layoutInflater.inflate(LayoutRes.ws_snap_footer, (CustListView) tableView.viewHolder.listView, false);
        }
        views32.titleCompactLayout = (Button) rootView.findViewById(ViewIds.btn_LocalIndex);
        views32.drawerLayout = (Button) rootView.findViewById(ViewIds.btn_HSIIndustry);
        views32.titleLayout = (RelativeLayout) rootView.findViewById(ViewIds.view_WorldIndex);
        views32.drawerTitle = (TextView) rootView.findViewById(ViewIds.textView_WorldIndex);
        views32.menuButton = (TextView) rootView.findViewById(ViewIds.textView_WorldIndexType);
        views32.searchButton = (ImageView) rootView.findViewById(ViewIds.notation_SelectedIndicator);
        views32.editButton = rootView.findViewById(ViewIds.view_sep_local);
        views32.backButton = rootView.findViewById(ViewIds.view_sep_world);
        views32.selectView = rootView.findViewById(ViewIds.view_sep_industry);
        int popupWidth;
        // For example, the picker and popup are 220 by 105 on deviceType 3 and 260 by 105
        // otherwise.
        if (appSettings.deviceType == 3) {
            popupWidth = 220;
        } else {
            popupWidth = 260;
        }
        indexSelector = new IndexPickerPanel(activity);
        indexSelector.setSize(popupWidth, 105);
        indexSelector.owner = this;
        if (indexPopup == null) {
            indexPopup = new AnchoredPopupDialog(activity);
            indexPopup.setSize(popupWidth, 105);
        }
        // Anchor, placement and content are set on every call because the views are new even when
        // the popup is reused.
        indexPopup.anchorView = views32.titleLayout;
        indexPopup.placement = 2;
        indexPopup.setContentView(indexSelector);
        return rootView;
    }

    /**
     * Registers this fragment with the table and wires the tab clicks. The tags set here are what
     * handleButtonClick reads to pick the kind.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TableBaseView table = this.tableView;
        if (table != null) {
            table.nestedFragment = this;
            // The footer is added only while the list has none, so creating the view again does
            // not stack a second footer.
            if (views32.contentPager != null
                    && ((CustListView) table.viewHolder.listView).getFooterViewsCount() == 0) {
                this.tableView.addFooter(views32.contentPager);
            }
        }

        if ((Button) views32.titleCompactLayout != null) {
            ((Button) views32.titleCompactLayout).setTag(IndexKind.LOCAL_INDEX);
            ((Button) views32.titleCompactLayout).setOnClickListener(new ClickHandler(12, this));
        }

        if (views32.titleLayout != null) {
            views32.titleLayout.setOnClickListener(new ClickDispatcher(19, this));
        }

        if ((Button) views32.drawerLayout != null) {
            ((Button) views32.drawerLayout).setTag(IndexKind.HSI_INDUSTRY);
            ((Button) views32.drawerLayout).setOnClickListener(new IndexClickListener(20, this));
        }
    }

    /**
     * Refreshes updateTime from the connection's info time when CommonUtils.isEmpty(null) holds,
     * then asks for a refresh.
     */
    @Override
    public final void setDate(Date date) {
        super.setDate(null);
        if (CommonUtils.isEmpty(null)) {
            this.updateTime.setTime(this.connectionState.getInfoScsTime().getTime());
        }
        // The flag tells whether pendingSubtitle, the code of the last accepted reply, is an index
        // path.
        this.requestRefresh(MarketUtils.isIndexPath(this.pendingSubtitle));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Gives the adapter the table's measured size and then relays it out; the sizes are 0 if the
     * view has not been measured yet.
     */
    @Override
    public final void onReady() {
        View table = tableView;
        if (table != null && quoteAdapter != null) {
            int width = table.getMeasuredWidth();
            int height = tableView.getMeasuredHeight();
            quoteAdapter.setTableSize(width, height);
            tableView.relayout();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The remark is redone because its text depends on network state.
        this.refreshRemark();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Labels and button colors are rebuilt for the current indexType.
        this.refreshLabels();
    }

    @Override
    public final void H1() {
        if (tableView != null) {
            tableView.setAdapter(null);
        }
        E = true;
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void onRefresh() {
    }

    /**
     * After a language change, every resource-based label is rebuilt and the change is passed on
     * to the picker and the table.
     */
    @Override
    public final void onDataChanged(Language val) {
        this.updateTitle();
        this.refreshLabels();
        this.refreshRemark();
        if (this.indexSelector != null) {
            this.indexSelector.refresh();
        }

        if (this.tableView != null) {
            this.tableView.onLanguageChanged(val);
        }
    }

    @Override
    public final void onCellChanged(ColumnType val1, SortOrder val2) {
    }

    @Override
    public final void onCellLongClick(View view, int position, int value) {
    }

    @Override
    public final void onLoadMore() {
        // Marks the fragment busy; requestQuote and setSuspended only clear the busy state when
        // the network is ready.
        this.setBusy(true);
    }

    @Override
    public final void onRefresh2() {
        // Re-requests pendingSubtitle, the last accepted code, rather than a pending defaultText.
        this.requestQuote(this.pendingSubtitle);
    }

    @Override
    public final void onCellClick(View view, int position, ColumnType column) {
    }

    /**
     * Applies the theme: the tab indicator color goes to the four labels, the remark gets its own
     * colors, and the separators use the default separator color.
     */
    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        this.refreshLabels();
        int tabColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TAB_INDICATOR);
        setTextColorOf((Button) views32.titleCompactLayout, tabColor);
        setTextColorOf((Button) views32.drawerLayout, tabColor);
        setTextColorOf(views32.drawerTitle, tabColor);
        setTextColorOf((TextView) views32.menuButton, tabColor);
        setTextColorRes((TextView) views32.drawerSelectView, ColorKey.FGCOLOR_TABLE_REMARK);
        setBackgroundColorRes((TextView) views32.drawerSelectView, ColorKey.BGCOLOR_TABLE_REMARK);
        int sepColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        setBackgroundColorOf(views32.editButton, sepColor);
        setBackgroundColorOf(views32.backButton, sepColor);
        setBackgroundColorOf(views32.selectView, sepColor);
        if (this.indexSelector != null) {
            this.indexSelector.applyTheme(theme);
        }

        if (this.tableView != null) {
            this.tableView.onThemeChanged(theme);
        }
    }

    /**
     * Dismisses the picker, then drops quoteData when the network is not ready or on a full reset.
     * Only a full reset (val true) also forgets pendingSubtitle, updateTime and the kind, so a
     * later setSuspended with no code falls back to LOCAL_INDEX. The table is reset in every case.
     */
    @Override
    public final void resetFlags(boolean val) {
        super.resetFlags(val);
        Dialog popup = this.indexPopup;
        if (popup != null && popup.isShowing()) {
            this.indexPopup.dismiss();
        }

        if (!this.isNetworkReady() || val) {
            this.setQuoteData(null);
            if (val) {
                this.pendingSubtitle = null;
                DateUtils.clear(this.updateTime);
                this.indexType = IndexKind.None;
            }
        }

        if (this.tableView != null) {
            this.tableView.reset();
        }
    }

    /**
     * Acts only on events whose level ordinal is 1 and whose symbol matches defaultText, the reply
     * to the latest requestQuote.
     */
    @Override
    public final void onItemAction(QuoteEvent event, Quote2 quote) {
        if (IntEnums.ordinal(event.level) == 1 && MarketUtils.isSameSymbol(this.defaultText, event.symbol)) {
            // Installs the quote when the requested code differs from the one already loaded, or
            // when event.flag forces it. For example, with "M#/WRLD" loaded and "M#IND.HK"
            // requested, the reply is installed.
            if (!MarketUtils.isSameSymbol(this.pendingSubtitle, this.defaultText) || event.flag) {
                this.setQuoteData(quote);
                this.setDate(null);
            }

            Quote2 data = this.quoteData;
            this.pendingSubtitle = data != null ? data.code : null;
            // Clearing defaultText makes repeats of the same reply fail the match above.
            this.defaultText = null;
            this.isNetworkReady();
            MarketUtils.postToActivity(new FlagTask(this, false, 12), this.activity);
        }
    }

    /**
     * Reloads the table and restores the view from whichever code is known. A pending defaultText
     * is used over pendingSubtitle, and pendingSubtitle adopts defaultText when g_2.n holds for
     * it. Unlike selectIndexType, the request is sent even if the kind is unchanged.
     */
    @Override
    public final void setSuspended() {
        this.isSuspended = true;
        if (this.tableView != null) {
            this.tableView.reload(true);
        }

        String code = this.defaultText;
        if (g_2.n(this.pendingSubtitle)) {
            this.pendingSubtitle = code;
        } else if (g_2.n(code)) {
            // For example, with pendingSubtitle "M#/CLS.WRLD" and a defaultText for which g_2.n
            // holds, the code becomes "M#/CLS.WRLD", the kind becomes WORLD_INDEX_LTD, and that
            // code is requested again.
            code = this.pendingSubtitle;
        }

        boolean hasCode = !g_2.n(code);
        // Without a code, the current kind is kept, or LOCAL_INDEX is used when it is None.
        IndexKind kind = this.indexType.equals(IndexKind.None) ? IndexKind.LOCAL_INDEX : this.indexType;
        if (hasCode) {
            // map the requested code back to its index kind
            IndexKind matched = IndexKind.None;
            if (code != null) {
                if (code.equals("M#LIDX.HK") || code.equals("M#/LIDX.HK")) {
                    matched = IndexKind.LOCAL_INDEX;
                } else if (code.equals("M#/WRLD")) {
                    matched = IndexKind.WORLD_INDEX_DELAY;
                } else if (code.equals("M#/CLS.WRLD")) {
                    matched = IndexKind.WORLD_INDEX_LTD;
                } else if (code.equals("M#IND.HK")) {
                    matched = IndexKind.HSI_INDUSTRY;
                }
            }
            // An unmatched code yields None, for which codeForIndexType returns null as the
            // request code.
            kind = matched;
        }

        this.indexType = kind;
        this.refreshLabels();
        String indexCode = this.codeForIndexType(this.indexType);
        if (this.isNetworkReady()) {
            this.setBusy(false);
        }

        this.requestQuote(indexCode);
    }

    /**
     * Only changes from the current quoteData are applied, with request true so that symbol
     * additions and removals are sent on.
     */
    @Override
    public final void onChanged(ObserverRegistry val, ColumnType val2) {
        super.onChanged(val, val2);
        if (val instanceof Quote2 && ((Quote2) val).equals(this.quoteData)) {
            this.applyQuoteUpdate(val2, this.quoteData, true);
        }
    }

    /**
     * Posts the button colors, then sets the local and industry tab labels and the world title,
     * using the short forms on deviceType 3. Only the two world kinds have a sub-type:
     * WORLD_INDEX_DELAY shows "(" + its label + ")" formatted with Locale.US. Every other kind
     * shows an empty string, which is also what the UiTextTask receives.
     */
    public final void refreshLabels() {
        boolean compact = this.appSettings.deviceType == 3;
        int backgroundRes = MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_DEFAULT_BG);
        int highlightColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_SPINNER_HIGHLIGHT);
        MarketUtils.postToActivity(new ColorUpdateTask(this, backgroundRes, highlightColor, 3), this.activity);
        int worldLabel;
        switch (this.indexType) {
            case WORLD_INDEX_DELAY:
                worldLabel = StringRes.LBL_IDX_WORLD_DELAY;
                break;
            case WORLD_INDEX_LTD:
                worldLabel = StringRes.LBL_IDX_WORLD_LTD;
                break;
            default:
                // Integer.MIN_VALUE marks that the kind has no sub-type label.
                worldLabel = Integer.MIN_VALUE;
        }

        String worldType;
        if (worldLabel == Integer.MIN_VALUE) {
            worldType = "";
        } else {
            worldType = String.format(Locale.US, "(%s)", MarketUtils.getStringRes(worldLabel));
        }

        this.showMessage((Button) this.views32.titleCompactLayout,
                MarketUtils.getStringRes(compact ? StringRes.LBL_IDX_LOCAL_S : StringRes.LBL_IDX_LOCAL));
        this.showMessage((Button) this.views32.drawerLayout,
                MarketUtils.getStringRes(compact ? StringRes.LBL_IDX_HSI_INDUSTRY_S : StringRes.LBL_IDX_HSI_INDUSTRY));
        this.showMessage(this.views32.drawerTitle,
                MarketUtils.getStringRes(compact ? StringRes.LBL_IDX_WORLD_S : StringRes.LBL_IDX_WORLD));
        this.showMessage((TextView) this.views32.menuButton, worldType);
        MarketUtils.postToUi(new UiTextTask(this, worldType, 12));
    }

    /**
     * Picks the remark. With the network ready, only WORLD_INDEX_LTD shows one, the
     * last-trading-day remark. Otherwise LOCAL_INDEX and WORLD_INDEX_DELAY show the delay remark
     * and WORLD_INDEX_LTD the last-trading-day one. Integer.MIN_VALUE marks none.
     */
    public final void refreshRemark() {
        EquityViews views = views32;
        if (views == null) {
            return;
        }

        int remarkRes;
        if (this.isNetworkReady()) {
            if (this.indexType == IndexKind.WORLD_INDEX_LTD) {
                remarkRes = StringRes.LBL_UPDATE_LAST_TD_REMARK;
            } else {
                remarkRes = Integer.MIN_VALUE;
            }
        } else {
            switch (this.indexType) {
                case LOCAL_INDEX:
                case WORLD_INDEX_DELAY:
                    remarkRes = StringRes.LBL_UPDATE_DELAY_REMARK;
                    break;
                case WORLD_INDEX_LTD:
                    remarkRes = StringRes.LBL_UPDATE_LAST_TD_REMARK;
                    break;
                default:
                    remarkRes = Integer.MIN_VALUE;
            }
        }

        if ((TextView) views.drawerSelectView != null) {
            String remark = remarkRes == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(remarkRes);
            this.showMessage((TextView) views.drawerSelectView, remark);
            // When a remark is shown, it gets the height from setting 30 and a bottom margin of
            // footerHeight, while the footer collapses to 0. footerHeight is 0 when hasValue() is
            // false.
            int footerHeight = hasValue() ? MarketUtils.getFooterHeight(this.displayMode) : 0;
            int remarkHeight = MarketUtils.getSettingIndex(30);
            RelativeLayout.LayoutParams remarkParams =
                    (RelativeLayout.LayoutParams) ((TextView) views.drawerSelectView).getLayoutParams();
            remarkParams.height = remarkRes == Integer.MIN_VALUE ? 0 : remarkHeight;
            remarkParams.bottomMargin = remarkRes == Integer.MIN_VALUE ? 0 : footerHeight;
            // Layout changes are posted to the activity rather than set directly on the views.
            MarketUtils.postToActivity(new UiTaskRunnable(this, remarkParams, 11), this.activity);
            // without a remark the footer takes over the bottom spacing
            AbsListView.LayoutParams footerParams = (AbsListView.LayoutParams) views.contentPager.getLayoutParams();
            footerParams.height = remarkRes == Integer.MIN_VALUE ? footerHeight : 0;
            MarketUtils.postToActivity(new ViewUpdateRunnable(this, footerParams, 11), this.activity);
        }
    }

    /**
     * Sets mainType and the None kind, then rewrites every shared static layout. Each setter
     * receives exactly columnCount entries, so changing a column means editing all six arrays
     * together. columns ends up holding only RicList.
     */
    public IndexFragment() {
        this.mainType = FlowAction.IndexList;
        this.indexType = IndexKind.None;
        CellLayout var2 = layoutDefault;
        var2.reset();
        var2.columnCount = 7;
        var2.spacing = 2;
        var2.padding = 7;
        var2.setSpans(new int[]{150, 100, 100, 100, 100, 100, 100});
        var2.setBolds(new boolean[]{false, false, false, false, false, false, false});
        var2.setAligns(new ColumnType[]{ColumnType.LongName, ColumnType.Nominal, ColumnType.AFEFundFlow, ColumnType.NetChg, ColumnType.PctChg, ColumnType.Value, ColumnType.TradeDate});
        var2.setWidths(new int[]{3, 3, 4, 4, 4, 4, 3});
        var2.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_AFE_FF, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TOVER, StringRes.LBL_TRADE_DATE});
        var2.setGravities(new int[]{3, 5, 5, 5, 5, 5, 5});
        // This set adds a trailing None column with an empty header, for example span 5 after 105
        // in layoutLocalIndex.
        CellLayout var3 = layoutLocalIndex;
        var3.reset();
        var3.columnCount = 8;
        var3.spacing = 2;
        var3.padding = 4;
        var3.setSpans(new int[]{150, 100, 100, 100, 100, 100, 105, 5});
        var3.setBolds(new boolean[]{false, false, false, false, false, false, false, false});
        var3.setAligns(new ColumnType[]{ColumnType.LongName, ColumnType.Nominal, ColumnType.AFEFundFlow, ColumnType.NetChg, ColumnType.PctChg, ColumnType.Value, ColumnType.TradeDate, ColumnType.None});
        var3.setWidths(new int[]{3, 4, 4, 4, 4, 4, 3, 4});
        var3.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_AFE_FF, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TOVER, StringRes.LBL_TRADE_DATE, ""});
        var3.setGravities(new int[]{3, 5, 5, 5, 5, 5, 5, 5});
        CellLayout var4 = layoutDelayIndex;
        var4.reset();
        var4.columnCount = 6;
        var4.spacing = 2;
        var4.padding = 6;
        var4.setSpans(new int[]{150, 100, 100, 100, 100, 200});
        var4.setBolds(new boolean[]{false, false, false, false, false, false});
        var4.setAligns(new ColumnType[]{ColumnType.LongName, ColumnType.Nominal, ColumnType.NetChg, ColumnType.PctChg, ColumnType.TradeDate, ColumnType.None});
        var4.setWidths(new int[]{3, 4, 4, 4, 3, 4});
        var4.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, ""});
        var4.setGravities(new int[]{3, 5, 5, 5, 5, 5});
        CellLayout var5 = layoutDelayIndexCompact;
        var5.reset();
        var5.columnCount = 6;
        var5.spacing = 2;
        var5.padding = 4;
        var5.setSpans(new int[]{150, 100, 100, 100, 105, 5});
        var5.setBolds(new boolean[]{false, false, false, false, false, false});
        var5.setAligns(new ColumnType[]{ColumnType.LongName, ColumnType.Nominal, ColumnType.NetChg, ColumnType.PctChg, ColumnType.TradeDate, ColumnType.None});
        var5.setWidths(new int[]{3, 4, 4, 4, 3, 4});
        var5.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, ""});
        var5.setGravities(new int[]{3, 5, 5, 5, 5, 5});
        CellLayout var6 = layoutLtdIndex;
        var6.reset();
        var6.columnCount = 6;
        var6.spacing = 2;
        var6.padding = 6;
        var6.setSpans(new int[]{150, 100, 100, 100, 100, 200});
        var6.setBolds(new boolean[]{false, false, false, false, false, false});
        var6.setAligns(new ColumnType[]{ColumnType.LongName, ColumnType.Nominal, ColumnType.NetChg, ColumnType.PctChg, ColumnType.TradeDate, ColumnType.None});
        var6.setWidths(new int[]{3, 4, 4, 4, 3, 4});
        var6.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, ""});
        var6.setGravities(new int[]{3, 5, 5, 5, 5, 5});
        CellLayout var7 = layoutLtdIndexCompact;
        var7.reset();
        var7.columnCount = 6;
        var7.spacing = 2;
        var7.padding = 4;
        var7.setSpans(new int[]{150, 100, 100, 100, 105, 5});
        var7.setBolds(new boolean[]{false, false, false, false, false, false});
        var7.setAligns(new ColumnType[]{ColumnType.LongName, ColumnType.Nominal, ColumnType.NetChg, ColumnType.PctChg, ColumnType.TradeDate, ColumnType.None});
        var7.setWidths(new int[]{3, 4, 4, 4, 3, 4});
        var7.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, ""});
        var7.setGravities(new int[]{3, 5, 5, 5, 5, 5});
        // Industry rows show LongName, AFEFundFlow and Value. The four trailing None columns carry
        // -1 instead of a header, unlike the empty strings used elsewhere.
        CellLayout var8 = layoutIndustry;
        var8.reset();
        var8.columnCount = 7;
        var8.spacing = 2;
        var8.padding = 7;
        var8.setSpans(new int[]{150, 100, 100, 100, 100, 100, 100});
        var8.setBolds(new boolean[]{false, false, false, false, false, false, false});
        var8.setAligns(new ColumnType[]{ColumnType.LongName, ColumnType.AFEFundFlow, ColumnType.Value, ColumnType.None, ColumnType.None, ColumnType.None, ColumnType.None});
        var8.setWidths(new int[]{3, 4, 4, 4, 4, 4, 4});
        var8.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_TOVER, Integer.valueOf(-1), Integer.valueOf(-1), Integer.valueOf(-1), Integer.valueOf(-1)});
        var8.setGravities(new int[]{3, 5, 5, 5, 5, 5, 5});
        CellLayout var9 = layoutIndustryCompact;
        var9.reset();
        var9.columnCount = 4;
        var9.spacing = 2;
        var9.padding = 4;
        var9.setSpans(new int[]{150, 100, 100, 100});
        var9.setBolds(new boolean[]{false, false, false, false});
        var9.setAligns(new ColumnType[]{ColumnType.LongName, ColumnType.AFEFundFlow, ColumnType.Value, ColumnType.None});
        var9.setWidths(new int[]{3, 4, 4, 4});
        var9.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_TOVER, ""});
        var9.setGravities(new int[]{3, 5, 5, 5});
        // The narrow layouts use spans of 80 and 90 with padding 3, and label the fund-flow column
        // with LBL_FF instead of LBL_AFE_FF.
        CellLayout var10 = layoutNarrowDefault;
        var10.reset();
        var10.columnCount = 7;
        var10.spacing = 2;
        var10.padding = 3;
        var10.setSpans(new int[]{150, 80, 90, 90, 90, 90, 90});
        var10.setBolds(new boolean[]{false, false, false, false, false, false, false});
        var10.setAligns(new ColumnType[]{ColumnType.LongName, ColumnType.Nominal, ColumnType.AFEFundFlow, ColumnType.NetChg, ColumnType.PctChg, ColumnType.Value, ColumnType.TradeDate});
        var10.setWidths(new int[]{3, 4, 4, 4, 4, 4, 3});
        var10.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_FF, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TOVER, StringRes.LBL_TRADE_DATE});
        var10.setGravities(new int[]{3, 5, 5, 5, 5, 5, 5});
        CellLayout var11 = layoutNarrowWorld;
        var11.reset();
        var11.columnCount = 5;
        var11.spacing = 2;
        var11.padding = 3;
        var11.setSpans(new int[]{150, 80, 90, 90, 90});
        var11.setBolds(new boolean[]{false, false, false, false, false});
        var11.setAligns(new ColumnType[]{ColumnType.LongName, ColumnType.Nominal, ColumnType.NetChg, ColumnType.PctChg, ColumnType.TradeDate});
        var11.setWidths(new int[]{3, 4, 4, 4, 3});
        var11.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE});
        var11.setGravities(new int[]{3, 5, 5, 5, 5});
        // Narrow industry keeps only the three data columns and has no padding columns.
        CellLayout var12 = layoutNarrowIndustry;
        var12.reset();
        var12.columnCount = 3;
        var12.spacing = 2;
        var12.padding = 3;
        var12.setSpans(new int[]{150, 80, 90});
        var12.setBolds(new boolean[]{false, false, false});
        var12.setAligns(new ColumnType[]{ColumnType.LongName, ColumnType.AFEFundFlow, ColumnType.Value});
        var12.setWidths(new int[]{3, 4, 4});
        var12.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_TOVER});
        var12.setGravities(new int[]{3, 5, 5});
        this.columns.clear();
        this.columns.add(ColumnType.RicList);
    }

}
