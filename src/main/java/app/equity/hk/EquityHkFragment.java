/*
 * Runs an equity screen built from three index price boxes, a category row that opens a popup list
 * of local exchange codes, a table of symbols and, with popup navigation, a menu and an embedded
 * index-list fragment. requestQuote normalizes a code, stores it in defaultText and sends it with
 * code 2. When onItemSelected receives the matching status-1 reply, setSelectedList registers this
 * fragment on that Quote2. From then on, onChanged routes its ricList through applySortAndList
 * into rowKeys, which the table delegate methods read together with sortType. onCreateView must
 * run before onViewCreated, onReady and loadLocalCodes, because they use the view references it
 * fills in without checking all of them.
 */
package app.equity.hk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import app.ui4.ActionCallback;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;
import app.trade2.MarketConfig;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.UiActionRunnable;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.event.QuoteEvent;
import app.language.Language;
import app.ui.ViewActionListener;
import app.model4.Trigger;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.quote3.Quote2;
import app.recycler.RecyclerItem;
import app.cache.SessionState;
import app.table2.StateListener;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.equity.ViewVisibilityTask;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.ui.widget.WidgetStateCallback;
import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as its own table delegate, row state listener, popup list listener and composite scroll
 * callback, so most interface methods here are the other half of wiring done in onCreateView and
 * onViewCreated.
 */
public class EquityHkFragment extends WorkspaceFragment
        implements
        QuoteSearchListener, TableViewDelegate, StateListener,
        WidgetStateCallback, ActionCallback, BottomAreaListener {
    public static final int DEFAULT_MODE;
    /**
     * Every reference in this holder is null until onCreateView fills it in, which is why most
     * methods test each view before using it.
     */
    public final PanelHolder viewRefs;
    public WorkspaceFragment indexListFragment;
    /**
     * One-element column list passed to registerAll, so a selected quote reports only RicList
     * changes; it is cleared and refilled under its own lock.
     */
    public final ArrayList ricList;
    /**
     * Short exchange codes for the local market, used as keys into
     * connectionState.triggersByExchange; the first entry supplies the fallback symbol in
     * onAfterStop and onStatusChanged.
     */
    public final ArrayList localCodes;
    /**
     * Symbol codes behind the table, one per row in a single section; replaced as a whole in
     * applySortAndList and read by index in bindRowRange, both under this list's lock.
     */
    public final ArrayList rowKeys;
    /**
     * The three index codes bound to the price boxes, rebuilt by bindPriceBoxes and resent by
     * onRefresh2 with code 7.
     */
    public final ArrayList pendingCodes;
    /**
     * Column shown in the header and in every row, starting at PctChg and replaced when a header
     * or row reports a different column in onStateChange.
     */
    public ColumnType sortType;
    /**
     * Quote whose ricList supplies the table rows; while it is held, this fragment stays
     * registered as its listener.
     */
    public Quote2 selectedList;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Sets the workspace's mainType and subType and seeds ricList so a later registerAll has its
     * column.
     */
    public EquityHkFragment() {
        this.viewRefs = new PanelHolder(0);
        this.indexListFragment = null;

        this.ricList = new ArrayList();
        this.localCodes = new ArrayList();
        this.rowKeys = new ArrayList();
        this.pendingCodes = new ArrayList();

        this.sortType = ColumnType.PctChg;
        this.selectedList = null;

        this.mainType = FlowAction.EquityInfo;
        this.subType = AccountType.HK;

        // Uses the same lock as setSelectedList, which also resets ricList.
        synchronized (this.ricList) {
            this.ricList.clear();
            this.ricList.add(ColumnType.RicList);
        }
    }

    /**
     * Runs after a language change: the title and the three price boxes redraw their text, while
     * the table is left as it is.
     */
    @Override
    public final void onDataChanged(Language language) {
        this.updateTitle();
        if (this.viewRefs.priceBoxA != null) {
            this.viewRefs.priceBoxA.refreshText();
        }

        if (this.viewRefs.priceBoxB != null) {
            this.viewRefs.priceBoxB.refreshText();
        }

        if (this.viewRefs.priceBoxC != null) {
            this.viewRefs.priceBoxC.refreshText();
        }
    }

    /**
     * Clears the composite's scroll callback and scroll objects so it no longer calls back into
     * this fragment or holds its table once the view is gone.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.viewRefs.composite != null) {
            this.viewRefs.composite.attachFragments();
            this.viewRefs.composite.scrollCallback = null;
            this.viewRefs.composite.clearScrollObjects();
        }
    }

    /**
     * Picks the symbol to request, in this order: defaultText if it fails the g_2.n test, then the
     * selected quote's code, then the title of the first trigger under the first local exchange
     * code, and otherwise null, in which case requestQuote sends nothing.
     */
    @Override
    public final void onAfterStop() {
        final boolean snapPackActive = this.host.marketConfig.isSnapPackActive();
        MarketUtils.postToUi(new ViewVisibilityTask(this, snapPackActive, 1));
        // Runs before the symbol is chosen, so the price boxes and pendingCodes already match the
        // current session indexes.
        this.bindPriceBoxes();

        String code;
        if (!android.support.v4.media.session.g_2.n(this.defaultText)) {
            code = this.defaultText;
        } else {
            if (this.selectedList != null
                    && !android.support.v4.media.session.g_2.n(this.selectedList.code)) {
                code = this.selectedList.code;
            } else {
                if (this.localCodes.size() > 0) {
                    final ArrayList plans = (ArrayList) this.connectionState.triggersByExchange.get(this.localCodes.get(0));
                    if (plans.size() > 0) {
                        code = ((Trigger) plans.get(0)).title;
                    } else {
                        code = null;
                    }
                } else {
                    code = null;
                }
            }
        }

        // force is true here, so the symbol is sent even when it equals the last confirmed one in
        // pendingSubtitle.
        this.requestQuote(code, true);
    }

    /**
     * Takes the inflated panels out of the body view and hands them to the composite in a fixed
     * order: the price container, then the menu and index-list fragment when popup navigation is
     * on, then the category row, then the table.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedState) {
        super.onViewCreated(view, savedState);
        // A view can have only one parent, so each panel must be removed from bodyView before the
        // composite can add it as a group.
        if (this.viewRefs.rowContainer != null) {
            ((ViewGroup) this.views.bodyView).removeView(this.viewRefs.rowContainer);
        }

        if (this.viewRefs.container != null) {
            ((ViewGroup) this.views.bodyView).removeView(this.viewRefs.container);
        }

        if (this.viewRefs.tableView != null) {
            ((ViewGroup) this.views.bodyView).removeView(this.viewRefs.tableView);
        }

        if (this.viewRefs.menuView != null) {
            ((ViewGroup) this.views.bodyView).removeView(this.viewRefs.menuView);
        }

        if (this.viewRefs.rowContainer != null) {
            this.viewRefs.rowContainer.setOnClickListener(new ViewActionListener(12, this));
        }

        if (this.viewRefs.composite != null) {
            this.viewRefs.composite.setFragmentManager(this.getAppChildFragmentManager());
            this.viewRefs.composite.fillLast = true;
            // Equals the number of items added ahead of the category row below: the container,
            // menu and index list with popup navigation (3), the container alone otherwise (1).
            this.viewRefs.composite.offsetStartIndex = WorkspaceFragment.sUsePopupNavigation ? 3 : 1;
            this.viewRefs.composite.scrollCallback = this;
            this.viewRefs.composite.setSwipeRefresh(this.viewRefs.refreshLayout, true);
        }

        if (this.viewRefs.container != null) {
            // composite is used here without a check, so this relies on composite being present
            // whenever the price container is.
            this.viewRefs.composite.addGroup(this.viewRefs.container);
        }

        if (WorkspaceFragment.sUsePopupNavigation) {
            if (this.viewRefs.menuView != null) {
                this.viewRefs.menuView.pendingFlag = false;
                this.viewRefs.menuView.menuListener = this;
                this.viewRefs.menuView.setItems(this.connectionState.menuItems, ScreenType.None);
                this.viewRefs.composite.addGroup(this.viewRefs.menuView);
            }

            // Created only once and reused across view recreation; its navigator points back here
            // so its navigation requests reach this fragment.
            if (this.indexListFragment == null) {
                this.indexListFragment = this.host.fragmentFactory.create(FlowAction.IndexList, AccountType.Compact, true);
                this.indexListFragment.navigator = this;
            }

            this.viewRefs.composite.addFragmentContainer(this.indexListFragment, MarketUtils.getSettingIndex(330), Integer.MAX_VALUE);
        }

        if (this.viewRefs.rowContainer != null) {
            this.viewRefs.composite.addGroup(this.viewRefs.rowContainer);
        }

        if (this.viewRefs.tableView != null) {
            // From here on the table takes its section count, row count and row binding from the
            // delegate methods further down.
            this.viewRefs.tableView.delegate = this;
            this.viewRefs.composite.addGroup(this.viewRefs.tableView);
            // This registration is undone by clearScrollObjects in onDestroyView.
            this.viewRefs.composite.addScrollObject(this.viewRefs.tableView);
        }

        // Needs itemBinder, so it depends on onCreateView having run first.
        this.loadLocalCodes();
        this.updateRankHeader();
        if (this.viewRefs.composite != null) {
            // Runs last, after every group and the fragment container have been added.
            this.viewRefs.composite.rebuildViews();
        }

    }

    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void setEnabledState(final Boolean enabled) {
    }

    @Override
    public final void I1() {
        this.E = true;
    }

    /**
     * Drops the old selection first, sending any confirmed pendingSubtitle that passes the g_2.n
     * test with code 2 and clearing it. It then registers on the new quote and reloads the rows
     * from it, with notify false.
     */
    public final void setSelectedList(final Quote2 quote) {
        if (this.selectedList != null) {
            this.selectedList.removeListener(this);
            this.selectedList = null;
            if (!android.support.v4.media.session.g_2.n(this.pendingSubtitle)) {
                this.sendTextToTarget(this.pendingSubtitle, 2);
                this.pendingSubtitle = null;
            }
        }

        if (quote != null) {
            this.selectedList = quote;
            synchronized (this.ricList) {
                this.ricList.clear();
                this.ricList.add(ColumnType.RicList);
            }
            // Registration comes after ricList is reset, so the new quote reports only the RicList
            // column.
            this.selectedList.registerAll(this, this.ricList);
        }

        // A null quote ends up as an empty ricList in applySortAndList, which empties rowKeys and
        // the table.
        this.applySortAndList(ColumnType.RicList, this.selectedList, false);
    }

    /**
     * Does nothing unless the column is not None and its ordinal is 123. When connected, it sends
     * with code 5 either a copy of all items (notify false) or only the items matching rics
     * (notify true). It then adds rics and, on notify, sends the new items with code 5. Last, it
     * copies rics into rowKeys and posts a redraw. For example, rics [A, B] gives rowKeys [A, B]
     * and getRowCountInSection returns 2.
     */
    public final void applySortAndList(ColumnType column, Quote2 quote, boolean notify) {
        if (column != ColumnType.None) {
            if (column.ordinal() == 123) {
                final ArrayList rics;
                if (quote != null) {
                    rics = quote.ricList;
                } else {
                    rics = new ArrayList();
                }

                // Both filters run on rics before addItems below, so they compare against the
                // items held before this call.
                final ArrayList newItems = this.filterNewItems(rics);
                final ArrayList matchingItems = this.filterMatchingItems(rics);
                if (this.isAnyConnected()) {
                    ArrayList targetItems;
                    if (!notify) {
                        targetItems = this.getItemsCopy();
                    } else {
                        targetItems = matchingItems;
                    }

                    this.sendItemsToTarget(targetItems, 5);
                    this.addItems(rics, true);
                    if (notify) {
                        this.sendItems(newItems, 5);
                    }
                }

                // Clearing and refilling happen under one lock, so bindRowRange never reads a
                // half-replaced list.
                synchronized (this.rowKeys) {
                    if (this.rowKeys.size() > 0) {
                        this.rowKeys.clear();
                    }
                    if (rics.size() > 0) {
                        this.rowKeys.addAll(rics);
                    }
                }
                // Posts the same redraw runnable (code 11) that onStateChange uses after a sort
                // change.
                MarketUtils.postToUi(new UiActionRunnable(11, this));
            }
        }

    }

    @Override
    public final void onReset2() {
        super.onReset2();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        // The UiUpdateTask with code 14 is posted to the body view's queue, so it runs after
        // onStop has returned.
        super.onStop();
        ((ViewGroup) this.views.bodyView).post(new UiUpdateTask(14, this));
    }

    /**
     * A tap on a table row opens the QuoteL1 screen, passing the row's code as the argument tag.
     */
    @Override
    public final void onRangeChanged(final UITableView table, final int section, final int row) {
        final String code = this.getItem(row);
        final ModelBase args = new ModelBase();
        args.tag = code;
        this.navigateTo(ScreenType.QuoteL1, args);
    }

    /**
     * Closes the popup, unbinds all three price boxes and clears the selection, which unregisters
     * from the quote and empties the table.
     */
    @Override
    public final void onStartSetup() {
        if (this.viewRefs.quoteSource != null && this.viewRefs.quoteSource.isShowing()) {
            this.viewRefs.quoteSource.dismiss();
        }

        if (this.viewRefs.priceBoxA != null) {
            this.viewRefs.priceBoxA.setDataContext(null);
        }

        if (this.viewRefs.priceBoxB != null) {
            this.viewRefs.priceBoxB.setDataContext(null);
        }

        if (this.viewRefs.priceBoxC != null) {
            this.viewRefs.priceBoxC.setDataContext(null);
        }

        this.setSelectedList(null);
    }

    /**
     * Reloads local codes and price boxes, then keeps the current symbol only if its trigger's
     * lower exchange is a local code and a trigger with the same title is listed under that
     * exchange. For example, if the selected code maps to a trigger whose lower is a local code
     * and that code's list holds a trigger with the same title, that title is requested; otherwise
     * the first trigger of the first local code is used, and null sends nothing.
     */
    @Override
    public final void onStatusChanged() {
        final boolean snapPackActive = this.host.marketConfig.isSnapPackActive();
        MarketUtils.postToUi(new ViewVisibilityTask(this, snapPackActive, 1));
        this.loadLocalCodes();
        this.bindPriceBoxes();
        String code = null;
        String selectedCode;
        if (this.selectedList != null) {
            selectedCode = this.selectedList.code;
        } else {
            selectedCode = null;
        }
        final SessionState state = this.connectionState;
        final Trigger plan = state.findTrigger(selectedCode, false);
        final HashMap plansByExchange = state.triggersByExchange;
        if (plan != null && this.localCodes.contains(plan.lower)) {
            final Iterator iterator = ((ArrayList) plansByExchange.get(plan.lower)).iterator();

            while (iterator.hasNext()) {
                if (((Trigger) iterator.next()).title.equals(plan.title)) {
                    code = plan.title;
                    break;
                }
            }
        }

        // This fallback also covers the case where no quote is selected, because findTrigger is
        // then called with a null code.
        if (code == null && this.localCodes.size() > 0) {
            final ArrayList plans = (ArrayList) plansByExchange.get(this.localCodes.get(0));
            if (plans.size() > 0) {
                code = ((Trigger) plans.get(0)).title;
            }
        }

        this.requestQuote(code, true);
    }

    /**
     * Lays out the groups, then sizes only priceBoxB from the container's measured width. For
     * example, a width of 900 and a setting of 60 give 280; with popup navigation nothing is
     * deducted, so 900 gives 300.
     */
    @Override
    public final void onReady() {
        if (this.viewRefs.composite != null) {
            this.viewRefs.composite.layoutGroups();
        }

        // container is used without a check, so onCreateView must have found the price view.
        final int width = this.viewRefs.container.getMeasuredWidth();
        int menuWidth = MarketUtils.getSettingIndex(46);
        if (WorkspaceFragment.sUsePopupNavigation) {
            menuWidth = 0;
        }

        if (this.viewRefs.priceBoxB != null) {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.viewRefs.priceBoxB.getLayoutParams();
            // each price box takes a third of the remaining width
            params.width = (width - menuWidth) / 3;
            this.viewRefs.priceBoxB.setLayoutParams(params);
        }

        if (this.viewRefs.menuView != null) {
            this.viewRefs.menuView.onRefresh();
        }
    }

    /**
     * Reapplies the theme to the composite background, the category row's panel colour (state 2),
     * the popup list and the three price boxes.
     */
    @Override
    public final void onTitleUpdate(final Theme theme) {
        super.onTitleUpdate(theme);
        if (this.viewRefs.composite != null) {
            this.viewRefs.composite.applyBackground();
        }

        if (this.viewRefs.rowContainer != null) {
            android.support.v4.media.session.g_2.setStateColor(this.viewRefs.rowContainer, MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
        }

        if (this.viewRefs.itemBinder != null) {
            this.viewRefs.itemBinder.applyTheme(theme);
        }

        if (this.viewRefs.priceBoxA != null) {
            this.viewRefs.priceBoxA.applyTheme(theme);
        }

        if (this.viewRefs.priceBoxB != null) {
            this.viewRefs.priceBoxB.applyTheme(theme);
        }

        if (this.viewRefs.priceBoxC != null) {
            this.viewRefs.priceBoxC.applyTheme(theme);
        }
    }

    /**
     * The layout depends on sUsePopupNavigation, and the menu view is looked up only in that mode.
     * It also builds the popup list with this fragment as its listener and wraps it in a dialog of
     * size (0, 310), anchored to the category row.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(WorkspaceFragment.sUsePopupNavigation
                ? LayoutRes.mx_equity_hk_view_ctrl : LayoutRes.equity_hk_view_ctrl, parent, false);
        this.views.bodyView = (ViewGroup) view;

        this.viewRefs.composite = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
        this.viewRefs.refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.dragToRefreshRoot);
        this.viewRefs.dividerTop = view.findViewById(ViewIds.view_Container_sep1);
        this.viewRefs.backgroundView = view.findViewById(ViewIds.view_Container_sep2);
        this.viewRefs.container = (RelativeLayout) view.findViewById(ViewIds.view_Price);
        this.viewRefs.priceBoxA = (UCPriceBoxView) view.findViewById(ViewIds.viewPriceBox1);
        this.viewRefs.priceBoxB = (UCPriceBoxView) view.findViewById(ViewIds.viewPriceBox2);
        this.viewRefs.priceBoxC = (UCPriceBoxView) view.findViewById(ViewIds.viewPriceBox3);
        if (WorkspaceFragment.sUsePopupNavigation) {
            this.viewRefs.menuView = (UCMenuView) view.findViewById(ViewIds.viewMenu);
        }

        this.viewRefs.tableView = (UITableView) view.findViewById(ViewIds.viewTable);
        this.viewRefs.rowContainer = (RelativeLayout) view.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
        this.viewRefs.titleText = (TextView) view.findViewById(ViewIds.textView_RankCat);
        this.viewRefs.subtitleText = (TextView) view.findViewById(ViewIds.textView_RankType);
        this.viewRefs.itemBinder = new DoubleListView(this.activity);
        this.viewRefs.itemBinder.listener = this;
        this.viewRefs.quoteSource = new AnchoredPopupDialog(this.activity);
        this.viewRefs.quoteSource.setSize(0, 310);
        this.viewRefs.quoteSource.anchorTo(this.viewRefs.rowContainer, MarketUtils.getContentView(Boolean.FALSE));
        this.viewRefs.quoteSource.setContentView(this.viewRefs.itemBinder);
        return view;
    }

    /**
     * Closes the code popup only if it exists and is showing.
     */
    @Override
    public final void dismissPopup() {
        if (this.viewRefs.quoteSource != null && this.viewRefs.quoteSource.isShowing()) {
            this.viewRefs.quoteSource.dismiss();
        }

    }

    /**
     * The table always has exactly one section.
     */
    @Override
    public final int getSectionCount() {
        return 1;
    }

    /**
     * Row count follows rowKeys, so it changes only when applySortAndList replaces that list.
     */
    @Override
    public final int getRowCountInSection(final int section) {
        return this.rowKeys.size();
    }

    /**
     * Header layout follows the same popup-navigation switch as the main view; the holder is a
     * PriceTextRow, which bindRow recognizes.
     */
    @Override
    public final ThemedTextHolder createSectionHeader(final UITableView table, final ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(WorkspaceFragment.sUsePopupNavigation
                        ? LayoutRes.mx_equity_hk_header_ctrl : LayoutRes.equity_hk_header_ctrl, parent, false);
        return new PriceTextRow(view);
    }

    /**
     * Rows are QuoteRow holders; bindRowRange and recycleRow act only on that type.
     */
    @Override
    public final ThemedTextHolder createRow(final UITableView table, final RecyclerItem parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(WorkspaceFragment.sUsePopupNavigation
                        ? LayoutRes.mx_equity_hk_row_ctrl : LayoutRes.equity_hk_row_ctrl, parent, false);
        return new QuoteRow(view);
    }

    /**
     * Gives the header the current sortType and refreshes its labels, so the header column matches
     * the rows; other holder types are ignored.
     */
    @Override
    public final void bindRow(final UITableView table, final ThemedTextHolder holder, final int section) {
        PriceTextRow header;
        if (holder instanceof PriceTextRow) {
            header = (PriceTextRow) holder;
        } else {
            header = null;
        }

        if (header != null) {
            header.otherColumn = this.sortType;
            header.refreshTexts();
        }

    }

    /**
     * Looks up the code under the rowKeys lock; a row past the end gives a null code, which still
     * goes to getOrCreateDetail. The row gets the sort column, its quote and this fragment as
     * change listener, so its taps come back to onStateChange.
     */
    @Override
    public final void bindRowRange(final UITableView table, final ThemedTextHolder holder, final int section, final int row) {
        QuoteRow quoteRow;
        if (holder instanceof QuoteRow) {
            quoteRow = (QuoteRow) holder;
        } else {
            quoteRow = null;
        }

        if (quoteRow != null) {
            String code;
            synchronized (this.rowKeys) {
                if (row < this.rowKeys.size()) {
                    code = (String) this.rowKeys.get(row);
                } else {
                    code = null;
                }
            }

            final Quote2 quote = this.priceCache.getOrCreateDetail(code, true);
            quoteRow.column = this.sortType;
            quoteRow.setQuote(quote);
            quoteRow.changeListener = this;
        }
    }

    /**
     * A column whose ordinal is 224 opens the EquityTicket screen for that row's code. It uses the
     * cached quote's nominal price, or NaN when there is no quote, and opens nothing when the code
     * fails the g_2.n test. Any other column becomes the new sortType, and the table is redrawn
     * through the posted runnable.
     */
    @Override
    public final void onStateChange(final ThemedTextHolder holder, final int row, final ColumnType column) {
        if (column.ordinal() != 224) {
            this.sortType = column;
            MarketUtils.postToUi(new UiActionRunnable(11, this));
        } else {
            final String code = this.getItem(row);
            final Quote2 quote = this.priceCache.getOrCreateDetail(code, false);
            double price;
            if (quote != null) {
                price = quote.nominal;
            } else {
                price = Double.NaN;
            }

            if (!android.support.v4.media.session.g_2.n(code)) {
                final MarketRecord record = new MarketRecord();
                record.caption = code;
                record.open = price;
                record.active = true;
                final ModelBase args = new ModelBase();
                args.tag = record;
                this.navigateTo(ScreenType.EquityTicket, args);
            }
        }

    }

    /**
     * Detaches the quote and the listener so a recycled holder neither shows an old quote nor
     * reports back for a row it no longer represents.
     */
    @Override
    public final void recycleRow(final ThemedTextHolder holder) {
        QuoteRow quoteRow;
        if (holder instanceof QuoteRow) {
            quoteRow = (QuoteRow) holder;
        } else {
            quoteRow = null;
        }

        if (quoteRow != null) {
            quoteRow.setQuote(null);
            quoteRow.changeListener = null;
        }
    }

    @Override
    public final void onItemMoved(final int from, final int to) {
    }

    /**
     * The message arguments are dropped; navigation always gets null.
     */
    @Override
    public final void onMessage(final ScreenType screen, final ModelBase args) {
        this.navigateTo(screen, null);
    }

    /**
     * Navigates to the requested screen with no arguments.
     */
    @Override
    public final void onAction(final ScreenType screen) {
        this.navigateTo(screen, null);
    }

    /**
     * Clears the held items and forgets the last confirmed symbol, so the next requestQuote will
     * not treat a repeat as already sent.
     */
    @Override
    public final void onQuoteUpdated() {
        this.clearItems();
        this.pendingSubtitle = null;
    }

    @Override
    public final void onTimeTick(final Date time, final boolean live) {
    }

    /**
     * Only when the network is ready: shows the overlay, resends the index codes with code 7 and
     * re-requests the confirmed symbol. If neither is sent, the overlay is hidden again straight
     * away. Otherwise it stays until a matching reply reaches onItemSelected.
     */
    @Override
    public final void onRefresh2() {
        if (this.isNetworkReady()) {
            this.setOverlayVisible(true);
            boolean codesSent;
            if (this.pendingCodes.size() > 0) {
                this.sendItems(this.pendingCodes, 7);
                codesSent = true;
            } else {
                codesSent = false;
            }

            boolean quoteRequested;
            if (!android.support.v4.media.session.g_2.n(this.pendingSubtitle)) {
                this.requestQuote(this.pendingSubtitle, true);
                quoteRequested = true;
            } else {
                quoteRequested = false;
            }

            if (!codesSent && !quoteRequested) {
                this.setOverlayVisible(false);
            }
        }

    }

    @Override
    public final void onLoadingChanged(final boolean loading) {
    }

    /**
     * Binds boxes A, B and C to the session's primary, secondary and tertiary index codes. It then
     * rebuilds pendingCodes with those same three codes, in that order, under its lock.
     */
    public final void bindPriceBoxes() {
        if (this.viewRefs.priceBoxA != null) {
            this.viewRefs.priceBoxA.setDataContext(this.priceCache.getOrCreateDetail(this.connectionState.primaryIndex, true));
        }

        if (this.viewRefs.priceBoxB != null) {
            this.viewRefs.priceBoxB.setDataContext(this.priceCache.getOrCreateDetail(this.connectionState.secondaryIndex, true));
        }

        if (this.viewRefs.priceBoxC != null) {
            this.viewRefs.priceBoxC.setDataContext(this.priceCache.getOrCreateDetail(this.connectionState.tertiaryIndex, true));
        }

        synchronized (this.pendingCodes) {
            if (this.pendingCodes.size() > 0) {
                this.pendingCodes.clear();
            }

            this.pendingCodes.add(this.connectionState.primaryIndex);
            this.pendingCodes.add(this.connectionState.secondaryIndex);
            this.pendingCodes.add(this.connectionState.tertiaryIndex);
        }
    }

    /**
     * Passes force false, so picking the symbol already confirmed in pendingSubtitle sends
     * nothing; the popup closes either way.
     */
    @Override
    public final void onCodeSelected(String code) {
        this.requestQuote(code, false);
        if (this.viewRefs.quoteSource != null && this.viewRefs.quoteSource.isShowing()) {
            this.viewRefs.quoteSource.dismiss();
        }

    }

    @Override
    public final void onSectionChanged(final UITableView table, final int section) {
    }

    @Override
    public final void onInfoChanged(FlowAction action, AccountType account, String code) {
    }

    /**
     * Becoming visible runs a refresh; false does nothing.
     */
    @Override
    public final void setVisibleState(final Boolean visible) {
        if (visible) {
            this.onRefresh2();
        }

    }

    @Override
    public final void removeRow(final ThemedTextHolder holder) {
    }

    @Override
    public final void onTradeStart() {
    }

    @Override
    public final void onBackPressed2() {
    }

    @Override
    public final void onPopupClosed(final WorkspaceFragment fragment) {
    }

    @Override
    public final void onDataReset() {
    }

    @Override
    public final void refreshData() {
    }

    /**
     * The status is the ordinal of event.level. Status 1 first checks whether the event answers
     * the outstanding request in defaultText. Statuses 1 and 6 then store the event timestamp as
     * the last query time when flag is set and the timestamp is not null. Any other status is
     * ignored. For example, status 6 with flag true and a timestamp t stores t; with flag false,
     * nothing changes.
     */
    @Override
    public final void onItemSelected(final QuoteEvent event) {
        final int status = IntEnums.ordinal(event.level);
        final SessionState state = this.connectionState;
        Date serverTime;
        if (status != 1) {
            if (status != 6 || !event.flag) {
                return;
            }
            serverTime = event.timestamp;
            if (serverTime == null) {
                return;
            }
        } else {
            if (MarketUtils.isSameSymbol(event.symbol, this.defaultText)) {
                final String symbol = event.symbol;
                final Quote2 quote = this.priceCache.getOrCreateDetail(symbol, false);
                // An unsuccessful reply clears the selection, which empties the table.
                this.setSelectedList(!event.success ? null : quote);
                // The answered symbol becomes the confirmed one that requestQuote compares against
                // and updateRankHeader displays.
                this.pendingSubtitle = event.symbol;
                this.defaultText = null;
                this.updateRankHeader();
                // Hides the overlay shown by requestQuote or onRefresh2.
                this.setOverlayVisible(false);
            }
            if (!event.flag) {
                return;
            }
            serverTime = event.timestamp;
            if (serverTime == null) {
                return;
            }
        }
        state.setLastQueryTime(serverTime);
    }

    /**
     * Only Quote2 sources reload rows here, with notify true so only matching and new items are
     * sent.
     */
    @Override
    public final void onChanged(final ObserverRegistry source, final ColumnType column) {
        super.onChanged(source, column);
        if (source instanceof Quote2) {
            this.applySortAndList(column, (Quote2) source, true);
        } else {
            boolean isSession = source instanceof SessionState;
        }
    }

    /**
     * Copies the local-market exchange codes under the list's lock, casting each element to Short,
     * then gives the popup's left side this fragment's own list.
     */
    public final void loadLocalCodes() {
        final ArrayList codes = MarketConfig.getInstance().getExchangeCodesFor(Market2.Local);
        synchronized (this.localCodes) {
            this.localCodes.clear();
            for (Short code : (ArrayList<Short>) codes) {
                this.localCodes.add(code);
            }
        }

        this.viewRefs.itemBinder.setLeftItems(this.localCodes);
    }

    /**
     * Sends nothing when the code fails the g_2.n test or nothing is connected. The symbol is
     * normalized with mode 2 when the host has the snap pack available and mode 3 otherwise,
     * including when host is null. It is then sent with code 2 when forced or when it differs from
     * pendingSubtitle. For example, if symbol S is already confirmed, force false skips it and
     * force true resends it.
     */
    public final void requestQuote(String code, boolean force) {
        if (!android.support.v4.media.session.g_2.n(code) && this.isAnyConnected()) {
            int mode;
            if (this.host != null && this.host.marketConfig.isSnapPackAvailable()) {
                mode = 2;
            } else {
                mode = 3;
            }

            final String symbol = MarketUtils.normalizeSymbol(code, Market2.None, mode);
            if (force || !MarketUtils.isSameSymbol(this.pendingSubtitle, symbol)) {
                // Recording the symbol in defaultText is what lets onItemSelected match the reply
                // to this request.
                this.defaultText = symbol;
                this.setOverlayVisible(true);
                this.sendTextWith(this.defaultText, 2);
            }
        }

    }

    /**
     * Normalizes the confirmed symbol with mode 4 and looks up its trigger. The category comes
     * from the trigger's lower exchange and the type from describe. Enabled is true for a locked
     * trigger; otherwise it is true only when a host exists without the snap pack available. Both
     * texts are "--" when no trigger is found.
     */
    public final void updateRankHeader() {
        final String symbol = MarketUtils.normalizeSymbol(this.pendingSubtitle, Market2.None, 4);
        final Trigger plan = this.connectionState.findTrigger(symbol, false);
        String category;
        String type;
        if (plan != null) {
            boolean enabled;
            if (!plan.locked) {
                if (this.host != null) {
                    enabled = !this.host.marketConfig.isSnapPackAvailable();
                } else {
                    enabled = false;
                }
            } else {
                enabled = true;
            }
            category = PriceFormatter.tradeTypeName(null, plan.lower);
            type = plan.describe(this.appSettings.language, enabled);
        } else {
            category = "--";
            type = "--";
        }

        // The texts are applied through a runnable posted to the activity; onItemSelected and
        // onViewCreated both call this method.
        MarketUtils.postToActivity(new BankAccount(this, category, type, 0), this.activity);
    }
}
