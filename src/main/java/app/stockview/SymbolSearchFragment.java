/*
 * Drives a symbol search screen: the user types on the host activity's keypad, the fragment fills
 * a pool of securities from the session state, filters it into the rows an embedded table shows,
 * and passes on the chosen symbol. setKeywordAndReload refills searchResults, filterDisplayedItems
 * narrows it into displayedItems, and the table delegate methods read displayedItems by index. A
 * pick either goes to a targetFragment supplied through onExtraDataWithFlag or opens a screen
 * chosen by account mode, and is then recorded in the mode's recent list. onStart and onStop pair
 * up the watchlist, the connection-state listeners and the keypad, so each start registers what
 * the previous stop released.
 */
package app.stockview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredUiStep;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.api.PriceFormatter;
import app.api.MarketUtils;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.trade2.MarketConfig;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.language.Language;
import app.model3.Security;
import app.model6.ModelBase;
import app.quote2.ClickHandler;
import app.quote3.SymbolList;
import app.ui.ClickDispatcher;
import app.ui.actions.ActionClickListener;
import app.ui.tasks.PagerProgressRunnable;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.ui4.InputMode;
import app.ui4.NumPadCallback;
import app.ui4.OrderField;
import app.ui4.TextSelectCallback;
import app.ui5.BaseActivity;
import app.table2.StateListener;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;

import app.recycler.RecyclerItem;

import app.util.NumberUtils;

import app.types.AccountType;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;

public class SymbolSearchFragment extends WorkspaceFragment implements TextSelectCallback, TableViewDelegate, StateListener, EditTextListener, NumPadCallback {
    /**
     * Filled by onCreateView from the inflated layout; later methods null-check each field before
     * using it.
     */
    public final OrderRowViews viewHolder = new OrderRowViews(0);

    /**
     * Unfiltered pool rebuilt by setKeywordAndReload; both methods that write it lock on the list
     * itself.
     */
    public final ArrayList<Security> searchResults = new ArrayList<>();
    /**
     * Rows the table shows, in order. bindRowRange, onRangeChanged, onStateChange and
     * onPasswordSubmit read it by index, and filterDisplayedItems replaces its contents under its
     * own lock.
     */
    public final ArrayList<Security> displayedItems = new ArrayList<>();
    /**
     * Markets offered by the selector, rebuilt on each onStart. Positions match the labels built
     * in updateMarketSelector, which is how onSelectionChanged maps an index back to a market.
     */
    public final ArrayList<Market2> marketTypes = new ArrayList<>();

    // Observed symbol list
    public SymbolList watchList = null;

    /**
     * Current search text. setKeywordAndReload stores "" in place of null, and setNumPadActive
     * preloads the keypad with it.
     */
    public String keyword = null;

    /**
     * Keypad view taken from the host activity in onViewCreated. This fragment sets its callback
     * while active and clears it on deactivation and in onDestroyView.
     */
    public TCUCNumPadView numPad;

    public static final int DEFAULT_MODE;

    // Selected market type
    public Market2 selectedMarket = Market2.None;
    // Fragment that receives the chosen symbol
    public WorkspaceFragment targetFragment = null;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * After a language change it refreshes the title, posts UI action 20 and rebuilds the selector
     * labels, which come from string resources and PriceFormatter market names.
     */
    @Override
    public void onDataChanged(Language language) {
        updateTitle();
        MarketUtils.postToUi(new UiActionTask(20, this));
        updateMarketSelector();
    }

    /**
     * Maps the selector index back through marketTypes and ignores indexes outside the list, such
     * as -1. It stores the market, rebuilds the selector so the highlight follows, refilters the
     * current pool and posts deferred step 15.
     */
    @Override
    public void onSelectionChanged(UCTextSelectView selectView, int selectedIndex) {
        if (selectedIndex >= 0 && selectedIndex < marketTypes.size()) {
            selectedMarket = marketTypes.get(selectedIndex);
            updateMarketSelector();
            filterDisplayedItems();
            MarketUtils.postToUi(new DeferredUiStep(15, this));
        }
    }

    /**
     * Reapplies theme colors and images to each view that exists. With popup navigation the search
     * box, search icon and title get colors and images; otherwise the title gets a background
     * image. Ends by posting the same UI action 20 used after language changes.
     */
    @Override
    public void onTitleUpdate(Theme activeTheme) {
        super.onTitleUpdate(activeTheme);

        ViewGroup root = views.container;
        if (root != null) {
            root.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }

        ImageView imgTop = viewHolder.titleTopImage;
        if (imgTop != null) {
            imgTop.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
        }

        if (sUsePopupNavigation) {
            RelativeLayout searchView = viewHolder.searchView;
            if (searchView != null) {
                g_2.setStateColor(searchView, MarketUtils.getThemeColor(ColorKey.BGCOLOR_EDIT_DEF), 4);
            }

            ImageView imgSearch = viewHolder.searchImage;
            if (imgSearch != null) {
                imgSearch.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_SEARCH));
            }

            View titleArea = viewHolder.titleView;
            if (titleArea != null) {
                titleArea.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
            }
        } else {
            View titleArea = viewHolder.titleView;
            if (titleArea != null) {
                titleArea.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
            }
        }

        CustImageButton backBtn = viewHolder.backButton;
        if (backBtn != null) {
            backBtn.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
        }

        ImageButton clearBtn = (ImageButton) viewHolder.clearButton;
        if (clearBtn != null) {
            g_2.setStateImages(clearBtn,
                    MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CLEAR_N),
                    MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CLEAR_H), 0);
        }

        UCTextSelectView selector = viewHolder.marketSelector;
        if (selector != null) selector.refreshView();

        MarketUtils.postToUi(new UiActionTask(20, this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the callback before dropping the reference, because the keypad comes from the host
     * activity rather than this view's layout; clearing it stops keypad input from reaching this
     * fragment after its views are gone.
     */
    @Override
    public void onDestroyView() {
        if (numPad != null) {
            numPad.callback = null;
            numPad = null;
        }

        super.onDestroyView();
    }

    /**
     * Undoes onStart. It hides the keypad, resets the keyword to "" with a forced reload, releases
     * the watchlist so the next onStart fetches it again, unregisters both connection fields and
     * forgets the target fragment.
     */
    @Override
    public void onStop() {
        setNumPadActive(false);
        setKeywordAndReload(null, true);

        if (watchList != null) {
            watchList.removeListener(this);
            watchList = null;
        }

        connectionState.unregister(this, ColumnType.CfgSLStatusAll);
        connectionState.unregister(this, ColumnType.CfgSLStatusEx);

        targetFragment = null;
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cleared and refilled under its lock, so repeated starts never pile up duplicates. None
        // and Local are always present, so the selector has at least two entries; the other
        // markets depend on configuration flags read on each start.
        synchronized (marketTypes) {
            if (marketTypes.size() > 0) marketTypes.clear();

            marketTypes.add(Market2.None);
            marketTypes.add(Market2.Local);
            if (MarketConfig.hasDelayedQuotes()) marketTypes.add(Market2.SSE);
            if (MarketConfig.hasSzDelayedQuotes()) marketTypes.add(Market2.SZSE);
            if (MarketConfig.isHKTier2() || MarketConfig.isHKPackAllowed()) marketTypes.add(Market2.US);
            // JP is offered only when scaleMode is 2 and the broker is AFEDEMO or DA; both
            // conditions must hold.
            boolean isJpMarket = MarketConfig.clientSession.scaleMode == 2 &&
                    (MarketConfig.userSettings.brokerType == BrokerType.AFEDEMO ||
                            MarketConfig.userSettings.brokerType == BrokerType.DA);
            if (isJpMarket) marketTypes.add(Market2.JP);
        }

        updateMarketSelector();

        // Create watchlist if it does not already exist
        if (watchList == null) {
            // Account mode decides which stored profile backs the watchlist, so derivatives, stock
            // options and equities each keep a separate list. Registering for SymbolList makes
            // onChanged reload the table whenever that list changes.
            String id = isDerivativesMode() ? "LocalFuturesProfileID" : isStockOptionsMode() ? "LocalStockOptsProfileID" : "LocalProfileID";

            watchList = sessionState.getProfile(id, 4, true);
            watchList.register(this, ColumnType.SymbolList);
        }

        // Status is computed once before registering, so the progress display is correct even if
        // no change notice arrives.
        updateConnectionStatus();

        connectionState.register(this, ColumnType.CfgSLStatusAll);
        connectionState.register(this, ColumnType.CfgSLStatusEx);

        // The label shows the saved keyword, or the input hint when the g_2.n check on it passes.
        // The text is posted to the UI thread and the pool is reloaded with force, so it is
        // rebuilt even though the keyword's emptiness has not changed.
        String savedKeyword = keyword;
        boolean hasKeyword = !g_2.n(savedKeyword);
        String displayText = hasKeyword ? savedKeyword : MarketUtils.getStringRes(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);

        MarketUtils.postToUi(new TextUpdater(this, hasKeyword, displayText));
        setKeywordAndReload(savedKeyword, true);
        setNumPadActive(true);
    }

    /**
     * Caches the host only when the context is an Activity; any other context leaves the field
     * unchanged.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof Activity) activity = (Activity) ctx;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Title height setting is 75 normally, 65 with popup navigation, plus 40 when the market
     * selector is shown, i.e. outside derivatives and stock-options modes. A popup equity screen
     * thus uses 105 and a non-popup derivatives screen 75; MarketUtils.getSettingIndex converts
     * the value before it is applied.
     */
    @Override
    public void onReady() {
        int titleHeightSetting = 75;
        if (sUsePopupNavigation) {
            titleHeightSetting = 65;
        }

        boolean isDerivOrOpts = isDerivativesMode() || isStockOptionsMode();

        if (!isDerivOrOpts) {
            titleHeightSetting += 40; // Taller title to fit the selector
        }

        // Hide the market selector if it's not applicable
        UCTextSelectView selectView = viewHolder.marketSelector;
        if (selectView != null) {
            selectView.setVisibility(isDerivOrOpts ? View.GONE : View.VISIBLE);
        }

        // Apply height setting to the title bar
        View titleBar = viewHolder.titleView;
        if (titleBar != null) {
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            lp.height = MarketUtils.getSettingIndex(titleHeightSetting);
            titleBar.setLayoutParams(lp);
        }
    }

    // ... View Creation ...

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container) {
        // 1. Inflate the layout
        int layoutRes = sUsePopupNavigation ? LayoutRes.mx_symbol_search_view_ctrl : LayoutRes.symbol_search_view_ctrl;
        // Popup navigation selects the mx_ layout; createRow uses the same flag for rows, so the
        // screen and its rows come from the same variant.
        View rootView = li.inflate(layoutRes, container, false);

        // 2. Set root view
        views.container = (ViewGroup) rootView;

        // 3. Find Views

        // Top Title Area
        ImageView imgTitleTop = rootView.findViewById(ViewIds.imgTitleTop);
        viewHolder.titleTopImage = imgTitleTop;

        ImageView imgSearch = rootView.findViewById(ViewIds.imgSearch);
        viewHolder.searchImage = imgSearch;

        RelativeLayout viewTitle = rootView.findViewById(ViewIds.viewTitle);
        viewHolder.titleView = viewTitle;

        // Navigation & Input
        CustImageButton btnBack = rootView.findViewById(ViewIds.btn_Back);
        viewHolder.backButton = btnBack;

        ImageButton btnClear = rootView.findViewById(ViewIds.btnClear);
        viewHolder.clearButton = btnClear;

        // Table
        UITableView viewTable = rootView.findViewById(ViewIds.viewTable);
        viewHolder.table = viewTable;

        TextView lblKeyword = rootView.findViewById(ViewIds.lbl_Keyword);
        viewHolder.keywordLabel = lblKeyword;

        RelativeLayout viewSearch = rootView.findViewById(ViewIds.viewSearch);
        viewHolder.searchView = viewSearch;

        // Loading Indicator
        ProgressBar progressBar = rootView.findViewById(ViewIds.progressBar);
        viewHolder.progressBar = progressBar;

        // Footer
        TextView lblTableFooter = rootView.findViewById(ViewIds.lblTableFooter);
        viewHolder.footerLabel = lblTableFooter;

        RelativeLayout viewTableFooter = rootView.findViewById(ViewIds.viewTableFooter);
        viewHolder.footerView = viewTableFooter;

        // Selectors
        UCTextSelectView viewMarketSel = rootView.findViewById(ViewIds.viewMarketSel);
        viewHolder.marketSelector = viewMarketSel;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 1. Footer Removal & Setup
        RelativeLayout footerView = viewHolder.footerView;
        if (footerView != null) {
            ViewGroup root = views.container;
            // The footer is removed from the inflated root first because an Android view can have
            // only one parent; step 4 then reattaches it as the table footer.
            root.removeView(footerView);

            footerView.setOnClickListener(new ClickHandler(19, this));
        }

        // 2. Navigation Buttons
        CustImageButton backBtn = viewHolder.backButton;
        if (backBtn != null) backBtn.setOnClickListener(new ClickDispatcher(18, this));

        ImageButton clearBtn = (ImageButton) viewHolder.clearButton;
        if (clearBtn != null) clearBtn.setOnClickListener(new ActionClickListener(12, this));

        RelativeLayout searchView = viewHolder.searchView;
        if (searchView != null) searchView.setOnClickListener(new SearchViewClickListener(this, 0));

        // 3. Numeric Keypad
        if (numPad == null) {
            // Fetched only when none is held. onDestroyView clears the field, so each new view
            // fetches it again. It stays invisible until setNumPadActive shows it in onStart.
            BaseActivity hostActivity = host.baseActivity;
            // Retrieve the numpad view from the host activity
            numPad = (hostActivity != null) ? hostActivity.getNumPadView() : null;
            if (numPad != null) {
                numPad.setVisibility(View.INVISIBLE);
            }
        }

        // 4. Table Setup
        UITableView table = viewHolder.table;
        if (table != null) {
            // From here on this fragment answers the table's row count, row creation, binding,
            // recycling and selection callbacks.
            table.delegate = this; // Set delegate

            RelativeLayout footer = viewHolder.footerView;
            if (footer != null) {
                ThemedTextHolder footerHolder = new ThemedTextHolder(footer);
                table.setTableFooterView(footerHolder);
            }
        }

        // 5. Market Selector
        UCTextSelectView marketSel = viewHolder.marketSelector;
        if (marketSel != null) {
            marketSel.theme = this;
            marketSel.style = 3;
        }

        // 6. Final adjustments
        RelativeLayout searchBg = viewHolder.searchView;
        // Rounds the search box corners by the size MarketUtils.getSettingIndex returns for
        // setting 15.
        g_2.setCornerRadius(searchBg, MarketUtils.getSettingIndex(15));
    }

    /**
     * Builds displayedItems from searchResults in two locked steps. The filter runs while holding
     * searchResults, then displayedItems is refilled under its own lock, so the two locks are
     * never held at the same time. ItemFilter receives the keyword after NumberUtils.trimLeading
     * with "0" and whether derivatives or stock-options mode is active. A null or empty filter
     * result leaves displayedItems empty.
     */
    public void filterDisplayedItems() {
        String target = NumberUtils.trimLeading(keyword, "0");
        boolean filterLocal = isDerivativesMode() || isStockOptionsMode();

        ArrayList<Security> filtered;
        synchronized (searchResults) {
            filtered = MarketUtils.filterList(searchResults, new ItemFilter(this, filterLocal, target));
        }

        synchronized (displayedItems) {
            if (displayedItems.size() > 0) displayedItems.clear();
            if (filtered != null && filtered.size() > 0) displayedItems.addAll(filtered);
        }
    }

    /**
     * Builds one label per entry in marketTypes order: the All string for None and the market name
     * otherwise. It posts the labels together with the selected index in one SelectorUpdater.
     */
    public void updateMarketSelector() {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Market2> markets = marketTypes;
        for (Market2 market : markets) {
            labels.add(market == Market2.None ? MarketUtils.getStringRes(StringRes.LBL_ALL) : PriceFormatter.marketName(market, false));
        }

        // Fall back to the first entry when the selected market is no longer offered
        int selectedIndex = markets.contains(selectedMarket) ? markets.indexOf(selectedMarket) : 0;
        MarketUtils.postToUi(new SelectorUpdater(this, labels, selectedIndex, 0));
    }

    /**
     * Stores the keyword and rebuilds the pool only when forced or when the g_2.n result differs
     * between the old and new keyword. Otherwise the existing pool is kept and only refiltered.
     */
    public void setKeywordAndReload(String newKeyword, Boolean forceUpdate) {
        boolean wasEmpty = g_2.n(keyword);
        boolean isEmpty = g_2.n(newKeyword);
        keyword = (newKeyword == null) ? "" : newKeyword;

        // Reload if forced or if empty status changed
        if (forceUpdate != false || wasEmpty != isEmpty) {
            synchronized (searchResults) {
                if (searchResults.size() > 0) searchResults.clear();

                // When the g_2.n check passes on the new keyword, the pool comes from the mode's
                // recent list: recentItems for derivatives, reservedListF for stock options,
                // recentCodes otherwise. Only codes the session lookup resolves are kept. In the
                // other branch the mode's whole security list is copied.
                if (isEmpty) {
                    // Populate with recent symbols
                    ArrayList<String> keys = connectionState.recentCodes;
                    if (isDerivativesMode()) keys = connectionState.recentItems;
                    else if (isStockOptionsMode()) keys = connectionState.reservedListF;

                    for (String code : keys) {
                        Security item = null;
                        if (isDerivativesMode()) {
                            item = connectionState.findExtraSecurity(code);
                        } else if (!isStockOptionsMode()) {
                            item = connectionState.findSecurity(code);
                        }

                        if (item != null) searchResults.add(item);
                    }
                } else {
                    // Populate with all symbols
                    if (isDerivativesMode()) {
                        searchResults.addAll(connectionState.extraSecurities);
                    } else if (!isStockOptionsMode()) {
                        searchResults.addAll(connectionState.securities);
                    }
                }
            }
        }

        // Refiltering and deferred step 15 run on every call, forced or not, so the table follows
        // the new keyword even when the pool is kept.
        filterDisplayedItems();
        MarketUtils.postToUi(new DeferredUiStep(15, this));
    }

    /**
     * Trims and uppercases the symbol. It normalizes with market None only outside derivatives and
     * stock-options modes, and only when MarketUtils.isFuturesMarket rejects it. With a target
     * fragment the result goes to it with flag true and the overlay closes. Otherwise a screen is
     * opened by mode: DerivativesTicket, StockOptionsTicket, PriraLorDetail for futures, or
     * QuoteL1. If the g_2.n check holds after normalization, the overlay just closes. In every
     * branch past the first check the keypad input is cleared at the end.
     */
    public void submitSymbol(String symbol) {
        if (g_2.n(symbol)) return;

        String processed = symbol.trim().toUpperCase();

        // Normalize symbol if applicable
        boolean isSpecialMode = isDerivativesMode() || isStockOptionsMode();
        if (!isSpecialMode && !MarketUtils.isFuturesMarket(processed)) {
            processed = MarketUtils.normalizeSymbol(processed, Market2.None, 4);
        }

        if (targetFragment != null) {
            targetFragment.onExtraDataWithFlag(processed, true);
            closeOverlay();
        } else if (!g_2.n(processed)) {
            // Navigate to relevant screen
            ModelBase model = new ModelBase();
            model.tag = processed;

            ScreenType dest = ScreenType.QuoteL1;
            if (isDerivativesMode()) dest = ScreenType.DerivativesTicket;
            else if (isStockOptionsMode()) dest = ScreenType.StockOptionsTicket;
            else if (MarketUtils.isFuturesMarket(processed)) dest = ScreenType.PriraLorDetail;

            navigateTo(dest, model);
        } else {
            closeOverlay();
        }

        if (numPad != null) numPad.setInputText("");
    }

    // --- Table Delegate Methods ---

    @Override
    public int getSectionCount() {
        return 0;
    }

    @Override
    public int getRowCountInSection(int sectionIndex) {
        return displayedItems.size();
    }

    /**
     * Each row is a StockRowViewHolder. bindRowRange and recycleRow cast back to it and do nothing
     * for other holder types.
     */
    @Override
    public ThemedTextHolder createRow(UITableView table, RecyclerItem parent) {
        int row = sUsePopupNavigation ? LayoutRes.mx_symbol_search_row_ctrl : LayoutRes.symbol_search_row_ctrl;

        // Inflate row
        View v = LayoutInflater.from(parent.getContext()).inflate(row, parent, false);
        return new StockRowViewHolder(v);
    }

    @Override
    public ThemedTextHolder createSectionHeader(UITableView table, ViewGroup parent) {
        return null;
    }

    /**
     * An index at or past the size of displayedItems binds a null item, the same call recycleRow
     * makes. The watchlist check uses the normalized symbol, except in derivatives mode, where it
     * uses the raw symbol and flags the row localOnly. Setting changeListener routes the row's
     * column events to onStateChange.
     */
    @Override
    public void bindRowRange(UITableView table, ThemedTextHolder holder, int section, int index) {
        StockRowViewHolder row = (holder instanceof StockRowViewHolder) ? (StockRowViewHolder) holder : null;

        // Get item safely
        Security item = (index < displayedItems.size()) ? displayedItems.get(index) : null;

        String symbol = null;
        if (item != null) {
            boolean isRaw = isDerivativesMode();
            symbol = isRaw ? item.symbol : MarketUtils.normalizeSymbol(item.symbol, Market2.None, 4);
        }

        if (row != null) {
            row.localOnly = isDerivativesMode();

            String k = keyword;
            boolean inWatchList = (watchList != null) && watchList.containsSymbol(symbol);

            row.bind(item, k, inWatchList);
            row.changeListener = this;
        }
    }

    @Override
    public void removeRow(ThemedTextHolder holder) {
        // Not implemented
    }

    /**
     * Detaches the listener before blanking the row, so a recycled holder cannot send
     * onStateChange for an item it no longer shows.
     */
    @Override
    public void recycleRow(ThemedTextHolder holder) {
        StockRowViewHolder row = (holder instanceof StockRowViewHolder) ? (StockRowViewHolder) holder : null;

        if (row != null) {
            row.changeListener = null;
            row.bind(null, null, false);
        }
    }

    /**
     * A tap submits the row's raw symbol, which submitSymbol then normalizes, and afterwards
     * records it as recent for the current mode. A negative or out-of-range index gives a null
     * symbol.
     */
    @Override
    public void onRangeChanged(UITableView table, int section, int index) {
        String symbol = null;
        Security item = (index >= 0 && index < displayedItems.size()) ? displayedItems.get(index) : null;
        if (item != null) {
            symbol = item.symbol;
        }

        submitSymbol(symbol);

        // Remember the symbol in the matching recent list
        if (!g_2.n(symbol)) {
            if (isDerivativesMode()) {
                connectionState.addRecentItem(symbol, false);
            } else if (isStockOptionsMode()) {
                SessionState state = connectionState;
                // Stock-options picks move to the front of reservedListF under its lock. An
                // existing entry is removed first so it never appears twice, and an eleventh
                // distinct pick grows the list to 11 and then drops the last entry, leaving the
                // ten newest.
                synchronized (state.reservedListF) {
                    if (!g_2.n(symbol)) {
                        if (state.reservedListF.contains(symbol)) {
                            state.reservedListF.remove(symbol);
                        }
                        state.reservedListF.add(0, symbol);
                    }
                    // Keep at most 10 entries, dropping the oldest
                    if (state.reservedListF.size() > 10) {
                        ArrayList<String> recent = state.reservedListF;
                        recent.remove(recent.size() - 1);
                    }
                }
            } else {
                connectionState.addRecentCode(symbol, false);
            }
        }
    }

    @Override
    public void onSectionChanged(UITableView table, int section) {
    }

    @Override
    public void onItemSelected(View view, String data) {
    }

    @Override
    public void onItemMoved(int fromIndex, int toIndex) {
        // Not implemented
    }

    @Override
    public void bindRow(UITableView table, ThemedTextHolder holder, int index) {
        // Not implemented
    }

    @Override
    public void refreshData() {
        // Not implemented
    }

    @Override
    public void onExtraData(Object data) {
        onExtraDataWithFlag(data, false);
    }

    /**
     * Resets the target on every call, so any argument that is not a WorkspaceFragment, including
     * null, clears a previous target. While a target is set, submitSymbol hands picks to it
     * instead of navigating.
     */
    @Override
    public void onExtraDataWithFlag(Object data, boolean isExtra2) {
        targetFragment = null;
        if (data != null && data instanceof WorkspaceFragment) {
            targetFragment = (WorkspaceFragment) data;
            boolean isEnabled = targetFragment.isEnabled;
        }
    }

    /**
     * Only the column whose ordinal is 572 acts. An equity whose normalized code fails
     * MarketUtils.isTradable shows a permission message. Otherwise the code is added unless the
     * watchlist already holds MarketConfig.getPanelLimit() symbols: with a limit of 20, the 21st
     * add shows the full message for the mode. A successful add is followed by sendNotice on the
     * watchlist.
     */
    @Override
    public void onStateChange(ThemedTextHolder holder, int modelIndex, ColumnType columnType) {
        if (columnType.ordinal() != 572) return; // Column check

        Security item = (modelIndex < displayedItems.size()) ? displayedItems.get(modelIndex) : null;
        if (item != null) {
            boolean isRaw = isDerivativesMode() || isStockOptionsMode();
            String code = isRaw ? item.symbol : MarketUtils.normalizeSymbol(item.symbol, Market2.None, 4);

            // Equities need trading permission
            if (!isDerivativesMode() && !isStockOptionsMode() && !MarketUtils.isTradable(code)) {
                DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.MSG_NO_PERMISSION), null, null, true);
            } else if (watchList != null && !g_2.n(code)) {
                // Add to watchlist unless it is full
                if (watchList.symbols.size() >= MarketConfig.getPanelLimit()) {
                    int errorRes = StringRes.MSG_WL_EQUITY_FULL;
                    if (isDerivativesMode()) errorRes = StringRes.MSG_WL_DERIVATIVES_FULL;
                    else if (isStockOptionsMode()) errorRes = StringRes.MSG_WL_STOCKOPTIONS_FULL;

                    DialogUtils.showMessage(null, MarketUtils.getStringRes(errorRes));
                } else {
                    watchList.addSymbol(code);
                    sendNotice(watchList);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CustEditText editText, String text) {
    }

    /**
     * Typed text reloads without force, so the pool is rebuilt only when the g_2.n result changes
     * and is otherwise just refiltered. The label shows the text, or the input hint.
     */
    @Override
    public void onTextEntered(String text) {
        setKeywordAndReload(text, false);
        boolean hasText = !g_2.n(text);
        String display = hasText ? text : MarketUtils.getStringRes(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        MarketUtils.postToUi(new TextUpdater(this, hasText, display));
    }

    @Override
    public void onEditFinished(CustEditText editText) {
        hideKeyboard(editText);
    }

    @Override
    public void onFocusLost(CustEditText editText) {
    }

    @Override
    public void onEnterPressed(CustEditText editText) {
        if (editText == null) return;
        hideKeyboard(editText);
    }

    @Override
    public void onFocusGained(CustEditText editText) {
        WorkspaceFragment.setActiveEditText(editText);
        setNumPadActive(true);
    }

    @Override
    public void onValueConfirmed(TCUCNumPadView numPadView, String text) {
    }

    /**
     * Hides the keypad first, then normalizes the symbol for the given market. If the session has
     * an alias for it, the alias target replaces it before the usual submit.
     */
    @Override
    public void onOrderSubmitted(String symbol, Market2 market) {
        setNumPadActive(false);
        String normalized = MarketUtils.normalizeSymbol(symbol, market, 4);
        String resolved = connectionState.hasAlias(normalized) ? connectionState.resolveAlias(normalized) : normalized;
        submitSymbol(resolved);
    }

    /**
     * Enter on the keypad picks, in order: the first displayed row's symbol, the text normalized
     * for a selected market, or the raw text outside derivatives and stock-options modes;
     * otherwise the symbol stays null. A symbol that is not a futures code is then replaced by its
     * alias target when one exists. The keypad closes only when the symbol passes the g_2.n test.
     */
    @Override
    public void onPasswordSubmit(View view, String text) {
        if (g_2.n(text)) return;

        boolean isRawMode = isDerivativesMode() || isStockOptionsMode();
        String symbol = null;

        // Resolve symbol from list or input
        if (displayedItems.size() > 0) {
            symbol = displayedItems.get(0).symbol;
        } else if (selectedMarket != Market2.None) {
            symbol = MarketUtils.normalizeSymbol(text, selectedMarket, 4);
        } else if (!isRawMode) {
            symbol = text;
        }

        // Resolve setting keys if not a futures market
        if (!MarketUtils.isFuturesMarket(symbol) && connectionState.hasAlias(symbol)) {
            symbol = connectionState.resolveAlias(symbol);
        }

        submitSymbol(symbol);

        // Dismiss the numpad once a symbol was chosen
        if (!g_2.n(symbol) && numPad != null) {
            numPad.dismissKeypad();
        }
    }

    // --- Helper & State Methods ---

    public void setNumPadActive(boolean active) {
        // Activation offers only Default in derivatives and stock-options modes and puts
        // StockHKSESZ first otherwise. It selects field MKT and preloads the current keyword. The
        // callback is set before the keypad shows, so the first key press already reaches this
        // fragment. Deactivation dismisses first, then clears the callback. With no keypad, both
        // do nothing.
        if (numPad != null) {
            if (active) {
                // Show numpad
                ArrayList<InputMode> modes = new ArrayList<>();

                if (!isDerivativesMode() && !isStockOptionsMode()) {
                    modes.add(InputMode.StockHKSESZ);
                }
                modes.add(InputMode.Default);

                numPad.setAvailableModes(modes);
                numPad.setMode(OrderField.MKT);
                numPad.setInputText(keyword);

                numPad.callback = this;
                numPad.showKeypad();
            } else {
                // Hide numpad
                numPad.dismissKeypad();
                numPad.callback = null;
            }
        }
    }

    /**
     * Each stream counts as up when it is Connected or End. The threshold starts at 100 and loses
     * 30 for each stream that is not up: both up gives 100 with isOnline true, one down gives 70,
     * both down gives 40.
     */
    public void updateConnectionStatus() {
        // Progress reflects the two connection states
        boolean isUserConnected = (connectionState.cfgSlStatusAll == ConnectionState.Connected || connectionState.cfgSlStatusAll == ConnectionState.End);
        boolean isClientConnected = (connectionState.cfgSlStatusEx == ConnectionState.Connected || connectionState.cfgSlStatusEx == ConnectionState.End);
        boolean isOnline = isUserConnected && isClientConnected;

        int threshold = 100;
        if (!isUserConnected) threshold -= 30;
        if (!isClientConnected) threshold -= 30;

        MarketUtils.postToUi(new PagerProgressRunnable(this, isOnline, threshold));
    }

    /**
     * Watchlist notices reload the table, so each row's watchlist flag is bound again. Session
     * notices with field ordinal 51 or 52 recompute the connection status. Any other field reaches
     * only the superclass handler.
     */
    @Override
    public void onChanged(ObserverRegistry registry, ColumnType field) {
        super.onChanged(registry, field);

        if (registry instanceof SymbolList) {
            // Handle watchlist updates
            if (field.equals(ColumnType.SymbolList)) {
                UITableView table = viewHolder.table;
                if (table != null) table.reloadData();
            }
        } else if (registry instanceof SessionState) {
            // Handle global status updates
            int code = field.ordinal();
            if (code == 51 || code == 52) {
                updateConnectionStatus();
            }
        }
    }

    /**
     * Both mode checks compare the inherited subType and return a boxed Boolean, which Java
     * unboxes wherever the conditions above use it.
     */
    public Boolean isDerivativesMode() {
        return subType.equals(AccountType.Derivatives);
    }

    public Boolean isStockOptionsMode() {
        return subType.equals(AccountType.StockOpts);
    }
}
