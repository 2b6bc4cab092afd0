/*
 * Runs a detail screen for a set of symbols: a ViewPager2 of tab fragments, a header showing
 * symbol, exchange and long name, and a bottom action menu. loadSymbols turns one code into one
 * entry per feed type. setQuotes stores that list and sends it on when a connection is up.
 * selectTab moves the header listener to the quote for the chosen page, redraws the header and
 * posts a PageSwitchTask that turns the pager and indicator. Later header changes come back
 * through onChanged from that quote. The views11 holder is filled in onCreateView, wired in
 * onViewCreated and unwired in H1.
 */
package app.priralor.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.AppFragment;
import androidx.viewpager2.widget.ViewPager2;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.config2.DialogUtils;
import app.delegate.AppBaseDelegate;
import app.delegate.LayoutRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.event.QuoteEvent;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.pager.PageChangeCallback;
import app.quote3.Quote2;
import app.trade2.MarketConfig;
import app.trading.ui.ViewHolder;
import app.ui.ViewActionListener;
import app.ui.tasks.ViewUpdateRunnable;
import app.ui2.ListPagerAdapter;
import app.ui2.ObserverRegistry;
import app.ui4.ActionCallback;
import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import java.util.ArrayList;
import java.util.Date;

public class GreyMarketDetailFragment extends WorkspaceFragment implements ActionCallback , BottomAreaListener {

    public static final int initialTab = 0;

    /**
     * View references set in onCreateView; the holder's field names do not match what they hold
     * here, e.g. backButton holds the ViewPager2, selectView the bottom UCMenuView, drawer the
     * symbol label and searchButton/editButton the two exchange labels.
     */
    public final ViewHolder views11 = new ViewHolder();              //views of the grey market detail
    /**
     * Taken from AppBaseDelegate.appContext in the constructor and cast, so that context must be
     * an AppBaseDelegate.
     */
    public final AppBaseDelegate config;                             //base setting

    /**
     * Replaced as a whole by setQuotes under its own lock, and emptied in onItemAction when a
     * request completes.
     */
    public final ArrayList quotes = new ArrayList();                 //symbol queue
    /**
     * Page index read by onAction to choose which pending item opens a ticket; starts at 0.
     */
    public int currentIndex2 = 0;

    // selected item
    public Quote2 selectedItem = null;
    /**
     * Tab fragments in pager order, so list index equals page index for getFragmentAt and
     * selectTab; every access locks the list.
     */
    public final ArrayList fragments = new ArrayList();              //tabView Fragments
    /**
     * Columns the header shows, filled by initHeaderFields and walked in order by refreshHeader.
     */
    public final ArrayList headerFields = new ArrayList();           //header fields: ( Symbol, LongName )
    public ListPagerAdapter sectionAdapter;

    /**
     * initHeaderFields runs here so refreshHeader already has its two fields before any quote is
     * selected.
     */
    public GreyMarketDetailFragment() {
        this.mainType = FlowAction.PriraLorDetail;

        final Object obj = AppBaseDelegate.appContext;
        this.config = (AppBaseDelegate)obj;
        this.isShowing = true;

        //header fields
        this.initHeaderFields();
    }

    @Override
    public final void H1() {
        this.E = true;
        final ViewHolder holder = this.views11;

        final ViewPager2 view = (ViewPager2)holder.backButton;
        if (view != null) {
            final PageChangeCallback callback = (PageChangeCallback) holder.source;

            view.unregisterOnPageChangeCallback(callback);
            holder.backButton = null;
            holder.source = null;
        }

        final UCMenuView menuView = (UCMenuView)holder.selectView;
        if (menuView != null) {
            menuView.menuListener = null;
            holder.selectView = null;
        }
    }

    //Data set
    public final void setQuotes(ArrayList data) {
        // Items still pending are sent to target 2 and cleared before the stored list is swapped,
        // so they are not mixed with the new symbols.
        if (this.hasItems() == true) {
            this.sendItemsToTarget(this.getItemsCopy(), 2);
            this.clearItems();
        }

        // An empty data list leaves quotes empty; data itself must not be null since its size is
        // read.
        synchronized (quotes) {
            // clean quotes
            int size = this.quotes.size();
            if (size > 0)
                this.quotes.clear();

            size = data.size();
            if (size > 0) {
                this.quotes.addAll(data);
            }

        }

        //check connection status
        boolean valid = this.isAnyConnected();
        // The new list is sent only while some connection is up; otherwise it is only stored, and
        // onStatusChanged sends pending items later.
        if (valid) {
            this.sendItems(data, 2);
        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
        final ViewHolder holder = this.views11;

        // menuButton holds the btn_Back image button; a click calls back into this fragment with
        // action 16 through ViewActionListener.
        final CustImageButton imgButton = (CustImageButton)holder.menuButton;
        if (imgButton != null) {
            final int actionId = 16;
            final ViewActionListener actionLst = new ViewActionListener(actionId, this);

            final View.OnClickListener listener = actionLst;
            imgButton.setOnClickListener(listener);
        }

        final ViewPager2 pageView = (ViewPager2)holder.backButton;
        if (pageView != null) {
            // Stops ViewPager2 from saving and restoring its own page state, so the page shown
            // comes only from selectTab and PageSwitchTask.
            pageView.setSaveEnabled(false);

            // The callback is kept in holder.source so H1 can unregister the very same object.
            final PageChangeCallback callback = new PageChangeCallback(2, this);
            holder.source = callback;

            final ViewPager2 pager = (ViewPager2)holder.backButton;
            pager.registerOnPageChangeCallback(callback);
        }

        //Action item bar
        final boolean valid = MarketConfig.isFullSession();

        final ArrayList items = new ArrayList();
        if (valid == true) {
            final ScreenType type = ScreenType.Trade;
            items.add(type);
        }

        //config UI
        final Boolean empty = Boolean.valueOf(items.size() == 0);

        final UCMenuView menuUI = (UCMenuView)holder.selectView;
        if (menuUI != null) {
            //menu items
            final ScreenType group = ScreenType.None;
            menuUI.setItems(items, group);

            //listener
            menuUI.menuListener = this;

            //config UI
            if (empty.booleanValue() == true) {
                //extend page
                final UCMenuView ui = (UCMenuView)holder.selectView;
                final ViewGroup.LayoutParams obj3 = ui.getLayoutParams();
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) obj3;

                params.height = 0;
                ui.setLayoutParams(params);
            }

        }
    }

    // selected Tab
    public final void selectTab(int grp, boolean state) {
        final WorkspaceFragment fragment = this.getFragmentAt(grp);
        if (fragment != null) {
            fragment.onAfterStop();
        }

        // The loop body runs at most once; each break is an early exit, taken when grp has no
        // fragment or when there is no price cache, and the header is then left untouched.
        while (grp != -1) {
            final ArrayList tabs = fragments;
            if (tabs.size() <= grp) {
                break;
            }

            if (priceCache == null) {
                break;
            }

            final int page = grp;

            final Object item = getItem(page);

            //create quote from cache
            final boolean state0 = false;
            // The pending item at this page is used as the symbol, so it must be a String.
            final Quote2 quote = this.priceCache.getOrCreateDetail((String) item, state0);
            if (this.selectedItem != null) {
                //callback
                this.selectedItem.removeListener(this);
                this.selectedItem = null;
            }

            if (quote != null) {
                // listen to symbol changes for the header
                this.selectedItem = quote;

                // headerFields is rebuilt before registering, so the new quote is registered for
                // both columns even if the list was changed elsewhere.
                this.initHeaderFields();
                this.selectedItem.registerAll(this, this.headerFields);
            }

            //info header
            this.refreshHeader();
            break;
        }

        // send to target page
        final PageSwitchTask task = new PageSwitchTask(this, grp, false, 0);

        MarketUtils.postToUi(task);
    }

    // update header
    public final void updateHeader(ColumnType msg, Quote2 quote) {
        // A null quote or ColumnType.None changes nothing; any other column is picked by its
        // ordinal, and ordinals other than 185 and 189 are ignored.
        if ((quote != null) && (msg != ColumnType.None)) {

            switch (msg.ordinal()) {
            // Sets the formatted code on the symbol label, then looks up the market of the raw
            // code and writes the same market name to both exchange labels, styled as
            // ViewStyle.Exchange.
            case 185: {
                String symbol = quote.code;
                String text = String.valueOf(symbol);
                text = PriceFormatter.formatText(QuoteField.FormatSymbol, text);

                final ViewHolder holder = this.views11;
                final TextView lblVParam = (TextView)holder.drawer;
                setTextLater(lblVParam, text);

                final Market2 marketType = MarketUtils.getMarketType(symbol);
                text = PriceFormatter.marketName(marketType, false);
                final ViewStyle style = ViewStyle.Exchange;

                final TextView lblVParam2 = (TextView)holder.searchButton;
                setTextStyled(lblVParam2, text, style, marketType);

                text = PriceFormatter.marketName(marketType, false);

                final TextView lblVParam3 = (TextView)holder.editButton;
                setTextStyled(lblVParam3, text, style, marketType);
                break;
            }

            case 189: {
                // The long name follows the app's current language setting.
                final String text = quote.getLongName(appSettings.language);
                final ViewHolder holder = this.views11;
                final TextView lblVParam3 = holder.drawerTitle;
                setTextLater(lblVParam3, text);

                break;
            }

            default:
                break;
            }
        }

    }

    @Override
    public final void onReady() {
        // Only the bottom menu is refreshed; nothing else waits for this call.
        final UCMenuView menuView = (UCMenuView)this.views11.selectView;

        if (menuView != null) {
            menuView.onRefresh();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
        // Inflates the layout without attaching it; the caller adds the returned root.
        final int layoutId = LayoutRes.tc_priralor_view_ctrl;

        final View rootView = inflater.inflate(layoutId, group, false);
        this.views.rootView = (ViewGroup)rootView;

        //Header
        final int indicatorId = ViewIds.indicator_floatPage;
        final View indicatorUI = rootView.findViewById(indicatorId);
        final ViewHolder ui = this.views11;
        // Each id is looked up once and cast to the widget type the rest of the class expects; a
        // layout lacking an id leaves that holder field null, which later code checks before use.
        ui.drawerSelectView = (CustPageIndicator) indicatorUI;

        final int compId = ViewIds.view_CompContent;
        final View compUI = rootView.findViewById(compId);
        ui.backButton = (ViewPager2) compUI;

        final int backButtonId = ViewIds.btn_Back;

        final View backButton = rootView.findViewById(backButtonId);
        ui.menuButton = (CustImageButton)backButton;

        final int titleTopId = ViewIds.imgTitleTop;

        final View iconTitle = rootView.findViewById(titleTopId);
        ui.titleCompact = (ImageView)iconTitle;

        final int titleTopId2 = ViewIds.viewTitle;
        final View titleUI = rootView.findViewById(titleTopId2);
        ui.titleBar = (RelativeLayout)titleUI;

        final int nameId = ViewIds.lbl_Name;
        final View nameUI = rootView.findViewById(nameId);
        ui.drawerTitle = (TextView) nameUI;

        final int symbolId = ViewIds.lbl_Symbol;
        final View symbolUI = rootView.findViewById(symbolId);
        ui.drawer = (TextView)symbolUI;

        final int exchId = ViewIds.lbl_Exchg;
        final View exchUI = rootView.findViewById(exchId);
        ui.searchButton = (TextView)exchUI;

        final int exchId2 = ViewIds.lbl_Exchg2;
        final View exch2UI = rootView.findViewById(exchId2);
        ui.editButton = (TextView)exch2UI;

        //Footer
        final int menuId = ViewIds.choiceView;
        final View menuUI = rootView.findViewById(menuId);
        ui.selectView = (UCMenuView)menuUI;

        return rootView;
    }

    @Override
    public final void I1() {
        this.E = true;
    }

    @Override
    public final void onStartSetup() {
        // Drops the current quote listener, so refreshHeader falls back to a blank Quote2(null)
        // and clears the header, then flushes any pending items to target 2.
        if (this.selectedItem != null) {
            this.selectedItem.removeListener(this);
            this.selectedItem = null;
        }

        // update header
        this.refreshHeader();

        if (this.hasItems() == true) {
            final ArrayList array = this.getItemsCopy();
            this.sendItemsToTarget(array, 2);

            //clear items
            this.clearItems();
        }
    }

    @Override
    public final void onAfterStop() {
        //refresh symbol header
        this.refreshHeader();

        //refresh list quote
        this.refreshSymbolList();

        //refresh equity quotes
        String symbolVParam = this.pendingSubtitle;
        boolean empty = android.support.v4.media.session.g_2.n(symbolVParam);
        if (empty == false) {
            symbolVParam = this.pendingSubtitle;

            final ArrayList list = this.loadSymbols(symbolVParam);
            this.setQuotes(list);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * When flag is true the list is cleared first, so the fragment becomes the only tab; flag is
     * unboxed and must not be null.
     */
    public final void addFragment(AppFragment fragment, Boolean flag) {
        synchronized (this.fragments) {
            //clean old queue
            if (flag == true) {
                final ArrayList tabs = this.fragments;
                int size = tabs.size();

                if (size > 0) {
                    tabs.clear();
                }
            }

            //add queue
            this.fragments.add(fragment);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Empties the tab list under its lock; getFragmentAt then returns null for every page.
     */
    public final void clearFragments() {
        synchronized (this.fragments) {
            int size = this.fragments.size();

            if (size > 0) {
                this.fragments.clear();
            }
        }
    }

    // symbol per market
    public final ArrayList loadSymbols(String msg) {
        final ArrayList results = MarketConfig.getFeedTypes();

        final ArrayList aMarket = new ArrayList();

        String _msg = MarketUtils.formatSymbol(msg, 4);

        for (Object obj2 : results) {
            final Market2 type = (Market2)obj2;
            final String text = MarketUtils.normalizeSymbol(_msg, type, 4);

            aMarket.add(text);
        }

        return aMarket;
    }

    // open ticket
    public final void openTicket(String name, double price) {
        final ModelBase model;

        if (android.support.v4.media.session.g_2.n(name) == false) {
            final MarketRecord record = new MarketRecord();
            record.caption = name;
            record.open = price;
            record.active = true;

            model = new ModelBase();
            model.tag = record;
        }
        else {
            model = null;
        }

        final ScreenType type = ScreenType.EquityTicket;
        this.navigateTo(type, model);
    }

    // refresh header fields
    public final void refreshHeader() {
        //Field mapping: ( Symbol, LongName )
        this.allowAnimation = false;
        final Quote2 quote;

        if (selectedItem != null) {
            quote = this.selectedItem;
        }
        else {
            quote = new Quote2(null);
        }

        final ArrayList fields = this.headerFields;

        synchronized (fields) {
            for (Object field : fields) {
                final ColumnType msg = (ColumnType) field;
                this.updateHeader(msg, quote);
            }

        }

        //update UI
        final int actionId = 13;
        final UiActionTask task = new UiActionTask(actionId, this);
        MarketUtils.postToUi(task);
    }

    /**
     * Returns null for -1 or for a position at or past the list size, so callers must check the
     * result.
     */
    public final WorkspaceFragment getFragmentAt(int pos) {
        synchronized (this.fragments) {
            WorkspaceFragment fragment = null;

            if (pos != -1) {
                ArrayList items = this.fragments;
                int size = items.size();

                if (size > pos) {
                    items = this.fragments;
                    fragment = (WorkspaceFragment) items.get(pos);
                }
            }


            return fragment;
        }
    }

    // init header
    public final void initHeaderFields() {
        // Always rebuilt to exactly Symbol then LongName, so calling it again does not add
        // duplicates.
        synchronized (this.headerFields) {
            ArrayList list = this.headerFields;
            int size = list.size();

            if (size > 0) {
                this.headerFields.clear();
            }

            final ArrayList fields = this.headerFields;
            final ColumnType field0 = ColumnType.Symbol,
                             field1 = ColumnType.LongName;

            fields.add(field0);
            fields.add(field1);
        }

    }

    @Override
    public final void onMessage(ScreenType msg, ModelBase model) {
        // Only ordinal 33 is handled: a MarketRecord's value becomes pendingSubtitle and a ticket
        // opens at its open price; other models and messages are ignored.
        switch (msg.ordinal()) {
        case 33: {
            if (model instanceof MarketRecord) {
                final MarketRecord record = (MarketRecord)model;
                final String symbol = record.singleValue();
                final double entryP = record.open;

                this.pendingSubtitle = symbol;
                this.openTicket(symbol, entryP);
            }
            break;
        }

        default:
            break;
        }

    }

    // network status changed
    @Override
    public final void onStatusChanged() {
        // On reconnect, pending items are resent to target 2 and onAfterStop reloads header, list
        // and quotes.
        final boolean valid = this.isAnyConnected();

        if (valid) {
            boolean flag = this.hasItems();

            if (flag == true) {
                final ArrayList ar0 = this.getItemsCopy();
                this.sendItems(ar0, 2);
            }

            this.onAfterStop();
        }
    }

    @Override
    public final void onDataReset() {
    }

    @Override
    public final void onTimeTick(Date date, boolean loading) {
    }

    @Override
    public final void onPopupClosed(WorkspaceFragment fragment) {
    }

    @Override
    public final void onTradeStart() {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        // Any change of loading state reruns the snapshot refresh in onRefresh2.
        onRefresh2();
    }

    @Override
    public final void onInfoChanged(FlowAction mainType, AccountType subType, String msg) {
    }

    // msg from cache
    @Override
    public final void onChanged(ObserverRegistry ruler, ColumnType msg) {
        super.onChanged(ruler, msg);
        if ((ruler instanceof Quote2) == true) {
            this.updateHeader(msg, (Quote2)ruler);
        }
    }

    @Override
    public final void onExtraData(Object msg) {
        this.onExtraDataWithFlag(msg, false);
    }

    /**
     * Any String becomes pendingSubtitle and is expanded with loadSymbols, but the result is
     * stored and sent only when type is true; onExtraData passes false, so it updates
     * pendingSubtitle alone.
     */
    @Override
    public final void onExtraDataWithFlag(Object msg, boolean type) {
        final boolean valid = msg instanceof String;

        if (valid == true) {
            // refresh quotes
            this.pendingSubtitle = (String)msg;
            ArrayList quotes = new ArrayList();

            quotes = this.loadSymbols(this.pendingSubtitle);
            if (type == true) {
                this.setQuotes(quotes);
            }
        }


    }

    @Override
    public final void onQuoteUpdated() {
        // A quote update is handled by running onStartSetup again, which drops the listener and
        // flushes pending items.
        this.onStartSetup();
    }

    @Override
    public final void onBackPressed2() {
    }

    @Override
    public final void onRefresh2() {
        // Runs only with the snapshot package active and items pending: the overlay is shown and
        // the items sent to target 2; onItemAction hides the overlay when the reply ends.
        final boolean valid = MarketConfig.isSnapPackActive();
        if (valid == true) {
            final boolean hasItems = this.hasItems();
            if (hasItems == true) {

                //set overlay
                this.setOverlayVisible(true);

                final ArrayList ar0 = this.getItemsCopy();
                this.sendItems(ar0, 2);
            }
        }
    }

    @Override
    public final void onAction(ScreenType msg) {
        switch (msg.ordinal()) {
        // Ordinal 45 opens a ticket for the pending item at currentIndex2, without a price (NaN);
        // if the index is at or past the item count nothing happens. Example: three items and
        // index 1 opens the second item.
        case 45:
            final int size0 = this.getItemsCopy().size();

            final int page = this.currentIndex2;
            if (size0 > page) {
                final String item = this.getItem(page);
                this.pendingSubtitle = item;

                //open ticket
                final String pCode = this.pendingSubtitle;
                final double entryP = Double.NaN;
                this.openTicket(pCode, entryP);
            }
            break;

        default:
            break;
        }

    }

    @Override
    public final void onItemSelected(QuoteEvent event) {
        this.onItemAction(event, null);
    }

    @Override
    public final void onItemAction(QuoteEvent event, Quote2 quote) {
        // Only level ordinal 1 is handled. success adds the symbol to the pending items; flag
        // marks the end of the reply, which hides the overlay and warns if no item arrived.
        if (IntEnums.ordinal(event.level) == 1) {
            if (event.success == true) {
                final String args = event.symbol;
                this.addItem(args, false);
            }

            if (event.flag == true) {
                this.setOverlayVisible(false);

                if (this.hasItems() == false) {
                    final String str = event.symbol;
                    DialogUtils.showInvalidSymbol(str);
                }

                // Stored quotes are dropped and the list redrawn from the pending items, but only
                // when something was stored.
                final ArrayList rows = this.quotes;

                // rebind symbol list
                if (rows.size() > 0) {
                    rows.clear();
                    this.refreshSymbolList();

                }

                //sync date
                final Date date = event.timestamp;
                // The event's timestamp, when present, becomes the screen's date.
                if (date != null) {
                    this.setDate(date);
                }
            }

        }

    }

    public final void refreshSymbolList() {
        // Copies the pending items; an empty copy gets one empty code, so the list task always
        // receives at least one entry. The copy is posted with mode 3.
        final ArrayList data = new ArrayList();
        synchronized (data) {
            final ArrayList list1 = this.getItemsCopy();
            data.addAll(list1);

            int size = data.size();
            if (size == 0) {
                final String code = "";
                data.add(code);
            }

        }

        final ViewUpdateRunnable task = new ViewUpdateRunnable(this, data, 3);
        MarketUtils.postToUi(task);
    }
}
