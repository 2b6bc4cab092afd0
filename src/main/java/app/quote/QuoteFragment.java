/*
 * Shows one symbol's quote with a header, a tab pager and an action menu, and keeps them in step
 * as the quote, the watch list and the screen orientation change. loadSymbol sends a request, and
 * onItemSelected handles the replies by event level: it installs the quote, tracks the underlying
 * symbol's quote, pages the transaction log through loadMoreData, and retries time series through
 * requestPeriod. setQuote moves this fragment's listener registration to the new quote, passes the
 * quote to the child fragments, and then runs refreshData, updateMenu and updatePagerState in that
 * order. P1 builds the child fragments and the pager once, H1 takes them down, L1 and K1 attach
 * and detach the watch list, and a 200 ms timer runs from onAfterStop until onStartSetup cancels
 * it.
 */
package app.quote;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.AppFragment;
import androidx.viewpager2.widget.ViewPager2;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.cell.ListRefreshTask;
import app.chartsettings.ChartFragment;
import app.config2.DialogUtils;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.dispatch.ClickDispatcher2;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.Period;
import app.types.ScreenType;
import app.types.Theme;
import app.events.HistoryEvent;
import app.event.QuoteEvent;
import app.priralor.detail.PageSwitchTask;
import app.language.Language;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.pager.PageChangeCallback;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.g2ff.PeriodicTask;
import app.trade2.MarketConfig;
import app.ui.tasks.UiTaskRunnable;
import app.ui.tasks.VisibilityTask;
import app.ui2.ClickDispatcher;
import app.ui2.ItemRemovedTask;
import app.ui2.ListPagerAdapter;
import app.ui2.ObserverRegistry;
import app.ui4.ActionCallback;
import app.workspace.BottomAreaListener;
import app.workspace.RowHolder;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class QuoteFragment extends WorkspaceFragment implements ActionCallback, BottomAreaListener
{
	public static final int DEFAULT_FLAG;

	/**
	 * Created through the host's fragment factory and never added to the pager list; onPopupClosed
	 * compares against it, and finalize detaches its navigator.
	 */
	public ChartFragment chartFragment;
	public QuoteChartFragment summaryFragment;
	public QuoteDetailFragment priceFragment;
	public QuoteTLogFragment depthFragment;
	/**
	 * Holds the views bound in F1, plus the page callback kept in dataContext so H1 can unregister
	 * the same instance that P1 registered.
	 */
	public final QuoteDetailViews viewHolder;

	public ListPagerAdapter pagerAdapter;
	/**
	 * Pager pages in the order P1 adds them: summary at 0, detail at 1, transaction log at 2.
	 * Every access locks on the list itself.
	 */
	public final ArrayList fragments;
	/**
	 * Column types this fragment listens to on the current quote; refreshData runs each of them
	 * through updateField.
	 */
	public final ArrayList subscribedTypes;
	/**
	 * Column types this fragment listens to on the pending underlying quote; only Symbol is
	 * registered.
	 */
	public final ArrayList requestTypes;

	public SymbolList watchList;
	public Quote2 quote;
	/**
	 * Quote for the current quote's underlying symbol, installed on a level 4 reply in
	 * onItemSelected.
	 */
	public Quote2 pendingQuote;
	/**
	 * Last transaction sequence number seen by loadMoreData.
	 */
	public int totalCount;
	/**
	 * First sequence number of the last transaction page requested; Integer.MIN_VALUE means no
	 * page is outstanding.
	 */
	public int lastOffset;
	public int tabIndex;
	/**
	 * Counts flagged time-series replies that have been retried. It stops at 5 and is reset by
	 * changePeriod and by a successful symbol load.
	 */
	public int retryCount;
	public Timer refreshTimer;

	static 
	{
		DEFAULT_FLAG = 0;
	}

	/**
	 * Both registration lists are filled here, so refreshData can iterate them before any quote
	 * exists. totalCount starts at 1, which makes loadMoreData skip until a real total arrives.
	 */
	public QuoteFragment()
	{
		this.viewHolder = new QuoteDetailViews(0);
		this.pagerAdapter = null;
		this.fragments = new ArrayList();
		this.subscribedTypes = new ArrayList();
		this.requestTypes = new ArrayList();
		this.watchList = null;
		this.quote = null;
		this.pendingQuote = null;
		this.totalCount = 1;
		this.lastOffset = Integer.MIN_VALUE;
		this.tabIndex = 0;
		this.retryCount = 0;
		this.refreshTimer = null;
		this.mainType = FlowAction.Quote;
		this.isShowing = true;
		this.initDataTypes();
		this.initRequestTypes();
	}

	/**
	 * Undoes P1's wiring: it drops the orientation registration and the adapter items, and
	 * unregisters the stored page callback before clearing it. The child references are nulled so
	 * the next P1 builds new children.
	 */
	@Override
	public final void H1()
	{
		super.H1();
		this.appSettings.unregister(this, ColumnType.CurrOrientation);
		if(this.pagerAdapter != null) {
			this.pagerAdapter.setItems(null);
			this.pagerAdapter = null;
		}
		if(this.viewHolder.orderQueueView != null) {
			((ViewPager2)this.viewHolder.orderQueueView).unregisterOnPageChangeCallback(((androidx.viewpager2.adapter.PageSelectedCallback)this.viewHolder.dataContext));
			this.viewHolder.dataContext = null;
			((ViewPager2)this.viewHolder.orderQueueView).removeAllViews();
		}
		synchronized(this.fragments) {
			if(this.fragments.size() > 0) {
				this.fragments.clear();
			}
		}
		if(this.summaryFragment != null) {
			this.summaryFragment = null;
		}
		if(this.priceFragment != null) {
			this.priceFragment = null;
		}
		if(this.depthFragment != null) {
			this.depthFragment = null;
		}
	}

	@Override
	public final void K1()
	{
		// Clears the quote from the current tab only; passing -1 skips the set step.
		this.setQuoteOnTabs(this.tabIndex, -1);
		if(this.watchList != null) {
			this.watchList.removeListener(this);
			this.watchList = null;
		}
		// Only when isNetworkReady returns false: a pending subtitle is sent with code 2 and
		// cleared, and the underlying quote is dropped.
		if(!this.isNetworkReady()) {
			if(!g_2.n(this.pendingSubtitle)) {
				this.sendTextToTarget(this.pendingSubtitle, 2);
				this.pendingSubtitle = null;
			}
			this.setPendingQuote(null);
		}
		super.K1();
	}

	@Override
	public final void L1()
	{
		super.L1();
		int tab = this.tabIndex;
		// A negative tabIndex is derived from subType's ordinal: 21 gives tab 1, 23 gives tab 2,
		// anything else gives tab 0.
		if(tab <= -1) {
			switch(this.subType.ordinal()) {
				case 21: {
					tab = 1;
					break;
				}
				case 23: {
					tab = 2;
					break;
				}
				default: {
					tab = 0;
					break;
				}
			}
		}

		RowHolder rowHolder = this.views;
		((ViewGroup)rowHolder.bodyView).post(new ViewUpdateTask(tab, 1, this));
		// A queued symbol in defaultText replaces the shown quote, so the old one is cleared
		// first.
		if(!g_2.n(this.defaultText)) {
			this.setQuote(null);
		}

		if(this.watchList == null) {
			this.watchList = this.host.profileManager.getProfile("LocalProfileID", 4, true);
			this.watchList.register(this, ColumnType.SymbolList);
		}

		String symbol;
		// The queued symbol takes priority over the current quote's code for the delayed refresh
		// below.
		if(!g_2.n(this.defaultText)) {
			symbol = this.defaultText;
		}
		else {
			symbol = this.quote != null ? this.quote.code : null;
		}

		Quote2 current = this.quote;
		this.connectionState.setLastQueryTime((current == null ? null : current.queryTime));
		// With the network ready, the existing quote is reinstalled as a clone, which re-registers
		// listeners and re-pushes it to the children, and no refresh is scheduled.
		if(this.isNetworkReady() && this.quote != null) {
			this.setQuote((Quote2)this.quote.clone());
			this.pendingSubtitle = this.quote.code;
			return;
		}

		((ViewGroup)rowHolder.bodyView).postDelayed(new ListRefreshTask(this, symbol, 3), 300L);
	}

	@Override
	public final void onAfterStop()
	{
		this.refreshData();
		this.updateMenu();
		this.updatePagerState();
		// The null check keeps repeated calls from starting a second timer; onStartSetup cancels
		// the timer and clears the field so the next call can create a new one.
		if(this.refreshTimer == null) {
			this.refreshTimer = new Timer();
			this.refreshTimer.scheduleAtFixedRate(new PeriodicTask(2, this), 0L, 200L);
		}
	}

	@Override
	public final void P1(View view, Bundle bundle)
	{
		super.P1(view, bundle);
		QuoteDetailViews views = this.viewHolder;
		// The local is typed View so it can hold either button class in turn; each listener is
		// attached only when the view was found in F1.
		View button = (CustImageButton)views.expandButton;
		if(button != null) {
			button.setOnClickListener(new ClickDispatcher(5, this));
		}

		button = (CustImageButton)views.netChangeLabel;
		if(button != null) {
			button.setOnClickListener(new IndexClickListener(5, this));
		}

		button = (Button)views.pctChangeLabel;
		if(button != null) {
			button.setOnClickListener(new ClickDispatcher2(3, this));
		}

		// Each child is created only once. The three pager children are added with clear set to
		// FALSE, so they append in order and fix the tab indices used by onAction and updateMenu.
		if(this.chartFragment == null) {
			this.chartFragment = (ChartFragment)this.host.fragmentFactory.create(FlowAction.Chart, AccountType.None, false);
			this.chartFragment.navigator = this;
			this.chartFragment.chartPanel = this;
		}

		if(this.summaryFragment == null) {
			this.summaryFragment = new QuoteChartFragment();
			this.summaryFragment.isRestored = true;
			this.summaryFragment.navigator = this;
			this.summaryFragment.presenter = this;
			this.addFragment(this.summaryFragment, Boolean.FALSE);
		}

		if(this.priceFragment == null) {
			this.priceFragment = new QuoteDetailFragment();
			this.priceFragment.isRestored = true;
			this.priceFragment.navigator = this;
			this.addFragment(this.priceFragment, Boolean.FALSE);
		}

		if(this.depthFragment == null) {
			this.depthFragment = new QuoteTLogFragment();
			this.depthFragment.isRestored = true;
			this.depthFragment.navigator = this;
			this.addFragment(this.depthFragment, Boolean.FALSE);
		}

		if(views.orderQueueView != null) {
			((ViewPager2)views.orderQueueView).setSaveEnabled(false);
			androidx.viewpager2.adapter.PageSelectedCallback pageCallback = new androidx.viewpager2.adapter.PageSelectedCallback(1, this);
			views.dataContext = pageCallback;
			((ViewPager2)views.orderQueueView).registerOnPageChangeCallback(pageCallback);
			this.pagerAdapter = new ListPagerAdapter(this.getAppChildFragmentManager(), this.fragments, this.O);
			if(views.orderQueueView != null) {
				((ViewPager2)views.orderQueueView).setAdapter(this.pagerAdapter);
			}
		}

		if(views.brokerAskView != null) {
			((UCMenuView)views.brokerAskView).menuListener = this;
		}

		// Zero counts as done in showProgress, so the progress starts out hidden.
		this.showProgress(0);
		this.appSettings.register(this, ColumnType.CurrOrientation);
	}

	/**
	 * Sends one time-series request keyed by the URL from buildTimeSeriesUrl, at level 18 for
	 * OneMin and 17 otherwise, with the period attached as its tag. It returns false when there is
	 * no quote code or the URL is empty, so callers can hide the progress.
	 */
	public final boolean requestPeriod(Period period)
	{
		if(this.quote != null && !g_2.n(this.quote.code)) {
			String key = this.marketData.buildTimeSeriesUrl(this.quote.code, period);
			if(!g_2.n(key)) {
				ModelBase request = new ModelBase();
				request.name = key;
				request.level = period == Period.OneMin ? 18 : 17;
				request.setSingleValue(this.quote.code);
				request.tag = period;
				this.sendRequest(request.name, request);
				return true;
			}
		}

		return false;
	}

	/**
	 * Requests one page of the transaction log, up to 5000 entries ending at lastSeqNo. This
	 * happens only when the market feed is enabled, firstSeqNo is positive, and the HK-premium
	 * SSE/SZSE restriction does not apply. Example: lastSeqNo 12000 requests from 7001 with size
	 * 5000 and stores 7001 in lastOffset. A later call with the same total computes start 7001,
	 * which is not below lastOffset, so it resets instead.
	 */
	public final void loadMoreData()
	{
		Quote2 current = this.quote;
		Market2 market = MarketUtils.getMarketType((current == null ? null : current.code));
		boolean restricted = MarketConfig.isHKPremium() && (market == Market2.SSE || market == Market2.SZSE);
		boolean reset = true;
		if(MarketConfig.isFeedEnabled(market)) {
			int loaded = this.quote.firstSeqNo;
			if(loaded > 0 && !restricted) {
				int total = this.quote.lastSeqNo;
				this.totalCount = total;
				// only the last 5000 entries are requested
				int start = total < 5000 ? 1 : total - 5000 + 1;
				// The start must fall below the last requested offset, so the same range is never
				// requested twice in a row; the progress shown is never below 30.
				if(total > 1 && (this.lastOffset == Integer.MIN_VALUE || start < this.lastOffset)) {
					int percent = (int)((float)(loaded - total) / loaded * 100.0F);
					this.showProgress(percent < 30 ? 30 : percent);
					int count = this.totalCount;
					boolean requested = false;
					if(this.quote != null && !g_2.n(this.quote.code)) {
						int size = Math.min(count, 5000);
						int from = count < 5000 ? 1 : count - 5000 + 1;
						this.lastOffset = from;
						String key = this.marketData.buildTransactionUrl(from, size, this.quote.code);
						if(!g_2.n(key)) {
							ModelBase request = new ModelBase();
							request.name = key;
							request.level = 15;
							request.setSingleValue(this.quote.code);
							this.sendRequest(request.name, request);
							requested = true;
						}
					}
					reset = !requested;
				}
			}
		}

		// Any path that sent no request clears lastOffset and hides the progress.
		if(reset) {
			this.lastOffset = Integer.MIN_VALUE;
			this.showProgress(0);
		}
	}

	public final void updatePagerState()
	{
		if(this.pagerAdapter == null) {
			return;
		}

		// A missing quote counts as Market2.None, and the feed check then decides whether the log
		// tab is shown.
		Market2 market = (this.quote == null ? Market2.None : MarketUtils.getMarketType(this.quote.code));
		if(MarketConfig.isFeedEnabled(market)) {
			this.pagerAdapter.addItem(this.depthFragment);
		}
		else {
			ListPagerAdapter adapter = this.pagerAdapter;
			QuoteTLogFragment page = this.depthFragment;
			if(page != null) {
				int index;
				boolean removed;
				// The index is found and the item removed under the adapter's lock, and the
				// removal is then posted to the UI thread with that index so the adapter can
				// notify it.
				synchronized(adapter.items) {
					index = adapter.items.indexOf(page);
					if(index >= 0) {
						adapter.items.remove(index);
						removed = true;
					}
					else {
						removed = false;
					}
				}
				if(removed) {
					MarketUtils.postToUi(new ItemRemovedTask(index, 0, adapter));
				}
			}
			// the selected tab no longer exists, switch back to the first one
			if(this.tabIndex >= this.fragments.size()) {
				MarketUtils.postToUi(new PageSwitchTask(this, 0, false, 1));
			}
		}
	}

	/**
	 * Moves this listener from the old underlying quote to the new one and sends the old code with
	 * code 5. Passing null only detaches. The list of types is rebuilt before registering so it
	 * holds no duplicates.
	 */
	public final void setPendingQuote(Quote2 quote)
	{
		ObserverRegistry previous = this.pendingQuote;
		if(previous != null) {
			previous.removeListener(this);
			this.sendTextToTarget(this.pendingQuote.code, 5);
			this.pendingQuote = null;
		}

		if(quote != null) {
			this.pendingQuote = quote;
			this.initRequestTypes();
			this.pendingQuote.registerAll(this, this.requestTypes);
		}

		this.allowAnimation = false;
		if(this.pendingQuote == null) {
			new Quote2(null);
		}

		synchronized(this.requestTypes) {
			for(Object item : this.requestTypes) {
				ColumnType type = (ColumnType)item;
				if(!type.equals(ColumnType.None)) {
					type.ordinal();
				}
			}
		}

		MarketUtils.postToUi(new UiUpdateTask(17, this));
	}

	/**
	 * Updates header views for one changed column; ordinals other than 185, 189 and 337 are
	 * ignored, as is a null quote.
	 */
	public final void updateField(ColumnType type, Quote2 quote)
	{
		if(type.equals(ColumnType.None) || quote == null) {
			return;
		}

		int ordinal = type.ordinal();
		SessionState state = this.connectionState;
		QuoteDetailViews views = this.viewHolder;
		String code = quote.code;
		if(ordinal == 185) {
			String symbol = state.resolveAlias(code);
			String text = PriceFormatter.formatText(QuoteField.FormatSymbol, symbol);
			this.setTextLater(views.newsLine1Label, text);
			Market2 market = MarketUtils.getMarketType(code);
			this.setTextStyled(views.newsLine2Label, PriceFormatter.marketName(market, false), ViewStyle.Exchange, market);
		}
		else if(ordinal == 189) {
			DisplaySettings settings = this.appSettings;
			String name = quote.getLongName(settings.language);
			String text = g_2.n(name) ? state.getSecurityName(code, settings.language, true) : name;
			this.setTextLater(views.captionLabel, text);
		}
		else if(ordinal == 337) {
			// Three outcomes follow. If the underlying is supported and already pending, nothing
			// is requested. If it is supported but differs from the pending quote, the pending
			// quote is cleared and the underlying is requested with code 5. If it is unsupported,
			// the pending quote is cleared and nothing is requested. The visibility task then
			// follows the supported flag.
			String underlying = MarketUtils.normalizeSymbol(quote.udrlySymbol, Market2.None, 2);
			boolean supported = MarketConfig.isSnapPackActive() && MarketUtils.isSupportedSymbol(underlying);
			boolean clearPending = false;
			boolean requestUnderlying = true;
			if(supported) {
				Quote2 pending = this.pendingQuote;
				if(pending != null && MarketUtils.isSameSymbol(underlying, pending.code)) {
					requestUnderlying = false;
				}
				else {
					clearPending = true;
				}
			}
			else {
				requestUnderlying = false;
				clearPending = true;
			}

			if(clearPending) {
				this.setPendingQuote(null);
			}

			if(requestUnderlying) {
				this.sendTextWith(quote.udrlySymbol, 5);
			}

			MarketUtils.postToUi(new VisibilityTask(this, supported, 7));
		}
	}

	@Override
	public final void onAction(ScreenType action)
	{
		// Ordinals 1, 27, 29 and 45 work without a symbol. Ordinals 46, 47 and any unknown ordinal
		// need the current quote's code, and the missing-symbol message appears when it is absent.
		boolean hasSymbol = !g_2.n((this.quote == null ? null : this.quote.code));
		boolean handled = true;
		switch(action.ordinal()) {
			case 1: {
				this.navigateTo(action, null);
				break;
			}
			case 27: {
				// Tab 0 is the summary page and tab 2 is the transaction log, in the order P1
				// added them.
				MarketUtils.postToUi(new PageSwitchTask(this, 0, true, 1));
				break;
			}
			case 29: {
				MarketUtils.postToUi(new PageSwitchTask(this, 2, true, 1));
				break;
			}
			case 45: {
				String code = (this.quote == null ? null : this.quote.code);
				// NaN means no price is prefilled, unlike onMessage's ordinal 33, which passes a
				// record's open price.
				this.requestEquityTicket(code, Double.NaN);
				break;
			}
			case 46: {
				handled = hasSymbol;
				if(hasSymbol) {
					if(this.watchList != null && this.quote != null) {
						String code = this.quote.code;
						if(!g_2.n(code)) {
							// Adding is refused with an alert once the list holds the panel limit.
							// Both add and remove use normalization mode 4, the same form
							// updateMenu checks with containsSymbol.
							if(this.watchList.symbols.size() >= MarketConfig.getPanelLimit()) {
								DialogUtils.showAlertWithCallback(null, MarketUtils.getStringRes(StringRes.MSG_WL_EQUITY_FULL), null);
							}
							else {
								String symbol = MarketUtils.normalizeSymbol(code, Market2.None, 4);
								this.watchList.addSymbol(symbol);
								this.sendNotice(this.watchList);
							}
						}
					}
					this.updateMenu();
				}
				break;
			}
			case 47: {
				handled = hasSymbol;
				if(hasSymbol) {
					if(this.watchList != null && this.quote != null) {
						String symbol = MarketUtils.normalizeSymbol(this.quote.code, Market2.None, 4);
						this.watchList.removeSymbol(symbol, false);
						this.sendNotice(this.watchList);
					}
					this.updateMenu();
				}
				break;
			}
			default: {
				handled = hasSymbol;
				break;
			}
		}

		if(!handled) {
			DialogUtils.showSimpleMessage(MarketUtils.getStringRes(StringRes.MSG_MISSING_SYMBOL));
		}
	}

	@Override
	public final void onDataChanged(Language language)
	{
		this.refreshData();
	}

	@Override
	public final void onReady()
	{
		if(((UCMenuView)this.viewHolder.brokerAskView) != null) {
			((UCMenuView)this.viewHolder.brokerAskView).onRefresh();
		}
	}

	@Override
	public final void E1(Bundle bundle)
	{
		super.E1(bundle);
	}

	@Override
	public final void onTitleUpdate(Theme theme)
	{
		super.onTitleUpdate(theme);
	}

	/**
	 * The root is stored as views.bodyView, which L1 later posts tasks to. Any view not found
	 * stays null, and P1 and the menu methods check for that.
	 */
	@Override
	public final View F1(LayoutInflater inflater, ViewGroup group)
	{
		View view = inflater.inflate(LayoutRes.quote_root_view_ctrl, group, false);
		this.views.bodyView = (ViewGroup)view;
		QuoteDetailViews views = this.viewHolder;
		views.newsLine3View = (ImageView)view.findViewById(ViewIds.imgTitleTop);
		views.newsLine4View = (RelativeLayout)view.findViewById(ViewIds.viewTitle);
		views.expandButton = (CustImageButton)view.findViewById(ViewIds.btnBack);
		views.netChangeLabel = (CustImageButton)view.findViewById(ViewIds.btnSearch);
		views.pctChangeLabel = (Button)view.findViewById(ViewIds.btnUdrly);
		views.newsLine2Label = (TextView)view.findViewById(ViewIds.lbl_Exchg);
		views.captionLabel = (TextView)view.findViewById(ViewIds.lbl_Name);
		views.newsLine1Label = (TextView)view.findViewById(ViewIds.lbl_Symbol);
		views.orderQueueView = (ViewPager2)view.findViewById(ViewIds.view_CompContent);
		views.progressBar = (ProgressBar)view.findViewById(ViewIds.progressBar);
		views.brokerAskView = (UCMenuView)view.findViewById(ViewIds.choiceView);
		return view;
	}

	@Override
	public final void G1()
	{
		this.E = true;
	}

	@Override
	public final void I1()
	{
		this.E = true;
	}

	/**
	 * Value 1 forces portrait and dismisses the overlay. Value 2 goes to landscape only while tab
	 * 0 is showing, then posts UI action 16. Other values are ignored.
	 */
	@Override
	public final void onIndexChanged2(int orientation)
	{
		if(orientation != 1) {
			if(orientation == 2 && this.tabIndex == 0) {
				this.host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				((ViewGroup)this.views.bodyView).post(new UiActionRunnable(16, this));
			}
		}
		else {
			this.host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.dismissOverlay();
		}
	}

	@Override
	public final void onStartSetup()
	{
		if(this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer.purge();
			this.refreshTimer = null;
		}
	}

	@Override
	public final void N1()
	{
		super.N1();
	}

	/**
	 * With clear true the list is emptied first; the lock matches the other users of the list.
	 */
	public final void addFragment(AppFragment fragment, Boolean clear)
	{
		synchronized(this.fragments) {
			if(clear.booleanValue() && this.fragments.size() > 0) {
				this.fragments.clear();
			}

			this.fragments.add(fragment);
		}
	}

	@Override
	public final void O1()
	{
		super.O1();
	}

	/**
	 * Only OneMin, Day, Week and Month are requested, and only with a quote and a connection. A
	 * skipped request leaves the progress untouched; a request that could not be built hides the
	 * progress again.
	 */
	public final void changePeriod(Period period)
	{
		if(period.equals(Period.None)) {
			return;
		}

		boolean failed;
		if(!(period.equals(Period.OneMin) || period.equals(Period.Day) || period.equals(Period.Week) || period.equals(Period.Month))
				|| this.quote == null || !this.isAnyConnected()) {
			failed = false;
		}
		else {
			this.showProgress(50);
			this.retryCount = 0;
			failed = !this.requestPeriod(period);
		}

		if(failed) {
			this.showProgress(0);
		}
	}

	/**
	 * Local-market symbols under snap pack are normalized with mode 4, and all others with mode 2.
	 * Unless force is set, reloading the symbol already shown does nothing. Futures and symbols
	 * whose market is closed show the invalid-symbol dialog instead.
	 */
	public final void loadSymbol(String symbol, boolean force)
	{
		if(!g_2.n(symbol) && this.isAnyConnected()) {
			boolean local = MarketUtils.getMarketType(symbol) == Market2.Local && MarketConfig.isSnapPackActive();
			String normalized = MarketUtils.normalizeSymbol(symbol, Market2.None, (local ? 4 : 2));
			if(!force) {
				Quote2 current = this.quote;
				if(current != null && MarketUtils.isSameSymbol(current.code, normalized)) {
					return;
				}
			}

			if(MarketUtils.isMarketOpen(normalized) && !MarketUtils.isFuturesMarket(symbol)) {
				// defaultText marks the symbol awaiting a reply; onItemSelected level 1 accepts
				// only a reply that matches it.
				this.defaultText = normalized;
				this.setOverlayVisible(true);
				this.sendTextWith(this.defaultText, 2);
			}
			else {
				DialogUtils.showInvalidSymbol(symbol);
				this.defaultText = null;
			}
		}
	}

	/**
	 * Gives the current quote to tab setIndex, then null to tab clearIndex; -1 skips either step,
	 * so equal indices end up cleared.
	 */
	public final void setQuoteOnTabs(int clearIndex, int setIndex)
	{
		WorkspaceFragment fragment;
		if(setIndex > -1) {
			fragment = this.getFragment(setIndex);
			if(fragment != null) {
				fragment.onExtraData(this.quote);
			}
		}

		if(clearIndex > -1) {
			fragment = this.getFragment(clearIndex);
			if(fragment != null) {
				fragment.onExtraData(null);
			}
		}
	}

	/**
	 * A blank code navigates with a null request, opening the ticket without a prefilled symbol.
	 */
	public final void requestEquityTicket(String code, double price)
	{
		ModelBase request;
		if(!g_2.n(code)) {
			MarketRecord record = new MarketRecord();
			record.caption = code;
			record.open = price;
			record.active = true;
			request = new ModelBase();
			request.tag = record;
		}
		else {
			request = null;
		}

		this.navigateTo(ScreenType.EquityTicket, request);
	}

	public final void updateMenu()
	{
		// The market stays None until a quote exists, so the symbol is normalized without a
		// market.
		String symbol = null;
		Market2 market = Market2.None;
		if(this.quote != null) {
			symbol = MarketUtils.normalizeSymbol(this.quote.code, market, 4);
		}

		boolean inWatchList = this.watchList != null && this.watchList.containsSymbol(symbol);
		ArrayList items = new ArrayList();
		items.add(ScreenType.Main);
		items.add((inWatchList ? ScreenType.WLRemove : ScreenType.WLAdd));
		if(MarketConfig.isFullSession()) {
			items.add(ScreenType.Trade);
		}

		items.add(ScreenType.QuoteL1);
		if(this.quote != null) {
			market = MarketUtils.getMarketType(this.quote.code);
		}

		if(MarketConfig.isFeedEnabled(market)) {
			items.add(ScreenType.QuoteTlog);
		}

		// Only tab 2 selects the transaction-log entry; every other tab selects QuoteL1.
		ScreenType selected = this.tabIndex == 2 ? ScreenType.QuoteTlog : ScreenType.QuoteL1;
		if(((UCMenuView)this.viewHolder.brokerAskView) != null) {
			((UCMenuView)this.viewHolder.brokerAskView).setItems(items, selected);
		}
	}

	@Override
	public final void onDataReset()
	{
	}

	/**
	 * Clears the list before refilling it, so calling it before each registration never leaves
	 * duplicates.
	 */
	public final void initDataTypes()
	{
		synchronized(this.subscribedTypes) {
			if(this.subscribedTypes.size() > 0) {
				this.subscribedTypes.clear();
			}

			this.subscribedTypes.add(ColumnType.Symbol);
			this.subscribedTypes.add(ColumnType.LongName);
			this.subscribedTypes.add(ColumnType.UdrlySymbol);
		}
	}

	public final void initRequestTypes()
	{
		synchronized(this.requestTypes) {
			if(this.requestTypes.size() > 0) {
				this.requestTypes.clear();
			}

			this.requestTypes.add(ColumnType.Symbol);
		}
	}

	/**
	 * Moves listeners from the old quote to the new one and sends any pending subtitle with code
	 * 2. The quote, or null, is then pushed with the load flag to all four children, and only
	 * after that are the header, menu and pager rebuilt.
	 */
	public final void setQuote(Quote2 quote)
	{
		ObserverRegistry previous = this.quote;
		if(previous != null) {
			previous.removeListener(this);
			this.quote = null;
			if(!g_2.n(this.pendingSubtitle)) {
				this.sendTextToTarget(this.pendingSubtitle, 2);
				this.pendingSubtitle = null;
			}
		}

		if(quote != null) {
			this.quote = quote;
			this.initDataTypes();
			this.quote.registerAll(this, this.subscribedTypes);
		}

		if(this.chartFragment != null) {
			this.chartFragment.onExtraDataWithFlag(this.quote, true);
		}

		if(this.depthFragment != null) {
			this.depthFragment.onExtraDataWithFlag(this.quote, true);
		}

		if(this.priceFragment != null) {
			this.priceFragment.onExtraDataWithFlag(this.quote, true);
		}

		if(this.summaryFragment != null) {
			this.summaryFragment.onExtraDataWithFlag(this.quote, true);
		}

		this.refreshData();
		this.updateMenu();
		this.updatePagerState();
	}

	public final void refreshData()
	{
		this.allowAnimation = false;
		// A placeholder Quote2 stands in when there is no quote, because updateField returns early
		// on null and would leave the old header text.
		Quote2 current = this.quote == null ? new Quote2(null) : this.quote;
		synchronized(this.subscribedTypes) {
			for(Object item : this.subscribedTypes) {
				this.updateField((ColumnType)item, current);
			}
		}

		MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(8, this));
	}

	@Override
	public final void onMessage(ScreenType action, ModelBase data)
	{
		switch(action.ordinal()) {
			case 2: {
				// Asks for orientation 2, the value onIndexChanged2 treats as landscape.
				this.appSettings.setRequestedOrientation(2);
				break;
			}
			case 27: {
				Object value = data.tag;
				if(value != null && value instanceof String) {
					this.loadSymbol((String)value, false);
				}
				break;
			}
			case 33: {
				if(data instanceof MarketRecord) {
					MarketRecord record = (MarketRecord)data;
					String code = this.quote == null ? null : this.quote.code;
					this.requestEquityTicket(code, record.open);
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public final void onStatusChanged()
	{
		// Under snap pack the current code is kept as a pending subtitle for onRefresh2 to resend.
		// Otherwise the current symbol is reloaded with force set, which does nothing when there
		// is no quote.
		if(MarketConfig.isSnapPackActive() && this.quote != null) {
			this.pendingSubtitle = this.quote.code;
		}
		else {
			this.loadSymbol((this.quote == null ? null : this.quote.code), true);
		}

		if(this.summaryFragment != null) {
			this.summaryFragment.onStatusChanged();
		}

		if(this.chartFragment != null) {
			this.chartFragment.onStatusChanged();
		}

		this.updateMenu();
		this.updatePagerState();
	}

	public final void showProgress(int progress)
	{
		// Zero and any value of 100 or more are treated as finished.
		boolean done = progress >= 100 || progress == 0;
		MarketUtils.postToUi(new ProgressUpdater(progress, this, done));
	}

	/**
	 * Returns null for -1 or any index past the end of the list.
	 */
	public final WorkspaceFragment getFragment(Integer index)
	{
		if(index.intValue() != -1) {
			int position = index;
			ArrayList list = this.fragments;
			if(position < list.size()) {
				return (WorkspaceFragment)list.get(index);
			}
		}

		return null;
	}

	@Override
	public final void onRefresh2()
	{
		if(!this.isAnyConnected()) {
			return;
		}

		// Resends the pending subtitle as a new symbol request, but only while connected and under
		// snap pack.
		if(MarketConfig.isSnapPackActive() && !g_2.n(this.pendingSubtitle)) {
			this.defaultText = this.pendingSubtitle;
			this.sendTextWith(this.defaultText, 2);
		}
	}

	@Override
	public final void finalize() throws Throwable
	{
		super.finalize();
		WorkspaceFragment chart = this.chartFragment;
		if(chart != null) {
			chart.navigator = null;
			this.chartFragment = null;
		}
	}

	@Override
	public final void onPopupClosed(WorkspaceFragment fragment)
	{
		if(fragment == this.chartFragment) {
			this.appSettings.setRequestedOrientation(1);
		}
	}

	@Override
	public final void onTradeStart()
	{
	}

	@Override
	public final void onExtraData(Object data)
	{
		this.onExtraDataWithFlag(data, false);
	}

	@Override
	public final void onQuoteUpdated()
	{
		this.pendingSubtitle = null;
	}

	@Override
	public final void onExtraDataWithFlag(Object data, boolean load)
	{
		if(data == null) {
			return;
		}

		if(data instanceof String) {
			// onExtraData calls this with load false, so there the symbol is only stored until L1
			// picks it up.
			this.defaultText = (String)data;
			// Only string data is taken, as the symbol to show. It is loaded only when load is
			// true and isResumed() returns true.
			if(load && this.isResumed()) {
				this.loadSymbol(this.defaultText, false);
			}
		}
	}

	@Override
	public final void onItemSelected(QuoteEvent event)
	{
		// Dispatches on the reply level. Replies for a symbol other than the expected one are
		// dropped in every case.
		int type = IntEnums.ordinal(event.level);
		MarketDataStore store = this.priceCache;
		boolean failed = true;
		switch(type) {
			case 1: {
				if(MarketUtils.isSameSymbol(event.symbol, this.defaultText)) {
					if(event.success) {
						this.retryCount = 0;
						// The cached detail is cloned when the network is ready, so the fragment
						// keeps its own copy. Loading the transaction log starts right after the
						// quote is installed.
						Quote2 loaded = store.getOrCreateDetail(event.symbol, true);
						if(this.isNetworkReady()) {
							loaded = (Quote2)loaded.clone();
						}

						loaded.setQueryTime(event.timestamp);
						this.setQuote(loaded);
						this.pendingSubtitle = this.quote != null ? event.symbol : null;
						this.loadMoreData();
					}
					else {
						// The dialog is suppressed when flag is set. The old quote is cleared only
						// when no subtitle is pending; either way the request ends, so defaultText
						// and the overlay are reset.
						if(!event.flag) {
							DialogUtils.showInvalidSymbol(event.symbol);
						}

						if(g_2.n(this.pendingSubtitle)) {
							this.setQuote(null);
						}
					}

					this.defaultText = null;
					this.setOverlayVisible(false);
					Date date = event.timestamp;
					if(date != null) {
						this.connectionState.setLastQueryTime(date);
					}
				}
				break;
			}
			case 4: {
				if(this.quote != null && MarketUtils.isSameSymbol(event.symbol, this.quote.udrlySymbol)) {
					// Accepted only when the reply is for the current quote's underlying symbol.
					this.setPendingQuote(store.getOrCreateDetail(event.symbol, false));
				}
				break;
			}
			case 14: {
				if(this.quote == null || !MarketUtils.isSameSymbol(event.symbol, this.quote.code)) {
					return;
				}

				if(event.success || event.flag) {
					if(event.flag) {
						// Setting lastOffset to the total makes the next computed start (total -
						// 5000 + 1, or 1) lower than it, so loadMoreData sends the range again.
						// Example: a total of 8000 sets lastOffset to 8000, and the retried start
						// is 3001.
						this.lastOffset = this.quote.lastSeqNo;
					}

					this.loadMoreData();
					failed = false;
				}

				// A reply with neither success nor flag set ends the paging and hides the
				// progress.
				if(failed) {
					this.showProgress(0);
				}
				break;
			}
			case 16:
			case 17: {
				if(this.quote == null || !MarketUtils.isSameSymbol(event.symbol, this.quote.code)) {
					return;
				}

				if(event.success) {
					// A flagged success is retried while fewer than 5 retries have been made.
					// Example: after five retries retryCount is 5, so the sixth flagged reply is
					// posted to UiTaskRunnable as a result. When not connected, no retry is sent
					// and the progress is hidden.
					if(event.flag && this.retryCount < 5) {
						++this.retryCount;
						if(this.isAnyConnected()) {
							failed = !this.requestPeriod(((HistoryEvent)event).period);
						}
					}
					else {
						MarketUtils.postToUi(new UiTaskRunnable(this, event, 5));
					}
				}

				if(failed) {
					this.showProgress(0);
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public final void onTimeTick(Date date, boolean flag)
	{
	}

	/**
	 * Routes each notification by its source: quote fields go to updateField, watch-list changes
	 * to updateMenu, and orientation settings to onIndexChanged2.
	 */
	@Override
	public final void onChanged(ObserverRegistry source, ColumnType type)
	{
		super.onChanged(source, type);
		if(source instanceof Quote2) {
			this.updateField(type, (Quote2)source);
		}
		else if(source instanceof SymbolList) {
			if(type.equals(ColumnType.SymbolList)) {
				this.updateMenu();
			}
		}
		else if(source instanceof DisplaySettings && type == ColumnType.CurrOrientation) {
			this.onIndexChanged2(((DisplaySettings)source).requestedOrientation);
		}
	}

	@Override
	public final void onBackPressed2()
	{
	}

	/**
	 * The loading flag is ignored; every change triggers the snap-pack resend in onRefresh2.
	 */
	@Override
	public final void onLoadingChanged(boolean loading)
	{
		this.onRefresh2();
	}

	@Override
	public final void onInfoChanged(FlowAction flowAction, AccountType accountType, String text)
	{
	}
}
