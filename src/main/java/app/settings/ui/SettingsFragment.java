/*
 * Runs a two-pane settings screen: a menu list of setting items and a content area that shows one
 * page per item. E1 builds two static item lists, tradeItems and guestItems, from the market
 * config and the hkFlag and vnFlag switches. P1 fills settingItems with every SettingsItem except
 * None and binds the menu adapter to settingTitles. L1 selects the first item and then calls
 * refreshItemsForAccount, which replaces settingItems with one of the two static lists.
 * settingTitles is always rebuilt from settingItems, so positions match, and selectItem and
 * scrollToItem depend on that match. The fragment also registers on sharedState for four
 * connection-status columns, and onChanged turns each change into a status-icon update posted to
 * the activity.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.LogoutConfirmListener;
import androidx.emoji2.text.DeferredUiStep;
import androidx.fragment.app.AppFragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.cell.UiTextTask;
import app.config2.DialogUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.Theme;
import app.select.ViewUpdater;
import app.stockview.VisibilityUpdater;
import app.ui.tasks.UiTaskRunnable;
import app.ui2.ItemClickHandler;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;
import app.browser.BaseFragment;
import app.workspace.MenuAction;
import app.workspace.MenuListener;
import app.workspace.SettingsItem;

public class SettingsFragment extends BaseFragment implements MenuListener
{
	/**
	 * Menu model in display order; the list row at index i shows settingTitles at index i. P1
	 * fills it, and refreshItemsForAccount replaces it.
	 */
	public final ArrayList settingItems = new ArrayList();		// items added, can be removed due to account setting
	/**
	 * Backing list of the menu adapter. Only rebuildSettingTitles rewrites it, and it does so from
	 * settingItems, so it never holds titles for items that are not in settingItems.
	 */
	public final ArrayList settingTitles = new ArrayList();	// titles of the settings that added
	/**
	 * Item whose page and highlight are current. selectItem only updates it while it is not
	 * Logout.
	 */
	public SettingsItem selectedItem = SettingsItem.None;
	/**
	 * Detail page created by the last selectItem call. When it is a BaseFragment it gets this
	 * fragment as its menuListener, and that link is cleared again before a new page replaces it.
	 */
	public NestedFragment currentPage = null;

	public RelativeLayout menuHeaderContainer;
	public TextView menuHeader;
	public ListView menuList;
	public SettingsOptionsAdapter menuAdapter;

	public FrameLayout contentContainer;
	public TextView contentHeader;
	public RelativeLayout detailsContainer;

	public RelativeLayout ccogOnlineContainer;
	public RelativeLayout tradeOnlineContainer;
	public RelativeLayout g2ffOnlineContainer;
	public RelativeLayout infoOnlineContainer;
	public TextView ccogOnlineText;
	public TextView tradeOnlineText;
	public TextView g2ffOnlineText;
	public TextView infoOnlineText;
	public ImageView ccogOnlineIcon;
	public ImageView tradeOnlineIcon;
	public ImageView g2ffOnlineIcon;
	public ImageView infoOnlineIcon;

	public RelativeLayout settingsContainer;
	public RelativeLayout menuContainer;
	public View headingBar;
	public View endingBar;

	/**
	 * Taken in P1. selectItem shows a page and updates the title only while this is non-null.
	 */
	public AppFragmentManager childFragmentManager;

	/**
	 * Receives the answer to the logout confirmation dialog opened by selectItem.
	 */
	public final LogoutConfirmListener logoutListener = new LogoutConfirmListener(1, this);
	/**
	 * Static, so one copy is shared by every instance. E1 clears both lists before refilling them,
	 * so repeated calls do not duplicate entries.
	 */
	public static final ArrayList tradeItems = new ArrayList();
	public static final ArrayList guestItems = new ArrayList();
	
	/*******************************************************************************
	 * Builds the item lists for full session users and guests.
	 ******************************************************************************/
	@Override
	public final void E1(Bundle savedInstanceState)
	{
		// The base setup runs first, then the item lists are built from the config as it stands at
		// this call.
		super.E1(savedInstanceState);
		
		boolean isCCOGAvailable = appDelegate.marketConfig.isSnapPackActive();
		boolean isTradeAvailable = appDelegate.marketConfig.isFullSession();

		// items for full session user
		tradeItems.clear();
		tradeItems.add(SettingsItem.Languages);
		tradeItems.add(SettingsItem.Theme);
		// ClearCache joins the full-session list only when scaleMode is 2 and the market is HK
		// eligible. The guest list below checks isTradeAvailable instead of scaleMode.
		if (this.appState.scaleMode == 2)
		{
			if (appDelegate.marketConfig.isHKEligible())
			{
				tradeItems.add(SettingsItem.ClearCache);
			}
		}
		if (isCCOGAvailable)
			tradeItems.add(SettingsItem.GalraTix);
		// With a full session the user gets the trade entries, ending in TradeUserInfo. Without
		// one, only the plain UserInfo entry is added. For example, a full session with hkFlag set
		// and an empty tradeFuncExs list yields OrderType, then TradeUserInfo.
		if (isTradeAvailable)
		{
			if (BaseFragment.hkFlag)
			{
				tradeItems.add(SettingsItem.OrderType);
			}
			// TradeFuncEx is offered only when at least one extra trade function exists in
			// sharedState.
			if (sharedState.tradeFuncExs.size() > 0)
			{
				tradeItems.add(SettingsItem.TradeFuncEx);
			}
			tradeItems.add(SettingsItem.TradeUserInfo);
		}
		else
		{
			tradeItems.add(SettingsItem.UserInfo);
		}
		tradeItems.add(SettingsItem.SystemInfo);
		if (BaseFragment.hkFlag)
			tradeItems.add(SettingsItem.Disclaimer);
		if (BaseFragment.vnFlag)
			tradeItems.add(SettingsItem.Help);
		// Logout is always last in the full-session list. The guest list below never gets Logout,
		// GalraTix, OrderType or any user-info entry.
		tradeItems.add(SettingsItem.Logout);

		// items for guest
		guestItems.clear();
		guestItems.add(SettingsItem.Languages);
		guestItems.add(SettingsItem.Theme);
		if (isTradeAvailable)
		{
			if (appDelegate.marketConfig.isHKEligible())
			{
				guestItems.add(SettingsItem.ClearCache);
			}
		}
		guestItems.add(SettingsItem.SystemInfo);
		if (BaseFragment.vnFlag)
			guestItems.add(SettingsItem.Help);
	}

	/*******************************************************************************
	 * Fills the menu list with all setting items.
	 ******************************************************************************/
	@Override
	public final void P1(final View view, final Bundle savedInstanceState)
	{
		// Add all settings item to settingItems and add corresponding title to
		// settingTitles
		this.settingItems.clear();
		// At this point every constant except None is listed in declaration order.
		// refreshItemsForAccount later narrows this to tradeItems or guestItems.
		for (SettingsItem item : SettingsItem.values())
		{
			if (!item.equals(SettingsItem.None))
			{
				settingItems.add(item);
			}
		}
		rebuildSettingTitles();
		// The adapter keeps a reference to settingTitles, so later rebuilds change what it shows
		// without creating a new adapter.
		menuAdapter = new SettingsOptionsAdapter(this, this.activity, LayoutRes.settings_row_ctrl, ViewIds.textView_SettingsOptions, this.settingTitles);
		if (this.menuList != null)
		{
			this.menuList.setAdapter(menuAdapter);
			this.menuList.setOnItemClickListener(new ItemClickHandler(1, this));
		}

		this.childFragmentManager = getAppChildFragmentManager();
	}

	/* (non-Javadoc)
	 * @see app.workspace.BaseFragment#applyLabels(app.language.Language)
	 */
	@Override
	public final void applyLabels(Language lang)
	{
		// Every view is null-checked because this can run before F1 has bound the views.
		if (this.ccogOnlineText != null)	
			this.ccogOnlineText.setText(StringRes.LBL_ONLINE_CCOG);
		if (this.tradeOnlineText != null)	
			this.tradeOnlineText.setText(StringRes.LBL_TRADE_ONLINE);
		if (this.g2ffOnlineText != null)	
			this.g2ffOnlineText.setText(StringRes.LBL_ONLINE_FUTURE);
		if (this.infoOnlineText != null)	
			this.infoOnlineText.setText(StringRes.LBL_INFO_ONLINE);
		if (this.menuHeader != null)	
			this.menuHeader.setText(StringRes.TT_SETTINGS);
		if (this.contentHeader != null)	
			this.contentHeader.setText(getItemTitle(this.selectedItem));
		
		// Titles are re-read from string resources, so a language change reaches the menu rows.
		rebuildSettingTitles();

		MarketUtils.postToActivity(new DeferredUiStep(29, this), this.activity);
	}
	
	/* (non-Javadoc)
	 * @see app.workspace.BaseFragment#applyTheme(app.model.Theme)
	 */
	@Override
	public final void applyTheme(Theme theme)
	{
		if (this.ccogOnlineText != null)	
		{
			this.ccogOnlineText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_LIST_ITEM));
			this.ccogOnlineText.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_LIST_ITEM));
		}
		if (this.tradeOnlineText != null)	
		{
			this.tradeOnlineText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_LIST_ITEM));
			this.tradeOnlineText.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_LIST_ITEM));
		}
		if (this.g2ffOnlineText != null)	
		{
			this.g2ffOnlineText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_LIST_ITEM));
			this.g2ffOnlineText.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_LIST_ITEM));
		}
		if (this.infoOnlineText != null)
		{
			this.infoOnlineText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_LIST_ITEM));
			this.infoOnlineText.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_LIST_ITEM));
		}
		if (this.menuHeader != null)
		{
			this.menuHeader.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_TITLE));
			// This line assumes menuHeaderContainer was found whenever menuHeader was, because
			// only menuHeader is checked.
			this.menuHeaderContainer.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_TITLE));
		}
		if (contentHeader != null)	
		{
			this.contentHeader.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT));
			this.contentHeader.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_CONTENT));
			this.contentHeader.invalidate();
		}
		
		if (this.settingsContainer != null)	
		{
			this.settingsContainer.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_SETTING));
		}
		if (this.headingBar != null)	
		{
			this.headingBar.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_HEAD_END_BAR));
		}
		if (this.endingBar != null)	
		{
			this.endingBar.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_HEAD_END_BAR));
		}

		if (this.detailsContainer != null)
		{
			this.detailsContainer
					.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_LIST_ITEM_HIGHLIGHT));
		}
		
		if (contentContainer != null)	
		{
			this.contentContainer
					.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_CONTENT));
		}

		MarketUtils.postToActivity(new ViewUpdater(1, this), this.activity);
        
		// The status icons are reloaded from current session state so they pick up the new theme.
		this.updateConnStatusIcon(ColumnType.CCOGInfoConnStatus, this.sharedState);
		this.updateConnStatusIcon(ColumnType.TradeConnStatus, this.sharedState);
		this.updateConnStatusIcon(ColumnType.G2FFConnStatus, this.sharedState);
		this.updateConnStatusIcon(ColumnType.InfoConnStatus, this.sharedState);
	}
	
	public final void rebuildSettingTitles()
	{
		// Locks the list the adapter reads, so the clear and refill happen as one step for any
		// other code that locks the same list. A constant such as Help maps through getItemTitle
		// to its label.
		synchronized (this.settingTitles)
		{
			this.settingTitles.clear();
			this.settingTitles.addAll((List) settingItems.stream()
					.map(si -> getItemTitle((SettingsItem) si))
					.collect(Collectors.toList()));
		}
	}
	
	// Methods
	/*******************************************************************************
	 * To display the corresponding page for the given setting item
	 * 
	 * @param item
	 *           item to display
	 ******************************************************************************/
	public final void selectItem(SettingsItem item)
	{
		// No page can be shown until both lists are filled, because the menu position and the
		// title both come from them.
		if (settingItems.size() == 0 || settingTitles.size() == 0)
		{
			return;
		}

		// Help and Logout return early without opening a new page, so they leave the current page
		// and its listener link in place.
		if (currentPage != null && currentPage instanceof BaseFragment
				&& item != SettingsItem.Help && item != SettingsItem.Logout)
		{
			((BaseFragment) currentPage).menuListener = null;
			currentPage = null;
		}

		// Init the fragment according to the selected item
		switch (item)
		{
			case Languages:
				currentPage = new LanguagesSettingFragment();
				break;
				
			case Theme:
				currentPage = new ThemeFragment();
				break;
				
			case GalraTix:
				currentPage = new GalraTixFragment();
				break;
				
			case OrderType:
				currentPage = new OrderTypeSettingFragment();
				break;
				
			case TradeFuncEx:
				currentPage = new GenericSettingFragment();
				break;
				
			// PINPeriod and AccountID pages come from inside the user-info page through
			// onMenuItemSelected. The item is remapped so the highlight and header stay on the
			// TradeUserInfo row, since neither item appears in tradeItems or guestItems.
			case PINPeriod:
				// shown under the trade user info entry
				currentPage = new PinPeriodSettingFragment();
				item = SettingsItem.TradeUserInfo;
				break;
				
			case TradeUserInfo:
				currentPage = new TradeUserInfoFragment();
				break;
				
			case AccountID:
				// shown under the trade user info entry
				currentPage = new AccountSelectFragment();
				item = SettingsItem.TradeUserInfo;
				break;
				
			case SystemInfo:
				currentPage = new SystemInfoFragment();
				break;
				
			case Disclaimer:
				currentPage = new DisclaimerFragment();
				break;
				
			case Help:
				// Help opens no page here. The highlight is put back on the previous item, and the
				// request is passed to the parent's menuListener if one is set.
				this.scrollToItem(this.selectedItem);
				MenuListener listener = this.menuListener;
				if (listener != null)
					listener.onMenuItemSelected(MenuAction.Help);
				return;
				
			case Logout:
				// Logout only opens the confirmation. logoutListener handles the answer, and the
				// highlight is put back on the item that was selected before.
				DialogUtils.showAlert("", MarketUtils.getStringRes(StringRes.MSG_LOGOUT_CONFIRM),
						this.logoutListener);
				this.scrollToItem(this.selectedItem);
				return;
				
			case ClearCache:
				currentPage = new ClearCacheFragment();
				break;
				
			case UserInfo:
				currentPage = new UserInfoFragment();
				break;

			case HistoryDetailsDialog:
				currentPage = new DemoModeFragment();
				break;
				
			// An item with no page, such as None, leaves currentPage as it was after the detach
			// above, so when it was cleared nothing further happens below.
			default:
				break;
		}

		if (this.childFragmentManager != null && this.currentPage != null)
		{
			if (currentPage instanceof BaseFragment)
			{
				((BaseFragment) currentPage).menuListener = this;
			}
			
			if (!this.selectedItem.equals(SettingsItem.Logout))
			{
				this.selectedItem = item;
				this.scrollToItem(item);
			}

			String title = getItemTitle(item);
			// The header text is set on the UI thread through the posted task. The title comes
			// from the remapped item, so PINPeriod shows the user-info label.
			MarketUtils.postToActivity(new UiTextTask(this, title, 14), this.activity);
		}
	}
	
	public final void refreshItemsForAccount()
	{
		DisplaySettings deviceInfo = this.appState;
		// When orientation is 3, the status rows and the full-session list are used. With any
		// other value, all four status rows are hidden and the guest list is shown.
		boolean isLandscape = deviceInfo.orientation == 3;
		int ccogVisibility = View.GONE;
		int tradeVisibility = View.GONE;
		int g2ffVisibility = View.GONE;
		int room3Visibility = View.GONE;
		if (isLandscape)
		{
			// Each status row depends on its own config switch. The info row is always shown when
			// orientation is 3.
			ccogVisibility = this.appDelegate.marketConfig.isHKPremium() ? View.VISIBLE : View.GONE;
			tradeVisibility = this.appDelegate.marketConfig.isFullSession() ? View.VISIBLE : View.GONE;
			g2ffVisibility = this.appDelegate.marketConfig.allowFutures ? View.VISIBLE : View.GONE;
			room3Visibility = View.VISIBLE;
		}
		if (this.ccogOnlineContainer != null)
			this.ccogOnlineContainer.setVisibility(ccogVisibility);
		if (this.tradeOnlineContainer != null)
			this.tradeOnlineContainer.setVisibility(tradeVisibility);
		if (this.g2ffOnlineContainer != null)
			this.g2ffOnlineContainer.setVisibility(g2ffVisibility);
		if (this.infoOnlineContainer != null)
			this.infoOnlineContainer.setVisibility(room3Visibility);

		ArrayList items = deviceInfo.orientation == 3 ? tradeItems
				: guestItems;
		// The static list is copied element by element, so later edits to settingItems do not
		// touch tradeItems or guestItems.
		this.settingItems.clear();
		if (items != null && items.size() > 0)
		{
			for (Object item : items)
			{
				this.settingItems.add(item);
			}
		}
		// Titles must be rebuilt before the adapter is notified, or the rows would redraw with
		// titles for the old item list.
		this.rebuildSettingTitles();
		// The menu's rows show the rebuilt titles.
		if (this.menuAdapter != null)
			this.menuAdapter.notifyDataSetChanged();
		
		this.updateConnStatusIcon(ColumnType.CCOGInfoConnStatus, this.sharedState);
		this.updateConnStatusIcon(ColumnType.TradeConnStatus, this.sharedState);
		this.updateConnStatusIcon(ColumnType.G2FFConnStatus, this.sharedState);
		this.updateConnStatusIcon(ColumnType.InfoConnStatus, this.sharedState);

	}
	
	public static String getItemTitle(SettingsItem item)
	{
		// Integer.MIN_VALUE marks an item with no label, such as None, PINPeriod or AccountID.
		// Those return an empty string instead of looking up a resource.
		int resId = Integer.MIN_VALUE;
		
		switch (item)
		{
			case Languages:
				resId = StringRes.LBL_LANGUAGE;
				break;
			case Theme:
				resId = StringRes.LBL_THEME;
				break;
			case OrderType:
				resId = StringRes.LBL_ORDER_TYPE;
				break;
			case TradeUserInfo:
				// TradeUserInfo and UserInfo share one label, so the menu reads the same whether
				// or not a full session is active.
				resId = StringRes.LBL_USER_INFO;
				break;
			case TradeFuncEx:
				resId = StringRes.LBL_TRADE_FUNC_EX;
				break;
			case SystemInfo:
				resId = StringRes.LBL_SYSTEM_INFO;
				break;
			case Disclaimer:
				resId = StringRes.LBL_DISCLAIMER;
				break;
			case Help:
				resId = StringRes.LBL_HELP;
				break;
			case ClearCache:
				resId = StringRes.LBL_CLEAR_CACHE;
				break;
			case Logout:
				resId = StringRes.LBL_LOGOUT;
				break;
			case UserInfo:
				resId = StringRes.LBL_USER_INFO;
				break;
			case GalraTix:
				resId = StringRes.LBL_QUOTE_METER;
				break;
			case HistoryDetailsDialog:
				resId = StringRes.LBL_DEMO_MODE;
				break;
			default:
				break;
		}
		
		return resId == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(resId);
	}

	@Override
	public final void D1(Context context)
	{
		super.D1(context);

		boolean isActivity = context instanceof Activity;
	}

	@Override
	public final View F1(final LayoutInflater inflater, final ViewGroup container)
	{
		// Inflates without attaching to the container. The rest of the method only binds the views
		// that the other methods null-check.
		final View viewRoot = inflater.inflate(LayoutRes.settings_view_ctrl, container, false);

		this.settingsContainer = (RelativeLayout) viewRoot.findViewById(ViewIds.view_SettingsContainer);
		this.headingBar = viewRoot.findViewById(ViewIds.view_HeadingBar);
		this.endingBar = viewRoot.findViewById(ViewIds.view_EndingBar);
		this.menuContainer = (RelativeLayout)viewRoot.findViewById(ViewIds.view_SettingMenuContainer);
		// When deviceType is 3, only the menu pane's width is replaced, with a value from
		// MarketUtils.getSettingIndex(185). Its current height is kept.
		if (this.appState.deviceType == 3)
		{
			this.menuContainer.setLayoutParams(new RelativeLayout.LayoutParams(MarketUtils.getSettingIndex(185), this.menuContainer.getLayoutParams().height));
		}
		
		this.menuHeaderContainer = (RelativeLayout) viewRoot.findViewById(ViewIds.view_SettingMenuHeaderContainer);
		this.menuHeader = (TextView) viewRoot.findViewById(ViewIds.textView_SettingMenuHeader);
		this.menuList = (ListView) viewRoot.findViewById(ViewIds.listView_SettingMenuContent);

		LinearLayout menuBottom = (LinearLayout) viewRoot.findViewById(ViewIds.view_SettingMenuBottom);
		this.ccogOnlineContainer = (RelativeLayout) viewRoot.findViewById(ViewIds.container_CCOGOnline);
		this.tradeOnlineContainer = (RelativeLayout) viewRoot.findViewById(ViewIds.container_TradeOnline);
		this.g2ffOnlineContainer = (RelativeLayout) viewRoot.findViewById(ViewIds.container_G2FFOnline);
		this.infoOnlineContainer = (RelativeLayout) viewRoot.findViewById(ViewIds.container_InfoOnline);
		this.ccogOnlineText = (TextView) viewRoot.findViewById(ViewIds.textView_CCOGOnline);
		this.tradeOnlineText = (TextView) viewRoot.findViewById(ViewIds.textView_TradeOnline);
		this.g2ffOnlineText = (TextView) viewRoot.findViewById(ViewIds.textView_G2FFOnline);
		this.infoOnlineText = (TextView) viewRoot.findViewById(ViewIds.textView_InfoOnline);
		this.ccogOnlineIcon = (ImageView) viewRoot.findViewById(ViewIds.img_CCOGOnline);
		this.tradeOnlineIcon = (ImageView) viewRoot.findViewById(ViewIds.img_TradeOnline);
		this.g2ffOnlineIcon = (ImageView) viewRoot.findViewById(ViewIds.img_G2FFOnline);
		this.infoOnlineIcon = (ImageView) viewRoot.findViewById(ViewIds.img_InfoOnline);
		
		this.detailsContainer = (RelativeLayout) viewRoot.findViewById(ViewIds.view_SettingDetailsContainer);
		this.contentHeader = (TextView)viewRoot.findViewById(ViewIds.textView_SettingContentHeader);
		this.contentContainer = (FrameLayout)viewRoot.findViewById(ViewIds.view_SettingContentContainer);
		
		return viewRoot;
	}

	@Override
	public final void G1()
	{
		E = true;
	}

	@Override
	public final void H1()
	{
		E = true;
	}

	@Override
	public final void I1()
	{
		E = true;
	}

	@Override
	public final void K1()
	{
		super.K1();
	}

	@Override
	public final void L1()
	{
		super.L1();
		
		// settingItems still holds what P1 put there, so the first selection comes from that full
		// list, before refreshItemsForAccount below swaps in the account list.
		SettingsItem item = SettingsFragment.this.settingItems.size() > 0 ? (SettingsItem) SettingsFragment.this.settingItems.get(0) : SettingsItem.None;
		// Set before selectItem, so scrollToItem in the Help and Logout cases has a valid item to
		// return to.
		this.selectedItem = item;
		this.selectItem(item);

		this.refreshItemsForAccount();
	}

	@Override
	public final void N1()
	{
		E = true;
	}

	@Override
	public final void O1()
	{
		E = true;
	}

	@Override
	public final void registerListeners()
	{
		// These four columns are exactly the ones updateConnStatusIcon handles, and
		// unregisterListeners removes the same four.
		this.sharedState.register(this, ColumnType.CCOGInfoConnStatus);
		this.sharedState.register(this, ColumnType.TradeConnStatus);
		this.sharedState.register(this, ColumnType.G2FFConnStatus);
		this.sharedState.register(this, ColumnType.InfoConnStatus);
	}
	
	@Override
	public final void unregisterListeners()
	{
		this.sharedState.unregister(this, ColumnType.CCOGInfoConnStatus);
		this.sharedState.unregister(this, ColumnType.TradeConnStatus);
		this.sharedState.unregister(this, ColumnType.G2FFConnStatus);
		this.sharedState.unregister(this, ColumnType.InfoConnStatus);
	}
	
	/*******************************************************************************
	 * @see MenuListener#onMenuItemSelected(MenuAction)
	 ******************************************************************************/
	@Override
	public final void onMenuItemSelected(MenuAction item)
	{
		SettingsItem selectedItem;
		
		// TradeInfo, AccountID and PinPeriod from a child page open a settings page here. Any
		// other action, for example Help, is passed up to this fragment's own menuListener.
		switch (item)
		{
			case TradeInfo:
				selectedItem = SettingsItem.TradeUserInfo;
				break;
			case AccountID:
				selectedItem = SettingsItem.AccountID;
				break;
			case PinPeriod:
				selectedItem = SettingsItem.PINPeriod;
				break;
			default:
				MenuListener listener = this.menuListener;
				if (listener != null)
					listener.onMenuItemSelected(item);
				return;
		}
		this.selectItem(selectedItem);
	}

	@Override
	public final void onChanged(ObserverRegistry table, ColumnType column)
	{
		super.onChanged(table, column);
		// Only SessionState sources carry connection status. Other columns that reach here fall
		// through to the default case in updateConnStatusIcon.
		if (table instanceof SessionState)
			this.updateConnStatusIcon(column, (SessionState) table);
	}
	
	/*******************************************************************************
	 * Scroll the menu list to the given item.
	 * 
	 * @param item
	 *           item to scroll
	 ******************************************************************************/
	public final void scrollToItem(SettingsItem item)
	{
		// None has no menu row, so it is ignored.
		if (item.equals(SettingsItem.None))
		{
			return;
		}

		// indexOf returns -1 for items missing from the current list, such as PINPeriod, so no
		// scroll is posted for them. A row that is already checked is also skipped, which avoids
		// posting the same update twice.
		int index = this.settingItems.indexOf(item);
		if (index > -1 && !this.menuList.isItemChecked(index))
		{			
			MarketUtils.postToActivity(new VisibilityUpdater(this, index, 2), this.activity);
		}
	}

	public final void updateConnStatusIcon(ColumnType column, SessionState session)
	{
		// A null session or the None column gives no icon to update. Any column other than the
		// four status ones also returns without posting.
		if (session == null || column == ColumnType.None)
			return;

		ImageView icon;
		ConnectionState state;
		switch (column)
		{
			case CCOGInfoConnStatus:
				icon = this.ccogOnlineIcon;
				state = session.ccogInfoConnStatus;
				break;
			case TradeConnStatus:
				icon = this.tradeOnlineIcon;
				state = session.tradeConnStatus;
				break;
			case G2FFConnStatus:
				icon = this.g2ffOnlineIcon;
				state = session.g2ffConnStatus;
				break;
			case InfoConnStatus:
				icon = infoOnlineIcon;
				state = session.infoConnStatus;
				break;
			default:
				return;
		}

		loadStatusIcon(icon, state);
	}
	
	public final void loadStatusIcon(ImageView icon, ConnectionState state)
	{
		// The icon is not changed here. A task carrying the icon and the state is queued on the
		// activity so the view is updated on the UI thread.
		MarketUtils.postToActivity(new UiTaskRunnable(icon, state, 13), this.activity);
	}
}
