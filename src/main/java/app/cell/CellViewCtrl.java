package app.cell;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;
import androidx.fragment.app.AppFragment;
import androidx.fragment.app.ActivityFragmentManager;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.RootActivity;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import app.delegate.UiTaskRunnable;
import resources.ViewIds;
import app.delegate.ViewRefreshTask;
import app.delegate.ViewStateTask;
import app.dispatch.ClickDispatcher;
import app.language.Language;
import app.model6.ModelBase;
import app.popover.PopoverController;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Market;
import app.types.ScreenType;
import app.types.Theme;
import app.types.WidgetCategory;
import app.ui.update.UpdateRunnable;
import app.ui2.DataObserver;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;
import app.ui2.PagerListener;
import app.ui2.SelectionMode;
import app.util.NumberUtils;
import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;
import app.workspace.WorkspaceOptionsDialog;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustViewPager;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Pager of workspace fragments for one cell. cellList holds every fragment created from the market
 * config. The pager only shows the visibleCellList subset, so pager positions index
 * visibleCellList and not cellList.
 */
public class CellViewCtrl extends NestedFragment
	implements PagerListener, BottomAreaListener, DataObserver {
	// =========================================================================
	// UI Mode and Data Controls
	// =========================================================================
	private final static String TAG = "CellPagerCtrl";

	public static boolean s_isPopupOpen;

	public final AppBaseDelegate appState;
	/**
	 * Set by AppDelegate.initDelegate for the VN market.
	 */
	public static boolean sHasPopover;

	public final DisplaySettings displaySettings;
	public final SessionState accountManager;

	public Activity activity;

	public final ArrayList cellList = new ArrayList();
	public final ArrayList visibleCellList = new ArrayList();

	public DisplayMode cellType = DisplayMode.None;
	public int cellPos = Integer.MIN_VALUE;

	public String
		cellIndex = null,
		cellSymbol = null,
		pendingSymbol;

	public FlowAction
		dataType,
		pendingDataType;
	public AccountType
		dataSubType,
		pendingSubType;

	public Date queryTime = null;

	// =========================================================================
	// ViewPager and Adapter
	// =========================================================================
	public CustViewPager cellPager;
	public FragmentListAdapter pagerAdapter;
	public CustPageIndicator pageIndicator;

	public int itemDrawableRes = 0;
	public boolean indicatorVisible = true;

	// =========================================================================
	// Layout UI Components (Grouped from byId)
	// =========================================================================

	// Snap Pack Elements
	public android.view.View snapPanel;
	public android.widget.TextView
		queryTimeCaption, queryTimeValue,
		delayLabel;

	// Account ID Elements
	public android.view.View accountPanel, selectAccountView;
	public android.widget.TextView
		accountIdCaption, accountIdValue;

	// =========================================================================
	// References
	// =========================================================================
	public CellLayoutFragment parentLayout = null;

	// =========================================================================
	// Lifecycle & Initialization
	// =========================================================================

	public CellViewCtrl() {
		appState = (AppBaseDelegate) AppBaseDelegate.appContext;
		displaySettings = DisplaySettings.getInstance();
		accountManager = SessionState.getInstance();
		dataType = FlowAction.None;
		dataSubType = AccountType.None;
		pendingDataType = FlowAction.None;
		pendingSubType = AccountType.None;
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// Copies the shared display metrics into the activity's resources so views inflated later
		// use those metrics.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			this.activity = activity;
			android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			dm.setTo(displaySettings.metrics);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			cellType = NumberUtils.parseEnum(
				DisplayMode.class,
				savedInstanceState.getString("cellType"),
				null
			);
			cellIndex = savedInstanceState.getString("cellIndex");
			cellSymbol = savedInstanceState.getString("cellSymbol");
			// Bundle.getInt gives 0 when the key is missing, not the MIN_VALUE sentinel;
			// onSaveInstanceState always writes it.
			cellPos = savedInstanceState.getInt("cellPos");
		}

		// Initialize cell list from market config
		java.util.ArrayList<ModelBase> listCells = appState.marketConfig.getEntriesFor(
			cellType, WidgetCategory.None
		);
		cellList.clear();

		// For popover mode, add the current data as the cell
		if (cellType == DisplayMode.Popover &&
			listCells.size() == 0) {
			addCell(dataType, dataSubType);
		} else {
			for (ModelBase item : listCells) {
				FlowAction dataType2 = item.type;
				// QuoteIndex entries get no page of their own; in the VN market findCellIndex
				// routes them to the Quote page.
				if (dataType2 != FlowAction.QuoteIndex)
					addCell(dataType2, item.category);
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		refreshAccountLabel();

		// Deferred 10 ms on the main looper so it runs after onResume returns. Only popovers that
		// already have a data type do this.
		if (cellType == DisplayMode.Popover && dataType != FlowAction.None) {
			final Handler handler = new Handler(
				Looper.getMainLooper()
			);
			// Post to the main thread message loop
			handler.postDelayed(new UiActionRunnable(1, this), 10);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Set the resources for this context based on the display settings
		android.util.DisplayMetrics dm = requireContext().getResources().getDisplayMetrics();
		dm.setTo(DisplaySettings.getInstance().metrics);
		// Registrations here must match the unregistrations in onStop one for one, so no change
		// callbacks arrive while stopped.
		displaySettings.register(this, ColumnType.CurrLang);
		displaySettings.register(this, ColumnType.CurrTheme);
		accountManager.register(this, ColumnType.CurrClientID);
		accountManager.register(this, ColumnType.ClientGroups);
		accountManager.register(this, ColumnType.ClientFuturesGroups);
	}

	@Override
	public final void onStop() {
		super.onStop();
		displaySettings.unregister(this, ColumnType.CurrLang);
		displaySettings.unregister(this, ColumnType.CurrTheme);
		accountManager.unregister(this, ColumnType.CurrClientID);
		accountManager.unregister(this, ColumnType.ClientGroups);
		accountManager.unregister(this, ColumnType.ClientFuturesGroups);
	}

	@Override
	public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
		android.view.View rootView = getView();
		if (rootView != null) {
			// Configure the view pager
			cellPager = rootView.findViewById(ViewIds.CellViewPager);
			cellPager.setMode(displaySettings.deviceType == 3 ?
				SelectionMode.TwoPointCell : SelectionMode.OnePoint
			);
			cellPager.x(new android.support.v4.media.MiscUtils());
			// Keeps every created page alive while swiping. Sized from cellList, which is never
			// smaller than the visible list.
			cellPager.setOffscreenPageLimit(cellList.size());
			cellPager.listener = this;

			// Set adapter
			pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), cellList);
			cellPager.setAdapter(pagerAdapter);

			// Rebuild pages after adapter is set
			rebuildPages();
			ViewSizeApplier applier = new ViewSizeApplier(this, rootView);
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(applier);
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final android.view.View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Inflate fresh panel for this instance
		android.view.View panel = inflater.inflate(
			LayoutRes.cell_view_ctrl,
			container,
			false
		);

		pageIndicator = panel.findViewById(ViewIds.page_indicator);
		pageIndicator.setHidden(indicatorVisible);
		pageIndicator.setVisibility(displaySettings.deviceType == 3 ? View.GONE : View.VISIBLE);
		pageIndicator.setItemDrawable(itemDrawableRes);

		snapPanel = panel.findViewById(ViewIds.viewPanelSnap);
		queryTimeCaption = panel.findViewById(ViewIds.lblCap_QueryTime);
		queryTimeValue = panel.findViewById(ViewIds.lblVal_QueryTime);
		delayLabel = panel.findViewById(ViewIds.lbl_Delay);

		accountPanel = panel.findViewById(ViewIds.viewPanelAccountID);
		accountIdCaption = panel.findViewById(ViewIds.lblCap_AccountID);
		accountIdValue = panel.findViewById(ViewIds.lblVal_AccountID);

		selectAccountView = panel.findViewById(ViewIds.viewSelectAccount);
		if (selectAccountView != null)
			selectAccountView.setOnClickListener(new ClickDispatcher(2, this));

		return panel;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Persisting the data states
		outState.putString("cellType", cellType.toString());
		outState.putString("cellSymbol", cellSymbol);
		outState.putString("cellIndex", cellIndex);
		outState.putInt("cellPos", cellPos);
	}

	@Override
	public final void onDataReset() {
		showWsMenu();
	}

	@Override
	public final void onMessage(ScreenType screenType, ModelBase dataModel) {}

	// Opens the workspace menu for the current cell
	public final void showWsMenu() {
		// Popover cells never open the workspace menu.
		if (cellType != DisplayMode.Popover) {
			String wsSymbol = null;
			WorkspaceFragment wsCell = getCurrentCell();
			if (wsCell != null) {
				// Get the workspace symbol
				FlowAction currType = wsCell.mainType;
				boolean isSingle = appState.marketConfig.
						isInfoSingle(currType, wsCell.subType);
				wsSymbol = isSingle ? wsCell.pendingSubtitle : cellSymbol;
			}

			CellLayoutFragment layout = parentLayout;
			if (layout != null) {
				RootActivity rootAct = layout.appState.rootActivity;
				LayoutMode layoutMode = layout.getLayoutMode();
				// Dismiss the current workspace menu
				WorkspaceOptionsDialog prevMenu = rootAct.sideSheet;
				// The previous menu is dismissed and its reference cleared, so the null check
				// below always creates a fresh WorkspaceMenu.
				if (prevMenu != null) {
					prevMenu.b2(false, false);
					rootAct.sideSheet = null;
				}

				// Create the workspace menu
				if (rootAct.sideSheet == null) {
					rootAct.sideSheet = new WorkspaceOptionsDialog();
				}
				WorkspaceOptionsDialog sideSheetRef = rootAct.sideSheet;
				sideSheetRef.layoutType = layoutMode;
				sideSheetRef.cellType = cellType;
				sideSheetRef.cellPos = cellPos;
				sideSheetRef.mainType = wsCell != null ? wsCell.mainType : FlowAction.None;
				sideSheetRef.subType = wsCell != null ? wsCell.subType : AccountType.None;
				sideSheetRef.switchTarget = wsSymbol;

				// Set categories
				ArrayList<WidgetCategory> categories = sideSheetRef.categories;
				// None comes first and stands for all categories; the menu starts on it.
				categories.clear(); // Setup categories
				categories.add(WidgetCategory.None); // All
				categories.add(WidgetCategory.Info); // Info
				categories.add(WidgetCategory.Trade); // Trade
				categories.add(WidgetCategory.Account); // Account

				sideSheetRef.category = WidgetCategory.None;
				// Refresh dynamic UI after category change
				StockPadView stockPad = sideSheetRef.stockPad;
				if (stockPad != null) {
					stockPad.refreshLayout();
					stockPad.refreshButtons();
					stockPad.refreshInput();
				}
				// Required to be managed by FragmentManager
				ActivityFragmentManager manager = rootAct.getAppFragmentManager();
				rootAct.sideSheet.show(manager, "WSMenu");
			}
		}
	}

	// Rebuilds the visible pages from the available widgets
	public final void rebuildPages() {
		// The adapter is given this same list object, not a copy, so the rebuild is done under its
		// lock. The indicator and adapter are updated afterwards.
		synchronized (visibleCellList) {
			visibleCellList.clear();

			// Add the cells that are available
			for (AppFragment f : (ArrayList<AppFragment>) cellList) {
				WorkspaceFragment cell = (WorkspaceFragment) f;
				if (appState.marketConfig.
					isWidgetAvailable(cell.mainType, cell.subType)) {
					visibleCellList.add(cell);
				}
			}
		}
		// Indicator count must equal the visible list size, or the selected dot drifts from the
		// page.
		pageIndicator.setItemCount(visibleCellList.size());
		pagerAdapter.fragments = visibleCellList;
		pagerAdapter.notifyDataSetChanged();
		updateLabelVisibility();
		updateQueryTime();
	}

	// Selects the cell of the given FlowAction and applies the symbol to it
	public final synchronized void switchToCell(FlowAction type, AccountType subType,
										String alias, String key, String targetSymbol, boolean smoothScroll) {
		FlowAction dataType2 = type;
		AccountType dataSubType2 = subType;

		int targetPos = findCellIndex(type);
		int currPos = cellPager.getCurrentItem();

		if (targetPos != Integer.MIN_VALUE) {
			boolean isSingleType = appState.marketConfig.
					isInfoSingle(dataType2, dataSubType2);
			boolean isSnapActive = appState.marketConfig.isSnapPackActive();

			if (!android.support.v4.media.session.g_2.n(key))
				cellSymbol = key;

			if (!android.support.v4.media.session.g_2.n(alias))
				cellIndex = alias;

			if (targetPos == currPos) {
				// Remember the symbol of the current cell
				saveCellSymbol(currPos);

				// Vietnam defaults to the VN index
				if (displaySettings.regionCode == Market.VN) {
					if (android.support.v4.media.session.g_2.n(cellIndex)) {
						cellIndex = "VNIDX";
					}
				}
				// Apply the selected symbol or target key to the view if single info mode
				String targetKey = targetSymbol;
				// Only in single-info mode without the snap pack does an unset target fall back to
				// the shared index or stock symbol.
				if (!isSnapActive && isSingleType) {
					if (android.support.v4.media.session.g_2.n(targetKey))
						targetKey = type == FlowAction.QuoteIndex ? cellIndex : cellSymbol;
				}

				android.support.v4.media.LogAndJsonUtils.logInfo(TAG, ">> [%s(%d)] keep workspace [%s%s] Symbol:%s",
						cellType, cellPos, type, subType == AccountType.None ?
								"" : ":".concat(subType.toString()),
						android.support.v4.media.session.g_2.n(targetKey) ? "-" : targetKey
				);
				WorkspaceFragment cellFrag = cellAt(targetPos);
				cellFrag.defaultText = targetKey;
				// Skipped in test mode, like the flag reset and delayed refresh in onPageScrolled.
				if (!appState.isTestMode())
					cellFrag.setSuspended();
			} else {
				// Remember the target until the page change arrives
				pendingSymbol = targetSymbol;
				pendingDataType = type;
				pendingSubType = subType;
				cellPager.setCurrentItem(targetPos, smoothScroll);
			}
		}
	}

	// Updates the query time shown by this cell and by the root activity
	@Override
	public final void onTimeTick(Date time, boolean isSecond) {
		queryTime = time;
		updateQueryTime();
		CellLayoutFragment paneRef = parentLayout;
		// Only a Full layout forwards the tick to the root activity's last-update time.
		if (paneRef != null && paneRef.getLayoutMode() == LayoutMode.Full) {
			RootActivity root = paneRef.appState.rootActivity;
			root.lastUpdateDate = time;
			root.updateLastUpdateTime();
		}
	}

	// Reacts to language, theme and account changes
	@Override
	public final void onChanged(ObserverRegistry container, ColumnType column) {
		// Display and session registries both call here, so the column is read according to the
		// registry type.
		if (container instanceof DisplaySettings) {
			DisplaySettings settings = (DisplaySettings) container;
			switch (column) {
				case CurrTheme: {
					Theme theme = settings.theme;
					int bgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TITLE);
					int tbBgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
					int labelColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
					// Colors are read on the calling thread; only the view update is posted to the
					// activity.
					MarketUtils.postToActivity(new ColorUpdateTask(this, bgColor, tbBgColor, labelColor), activity);
					break;
				}
				case CurrLang: {
					Language language = settings.language;
					refreshAccountLabel();
					MarketUtils.postToActivity(new UpdateRunnable(5, this), activity);
					break;
				}
			}
		} else if (container instanceof SessionState) {
			SessionState stateRef = (SessionState) container;
			switch (column) {
				case CurrClientID:
				case ClientGroups:
				case ClientFuturesGroups:
					// Refresh the account label for multiple accounts
					refreshAccountLabel();
					break;
			}
		}
	}

	private boolean refreshingCell;

	@Override
	public final void onLoadingChanged(boolean isLoading) {
		// A page's query (setBusy) asks for a refresh of the shown cell; the page's own overlay
		// shows the loading.
		if (isLoading && !refreshingCell) {
			// Refresh the current cell (its refresh may report busy again: no second refresh)
			WorkspaceFragment wsCell = getCurrentCell();
			if (wsCell != null) {
				refreshingCell = true;
				try {
					wsCell.onRefresh2();
				} finally {
					refreshingCell = false;
				}
			}
		}
	}

	// =========================================================================
	// Inter-page events
	// =========================================================================

	// Opens the current cell's widget unless this is a full or popover cell
	@Override
	public final void onPageReset() {
		DisplayMode mode = cellType;
		// Full and popover cells do not open a widget when the page is reset.
		if (mode != DisplayMode.Full && mode != DisplayMode.Popover) {
			openCurrentCell();
		}
	}

	// Switches to the requested widget and refreshes the query time
	@Override
	public final void onInfoChanged(FlowAction main, AccountType sub, String key) {
		// Clearing the time makes the bar show " - " until the next tick.
		this.queryTime = null;
		// Update the query time
		updateQueryTime();
		// Update the workspace panel query time
		CellLayoutFragment paneRef = parentLayout;
		if (paneRef != null) {
			Date timeRef = queryTime;
			if (paneRef.getLayoutMode() == LayoutMode.Full) {
				RootActivity root = paneRef.appState.rootActivity;
				root.lastUpdateDate = timeRef;
				root.updateLastUpdateTime();
			}
		}

		switchToCell(main, sub,
				cellIndex, cellSymbol, key, true
		);
	}

	@Override
	public final void onPageScrolled(int prevItem, int currItem) {
		// Gets the previous and the current cell
		WorkspaceFragment lastCell = cellAt(prevItem);
		WorkspaceFragment currCell = cellAt(currItem);

		boolean isSnapActive = appState.marketConfig.isSnapPackActive();

		if (lastCell != null) {
			// Save current cell symbol code
			// And reset current cell status
			saveCellSymbol(
					prevItem
			);

			// Prevent resetting of flags if on test mode
			if (!appState.isTestMode()) {
				lastCell.resetFlags(false);
			}
		}

		this.queryTime = null;

		// Update the query time
		updateQueryTime();
		CellLayoutFragment paneRef = parentLayout;
		if (paneRef != null) {
			Date timeRef = queryTime;
			if (paneRef.getLayoutMode() == LayoutMode.Full) {
				RootActivity root = paneRef.appState.rootActivity;
				root.lastUpdateDate = timeRef;
				root.updateLastUpdateTime();
			}
		}

		updateLabelVisibility();

		FlowAction flowAction = FlowAction.None;
		AccountType flowSubType = AccountType.None;
		// Vietnam defaults to the VN index
		if (displaySettings.regionCode == Market.VN) {
			if (android.support.v4.media.session.g_2.n(cellIndex)) {
				cellIndex = "VNIDX";
			}
		}

		// Apply the data symbol to the newly selected cell
		if (currCell != null) {
			// Use the pending target if any
			FlowAction currType = pendingDataType != flowAction ?
					pendingDataType : currCell.mainType;
			AccountType currSubType = pendingSubType != flowSubType ?
					pendingSubType : currCell.subType;

			boolean isSingleType = appState.marketConfig.
					isInfoSingle(currType, currSubType);
			String selectedKey = null;

			// Update the symbol according to the workspace method
			if (isSingleType && !isSnapActive) {
				switch (currType) {
					case QuoteIndex:
						selectedKey = cellIndex;
						break;
					default:
						selectedKey = cellSymbol;
						break;
				}
			}

			// Update the target key for certain cell
			String targetKey = null;
			// A pending symbol from switchToCell becomes the key. The cell's own pendingSubtitle
			// is only seeded from the shared symbol when it is unset and differs from the key.
			if (!android.support.v4.media.session.g_2.n(pendingSymbol)) {
				targetKey = pendingSymbol;
				if (android.support.v4.media.session.g_2.n(currCell.pendingSubtitle) && !MarketUtils.isSameSymbol(targetKey, selectedKey)) {
					currCell.pendingSubtitle = selectedKey;
				}
			} else {
				targetKey = selectedKey;
			}

			// Output the data message into the logs
			android.support.v4.media.LogAndJsonUtils.logInfo(TAG, ">> [%s(%d)] change workspace [%s%s] Symbol:%s",
					cellType, cellPos, currCell.mainType, currCell.subType == flowSubType ?
							"" : ":".concat(currCell.subType.toString()),
					android.support.v4.media.session.g_2.n(targetKey) ? "-" : targetKey
			);
			currCell.defaultText = targetKey;
			// Skipped in test mode
			if (!appState.isTestMode()) {
				final Handler handler = new Handler(
						Looper.getMainLooper()
				);
				final WorkspaceFragment fragCopy = currCell;
				// Post to the main thread message loop
				handler.postDelayed(new DeferredRefreshStep(3, fragCopy), 100);
			}
			// Set the selected page indicator
			pageIndicator.setItemSelected(currItem);
			// Update the popover layout for the cell's display mode
			updatePopoverLayout(currCell.displayMode);
		}
		// Clear the pending data from cell pager
		pendingSymbol = null;
		pendingDataType = flowAction;
		pendingSubType = flowSubType;
	}

	@Override
	public final void onPageIdle() {
		if (cellType == DisplayMode.Popover) {
			RootActivity rootAct = appState.rootActivity;
			rootAct.clearLayoutPopover();
			// Dismiss the left popover
			PopoverController popOver = rootAct.leftPopover;
			if (popOver != null) {
				if (popOver.isAdded()) {
					// Close the previous status view menu
					popOver.b2(false, false);
				}
				rootAct.leftPopover = null;
			}
		} else {
			// Reset the toolbar
			RootActivity rootAct = appState.rootActivity;
			rootAct.resetToolbar();
		}
	}

	@Override
	public final void onPageReady() {
		// Opens the workspace menu
		showWsMenu();
	}

	// Opens the current cell's widget
	@Override
	public final void onBackPressed2() {
		openCurrentCell();
	}

	// =========================================================================
	// Helper Methods
	// =========================================================================

	@Override
	public final void onTradeStart() {
		RootActivity rootRef = appState.rootActivity;
		rootRef.clearLayoutPopover();
		PopoverController popOver = rootRef.leftPopover;
		if (popOver != null) {
			// Close the previous status view menu
			if (popOver.isAdded())
				popOver.b2(false, false);
			rootRef.leftPopover = null;
		}
	}

	// Opens the widget of the current cell with its symbol
	public final void openCurrentCell() {
		WorkspaceFragment wsCell = getCurrentCell();
		if (wsCell != null) {
			// With the snap pack active, the Quote widget opens with an empty key instead of the
			// cell's subtitle.
			String targetKey = (appState.marketConfig.isSnapPackActive() && wsCell.mainType == FlowAction.Quote) ? "" : wsCell.pendingSubtitle;
			appState.rootActivity.showLayoutPopover(wsCell.mainType, targetKey);
		}
	}

	// Returns the cell at the pager's last position
	public final WorkspaceFragment getCurrentCell() {
		if (cellPager == null)
			return null;
		// Uses the pager's last position and checks it against visibleCellList; returns null
		// before the view exists or when the position is out of range.
		int selPos = cellPager.getLastPos();
		if (selPos >= 0 && selPos < visibleCellList.size()) {
			return (WorkspaceFragment) visibleCellList.get(selPos);
		}
		return null;
	}

	// Creates the widget fragment for the given type and adds it to the cell list
	public final void addCell(FlowAction type, AccountType subType) {
		WorkspaceFragment cellFragment = null;
		final QuoteRequester quoteMgr = appState.quoteRequester;
		// A Chart cell in a popover reuses the fragment cached on quoteRequester, and whatever is
		// used is written back as the cache. If creation returns null, the cache is cleared and no
		// cell is added.
		boolean useCache = (cellType == DisplayMode.Popover && type == FlowAction.Chart);
		if (!useCache || (cellFragment = quoteMgr.cachedFragment) == null) {
			// Create the fragment and overwrite the cached one
			cellFragment = quoteMgr.createCellFragment(type, subType, true);
		}
		if (useCache) {
			quoteMgr.cachedFragment = cellFragment;
		}

		if (cellFragment != null) {
			cellFragment.displayMode = cellType;
			cellFragment.navigator = this;
			cellList.add(cellFragment);
		}
	}

	// =========================================================================
	// Utility Methods
	// =========================================================================

	public final int findCellIndex(FlowAction ads) {
		// Finds the fragment index
		for (int i = 0; i < visibleCellList.size(); i++) {
			WorkspaceFragment cell = (WorkspaceFragment) visibleCellList.get(i);
			if (cell != null) {
				FlowAction adsNew = cell.mainType;
				// In the VN market, Quote and QuoteIndex match each other's cells, so a QuoteIndex
				// request lands on the Quote page. The first match wins.
				boolean foundStock = ads == adsNew;
				if (displaySettings.regionCode == Market.VN)
					foundStock = foundStock ||
											 ((ads == FlowAction.Quote || ads == FlowAction.QuoteIndex) &&
														(adsNew == FlowAction.Quote || adsNew == FlowAction.QuoteIndex));
				if (foundStock) {
					// Returns the index of the workspace cell
					return i;
				}
			}
		}
		// Integer.MIN_VALUE is the "not found" sentinel, also used by cellPos and checked by
		// saveCellSymbol.
		return Integer.MIN_VALUE;
	}

	public final WorkspaceFragment cellAt(int index) {
		if (cellPager == null)
			return null;
		// Null before the pager exists or for out-of-range positions such as -1, so callers may
		// pass raw pager positions.
		return 0 <= index && index < visibleCellList.size() ? (WorkspaceFragment) visibleCellList.get(index) : null;
	}

	@Override
	public final void onPopupClosed(WorkspaceFragment frag) {}

	// Remembers the symbol of the cell at the given index as the index or stock symbol
	public final void saveCellSymbol(int index) {
		if (index != Integer.MIN_VALUE && index >= 0) {
			WorkspaceFragment wsCell = cellAt(index);
			if (wsCell != null) {
				boolean isSingleInfo = appState.marketConfig.
						isInfoSingle(wsCell.mainType, wsCell.subType);
				if (isSingleInfo && !android.support.v4.media.session.g_2.n(wsCell.pendingSubtitle)) {
					// Index symbols and stock symbols are kept apart, so returning to a Quote page
					// does not pick up an index code.
					if (MarketUtils.isIndexSymbol(wsCell.pendingSubtitle)) {
						cellIndex = wsCell.pendingSubtitle;
					} else {
						cellSymbol = wsCell.pendingSubtitle;
					}
				}
			}
		}
	}

	// Refreshes the account label items (caption, client id, account panel)
	public final void refreshAccountLabel() {
		// Multi-account when the two group lists hold more than one entry together, e.g. 1 client
		// group + 1 futures group = 2.
		boolean isMulti = accountManager.clientGroups.size()
													+ accountManager.clientFuturesGroups.size() > 1;
		boolean isPortrait = displaySettings.deviceType == 3 ? true : false;
		// Locale.US keeps the "label :" pattern the same whatever the device locale is.
		String valueText = String.format(Locale.US,
				"%s :", MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_ID));
		String clientId = accountManager.currClientId;
		MarketUtils.postToActivity(new TextUpdateTask(this, valueText, clientId, isMulti, isPortrait), activity);
	}

	public final void updatePopoverLayout(DisplayMode dispMode) {
		// Visible only when deviceType is 3, the snap pack is active and the cell is in Phone
		// mode.
		boolean isVisible = displaySettings.deviceType == 3
						&& appState.marketConfig.isSnapPackActive()
						&& dispMode == DisplayMode.Phone
					;
		MarketUtils.postToActivity(new ViewStateTask(this, isVisible, 1), activity);
	}

	// Update the time bar text according to the current query time
	public final void updateQueryTime() {
		// A null time, or one at or before the epoch such as new Date(0), shows " - " instead of
		// an HH:MM value.
		String timeText = queryTime == null || queryTime.getTime() <= 0 ? " - "
			: PriceFormatter.formatDate(QuoteField.HrMin, queryTime);
		MarketUtils.postToActivity(new UiTaskRunnable(this, timeText, 1), activity);
	}

	public final void updateLabelVisibility() {
		boolean phoneLandscape = appState.marketConfig.isSnapPackActive()
				&& cellType != DisplayMode.Full;
		MarketUtils.postToActivity(new ViewRefreshTask(this, phoneLandscape, 2), activity);
	}
}
