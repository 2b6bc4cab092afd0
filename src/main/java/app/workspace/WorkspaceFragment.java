/*
 * Base class for the app's workspace screens. It ties the fragment lifecycle to shared singletons:
 * it observes a fixed set of setting and connection keys while started or resumed, and it keeps a
 * list of string keys whose accessors mostly lock on that list. Outgoing data, requests and
 * navigation go to two callbacks, the TradeListener and the BottomAreaListener, stamped with this
 * page's mainType, subType and currentIndex. Most view changes are posted as tasks through
 * MarketUtils rather than applied directly. onAttach must run first, since it sets activity, host
 * and popover, which the later steps use; subclasses fill in the many empty hooks.
 */
package app.workspace;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.ActivityFragmentManager;
import androidx.fragment.app.AppFragmentActivity;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.ViewStyle;
import app.cache.BrokerDataCache;
import app.cache.DisplaySettings;
import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.config2.MobileUrls;
import app.config2.ProfileManager;
import app.delegate.AnimRes;
import app.delegate.AppBaseDelegate;
import app.delegate.RootActivity;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.dispatch.ViewUpdateTask;
import app.event.QuoteEvent;
import app.request.Request;
import app.language.Language;
import app.model7.BaseRecord;
import app.model6.ModelBase;
import app.model6.ViewRecord;
import app.popover.Alignment;
import app.popover.PopoverController;
import app.popover.PopoverListener;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.message.TradeMessage;
import app.table2.DispatchTask;
import app.util.DateUtils;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Theme;
import app.ui2.ClickDispatcher;
import app.ui2.DataObserver;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;
import app.ui2.SplitBarDrawable;
import app.ui5.BaseActivity;
import app.util.NumberUtils;
import stocksearch.UiUpdateTask;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

import java.util.ArrayList;
import java.util.Date;

public class WorkspaceFragment extends NestedFragment
	implements PopoverListener, DataObserver {
	public static boolean sInitialized;
	public static boolean sAnimationsEnabled = true;
	public static boolean sUsePopupNavigation;
	/**
	 * Set by AppDelegate.initDelegate for the VN market; screens then use their _vn_ layouts.
	 */
	public static boolean sHasPendingAction;
	/**
	 * Setting keys shared by every instance; the first constructor fills them once. onStart
	 * registers them with appSettings and onStop unregisters them.
	 */
	public static final ArrayList sSettingKeys = new ArrayList<>();
	/**
	 * Connection keys shared by every instance, filled once like sSettingKeys. They are registered
	 * with connectionState in onStart and unregistered in onStop, and onChanged reacts to their
	 * SessionState updates.
	 */
	public static final ArrayList sConnectionKeys = new ArrayList<>();
	/**
	 * Static, so it holds the last CustEditText passed to setActiveEditText by any page, not only
	 * by this one.
	 */
	public static CustEditText sFocusedEditText = null;
	public Activity activity;
	public PopoverController popover;
	public androidx.fragment.app.AppFragment overlayFragment;
	/**
	 * Receives the outgoing records built by the send methods, sendRequest, dispatchEvent,
	 * sendAction, openDialog and sendNotice. onAttach fills it from host.quoteRequester only when
	 * it is still null, so a listener set before attach is kept; each call is dropped while it is
	 * null.
	 */
	public TradeListener listener;
	/**
	 * Receives busy state, navigation, time ticks and popup closing. Every use checks for null, so
	 * calls made before it is set do nothing.
	 */
	public BottomAreaListener navigator;
	public final RowHolder views = new RowHolder();
	public AppBaseDelegate host = null;
	public final DisplaySettings appSettings = DisplaySettings.getInstance();
	public final SessionState connectionState = SessionState.getInstance();
	public final MarketDataStore priceCache = MarketDataStore.getInstance();
	public final BrokerDataCache accountState = BrokerDataCache.getInstance();
	public final MobileUrls marketData = MobileUrls.getInstance();
	public final ProfileManager sessionState = ProfileManager.getInstance();

	/**
	 * Pixel widths computed in the constructor. updateTitle uses them as the lower bound and the
	 * two possible upper bounds for the title width.
	 */
	public int minItemWidth = 0, maxItemWidth = 0, midItemWidth = 0;
	/**
	 * String keys for this page. Most accessors synchronize on this list; hasItems and the
	 * exact-match branch of containsItem read it without the lock.
	 */
	public final ArrayList items = new ArrayList<>();
	/**
	 * Stays -1 until a page sets it; it is copied as count into every outgoing record, and
	 * navigateTo copies it only when a record's count is negative.
	 */
	public int currentIndex = -1;
	public FlowAction mainType = FlowAction.None;
	public AccountType subType = AccountType.None;
	public DisplayMode displayMode = DisplayMode.None;

	public String pendingTitle = null, pendingSubtitle = null;
	public String defaultText = "";
	/**
	 * When true, resetFlags does not post a view update.
	 */
	public boolean skipRefresh = false;
	public boolean isShowing = false;
	public boolean isEnabled = true;
	public boolean isRestored = false;
	/** Cleared by a screen's back button when its state is not to be kept once it closes. */
	public boolean restoreOnClose = true;

	public final float pivotScale = 1.0F;
	/**
	 * One Date object for the page's life: setDate changes its time in place, and requestRefresh
	 * hands the same object to the navigator.
	 */
	public final Date updateTime = DateUtils.now();
	public int sliderOffset = 0, sliderWidth = 0, titleRowWidth = 0;
	/**
	 * allowAnimation is ANDed into each requestOnMainQueue flag in setPriceText, postMessage and
	 * postStyle, so false turns those requests off for every call.
	 */
	public boolean isLoading = false, allowAnimation = true, overlayVisible = false;
	/**
	 * When isFinishing is set, onStart and onStop return at once, onResume returns after its
	 * metrics step, and onPause returns after clearing isResumed, so no key is registered or
	 * unregistered.
	 */
	public boolean isPaused = false, isSuspended = false, isFinishing = false, isResumed = false;

	public final ArrayList<View> bindings = new ArrayList<>();
	public UCUpdatingView progressView = null;
	public OutsideTouchLayout contentView = null;
	public RootActivity appConfig = null;

	/**
	 * Converts the three item widths from dp for each instance. It then seeds the shared key
	 * lists, checking size inside the lock so two pages built at once cannot both fill a list.
	 */
	public WorkspaceFragment() {
		minItemWidth = appSettings.dpToPx(60);
		maxItemWidth = appSettings.dpToPx(122);
		midItemWidth = appSettings.dpToPx(95);
		//
		synchronized (sSettingKeys) {
			// The first construction adds the three keys. Every later one finds size 3 and skips,
			// so the list never holds duplicates.
			if (sSettingKeys.size() == 0) {
				sSettingKeys.add(ColumnType.CurrLang);
				sSettingKeys.add(ColumnType.CurrTheme);
				sSettingKeys.add(ColumnType.IsUpDownColor);
			}
		}
		//
		synchronized (sConnectionKeys) {
			if (sConnectionKeys.size() == 0) {
				sConnectionKeys.add(ColumnType.InfoConnStatus);
				sConnectionKeys.add(ColumnType.FreeInfoConnStatus);
				sConnectionKeys.add(ColumnType.TradeConnStatus);
				sConnectionKeys.add(ColumnType.G2FFConnStatus);
				sConnectionKeys.add(ColumnType.G2SOFConnStatus);
			}
		}
	}

	/**
	 * Runs only for an Activity context. It copies the shared display metrics into this activity's
	 * resources so sizes resolve with the app-wide values. It creates the popover once, with this
	 * page as its listener. It casts the application context to AppBaseDelegate, which fails with
	 * ClassCastException for any other application class.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			activity = (Activity) context;
			Resources resources = activity.getResources();
			resources.getDisplayMetrics().setTo(
				DisplaySettings.getInstance().metrics);
			//
			if (popover == null) {
				popover = new PopoverController();
				popover.listener = this;
			}

			host = (AppBaseDelegate) activity
				.getApplicationContext();
			// Replies find the page by its index, so the page is registered as it attaches.
			host.controller.register(this);
			if (listener == null) {
				listener = host.quoteRequester;
			}
			RootActivity config = host.rootActivity;
			// In scale mode 2, appConfig stays null. onEditorAction hides the keyboard in that
			// mode before it could reach appConfig.
			if (appSettings.scaleMode != 2) {
				appConfig = config;
			}
		}
	}

	/**
	 * Reads back the enum names that onSaveInstanceState wrote. It builds progressView and
	 * contentView once, from the activity set in onAttach; contentView is handed this page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//
		if (savedInstanceState != null) {
			mainType = NumberUtils.parseEnum(FlowAction.class,
				savedInstanceState.getString("MainType"), null);
			subType = NumberUtils.parseEnum(AccountType.class,
				savedInstanceState.getString("SubType"), null);
		}
		if (progressView == null) {
			progressView = new UCUpdatingView(activity);
		}
		if (contentView == null) {
			contentView = new OutsideTouchLayout(this, activity);
		}
	}

	/**
	 * Removes the click listeners that onViewCreated put on the two buttons, so those views stop
	 * referring to this page once its view is gone.
	 */
	@Override
	public void onDestroyView() {
		View button = views.buttonView;
		if (button != null) {
			button.setOnClickListener(null);
		}
		View buttonLeft = views.separator;
		if (buttonLeft != null) {
			buttonLeft.setOnClickListener(null);
		}
		super.onDestroyView();
	}

	/**
	 * Stores only mainType and subType, as their toString names, for onCreate to parse back.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		outState.putString("MainType", mainType.toString());
		outState.putString("SubType", subType.toString());
	}

	/**
	 * Skipped entirely while finishing. For a page that is not restored, the onStartSetup hook
	 * runs and then the base activity is told through onQuoteUpdate. Last, it unregisters the same
	 * shared keys that onStart registered.
	 */
	@Override
	public void onStop() {
		super.onStop();
		//
		if (isFinishing) {
			return;
		}
		//
		if (!isRestored) {
			onStartSetup();
			BaseActivity root = host.baseActivity;
			if (root != null) {
				root.onQuoteUpdate(this);
			}
		}
		//
		if (sSettingKeys.size() > 0) {
			appSettings.unregisterAll(this, sSettingKeys);
		}
		if (sConnectionKeys.size() > 0) {
			connectionState.unregisterAll(this, sConnectionKeys);
		}
	}

	/**
	 * Registers the shared keys first, so changes that arrive from then on reach onChanged. For a
	 * page that is not restored, it then notifies the base activity through onQuoteEvent and runs
	 * the onAfterStop hook.
	 */
	@Override
	public void onStart() {
		super.onStart();
		//
		if (isFinishing) {
			return;
		}
		//
		if (sSettingKeys.size() > 0) {
			appSettings.registerAll(this, sSettingKeys);
		}
		if (sConnectionKeys.size() > 0) {
			connectionState.registerAll(this, sConnectionKeys);
		}
		//
		if (!isRestored) {
			BaseActivity activity = host.baseActivity;
			if (activity != null) {
				activity.onQuoteEvent(this);
			}
			onAfterStop();
		}
	}

	/**
	 * Empty hook; onStart calls it last for pages that are not restored.
	 */
	public void onAfterStop() {
	}

	/**
	 * Posts a view update unless skipRefresh is set, then clears the flag that setSuspended
	 * raised. The isResume argument does not change what it does.
	 */
	public void resetFlags(boolean isResume) {
		if (!skipRefresh) {
			postUpdate();
		}
		isSuspended = false;
	}

	public void onRefresh2() {
	}

	public void onReset2() {
		X = false;
	}

	@Override
	public void onResume() {
		// The flag as it was before the page's own resume step (L1, run by super.onResume()).
		boolean finishing = isFinishing;
		// The shared metrics are copied again on each resume, before the finishing check, so the
		// resources match the app-wide values even for a finishing page.
		super.onResume();
		//
		Resources resource = getContext().getResources();
		DisplayMetrics metrics = resource.getDisplayMetrics();
		metrics.setTo(DisplaySettings.getInstance().metrics);
		//
		if (finishing) {
			return;
		}
		//
		appSettings.register(this, ColumnType.CurrLang);
		// These three keys, including orientation, are registered only while resumed; onPause
		// unregisters the same three.
		appSettings.register(this, ColumnType.CurrTheme);
		appSettings.register(this, ColumnType.CurrOrientation);
		//
		onDataChanged(appSettings.language);
		// Pushes the current language and theme through the change hooks, so the title and theme
		// are up to date after changes made while the page was paused.
		onTitleUpdate(appSettings.theme);
		//
		// Toolbar button visibility depends on the display mode
		boolean refreshVisible;
		boolean filterVisible;
		boolean settingVisible;
		// The cases group by ordinal. For example, ordinal 1 shows only the settings button,
		// ordinal 0 only refresh, and ordinal 4 falls to the default, where filter and refresh
		// show and settings shows only while isLoading is false.
		switch (displayMode.ordinal()) {
			case 0:
			case 3:
			case 8:
				refreshVisible = true;
				filterVisible = false;
				settingVisible = false;
				break;
			case 1:
			case 2:
			case 7:
				settingVisible = true;
				filterVisible = false;
				refreshVisible = false;
				break;
			default:
				settingVisible = !isLoading;
				filterVisible = true;
				refreshVisible = true;
				break;
		}
		//
		MarketUtils.postToActivity(new ToolbarVisibilityTask(this,
			filterVisible, settingVisible, refreshVisible, 0), activity);
		// Set only after the toolbar task is posted; a finishing page returns earlier and never
		// sets it.
		isResumed = true;
	}

	/**
	 * isResumed is cleared before the finishing check, so it is false after any pause, and the
	 * three keys from onResume are unregistered only for a page that is not finishing.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
		//
		if (isFinishing) {
			return;
		}
		//
		appSettings.unregister(this, ColumnType.CurrLang);
		appSettings.unregister(this, ColumnType.CurrTheme);
		appSettings.unregister(this, ColumnType.CurrOrientation);
	}

	/**
	 * A view update is posted even when the arguments are then rejected. A null anchor or a width
	 * or height of zero or less shows nothing. Otherwise the popover is shown on the child
	 * fragment manager under the tag popover_ws.
	 */
	public final void showPopover(View anchor, View renderer,
						    int width, int height,
						    Alignment alignment, boolean animated) {
		postUpdate();
		if (anchor == null || width <= 0 || height <= 0) {
			return;
		}
		popover.animated = animated;
		popover.setContent(anchor, renderer,
			width, height, alignment, false);
		popover.show(getAppChildFragmentManager(), "popover_ws");
	}

	public final void showPopoverAt(int x, int y, View anchor,
							  WorkspaceFragment fragment,
							  Alignment alignment) {
		showPopoverFor(x, y, anchor, fragment, alignment, false);
	}

	/**
	 * x and y are passed on as the popover's width and height, so both must be above zero or
	 * showPopover returns without showing.
	 */
	public final void showPopoverInGroup(int x, int y,
								   ViewGroup anchor, View viewTag,
								   Alignment alignment) {
		showPopover(anchor, viewTag,
			x, y, alignment, false);
	}

	/**
	 * Always non-animated. The controller is configured now, but showing is left to a
	 * PopoverRunnable posted to the activity, so it happens after this call returns.
	 */
	public final void showPopoverFor(int x, int y, View anchor,
							 WorkspaceFragment fragment,
							 Alignment alignment, boolean refreshArrows) {
		postUpdate();
		popover.animated = false;
		popover.configure(x, y, anchor, fragment, alignment, refreshArrows);
		MarketUtils.postToActivity(new PopoverRunnable(this,
			fragment, x, y), activity);
	}

	@Override
	public void onPopoverShown(PopoverController popover) {
	}

	/**
	 * With popup navigation, closing is left to the navigator. Otherwise, only an overlay recorded
	 * by showOverlay is removed: its frame is given an empty fragment that slides out to the
	 * right, and the field is cleared so a later showOverlay can add another.
	 */
	public final void dismissOverlay() {
		if (sUsePopupNavigation) {
			closeOverlay();
			return;
		}
		if (overlayFragment == null) {
			return;
		}
		AppFragmentActivity root = host.baseActivity;
		if (root == null) {
			return;
		}
		ActivityFragmentManager manager = root.getAppFragmentManager();
		androidx.fragment.app.AppFragmentTransaction transaction = new androidx.fragment.app.AppFragmentTransaction(manager);
		transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
		transaction.replace(ViewIds.frame_Overlay, new androidx.fragment.app.AppFragment());
		transaction.allowReordering();
		transaction.commit(false);
		setOverlayVisible(false);
		overlayFragment = null;
	}

	/**
	 * With popup navigation, the fragment travels as the tag of a Popup request, and navigateTo
	 * fills in this page's index and types. Otherwise the fragment replaces the overlay frame with
	 * a slide in from the right.
	 */
	public final void showOverlay(androidx.fragment.app.AppFragment fragment) {
		if (sUsePopupNavigation) {
			ModelBase param = new ModelBase();
			param.tag = fragment;
			navigateTo(ScreenType.Popup, param);
			return;
		}
		// A second overlay is ignored while one is recorded, and a null fragment is ignored, until
		// dismissOverlay clears overlayFragment.
		if (fragment != null && overlayFragment == null) {
			setOverlayVisible(false);
			BaseActivity root = host.baseActivity;
			if (root == null) {
				return;
			}
			int frameId = ViewIds.frame_Overlay;
			FrameLayout overlay = (FrameLayout) root.findViewById(frameId);
			if (overlay != null) {
				overlay.setVisibility(View.VISIBLE);
			}
			// Recorded before the transaction is committed. When no base activity exists, the
			// method returns earlier and nothing is recorded.
			overlayFragment = fragment;
			ActivityFragmentManager manager = root.getAppFragmentManager();
			androidx.fragment.app.AppFragmentTransaction transaction = new androidx.fragment.app.AppFragmentTransaction(manager);
			transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
			transaction.replace(frameId, overlayFragment);
			transaction.allowReordering();
			transaction.commit(false);
		}
	}

	/**
	 * Always one element, createdView, even when it is null; getInitialList leaves a null view out
	 * instead.
	 */
	public ArrayList getFragmentIds() {
		ArrayList list = new ArrayList<>();
		list.add(createdView);
		return list;
	}

//	------------------------------------------------------
//	TextView and EditText
//	------------------------------------------------------

	/**
	 * Remembers the focused CustEditText.
	 */
	public static void setActiveEditText(View i_currentFocus) {
		// A null view or one that is not a CustEditText leaves the previous value in place.
		if (i_currentFocus == null) {
			return;
		}
		if (i_currentFocus instanceof CustEditText) {
			sFocusedEditText = (CustEditText) i_currentFocus;
		}
	}

	/**
	 * Always returns false, whatever branch runs. A null view does nothing; in scale mode 2 the
	 * keyboard is hidden, and otherwise only a CustEditText can pass a done click to appConfig.
	 */
	public final boolean onEditorAction(View view, boolean isMine) {
		if (view == null) {
			return false;
		} else if (appSettings.scaleMode == 2) {
			hideKeyboard(view);
		} else if (view instanceof CustEditText) {
			int imeOptions = ((CustEditText) view)
				.getEditText().getImeOptions();
			int done = EditorInfo.IME_ACTION_DONE;
			// A bit test on the IME options. For IME_ACTION_DONE (6), 6 & 6 is 6, so it is final;
			// for IME_ACTION_NEXT (5), 5 & 6 is 4, so only isMine can trigger the click.
			boolean isFinal = (imeOptions & done) == done;
			if (isFinal || isMine) {
				appConfig.baClickDone(view, false);
			}
		}
		return false;
	}

	/**
	 * True when MarketUtils reports a footer height above zero for the current displayMode.
	 */
	public final boolean hasValue() {
		return MarketUtils.getFooterHeight(displayMode) > 0;
	}

	/**
	 * The theme argument is not read. Outside scale mode 2, a deferred step for this page is
	 * posted to the activity.
	 */
	public void onTitleUpdate(Theme theme) {
		//
		if (appSettings.scaleMode != 2) {
			MarketUtils.postToActivity(new androidx.activity.DeferredUiStep(10,
				this), activity);
		}
	}

	/**
	 * Measures the title text and computes the width of the title row.
	 */
	public final void updateTitle() {
		// Returns before any work when no label has been found yet, for example before
		// onViewCreated.
		RowHolder holder = this.views;
		if (holder == null || holder.label == null) {
			return;
		}
		//
		boolean widthHit = false;
		TextView textView = holder.label;
		int leadingMargin = MarketUtils.getSettingIndex(0);
		int trailingMargin = MarketUtils.getSettingIndex(5);
		String tooltip = PriceFormatter.screenTooltip(mainType, subType);
		//
		ViewGroup.LayoutParams param = textView.getLayoutParams();
		TextPaint boundary = textView.getPaint();
		if (param != null) {
			//
			int paddings = trailingMargin + leadingMargin;
			int defaultWidth = MarketUtils.getSettingIndex(100);
			int extentWidth;
			// The upper bound is midItemWidth when deviceType is 3 and maxItemWidth otherwise.
			if (DisplaySettings.getInstance().deviceType == 3) {
				extentWidth = this.midItemWidth;
			} else {
				extentWidth = maxItemWidth;
			}
			//
			if (boundary != null) {
				Paint inner = new Paint(boundary);
				inner.setTextSize(MarketUtils.getSettingIndex(14));
				//
				int innerWidth = (int) inner.measureText(tooltip);
				// The measured tooltip width is raised to minItemWidth when it is smaller. For
				// example, with bounds of 120 and 244 px, a measure of 90 becomes 120, while a
				// measure of 300 keeps the bound 244 and sets widthHit.
				if (innerWidth < this.minItemWidth) {
					innerWidth = this.minItemWidth;
				}
				if (innerWidth > extentWidth) {
					//
					widthHit = true;
				} else {
					extentWidth = innerWidth;
				}
			} else {
				// Without a paint, VelnoTor and TLog use the upper bound, News uses minItemWidth,
				// and other actions use getSettingIndex(100).
				FlowAction action = this.mainType;
				boolean isIndex = action == FlowAction.VelnoTor
					|| action == FlowAction.TLog;
				if (isIndex) {
					defaultWidth = extentWidth;
				} else if (action == FlowAction.News) {
					defaultWidth = this.minItemWidth;
				}
				extentWidth = defaultWidth;
			}
			// The row width adds both margins. In the example above, 120 plus margins of 8 and 8
			// gives 136. When the label has no layout params, titleRowWidth keeps its old value.
			this.titleRowWidth = extentWidth + paddings;
		}
		// Posted even when the layout params are null; widthHit tells the updater that the text
		// was wider than the bound.
		MarketUtils.postToActivity(new TextViewUpdater(this, textView, param,
			leadingMargin, trailingMargin, widthHit, tooltip),
			activity);
	}

	/**
	 * Chooses work by source and key ordinal. For DisplaySettings, ordinal 4 and ordinals 5 or 7
	 * post different tasks to the activity, ordinal 14 posts a task to the UI queue, and any other
	 * ordinal is ignored.
	 */
	@Override
	public void onChanged(ObserverRegistry object, ColumnType tableType) {
		if (object instanceof DisplaySettings) {
			DisplaySettings setting = (DisplaySettings) object;
			int ordinal = tableType.ordinal();
			Runnable task;
			if (ordinal == 4) {
				task = new androidx.biometric.DeferredUiStep(this, setting, 8);
			} else if (ordinal == 5 || ordinal == 7) {
				task = new TaskRunnable(this, setting, 0);
			} else {
				if (ordinal == 14) {
					MarketUtils.postToUi(new androidx.fragment.app
						.DeferredViewTask(this, setting, 2));
				}
				return;
			}
			MarketUtils.postToActivity(task, activity);
		} else if (object instanceof SessionState) {
			SessionState setting = (SessionState) object;
			int state;
			// For SessionState, ordinals 27 to 30 each read one connection status. Status ordinal
			// 1 or 6 calls one hook and 4 calls another; for example, a status of ordinal 6 on key
			// 28 calls onTradeUpdated.
			switch (tableType.ordinal()) {
				case 26:
					if (setting == null) {
						break;
					}
					// Trade connection changes need no action here
					setting.tradeConnStatus.ordinal();
					break;
				case 27:
					if (setting == null) {
						break;
					}
					state = setting.g2ffConnStatus.ordinal();
					if (state == 1 || state == 6) {
						onOrderUpdated();
					} else if (state == 4) {
						onDataUpdated();
					}
					break;
				case 28:
					if (setting == null) {
						break;
					}
					state = setting.g2sofConnStatus.ordinal();
					if (state == 1 || state == 6) {
						onTradeUpdated();
					} else if (state == 4) {
						onConnectionChanged();
					}
					break;
				// Keys 29 and 30 reach the same two hooks, so a page cannot tell which of the two
				// info connections changed.
				case 29:
					if (setting == null) {
						break;
					}
					state = setting.infoConnStatus.ordinal();
					if (state == 1 || state == 6) {
						onQuoteUpdated();
					} else if (state == 4) {
						onStatusChanged();
					}
					break;
				case 30:
					if (setting == null) {
						break;
					}
					state = setting.freeInfoConnStatus.ordinal();
					if (state == 1 || state == 6) {
						onQuoteUpdated();
					} else if (state == 4) {
						onStatusChanged();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The language argument is not read; any language change recomputes the title width.
	 */
	public void onDataChanged(Language currLang) {
		updateTitle();
	}

	public void onIndexChanged2(int i_slideIdx) {
	}

	public void onVisibilityChanged(boolean isLock) {
	}

	/**
	 * Empty hook; onStop calls it before notifying the base activity.
	 */
	public void onStartSetup() {
	}

	public void onReady() {
	}

//	------------------------------------------------------
//	View Layout
//	------------------------------------------------------

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Fills the view holder before super.onViewCreated, so a page's own setup can use it.
		ViewGroup fragmentView = (ViewGroup) view;
		RowHolder holder = this.views;
		holder.container = fragmentView;
		holder.labelRow = (ViewGroup) view.findViewById(
			ViewIds.view_Workspace);
		holder.headerView = view.findViewById(ViewIds.view_WSTitle);
		holder.footerView = view.findViewById(ViewIds.view_WSTitleCenter);
		holder.label = (TextView) view.findViewById(ViewIds.lblCap_WSTitle);
		holder.buttonView = (ImageButton) view.findViewById(ViewIds.btn_Zoom);
		holder.separator = (ImageButton) view.findViewById(ViewIds.btn_WSMenu);
		//
		holder.container.setFocusable(true);
		holder.container.setFocusableInTouchMode(true);
		//
		if (contentView != null) {
			// A view can have only one parent, and addView throws IllegalStateException for a view
			// that still has one. Removing contentView first lets it be reused when the view is
			// recreated. The -1 sizes are MATCH_PARENT.
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
			holder.container.addView(contentView, -1, -1);
		}
		//
		if (holder.buttonView != null) {
			holder.buttonView.setOnClickListener(new ClickDispatcher(15, this));
		}
		//
		if (holder.separator != null) {
			holder.separator.setOnClickListener(new IndexClickListener(15,
				this));
		}
		//
		float scaleRate = this.pivotScale;
		// Only a scale strictly between 0 and 1 shrinks the view from its top-left corner; at the
		// fixed 1.0 the view keeps its size.
		if (scaleRate > 0 && scaleRate < 1) {
			view.setPivotX(0);
			view.setPivotY(0);
			view.setScaleX(scaleRate);
			view.setScaleY(scaleRate);
		}
		//
		ViewTreeObserver observer = view.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new MeasureListener(this, view));
		// Then the page's own view setup (its P1), which builds on the holder set above.
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Builds a one-value record stamped with this page's types and index, with tag as its level,
	 * and hands it to listener.onClosed. sendTextWith builds the same record but calls onRemoved.
	 */
	public final void sendTextToTarget(String symbol, int tag) {
		if (android.support.v4.media.session.g_2.n(symbol)) {
			return;
		}
		ModelBase data = new ModelBase(
			this.mainType, this.subType);
		data.count = this.currentIndex;
		data.level = tag;
		data.setSingleValue(symbol);
		//
		TradeListener listener = this.listener;
		if (listener != null) {
			listener.onClosed(data);
		}
	}

	/**
	 * items must not be null, since its size is read directly; an empty list sends nothing.
	 * Delivery goes through listener.onClosed, while sendItems uses onRemoved and also accepts
	 * null.
	 */
	public final void sendItemsToTarget(ArrayList items, int tag) {
		if (items.size() == 0) {
			return;
		}
		ModelBase data = new ModelBase(
			this.mainType, this.subType);
		data.count = this.currentIndex;
		data.level = tag;
		data.setValues(items);
		//
		TradeListener listener = this.listener;
		if (listener != null) {
			listener.onClosed(data);
		}
	}

	/**
	 * Same as sendTextWith with the fixed level 2.
	 */
	public final void sendText(String symbol) {
		sendTextWith(symbol, 2);
	}

	public final void sendTextWith(String symbol, int tag) {
		if (android.support.v4.media.session.g_2.n(symbol)) {
			return;
		}
		ModelBase data = new ModelBase(
			this.mainType, this.subType);
		data.count = this.currentIndex;
		data.level = tag;
		data.setSingleValue(symbol);
		//
		TradeListener listener = this.listener;
		if (listener != null) {
			listener.onRemoved(data);
		}
	}

	public final void sendItems(ArrayList items, int tag) {
		if (items == null || items.size() == 0) {
			return;
		}
		ModelBase data = new ModelBase(
			this.mainType, this.subType);
		data.count = this.currentIndex;
		data.level = tag;
		data.setValues(items);
		//
		TradeListener listener = this.listener;
		if (listener != null) {
			listener.onRemoved(data);
		}
	}

	public final void setBusy(boolean isLoadingUI) {
		BottomAreaListener handler = this.navigator;
		if (handler != null) {
			handler.onLoadingChanged(isLoadingUI);
		}
	}

	/**
	 * param must not be null, and its tag must be a String or null, or the cast throws
	 * ClassCastException.
	 */
	public final void notifyNavigation(ModelBase param) {
		BottomAreaListener handler = this.navigator;
		if (handler != null) {
			handler.onInfoChanged(param.type, param.category, (String) param.tag);
		}
	}

	public final void bindAction(View view, SplitBarDrawable dragger) {
		MarketUtils.postToActivity(new UiUpdateTask(this, view, dragger, 2),
			activity);
	}

	public final void clearItems() {
		synchronized (this.items) {
			if (hasItems()) {
				this.items.clear();
			}
		}
	}

	/**
	 * With initial set, the list is cleared first, so the key becomes the only item. Both add
	 * steps check that the key is absent, so one call adds it at most once and never when it is
	 * already present.
	 */
	public final void addItem(String key, boolean initial) {
		synchronized (this.items) {
			if (hasItems() && initial) {
				this.items.clear();
			}
			if (!android.support.v4.media.session.g_2.n(key) && !containsItem(key, false)) {
				this.items.add(key);
			}
			if (key != null && key.length() > 0
				&& !this.items.contains(key)) {
				this.items.add(key);
			}
		}
	}

	/**
	 * keys must not be null and must hold Strings. A key repeated within keys is added once,
	 * because the second copy is found after the first is added.
	 */
	public final void addItems(ArrayList keys, boolean initial) {
		synchronized (this.items) {
			if (hasItems() && initial) {
				this.items.clear();
			}

			for (Object object : keys) {
				String key = (String) object;
				if (!containsItem(key, false)) {
					this.items.add(key);
				}
			}
		}
	}

	/**
	 * ArrayList.remove(Object) takes out only the first equal entry.
	 */
	public final void removeItem(String key) {
		if (android.support.v4.media.session.g_2.n(key)) {
			return;
		}
		synchronized (this.items) {
			if (containsItem(key, false)) {
				this.items.remove(key);
			}
		}
	}

	public final void removeItems(ArrayList keys) {
		if (keys.size() == 0) {
			return;
		}
		synchronized (this.items) {
			for (Object object : keys) {
				String key = (String) object;
				if (containsItem(key, false)) {
					// removeItem locks the list again while this loop holds it; Java monitors are
					// reentrant, so the nested lock does not block.
					removeItem(key);
				}
			}
		}
	}

	/**
	 * The views a screenshot share of this screen captures, top to bottom: its root view, or
	 * none before the view exists.
	 */
	public ArrayList getInitialList() {
		ArrayList list = new ArrayList();
		if (this.createdView != null) {
			list.add(this.createdView);
		}
		return list;
	}

	/** Turns scrolling of this screen's tables on or off (a CompositeCtrl holding it locks them). */
	public void setScrollEnabled(boolean enabled) {
		// The lock applies to the tables inside createdView, as found by UITableView.
		UITableView.setScrollEnabledIn(this.createdView, enabled);
	}

	/** Scrolls this screen's tables back to their first row. */
	public void scrollToTop(boolean animated) {
		UITableView.scrollToTopIn(this.createdView, animated);
	}

	/**
	 * An index at or past the end gives null. The index must not be negative, because only the
	 * upper bound is checked before get.
	 */
	public final String getItem(int index) {
		synchronized (this.items) {
			String result = null;
			if (index < this.items.size()) {
				result = (String) this.items.get(index);
			}
			return result;
		}
	}

	/**
	 * Checks whether the key is in the items; with simple set, symbols are compared
	 * by MarketUtils.isSameSymbol instead of equality.
	 */
	public final boolean containsItem(String key, boolean simple) {
		boolean result = false;
		if (android.support.v4.media.session.g_2.n(key)) {
			return false;
		}

		// The simple branch compares with isSameSymbol, passing the stored value first. The exact
		// branch relies on ArrayList.contains, which uses String.equals.
		if (simple) {
			synchronized (this.items) {
				for (Object object : this.items) {
					String value = (String) object;
					if (MarketUtils.isSameSymbol(value, key)) {
						result = true;
						break;
					}
				}
			}
		} else {
			result = this.items.contains(key);
		}
		return result;
	}

	public final boolean hasItems() {
		return this.items.size() > 0;
	}

	/**
	 * A snapshot taken under the lock, so callers can iterate it while others change the list.
	 */
	public final ArrayList getItemsCopy() {
		ArrayList copy = new ArrayList();
		synchronized (this.items) {
			copy.addAll(this.items);
		}
		return copy;
	}

	/**
	 * Returns the items that match none of the given values.
	 */
	public final ArrayList filterMatchingItems(ArrayList values) {
		ArrayList result = new ArrayList();
		synchronized (this.items) {
			// With no values, a copy of every item is returned. Otherwise, for items [A, B, C] and
			// values [B], A and C are kept whenever isSameSymbol does not match them with B.
			if (values == null || values.size() == 0) {
				result.addAll(this.items);
			} else {
				for (Object object : this.items) {
					boolean isInner = false;
					String item = (String) object;
					for (Object obj2 : values) {
						isInner = MarketUtils
							.isSameSymbol((String) obj2, item);
						if (isInner) {
							break;
						}
					}
					if (!isInner) {
						result.add(item);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the rows that are not yet among the items.
	 */
	public final ArrayList filterNewItems(ArrayList rows) {
		ArrayList result = new ArrayList();
		if (rows != null && rows.size() > 0) {
			for (Object o : rows) {
				String key = (String) o;
				// Each row is compared with isSameSymbol. Rows are not compared with each other,
				// so [X, X] with X absent from the list returns both copies.
				if (!containsItem(key, true)) {
					result.add(key);
				}
			}
		}
		return result;
	}

	/**
	 * True where a page asks for its quotes as it shows and keeps a copy of each reply: the TC and
	 * MX shells (scale mode 2), and the WS shell on a snapshot package; otherwise a WS page follows
	 * the shared store's streamed quotes.
	 */
	public final boolean isNetworkReady() {
		// False before onAttach sets host; afterwards scale mode 2 or an active snapshot package
		// makes it true.
		AppBaseDelegate app = this.host;
		if (app != null) {
			return app.appSettings.scaleMode == 2 || app.marketConfig.isSnapPackActive();
		}
		return false;
	}

	/**
	 * These three checks read the shared SessionState statuses at the moment of the call;
	 * isAnyConnected accepts either of the two info connections.
	 */
	public final boolean isConnected() {
		return this.connectionState.g2ffConnStatus
			== ConnectionState.Connected;
	}

	public final boolean isAnyConnected() {
		SessionState status = this.connectionState;
		ConnectionState connState1 = status.infoConnStatus;
		ConnectionState connected = ConnectionState.Connected;
		return connState1 == connected
			|| status.freeInfoConnStatus == connected;
	}

	public final boolean isSecondaryConnected() {
		return this.connectionState.g2sofConnStatus
			== ConnectionState.Connected;
	}

//
//  [Start]TextView
//

	public final void setTextRes(final TextView textView, int stringId) {
		String resName = MarketUtils.getStringRes(stringId);
		setTextOf(textView, resName);
	}

	/**
	 * A TextView is set directly, a CustEditText through its own setText, and a null or any other
	 * view is ignored.
	 */
	public final void setTextOf(final View view, String text) {
		TextView textView = null;
		if (view instanceof TextView) {
			textView = (TextView) view;
		} else if (view instanceof CustEditText) {
			((CustEditText) view).setText(text);
			return;
		} else if (view instanceof Button) {
			textView = (Button) view;
		} else {
			return;
		}
		textView.setText(text);
	}

	public final void setTextLater(final TextView textView, String text) {
		MarketUtils.postToUi(new TextViewTextTask(
			this, textView, text, false));
	}

	public final void showMessageWithStyle(final View view, String message,
										   ViewStyle style) {
		postMessage(view, message, style, null, false);
	}

	public final void setTextWithStyle(final TextView view, String text,
									   ViewStyle style, Object tag) {
		postMessage(view, text, style, tag, false);
	}

	public final void setTextStyled(final TextView textView, String text,
									ViewStyle style, Object data) {
		MarketUtils.postToUi(new TextViewStyleTask(
			this, textView, text, style, data, false));
	}

	public final void showMessageStyled(final View view, String text,
										ViewStyle style, boolean animated) {
		postMessage(view, text, style, null, animated);
	}

	public final void showMessage(final View view, String text) {
		postMessage(view, text, ViewStyle.None, null, false);
	}

	/**
	 * The animated form is used only when both the caller's flag and allowAnimation are true;
	 * either way the task goes to the UI queue.
	 */
	public final void setPriceText(final TextView view, ViewStyle style,
								   Double value, boolean requestOnMainQueue) {
		if (requestOnMainQueue && allowAnimation) {
			MarketUtils.postToUi(new TextViewNumberTask(
				this, view, style, value, true));
		} else {
			MarketUtils.postToUi(new TextViewNumberTask(
				this, view, style, value, false));
		}
	}

	/**
	 * Posts a text update for the view; a null text is shown as empty.
	 */
	public final void postMessage(final View view, final String text, ViewStyle style,
							 Object tag, boolean requestOnMainQueue) {
		// The same flag combination as in setPriceText, but the task is posted to the activity
		// instead.
		requestOnMainQueue = requestOnMainQueue && allowAnimation;
		final String desc = text != null ? text : "";
		MarketUtils.postToActivity(new TextUpdateTask(this, view, desc,
			style, tag, requestOnMainQueue), activity);
	}

	public final void setTextColorOf(final View view,
									 int color) {
		// Integer.MIN_VALUE means no color, and the view is left unchanged.
		if (color == Integer.MIN_VALUE) {
			return;
		}
		TextView textView;
		if (view instanceof TextView) {
			textView = (TextView) view;
		} else if (view instanceof CustEditText) {
			((CustEditText) view).setTextColor(color);
			return;
		} else if (view instanceof Button) {
			textView = (Button) view;
		} else {
			return;
		}
		textView.setTextColor(color);
	}

//
//  [end] TextView
//

	public final void setTextColorRes(final View view, int resourceId) {
		// Both Integer.MIN_VALUE and 0 are skipped before the theme lookup; setBackgroundColorRes
		// skips only Integer.MIN_VALUE.
		if (resourceId != Integer.MIN_VALUE && resourceId != 0) {
			int color = MarketUtils.getThemeColor(resourceId);
			setTextColorOf(view, color);
		}
	}

	public final void setBackgroundColorOf(
			final View view, int color) {
		if (view != null) {
			view.setBackgroundColor(color);
		}
	}

	public final void setBackgroundColorRes(final View view, int resourceId) {
		if (resourceId != Integer.MIN_VALUE && view != null) {
			int color = MarketUtils.getThemeColor(resourceId);
			view.setBackgroundColor(color);
		}
	}

	public final void setBackgroundResourceOf(final View view, int resourceId) {
		if (view != null && resourceId != Integer.MIN_VALUE) {
			//
			// Changing background can overwrite padding settings: so just keep them
			//
			int left = view.getPaddingLeft();
			int right = view.getPaddingRight();
			int top = view.getPaddingTop();
			int bottom = view.getPaddingBottom();
			view.setBackgroundResource(MarketUtils
				.getThemeResourceId(resourceId));
			view.setPadding(left, top, right, bottom);
		}
	}

	public static void setBackgroundDrawable(final View view,
											Drawable drawable) {
		if (view == null) {
			return;
		}
		view.setBackground(drawable);
	}

	/**
	 * Posts a ViewStyleTask to the activity; the queue flag is ANDed with allowAnimation first.
	 */
	public final void postStyle(final View view, ViewStyle style,
								Object data, boolean requestOnMainQueue) {
		requestOnMainQueue = requestOnMainQueue && allowAnimation;
		MarketUtils.postToActivity(new ViewStyleTask(this, view,
			style, data, requestOnMainQueue), activity);
	}

	public final void setImageRes(final ImageView image,
								  int resId) {
		if (image == null || resId == Integer.MIN_VALUE) {
			return;
		}
		// The id is first mapped through MarketUtils.getThemeResourceId, so the image follows the
		// current theme.
		resId = MarketUtils.getThemeResourceId(resId);
		if (image instanceof ImageButton) {
			((ImageButton) image).setImageResource(resId);
		} else {
			image.setImageResource(resId);
		}
	}

	/**
	 * param must not be null. Unlike navigateTo, it overwrites type, category and count with this
	 * page's values, then sets the method name and passes the record to listener.onLoaded.
	 */
	public final void sendRequest(String methodName, ModelBase param) {
		if (android.support.v4.media.session.g_2.n(methodName)) {
			return;
		}
		param.type = this.mainType;
		param.category = this.subType;
		param.count = this.currentIndex;
		param.name = methodName;
		//
		TradeListener listener = this.listener;
		if (listener != null) {
			listener.onLoaded(param);
		}
	}

	/**
	 * param must not be null; its index and types are overwritten before listener.onChanged
	 * receives it together with info.
	 */
	public final void dispatchEvent(Request info, BaseRecord param) {
		param.count = this.currentIndex;
		param.type = this.mainType;
		param.category = this.subType;
		//
		TradeListener listener = this.listener;
		if (listener != null) {
			listener.onChanged(param, info);
		}
	}

	/**
	 * Wraps the identifier, detail text, source view and value in a ViewRecord for messageId and
	 * delivers it through listener.onError.
	 */
	public final void sendAction(View view, FlowAction messageId,
								 String identifier, String detail, Object value) {
		ViewRecord param = new ViewRecord(messageId);
		param.setSingleValue(identifier);
		param.text = detail;
		param.view = view;
		param.tag = value;
		//
		TradeListener listener = this.listener;
		if (listener != null) {
			listener.onError(param);
		}
	}

	/**
	 * Fills in the missing position and types from this workspace and passes the request on.
	 */
	public final void navigateTo(ScreenType i_navi, ModelBase param) {
		// A null param becomes an empty ModelBase.
		if (param == null) {
			param = new ModelBase();
		}

		// Only missing fields are filled. For example, a count of -1 with currentIndex 3 becomes
		// 3, while a count of 0 is kept.
		if (param.count < 0) {
			param.count = this.currentIndex;
		}
		if (param.type == FlowAction.None) {
			param.type = this.mainType;
		}
		if (param.category == AccountType.None) {
			param.category = this.subType;
		}
		//
		BottomAreaListener handler = this.navigator;
		if (handler != null) {
			handler.onMessage(i_navi, param);
		}
	}

	/**
	 * value must not be null; it is stamped with this page's index and types and level 1, then
	 * passed with this page to listener.onItemSelected.
	 */
	public final void openDialog(TradeMessage param, BaseRecord value) {
		value.count = this.currentIndex;
		value.type = this.mainType;
		value.category = this.subType;
		value.level = 1;
		//
		TradeListener listener = this.listener;
		if (listener != null) {
			listener.onItemSelected(this, value, param);
		}
	}

	/**
	 * A null list sends nothing; otherwise a record with level 36 goes to listener.onUpdated
	 * together with the list.
	 */
	public final void sendNotice(SymbolList object) {
		if (object == null) {
			return;
		}
		ModelBase param = new ModelBase(
			this.mainType, this.subType);
		param.count = this.currentIndex;
		param.level = 36;
		//
		TradeListener listener = this.listener;
		if (listener != null) {
			listener.onUpdated(param, object);
		}
	}

	/**
	 * The flag changes at once, but the view change is a DispatchTask posted to the activity, so
	 * it shows later.
	 */
	public void setOverlayVisible(boolean visible) {
		this.overlayVisible = visible;
		MarketUtils.postToActivity(new DispatchTask(
			this, visible, 6), activity);
	}

	/**
	 * The time is copied into the shared updateTime rather than replacing it, so the object given
	 * to the navigator sees the change; null resets it through DateUtils.clear.
	 */
	public void setDate(Date dateUI) {
		Date data = this.updateTime;
		if (dateUI == null) {
			DateUtils.clear(data);
		} else {
			data.setTime(dateUI.getTime());
		}
	}

	/**
	 * Hands the navigator the shared updateTime along with the flag.
	 */
	public final void requestRefresh(boolean i_hasTime) {
		BottomAreaListener handler = this.navigator;
		if (handler != null) {
			handler.onTimeTick(this.updateTime, i_hasTime);
		}
	}

//
//  [func]Event Picker
//

	public void setSuspended() {
		// Cleared again by resetFlags.
		this.isSuspended = true;
	}

	/**
	 * Empty hooks for pages. onChanged calls onOrderUpdated and onDataUpdated for key 27,
	 * onTradeUpdated and onConnectionChanged for key 28, and onQuoteUpdated and onStatusChanged
	 * for keys 29 and 30.
	 */
	public void onTradeUpdated() {
	}

	public void onOrderUpdated() {
	}

	public void onQuoteUpdated() {
	}

	public void onDataUpdated() {
	}

	public void onItemChosen(QuoteEvent event) {
	}

	public void onItemAction(QuoteEvent event, Quote2 data) {
	}

	public void onItemSelected(QuoteEvent event) {
	}

	public void onStatusChanged() {
	}

	public void onConnectionChanged() {
	}

	public void onExtraData(Object object) {
	}

	public void onVisibleChanged(boolean visible) {
	}

	public void onExtraDataWithFlag(final Object object, boolean flag) {
	}

	/**
	 * showPopover, showPopoverFor and resetFlags call this; it posts a ViewUpdateTask for this
	 * page to the activity.
	 */
	public final void postUpdate() {
		MarketUtils.postToActivity(new ViewUpdateTask(11, this), activity);
	}

//
//  [Utility]
//

	public final void hideKeyboard(View view) {
		// host must already be set by onAttach. A view without a window token, such as a detached
		// view, leaves the keyboard as it is.
		if (view == null) {
			return;
		}
		AppBaseDelegate delegate = host;
		InputMethodManager imm = (InputMethodManager)
			delegate.getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder token = view.getWindowToken();
		if (token != null) {
			imm.hideSoftInputFromWindow(token, 0);
		}
	}

	/**
	 * dismissOverlay calls this in popup navigation mode; without a navigator nothing closes.
	 */
	public final void closeOverlay() {
		BottomAreaListener handler = this.navigator;
		if (handler != null) {
			handler.onPopupClosed(this);
		}
	}
}
