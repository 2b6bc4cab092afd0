/*
 * Shows a pageable, filterable list of news headlines in a table, one news channel at a time. A
 * channel choice from the selector or a forced refresh goes through setFilter, which attaches a
 * Listing from the price cache as headlineSource and sends a headlines request. When the listing
 * reports a column change, applySortKey copies its items into storyIds. sortStories then rebuilds
 * displayedStoryIds on the UI thread, and the table reads rows from that list. Binding the last
 * row asks for the next page, dated from the oldest loaded story. The two id lists and the filters
 * list are each guarded by synchronizing on the list itself.
 */
package app.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.api.MarketUtils;

import app.trade2.MarketConfig;

import app.workspace.RowHolder;
import app.workspace.WorkspaceFragment;

import app.table2.ThemedTextHolder;
import app.table2.TableViewDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import app.dispatch.RunnableDispatcher;
import app.dispatch.ClickDispatcher2;

import app.delegate.ColorKey;
import resources.ViewIds;
import app.delegate.StringRes;
import app.delegate.UiUpdateTask;
import app.delegate.LayoutRes;

import app.quote3.Listing;
import app.quote3.NewsStory;

import app.recycler.RecyclerItem;

import app.event.QuoteEvent;

import app.model6.StatusRecord;
import app.model6.ModelBase;

import app.ui4.TextSelectCallback;

import app.language.Language;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.ScreenType;
import market.NewsChannel;
import app.types.SortOrder;
import app.types.Theme;

import app.navigation.ViewStateTask;

import app.ui2.ObserverRegistry;
import app.ui2.ClickDispatcher;

import app.dialog.IndexClickListener;

public class NewsHeadlineFragment extends WorkspaceFragment implements TableViewDelegate, TextSelectCallback
{

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Views looked up once in F1 and rearranged in P1; every use checks each for null.
	 */
	public final NewsViews newsViews = new NewsViews();
	/**
	 * Listing this fragment is registered with; setSource swaps it and unregisters from the
	 * previous one.
	 */
	public Listing headlineSource = null;
	public final ArrayList sortKeys = new ArrayList();
	public final ArrayList filters = new ArrayList();
	/**
	 * Ids copied from the listing in its order; only sortStories reads them to build the visible
	 * list.
	 */
	public final ArrayList storyIds = new ArrayList();
	/**
	 * Sorted, possibly truncated copy of storyIds that the table rows index into.
	 */
	public final ArrayList displayedStoryIds = new ArrayList();
	public String searchQuery = null;
	public NewsChannel filter = NewsChannel.All;
	/**
	 * Set anew each time the headline ids change and passed to every bound row as its colorIndex.
	 */
	public int randomOffset = 1;
	/**
	 * Highest row index that has already triggered a page request; setFilter resets it to 0 so a
	 * new channel can page again.
	 */
	public int lastRequestedPosition = 0;
	public final ColumnType sortField = ColumnType.NewsDate;
	public final SortOrder sortOrder = SortOrder.Descending;

	// Constructors
	public NewsHeadlineFragment()
	{
		super();
		// Seeds sortKeys so it holds a key before any source is attached.
		this.resetSortKeys();
	}

	@Override
    public final void onExtraDataWithFlag(Object arg0, boolean arg1)
	{
		// Extra data is handled only under popup navigation; otherwise it is ignored.
		if(WorkspaceFragment.sUsePopupNavigation)
		{
			if(arg0 instanceof String)
			{
				this.searchQuery = (String)arg0;
				// Only a flagged call on a resumed fragment reloads right away; otherwise the
				// query is just stored, and L1 can pick it up later as the pending subtitle.
				if(arg1)
				{
					if(this.isResumed())
					{
						// Skips the reload when the symbol is unchanged, so a repeated query does
						// not resend the same request.
						if(!MarketUtils.isSameSymbol(this.pendingSubtitle, this.searchQuery))
						{
							this.pendingSubtitle = this.searchQuery;
							this.setFilter(this.filter, true);
						}
					}
				}
			}
			else
			{
				// A null clears the stored query; arguments of any other type are ignored.
				if(arg0 == null)
				{
					this.searchQuery = null;
					return;
				}
			}
		}
	}

	@Override
	public final void onDataChanged(Language arg0)
	{
		this.updateTitle();
		if(this.newsViews.titleText != null)
		{
			this.newsViews.titleText.setText(MarketUtils.getStringRes(StringRes.LBL_SERVICE_UNAVAILABLE));
		}
		if(this.newsViews.contentText != null)
		{
			this.newsViews.contentText.setText(MarketUtils.getStringRes(StringRes.TT_MENU_NEWS));
		}
	}

	@Override
	public final void P1(View arg0, Bundle arg1)
	{
		// The four header containers are first detached from the body, and then exactly one is
		// added back, so repeated calls never stack headers.
		super.P1(arg0, arg1);
		NewsViews modelView = this.newsViews;
		RowHolder hldr = this.views;
		if(modelView.contentLayout != null)
		{
			((ViewGroup)hldr.bodyView).removeView(modelView.contentLayout);
		}
		if(modelView.footerLayout != null)
		{
			((ViewGroup)hldr.bodyView).removeView(modelView.footerLayout);
		}
		if(modelView.headerLayout != null)
		{
			((ViewGroup)hldr.bodyView).removeView(modelView.headerLayout);
		}
		if(modelView.headlineLayout != null)
		{
			((ViewGroup)hldr.bodyView).removeView(modelView.headlineLayout);
		}
		if(modelView.menuButton != null)
		{
			modelView.menuButton.setOnClickListener(new ClickDispatcher(4, this));
		}
		if(modelView.backButton != null)
		{
			modelView.backButton.setOnClickListener(new IndexClickListener(4, this));
		}
		if(modelView.shareButton != null)
		{
			modelView.shareButton.setOnClickListener(new ClickDispatcher2(2, this));
		}
		// enableSide is false only for a compact account without popup navigation; that case hides
		// the selector and turns pull-to-refresh off.
		boolean compact = this.subType.equals(AccountType.Compact);
		boolean enableSide = !compact || WorkspaceFragment.sUsePopupNavigation;
		ViewGroup headContainer;
		// Header choice: popup+compact uses footerLayout, popup+full uses contentLayout, compact
		// alone uses headlineLayout, otherwise headerLayout.
		if(WorkspaceFragment.sUsePopupNavigation)
		{
			headContainer = compact ? modelView.footerLayout : modelView.contentLayout;
		}
		else
		{
			headContainer = compact ? modelView.headlineLayout : modelView.headerLayout;
		}
		if(headContainer != null)
		{
			((ViewGroup)hldr.bodyView).addView(headContainer);
		}
		if(enableSide)
		{
			if(modelView.textSelectView != null)
			{
				modelView.textSelectView.style = 3;
				modelView.textSelectView.theme = this;
				// The selector is detached from its current parent before being added, because a
				// view can only have one parent.
				ViewGroup selParent = (ViewGroup)modelView.textSelectView.getParent();
				if(selParent != null)
				{
					selParent.removeView(modelView.textSelectView);
				}
				if(headContainer != null)
				{
					headContainer.addView(modelView.textSelectView);
				}
				RelativeLayout.LayoutParams selParms = (RelativeLayout.LayoutParams)modelView.textSelectView.getLayoutParams();
				// The left margin comes from MarketUtils.getSettingIndex with 10 under popup
				// navigation and 40 otherwise.
				selParms.leftMargin = MarketUtils.getSettingIndex(WorkspaceFragment.sUsePopupNavigation ? 10 : 40);
				modelView.textSelectView.setLayoutParams(selParms);
			}
		}
		if(modelView.menuButton != null)
		{
			modelView.menuButton.setVisibility(compact ? View.VISIBLE : View.GONE);
		}
		// Puts the refresh layout below whichever header was added, using that header's id.
		if((modelView.refreshLayout != null) && (headContainer != null))
		{
			RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams)modelView.refreshLayout.getLayoutParams();
			viewParams.addRule(RelativeLayout.BELOW, headContainer.getId());
			modelView.refreshLayout.setLayoutParams(viewParams);
		}
		if(modelView.tableView != null)
		{
			modelView.tableView.delegate = this;
			// Passing null removes pull-to-refresh from the table in the compact, non-popup case.
			modelView.tableView.setRefreshLayout(enableSide ? modelView.refreshLayout : null);
			if(modelView.tableView.refreshLayout != null)
			{
				modelView.tableView.refreshLayout.setEnabled(enableSide);
			}
		}
	}

	public final void rebuildFilters()
	{
		synchronized(this.filters)
		{
			if(this.filters.size() > 0)
			{
				this.filters.clear();
			}
			
			// Compact accounts without popup navigation only ever offer the All channel.
			if((!WorkspaceFragment.sUsePopupNavigation) && this.subType.equals(AccountType.Compact))
			{
				this.filters.add(NewsChannel.All);
			}
			else
			{
				ArrayList avail = MarketConfig.getChannelNames();
				NewsChannel tmpExch;
				for(int i1 = 0;i1 < avail.size();++i1)
				{
					tmpExch = (NewsChannel)avail.get(i1);
					
					// In the hkMarket session without an active snap pack, AFEAlert is left out of
					// the list.
					boolean flag = app.cache.SessionState.hkMarket && !MarketConfig.isSnapPackActive();
					
					if(flag && tmpExch.equals(NewsChannel.AFEAlert))
					{
						continue;
					}
					
					// Keeps the list free of duplicates even if the configured names repeat a
					// channel.
					if(!this.filters.contains(tmpExch))
					{
						this.filters.add(tmpExch);
					}
				}
			}
		}
	}

	public final void refreshFilterSelector()
	{
		int index = -1;
		ArrayList titles = new ArrayList();
		synchronized(this.filters)
		{
			if(this.filters.size() > 0)
			{
				for(Object temp : this.filters)
				{
					NewsChannel exchange = (NewsChannel)temp;
					Listing obj = this.connectionState.findListing(exchange);
					// A channel with no listing in the connection state is shown as "--".
					titles.add(obj != null ? obj.title.getText(this.appSettings.language) : "--");
				}
			}
			// indexOf gives -1 when the current filter is not in the list; the selector then falls
			// back to the first entry.
			index = this.filters.indexOf(this.filter);
		}
		
		UCTextSelectView selectView = this.newsViews.textSelectView;
		if(selectView != null)
		{
			selectView.setSelections(titles);
			this.newsViews.textSelectView.setSelected(index == -1 ? 0 : index);
		}
	}

	public final void setFilter(NewsChannel exchange, boolean force)
	{
		// Without force, choosing the channel already shown does nothing.
		if((force) || (exchange != this.filter))
		{
			this.filter = exchange;
			if(this.filter.equals(NewsChannel.None))
			{
				// None falls back to the first configured filter; with an empty filter list it
				// stays None, and requestStories then sends nothing.
				this.filter = this.filters.size() > 0 ? (NewsChannel)android.support.v4.media.MiscUtils.first(this.filters) : this.filter;
			}

			boolean useSnap = false;
			// Channels 1 and 2 resolve to AllSnap or All
			switch (this.filter.ordinal())
			{
			case 1:
			case 2:
				{
					useSnap = app.cache.SessionState.hkMarket && !MarketConfig.isSnapPackActive();
					this.filter = useSnap ? NewsChannel.AllSnap : NewsChannel.All;
				}
			}

			// The new source is keyed by both the channel and pendingSubtitle, so a search query
			// yields a separate listing.
			this.setSource(this.priceCache.getOrCreateStock(this.filter, this.pendingSubtitle));
			this.lastRequestedPosition = 0;
			// Scrolling is turned off until the table is re-enabled, then the selector is synced
			// and a fresh first page is requested.
			this.onVisibilityChanged(false);
			this.refreshFilterSelector();
			this.onRefresh2();
		}
	}

	/**
	 * arg true asks for the first page and false for the next page; returns true only when a
	 * request was actually sent.
	 */
	public final boolean requestStories(boolean arg)
	{
		boolean retVal = false;
		StatusRecord req;
		Date lastDate = null;
		NewsStory story;

		// No request is made while the filter is None.
		if(this.filter.equals(NewsChannel.None))
		{
			return false;
		}
		
		// When paging, continue from the date of the last loaded story
		if(!arg)
		{
			synchronized(this.storyIds)
			{
				if(this.storyIds.size() > 0)
				{
					// Uses the date of the last id in load order, not the sorted view; if that
					// story is not cached, lastDate stays null and the first page is fetched
					// again.
					String lastId = (String)android.support.v4.media.MiscUtils.lastOrNull(this.storyIds);
					story = this.priceCache.getOrCreateQuote(lastId, false);
					if(story != null)
					{
						lastDate = story.newsDate;
					}
				}
			}
		}
		
		// Requests 50 headlines for the channel, starting before lastDate when one was found, and
		// narrowed by pendingSubtitle.
		String nws = this.host.mobileUrls.buildHeadlinesUrl(50, this.filter, lastDate, this.pendingSubtitle);
		if(!android.support.v4.media.session.g_2.n(nws))
		{
			req = new StatusRecord();
			req.name = nws;
			req.level = 8;
			// flagged records whether this was a first-page request, and state records the channel
			// it was made for.
			req.flagged = arg;
			req.state = this.filter;
			req.setSingleValue(this.pendingSubtitle);
			this.sendRequest(req.name, req);
			retVal = true;
		}
		
		return retVal;
	}

	public final void resetSortKeys()
	{
		final ArrayList arr = this.sortKeys;
		synchronized(arr)
		{
			if(arr.size() > 0)
			{
				arr.clear();
			}

			// The key list is reset to this single column each time a source is attached.
			arr.add(ColumnType.Pnacs);
		}
	}

	public final void setSource(Listing arg)
	{
		ArrayList arr;
		ColumnType col;
		Listing source;

		// The old source is unregistered first, so updates from a listing no longer shown cannot
		// reach this fragment.
		if(this.headlineSource != null)
		{
			this.headlineSource.removeListener(this);
			this.headlineSource = null;
		}

		if(arg != null)
		{
			this.headlineSource = arg;
			this.resetSortKeys();
			this.headlineSource.registerAll(this, this.sortKeys);
		}

		source = this.headlineSource;
		// With no source, each key is applied to an empty Listing for NewsChannel.None, so the
		// lists are rebuilt from it rather than kept from the old source.
		if(source == null)
		{
			source = new Listing(NewsChannel.None);
		}

		arr = this.sortKeys;
		synchronized(arr)
		{
			for(Object col1 : arr)
			{
				col = (ColumnType)col1;
				this.applySortKey(col, source);
			}
		}
	}

	public final void applySortKey(ColumnType key, Listing arg)
	{
		if(key.equals(ColumnType.None))
		{
			return;
		}

		// Only this one key ordinal changes anything; all other columns are ignored.
		switch (key.ordinal())
		{
		// Headline id list update
		case 142:
			final ArrayList arr = this.storyIds;
			synchronized(arr)
			{
				if(arr.size() > 0)
				{
					arr.clear();
				}
				
				// The id list is cleared first, so a listing with no items leaves it empty.
				if((arg != null) && (arg.items.size() > 0))
				{
					arr.addAll(arg.items);
				}
			}
			
			// The shown list changes on the UI thread, where the table reads it.
			MarketUtils.postToUi(() -> this.sortStories(this.sortField, this.sortOrder));
			MarketUtils.postToUi(new RunnableDispatcher(17, this));
			// nextDouble is in [0,1), so the value is an int from 1 to 4899; for example 0.5 gives
			// 2450.5 + 1 = 2451.5, cast to 2451.
			this.randomOffset = (int)(new Random().nextDouble() * 4899 + 1.0);
			MarketUtils.postToUi(new UiUpdateTask(15, this));
			break;
		}
	}

	public final void sortStories(ColumnType col, SortOrder sortOrder1)
	{
		// None and Same default to news date and descending, so every call sorts with a real
		// column and direction.
		ColumnType col1 = col.equals(ColumnType.None) ? ColumnType.NewsDate : col;
		SortOrder sortOrder2 = sortOrder1.equals(SortOrder.Same) ? SortOrder.Descending : sortOrder1;
		ArrayList temp;
		synchronized(this.storyIds)
		{
			// Sorting works on a snapshot, so storyIds is not kept locked while comparing, and a
			// concurrent refill cannot disturb the sort.
			temp = new ArrayList(this.storyIds);
		}
		Collections.sort(temp, new StoryComparator(this, col1, sortOrder2));
		synchronized(this.displayedStoryIds)
		{
			if(this.displayedStoryIds.size() > 0)
			{
				this.displayedStoryIds.clear();
			}
			
			if(temp.size() > 0)
			{
				// Compact view keeps only the leading stories
				if(!WorkspaceFragment.sUsePopupNavigation && this.subType.equals(AccountType.Compact))
				{
					// Caps the list at 49 entries; with 120 stories 49 are shown, and with 30 all
					// 30 are.
					this.displayedStoryIds.addAll(temp.subList(0, Math.min(49, temp.size())));
				}
				else
				{
					this.displayedStoryIds.addAll(temp);
				}
			}
		}
	}

	@Override
	public final ThemedTextHolder createRow(UITableView arg0, RecyclerItem arg1)
	{
		LayoutInflater localLayoutInflater = LayoutInflater.from(arg1.getContext());
		// The row layout depends on popup navigation; both variants use NewsItemViewHolder.
		return new NewsItemViewHolder(localLayoutInflater.inflate(WorkspaceFragment.sUsePopupNavigation ? LayoutRes.mx_news_headline_row_ctrl : LayoutRes.news_headline_row_ctrl, arg1, false));
	}

	@Override
	public final ThemedTextHolder createSectionHeader(UITableView arg0, ViewGroup arg1)
	{
		// There are no section headers, so null is returned.
		return null;
	}

	@Override
	public final int getRowCountInSection(int arg0)
	{
		// Ignores the section index and reports the whole visible list.
		return this.displayedStoryIds.size();
	}

	@Override
	public final int getSectionCount()
	{
		return 0;
	}

	@Override
	public final void refreshData()
	{
		// A refresh from the table reloads the first page.
		this.onRefresh2();
	}

	@Override
    public final void bindRow(UITableView tableView, ThemedTextHolder view, int index)
	{

	}

	@Override
	public final void bindRowRange(UITableView tableView, ThemedTextHolder view, int index, int index2)
	{
		// Rows of another holder type are not filled, but can still trigger paging below.
		NewsItemViewHolder newsRow = (view instanceof NewsItemViewHolder) ? (NewsItemViewHolder)view : null;
		ArrayList arr = this.displayedStoryIds;
		// An index past the end gives a null id, which is passed to the cache lookup as it is.
		String id = index2 < arr.size() ? (String)arr.get(index2) : null;
		NewsStory story = this.priceCache.getOrCreateQuote(id, false);
		if(newsRow != null)
		{
			newsRow.colorIndex = this.randomOffset;
			newsRow.setStory(story);
		}
		// Load the next page once the last row is bound
		if((WorkspaceFragment.sUsePopupNavigation) || (this.subType != AccountType.Compact))
		{
			// Example: with 50 ids and lastRequestedPosition 0, binding row 49 records 49 and
			// sends one page request; rebinding row 49 sends nothing until the list grows.
			if((this.lastRequestedPosition < index2) && (index2 == (arr.size() - 1)))
			{
				this.lastRequestedPosition = index2;
				if(this.isAnyConnected())
				{
					this.setOverlayVisible(true);
					// The busy overlay is hidden again if no request went out, so it does not stay
					// on screen.
					if(!this.requestStories(false))
					{
						this.setOverlayVisible(false);
					}
				}
			}
		}
	}

	@Override
	public final void onSectionChanged(UITableView arg0, int arg1)
	{
	}

	@Override
	public final void onVisibilityChanged(boolean arg0)
	{
		UITableView tableView = this.newsViews.tableView;
		if(tableView != null)
		{
			// Despite the name, this flag controls whether the table can scroll; setFilter passes
			// false.
			tableView.scrollEnabled = arg0;
		}
	}

	@Override
	public final void onVisibleChanged(boolean arg)
	{
		UITableView tableView = this.newsViews.tableView;
		if( tableView != null)
		{
			// Turns row interaction in the table on or off.
			tableView.interactionEnabled = arg;
		}
	}

	@Override
	public final void onQuoteUpdated()
	{
		// The busy overlay is hidden whenever a quote update arrives.
		this.setOverlayVisible(false);
	}

	@Override
	public final void recycleRow(ThemedTextHolder arg1)
	{
		NewsItemViewHolder temp = (arg1 instanceof NewsItemViewHolder) ? (NewsItemViewHolder)arg1 : null;
		if(temp != null)
		{
			// The story is detached from a recycled row so it does not keep showing the old
			// headline.
			temp.setStory(null);
		}
	}

	@Override
	public final void removeRow(ThemedTextHolder arg)
	{
	}

	@Override
	public final void onRefresh2()
	{
		// While skipRefresh is set, refresh requests are dropped.
		if(this.skipRefresh)
		{
			return;
		}
		if(this.isAnyConnected())
		{
			// The overlay is shown before the request and hidden again if nothing could be sent.
			this.setOverlayVisible(true);
			if(!this.requestStories(true))
			{
				this.setOverlayVisible(false);
				return;
			}
		}

	}

	@Override
    public final void onItemMoved(int arg1, int arg2)
	{
	}

	@Override
    public final void onItemSelected(QuoteEvent quote)
	{
		// Only events whose level maps to ordinal 7 clear the overlay; all others are ignored.
		switch (IntEnums.ordinal(quote.level))
		{
			case 7:
				this.setOverlayVisible(false);
				break;
			default:
				break;
		}
	}

	@Override
	public final void onRangeChanged(UITableView arg0, int arg1, int arg2)
	{
		ArrayList arr = this.displayedStoryIds;
		// Out-of-range positions give a null id, and only an id that passes the check opens the
		// story screen, with the id passed as the model tag.
		String id = arg2 < arr.size() ? (String)arr.get(arg2): null;
		if( !android.support.v4.media.session.g_2.n(id))
		{
			ModelBase model = new ModelBase();
			model.tag = id;
			this.navigateTo(ScreenType.NewsStory, model);
		}
	}

	@Override
	public final void setOverlayVisible(boolean show)
	{
		super.setOverlayVisible(show);
		// Besides the base class, a view-state update is also posted to the UI thread for the same
		// visibility.
		MarketUtils.postToUi(new ViewStateTask(this, show, 1));
	}

	@Override
    public final void onChanged(ObserverRegistry arg2, ColumnType column)
	{
		// This path carries listing changes into applySortKey, and so into the id lists.
		super.onChanged(arg2, column);
		if(arg2 instanceof Listing)
		{
			this.applySortKey(column, (Listing)arg2);
		}
	}

	@Override
	public final void onStatusChanged()
	{
		// The channel list is rebuilt before the forced reload, so the reload sees the current
		// channels.
		this.rebuildFilters();
		this.setFilter(this.filter, true);
	}

	@Override
    public final View F1(LayoutInflater inflater, ViewGroup container)
    {
        // The inflated root becomes the body view, and its children are cached in newsViews for P1
        // and the theming code.
        View view = inflater.inflate(LayoutRes.news_headline_view_ctrl, container, false);
        this.views.bodyView = (ViewGroup)view;
		NewsViews modelView = this.newsViews;
		modelView.headlineLayout = (RelativeLayout)view.findViewById(ViewIds.viewTitleCompact);
		modelView.headerLayout = (RelativeLayout)view.findViewById(ViewIds.viewTitle);
		TextView lbl = (TextView)view.findViewById(ViewIds.lbl_Title);
		modelView.titleText = (TextView)view.findViewById(ViewIds.lbl_Service);
		modelView.menuButton = (CustImageButton)view.findViewById(ViewIds.btn_Expand);
		modelView.backButton = (CustImageButton)view.findViewById(ViewIds.btn_Back);
		modelView.shareButton = (CustImageButton)view.findViewById(ViewIds.btn_Search);
		modelView.tableView = (UITableView)view.findViewById(ViewIds.viewTable);
		modelView.refreshLayout = (SwipeRefreshLayout)view.findViewById(ViewIds.viewDragRefresh);
		modelView.textSelectView = (UCTextSelectView)view.findViewById(ViewIds.viewSelect);
		modelView.contentLayout = (RelativeLayout)view.findViewById(ViewIds.viewTitleMx);
		modelView.contentText = (TextView)view.findViewById(ViewIds.lblTitleMx);
		modelView.footerLayout = (RelativeLayout)view.findViewById(ViewIds.viewTitleCompactMx);
		modelView.separator = view.findViewById(ViewIds.viewTitleMxSep);
		ImageView logo = (ImageView)view.findViewById(ViewIds.imgLogo);
        return view;
    }

    @Override
    public final void H1()
    {
        super.H1();
    }

	@Override
	public final void K1()
	{
		// Detaching the source first unregisters this fragment from the listing before the base
		// class runs.
		this.setSource(null);
		super.K1();
	}
	
	@Override
	public final void G1()
	{
		this.E = true;
	}

	@Override
	public final void L1()
	{
		super.L1();
		// The filter list and selector are rebuilt before the channel is applied, so setFilter can
		// fall back to a valid first channel.
		this.rebuildFilters();
		this.refreshFilterSelector();
		// The subtitle prefers defaultText, then searchQuery, then null; defaultText is cleared so
		// it applies only once.
		this.pendingSubtitle = !android.support.v4.media.session.g_2.n(this.defaultText) ? this.defaultText : !android.support.v4.media.session.g_2.n(this.searchQuery) ? this.searchQuery : null;
		this.defaultText = null;
		this.setFilter(this.filter, true);
	}

	@Override
	public final void I1()
	{
		this.E = true;
	}

    @Override
    public final void N1()
    {
        super.N1();
    }

    @Override
    public final void O1()
    {
        super.O1();
    }

	@Override
	public final void onSelectionChanged(UCTextSelectView arg1, int arg2)
	{
		// An index outside the list maps to None, and setFilter turns None into the first filter;
		// without force, picking the current channel again does nothing.
		this.setFilter(arg2 < this.filters.size() ? (NewsChannel)this.filters.get(arg2) : NewsChannel.None, false);
	}

	@Override
	public final void onTitleUpdate(Theme arg)
	{
		super.onTitleUpdate(arg);
		// The body, the header variants and the separator get colors from the current theme; views
		// not found in the layout are skipped.
		if((ViewGroup)this.views.bodyView != null)
		{
			((ViewGroup)this.views.bodyView).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
		}
		
		NewsViews modelView = this.newsViews;
		if(modelView.contentText != null)
		{
			modelView.contentText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
		}
		if(modelView.contentLayout != null)
		{
			modelView.contentLayout.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
		}
		if(modelView.footerLayout != null)
		{
			modelView.footerLayout.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
		}
		if(modelView.separator != null)
		{
			modelView.separator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOPMENU));
		}
	}
}
