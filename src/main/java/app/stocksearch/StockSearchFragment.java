/*
 * Runs the stock search screen: a search bar, a total label and a result table. Pressing Enter
 * with at least two characters stores the keyword and passes it, with a page number, to the host
 * cast to SearchListener. The market data store reports the keyword, total and result columns
 * through onChanged. handleColumnUpdate then shows the total, and copies, sorts and swaps the
 * results into entries and the adapter on the UI thread. N1 registers these columns with the store
 * through setSuspended, and O1 removes the listener again.
 */
package app.stocksearch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.api.MarketUtils;
import app.cache.MarketDataStore;
import app.config2.DialogUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dialog.DispatchRunnable;
import app.dispatch.ClickDispatcher2;
import app.event.QuoteEvent;
import app.language.Language;
import app.marketwatch.ViewHolder;
import app.model3.Security;
import table.scroll.TableEventListener;
import tasks.AdapterUpdateTask;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.SortOrder;
import app.types.Theme;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.ui2.SwitchTouchListener;
import app.ui.update.UpdateRunnable;
import app.eservice.webview.PanelWidgets;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public class StockSearchFragment extends WorkspaceFragment implements TableEventListener, EditTextListener
{
    // ======================================================
    // Field(s) 
    // ======================================================
    
    public final PanelWidgets      views3;
    /**
     * The three columns registered with the store in setSuspended and replayed there in this
     * order.
     */
    public final ArrayList         columns;
    /**
     * The rows on screen. The list is replaced as a whole under its own lock on the UI thread and
     * is indexed by row number in onCellLongClick.
     */
    public final ArrayList         entries;
    
    public TableBaseView           table;
    /**
     * Exists only when F1 finds the table view.
     */
    public StockSearchAdapter      adapter;
    /**
     * Must implement SearchListener; notifySearch and onCellLongClick cast it and do nothing while
     * it is null.
     */
    public WorkspaceFragment       listener2;
    
    /**
     * Set from the search bar on Enter and from the store's pending query.
     */
    public String                  keyword;
    /**
     * The page number passed to the listener: 1 for a new search, or the position stored with the
     * last shown entry for load-more.
     */
    public int                     pageIndex;
    /**
     * The constructor fixes these to Pos and Ascending, and they are handed to EntryComparator
     * when results arrive.
     */
    public final ColumnType            sortKey;
    public final SortOrder             sortOrder;

    // ======================================================
    // Episode(s)
    // ======================================================
    
    @Override
    public final void onDataChanged(Language paramLanguage)
    {
        // Re-applies the texts that depend on the language: title, input placeholder and hint
        // label. The total label is refreshed by re-running the handler for StockSearchTotal, and
        // then the table gets the new language.
        updateTitle();
        CustEditText searchInput = (CustEditText) views3.detailView;
        searchInput.setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        handleColumnUpdate(ColumnType.StockSearchTotal, priceCache);
        setTextRes(views3.subLabelView, StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        if (table != null)
        {
            table.onLanguageChanged(paramLanguage);
        }
    }
    
    /**
     * Inflates the screen and maps its views into the views3 slots: cancel button, total label,
     * separator, search area, search bar, overlay, hint label and body. The fragment becomes the
     * search bar's listener, so Enter and focus events arrive here. The table is set up with
     * refresh, load-more and row clicks on and its header parts hidden.
     */
    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container)
    {
        View rootView = inflater.inflate(LayoutRes.stock_search_view_ctrl, container, false);
        
        views3.mainView = rootView.findViewById(ViewIds.btn_Cancel);
        views3.mainView.setOnClickListener(new ClickDispatcher2(8, this));
        
        views3.labelView   = rootView.findViewById(ViewIds.lbl_Total);
        views3.topSeparator  = rootView.findViewById(ViewIds.viewSepH);
        views3.sideView  = rootView.findViewById(ViewIds.viewSearch);
        
        views3.detailView   = rootView.findViewById(ViewIds.view_SearchBar);
        ((CustEditText) views3.detailView).setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);

        views3.middleView = rootView.findViewById(ViewIds.view_SearchBar_overlay);
        views3.subLabelView = rootView.findViewById(ViewIds.lbl_stock_search_input_hint);

        // Touches on the overlay layer above the search bar are handed to this
        // SwitchTouchListener.
        SwitchTouchListener switchTouchListener = new SwitchTouchListener(1, this);
        ((RelativeLayout) views3.middleView).setOnTouchListener(switchTouchListener);
        
        ((CustEditText) views3.detailView).listener = this;

        views3.valueView = rootView.findViewById(ViewIds.viewBody);
        this.table = rootView.findViewById(ViewIds.view_TableContent);
        
        if (this.table != null)
        {
            this.table.nestedFragment = this;
            this.table.setRefreshEnabled(true);
            this.table.setLoadMoreEnabled(true);
            this.table.setRowClickEnabled(true);            
            
            this.table.headerHidden =  true;
            
            ViewHolder listViews = this.table.viewHolder;
            this.table.hideView((ViewGroup) listViews.topContainer);
            this.table.hideView((ViewGroup) listViews.headerContainer);
            
            // The adapter is bound to the table's own list view, so its rows are inflated into
            // that list.
            this.adapter = new StockSearchAdapter(this.activity, (CustListView) this.table.viewHolder.listView);
            this.table.setAdapter(this.adapter);
        }
        
        return rootView;
    }
    
    /**
     * Picks a page number and hands the keyword and page to the listener. A forced refresh asks
     * for page 1. Otherwise the last shown entry's symbol is looked up in the store's
     * searchResults, and its position becomes the page: a last symbol 700 stored with position 3
     * requests page 3. With no entries, a symbol g_2.n rejects, or no match, the page stays 1.
     */
    public final void notifySearch(boolean forceRefresh)
    {
        int page = 1;
        this.pageIndex = 1;
        
        if (!forceRefresh)
        {
            int size = this.entries.size();
            if (size > 0)
            {
                String recentSymbol = ((Security) this.entries.get(size - 1)).symbol;
                
                final MarketDataStore priceCache = this.priceCache;
                Security result = null;
                if (!android.support.v4.media.session.g_2.n(recentSymbol))
                {
                    Security tempEntry = new Security(recentSymbol);
                    
                    // The store's list is read under its own lock, and indexOf matches through
                    // Security.equals against a new Security built from the symbol.
                    synchronized (priceCache.searchResults)
                    {
                        int idx = priceCache.searchResults.indexOf(tempEntry);
                        if ((idx > -1) && (idx < priceCache.searchResults.size()))
                        {
                            result = (Security) priceCache.searchResults.get(idx);
                        }
                    }
                }
                this.pageIndex = (result != null ? result.position : page);
            }
        }
        
        if (this.listener2 != null)
        {
            SearchListener l = (SearchListener) this.listener2;
            l.onSearchResult(this.keyword, this.pageIndex);
        }
    }
    
    /**
     * Reacts to one changed store column. It does nothing without a store, for ColumnType.None, or
     * while no activity is attached, and columns outside the three cases below are ignored.
     */
    public final void handleColumnUpdate(ColumnType column, MarketDataStore provider2)
    {
        if (provider2 != null && column != ColumnType.None && activity != null)
        {
            switch (column.ordinal())
            {
                case 471:
                    // Search keyword
                    this.keyword = provider2.pendingQuery;
                    // The keyword is stored on the calling thread, and DispatchRunnable is then
                    // posted to the UI thread.
                    activity.runOnUiThread(new DispatchRunnable(5, this));
                    break;
                
                case 472:
                    // Total number of results
                    final String msgTotalCnt = String.format(Locale.US, "%s: %d", MarketUtils.getStringRes(StringRes.LBL_STOCK_SEARCH_RESULT), provider2.searchTotal);
                    this.showMessage(this.views3.labelView, msgTotalCnt);
                    break;
                
                case 163:
                    // Result list
                    ColumnType sortKey = this.sortKey;
                    if (sortKey == ColumnType.None)
                    {
                        sortKey = ColumnType.NewsDate;
                    }
                    SortOrder sortOrder = this.sortOrder;
                    if (sortOrder == SortOrder.None)
                    {
                        sortOrder = SortOrder.Descending;
                    }
                    
                    // Builds a sorted copy of the store's results here, then replaces entries with
                    // it on the UI thread. Lists of 0 or 1 entries skip the sort.
                    final ArrayList sorted = new ArrayList(provider2.searchResults);
                    if (sorted.size() > 1)
                    {
                        // Collections.sort is stable, so for sort keys the comparator treats as
                        // ties, the store's order is kept.
                        Collections.sort(sorted, new EntryComparator(sortKey, sortOrder));
                    }
                    
                    // The adapter and keyword are captured now, so the posted runnable uses the
                    // values current when the results arrived.
                    final StockSearchAdapter targetAdapter = adapter;
                    final String currentKeyword = this.keyword;
                    adapter.activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Locking entries makes the clear and addAll a single step for any
                            // code that also synchronizes on this list.
                            synchronized (entries)
                            {
                                entries.clear();
                                entries.addAll(sorted);
                            }
                            // The adapter update runs right after the swap, in the same UI thread
                            // pass.
                            new AdapterUpdateTask(targetAdapter, entries, currentKeyword).run();
                        }
                    });
                    break;
            }
        }
    }
    
    /**
     * Marks the fragment suspended and registers it with the store for its three columns. It then
     * replays each column at once, so the screen shows what the store already holds instead of
     * waiting for the next change.
     */
    @Override
    public final void setSuspended()
    {
        this.isSuspended = true;
        
        ArrayList columns = this.columns;
        MarketDataStore priceCache = this.priceCache;
        
        priceCache.registerAll(this, columns);
        
        Iterator<ColumnType> iterator = columns.iterator();
        while (iterator.hasNext())
        {
            ColumnType column = iterator.next();
            this.handleColumnUpdate(column, priceCache);
        }
    }
    
    /**
     * Stops store updates after the base reset; O1 calls this before its base method.
     */
    @Override
    public final void resetFlags(boolean detach)
    {
        super.resetFlags(detach);
        this.priceCache.removeListener(this);
    }
    
    /**
     * Hiding the overlay while a table exists also posts UpdateRunnable to the UI thread; showing
     * it is left to the base class.
     */
    @Override
    public final void setOverlayVisible(boolean visible)
    {
        super.setOverlayVisible(visible);
        
        if (!visible && this.table != null)
        {
            Runnable updater = new UpdateRunnable(10, this);
            activity.runOnUiThread(updater);
        }
    }
    
    /**
     * Typing alone starts no search; only Enter does.
     */
    @Override
    public final void onTextChanged(CustEditText editText, String text)
    {

    }
    
    @Override
    public final void onEditFinished(CustEditText editText)
    {

    }
    
    /**
     * Reads the text from the search bar view rather than from the passed editText. Text that
     * g_2.n rejects is ignored, and text shorter than two characters returns early. So "a" starts
     * nothing, while "ab" shows the overlay, becomes the keyword and asks for page 1.
     */
    @Override
    public final void onEnterPressed(CustEditText editText)
    {
        if (editText == null)
        {
            return;
        }
        
        // onEditorAction runs before the length checks, so it runs even when no search follows.
        onEditorAction(editText, false);
        
        String searchContent = ((CustEditText) this.views3.detailView).getText().toString();
        if (!android.support.v4.media.session.g_2.n(searchContent))
        {
            if (searchContent.length() < 2)
            {
                return;
            }
            
            setOverlayVisible(true);
            this.keyword  = searchContent;
            this.notifySearch(true);
        }
    }
    
    /**
     * Records this bar as the active edit text.
     */
    @Override
    public final void onFocusGained(CustEditText editText)
    {
        WorkspaceFragment.setActiveEditText(editText);
    }
    
    /**
     * Ends editing on the search bar when focus leaves it.
     */
    @Override
    public final void onFocusLost(CustEditText editText)
    {
        if (views3.detailView != null && (CustEditText) views3.detailView != null)
        {
            ((CustEditText) views3.detailView).endEdit();
        }
    }
    
    /**
     * D1, E1, H1, K1 and L1 only forward to the base class.
     */
    @Override
    public final void D1(Context context)
    {
        super.D1(context);
    }

    @Override
    public final void E1(Bundle savedInstanceState)
    {
        super.E1(savedInstanceState);
    }
    
    /**
     * G1 and I1 set E without calling the base method.
     */
    @Override
    public final void G1()
    {
        this.E = true;
    }
    
    @Override
    public final void H1()
    {
        super.H1();
    }
    
    @Override
    public final void I1()
    {
        this.E = true;
    }
    
    @Override
    public final void K1()
    {
        super.K1();
    }
    
    @Override
    public final void L1()
    {
        super.L1();
    }
    
    /**
     * The base N1 runs first; setSuspended then registers with the store and replays the current
     * columns.
     */
    @Override
    public final void N1()
    {
        super.N1();
        this.setSuspended();
    }
    
    /**
     * The store listener is removed before the base O1 runs.
     */
    @Override
    public final void O1()
    {
        this.resetFlags(false);
        super.O1();
    }
    
    /**
     * For events whose level maps to ordinal 11, a store total of 0 shows the search error
     * message, and the overlay is hidden in either case.
     */
    public final void handleQuoteEvent(QuoteEvent event)
    {
        if (IntEnums.ordinal(event.level) == 11)
        {
            if (this.priceCache.searchTotal == 0)
            {
                DialogUtils.showSimpleMessage(MarketUtils.getStringRes(StringRes.MSG_STOCK_SEARCH_ERROR));
            }
            setOverlayVisible(false);
        }
    }
    
    // ======================================================
    // Interface Implementation - TableEventListener
    // ======================================================
    
    @Override
    public final void onCellChanged(ColumnType column, SortOrder sortOrder)
    {

    }
    
    /**
     * Plain cell clicks and cell changes are ignored; a row pick is reported only on long click.
     */
    @Override
    public final void onCellClick(View eventView, int eventType, ColumnType column)
    {

    }
    
    /**
     * Maps the row number into entries and reports that entry's symbol to the listener. Rows past
     * the end and symbols that g_2.n rejects report nothing.
     */
    @Override
    public final void onCellLongClick(View eventView, int eventType, int rowNumber)
    {
        ArrayList recentEntries = this.entries;
        if (rowNumber < recentEntries.size())
        {
            Security targetEntry = (Security) recentEntries.get(rowNumber);
            if (!android.support.v4.media.session.g_2.n(targetEntry.symbol))
            {
                if (this.listener2 != null)
                {
                    SearchListener l = (SearchListener) this.listener2;
                    l.onEntrySelected(targetEntry.symbol);
                }
            }
        }
    }

    /**
     * Marks the screen busy, shows the overlay and requests page 1, then hides the overlay as soon
     * as notifySearch returns.
     */
    @Override
    public final void onRefresh()
    {
        setBusy(true);
        setOverlayVisible(true);
        notifySearch(true);
        setOverlayVisible(false);
    }
    
    /**
     * Asks for the page derived from the last shown entry, then hides the overlay.
     */
    @Override
    public final void onLoadMore()
    {
        notifySearch(false);
        setOverlayVisible(false);
    }

    // ======================================================
    // Interface Implementation - ObserverRegistry
    // ======================================================
    
    @Override
    public final void onChanged(ObserverRegistry observer, ColumnType column)
    {
        // The base class sees every change first, and only changes from a MarketDataStore reach
        // handleColumnUpdate.
        super.onChanged(observer, column);

        if (observer instanceof MarketDataStore)
        {
            MarketDataStore provider2 = (MarketDataStore) observer;
            handleColumnUpdate(column, provider2);
        }
    }
    
    // ======================================================
    // Theme
    // ======================================================
    
    @Override
    public final void onTitleUpdate(Theme theme)
    {
        // Applies theme colours to the search screen's own views and passes the theme on to the
        // table; row colours come from RowColorUpdater in the adapter.
        super.onTitleUpdate(theme);
        
        setBackgroundColorRes(views3.sideView, ColorKey.BGCOLOR_VIEW_WS_SOLID);
        setBackgroundColorRes(views3.valueView, ColorKey.BGCOLOR_VIEW_WS_SOLID);
        setBackgroundColorRes(views3.topSeparator, ColorKey.BGCOLOR_PANEL_SEP);
        
        setBackgroundResourceOf(((CustImageButton) views3.mainView), ColorKey.DRAW_BTN_CANCEL_SELECTVIEW);
        
        setTextColorRes(views3.labelView, ColorKey.FGCOLOR_TEXT_CAP);
        setTextColorRes(views3.subLabelView, ColorKey.FGCOLOR_TEXT_CAP);
        
        if (this.table != null)
        {
            this.table.onThemeChanged(theme);
        }
    }
    
    // ======================================================
    // Constructor(s)
    // ======================================================
    
    public StockSearchFragment()
    {
        // The lists start empty, the page is 1 and no keyword is set. The three search columns are
        // added in the order setSuspended registers and replays them.
        this.views3 = new PanelWidgets(null);
        this.columns = new ArrayList();
        this.entries = new ArrayList();
        
        this.keyword  = null;
        this.pageIndex = 1;
        this.sortKey  = ColumnType.Pos;
        this.sortOrder = SortOrder.Ascending;
        
        mainType = FlowAction.StockSearch;
        
        this.entries.clear();
        this.columns.clear();
        this.columns.add(ColumnType.StockSearchWords);
        this.columns.add(ColumnType.StockSearchTotal);
        this.columns.add(ColumnType.StockSearchResults);
    }
}
