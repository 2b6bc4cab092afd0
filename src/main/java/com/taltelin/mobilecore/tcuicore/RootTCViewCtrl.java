/*
 * Android activity that hosts the app's root layout and routes every page change in it. onCreate
 * caches the layout's views in viewHolder slots, and creates four fixed section controllers and
 * three login fragments, each wired back to this activity. navigate turns a ScreenType into a
 * command and shows either a fixed controller, a factory-made workspace fragment or the
 * stock-search overlay. When the page needs a trading session that is not connected, navigate
 * saves the page as loginTarget and opens a login screen, and initViews replays the saved page
 * after the login. Two stacks, pageStack of screen types and fragmentStack of shown fragments, are
 * pushed and popped together, and refreshMenuButtons rebuilds the menu from the top page. onStart
 * registers for theme, language and connection changes, and onStop unregisters them.
 */
package com.taltelin.mobilecore.tcuicore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.IntEnums;

import app.ui5.BaseActivity;
import app.ui5.FragmentSwapper;
import app.ui5.MenuStatusUpdater;
import app.browser.BaseFragment;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import ui.chart.ChartValueFormatter;
import app.config2.DialogUtils;
import app.config2.DismissDialogRunnable;
import app.config2.MobileUrls;
import app.dialog.DispatchTask;
import app.dispatch.ClickDispatcher;
import app.dispatch.ConfigTask;
import app.dispatch.ViewUpdateTask;
import app.language.Language;
import app.ui4.ActionCallback;
import app.ui4.OnStatusViewListener;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.model6.ModelBase;
import app.ui2.DataObserver;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;
import app.model3.LoginParams;
import app.delegate.AnimRes;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.g2ff.TaskRunnable;
import app.trade2.ResponseDispatcher;
import app.trading.ui.DerivativesFragment;
import app.trading.ui.StockOptionsFragment;
import app.trading.ui.EquityFragment;
import app.trading.ui.MainFragment;
import app.api.MarketUtils;
import app.workspace.BottomAreaListener;
import app.workspace.LoginListener;
// The login base (app.workspace.LoginFragment) is named in full: LoginFragment here is app.login3's.
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.types.AccountType;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Theme;

/**
 * One instance serves as the callback target for the menu, the status view, the login fragments,
 * the workspace fragments and the observed settings and session, so all navigation requests end in
 * navigate.
 */
public class RootTCViewCtrl extends BaseActivity implements ActionCallback, LoginListener, BottomAreaListener, DataObserver, OnStatusViewListener {
	public static final int DEFAULT_FLAG = 0;
	// untyped slots holding the views of the root layout
	public final ResponseDispatcher viewHolder = new ResponseDispatcher(null);
	/**
	 * Nested fragments added by onQuoteEvent and removed by onQuoteUpdate. Both synchronize on
	 * this list, and the contains checks keep each fragment in it at most once.
	 */
	public final ArrayList<NestedFragment> listeners = new ArrayList<NestedFragment>();

	/**
	 * Fragment currently placed in the overlay frame. navigate sets it only for a stock-search
	 * command, and clearOverlay resets it to null. Null means no search is open.
	 */
	public Fragment overlayFragment;
	/**
	 * navigate picks these four by controllerIndex 1 to 4, in the order declared here. onCreate
	 * creates each one once and sets its rootCtrl.
	 */
	public MainFragment equityController;
	public EquityFragment derivativesController;
	public DerivativesFragment optionsController;
	public StockOptionsFragment stockOptionsController;

	/**
	 * Login screens shown for ScreenType ordinals 36, 37 and 38. startLogin tells them apart by
	 * reference.
	 */
	public EquityLoginFragment equityConnection;
	public LoginFragment derivativesConnection;
	public LoginFragment stockOptionsConnection;

	/**
	 * Top entry is currentPage. Every access goes through a synchronized block on this list.
	 */
	public final ArrayList<ScreenType> pageStack = new ArrayList<ScreenType>();
	/**
	 * Shown fragments, in the order showFragment added them. The last entry is the visible one,
	 * and the second-to-last is what popFragment brings back.
	 */
	public final ArrayList<Fragment> fragmentStack = new ArrayList<Fragment>();
	// The page that asked for a login and its command, shown once that login is through (initViews).
	public ScreenType loginTarget = null;
	/**
	 * Command for loginTarget, already filled in by navigate's switch. It is only read when
	 * loginTarget is non-null.
	 */
	public ModelBase loginTargetCmd = null;

	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(LayoutRes.root_base_activity);
		final DrawerLayout drawerLayout = (DrawerLayout) findViewById(ViewIds.rootDrawer);
		// Slot map used throughout: configManager is the drawer, accountInfo the overlay frame,
		// session the main frame, eventBus the menu, dataCache the status view, stockManager the
		// number pad and worker the slide-menu container.
		this.viewHolder.configManager = drawerLayout;
		this.viewHolder.accountInfo = (FrameLayout) findViewById(ViewIds.frame_Overlay);
		this.viewHolder.session = (FrameLayout) findViewById(ViewIds.frame_Main);
		this.viewHolder.eventBus = (UCMenuView) findViewById(ViewIds.choiceView);
		this.viewHolder.dataCache = (UCStatusView) findViewById(ViewIds.statusView);
		this.viewHolder.stockManager = (TCUCNumPadView) findViewById(ViewIds.numPadView);
		this.viewHolder.worker = (ViewGroup) findViewById(ViewIds.viewSlideMenu);
		// Each null check creates the object only if the field is still empty, so fields set
		// earlier on this instance are kept.
		if (equityController == null) {
			equityController = new MainFragment();
			equityController.rootCtrl = this;
		}
		if (derivativesController == null) {
			derivativesController = new EquityFragment();
			derivativesController.rootCtrl = this;
		}
		if (optionsController == null) {
			optionsController = new DerivativesFragment();
			optionsController.rootCtrl = this;
		}
		if (stockOptionsController == null) {
			stockOptionsController = new StockOptionsFragment();
			stockOptionsController.rootCtrl = this;
		}
		// Starting menu with four items and no selected item. refreshMenuButtons replaces it once
		// a page is shown.
		if ((UCMenuView) viewHolder.eventBus != null) {
			final ArrayList<ScreenType> menuItems = new ArrayList<ScreenType>();
			menuItems.add(ScreenType.Main);
			menuItems.add(ScreenType.EquityInfo);
			menuItems.add(ScreenType.EquityTrade);
			menuItems.add(ScreenType.DerivativesTrade);
			((UCMenuView) viewHolder.eventBus).setItems(menuItems, ScreenType.None);
			((UCMenuView) viewHolder.eventBus).menuListener = this;
		}
		final UCStatusView status = (UCStatusView) viewHolder.dataCache;
		if (status != null) {
			status.listener = this;
		}
		if (this.equityConnection == null) {
			equityConnection = new EquityLoginFragment();
			equityConnection.navigator = this;
			equityConnection.loginListener = this;
		}
		if (this.derivativesConnection == null) {
			derivativesConnection = new LoginFragment();
			derivativesConnection.navigator = this;
			derivativesConnection.loginListener = this;
		}
		if (stockOptionsConnection == null) {
			stockOptionsConnection = new LoginFragment();
			// This flag is the only setup difference between the stock-options login and the
			// derivatives login, which share the LoginFragment type.
			stockOptionsConnection.isStockOpts = Boolean.TRUE;
			stockOptionsConnection.navigator = this;
			stockOptionsConnection.loginListener = this;
		}
		final View numPad = (TCUCNumPadView) this.viewHolder.stockManager;
		if (numPad != null) {
			// INVISIBLE keeps the pad's layout space. onBackPressed treats the pad as open only
			// while it is VISIBLE.
			numPad.setVisibility(View.INVISIBLE);
		}
		// Process-wide formatter bound to this activity. onDestroy sets it back to null so the
		// static field stops referring to a destroyed activity.
		ChartValueFormatter.instance = new ChartValueFormatter(this);
		if ((DrawerLayout) this.viewHolder.configManager != null) {
			((DrawerLayout) this.viewHolder.configManager).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			((DrawerLayout) this.viewHolder.configManager).closeDrawers();
			// The frames of the drawer's slide (open, close): computeScroll, which a device's draw
			// calls each frame until the drawer lies in place; the host draws none.
			final DrawerLayout drawer = (DrawerLayout) this.viewHolder.configManager;
			drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
				int state;
				final Runnable settle = () -> {
					drawer.computeScroll();
					// The runnable posts itself again each animation frame only while the last
					// state recorded is STATE_SETTLING. After IDLE or DRAGGING is recorded, its
					// next run calls computeScroll once more and then stops.
					if (state == DrawerLayout.STATE_SETTLING) drawer.postOnAnimation(this.settle);
				};
				@Override
				public void onDrawerStateChanged(int newState) {
					state = newState;
					// Each report of STATE_SETTLING starts a new chain of settle runs.
					if (newState == DrawerLayout.STATE_SETTLING) drawer.postOnAnimation(settle);
				}
			});
			final View slidingMenu = (ViewGroup) this.viewHolder.worker;
			if (slidingMenu != null) {
				// Taps on the slide-menu container are handed to a ClickDispatcher bound to this
				// activity.
				slidingMenu.setOnClickListener(new ClickDispatcher(3, this));
			}
		}
	}

	@Override
	public final void onDestroy() {
		ChartValueFormatter.instance = null;
		// Drops the references to the shown fragments before the base class tears the activity
		// down.
		this.fragmentStack.clear();
		super.onDestroy();
		controller.onActivityDestroyed(this);
	}

	@Override
	public final void onStart() {
		super.onStart();
		controller.onActivityStarted(this);
		// With settings.rtl set, onStart registers nothing and shows no page. onStop makes the
		// same check, so registrations stay paired.
		if (settings.rtl) {
			return;
		}
		this.settings.register(this, ColumnType.CurrLang);
		this.settings.register(this, ColumnType.CurrTheme);
		this.session.register(this, ColumnType.InfoConnStatus);
		// The first start shows Main. On later starts, navigate returns at once if Main is still
		// the top page, so nothing is pushed twice.
		navigate(ScreenType.Main, null);
		final Language language = settings.language;
		final UCStatusView status = (UCStatusView) viewHolder.dataCache;
		if (status != null) {
			status.applyLanguage(language);
		}
		final TCUCNumPadView numPad = (TCUCNumPadView) viewHolder.stockManager;
		if (numPad != null) {
			numPad.updateButtonLabels(language);
		}
		updateViews(settings.theme);
		// Set last, after the status view, number pad and theme have been updated for the current
		// language and theme.
		session.uiReady = true;
	}

	/**
	 * Swaps an empty Fragment into the overlay frame with a slide-out animation, then forgets
	 * overlayFragment. The frame's visibility is left as navigate set it. Nothing happens when no
	 * overlay is recorded.
	 */
	public final void clearOverlay() {
		if (overlayFragment != null) {
			final FragmentManager manager = this.getAppFragmentManager();
			AppFragmentTransaction action = new AppFragmentTransaction(manager);
			action.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
			action.allowReordering();
			action.replace(ViewIds.frame_Overlay, new Fragment());
			action.commit(false);
			overlayFragment = null;
		}
	}

	/**
	 * Does nothing for None or for the page already on top. Otherwise the switch sets the
	 * command's flow type and category, whether the page keeps the history, which kind of fragment
	 * shows it and whether a login is needed first. The branch after the switch then either shows
	 * the page or starts a login.
	 */
	public final void navigate(final ScreenType type, ModelBase tCCmd) {
		if (type == ScreenType.None) {
			return;
		}
		if (type == this.currentPage()) {
			return;
		}
		// Callers that pass a command get that same object back with its type, category and tag
		// changed by the switch below.
		if (tCCmd == null) {
			tCCmd = new ModelBase(FlowAction.None);
		}
		// 1 when the matching trading session is connected
		final int cond1 = session.tradeReqStatus == ConnectionState.Connected ? 1 : 0;
		final int cond3 = session.g2ffConnStatus == ConnectionState.Connected ? 1 : 0;
		final int cond5 = session.g2sofConnStatus == ConnectionState.Connected ? 1 : 0;
		// non-zero: no screen is shown here; a login screen follows if one of the login flags is set
		int cond7 = 0;
		int loginEquity = 0;
		int loginDerivatives = 0;
		int loginStockOpts = 0;
		// 1 shows a workspace fragment, 2 to 5 show one of the fixed controllers
		int cond8 = 1;
		boolean keepStack = false;
		// Routing depends on the order of the ScreenType constants. Reordering the enum changes
		// the result of this switch and of the ordinal switches in initViews, refreshMenuButtons
		// and getOrientationMode.
		switch (type.ordinal()) {
		case 1:
			cond8 = 2;
			break;
		case 3:
			// XOR with 1 flips the connection flag. For a connected session, 1 ^ 1 = 0 and the
			// page is shown. For a disconnected one, 0 ^ 1 = 1, and with loginEquity also 1 an
			// equity login opens first.
			cond7 = cond1 ^ 1;
			tCCmd.type = FlowAction.PortfolioEquity;
			loginEquity = cond7;
			break;
		case 4:
			cond7 = cond1 ^ 1;
			tCCmd.type = FlowAction.HistOrderbook;
			loginEquity = cond7;
			keepStack = true;
			break;
		case 5:
			cond7 = cond3 ^ 1;
			tCCmd.type = FlowAction.PortfolioDerivatives;
			loginDerivatives = cond7;
			break;
		case 6:
			cond7 = cond3 ^ 1;
			tCCmd.type = FlowAction.HistOrderbook;
			tCCmd.category = AccountType.Derivatives;
			loginDerivatives = cond7;
			keepStack = true;
			break;
		case 7:
			cond7 = cond5 ^ 1;
			tCCmd.type = FlowAction.PortfolioStockOptions;
			tCCmd.category = AccountType.StockOpts;
			loginStockOpts = cond7;
			break;
		case 8:
		case 9:
			cond7 = cond5 ^ 1;
			loginStockOpts = cond7;
			cond8 = 5;
			break;
		case 10:
			cond7 = cond5 ^ 1;
			tCCmd.type = FlowAction.Ticket;
			tCCmd.category = AccountType.StockOpts;
			loginStockOpts = cond7;
			keepStack = true;
			break;
		case 11:
			// Cases that never set cond7, like this one, show their page whatever the connection
			// state.
			tCCmd.type = FlowAction.MelbeLio;
			tCCmd.category = AccountType.StockOpts;
			keepStack = true;
			break;
		case 12:
			tCCmd.type = FlowAction.CancelOrder;
			tCCmd.category = AccountType.StockOpts;
			keepStack = true;
			break;
		case 13:
			cond7 = cond5 ^ 1;
			tCCmd.type = FlowAction.HistOrderbook;
			tCCmd.category = AccountType.StockOpts;
			loginStockOpts = cond7;
			keepStack = true;
			break;
		case 14:
			tCCmd.type = FlowAction.News;
			tCCmd.category = AccountType.Full;
			keepStack = true;
			break;
		case 15:
			tCCmd.type = FlowAction.NewsStory;
			keepStack = true;
			break;
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 26:
			cond8 = 3;
			break;
		case 21:
		case 24:
		case 25:
			cond7 = cond3 ^ 1;
			loginDerivatives = cond7;
			cond8 = 4;
			break;
		case 27:
		case 28:
		case 29:
			tCCmd.type = FlowAction.Quote;
			keepStack = true;
			break;
		case 30:
			tCCmd.type = FlowAction.GalraTix;
			keepStack = true;
			break;
		case 31:
			cond7 = cond3 ^ 1;
			tCCmd.type = FlowAction.Options;
			loginDerivatives = cond7;
			break;
		case 32:
			cond7 = cond5 ^ 1;
			tCCmd.type = FlowAction.StockOptions;
			tCCmd.category = AccountType.StockOpts;
			loginStockOpts = cond7;
			break;
		case 33:
			cond7 = cond1 ^ 1;
			tCCmd.type = FlowAction.Ticket;
			tCCmd.category = AccountType.Equity;
			loginEquity = cond7;
			keepStack = true;
			break;
		case 34:
			cond7 = cond3 ^ 1;
			tCCmd.type = FlowAction.Ticket;
			tCCmd.category = AccountType.Derivatives;
			loginDerivatives = cond7;
			keepStack = true;
			break;
		case 35:
			tCCmd.type = FlowAction.StockSearch;
			keepStack = true;
			break;
		case 36:
			// A login screen is stacked directly over the current page. cond7 = 1 with no login
			// flag set then makes the branch after the switch return at the loginStockOpts check,
			// so nothing else is shown.
			if (showFragment(equityConnection, true, false)) {
				pushPage(type);
				refreshMenuButtons();
			}
			cond7 = 1;
			break;
		case 37:
			if (showFragment(derivativesConnection, true, false)) {
				pushPage(type);
				refreshMenuButtons();
			}
			cond7 = 1;
			break;
		case 38:
			if (showFragment(stockOptionsConnection, true, false)) {
				pushPage(type);
				refreshMenuButtons();
			}
			cond7 = 1;
			break;
		case 40:
			tCCmd.type = FlowAction.UserProfile;
			keepStack = true;
			break;
		case 41: {
			String url = controller.mobileUrls.statusUrl;
			// When g_2.n holds for the status URL and the market config asks for the alternate
			// URL, the lookup URL is used instead. If g_2.n still holds, a single space is used.
			if (g_2.n(url) && MobileUrls.appEnvironment.marketConfig.useAltUrl) {
				url = controller.mobileUrls.lookupUrl;
			}
			if (g_2.n(url)) {
				url = " ";
			}
			// For the TS broker the URL leaves the app through openUrl and no page is shown. Other
			// brokers get an in-app EService page that receives the URL through tag.
			if (session.brokerType == BrokerType.TS) {
				openUrl(url);
				cond7 = 1;
			} else {
				tCCmd.type = FlowAction.EService;
				tCCmd.category = AccountType.OpenAccount;
				tCCmd.tag = url;
				keepStack = true;
			}
			break;
		}
		case 42:
			cond7 = cond1 ^ 1;
			tCCmd.type = FlowAction.EService;
			tCCmd.category = AccountType.IPO;
			loginEquity = cond7;
			keepStack = true;
			break;
		case 43:
			cond7 = cond1 ^ 1;
			tCCmd.type = FlowAction.EService;
			loginEquity = cond7;
			keepStack = true;
			break;
		case 44: {
			final String url = controller.mobileUrls.buildFinanceHomeUrl();
			tCCmd.type = FlowAction.EService;
			tCCmd.category = AccountType.FINI;
			tCCmd.tag = url;
			keepStack = true;
			break;
		}
		case 48:
			tCCmd.type = FlowAction.MelbeLio;
			tCCmd.category = AccountType.Equity;
			keepStack = true;
			break;
		case 49:
			tCCmd.type = FlowAction.MelbeLio;
			tCCmd.category = AccountType.Derivatives;
			keepStack = true;
			break;
		case 50:
			tCCmd.type = FlowAction.CancelOrder;
			tCCmd.category = AccountType.Equity;
			keepStack = true;
			break;
		case 51:
			tCCmd.type = FlowAction.CancelOrder;
			tCCmd.category = AccountType.Derivatives;
			keepStack = true;
			break;
		case 54:
			tCCmd.type = FlowAction.WebBrowser;
			keepStack = true;
			break;
		case 55:
			// The URL comes from the command's name and is opened externally. cond7 = 1 with no
			// login flag ends navigate after the switch.
			if (g_2.n(tCCmd.name) == false) {
				openUrl(tCCmd.name);
			}
			cond7 = 1;
			break;
		case 56:
			tCCmd.type = FlowAction.ChangePassword;
			tCCmd.category = AccountType.ChangePW;
			keepStack = true;
			break;
		case 57:
			tCCmd.type = FlowAction.ChangePassword;
			tCCmd.category = AccountType.Futures;
			keepStack = true;
			break;
		case 58:
			tCCmd.type = FlowAction.ChangePassword;
			tCCmd.category = AccountType.StockOpts;
			keepStack = true;
			break;
		case 60:
			tCCmd.type = FlowAction.PriraLorDetail;
			keepStack = true;
			break;
		case 61:
			tCCmd.type = FlowAction.OrderDetails;
			tCCmd.category = AccountType.Equity;
			keepStack = true;
			break;
		default:
			break;
		}
		if (cond7 == 0) {
			// Pages that don't keep the stack start a new history. Pages with keepStack set stack
			// on top of the current one.
			if (!keepStack) {
				synchronized (pageStack) {
					if (pageStack.size() > 0) {
						pageStack.clear();
					}
				}
			}
			// Stock search lives in the overlay and never enters pageStack, so currentPage stays
			// the page beneath it.
			if (!type.equals(ScreenType.StockSearch)) {
				pushPage(type);
			}
			if (tCCmd.type != FlowAction.StockSearch) {
				// Every navigation except to a stock-search command resets the session's last
				// query time.
				session.setLastQueryTime(null);
			}
			if (cond8 != 1) {
				// Both branches end up passing keepStack as showFragment's flag. When it is false,
				// fragmentStack is cleared, just as pageStack was cleared above.
				final Boolean isDialog = keepStack;
				BaseFragment target = null;
				final int controllerIndex = IntEnums.ordinal(cond8);
				if (controllerIndex == 1) {
					target = equityController;
				} else if (controllerIndex == 2) {
					target = derivativesController;
				} else if (controllerIndex == 3) {
					target = optionsController;
				} else if (controllerIndex == 4) {
					target = stockOptionsController;
				}
				// The controller learns which page it is showing before it is placed on screen.
				target.onEvent(type);
				showFragment(target, isDialog, false);
			} else {
				final Boolean isDialog = !keepStack;
				// Each navigation builds a new workspace fragment for the command's flow type and
				// category. Setting navigator routes its callbacks, such as onPopupClosed, back
				// here.
				WorkspaceFragment fragment = controller.fragmentFactory.create(tCCmd.type, tCCmd.category, true);
				fragment.navigator = this;
				if (tCCmd.tag != null) {
					fragment.onExtraData(tCCmd.tag);
				}
				if (tCCmd.type.equals(FlowAction.StockSearch)) {
					// A second stock-search request while one is open is dropped. The overlay
					// fragment is never added to fragmentStack.
					if (overlayFragment == null) {
						final int overlayId = ViewIds.frame_Overlay;
						final View overlay = (FrameLayout) this.findViewById(overlayId);
						if (overlay != null) {
							overlay.setVisibility(View.VISIBLE);
						}
						this.overlayFragment = fragment;
						final FragmentManager manager = this.getAppFragmentManager();
						AppFragmentTransaction action = new AppFragmentTransaction(manager);
						action.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
						action.allowReordering();
						action.replace(overlayId, overlayFragment);
						action.commit(false);
					}
				} else {
					this.showFragment(fragment, !isDialog, false);
				}
			}
			// Runs after pushPage, so the menu reflects the page just pushed.
			refreshMenuButtons();
		} else {
			final ScreenType loginScreen;
			if (loginEquity != 0) {
				// The equity login is refused with a message only when both the equity access
				// check and the equity-trade access check fail.
				if (!controller.marketConfig.hasEquityAccess()) {
					if (!controller.marketConfig.hasEquityTradeAccess()) {
						DialogUtils.showSimpleMessage(MarketUtils.getStringRes(StringRes.MSG_NO_PERMISSION));
						return;
					}
				}
				loginScreen = ScreenType.LoginEquity;
			} else if (loginDerivatives != 0) {
				loginScreen = ScreenType.LoginDerivatives;
			} else {
				// No login flag at this point means a case such as 36 to 38, 41 for TS, or 55
				// already handled the request itself.
				if (loginStockOpts == 0) {
					return;
				}
				loginScreen = ScreenType.LoginStockOpts;
			}
			// The target and its prepared command are kept for initViews, which navigates to them
			// once the login screen is left.
			loginTarget = type;
			loginTargetCmd = tCCmd;
			// The login screen's own case, 36 to 38, then stacks the matching login fragment.
			navigate(loginScreen, null);
		}
	}

	@Override
	public final void showDialog(final ScreenType type, ModelBase tCCmd) {
		// Forwards to onMessage, so a shown dialog follows the same overlay handling as any other
		// navigation request.
		onMessage(type, tCCmd);
	}

	@Override
	public final void onBackPressed() {
		// Back closes an open drawer first, then a visible number pad. super.onBackPressed is not
		// called, so Back never reaches the default handling.
		if ((DrawerLayout) viewHolder.configManager != null) {
			final View view = (ViewGroup) this.viewHolder.worker;
			if (view != null && ((DrawerLayout) viewHolder.configManager).isDrawerOpen(view)) {
				((DrawerLayout) this.viewHolder.configManager).closeDrawers();
				return;
			}
		}
		final View numPad = (TCUCNumPadView) this.viewHolder.stockManager;
		if (numPad != null && numPad.getVisibility() == View.VISIBLE) {
			((TCUCNumPadView) this.viewHolder.stockManager).hide();
			return;
		}
	}

	@Override
	public final TCUCNumPadView getNumPadView() {
		return (TCUCNumPadView) this.viewHolder.stockManager;
	}

	@Override
	public final ViewGroup getContentView() {
		// Returns the overlay frame, the accountInfo slot. getRootView returns the main frame
		// instead.
		return (FrameLayout) this.viewHolder.accountInfo;
	}

	@Override
	public final void onTradeEvent(final ModelBase tCCmd) {
		final ScreenType screen = ScreenType.GalraTix;
		// Any open stock search is closed before the trade page opens with the caller's command.
		if (overlayFragment != null) {
			clearOverlay();
		}
		navigate(screen, tCCmd);
	}

	@Override
	public final void onMessage(ScreenType type, ModelBase tCCmd) {
		// The overlay is cleared only when the command is a stock-search command and the target
		// screen is not StockSearch itself.
		if (!type.equals(ScreenType.StockSearch)) {
			if (tCCmd != null) {
				if (tCCmd.type.equals(FlowAction.StockSearch)) {
					clearOverlay();
				}
			}
		}
		navigate(type, tCCmd);
	}

	@Override
	public final void onSessionEvent(final ScreenType type) {
		if (overlayFragment != null) {
			clearOverlay();
		}
		navigate(type, null);
	}

	@Override
	public final void onAction(ScreenType type) {
		// The menu's items: a page chosen while the stock search lies over the page closes the search.
		clearOverlay();
		navigate(type, null);
	}

	@Override
	public final void applyLayout(final RelativeLayout layout, final boolean flag) {
		// With flag set and a layout given, a closed drawer gets the layout as its only child, is
		// unlocked and opens. An already open drawer keeps its current content. With flag clear,
		// an open drawer is emptied, closed and locked closed again.
		if ((DrawerLayout) this.viewHolder.configManager != null) {
			final boolean isOpen = ((DrawerLayout) this.viewHolder.configManager).isDrawerOpen((ViewGroup) this.viewHolder.worker);
			if (flag && layout != null) {
				if (!isOpen) {
					((ViewGroup) this.viewHolder.worker).removeAllViews();
					((ViewGroup) this.viewHolder.worker).addView(layout);
					((DrawerLayout) this.viewHolder.configManager).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					((DrawerLayout) this.viewHolder.configManager).openDrawer((ViewGroup) this.viewHolder.worker);
				}
			} else if (isOpen) {
				((ViewGroup) this.viewHolder.worker).removeAllViews();
				((DrawerLayout) this.viewHolder.configManager).closeDrawer((ViewGroup) this.viewHolder.worker);
				((DrawerLayout) this.viewHolder.configManager).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		}
	}

	@Override
	public final void onBackPressed2() {
	}

	@Override
	public final void clearScreen() {
	}

	// leaves a login screen for the page that asked for it, else returns to the previous one
	@Override
	public final void initViews() {
		// Only the login pages at ordinals 36 to 38 react. Every other page ignores the call.
		switch (currentPage().ordinal()) {
		case 36:
		case 37:
		case 38: {
			if (loginTarget != null) {
				// The page that asked for the login takes the login page's place.
				fragmentStack.remove(fragmentStack.size() - 1);
				popPage();
				final ScreenType target = loginTarget;
				loginTarget = null;
				navigate(target, loginTargetCmd);
				break;
			}
			// Without a pending target, the previous fragment comes back and the login page leaves
			// pageStack.
			popFragment();
			popPage();
			refreshMenuButtons();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		controller.onActivityStopped(this);
		if (settings.rtl) {
			return;
		}

		// Undoes the three registrations made in onStart.
		settings.unregister(this, ColumnType.CurrLang);
		settings.unregister(this, ColumnType.CurrTheme);
		session.unregister(this, ColumnType.InfoConnStatus);
		final DisplaySettings dialogSettings = DialogUtils.appConfig;
		// Posts a dismissal of the open dialog to the UI thread.
		MarketUtils.postToUi(new DismissDialogRunnable());
	}

	@Override
	public final void onQuoteEvent(NestedFragment fragment) {
		synchronized (this.listeners) {
			if (this.listeners.contains(fragment) == false) {
				this.listeners.add(fragment);
			}
		}
	}

	@Override
	public final void onQuoteUpdate(NestedFragment fragment) {
		synchronized (this.listeners) {
			if (this.listeners.contains(fragment)) {
				this.listeners.remove(fragment);
			}
		}
	}

	@Override
	public final void onTimeTick(Date date, boolean second) {
	}

	/**
	 * Duplicates are allowed. navigate only stops the same type from being pushed twice in a row.
	 */
	public final void pushPage(final ScreenType type) {
		synchronized (this.pageStack) {
			this.pageStack.add(type);
		}
	}

	public final void popPage() {
		synchronized (this.pageStack) {
			// The last entry is never removed. [Main, X] becomes [Main], and [Main] stays [Main],
			// so once a page has been pushed only navigate's clear can empty the stack.
			if (this.pageStack.size() > 1) {
				this.pageStack.remove(this.pageStack.size() - 1);
			}
		}
	}

	public final ScreenType currentPage() {
		// None is returned for an empty stack, as before the first navigate. The ordinal switches
		// send it to their default case.
		ScreenType page = ScreenType.None;
		synchronized (this.pageStack) {
			if (this.pageStack.size() > 0) {
				page = this.pageStack.get(this.pageStack.size() - 1);
			}
			return page;
		}
	}

	@Override
	public final void onPasswordCleared() {
	}

	@Override
	public final void onLoadingChanged(final boolean loading) {
	}

	@Override
	public final void onInfoChanged(final FlowAction flow, final AccountType account, String info) {
	}

	@Override
	public final void onTradeStart() {
	}

	@Override
	public final void onLoggedOut() {
	}

	/**
	 * Doesn't change the stack itself: showFragment with flag2 set removes the top entry and swaps
	 * in the previous one. [A, B] shows A and leaves [A]. With fewer than two entries nothing
	 * changes, even though callers still call popPage.
	 */
	public final void popFragment() {
		final ArrayList<Fragment> stack = fragmentStack;
		Fragment previous = null;
		if (stack.size() > 1) {
			previous = stack.get(stack.size() - 2);
		}
		if (previous != null) {
			showFragment(previous, false, true);
		}
	}

	@Override
	public final void onLoginReady(final app.workspace.LoginFragment screen) {
		loginTarget = null;
		popFragment();
		popPage();
		refreshMenuButtons();
	}

	@Override
	public final void startLogin(final app.workspace.LoginFragment screen, final LoginParams params) {
		// The page that shows this login's result (AppCoreDelegate.onResult).
		controller.loginFragment = screen;
		final String loginId = params.loginId;
		boolean failed = false;
		// The screen is matched by identity. The login id, password and one-time password are
		// stored in different session fields for each market.
		if (screen == equityConnection) {
			// Credentials are stored and the login runs in the background only when that market's
			// configuration is connected. Otherwise a configuration status of End is set back to
			// Connecting and the message below is shown.
			if (session.cfgTradeStatus == ConnectionState.Connected) {
				session.otpCode = loginId;
				session.loginPassword = params.password;
				session.mobileNo = params.otpCode;
				MarketUtils.runInBackground(new ConfigTask(4, this));
			} else {
				failed = true;
				if (session.cfgTradeStatus == ConnectionState.End) {
					session.setCfgTradeStatus(ConnectionState.Connecting);
				}
			}
		} else if (screen == derivativesConnection) {
			if (session.cfgG2ffStatus == ConnectionState.Connected) {
				session.fullName = loginId;
				session.address = params.password;
				session.idNumber = params.otpCode;
				MarketUtils.runInBackground(new ViewUpdateTask(6, this));
			} else {
				failed = true;
				if (session.cfgG2ffStatus == ConnectionState.End) {
					session.setCfgG2ffStatus(ConnectionState.Connecting);
				}
			}
		} else if (screen == stockOptionsConnection) {
			if (session.cfgG2sofStatus == ConnectionState.Connected) {
				session.taxCode = loginId;
				session.branchCode = params.password;
				session.counterCode = params.otpCode;
				MarketUtils.runInBackground(new DispatchTask(9, this));
			} else {
				failed = true;
				if (session.cfgG2sofStatus == ConnectionState.End) {
					session.setCfgG2sofStatus(ConnectionState.Connecting);
				}
			}
		}
		if (failed) {
			// Empty title, and two string resources joined by CRLF. Locale.US fixes the formatting
			// whatever the device locale is.
			DialogUtils.showMessage(
					"", String.format(
							Locale.US,
							"%s\r\n%s",
							MarketUtils.getStringRes(StringRes.MSG_SERVER_CONFIG_MISSING), MarketUtils.getStringRes(StringRes.LBL_DOWNLOADING_CONFIG)
					));
		}
	}

	public final void openUrl(String str) {
		// Returns without action when g_2.n holds for the string. Otherwise the string is parsed
		// and handed to an ACTION_VIEW intent.
		if (g_2.n(str)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(str);
		if (uri != null) {
			intent.setData(uri);
			startActivity(intent);
		}
	}

	/**
	 * With flag2 set, this is a back step: the top entry is removed and fragment is shown.
	 * Otherwise a false flag clears the stack and a true flag stacks on top, before fragment is
	 * added. The actual swap is posted to the UI thread. The method returns FALSE only for a null
	 * fragment.
	 */
	public final Boolean showFragment(final Fragment fragment, final Boolean flag, final Boolean flag2) {
		if (fragment == null) {
			return Boolean.FALSE;
		}
		if (flag2) {
			fragmentStack.remove(fragmentStack.size() - 1);
		} else {
			if (!flag) {
				fragmentStack.clear();
			}
			fragmentStack.add(fragment);
		}
		MarketUtils.postToUi(new FragmentSwapper(this, fragment, flag2, flag));
		return Boolean.TRUE;
	}

	/**
	 * Called from onStart and on each theme change. It themes the status view, menu and number pad
	 * and repaints the main frame's background.
	 */
	public final void updateViews(final Theme theme) {
		if ((UCStatusView) viewHolder.dataCache != null) {
			((UCStatusView) viewHolder.dataCache).applyTheme(theme);
		}
		if ((UCMenuView) viewHolder.eventBus != null) {
			((UCMenuView) viewHolder.eventBus).applyTheme(theme);
		}
		if ((TCUCNumPadView) viewHolder.stockManager != null) {
			((TCUCNumPadView) viewHolder.stockManager).applyTheme(theme);
		}
		if ((FrameLayout) viewHolder.session != null) {
			((FrameLayout) viewHolder.session).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
		}
	}

	@Override
	public final void onPopupClosed(final WorkspaceFragment fragment) {
		// A null fragment fails the instanceof check and is handled as a non-search popup.
		Boolean isStockSearch = false;
		if (fragment instanceof WorkspaceFragment) {
			fragment.navigator = null;
			isStockSearch = fragment.mainType.equals(FlowAction.StockSearch);
		}
		// A closed stock search only clears the overlay, since it never entered either stack. Any
		// other popup resets the query time and backs out one page.
		if (isStockSearch) {
			clearOverlay();
		} else {
			session.setLastQueryTime(null);
			popFragment();
			popPage();
			refreshMenuButtons();
		}
	}

	@Override
	public void statusView(final View view) {
		// Posts a task bound to this activity to the UI thread. The view passed in is not used.
		MarketUtils.postToUi(new TaskRunnable(8, this));
	}

	/**
	 * Builds the menu items for the top page and works out the selected item. The result is posted
	 * to the UI thread, and an empty list is flagged for cleanup.
	 */
	public final void refreshMenuButtons() {
		if ((UCMenuView) viewHolder.eventBus != null) {
			((UCMenuView) viewHolder.eventBus).getVisibility();
		} else {
			return;
		}
		final Boolean hasNewsAccess = controller.marketConfig.hasEquityTradeAccess();
		final Boolean isTrial = controller.marketConfig.hasDerivativesAccess();
		final Boolean isDemo = controller.marketConfig.hasStockOptionsAccess();
		final ArrayList<ScreenType> list = new ArrayList<ScreenType>();
		switch (currentPage().ordinal()) {
		// On pages 1, 16 and 17: EquityTrade appears when hasEquityTradeAccess holds, and News
		// otherwise. DerivativesTrade needs hasDerivativesAccess, and StockOptionsTrade needs
		// hasStockOptionsAccess.
		case 1:
		case 16:
		case 17: {
			list.add(ScreenType.Main);
			list.add(ScreenType.EquityInfo);
			if (hasNewsAccess) {
				list.add(ScreenType.EquityTrade);
			} else {
				list.add(ScreenType.News);
			}
			if (isTrial) {
				list.add(ScreenType.DerivativesTrade);
			}
			if (isDemo) {
				list.add(ScreenType.StockOptionsTrade);
			}
			break;
		}
		case 3: {
			list.add(ScreenType.Main);
			list.add(ScreenType.EquityInfo);
			list.add(ScreenType.EquityTrade);
			break;
		}
		case 5:
		case 21:
		case 24:
		case 31: {
			list.add(ScreenType.Main);
			list.add(ScreenType.DerivativesInfo);
			list.add(ScreenType.DerivativesTrade);
			list.add(ScreenType.Options);
			break;
		}
		case 7:
		case 8:
		case 9:
		case 32: {
			list.add(ScreenType.Main);
			list.add(ScreenType.StockOptionsInfo);
			list.add(ScreenType.StockOptionsTrade);
			list.add(ScreenType.StockOptions);
			break;
		}
		default: {
			break;
		}
		}
		// Selected item: EquityInfo for ordinals 17 to 20 and 26, DerivativesInfo for 24 and 25,
		// and the page itself otherwise. For ordinal 18 the list stays empty, so cleanup is true
		// and EquityInfo is passed.
		ScreenType main = ScreenType.DerivativesInfo;
		final ScreenType page = currentPage();
		switch (page.ordinal()) {
		case 17:
		case 18:
		case 19:
		case 20:
		case 26: {
			main = ScreenType.EquityInfo;
			break;
		}
		case 24:
		case 25: {
			break;
		}
		default: {
			main = page;
			break;
		}
		}
		final ScreenType menuIndex = main;
		final boolean cleanup = list.size() == 0;

		MarketUtils.postToUi(new MenuStatusUpdater(this, cleanup, list, menuIndex));
	}

	@Override
	public final void onChanged(final ObserverRegistry registry, final ColumnType type) {
		// Language and theme changes are applied directly. A connection-status change from the
		// session posts an update task to the UI thread.
		if (registry instanceof DisplaySettings) {
			final DisplaySettings displaySettings = (DisplaySettings) registry;
			switch (type) {
			case CurrTheme: {
				updateViews(displaySettings.theme);
				break;
			}
			case CurrLang: {
				final Language language = displaySettings.language;
				final UCStatusView status = (UCStatusView) viewHolder.dataCache;
				if (status != null) {
					status.applyLanguage(language);
				}
				final TCUCNumPadView numPad = (TCUCNumPadView) viewHolder.stockManager;
				if (numPad != null) {
					numPad.updateButtonLabels(language);
				}
				break;
			}
			default:
				break;
			}
		} else if (registry instanceof SessionState) {
			switch (type) {
			case InfoConnStatus: {
				MarketUtils.postToUi(new UiUpdateTask(12, this));
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public final void onDataReset() {
	}

	@Override
	public final void onFinished(final boolean flag) {
	}

	@Override
	public final void setLoading(final boolean flag) {
	}

	// groups the current page by market section
	@Override
	public final int getOrientationMode() {
		// Result depends only on the top page's ordinal. None and every unlisted page give 1.
		switch (currentPage().ordinal()) {
		case 21:
		case 31:
			return 8;
		case 2:
		case 14:
		case 15:
		case 16:
		case 27:
		case 60:
			return 7;
		case 3:
		case 4:
		case 33:
		case 42:
		case 43:
		case 48:
		case 50:
		case 61:
			return 3;
		case 5:
		case 6:
		case 34:
		case 49:
		case 51:
			return 4;
		case 7:
		case 10:
		case 11:
		case 12:
		case 13:
			return 5;
		case 8:
		case 32:
			return 9;
		default:
			return 1;
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		controller.onActivityPaused(this);
		final boolean rtl = settings.rtl;
	}

	@Override
	public final void onRestart() {
		super.onRestart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		controller.onActivityResumed(this);
		final boolean rtl = settings.rtl;
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public final ViewGroup getRootView() {
		// Main frame, the session slot, where swapped fragments are shown.
		return (FrameLayout) this.viewHolder.session;
	}

}
