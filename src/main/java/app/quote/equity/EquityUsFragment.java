/*
 * Builds a US equity screen: it inflates a layout and hands the price header, an optional menu, a
 * category row and a rank table to a composite control. loadRankList puts category codes for
 * Market2.Nasdaq into rankCodes and feeds them to the popup's list. A chosen symbol goes through
 * loadQuote into defaultText; when onItemSelected sees a reply for that symbol it calls
 * setCurrentStock. setCurrentStock subscribes to that Quote2's RicList, and updateRicList copies
 * its ricList into rowCodes, which the table delegate methods read together with pendingType.
 * updateIndexBoxes binds the three price boxes, and onRefresh2 sends indexCodes again.
 */
package app.quote.equity;

import android.os.Bundle;
import android.support.v4.media.session.CommonUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnumUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dispatch.ConfigTask;
import app.dispatch.RunnableDispatcher;
import app.types.AccountType;
import app.types.ColumnType;
import app.enums.RankListType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;
import app.equity.hk.DoubleListView;
import app.equity.hk.PanelHolder;
import app.equity.hk.QuoteSearchListener;
import app.event.QuoteEvent;
import app.language.Language;
import app.model4.Trigger;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.quote3.Quote2;
import app.recycler.RecyclerItem;
import app.table2.StateListener;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.trade2.MarketConfig;
import app.ui.ViewActionListener;
import app.ui.widget.WidgetStateCallback;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;
import app.ui2.UiUpdateTask;
import app.ui4.ActionCallback;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import java.util.ArrayList;

/**
 * 美股资料页（mainType=EquityInfo）：顶部指数价格框、排行分类选择弹窗与排行列表。
 */
public class EquityUsFragment extends WorkspaceFragment implements ActionCallback, QuoteSearchListener, TableViewDelegate, StateListener, WidgetStateCallback
{
    /**
     * Index of the first element, used when falling back to the first category and its first
     * trigger.
     */
    public static final int ZERO = 0;

    /**
     * View references filled by onCreateView. onDataChanged, onStartSetup and onReady use the
     * price boxes without null checks, so they expect onCreateView to have run first.
     */
    public final PanelHolder views8 = new PanelHolder(null);
    /**
     * Column types passed to registerAll in setCurrentStock; rebuilt under its own lock so it
     * holds only RicList each time.
     */
    public final ArrayList<ColumnType> requestTypes = new ArrayList<ColumnType>();
    /**
     * Symbols shown in the rank table, one per row; getRowCountInSection returns its size and
     * bindRowRange reads it by row index. updateRicList replaces its contents under lock.
     */
    public final ArrayList<String> rowCodes = new ArrayList<String>();
    /**
     * Category codes rebuilt by loadRankList. Element 0 is the fallback category in onAfterStop
     * and onStatusChanged, and onStatusChanged keeps the current symbol only if its category is
     * still listed here.
     */
    public final ArrayList<Short> rankCodes = new ArrayList<Short>();
    /**
     * Holds exactly the three symbols written by updateIndexBoxes, nulls included, so once that
     * method has run onRefresh2 always finds it non-empty.
     */
    public final ArrayList<String> indexCodes = new ArrayList<String>();

    // 排行列表当前显示的数据列
    public ColumnType pendingType = ColumnType.PctChg;

    // 当前订阅的排行数据源
    public Quote2 currentRic = null;

    /**
     * Fixes mainType and subType for the workspace base before any lifecycle call.
     */
    public EquityUsFragment()
    {
        super();
        mainType = FlowAction.EquityInfo;
        subType = AccountType.US;
    }

    @Override
    public final View onCreateView(LayoutInflater inflate, ViewGroup layout)
    {
        // sUsePopupNavigation picks the layout variant and also decides below whether a menu view
        // is looked up at all.
        int h = sUsePopupNavigation ? LayoutRes.mx_equity_us_view_ctrl : LayoutRes.equity_us_view_ctrl;
        View v = inflate.inflate(h, layout, false);
        this.views.bodyView = (ViewGroup)v;
        PanelHolder h2 = views8;

        h2.composite = (CompositeCtrl)v.findViewById(ViewIds.compCtrl);
        h2.refreshLayout = (SwipeRefreshLayout)v.findViewById(ViewIds.dragToRefreshRoot);
        h2.dividerTop = v.findViewById(ViewIds.view_Container_sep1);
        h2.backgroundView = v.findViewById(ViewIds.view_Container_sep2);
        h2.container = (RelativeLayout)v.findViewById(ViewIds.view_Price);
        h2.priceBoxA = (UCPriceBoxView)v.findViewById(ViewIds.viewPriceBox1);
        h2.priceBoxB = (UCPriceBoxView)v.findViewById(ViewIds.viewPriceBox2);
        h2.priceBoxC = (UCPriceBoxView)v.findViewById(ViewIds.viewPriceBox3);
        h2.tableView = (UITableView)v.findViewById(ViewIds.viewTable);
        h2.rowContainer = (RelativeLayout)v.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
        h2.titleText = (TextView)v.findViewById(ViewIds.textView_RankCat);
        h2.subtitleText = (TextView)v.findViewById(ViewIds.textView_RankType);

        if (sUsePopupNavigation)
            h2.menuView = (UCMenuView)v.findViewById(ViewIds.viewMenu);

        // The list reports to this fragment as its listener; the popup below hosts it as its
        // content.
        h2.itemBinder = new DoubleListView(this.activity);
        h2.itemBinder.listener = this;

        // Popup of height 310 anchored under the category row. onStartSetup, onCodeSelected and
        // dismissPopup each close it only when it is showing.
        h2.quoteSource = new AnchoredPopupDialog(this.activity);
        h2.quoteSource.setSize(0, 310);
        h2.quoteSource.anchorTo(h2.rowContainer, MarketUtils.getContentView(Boolean.FALSE));
        h2.quoteSource.setContentView(h2.itemBinder);

        return v;
    }

    @Override
    public final void onViewCreated(View v, Bundle state)
    {
        super.onViewCreated(v, state);
        PanelHolder h = this.views8;

        // Tapping the category row raises action code 13 through ViewActionListener with this
        // fragment as target.
        if (h.rowContainer != null)
            h.rowContainer.setOnClickListener(new ViewActionListener(13, this));

        // 先从 body 摘除，再由 composite 统一管理
        if (h.container != null)
            ((ViewGroup)views.bodyView).removeView(h.container);

        if (h.tableView != null)
            ((ViewGroup)views.bodyView).removeView(h.tableView);

        if (h.menuView != null)
            ((ViewGroup)views.bodyView).removeView(h.menuView);

        if (h.rowContainer != null)
            ((ViewGroup)views.bodyView).removeView(h.rowContainer);

        // Sets up the composite before any group is added: child fragment manager, swipe refresh
        // on the refresh layout, and this fragment as its scroll callback.
        if (h.composite != null)
        {
            h.composite.setFragmentManager(getAppChildFragmentManager());
            h.composite.offsetStartIndex = 1;
            h.composite.setSwipeRefresh(h.refreshLayout, true);
            h.composite.scrollCallback = this;
        }

        // addGroup order sets the composite's stacking: price header, then menu (popup mode only),
        // then category row, then table. The table is also registered as a scroll object.
        if (h.container != null)
            h.composite.addGroup(h.container);

        if (sUsePopupNavigation && h.menuView != null)
        {
            h.menuView.pendingFlag = false;
            h.menuView.menuListener = this;
            h.menuView.setItems(this.connectionState.tradeGroups, ScreenType.None);
            h.composite.addGroup(h.menuView);
        }

        if (h.rowContainer != null)
            h.composite.addGroup(h.rowContainer);

        if (h.tableView != null)
        {
            h.tableView.delegate = this;
            h.composite.addGroup(h.tableView);
            h.composite.addScrollObject(h.tableView);
        }

        // Fills the category list and posts the header text before the composite rebuilds its
        // views.
        this.loadRankList();
        this.updatePriceHeader();

        if (h.composite != null)
            h.composite.rebuildViews();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onStop()
    {
        // The ConfigTask with code 8 runs later from the body view's message queue, not inside
        // onStop itself.
        super.onStop();
        ((ViewGroup)views.bodyView).post(new ConfigTask(8, this));
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        PanelHolder h = this.views8;

        // Drops the scroll objects and the callback so the composite keeps no path back into this
        // fragment once the view is gone.
        if (h.composite != null)
        {
            h.composite.clearScrollObjects();
            h.composite.scrollCallback = null;
            h.composite.clearScrollObjects();
        }
    }

    @Override
    public final void onDataChanged(Language lang)
    {
        // On a language change, refreshes the title and the text of all three price boxes without
        // rebinding their data.
        this.updateTitle();

        PanelHolder h = this.views8;

        h.priceBoxA.refreshText();
        h.priceBoxB.refreshText();
        h.priceBoxC.refreshText();
    }

    @Override
    public final void onTitleUpdate(Theme theme)
    {
        super.onTitleUpdate(theme);

        PanelHolder h = this.views8;

        if (h.composite != null)
            h.composite.applyBackground();

        // Category row background uses the panel color key with mode 2; the list and price boxes
        // take the theme directly.
        if (h.rowContainer != null)
            CommonUtils.applyBackground(h.rowContainer, MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);

        if (h.itemBinder != null)
            h.itemBinder.applyTheme(theme);

        if (h.priceBoxA != null)
            h.priceBoxA.applyTheme(theme);

        if (h.priceBoxB != null)
            h.priceBoxB.applyTheme(theme);

        if (h.priceBoxC != null)
            h.priceBoxC.applyTheme(theme);
    }

    @Override
    public final void onStartSetup()
    {
        // Resets the screen: closes the popup and unbinds the boxes. setCurrentStock(null) then
        // drops the subscription and passes null to updateRicList, which in its list branch treats
        // null as an empty list and so empties rowCodes.
        PanelHolder h = this.views8;

        if (h.quoteSource != null && h.quoteSource.isShowing())
            h.quoteSource.dismiss();

        h.priceBoxA.setDataContext(null);
        h.priceBoxB.setDataContext(null);
        h.priceBoxC.setDataContext(null);

        setCurrentStock(null);
    }

    @Override
    public final void N1()
    {
        E = true;
    }

    @Override
    public final void setVisibleState(Boolean visible)
    {
        // Only a true value triggers a reload; false does nothing.
        if ((boolean) visible)
            this.onRefresh2();
    }

    @Override
    public final void setEnabledState(Boolean enabled)
    {}

    @Override
    public final void L1()
    {
        E = true;
    }

    @Override
    public final void onAfterStop()
    {
        // Posts a UiUpdateTask carrying the snap-pack flag, then rebinds the index boxes.
        boolean snapFlag = MarketConfig.isSnapPackActive();
        MarketUtils.postToUi((Runnable)new UiUpdateTask(this, snapFlag, 9));

        this.updateIndexBoxes();

        String symbol;

        // The symbol to load is picked in priority order: the symbol still awaited in defaultText,
        // then the current stock's code, then the title of the first trigger in the first
        // category. For example, with no pending symbol and no current stock, rankCodes [5] and
        // triggers for 5 of [X, Y], X is loaded. If none applies, symbol is null and loadQuote
        // does nothing.
        if (!CommonUtils.isEmpty(this.defaultText))
            symbol = this.defaultText;
        else
            if (currentRic != null && !CommonUtils.isEmpty(currentRic.code))
                symbol = currentRic.code;
            else
                if (rankCodes.size() > 0)
                {
                    ArrayList<Trigger> l = (ArrayList<Trigger>)connectionState.triggersByExchange.get(rankCodes.get(ZERO));

                    if (l != null && l.size() > 0)
                        symbol = l.get(ZERO).title;
                    else
                        symbol = null;
                }
                else
                    symbol = null;

        boolean force = true;
        loadQuote(symbol, force);

        this.onRefresh2();
    }

    /**
     * Does nothing for an empty symbol or when nothing is connected. With force false it also
     * skips a symbol that matches pendingSubtitle, the one already shown. Otherwise it stores the
     * normalized symbol in defaultText, which onItemSelected compares replies against, shows the
     * overlay and passes the symbol to sendTextWith with code 2.
     */
    public final void loadQuote(String symbol, boolean force)
    {
        if (CommonUtils.isEmpty(symbol) || !isAnyConnected())
            return;

        int h = 0;
        Market2 exchange = Market2.None;
        AppBaseDelegate v = this.host;

        // The normalize flag is 2 only when a host is attached and isHKTier2Special is true; in
        // every other case it is 3.
        if (v != null)
        {
            if (MarketConfig.isHKTier2Special())
                h = 2;
            else
                h = 3;
        }
        else
            h = 3;

        symbol = MarketUtils.normalizeSymbol(symbol, exchange, h);

        if (force || !MarketUtils.isSameSymbol(this.pendingSubtitle, symbol))
        {
            this.defaultText = symbol;
            this.setOverlayVisible(true);
            this.sendTextWith(this.defaultText, 2);
        }
    }

    /**
     * Reads the exchange codes for Market2.Nasdaq and rebuilds rankCodes from them under lock. The
     * same list object is then handed to the popup's left column as a raw ArrayList.
     */
    public final void loadRankList()
    {
        ArrayList<Short> v = null;
        MarketConfig c = MarketConfig.getInstance();
        Market2 m = Market2.Nasdaq;

        v = c.getExchangeCodesFor(m);

        synchronized (this.rankCodes)
        {
            // 重建排行项列表（不保留旧数据）
            this.rankCodes.clear();

            for (Short f: v)
            {
                this.rankCodes.add(f);
            }
        }

        PanelHolder vh = this.views8;

        if (vh.itemBinder != null)
            vh.itemBinder.setLeftItems((ArrayList) this.rankCodes);
    }

    @Override
    public final void onAction(ScreenType screen)
    {
        this.navigateTo(screen, null);
    }

    @Override
    public final void onCodeSelected(String symbol)
    {
        this.loadQuote(symbol, false);

        PanelHolder h = this.views8;

        if (h.quoteSource != null && h.quoteSource.isShowing())
            h.quoteSource.dismiss();
    }

    @Override
    public final void refreshData()
    {}

    /**
     * Header text starts as "--" for both type and status and changes only when a trigger is found
     * for pendingSubtitle, normalized with flag 1.
     */
    public final void updatePriceHeader()
    {
        String typeName = "--";
        String statusText = "--";
        String symbol = this.pendingSubtitle;
        Market2 exchange = Market2.None;
        int flags = 1;
        symbol = MarketUtils.normalizeSymbol(symbol, exchange, flags);
        Trigger c = this.connectionState.findTrigger(symbol, false);

        if (c != null)
        {
            short v2 = c.lower;
            boolean h4 = false;
            // For the four delay rank types, describe gets false even when the network is ready.
            // For example, lower == NB_DELAY.code gives h4 true, so describe(language, h3 && !h4)
            // receives false.
            boolean isDelayed = (v2 == RankListType.NB_DELAY.code ||
                                    v2 == RankListType.SSEA_DELAY.code ||
                                    v2 == RankListType.SZNB_DELAY.code ||
                                    v2 == RankListType.SZSEA_DELAY.code);

            if (isDelayed)
                h4 = true;

            typeName = PriceFormatter.tradeTypeName(null, v2);
            boolean h3 = isNetworkReady();
            statusText = c.describe(appSettings.language, h3 && !h4);
        }

        // The texts are applied through a posted HeaderUpdateTask rather than set here.
        MarketUtils.postToUi((Runnable)new HeaderUpdateTask(this, typeName, statusText, 0));
    }

    @Override
    public final void onStateChange(ThemedTextHolder holder, int rowIndex, ColumnType col)
    {
        // 该列点击时打开下单页，其余列切换排行显示列
        if (col.ordinal() == 224)
        {
            // The row's symbol and its cached ema10 (NaN when there is no cache entry) go into a
            // MarketRecord stored as open, wrapped in ModelBase.tag for the EquityTicket screen.
            // An empty symbol opens nothing.
            String symbol = this.getItem(rowIndex);
            Quote2 r = priceCache.getOrCreateDetail(symbol, false);
            double v = Double.NaN;

            if (r != null)
                v = r.ema10;

            if (!CommonUtils.isEmpty(symbol))
            {
                MarketRecord v2 = new MarketRecord();
                v2.caption = symbol;
                v2.open = v;
                v2.active = true;
                ModelBase m = new ModelBase();
                m.tag = v2;
                this.navigateTo(ScreenType.EquityTicket, m);
            }
        }
        else
        {
            // Any other column becomes the displayed column. RunnableDispatcher code 14 is posted
            // so rows can rebind, reading pendingType in bindRow and bindRowRange.
            this.pendingType = col;
            MarketUtils.postToUi((Runnable)new RunnableDispatcher(14, this));
        }
    }

    /**
     * Ignores ColumnType.None and acts only for the column whose ordinal is 123. A null Quote2
     * counts as an empty list.
     */
    public final void updateRicList(ColumnType col, Quote2 r, boolean detailed)
    {
        if (col == ColumnType.None)
            return;

        if (col.ordinal() == 123)
        {
            ArrayList<String> v = (r != null) ? r.ricList : new ArrayList<String>();
            // Both filtered lists are computed before addItems adds v, so they reflect the item
            // set as it was before this update.
            ArrayList<String> v2 = filterNewItems(v);
            ArrayList<String> v3 = filterMatchingItems(v);
            boolean h = isAnyConnected();

            // Subscription changes are sent only while connected. A non-detailed call sends the
            // full previous copy with code 5 instead of only the matching items, and only a
            // detailed call also sends the new items.
            if (h)
            {
                if (!detailed)
                    v3 = getItemsCopy();
                sendItemsToTarget(v3, 5);
                this.addItems(v, true);

                if (detailed)
                    sendItems(v2, 5);
            }

            // rowCodes is replaced even when nothing is connected, so the table still shows the
            // latest list. Dispatcher 14 is then posted to redraw it.
            synchronized (this.rowCodes)
            {
                if (this.rowCodes.size() > 0)
                    this.rowCodes.clear();

                if (v.size() > 0)
                    this.rowCodes.addAll(v);
            }

            MarketUtils.postToUi((Runnable)new RunnableDispatcher(14, this));
        }
    }

    @Override
    public final void onReady()
    {
        // After layout, the middle price box is given one third of the header width left after
        // subtracting setting 46. For example, width 1080 and setting 30 give (1080 - 30) / 3 =
        // 350 with integer division.
        int h = 0;
        PanelHolder h2 = this.views8;

        if (h2.composite != null)
            h2.composite.layoutGroups();

        h = h2.container.getMeasuredWidth();
        int v = MarketUtils.getSettingIndex(46);
        RelativeLayout.LayoutParams v2 = (RelativeLayout.LayoutParams)h2.priceBoxB.getLayoutParams();
        int w = (h - v);
        int h3 = 3; // 布局列数
        v2.width = w / h3;
        h2.priceBoxB.setLayoutParams(v2);

        if (h2.menuView != null)
            h2.menuView.onRefresh();
    }

    @Override
    public final void onRefresh2()
    {
        boolean f = false;

        // Skips everything while the network is not ready, so the overlay is not shown.
        if (!isNetworkReady())
            return;

        this.setOverlayVisible(true);

        // Sends the index symbols with code 7 and forces a reload of the displayed symbol. If
        // neither was sent, f stays false and the overlay shown just above is hidden again.
        if (indexCodes.size() > ZERO)
        {
            f = true;
            this.sendItems(this.indexCodes, 7);
        }

        if (!CommonUtils.isEmpty(this.pendingSubtitle))
        {
            f = true;
            this.loadQuote(this.pendingSubtitle, true);
        }

        if (!f)
            this.setOverlayVisible(false);
    }

    @Override
    public final void onItemSelected(QuoteEvent quote)
    {
        // Level ordinal 1 is handled as a quote reply and 6 only as a timestamp update; any other
        // level is ignored.
        int f = IntEnumUtils.ordinal(quote.level);
        SessionState r = this.connectionState;

        if (f == 1)
        {
            // Only the reply for the awaited defaultText is adopted, and an unsuccessful reply
            // clears the current stock. setCurrentStock runs before pendingSubtitle changes, so it
            // still sees the previous symbol. Clearing defaultText keeps later replies from
            // matching again.
            if (MarketUtils.isSameSymbol(quote.symbol, this.defaultText))
            {
                String symbol = quote.symbol;
                Quote2 r2 = priceCache.getOrCreateDetail(symbol, false);
                this.setCurrentStock(!quote.success ? null : r2);
                this.pendingSubtitle = quote.symbol;
                this.defaultText = null;
                this.updatePriceHeader();
                this.setOverlayVisible(false);
            }

            if (quote.flag && quote.timestamp != null)
                r.setLastQueryTime(quote.timestamp);
        }
        else
            if (f == 6)
            {
                if (quote.flag && quote.timestamp != null)
                    r.setLastQueryTime(quote.timestamp);
            }
    }

    @Override
    public final void onStatusChanged()
    {
        SessionState r = this.connectionState;

        boolean snapFlag = MarketConfig.isSnapPackActive();
        // Same sequence as onAfterStop except that the category list is reloaded first and a
        // pending defaultText is not considered.
        MarketUtils.postToUi((Runnable)new UiUpdateTask(this, snapFlag, 9));

        this.loadRankList();
        this.updateIndexBoxes();

        // 当前排行仍在可选分类中则沿用，否则取第一个分类的首项
        String t = null;
        // With no current stock the lookup is done with a null code.
        String code = (this.currentRic != null) ? this.currentRic.code : null;
        Trigger c = r.findTrigger(code, false);

        if (c != null)
        {
            Short v = c.lower;

            if (this.rankCodes.contains(v))
            {
                ArrayList<Trigger> l = (ArrayList<Trigger>)r.triggersByExchange.get(v);

                for (Trigger c2: l)
                {
                    if (c2.title.equals(c.title))
                    {
                        t = c.title;
                        break;
                    }
                }
            }
        }

        // Fallback as in onAfterStop: the first trigger title of the first category. If t stays
        // null, loadQuote returns without doing anything.
        if (t == null && this.rankCodes.size() > ZERO)
        {
            ArrayList<Trigger> l2 = (ArrayList<Trigger>)r.triggersByExchange.get(this.rankCodes.get(ZERO));

            if (l2 != null && l2.size() > ZERO)
                t = l2.get(ZERO).title;
        }

        boolean force = true;
        this.loadQuote(t, force);
    }

    @Override
    public final void onQuoteUpdated()
    {
        // Forgets the displayed symbol as well, so onRefresh2 no longer reloads it.
        this.clearItems();
        this.pendingSubtitle = null;
    }

    @Override
    public final void onItemMoved(int fromIndex, int toIndex)
    {}

    @Override
    public final int getSectionCount()
    {
        // The table has one section, whose row count is the size of rowCodes.
        return 0x1; // Section 数量
    }

    @Override
    public final int getRowCountInSection(int sectionIndex)
    {
        return rowCodes.size();
    }

    @Override
    public final ThemedTextHolder createSectionHeader(UITableView view, ViewGroup parent)
    {
        LayoutInflater v2 = LayoutInflater.from(parent.getContext());
        // Popup mode uses the mx header layout; both variants are wrapped in LabelRowHolder.
        int h = sUsePopupNavigation ? LayoutRes.mx_equity_hk_header_ctrl : LayoutRes.equity_us_header_ctrl;
        View v = v2.inflate(h, parent, false);

        return new LabelRowHolder(v);
    }

    @Override
    public final ThemedTextHolder createRow(UITableView view, RecyclerItem item)
    {
        LayoutInflater v2 = LayoutInflater.from(item.getContext());
        // Popup mode uses the mx row layout; rows are QuoteRowHolder instances.
        int h = sUsePopupNavigation ? LayoutRes.mx_equity_hk_row_ctrl : LayoutRes.equity_us_row_ctrl;
        View v = v2.inflate(h, item, false);

        return new QuoteRowHolder(v);
    }

    @Override
    public final void bindRow(UITableView view, ThemedTextHolder holder, int rowIndex)
    {
        // Only a LabelRowHolder is updated here: it takes the current column type and redraws its
        // labels. Other holders are left as they are.
        LabelRowHolder r = null;
        if (holder instanceof LabelRowHolder)
            r = (LabelRowHolder)holder;

        if (r != null)
        {
            r.labelType = this.pendingType;
            r.refreshLabels();
        }
    }

    @Override
    public final void bindRowRange(UITableView table, ThemedTextHolder holder, int endInSection, int startRow)
    {
        // startRow is used as the row index into rowCodes. An index past the end gives a null
        // code, which is still passed to getOrCreateDetail with true.
        int rowIndex = startRow;
        QuoteRowHolder r = null;
        if (holder instanceof QuoteRowHolder)
            r = (QuoteRowHolder)holder;

        if (r != null)
        {
            String code = (rowIndex < rowCodes.size()) ? rowCodes.get(rowIndex) : null;
            Quote2 r2 = priceCache.getOrCreateDetail(code, true);

            r.type = pendingType;
            r.setSource(r2);
            // Registering this fragment as the change listener is how cell taps reach
            // onStateChange. recycleRow undoes this registration and the source.
            r.changeListener = this;
        }
    }

    @Override
    public final void removeRow(ThemedTextHolder holder)
    {}

    @Override
    public final void recycleRow(ThemedTextHolder holder)
    {
        QuoteRowHolder r = null;
        if (holder instanceof QuoteRowHolder)
            r = (QuoteRowHolder)holder;

        // Detaches the quote source and listener so a recycled row stops reporting to this
        // fragment.
        if (r != null)
        {
            r.setSource(null);
            r.changeListener = null;
        }
    }

    @Override
    public final void onChanged(ObserverRegistry source, ColumnType event)
    {
        super.onChanged(source, event);

        // Quote2 notifications refresh the rank list in detailed mode. SessionState notifications
        // get nothing beyond the base class handling.
        if (source instanceof Quote2)
            updateRicList(event, (Quote2)source, true);
        else
            if (source instanceof SessionState)
            {}
    }

    @Override
    public final void onSectionChanged(UITableView view, int sectionIndex)
    {}

    @Override
    public final void onRangeChanged(UITableView view, int sectionIndex, int rowIndex)
    {
        // Opening a row passes its symbol as ModelBase.tag to the QuoteL1 screen.
        String code = this.getItem(rowIndex);
        ModelBase m = new ModelBase();
        m.tag = code;
        this.navigateTo(ScreenType.QuoteL1, m);
    }

    @Override
    public final void dismissPopup()
    {
        // Closes the category popup only if it is currently showing.
        PanelHolder h = this.views8;

        if (h.quoteSource != null && h.quoteSource.isShowing())
            h.quoteSource.dismiss();
    }

    public final void setCurrentStock(Quote2 stock)
    {
        // Drops the old subscription first. A non-empty pendingSubtitle is sent with
        // sendTextToTarget code 2 and then cleared, so it is released only when there was a
        // previous stock.
        if (currentRic != null)
        {
            this.currentRic.removeListener(this);
            this.currentRic = null;

            if (!CommonUtils.isEmpty(this.pendingSubtitle))
            {
                this.sendTextToTarget(this.pendingSubtitle, 2);
                this.pendingSubtitle = null;
            }
        }

        if (stock != null)
        {
            this.currentRic = stock;

            // requestTypes is reset to the single RicList type before registerAll subscribes the
            // new stock.
            synchronized (this.requestTypes)
            {
                if (this.requestTypes.size() > 0)
                    this.requestTypes.clear();
                this.requestTypes.add(ColumnType.RicList);
            }

            this.currentRic.registerAll(this, this.requestTypes);
        }

        // Runs whether or not a stock was given, so the table always follows the current stock or
        // an empty list.
        this.updateRicList(ColumnType.RicList, this.currentRic, false);
    }

    public final void updateIndexBoxes()
    {
        // 按市场配置决定是否订阅三个指数价格框
        boolean f = this.host != null && !MarketConfig.isFeedEnabled(Market2.US);
        // f is true only with a host attached and the US feed disabled; then all three symbols are
        // null. The first symbol is used as written, while the other two are normalized with flag
        // 2.
        String f1 = f ? null : "/.IXIC";
        String f3 = f ? null : MarketUtils.normalizeSymbol("DIA.N", Market2.None, 2);
        String f4 = f ? null : MarketUtils.normalizeSymbol("SPY.N", Market2.None, 2);
        PanelHolder h = this.views8;

        if (h.priceBoxA != null)
        {
            // Each box is bound to the cache entry for its symbol, or to null when there is no
            // price cache.
            Quote2 v = (priceCache != null) ? priceCache.getOrCreateDetail(f1, true) : null;
            h.priceBoxA.setDataContext(v);
        }

        if (h.priceBoxB != null)
        {
            Quote2 v2 = (priceCache != null) ? priceCache.getOrCreateDetail(f3, true) : null;
            h.priceBoxB.setDataContext(v2);
        }

        if (h.priceBoxC != null)
        {
            Quote2 v3 = (priceCache != null) ? priceCache.getOrCreateDetail(f4, true) : null;
            h.priceBoxC.setDataContext(v3);
        }

        // indexCodes is rebuilt to exactly these three entries, in box order A, B, C, under its
        // own lock.
        synchronized (this.indexCodes)
        {
            if (this.indexCodes.size() > 0)
                this.indexCodes.clear();
            this.indexCodes.add(f1);
            this.indexCodes.add(f3);
            this.indexCodes.add(f4);
        }
    }
}
