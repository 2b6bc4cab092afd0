/*
 * Shows grey-market securities in a one-section table and opens the detail screen for a tapped
 * row. onAfterStop registers for GreyMarkets changes on priceCache and builds rows from the
 * cache's greyMarkets map, then appends one generated Security per IPO symbol from
 * connectionState. onStartSetup undoes that registration. Later cache notices reach refreshRows
 * through onChanged, and each rebuild posts a rebind. The table reads rows through the
 * TableViewDelegate callbacks, and sUsePopupNavigation selects menu handling, row and header
 * layouts and the symbol form sent to the detail screen.
 */
package app.priralor.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.api.MarketUtils;
import app.cache.MarketDataStore;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.equity.ViewVisibilityTask;
import app.event.QuoteEvent;
import app.language.Language;
import app.model6.ModelBase;
import app.quote3.Security;
import app.recycler.RecyclerItem;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.trade2.MarketConfig;
import app.ui4.ActionCallback;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;
import app.workspace.WorkspaceFragment;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GreyMarketFragment extends WorkspaceFragment implements TableViewDelegate, ActionCallback {

    /**
     * Filled by onCreateView and wired in onViewCreated; any view missing from the layout stays
     * null and is skipped.
     */
    public final MenuTableViews views10 = new MenuTableViews();         //menu, table and refresh views
    /**
     * Cache securities first, then generated IPO rows; rebuilt under its own lock in refreshRows
     * and read under it in bindRowRange.
     */
    public final ArrayList rows = new ArrayList();                       //Holder for grey market display

    public GreyMarketFragment() {
        this.mainType = FlowAction.PriraLor;
        this.subType = AccountType.None;
    }

    /**
     * The table's delegate is cleared before the superclass tears down views, so the table stops
     * calling back into this fragment.
     */
    @Override
    public final void onDestroyView() {
        final UITableView tableView = this.views10.tableView;
        if (tableView != null) {
            tableView.delegate = null;
        }

        super.onDestroyView();
    }

    @Override
    public final void onStartSetup() {
        // Paired with the register call in onAfterStop, so cache notices stop while this fragment
        // is not active.
        final MarketDataStore cache = this.priceCache;
        final ColumnType field = ColumnType.GreyMarkets;

        cache.unregister(this, field);
    }

    @Override
    public final void onAfterStop() {

        // Visibility follows whether the snapshot package is active, posted with mode 3.
        final boolean valid = MarketConfig.isSnapPackActive();
        MarketUtils.postToUi(new ViewVisibilityTask(this, valid, 3));

        // refresh grey market
        final MarketDataStore cache = this.priceCache;
        final ColumnType field = ColumnType.GreyMarkets;

        cache.register(this, field);
        // The rows are built at once from the current cache rather than waiting for the next
        // notice.
        this.refreshRows(field, cache);
    }

    // data update handler
    public final void refreshRows(ColumnType msg, MarketDataStore cache) {
        // None/0
        if (msg == ColumnType.None)
            return;

        // Only ordinal 873 rebuilds the rows; every other column is ignored.
        switch (msg.ordinal()) {
        case 873: {

            //reset rows
            synchronized (rows) {
                int size = rows.size();
                if (size > 0)
                    rows.clear();

                //grey market securities from the cache
                for (Object key : ((AbstractMap) cache.greyMarkets).keySet()) {
                    final Integer id = (Integer) key;
                    final Security obj = this.priceCache.getGreyMarket(id);
                    this.rows.add(obj);
                }

                //IPO symbols
                synchronized (this.connectionState.ipoSymbols) {
                    size = this.connectionState.ipoSymbols.size();
                    if (size > 0) {
                        // Each IPO symbol gets a fresh Security with id 101 plus its index, e.g.
                        // the third symbol gets id 103; these rows are rebuilt on every refresh.
                        for (int inx = 0; inx < this.connectionState.ipoSymbols.size(); inx++) {
                            final Object obj = this.connectionState.ipoSymbols.get(inx);
                            final String symbol = (String)obj;
                            final Security quote = new Security(101 + inx);

                            //set symbol code
                            if (quote.shortName != symbol) {
                                quote.shortName = symbol;
                                quote.notifyListeners(ColumnType.StockCode);
                            }

                            //format symbol
                            String text = MarketUtils.normalizeSymbol(symbol, Market2.PM, 4);
                            if (quote.name != text) {
                                quote.name = text;
                                quote.notifyListeners(ColumnType.Symbol);
                            }

                            Locale e = Locale.US;
                            String str = MarketUtils.getStringRes(StringRes.LBL_IPO_EN);
                            // Long names are "label symbol" built with the US locale, using the
                            // English label here and the Traditional Chinese label below.
                            text = String.format(e, "%s %s", str, symbol);

                            //set IPO names
                            quote.setLongName(Language.English, text);

                            str = MarketUtils.getStringRes(StringRes.LBL_IPO_TC);
                            text = String.format(e, "%s %s", str, symbol);
                            quote.setLongName(Language.TraditionalChinese, text);

                            // Every generated IPO row gets the same first trade date, taken from
                            // DateUtils.today(0).
                            final Date date = DateUtils.today(0);
                            quote.setFirstTradeDate(date);

                            //insert IPO symbol to Grey Market
                            this.rows.add(quote);
                        }
                    }

                }
            }

            //rebind
            MarketUtils.postToUi(new UiActionRunnable(14, this));
            break;
        }

        default:
            break;
        }  //end switch

    }

    @Override
    public final void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
        final MenuTableViews holder = this.views10;

        final UCMenuView menuView = holder.menuView;
        if (menuView != null) {
            // Without popup navigation the menu view is removed from the root; with it, the menu
            // keeps its place and gets listener and items.
            if (sUsePopupNavigation == false) {
                this.views.rootView.removeView(menuView);
            }

        }

        if (sUsePopupNavigation == true) {
            if (menuView != null) {
                menuView.pendingFlag = false;
                menuView.menuListener = this;

                //insert action menus
                final ScreenType group = ScreenType.None;
                // Menu entries come from connectionState.menuItems with no group.
                menuView.setItems(this.connectionState.menuItems, group);
            }

        }

        final UITableView tableView = holder.tableView;
        if (tableView != null) {
            tableView.delegate = this;
            final SwipeRefreshLayout refreshLayout = holder.refreshLayout;

            // The table is handed its swipe-refresh layout.
            tableView.setRefreshLayout(refreshLayout);
        }



    }

    // selected symbol
    @Override
    public final void onRangeChanged(UITableView panel, int section, int row) {
        final ArrayList list = this.rows;
        final Security quote = (row < list.size())? (Security) list.get(row) : null;
        if (quote != null) {
            final String code = quote.shortName;
            if (android.support.v4.media.session.g_2.n(code) == false) {
                final String symbol = quote.shortName;
                if (android.support.v4.media.session.g_2.n(symbol) == false) {
                    final ModelBase model = new ModelBase();

                    final Object tag = sUsePopupNavigation? MarketUtils.normalizeSymbol(symbol, Market2.OME, 4) : symbol;
                    model.tag = tag;

                    //navigate to detail
                    this.navigateTo(ScreenType.PriraLorDetail, model);
                }
            }
        }
    }

    @Override
    public final void onStatusChanged() {
        // On a status change visibility is updated and the list refetched through onRefresh2.
        final boolean valid = MarketConfig.isSnapPackActive();
        MarketUtils.postToUi(new ViewVisibilityTask(this, valid, 3));

        //refresh grey market
        this.onRefresh2();
    }

    @Override
    public final void onDataChanged(Language mode) {
        //title
        this.updateTitle();
    }

    @Override
    public final void onReady() {
        final UCMenuView menuView = this.views10.menuView;
        if (menuView != null) {
            menuView.onRefresh();
        }

    }

    @Override
    public final void onTitleUpdate(Theme mode) {
        super.onTitleUpdate(mode);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The root layout is inflated unattached; the holder fields are filled from its ids below.
        final int layoutId = LayoutRes.tc_priralor_root_view_ctrl;
        final View rootView = inflater.inflate(layoutId, container, false);
        this.views.rootView = (ViewGroup) rootView;

        final int menuViewId = ViewIds.viewMenu;
        final View menuView = rootView.findViewById(menuViewId);
        final MenuTableViews holder = this.views10;
        holder.menuView = (UCMenuView) menuView;

        final int tableId = ViewIds.viewTable;
        final View tableView = rootView.findViewById(tableId);
        holder.tableView = (UITableView) tableView;

        final int refreshId = ViewIds.viewDragRefresh;
        final View refreshLayout = rootView.findViewById(refreshId);
        holder.refreshLayout = (SwipeRefreshLayout) refreshLayout;
        return rootView;
    }

    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void removeRow(ThemedTextHolder holder) {
        //do nothing
    }

    @Override
    public final void I1() {
        this.E = true;
    }

    @Override
    public final void bindRowRange(UITableView panel, ThemedTextHolder holder, int section, int row) {
        // Holders of another type are ignored, and a row past the end binds null so the holder
        // shows no quote.
        final SymbolInfoViewHolder h1 = (holder instanceof SymbolInfoViewHolder)? (SymbolInfoViewHolder) holder : null;
        final ArrayList list = this.rows;
        final Security quote;
        synchronized (list) {
            quote = (row < list.size())? (Security) list.get(row) : null;
        }
        if (h1 != null) {
            h1.setQuote(quote);
        }
    }

    // refresh data
    @Override
    public final void refreshData() {
        this.onRefresh2();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void recycleRow(ThemedTextHolder holder) {
        // Clearing the quote lets a reused holder drop its old security.
        final SymbolInfoViewHolder viewHolder = (holder instanceof SymbolInfoViewHolder)? (SymbolInfoViewHolder) holder : null;
        if (viewHolder != null) {
            viewHolder.setQuote(null);
        }
    }

    @Override
    public final void bindRow(UITableView panel, ThemedTextHolder holder, int row) {
        //do nothing
    }

    @Override
    public final ThemedTextHolder createRow(UITableView panel, RecyclerItem vwType) {
        //table type
        final Context context = vwType.getContext();

        final LayoutInflater layoutFactory = LayoutInflater.from(context);
        // Rows and the header use the mx_ layouts in popup navigation mode and the tc_ layouts
        // otherwise.
        final int layoutId = sUsePopupNavigation? LayoutRes.mx_priralor_row_ctrl : LayoutRes.tc_priralor_row_ctrl;
        final View rowView = layoutFactory.inflate(layoutId, vwType, false);
        return new SymbolInfoViewHolder(rowView);
    }

    @Override
    public final int getSectionCount() {
        // The table has one section, whose row count is the current rows size.
        return 1;
    }

    @Override
    public final int getRowCountInSection(int section) {
        return this.rows.size();
    }

    @Override
    public final ThemedTextHolder createSectionHeader(UITableView panel, ViewGroup vwType) {
        //table type
        final Context context = vwType.getContext();

        final int layoutId = sUsePopupNavigation? LayoutRes.mx_priralor_header_ctrl : LayoutRes.tc_priralor_header_ctrl;
        final View headerView = LayoutInflater.from(context).inflate(layoutId, vwType, false);
        return new HeaderViewHolder(headerView);
    }

    @Override
    public final void onSectionChanged(UITableView panel, int section) {
        //do nothing
    }

    @Override
    public final void onRefresh2() {
        //check if network is ready
        final boolean valid = this.isNetworkReady();
        if (valid == true) {
            //refresh symbol
            this.setOverlayVisible(valid);

            this.sendTextWith("888800.HK", 2);
        }

    }

    @Override
    public final void onAction(ScreenType msg) {
        // Menu actions navigate straight to the chosen screen with no model.
        this.navigateTo(msg, null);
    }

    @Override
    public final void onItemMoved(int src, int dst) {
      //do nothing
    }

    @Override
    public final void onItemSelected(QuoteEvent event) {
        // Only level ordinal 1 is handled: the overlay is hidden, the table rebind is posted as
        // action 12, and the event's timestamp, when present, becomes the screen's date.
        final int result = IntEnums.ordinal(event.level);
        if (result == 1) {
            this.setOverlayVisible(false);

            //rebind rows
            final UiActionTask task = new UiActionTask(12, this);
            MarketUtils.postToUi(task);

            //sync server clock
            final Date date = event.timestamp;
            if (date != null) {
                this.setDate(date);
            }

        }

    }

    @Override
    public final void onChanged(ObserverRegistry ruler, ColumnType msg) {
        // Only notices from a MarketDataStore rebuild rows; refreshRows then acts only on the
        // GreyMarkets ordinal.
        super.onChanged(ruler, msg);
        if (ruler instanceof MarketDataStore) {
            this.refreshRows(msg, (MarketDataStore) ruler);
        }
    }

}
