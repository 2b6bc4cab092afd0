/*
 * Shows news headlines for one news channel, with a row of channel tabs, a symbol filter field
 * and, in Full account mode, a story pane beside the list. The channel and the symbol filter
 * (pendingSubtitle) come from setSuspended, the tabs and the symbol input. loadMarket then swaps
 * the observed Listing, and applyMarketNews rebuilds newsItems from that Listing's ids and hands
 * the list to the adapter. requestNews asks the server for headlines, paging from the date of the
 * last loaded story, and selectItem fetches one story body and rebinds storyFragment to it. Nearly
 * every view change is posted as a task to the activity or UI thread, and newsItems is guarded by
 * synchronizing on the list itself.
 */
package app.news2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.AppFragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.language.Language;
import app.model6.CodeRecord;
import app.model6.ModelBase;
import app.model6.StatusRecord;
import app.quote3.Listing;
import app.quote3.NewsStory;
import app.stocksearch.SearchListener;
import app.stocksearch.StockSearchFragment;
import app.trade2.MarketConfig;
import app.ui.update.UpdateRunnable;
import app.ui2.EditTextListener;
import app.ui2.ListItemCheckTask;
import app.ui2.ObserverRegistry;
import app.ui2.SplitBarDrawable;
import app.ui3.ViewHolder;
import app.widget.OrderListener;
import app.workspace.WorkspaceFragment;

import app.popover.Alignment;
import app.popover.PopoverController;

import app.event.QuoteEvent;

import tasks.TabStateTask;

import app.util.NumberUtils;

import app.util.DateUtils;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.DisplayMode;
import market.NewsChannel;
import app.types.FlowAction;
import app.types.Market2;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Acts as listener for its own table paging, the symbol edit field, the stock pad and the stock
 * search popover, so all input returns to the methods below.
 */
public class NewsFragment extends WorkspaceFragment implements OrderListener, SearchListener, EditTextListener
{
    /**
     * Exists only when the layout has a table view, because F1 creates it inside that check; every
     * use elsewhere tests it for null.
     */
    public NewsAdapter newsAdapter;
    public CustTableBaseView tableView;
    /**
     * Created in E1; F1 places it in frame_NewsStory only in Full mode. selectItem reads it, so E1
     * must run before a story is selected.
     */
    public NewsStoryFragment storyFragment;
    /**
     * Created lazily in onFocusGained, and only when the stock pad setting is on.
     */
    public StockPadView stockPad;
    /**
     * Table width in dp, converted with dpToPx and applied only in Full mode, where the story pane
     * takes the remaining space.
     */
    public final int tableWidth = 500;
    /**
     * Passed as the first argument of buildHeadlinesUrl for every headline request.
     */
    public final int columnWidth = 50;
    /**
     * Sorted headline list that the adapter receives directly. applyMarketNews rebuilds it and
     * requestNews reads its last entry, both under a lock on the list.
     */
    public final ArrayList<NewsStory> newsItems = new ArrayList();
    /**
     * Used as the "off" value for numColumns in onReset and singleMode in P1, where 1 means on.
     */
    public static final int NO_FLAG = 0;

    public final ViewHolder viewHolder = new ViewHolder(null);
    /**
     * Filled in pairs with separatorViews by rebuildTabs, one entry per channel that has a
     * Listing; each tab carries that Listing as its tag.
     */
    public final ArrayList<TextView> buttonViews = new ArrayList();
    public final ArrayList<View> separatorViews = new ArrayList();
    /**
     * Built once in onReset and reused. onItemSelected forwards it events whose level ordinal is
     * 11.
     */
    public StockSearchFragment stockDialog;
    /**
     * Checked in L1, which shows the loading overlay while it is true.
     */
    public boolean needsRefresh = false;
    /**
     * Current channel. NewsChannel.None makes requestNews send nothing.
     */
    public NewsChannel market = NewsChannel.None;
    /**
     * Listing this fragment observes for ColumnType.Pnacs. loadMarket keeps at most one registered
     * at a time.
     */
    public Listing marketNews = null;
    public NewsStory selectedItem = null;

    /**
     * Opens the stock search popover. On deviceType 3 it fills the width, is 95 shorter than the
     * screen and uses Alignment.Any. Elsewhere it is centred at 40% by 70% of the screen, so an
     * 800 by 600 screen gives 320 by 420.
     */
    @Override public final void onReset()
    {
        int numColumns = appSettings.deviceType == 3 ? 1 : NO_FLAG;
        if(stockDialog == null)
            (this.stockDialog = new StockSearchFragment()).listener2 = this;
        int width = (numColumns == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : (int)(this.appSettings.screenWidthDp * 0.4);
        int height = (numColumns == 1) ? this.appSettings.screenHeightDp - 95 : (int)(this.appSettings.screenHeightDp * 0.7);
        Alignment alignment = (numColumns == 1) ? Alignment.Any : Alignment.Center;
        this.showPopoverAt(width, height, null, this.stockDialog, alignment);
    }

    public NewsFragment()
    {
        new ArrayList<>();
        new Handler(Looper.getMainLooper());
        // The fragment is tagged as the News flow before any lifecycle call runs.
        this.mainType = FlowAction.News;
    }

    @Override public final void D1(Context context)
    {
        super.D1(context);
    }

    @Override public final void E1(Bundle savedInstanceState)
    {
        super.E1(savedInstanceState);
        this.storyFragment = new NewsStoryFragment();
    }

    /**
     * Applies a theme change: it reloads the themed button images and separator colour, redraws
     * the list and table rows, and restyles the tabs.
     */
    @Override public final void onTitleUpdate(Theme theme)
    {
        super.onTitleUpdate(theme);
        setImageRes(this.viewHolder.cancelButton, ColorKey.DRAW_BTN_CANCEL_TITLE);
        setImageRes(this.viewHolder.stockSearchButton, ColorKey.DRAW_BTN_SEARCH_TITLE);

        int separatorColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        setBackgroundColorOf(this.viewHolder.separatorView, separatorColor);

        if(this.newsAdapter != null)
            this.newsAdapter.refresh();
        if(this.tableView != null)
            this.tableView.reloadItems();

        this.styleTabs();
    }

    /**
     * Inflates the news layout, keeps its child views in viewHolder, and sets up the table and
     * adapter when the table exists.
     */
    @Override public final View F1(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(LayoutRes.news_view_ctrl, container, false);
        this.viewHolder.scrollView = (HorizontalScrollView) view.findViewById(ViewIds.scrollView_H);
        this.viewHolder.buttonsContainer = (ViewGroup) view.findViewById(ViewIds.viewButtons);
        this.viewHolder.cancelButton = (CustImageButton) view.findViewById(ViewIds.btn_Cancel);
        this.viewHolder.stockSearchButton = (CustImageButton) view.findViewById(ViewIds.btn_StockSearch);
        this.viewHolder.frame = (ViewGroup) view.findViewById(ViewIds.frame_NewsStory);
        this.viewHolder.symbolInput = (CustEditText) view.findViewById(ViewIds.txt_Symbol);
        this.viewHolder.marketLabel = (TextView) view.findViewById(ViewIds.lblVal_Market);
        this.viewHolder.separatorView = view.findViewById(ViewIds.view_VLineSep);
        this.tableView = (CustTableBaseView) view.findViewById(ViewIds.view_TableContent);
        if(this.tableView != null)
        {
            this.newsAdapter = new NewsAdapter(this.activity, (CustListView) this.tableView.viewHolder.listView);
            this.newsAdapter.listener = this;

            // Full mode fixes the table width and puts the story fragment into the frame. Other
            // modes hide the frame so the list stands alone.
            if(this.subType == AccountType.Full)
            {
                int tableW = appSettings.dpToPx(tableWidth);
                ViewGroup.LayoutParams layoutParams = this.tableView.getLayoutParams();
                layoutParams.width = tableW;
                this.tableView.setLayoutParams(layoutParams);

                AppFragmentManager fragMan = getAppChildFragmentManager();
                androidx.fragment.app.AppFragmentTransaction fragTrans = new androidx.fragment.app.AppFragmentTransaction(fragMan);
                fragTrans.allowReordering();
                fragTrans.replace(ViewIds.frame_NewsStory, this.storyFragment);
                fragTrans.commit(false);
            }
            else
                this.viewHolder.frame.setVisibility(View.GONE);

            // A disabled latest button marks the table as not ready before the button is enabled
            // again.
            if(true != ((Button)this.tableView.viewHolder.latestButton).isEnabled())
            {
                this.tableView.ready = false;
                ((Button)this.tableView.viewHolder.latestButton).setEnabled(true);
            }

            // Any refresh still spinning from an earlier view is stopped, and swipe-to-refresh is
            // enabled again.
            SwipeRefreshLayout refreshLayout = (CustSwipeRefreshLayout) this.tableView.viewHolder.refreshLayout;
            if(refreshLayout != null)
            {
                refreshLayout.setRefreshing(false);
                ((CustSwipeRefreshLayout)this.tableView.viewHolder.refreshLayout).setEnabled(true);
            }

            // Both footers are added before setAdapter, with the refresh footer first, and the
            // table's page callbacks are routed to this fragment.
            this.tableView.pending = true;
            android.support.v4.media.TableViewHolder tableHolder = this.tableView.viewHolder;
            this.tableView.addFooter((ViewGroup) tableHolder.refreshFooter);
            this.tableView.addFooter((ViewGroup) tableHolder.dummyFooter);
            this.tableView.pageListener = this;
            this.tableView.setAdapter(this.newsAdapter);
        }
        return view;
    }

    /**
     * Hooks the edit, cancel and search listeners to the views created in F1, so F1 must have run
     * first.
     */
    @Override public final void P1(View view, Bundle savedInstanceState)
    {
        super.P1(view, savedInstanceState);
        if(this.viewHolder.symbolInput != null)
            this.viewHolder.symbolInput.listener = this;
        if(this.viewHolder.cancelButton != null)
            this.viewHolder.cancelButton.setOnClickListener(new IndexClickListener(22 /*0x16*/, this));
        // The stock search button opens the stock search, as the stock pad's search key does.
        if(this.viewHolder.stockSearchButton != null)
            this.viewHolder.stockSearchButton.setOnClickListener(button -> this.onReset());
        // The symbol input, cancel button and market label are shown only in the five listed
        // display modes and hidden in all others.
        int singleMode = NO_FLAG;
        if(         displayMode == DisplayMode.Full ||
                    displayMode == DisplayMode.Overlay ||
                    displayMode == DisplayMode.Popover ||
                    displayMode == DisplayMode.Drawer ||
                    displayMode == DisplayMode.Table )
        {
            singleMode = 1;

        }
        int visibleStatus = singleMode == 1 ? View.VISIBLE : View.GONE;
        this.viewHolder.symbolInput.setVisibility(visibleStatus);
        this.viewHolder.cancelButton.setVisibility(visibleStatus);
        this.viewHolder.marketLabel.setVisibility(visibleStatus);
    }

    /**
     * Builds the tabs from the current channel list before the list enabling task is posted.
     */
    @Override public final void N1()
    {
        super.N1();
        this.rebuildTabs();
        MarketUtils.postToActivity(new ListEnableTask(this, 0), this.activity);
    }
    @Override public final void resetFlags(boolean showLoading)
    {
        super.resetFlags(showLoading);
        // A loading reset clears the subtitle and loads NewsChannel.None, which empties the list and
        // drops the selection before the update time is cleared.
        if(showLoading)
        {
            this.pendingSubtitle = null;
            this.updateHeader();
            this.loadMarket(NewsChannel.None, this.pendingSubtitle);
            DateUtils.clear(this.updateTime);
        }
        // The overlay is hidden and the list task is posted on every reset, loading or not.
        this.setOverlayVisible(false);
        MarketUtils.postToActivity(new ListEnableTask(this, 1), this.activity);
        this.postUpdate();
    }
    /**
     * Returns true only when a request was sent. fromStart leaves the date null to fetch the
     * newest page. Otherwise the newsDate of the last item in newsItems is sent, so with 20
     * stories loaded the next page starts from story 20's date.
     */
    public final boolean requestNews(boolean fromStart)
    {
        // With no market nothing is requested. The false result lets onRefresh2 hide its
        // overlay again.
        if(this.market == NewsChannel.None)
            return false;
        Date date = null;
        if(!fromStart)
        {
            synchronized(this.newsItems)
            {
                int count = this.newsItems.size();
                if(count > 0)
                {
                    NewsStory story = this.newsItems.get(count - 1);
                    if(story != null)
                        date = story.newsDate;
                }
            }
        }
        String query = this.marketData.buildHeadlinesUrl(this.columnWidth, this.market, date, this.pendingSubtitle);
        if(!android.support.v4.media.session.g_2.n(query))
        {
            // The reply model carries level 8, the fromStart flag, the channel and the symbol
            // filter the request was made with.
            StatusRecord model = new StatusRecord();
            model.level = 8;
            model.flagged = fromStart;
            model.state = this.market;
            model.setSingleValue(this.pendingSubtitle);
            this.sendRequest(query, model);
            return true;
        }
        return false;
    }

    /**
     * Redraws every text that depends on the language: title, stock pad keys, table, tabs and
     * header.
     */
    @Override public final void onDataChanged(Language language)
    {
        this.updateTitle();
        if(this.stockPad != null)
            this.stockPad.refreshButtons();
        if(this.tableView != null)
            this.tableView.refreshData(language);
        this.refreshTabs();
        this.updateHeader();
    }

    /**
     * Passing null clears the selection and empties the story pane. A story body is requested with
     * level 9 only when the story has a usable id and date.
     */
    public final void selectItem(NewsStory story)
    {
        if(this.selectedItem != null)
            this.selectedItem = null;
        if(story != null)
        {
            this.selectedItem = story;
            Date date = story.newsDate;
            String id = story.id;
            if(!android.support.v4.media.session.g_2.n(id) && !DateUtils.isEmpty(date))
            {
                String query = this.marketData.buildNewsStoryUrl(id, date);
                if(!android.support.v4.media.session.g_2.n(query))
                {
                    ModelBase model = new ModelBase();
                    model.level = 9;
                    this.sendRequest(query, model);
                }
            }
        }
        if(this.storyFragment != null)
        {
            // The old story's listener is removed before the new story is registered, so the pane
            // never follows two stories at once.
            if(this.storyFragment.news != null)
            {
                this.storyFragment.news.removeListener(this.storyFragment);
                this.storyFragment.news = null;
            }
            if(story != null)
            {
                this.storyFragment.news = story;
                story.registerAll(this.storyFragment, this.storyFragment.columns);
            }
            this.storyFragment.refreshColumns();
        }
    }

    @Override public final void setDate(Date date)
    {
        super.setDate(null);
        if(DateUtils.isEmpty(null))
            this.updateTime.setTime(this.connectionState.getInfoScsTime().getTime());
        this.requestRefresh(false);
    }

    /**
     * The old Listing is unregistered before the new one is looked up, so updates from the
     * previous channel stop reaching applyMarketNews.
     */
    public final void loadMarket(NewsChannel market, String crap)
    {
        if(this.marketNews != null)
        {
            this.marketNews.removeListener(this);
            this.marketNews = null;
        }
        if(market != NewsChannel.None)
        {
            this.marketNews = this.priceCache.getOrCreateStock(market, crap);
            if(this.marketNews != null)
                this.marketNews.register(this, ColumnType.Pnacs);
        }
        this.market = market;
        // Any channel change drops the current selection.
        this.selectItem(null);
        // applyMarketNews always gets a Listing from here, either the cached one or a fresh
        // NewsChannel.None listing.
        Listing news = (this.marketNews != null) ? this.marketNews : new Listing(NewsChannel.None);
        this.applyMarketNews(ColumnType.Pnacs, news);
        MarketUtils.postToActivity(new ListEnableTask(this, 0), this.activity);
    }

    @Override public final void H1()
    {
        super.H1();
    }

    @Override public final void K1()
    {
        super.K1();
    }

    @Override public final void L1()
    {
        super.L1();
        if(this.needsRefresh)
            this.setOverlayVisible(true);
    }

    @Override public final void O1()
    {
        super.O1();
    }


    /**
     * The text is upper-cased with Locale.US so the result does not depend on the device locale,
     * and the spaces are removed before it is submitted with Market2.None.
     */
    @Override public final void onEnterPressed(CustEditText editText)
    {
        if(editText == null)
            return;
        String query = NumberUtils.removeAll(editText.getText().toString().toUpperCase(Locale.US), " ");
        this.onSubmit(query, Market2.None);
        this.onEditorAction(editText, false);
    }
    @Override public final void onEditFinished(CustEditText editText){}
    /**
     * With the stock pad on, an empty pad is shown in a 320 by 300 popover above the symbol field.
     * Without it, the system keyboard is used and the symbol field is cleared for new input.
     */
    @Override public final void onFocusGained(CustEditText editText)
    {
        if(this.appSettings.useStockPad)
        {
            if(this.stockPad == null)
                (this.stockPad = new StockPadView(this.activity, null)).listener = this;
            this.stockPad.setStockCode("");
            this.showPopoverInGroup(320, 300, this.stockPad, this.viewHolder.symbolInput, Alignment.Up);
        }
        else
        {
            WorkspaceFragment.setActiveEditText(editText);
            CustEditText symbolInput = this.viewHolder.symbolInput;
            symbolInput.keyboardEnabled = true;
            if(editText == symbolInput && symbolInput != null)
                symbolInput.setText("");
        }
    }
    @Override public final void onFocusLost(CustEditText editText)
    {
        // Editing ends first; the header is then redrawn from pendingSubtitle depending on
        // defaultText.
        this.onEditorAction(editText, false);
        if(editText == this.viewHolder.symbolInput && android.support.v4.media.session.g_2.n(this.defaultText))
            this.updateHeader();
    }
    @Override public final void onTextChanged(CustEditText editText, String newValue){}

    /**
     * The symbol is normalized with mode 1. The channel is reloaded only when the result differs
     * from the current filter, but the busy state is set in every case.
     */
    public final void setQuery(String query)
    {
        String normalized = MarketUtils.normalizeSymbol(query, Market2.None, 1);
        if(!normalized.equals(this.pendingSubtitle))
        {
            this.pendingSubtitle = normalized;
            this.updateHeader();
            this.loadMarket(this.market, this.pendingSubtitle);
        }
        this.setBusy(true);
    }

    @Override public final void onEntrySelected(String text)
    {
        if(android.support.v4.media.session.g_2.n(text))
            return;
        // A chosen entry goes through the same path as typed input, and the update is posted after
        // it.
        this.setQuery(text);
        this.postUpdate();
    }
    /**
     * Only the column type whose ordinal is 142 is handled; any other type, None, or a null
     * Listing leaves the list unchanged.
     */
    public final void applyMarketNews(ColumnType arqs, Listing news)
    {
        if(news == null)
            return;
        if(arqs == ColumnType.None)
            return;
        switch(arqs.ordinal())
        {
            case 142:
            {
                synchronized(this.newsItems)
                {
                    this.newsItems.clear();
                    String hiMom;
                    // Each id in the Listing is resolved through the price cache. Ids that give no
                    // story are skipped, so the list can be shorter than news.items.
                    for(Iterator i = news.items.iterator(); i.hasNext();)
                    {
                        hiMom = (String)i.next();
                        NewsStory newsItem = this.priceCache.getOrCreateQuote(hiMom, false);
                        if(newsItem != null)
                            this.newsItems.add(newsItem);
                    }
                }
                arqs = ColumnType.None;
                // The list is sorted with NewsDateComparator before the selection is checked and
                // the adapter is updated.
                Collections.sort(this.newsItems, new NewsDateComparator());
                ArrayList<NewsStory> newsData = this.newsItems;
                NewsStory oldSelection = this.selectedItem;
                // A selection that is no longer in the rebuilt list is cleared.
                if(oldSelection != null && !newsData.contains(oldSelection))
                    this.selectItem(null);
                // In Full mode, when nothing is selected, a task for the first story in the list
                // is posted so the pane is not left empty.
                if(this.subType == AccountType.Full && this.newsItems.size() > 0 && this.selectedItem == null)
                {
                    NewsStory firstItem = this.priceCache.getOrCreateQuote(this.newsItems.get(0).id, false);
                    MarketUtils.postToActivity(new androidx.fragment.app.DeferredViewTask(this, firstItem, 5), this.activity);
                }
                // The adapter task receives newsItems itself, not a copy.
                if(this.newsAdapter != null)
                    MarketUtils.postToActivity(new androidx.fragment.app.DeferredDataTask(this, newsData, 5), this.activity);
                break;
            }
        }
    }

    @Override public final void setSuspended()
    {
        // The tabs are rebuilt before the channel is chosen, so they match the channel list read
        // below.
        this.isSuspended = true;
        this.rebuildTabs();

        NewsChannel selectedMarket = NewsChannel.None;

        // The current market is kept while it is still a channel; otherwise the first channel is
        // used. An empty channel list loads NewsChannel.None, which shows an empty list.
        ArrayList<NewsChannel> catalogs = MarketConfig.getChannelNames();
        if(catalogs.size() > 0)
        {
            if(this.market != NewsChannel.None && catalogs.contains(this.market))
                selectedMarket = this.market;
            else
                selectedMarket = catalogs.get(0);
        }
        this.updateHeader();

        this.loadMarket(selectedMarket, this.pendingSubtitle);
        this.setBusy(true);
        // The shown page asks for its headlines; their reply ends the busy state.
        this.onRefresh2();
    }

    /**
     * Shows the overlay while headlines load, and hides it at once when requestNews sends nothing.
     */
    @Override public final void onRefresh2()
    {
        this.setOverlayVisible(true);
        if(!this.requestNews(true))
            this.setOverlayVisible(false);
    }


    @Override public final void onSubmit(String text, Market2 market)
    {
        this.postUpdate();
        // With the stock pad, the text is first normalized for the chosen market with mode 2;
        // setQuery then normalizes it again with mode 1.
        this.setQuery(this.appSettings.useStockPad ? MarketUtils.normalizeSymbol(text, market, 2) : text);

    }
    @Override public final void onSearchCleared()
    {
        this.postUpdate();
    }
    /**
     * Only a non-empty code with a size of at least 1 triggers a search. The request model stores
     * the code and size under level 12.
     */
    @Override public final void onSearchResult(String symCode, int size)
    {
        if(android.support.v4.media.session.g_2.n(symCode))
            return;
        if(size == Integer.MIN_VALUE)
            return;
        if(size < 1)
            return;

        String query = this.marketData.buildSymbolSearchUrl(symCode, size);
        if(!android.support.v4.media.session.g_2.n(query))
        {
            CodeRecord model = new CodeRecord();
            model.level = 0xc;
            model.label2 = symCode;
            model.number = size;
            Language language = this.appSettings.language;
            this.sendRequest(query, model);
        }
    }
    @Override public final void onItemSelected(QuoteEvent event)
    {
        // A level ordinal of 7 refreshes the update time and ends the overlay and busy state; 11
        // goes to the stock search popover. Every event then posts a table refresh.
        int res = IntEnums.ordinal(event.level);
        if(res == 7)
        {
            this.setDate(null);
            this.setOverlayVisible(false);
            this.setBusy(false);
        }
        else if(res == 11  && this.stockDialog != null)
            this.stockDialog.handleQuoteEvent(event);
        MarketUtils.postToActivity(new TableRefreshTask(this, 0), this.activity);
    }

    @Override public final void onChanged(ObserverRegistry registry, ColumnType arqs)
    {
        super.onChanged(registry, arqs);
        // The list is rebuilt on the UI thread, where the table reads it.
        if(registry instanceof Listing)
            MarketUtils.postToUi(() -> this.applyMarketNews(arqs, (Listing)registry));
    }

    /**
     * The header shows the market name for pendingSubtitle's market type and the symbol formatted
     * with mode 2; both are posted together to the UI thread.
     */
    public final void updateHeader()
    {
        String marketName = PriceFormatter.marketName(MarketUtils.getMarketType(this.pendingSubtitle), false);
        String symCode = MarketUtils.formatSymbol(this.pendingSubtitle, 2);
        MarketUtils.postToUi(new androidx.fragment.app.DeferredPairTask(this, symCode, marketName, 1));
    }

    /**
     * Posts one state task per tab, each with the Listing stored as that tab's tag.
     */
    public final void refreshTabs()
    {
        Iterator i = this.buttonViews.iterator();
        while(i.hasNext())
        {
            View o = (TextView) i.next();
            Listing r = (Listing) o.getTag();
            MarketUtils.postToActivity(new TabStateTask(this, o, r, 6), this.activity);
        }
    }

    /**
     * The two posts with 17 bracket the rebuild. Channels with no Listing in the connection state
     * get no tab, and without an activity null placeholders are stored in both lists.
     */
    public final void rebuildTabs()
    {
        MarketUtils.postToUi(new UpdateRunnable(17, this));
        this.buttonViews.clear();
        this.separatorViews.clear();
        ArrayList selectedCurrencies = MarketConfig.getChannelNames();
        for(int index = 0; index < selectedCurrencies.size(); index++)
        {
            NewsChannel currency = (NewsChannel)selectedCurrencies.get(index);
            Listing mything = this.connectionState.findListing(currency);
            if(mything != null)
            {
                TextView btn = null;
                View sep = null;
                if(this.activity != null)
                {
                    // Each tab is 92dp wide and as tall as the strip, with one line of small text,
                    // and each click goes to ClickHandler with 16.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(appSettings.dpToPx(92), ViewGroup.LayoutParams.MATCH_PARENT);
                    btn = new TextView(this.activity);
                    btn.setId(View.generateViewId());
                    btn.setLayoutParams(layoutParams);
                    btn.setGravity(Gravity.CENTER);
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(DimenRes.fontsize_small));
                    btn.setLines(1);
                    btn.setTag(mything);
                    btn.setFocusable(false);
                    btn.setClickable(true);
                    btn.setOnClickListener(new ClickHandler(16, this));
                }
                if(this.activity != null)
                {
                    // Separators are 1px wide and take their colour later in styleTabs.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                    sep = new View(this.activity);
                    sep.setId(View.generateViewId());
                    sep.setLayoutParams(layoutParams);
                }
                this.buttonViews.add(btn);
                this.separatorViews.add(sep);
            }
        }
        MarketUtils.postToUi(new androidx.activity.DeferredUiStep(17, this));
        this.styleTabs();
        this.refreshTabs();
    }

    public final void styleTabs()
    {
        int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
        int separatorColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        Iterator i = this.buttonViews.iterator();
        while(i.hasNext())
        {
            Object o = i.next();
            TextView btn = (TextView)o;
            Listing tag = (Listing)btn.getTag();
            StateListDrawable drawable = null;
            if(tag != null)
            {
                drawable = new StateListDrawable();
                // A tab's bar colour comes from its Listing's color string, with a fixed fallback
                // when that string cannot be parsed.
                int valueOrDefault = NumberUtils.parseColor(tag.color, -3355444);
                int pressedColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_D);
                SplitBarDrawable normalDrawable = new SplitBarDrawable(0, 0.85f, valueOrDefault);
                SplitBarDrawable pressedDrawable = new SplitBarDrawable(pressedColor, 0.75f, valueOrDefault);
                SplitBarDrawable disabledDrawable = new SplitBarDrawable(0, 0.75f, valueOrDefault);
                // StateListDrawable uses the first state set that matches. The first entry needs
                // both not pressed and disabled, the second needs pressed and enabled, and the
                // empty set last catches every other state.
                drawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_enabled}, disabledDrawable);
                drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
                drawable.addState(new int[0], normalDrawable);
            }
            // Tabs with no Listing tag get a null background but still get the text colour.
            MarketUtils.postToActivity(new ViewStyleTask(this, btn, textColor, drawable), this.activity);
        }
        Iterator i1 = this.separatorViews.iterator();
        while(i1.hasNext())
        {
            Object v = i1.next();
            MarketUtils.postToActivity(new androidx.biometric.DeferredViewStep(this, (View)v, separatorColor, 1), this.activity);
        }
    }

    /**
     * In Half mode the table's checked row is set again on the UI thread. Symbol editing ends
     * whenever a popover appears.
     */
    @Override public final void onPopoverShown(PopoverController controller)
    {
        if(this.subType == AccountType.Half)
        {
            CustTableBaseView view = this.tableView;
            int selected = ((CustListView) view.viewHolder.listView).getCheckedItemPosition();
            Activity activity = view.activity;
            if(activity != null)
            {
                Runnable runnable = new ListItemCheckTask(view, selected, false);
                activity.runOnUiThread(runnable);
            }
        }
        CustEditText symbolInput = this.viewHolder.symbolInput;
        if(symbolInput != null)
            symbolInput.endEdit();
    }


    @Override public final void onClose2(){}

    @Override public final void G1()
    {
        E = true;
    }

    @Override public final void I1()
    {
        E = true;
    }

    @Override public final void onVisibleChanged(boolean visible){}
}
