/*
 * Shows a watchlist of quote symbols in a table and keeps price subscriptions in step with an
 * observed symbol profile. onAfterStop picks or loads a profile, and setProfile registers this
 * fragment on it and calls updateSymbolList. That method copies the profile's codes into symbols,
 * filters and normalizes them, unsubscribes and subscribes prices, then has rebuildVisibleSymbols
 * derive the rows and posts a table refresh. The table delegate methods read visibleSymbols,
 * selectedSymbols, currentColumn, viewMode and editMode to build rows and react to taps. Edit mode
 * loads the profile's editing list and writes the reordered list back on exit. The shared lists
 * are guarded by synchronizing on each list itself.
 */
package app.quote.list;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;

import app.workspace.WorkspaceFragment;

import app.table2.DispatchTask;
import app.table2.StateListener;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

import app.dispatch.RunnableDispatcher;

import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import app.trading.ui.DerivativesViews;

import app.login2.PeriodicTask;

import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;

import app.quote3.Quote2;
import app.quote3.SymbolList;

import app.model7.BaseRecord;
import app.model6.MarketRecord;
import app.model6.ModelBase;

import app.cache.DisplaySettings;
import app.cache.SessionState;

import app.config2.MobileUrls;

import app.api.MarketUtils;

import app.trade2.MarketConfig;

import app.language.Language;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;

import app.host.AppHost;
import app.util.DateUtils;
import app.recycler.RecyclerItem;
import app.event.QuoteEvent;
import app.cell.LoginState;
import app.ui.actions.ClickDispatcher;
import app.ui.tasks.ClickHandler;
import app.ui2.FlagTask;
import ui.ButtonHandler;
import app.popup.ToggleHandler;

/**
 * Acts as the table's data source and row callback target, and as the state listener that rows and
 * the header report to through onStateChange.
 */
@SuppressWarnings("ALL")
public class WatchlistFragment extends WorkspaceFragment implements TableViewDelegate, StateListener {

    public static final int NO_FLAG = 0;

    /**
     * Row filter used by rebuildVisibleSymbols: None and the three Info screen types show every
     * symbol, while EquityInfoAH, EquityInfoUS and EquityInfoHK keep only symbols of matching
     * market types.
     */
    public ScreenType productType;
    /**
     * Profile handed to setProfile on each onAfterStop; it is either loaded by key when popup
     * navigation is off or supplied through onExtraDataWithFlag.
     */
    public SymbolList localProfile;

    /**
     * Holds the view references looked up in onCreateView and the popup created in onViewCreated;
     * any of them may be null, so each use checks first.
     */
    public final DerivativesViews widgets;
    /**
     * Fixed PctChg value, which is what resolveColumn returns.
     */
    public final ColumnType defaultColumn;
    /**
     * Full ordered code list taken from the profile (its symbols, or its editingSymbols in edit
     * mode); rebuildVisibleSymbols derives the rows from it.
     */
    public final ArrayList symbols;
    /**
     * Codes actually shown, one per row, so a row position indexes straight into this list.
     */
    public final ArrayList visibleSymbols;
    /**
     * Codes checked in edit mode; its size against visibleSymbols decides the select-all label,
     * and bindRowRange matches against it with isSameSymbol.
     */
    public final ArrayList selectedSymbols;
    /**
     * Duplicate-free copy of visibleSymbols, rebuilt at the end of every rebuildVisibleSymbols.
     */
    public final ArrayList pendingSymbols;
    /**
     * Maps each view mode (Integer keys 0, 1, 2) to the columns that mode can show; filled by
     * buildColumnMap.
     */
    public final HashMap columnsByMode;
    /**
     * Non-null only while auto refresh is running; setAutoRefresh uses it both as the running flag
     * and as the handle to cancel.
     */
    public Timer autoRefreshTimer;
    /**
     * Reset to now whenever rows should be rebound: after rebuilding the visible list, after a
     * theme change and after the up/down color setting changes.
     */
    public Date lastUpdated;
    /**
     * Column the rows and header display; starts as None so onAfterStop knows it still has to be
     * resolved.
     */
    public ColumnType currentColumn;


    /**
     * Profile this fragment is registered on; null when none is active, and under popup navigation
     * its symbol also decides futures or stock-options mode.
     */
    public SymbolList activeProfile;
    public boolean editMode;
    /**
     * Display mode 0, 1 or 2, used as the key into columnsByMode; with popup navigation, mode 2
     * selects the lite row layout.
     */
    public int viewMode;

    /**
     * Sets every field to its empty starting state; no profile is attached until onAfterStop runs.
     */
    public WatchlistFragment() {

        this.widgets = new DerivativesViews(null);
        this.defaultColumn = ColumnType.PctChg;
        this.symbols = new ArrayList();
        this.visibleSymbols = new ArrayList();
        this.selectedSymbols = new ArrayList();
        new HashMap();
        this.columnsByMode = new HashMap();
        this.viewMode = 0;
        this.autoRefreshTimer = null;
        this.pendingSymbols = new ArrayList();
        this.lastUpdated = DateUtils.now();
        this.currentColumn = ColumnType.None;
        this.productType = ScreenType.None;
        this.activeProfile = null;
        this.localProfile = null;
        this.editMode = false;

        // Marks this fragment as the Watchlist flow for the base class.
        this.mainType = FlowAction.Watchlist;
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────────

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        // create views
        int resource = LayoutRes.tc_watchlist_view_ctrl;
        // attachToRoot is false because the returned view is attached by the fragment host, not by
        // this call.
        View mainView = inflater.inflate(resource, container, false);
        // Kept so onViewCreated can detach the selector container from this root.
        this.views.rootView = (ViewGroup) mainView;

        // findViewById returns null for ids missing from the layout, which is why later code
        // null-checks each widget. The select-all button is stored as actionButton and the delete
        // button as drawerTitleText, and later code relies on those pairings.
        this.widgets.titleButton = (CustImageButton) mainView.findViewById(ViewIds.btn_Expand);
        this.widgets.menuView = (UITableView) mainView.findViewById(ViewIds.viewTable);
        this.widgets.titleCompactLayout = mainView.findViewById(ViewIds.view_EditMode);
        this.widgets.actionButton = (Button) mainView.findViewById(ViewIds.btn_SelectAll);
        this.widgets.drawerTitleText = (Button) mainView.findViewById(ViewIds.btn_Delete);

        // edit toolbar
        this.widgets.editView = (UCWatchlistSelectView) mainView.findViewById(ViewIds.viewSelMode);
        // Selector container that onViewCreated moves out of the layout and into the popup.
        this.widgets.rootGroup = (RelativeLayout) mainView.findViewById(ViewIds.viewContainerSel);

        // Mode button; shown only under popup navigation, where it is wired to a ToggleHandler.
        this.widgets.topBar = (ImageButton) mainView.findViewById(ViewIds.btnMode);

        return mainView;
    }

    @Override
    public final void onViewCreated(View mainView, Bundle savedInstanceState) {
        // The base setup runs before any widget here is configured.
        super.onViewCreated(mainView, savedInstanceState);

        // detach the selector container, it is shown inside the popup
        RelativeLayout group = (RelativeLayout) this.widgets.rootGroup;
        // A view can have only one parent, so the container has to leave the root layout before
        // the popup below takes it as its content.
        if (group != null) {
            ViewGroup parent = this.views.rootView;
            parent.removeView(group);
        }

        // setup views
        if (this.widgets.titleButton != null) {
            // Each listener gets an integer code and this fragment; the code is what tells the
            // shared handler classes which action to run.
            this.widgets.titleButton.setOnClickListener(new ClickDispatcher(10, this));
        }

        if (this.widgets.actionButton != null) {
            this.widgets.actionButton.setOnClickListener(new ClickHandler(12, this));
        }

        if (this.widgets.drawerTitleText != null) {
            Button delButton = (Button) this.widgets.drawerTitleText;
            delButton.setOnClickListener(new ButtonHandler(13, this));
        }

        if (this.widgets.topBar != null) {
            // Visible only under popup navigation, hidden otherwise.
            this.widgets.topBar.setVisibility(sUsePopupNavigation ? View.VISIBLE : View.GONE);
            ((ImageButton) this.widgets.topBar).setOnClickListener(new ToggleHandler(13, this));
        }

        // check current subType
        boolean isLarge = (this.subType != AccountType.Compact);

        // setup table
        UITableView tablesView = (UITableView) this.widgets.menuView;
        if (tablesView != null) {
            tablesView.delegate = this;
            // Any subtype other than Compact gets table interaction; Compact shows a read-only
            // table plus the expand button.
            tablesView.interactionEnabled = isLarge;
        }

        if (this.widgets.titleButton != null) {
            // Despite the name, this holds GONE for the large layout and VISIBLE for Compact.
            int invisible = (isLarge ? View.GONE : View.VISIBLE);
            this.widgets.titleButton.setVisibility(invisible);
        }

        // setup selector popup
        if (sUsePopupNavigation) {

            // Gives the selector view a back-reference so it can reach this fragment.
            UCWatchlistSelectView editView = (UCWatchlistSelectView) this.widgets.editView;
            if (editView != null) {
                editView.fragment = this;
            }

            // create popover menu
            if (this.widgets.backCallback == null) {
                AnchoredPopupDialog popover = new AnchoredPopupDialog(this.activity);
                this.widgets.backCallback = popover;
                popover.setSize(140, 140);
            }

            // attach selector content
            ((AnchoredPopupDialog) this.widgets.backCallback).setContentView(this.widgets.rootGroup);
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
    public final void I1() {
        this.E = true;
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void L1() {
        super.L1();
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    /**
     * Undoes onAfterStop: setProfile(null) unregisters from the current profile and clears the
     * subscriptions, and under popup navigation the refresh timer is stopped.
     */
    @Override
    public final void onStartSetup() {

        // remove watch list
        this.setProfile(null);

        // disable auto refresh
        if (sUsePopupNavigation) this.setAutoRefresh(false);

    }

    /**
     * Rebuilds quote flags and the column map before resolving the column, because resolveColumn
     * reads columnsByMode; it then starts auto refresh or loads the local profile and attaches the
     * profile.
     */
    @Override
    public final void onAfterStop() {

        // refresh quote flags
        this.updateQuoteFlags();

        // rebuild column options
        this.buildColumnMap();

        // Resolved only while still None, so a column chosen earlier survives a later stop and
        // start.
        if (this.currentColumn == ColumnType.None) {
            this.currentColumn = this.resolveColumn(this.viewMode);
        }

        // resubscribe
        if (sUsePopupNavigation) {

            // enable auto refresh
            this.setAutoRefresh(true);

        } else if (this.localProfile == null) {
            // Without popup navigation the mode comes from subType, so for example a Futures
            // subtype picks "LocalFuturesProfileID" and any other non-stock-options subtype picks
            // "LocalProfileID".
            String profile_key = this.isFuturesMode()
                    ? "LocalFuturesProfileID" : this.isStockOptionsMode()
                    ? "LocalStockOptsProfileID" : "LocalProfileID";
            // Loaded only when localProfile is null, so later starts reuse the same instance.
            this.localProfile = this.host.profileManager.getProfile(profile_key, 4, true);
        }

        // add watch list
        this.setProfile(this.localProfile);

    }

    // ── Data Update ────────────────────────────────────────────────────────────

    @Override
    public final void onDataUpdated() {
        // Only futures mode reloads the list with a forced table refresh on a data update.
        if (this.isFuturesMode() == false) return;

        // reset data
        this.updateSymbolList(ColumnType.SymbolList, this.activeProfile, true);
    }

    /**
     * Trade updates clear the held items only in stock-options mode.
     */
    @Override
    public final void onTradeUpdated() {
        if (this.isStockOptionsMode() == false) return;

        // reset data
        this.clearItems();
    }

    /**
     * Order updates clear the held items only in futures mode.
     */
    @Override
    public final void onOrderUpdated() {
        if (this.isFuturesMode() == false) return;

        // reset data
        this.clearItems();
    }

    /**
     * Quote updates clear the held items only in equity mode, meaning neither futures nor stock
     * options.
     */
    @Override
    public final void onQuoteUpdated() {
        if (this.isFuturesMode() == false && this.isStockOptionsMode() == false) {
            this.clearItems();
        }

    }

    /**
     * Equity mode only: refresh the flags, then reload the list with a forced refresh.
     */
    @Override
    public final void onStatusChanged() {
        if (this.isFuturesMode() || this.isStockOptionsMode()) {
            return;
        }

        // notify status change
        this.updateQuoteFlags();

        // reset data
        this.updateSymbolList(ColumnType.SymbolList, this.activeProfile, true);
    }

    /**
     * Stock-options mode only: same flag refresh and forced reload as an equity status change.
     */
    @Override
    public final void onConnectionChanged() {
        if (this.isStockOptionsMode() == false) return;

        // notify status change
        this.updateQuoteFlags();

        // reset data
        this.updateSymbolList(ColumnType.SymbolList, this.activeProfile, true);
    }

    /**
     * In equity mode with the snap pack active and items present, shows the overlay and re-sends
     * the items with code 5; onItemSelected hides the overlay when a level-4 event arrives.
     */
    @Override
    public final void onRefresh2() {
        if (this.isFuturesMode() == false && this.isStockOptionsMode() == false) {
            if (MarketConfig.isSnapPackActive() && this.hasItems()) {

                // enable the ProgressBar
                this.setOverlayVisible(true);

                // refresh for data change
                ArrayList items = this.getItemsCopy();
                this.sendItems(items, 5);
            }
        }
    }

    /**
     * A profile change carries the field it was registered for in setProfile and is applied
     * without forcing a reload, so the table refreshes only if the code list really changed.
     */
    @Override
    public final void onChanged(ObserverRegistry observer, ColumnType field) {
        super.onChanged(observer, field);

        // A display-settings change of the up/down color only touches lastUpdated so rows rebind
        // with the new colors.
        if (observer instanceof SymbolList) {
            // validate watch list
            this.updateSymbolList(field, (SymbolList) observer, false);

        } else if (observer instanceof DisplaySettings && field == ColumnType.IsUpDownColor) {
            // bind again
            this.lastUpdated = DateUtils.now();
        }
    }

    /**
     * Besides the base overlay, posts a FlagTask with the same flag to the UI thread.
     */
    @Override
    public final void setOverlayVisible(boolean visible) {
        super.setOverlayVisible(visible);
        MarketUtils.postToUi(new FlagTask(this, visible, 8));
    }

    // ── TableViewDelegate ────────────────────────────────────────────────────────

    @Override
    public final int getSectionCount() {
        // no section header in EditMode
        return (this.editMode == false) ? 1 : 0;
    }

    /**
     * Ignores the section index and always returns the size of visibleSymbols.
     */
    @Override
    public final int getRowCountInSection(int section) {
        return this.visibleSymbols.size();
    }

    /**
     * Sets interaction straight from the visibility flag, so it overwrites the value chosen from
     * the subtype in onViewCreated.
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {
        UITableView menuView = (UITableView) this.widgets.menuView;
        if (menuView != null) {
            menuView.interactionEnabled = visible;
        }
    }

    /**
     * Scrolls back to the top on any visibility change, whichever way the flag points.
     */
    @Override
    public final void onVisibleChanged(boolean visible) {
        UITableView menuView = (UITableView) this.widgets.menuView;
        if (menuView != null) {
            menuView.scrollToTop(false);
        }
    }

    /**
     * Row layout: popup navigation uses the mx row, or the mx lite row when viewMode is 2;
     * otherwise the tc row. For example, popup navigation with viewMode 1 gives
     * mx_watchlist_row_ctrl.
     */
    @Override
    public final ThemedTextHolder createRow(UITableView tableView, RecyclerItem parent) {

        // check sizeclass
        boolean mxFlag = sUsePopupNavigation;
        int layoutFile = (mxFlag) ? LayoutRes.mx_watchlist_row_ctrl : LayoutRes.tc_watchlist_row_ctrl;

        // check display mode
        if (mxFlag && this.viewMode == 2) {
            layoutFile = LayoutRes.mx_watchlist_row_lite_ctrl;
        }

        // create view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating against the parent keeps its layout params, and the recycler attaches the view
        // itself.
        View mainView = inflater.inflate(layoutFile, parent, false);

        // return holder
        return new QuoteRowHolder(mainView);
    }

    /**
     * Headers follow the same popup-navigation choice between mx and tc layouts and are held by
     * CompactRowHolder.
     */
    @Override
    public final ThemedTextHolder createSectionHeader(UITableView tableView, ViewGroup parent) {

        // check sizeclass
        boolean mxFlag = sUsePopupNavigation;
        int layoutFile = (mxFlag) ? LayoutRes.mx_watchlist_header_ctrl : LayoutRes.tc_watchlist_header_ctrl;

        // create view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View mainView = inflater.inflate(layoutFile, parent, false);

        // return holder
        return new CompactRowHolder(mainView);
    }

    /**
     * Binds header holders only and returns at once for quote rows, which bindRowRange handles; it
     * copies column, view mode and edit flag into the header before its labels refresh.
     */
    @Override
    public final void bindRow(UITableView tableView, ThemedTextHolder holder, int position) {

        // data available
        CompactRowHolder headerRow = (holder instanceof CompactRowHolder) ? (CompactRowHolder) holder : null;
        if (headerRow == null) return;

        // update state
        headerRow.field = this.currentColumn;
        headerRow.displayMode = this.viewMode;
        headerRow.compact = this.editMode;

        // rebind layout on main thread
        MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(11, headerRow));

        // update labels
        headerRow.refreshLabels();

        headerRow.changeListener = this;
    }

    /**
     * Binds one quote row. In equity mode the row's code is normalized twice, with mode 2 for the
     * price lookup and mode 4 for the profile lookup, while derivative modes use the raw code for
     * both.
     */
    @Override
    public final void bindRowRange(UITableView tableView, ThemedTextHolder holder, int groupPos, int itemPos) {

        // data available
        QuoteRowHolder quoteRow = (holder instanceof QuoteRowHolder) ? (QuoteRowHolder) holder : null;
        boolean checkDeriv = this.isFuturesMode() || this.isStockOptionsMode();

        // existing quote
        Quote2 quote = null;
        // An out-of-range position yields a null key, and that null is still passed on to
        // normalization and lookup.
        String key = (itemPos < this.visibleSymbols.size()) ? (String) this.visibleSymbols.get(itemPos) : null;
        // query quote
        String quoteKey = (checkDeriv == false) ? MarketUtils.normalizeSymbol(key, Market2.None, 2) : key;
        String listKey = (checkDeriv == false) ? MarketUtils.normalizeSymbol(key, Market2.None, 4) : key;
        // Passing true creates the detail entry when it does not exist yet, so a row bound before
        // prices arrive still gets a quote object.
        quote = this.priceCache.getOrCreateDetail(quoteKey, true);

        String abbrText = null;

        // check for abbr
        SymbolList profile = this.activeProfile;
        // Short display text comes from the active profile's symbolIndex, keyed by the mode-4 form
        // of the code.
        if (profile != null && android.support.v4.media.session.g_2.n(listKey) == false) {
            if (profile.symbolIndex.containsKey(listKey)) {
                abbrText = (String) profile.symbolIndex.get(listKey);
            }
        }

        if (quoteRow != null) {

            quoteRow.activeField = this.currentColumn;
            // Layout mode and field are set before rebuildFieldLists so the rebuilt lists match
            // the current column and view mode.
            quoteRow.updateLayout(this.isFuturesMode(), this.isStockOptionsMode());
            quoteRow.layoutMode = this.viewMode;
            quoteRow.rebuildFieldLists();

            if (quoteRow.rowViews.bottomBar != null) {
                // update row for the current layout mode
                boolean compact = (quoteRow.layoutMode != 0);
                MarketUtils.postToUi(new DispatchTask(quoteRow, compact, 2));
            }

            // check whether the quote is selected
            boolean checked = false;
            if (quote != null) {
                String code = quote.code;
                if (android.support.v4.media.session.g_2.n(code) == false) {
                    synchronized (this.selectedSymbols) {
                        Iterator iterator = this.selectedSymbols.iterator();
                        while (iterator.hasNext()) {
                            if (MarketUtils.isSameSymbol((String) iterator.next(), code)) {
                                checked = true;
                                break;
                            }
                        }
                    }
                }
            }

            // The clickable field carries the checked state into the holder.
            quoteRow.clickable = checked;

            // update resource
            int resource = MarketUtils.getThemeResourceId(checked
                    ? ColorKey.IMG_BTN_CLICK_ENABLE_N : ColorKey.IMG_BTN_CLICK_DISABLE_N);
            MarketUtils.postToUi(
                    new InputUpdateTask(quoteRow, resource, 0));

            // update gesture availability
            quoteRow.useDragHandle = this.editMode;
            MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(10, quoteRow));

            // The quote is set last, after all the display state it depends on.
            quoteRow.setQuote(quote, abbrText);

            quoteRow.changeListener = this;
        }


    }

    /**
     * Header holders get this fragment as their listener again; quote rows are left unchanged.
     */
    @Override
    public final void removeRow(ThemedTextHolder holder) {
        CompactRowHolder compactRowHolder = (holder instanceof CompactRowHolder)
                ? (CompactRowHolder) holder : null;
        if (compactRowHolder != null) {
            compactRowHolder.changeListener = this;
        }
    }

    /**
     * Detaching the listener and clearing the quote keeps a recycled holder from showing or
     * reporting the previous symbol.
     */
    @Override
    public final void recycleRow(ThemedTextHolder holder) {
        QuoteRowHolder quoteRowHolder = (holder instanceof QuoteRowHolder)
                ? (QuoteRowHolder) holder : null;
        if (quoteRowHolder != null) {
            quoteRowHolder.changeListener = null;
            quoteRowHolder.setQuote(null, null);
        }
    }

    @Override
    public final void onSectionChanged(UITableView tableView, int position) {
    }

    /**
     * Row tap: in edit mode it toggles the raw code in the selection; otherwise equity mode opens
     * the level-1 quote screen and derivative modes open an order ticket with no price (NaN).
     */
    @Override
    public final void onRangeChanged(UITableView tableView, int groupPos, int itemPos) {
        String notifySymbol = (itemPos >= 0 && itemPos < this.visibleSymbols.size()) ? (String) this.visibleSymbols.get(itemPos) : null;

        if (this.editMode) {
            synchronized (this.selectedSymbols) {

                // The raw row code is stored here, while the ordinal-572 branch of onStateChange
                // stores the mode-4 normalized form; bindRowRange matches both through
                // isSameSymbol.
                if (this.selectedSymbols.contains(notifySymbol)) {
                    // remove syms
                    this.selectedSymbols.remove(notifySymbol);
                } else {
                    // add syms
                    this.selectedSymbols.add(notifySymbol);
                }
            }

            UITableView menuView = (UITableView) this.widgets.menuView;
            if (menuView != null) {
                // update table
                menuView.reloadData();
            }

            this.updateSelectAllButton();
        } else if (this.isFuturesMode() == false && this.isStockOptionsMode() == false) {
            // pass data as input
            ModelBase data = new ModelBase();
            data.tag = notifySymbol;
            this.navigateTo(ScreenType.QuoteL1, data);
        } else {
            // handle by subtype
            this.openOrderTicket(notifySymbol, Double.NaN);
        }

    }

    /**
     * Only level-4 events are handled: they hide the refresh overlay and, when present, apply the
     * event's timestamp through setDate.
     */
    @Override
    public final void onItemSelected(QuoteEvent event) {
        if (IntEnums.ordinal(event.level) == 4) {

            // reset progress
            this.setOverlayVisible(false);

            // sync server clock
            Date serverTime = event.timestamp;
            if (serverTime != null) {
                this.setDate(serverTime);
            }
        }
    }

    /**
     * Drag reorder: both positions must be inside visibleSymbols. The same positions are then
     * swapped in symbols, so the move lands on the intended codes only when visibleSymbols matches
     * symbols index for index.
     */
    @Override
    public final void onItemMoved(int fromPos, int toPos) {
        if (fromPos < 0 || fromPos >= this.visibleSymbols.size()) return;
        if (toPos < 0 || toPos >= this.visibleSymbols.size()) return;

        // switch itemPos
        Collections.swap(this.visibleSymbols, toPos, fromPos);

        synchronized (this.visibleSymbols) {
            int totalSize = this.visibleSymbols.size();

            // check range
            boolean swapFlag = (totalSize > 1 && fromPos >= 0 && toPos >= 0);
            // A swap needs at least two entries and two distinct in-range positions; for example,
            // with 3 entries, positions 0 and 2 swap while 1 and 1 do nothing.
            swapFlag = (swapFlag && fromPos != toPos && fromPos < totalSize && toPos < totalSize);

            if (swapFlag) {
                // switch actual
                Collections.swap(this.symbols, fromPos, toPos);

            }
        }


    }

    /**
     * On a language change, refreshes the title and re-applies the selector view's colors.
     */
    @Override
    public final void onDataChanged(Language dataLang) {

        // refresh title
        this.updateTitle();

        UCWatchlistSelectView selectView = (UCWatchlistSelectView) this.widgets.editView;
        if (selectView != null) {
            selectView.applyColors();
        }
    }

    /**
     * On a theme change, swaps the mode button's normal and highlighted images, re-themes the
     * selector view and touches lastUpdated so rows rebind.
     */
    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        // update resource
        DerivativesViews widgets = this.widgets;
        ImageButton topBar = (ImageButton) widgets.topBar;
        int normalResId = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SETTING_N);
        int focusResId = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SETTING_H);
        android.support.v4.media.session.g_2.setStateImages(topBar, normalResId, focusResId, 0);

        // update resource
        UCWatchlistSelectView editView = (UCWatchlistSelectView) this.widgets.editView;
        if (editView != null) {
            editView.applyTheme(theme);
        }

        // force rebind
        this.lastUpdated = DateUtils.now();
    }

    /**
     * Handles state changes reported by holders. A None state is ignored, and position -1 opens
     * the selector popup anchored on the holder's view; otherwise the state ordinal picks an
     * action on that row's code.
     */
    @Override
    public final void onStateChange(ThemedTextHolder holder, int itemPos, ColumnType stateType) {
        if (stateType == ColumnType.None) return;

        if (itemPos == -1) {
            this.setSelectPopupVisible(holder.itemView, true);

        } else {
            ArrayList list = this.visibleSymbols;

            switch (stateType.ordinal()) {
                case 565: {
                    // open an order ticket with the quote's price
                    String normSymbol = MarketUtils.normalizeSymbol(
                            itemPos < list.size() ? (String) list.get(itemPos) : null, Market2.None, 2);
                    // Passing false only looks the detail up without creating it, so a missing
                    // quote gives a NaN price.
                    Quote2 quote = this.priceCache.getOrCreateDetail(normSymbol, false);
                    this.openOrderTicket(normSymbol, quote != null ? quote.nominal : Double.NaN);
                    break;
                }
                case 572: {
                    // query symbol
                    String normSymbol = MarketUtils.normalizeSymbol(
                            (itemPos > -1 && itemPos < list.size()) ? (String) list.get(itemPos) : null, Market2.None, 4);

                    if (android.support.v4.media.session.g_2.n(normSymbol) == false) {
                        if (this.selectedSymbols.contains(normSymbol)) {
                            this.selectedSymbols.remove(normSymbol);
                        } else {
                            this.selectedSymbols.add(normSymbol);
                        }
                        // remap table
                        MarketUtils.postToUi(new TableRefreshTask(this, 1));
                    }

                    this.updateSelectAllButton();
                    break;
                }
                default:
                    // Any other state is taken as a choice of column, which the refresh applies to
                    // every row.
                    this.currentColumn = stateType;
                    MarketUtils.postToUi(new TableRefreshTask(this, 1));
                    break;
            }
        }

    }


    // ── Feature Methods ──────────────────────────────────────────────────────────

    @Override
    public final void refreshData() {
        // A manual refresh follows the same path and conditions as onRefresh2.
        this.onRefresh2();
    }

    /**
     * Stores a passed profile as localProfile; a true mode applies it at once, otherwise it waits
     * for the next onAfterStop, which calls setProfile with it.
     */
    @Override
    public final void onExtraDataWithFlag(Object obj, boolean mode) {
        if (obj instanceof SymbolList) {
            this.localProfile = (SymbolList) obj;
            if (mode) {
                this.setProfile(this.localProfile);
            }
        }
    }

    // ── Event Methods ────────────────────────────────────────────────────────────

    public final void setAutoRefresh(boolean flag) {
        // The first run happens immediately and then every 5000 ms. The timer is nulled after
        // cancel because a cancelled java.util.Timer cannot schedule again, so re-enabling has to
        // create a new one.
        if (flag) {
            if (this.autoRefreshTimer == null) {
                this.autoRefreshTimer = new Timer("TimerEvent_AutoMTC");
                Timer timer = this.autoRefreshTimer;
                PeriodicTask task = new PeriodicTask(4, this);
                timer.schedule(task, 0L, 5000L);
            }
        } else if (this.autoRefreshTimer != null) {
            this.autoRefreshTimer.cancel();
            this.autoRefreshTimer = null;
        }
    }

    // moves the current column into the list of the given mode
    public final ColumnType resolveColumn(int displayMode) {
        // Uses the map size as a presence test, which relies on keys running 0..n-1. Example: mode
        // 2 lists PctChg, Nominal, NetChg; a current NetChg stays put, while a current Value is
        // not found and falls back to PctChg. It returns defaultColumn, and onAfterStop assigns
        // that result to currentColumn.
        if (this.columnsByMode.size() > displayMode) {
            int findColIdx = ((ArrayList) this.columnsByMode.get(displayMode)).indexOf(this.currentColumn);
            int index = findColIdx < 0 ? 0 : findColIdx;
            this.currentColumn = (ColumnType) ((ArrayList) this.columnsByMode.get(displayMode)).get(index);
        }
        return this.defaultColumn;
    }

    /**
     * Popup navigation gives three modes (PctChg; PctChg and Value; PctChg, Nominal and NetChg).
     * Otherwise only mode 0 exists: PctChg, NetChg and Value in equity mode, or PctChg, NetChg,
     * Volume and OpenInterest in derivative modes.
     */
    public final void buildColumnMap() {
        ArrayList columns0 = new ArrayList();
        ArrayList columns1 = new ArrayList();
        ArrayList columns2 = new ArrayList();
        synchronized (this.columnsByMode) {
            // Clearing first means a rebuild after a mode change leaves no stale entries behind.
            if (this.columnsByMode.size() > 0) {
                this.columnsByMode.clear();
            }

            if (sUsePopupNavigation) {
                ColumnType pctChg = ColumnType.PctChg;
                columns0.add(pctChg);
                this.columnsByMode.put(0, columns0);
                columns1.add(pctChg);
                columns1.add(ColumnType.Value);
                this.columnsByMode.put(1, columns1);
                columns2.add(pctChg);
                columns2.add(ColumnType.Nominal);
                columns2.add(ColumnType.NetChg);
                this.columnsByMode.put(2, columns2);
            } else {
                columns0.add(ColumnType.PctChg);
                columns0.add(ColumnType.NetChg);
                ColumnType lastColumn;
                if (this.isFuturesMode() == false && this.isStockOptionsMode() == false) {
                    lastColumn = ColumnType.Value;
                } else {
                    columns0.add(ColumnType.Volume);
                    lastColumn = ColumnType.OpenInterest;
                }
                columns0.add(lastColumn);
                this.columnsByMode.put(0, columns0);
            }
        }
    }

    /**
     * Posts the current snap-pack state to the UI thread.
     */
    public final void updateQuoteFlags() {
        boolean snapActive = MarketConfig.isSnapPackActive();
        MarketUtils.postToUi(new DispatchTask(this, snapActive, 3));
    }

    /**
     * Detaches the old profile, attaches the new one and reloads. The old list is torn down by
     * passing a new SymbolList built from the old one's symbol and mode, so the subscription step
     * runs against that list instead of the old profile.
     */
    public final void setProfile(SymbolList profile) {
        SymbolList current = this.activeProfile;
        if (current != null) {
            // clear the list of the previous profile
            SymbolList snapshot = new SymbolList(current.symbol, current.mode);
            this.updateSymbolList(ColumnType.SymbolList, snapshot, true);
            this.activeProfile.removeListener(this);
            this.activeProfile = null;
        }

        if (profile != null) {
            this.activeProfile = profile;
            // Registering for both fields means both list changes and editing-list changes reach
            // onChanged.
            profile.register(this, ColumnType.SymbolList);
            this.activeProfile.register(this, ColumnType.EditingList);
        }

        // A null profile makes updateSymbolList work with an empty code list, and the table is
        // always refreshed because the reload is forced.
        this.updateSymbolList(ColumnType.SymbolList, this.activeProfile, true);
    }

    /**
     * Only type ordinals 139 and 140 do any work. 139 refreshes symbols and the price
     * subscriptions; 140 just copies the profile's editing list while in edit mode. The table
     * refreshes when forced or when symbols changed.
     */
    public final void updateSymbolList(ColumnType type, SymbolList profile, boolean forceReload) {
        if (type == ColumnType.None) return;

        int ordinal = type.ordinal();
        boolean changed = false;
        if (ordinal != 139) {
            if (ordinal == 140 && this.editMode) {
                synchronized (this.symbols) {
                    if (this.symbols.size() > 0) {
                        this.symbols.clear();
                        changed = true;
                    }
                    if (profile != null && profile.editingSymbols.size() > 0) {
                        this.symbols.addAll(profile.editingSymbols);
                        changed = true;
                    }
                }
            }
        } else {
            // symbols is refreshed from the profile only outside edit mode, so a list being edited
            // is not overwritten, but the subscription work below runs either way.
            ArrayList codes = (profile != null) ? profile.symbols : null;

            boolean listChanged = false;
            if (this.editMode == false) {
                synchronized (this.symbols) {
                    if (this.symbols.size() > 0) {
                        this.symbols.clear();
                        listChanged = true;
                    }
                    if (codes != null && codes.size() > 0) {
                        this.symbols.addAll(codes);
                        listChanged = true;
                    }
                }
            }

            // compact mode only subscribes the first rows
            if (codes != null && codes.size() > 0 && this.subType == AccountType.Compact) {
                int count = Math.min(4, codes.size());
                codes = new ArrayList(codes.subList(0, count));
            }

            // With the snap pack active, new equity codes are not sent for streaming.
            boolean streamAllowed = MarketConfig.isSnapPackActive() == false;
            if (codes != null) {
                // Equity mode keeps only codes whose market is open and is not a futures market,
                // normalized in mode 2; derivative modes keep the codes as given, and a null list
                // becomes empty.
                if (this.isFuturesMode() == false && this.isStockOptionsMode() == false) {
                    ArrayList filtered = new ArrayList();
                    if (codes.size() > 0) {
                        for (String code : (ArrayList<String>) codes) {
                            if (MarketUtils.isMarketOpen(code) && MarketUtils.isFuturesMarket(code) == false) {
                                filtered.add(MarketUtils.normalizeSymbol(code, Market2.None, 2));
                            }
                        }
                    }
                    codes = filtered;
                }
            } else {
                codes = new ArrayList();
            }

            // Both lists are computed from codes before clearItems runs, and they drive the
            // unsubscribe and subscribe steps below.
            ArrayList newItems = this.filterNewItems(codes);
            ArrayList matchingItems = this.filterMatchingItems(codes);
            this.clearItems();

            // Equity mode does nothing unless isAnyConnected reports a connection; it sends the
            // matching items, adds all codes, then sends the new items if streaming is allowed.
            if (this.isFuturesMode() == false && this.isStockOptionsMode() == false) {
                if (this.isAnyConnected()) {
                    this.sendItemsToTarget(matchingItems, 5);
                    this.addItems(codes, true);
                    if (streamAllowed) {
                        this.sendItems(newItems, 5);
                    }
                }
            } else if (this.isConnected() || this.isSecondaryConnected()) {
                // requests carry at most 30 symbols each
                if (matchingItems.size() != 0) {
                    int start = 0;
                    while (start < matchingItems.size()) {
                        ArrayList batch = new ArrayList();
                        for (int pos = start; pos < matchingItems.size() && batch.size() < 30; pos++) {
                            batch.add((String) matchingItems.get(pos));
                        }
                        // start always advances by a non-empty batch while start is in range, so
                        // the loop ends.
                        start += batch.size();
                        if (batch.size() > 0) {
                            AppHost host = android.support.v4.media.LogAndJsonUtils.unsubscribePriceRequest(batch);
                            if (host != null) {
                                BaseRecord record = new BaseRecord(this.pendingTitle);
                                record.setValues(batch);
                                this.dispatchEvent(host, record);
                            }
                        }
                    }
                }

                // Codes are added between the unsubscribe batches and the subscribe batches.
                this.addItems(codes, true);

                if (newItems.size() != 0) {
                    int start = 0;
                    while (start < newItems.size()) {
                        ArrayList batch = new ArrayList();
                        for (int pos = start; pos < newItems.size() && batch.size() < 30; pos++) {
                            batch.add((String) newItems.get(pos));
                        }
                        start += batch.size();
                        if (batch.size() > 0) {
                            AppHost host = android.support.v4.media.LogAndJsonUtils.subscribePriceRequest(batch);
                            if (host != null) {
                                BaseRecord record = new BaseRecord(this.pendingTitle);
                                record.setValues(batch);
                                this.dispatchEvent(host, record);
                            }
                        }
                    }
                }
            }

            // Only the refresh of symbols counts as a change; the subscription work alone does not
            // trigger a table refresh.
            changed = listChanged;
        }

        if (forceReload || changed) {
            this.rebuildVisibleSymbols();
            MarketUtils.postToUi(new TableRefreshTask(this, 1));
        }
    }

    /**
     * Rebuilds the visible rows from symbols, capped at 4 for Compact and filtered by productType
     * through the market-type ordinal: 2–3 need EquityInfoAH, 4–8 need EquityInfoUS, 9 is always
     * dropped, and any other needs EquityInfoHK. For example, a symbol of type 5 is shown only
     * under EquityInfoUS. Locks visibleSymbols before symbols.
     */
    public final void rebuildVisibleSymbols() {
        synchronized (this.visibleSymbols) {

            if (this.visibleSymbols.size() > 0) {
                this.visibleSymbols.clear();
            }

            int limitation = (Integer.MAX_VALUE);

            // check subType
            boolean compactFlag = (this.subType == AccountType.Compact);
            limitation = (compactFlag) ? 4 : limitation;

            // check list
            synchronized (this.symbols) {
                if (this.symbols != null && this.symbols.size() > 0) {
                    Iterator it = this.symbols.iterator();
                    boolean withFlag = false;
                    while (it.hasNext() && this.visibleSymbols.size() < limitation) {

                        String symbol = (String) it.next();
                        withFlag = false;
                        if (productType == ScreenType.None
                                || productType == ScreenType.EquityInfo
                                || productType == ScreenType.DerivativesInfo
                                || productType == ScreenType.StockOptionsInfo) {
                            withFlag = true;
                        } else {
                            switch (MarketUtils.getMarketType(symbol).ordinal()) {
                                case 2:
                                case 3:
                                    withFlag = this.productType == ScreenType.EquityInfoAH;
                                    break;
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                    withFlag = this.productType == ScreenType.EquityInfoUS;
                                    break;
                                case 9:
                                    break;
                                default:
                                    withFlag = this.productType == ScreenType.EquityInfoHK;
                                    break;
                            }

                        }

                        if (withFlag) {
                            this.visibleSymbols.add(symbol);
                        }
                    }
                }
            }
        }

        // pendingSymbols and the rebind stamp are refreshed under the visibleSymbols lock, so they
        // match the list just built.
        synchronized (this.visibleSymbols) {

            this.clearPendingSymbols();

            for (var it : this.visibleSymbols) {
                this.addPendingSymbol((String) it);
            }

            this.lastUpdated = DateUtils.now();
        }

    }

    /**
     * Empties the pending list under its own lock.
     */
    public final void clearPendingSymbols() {
        synchronized (this.pendingSymbols) {
            // remove previous
            if (this.pendingSymbols.size() > 0) {
                this.pendingSymbols.clear();
            }
        }
    }

    /**
     * Skips nulls and duplicates, so visible codes A, A, B leave pending as A, B.
     */
    public final void addPendingSymbol(String symbol) {
        synchronized (this.pendingSymbols) {
            if (symbol != null && this.pendingSymbols.contains(symbol) == false) {
                this.pendingSymbols.add(symbol);
            }
        }
    }

    /**
     * Showing refreshes the selector with the current view mode, then anchors the popup on the
     * given view with placement 2, but only if it is not already showing and a view was given.
     * Hiding dismisses only a showing popup. Without popup navigation no popup exists and nothing
     * happens.
     */
    public final void setSelectPopupVisible(View view, boolean flag) {
        Dialog popover = (Dialog) this.widgets.backCallback;
        if (popover != null) {
            if (flag) {
                UCWatchlistSelectView selectView = (UCWatchlistSelectView) this.widgets.editView;
                if (selectView != null) {
                    selectView.selectedMode = this.viewMode;
                    selectView.onRefresh();
                }

                if (popover.isShowing() != true && view != null) {
                    ((AnchoredPopupDialog) popover).anchorView = view;
                    ((AnchoredPopupDialog) popover).placement = 2;
                    popover.show();
                }
            } else if (popover.isShowing()) {
                popover.dismiss();
            }
        }

    }

    /**
     * Decided by subType, except under popup navigation, where only an active profile with the
     * futures key counts, so a null profile gives false.
     */
    public final boolean isFuturesMode() {

        boolean retFlag = this.subType.equals(AccountType.Futures);

        // popup navigation decides by the active profile
        if (sUsePopupNavigation) {
            retFlag = (this.activeProfile != null
                    && this.activeProfile.symbol.equals("LocalFuturesProfileID"));
        }

        return retFlag;
    }

    /**
     * Same rule as isFuturesMode, using the stock-options subtype and profile key.
     */
    public final boolean isStockOptionsMode() {

        boolean retFlag = this.subType.equals(AccountType.StockOpts);

        // popup navigation decides by the active profile
        if (sUsePopupNavigation) {
            retFlag = (this.activeProfile != null
                    && this.activeProfile.symbol.equals("LocalStockOptsProfileID"));
        }

        return retFlag;
    }

    /**
     * Compact always forces edit mode off, and a call that would not change the state returns
     * early.
     */
    public final void setEditMode(boolean flag) {
        boolean enabled = (this.subType != AccountType.Compact && flag);
        if (this.editMode == enabled) return;

        // reset flag
        this.editMode = enabled;

        UITableView menuView = (UITableView) this.widgets.menuView;
        if (menuView != null) {
            // set edit mode
            menuView.setEditing(enabled);
        }

        if (this.activeProfile != null) {

            // Entering edit mode resets the profile's editing state. Leaving writes the possibly
            // reordered symbols back, syncs editing and sends a notice.
            if (this.editMode) {
                this.activeProfile.resetEditing();
            } else {
                // sync list
                this.activeProfile.replaceSymbols(this.symbols, true);
                this.activeProfile.syncEditing(false);

                // sync remote
                this.sendNotice(this.activeProfile);
            }
        }

        // The selection is cleared on both entry and exit.
        synchronized (this.selectedSymbols) {
            if (this.selectedSymbols.size() > 0) {
                this.selectedSymbols.clear();
            }
        }

        // refresh on main thread
        MarketUtils.postToUi(new RunnableDispatcher(18, this));

        // reset watch list
        ColumnType type = (this.editMode) ? ColumnType.EditingList : ColumnType.SymbolList;
        // Reloads using the editing list or the normal list, whichever matches the new mode, with
        // a forced table refresh.
        this.updateSymbolList(type, this.activeProfile, true);

        // update select all button
        this.updateSelectAllButton();
    }

    /**
     * Compares counts only: 5 selected out of 5 visible, or 0 of 0, gives Deselect All, while 3 of
     * 5 gives Select All. Locks selectedSymbols before visibleSymbols.
     */
    public final void updateSelectAllButton() {
        boolean notAllSelected;
        int selectLabelId;
        synchronized (this.selectedSymbols) {
            synchronized (this.visibleSymbols) {
                if (this.selectedSymbols.size() != this.visibleSymbols.size()) {
                    notAllSelected = true;
                } else {
                    notAllSelected = false;
                }
            }
        }

        if (notAllSelected) {
            selectLabelId = StringRes.BTN_SELECT_All;
        } else {
            selectLabelId = StringRes.BTN_DESELECT_All;
        }

        // The label is applied on the UI thread.
        var buttonLabel = MarketUtils.getStringRes(selectLabelId);
        // update label on main thread
        MarketUtils.postToUi(new LoginState(this, buttonLabel, 2));
    }

    /**
     * Builds a prefilled record with the code as caption and the price as open; the ticket screen
     * is equity by default, or the derivatives or stock-options ticket in those modes.
     */
    public final void openOrderTicket(String code, double price) {
        if (android.support.v4.media.session.g_2.n(code)) return;

        // create a prefilled record
        MarketRecord record = new MarketRecord(null);
        record.caption = code;
        record.open = price;
        record.prefilled = true;

        // pass data as input
        ModelBase data = new ModelBase();
        data.tag = record;
        ScreenType toCode = ScreenType.EquityTicket;

        // for each subType
        if (this.isFuturesMode()) {
            toCode = ScreenType.DerivativesTicket;
        } else if (this.isStockOptionsMode()) {
            toCode = ScreenType.StockOptionsTicket;
        }

        // trigger menu selector
        this.navigateTo(toCode, data);
    }

    public final void openChartUrl(String symbol) {
        if (android.support.v4.media.session.g_2.n(symbol)) return;

        // normSymbol
        final String normSymbol = MarketUtils.normalizeSymbol(symbol, Market2.None, 2);

        // Passing true makes sure a price detail exists for the symbol.
        this.priceCache.getOrCreateDetail(normSymbol, true);
        // build url
        MobileUrls urls = this.host.mobileUrls;
        StringBuilder builder = new StringBuilder();
        String mobileHost = urls.mobileHost;
        SessionState session = MobileUrls.session;
        String userId = session.userId;
        String sessionId = session.sessionKey;
        DisplaySettings settings = MobileUrls.displaySettings;
        Theme themeType = settings.theme;
        Theme blackTheme = Theme.Black;
        int colorScheme;
        boolean rotation = settings.rotationEnabled;
        // Color scheme by theme and rotation: Black gives 23 with rotation or 24 without, and any
        // other theme gives 21 or 22. For example, Black with rotation on gives 23.
        if (themeType == blackTheme) {
            colorScheme = (rotation ? 23 : 24);
        } else {
            colorScheme = (rotation ? 21 : 22);
        }

        if (android.support.v4.media.session.g_2.n(mobileHost) == false
                && android.support.v4.media.session.g_2.n(userId) == false
                && android.support.v4.media.session.g_2.n(sessionId) == false) {
            // Locale.US keeps the formatted numbers in ASCII digits whatever the device locale.
            Locale locale = Locale.US;
            // The chart request address is built from the mobile host, session id, user id,
            // symbol, a 300x100 size and the color scheme; it is only built when host, user id and
            // session id all pass the check above.
            builder.append(String.format(locale, "%s%s/%s", "http://", mobileHost, "mobile/quotehandler.dll"));
            builder.append(String.format(locale, "?sessionid=%s", sessionId));
            builder.append(String.format(locale, "&userid=%s", userId));
            builder.append(String.format(locale, "&item=%s", normSymbol));
            builder.append(String.format(locale, "&format=%s", "2"));
            builder.append(String.format(locale, "&type=%s", "1"));
            builder.append(String.format(locale, "&nolabel=%s", "9"));
            builder.append(String.format(locale, "&width=%d", 300));
            builder.append(String.format(locale, "&height=%d", 100));
            builder.append(String.format(locale, "&option=%s", "1"));
            builder.append(String.format(
                    locale,
                    "&colorscheme=%d",
                    colorScheme));
        }

        // open url
        String targetUrl = builder.toString();
        // The request carries the address both as the URL and as data.name, with level 44 and the
        // normalized symbol as its single value.
        if (android.support.v4.media.session.g_2.n(targetUrl) == false) {
            ModelBase data = new ModelBase();
            data.name = targetUrl;
            data.level = 44;
            data.setSingleValue(normSymbol);
            this.sendRequest(targetUrl, data);
        }

    }

}
