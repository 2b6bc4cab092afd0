/*
 * Hosts the whole screen in one activity: onCreate stacks frame_Main above the bottom-area frame
 * and makes the login, settings and cell-layout fragments once. Create, start, resume, pause, stop
 * and destroy are passed on to the AppBaseDelegate controller after the framework's own step. What
 * frame_Main and the bottom area show follows loggedIn through refreshMenu and navigateHome, which
 * run from onStart and from session and display-setting changes. Two popover slots are shared
 * state: rightPopover, the common popover for pages, settings and the account picker, and
 * leftPopover, which holds the overlay layout kept in layoutCurrentView.
 */
package app.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.AppFragmentManager;
import androidx.fragment.app.ActivityFragmentManager;
import androidx.fragment.app.AppFragmentActivity;

import com.taltelin.mobilecore.uicomponent.LoadingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.auth.screens.ChangePasswordFragment;
import app.auth.screens.GalraTixAlertDialog;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.pelvavio.BrokerFragment;
import app.cell.CellLayoutFragment;
import app.cell.LayoutMode;
import app.cell.MenuModel;
import app.config2.DialogUtils;
import app.drawer.DrawerStateListener;
import app.holding.StockHoldingFragment;
import app.infobar.DualSpinnerModel;
import app.layout.cells.CellAndTableFragment;
import app.layout.cells.FourViewFragment;
import app.layout.cells.FullViewFragment;
import app.layout.cells.LeftRightFragment;
import app.layout.cells.OverlayFragment;
import app.layout.cells.PhoneFragment;
import app.layout.cells.ThreeViewFragment;
import app.logging.LogLevel;
import app.model6.ModelBase;
import app.torlazo.OrderBookFragment;
import app.popover.Alignment;
import app.popover.PopoverController;
import app.popover.PopoverListener;
import app.quote3.PositionTracker;
import app.settings.ui.SettingsFragment;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.util.NumberUtils;
import app.types.ScreenType;
import app.types.Theme;
import app.ui2.DataObserver;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;
import app.ui2.PagerListener;
import app.widget.WebPageView;
import app.workspace.BottomAreaFragment;
import app.workspace.BottomAreaListener;
import app.workspace.LayoutChoiceDialog;
import app.workspace.LoginFragment;
import app.workspace.WorkspaceOptionsDialog;
import app.workspace.WorkspaceFragment;
import resources.ViewIds;

public final class RootActivity extends AppFragmentActivity implements DataObserver, PagerListener, DrawerStateListener, BottomAreaListener, PopoverListener, app.workspace.MenuListener {
    public static boolean sIsForeground;
    public static Typeface defaultTypeface;
    public StockHoldingFragment tabletFooterView;
    public SettingsFragment settingFragment;
    public BottomAreaFragment homeFragment;
    public OrderBookFragment splitterView;
    public LoginFragment contentFragment;
    public PopoverController leftPopover;
    public PopoverController rightPopover;
    public LoadingView loadingView;
    public Dialog progressDialog;
    public androidx.fragment.app.AppFragment currentFragment;
    public GalraTixAlertDialog activeActivity;
    public ChangePasswordFragment drawerFragment;
    /**
     * Set true in onCreate and false in onPause.
     */
    public boolean resumed;
    /**
     * Time of the last stream data; null or a non-positive time shows as " - " in
     * updateLastUpdateTime, and updateStreamState sets it back to null.
     */
    public Date lastUpdateDate;
    public int pendingCount;
    public boolean paused;
    /**
     * Made on the first onbtn_SelectAccount and reused after that, with its items, selection and
     * size refilled on each call.
     */
    public DualSpinnerModel accountPopup;
    public int requestCode;
    /** The selected row of the account popup; Integer.MIN_VALUE while nothing is selected. */
    public int selectedIndex = Integer.MIN_VALUE;
    /**
     * Shown by resetToolbar; dismissPopups closes it and sets it to null.
     */
    public LayoutChoiceDialog bottomSheet;
    /**
     * dismissPopups closes and nulls it together with the bottom sheet.
     */
    public WorkspaceOptionsDialog sideSheet;
    public MenuModel menuModel;
    /**
     * This and the following layout fragments, except layoutCurrentView, are made once in
     * onCreate; getLayoutByType maps LayoutMode ordinals 2 to 7 to them.
     */
    public FullViewFragment layoutFullView;
    public LeftRightFragment layoutLeftRightView;
    public ThreeViewFragment layoutThreeView;
    public CellAndTableFragment layoutCellAndTableView;
    public FourViewFragment layoutFourView;
    /**
     * The overlay layout shown in leftPopover: showLayoutPopover makes it only while the field is
     * null, and clearLayoutPopover sets it back to null, which lets the next showLayoutPopover
     * run.
     */
    public OverlayFragment layoutCurrentView;
    public PhoneFragment layoutPhoneView;
    public BrokerFragment cardFragment;
    public WebPageView menuFragment;
    /**
     * Read at construction, as BaseActivity does, because attachBaseContext already uses them.
     */
    public final AppBaseDelegate controller = (AppBaseDelegate) AppBaseDelegate.appContext;
    /**
     * The DisplaySettings instance whose theme, locale, metrics, screen size and saved layout the
     * activity reads, and on which it registers for column changes.
     */
    public final DisplaySettings settings = DisplaySettings.getInstance();
    /**
     * Enabled in onCreate only when it can detect orientation; onDestroy disables it and clears
     * the field.
     */
    private OrientationTracker orientationTracker;
    /**
     * Set by AppDelegate.checkLoginState once the login is done, cleared by showLoginScreen.
     * navigateHome shows the login screen until it is set.
     */
    public boolean loggedIn;

    static {
        new ArrayList<>();
    }

    /**
     * Acts on a display-setting column by its ordinal. Ordinal 4 posts a DeferredActionRunnable
     * and brings the bottom area and main frame in line with the login state. Ordinal 93 sets
     * keep-screen-on on the bottom area's view from fullscreen. Ordinal 5 and every other column
     * do nothing.
     */
    public final void handleEvent(ColumnType type, DisplaySettings displaySettings) {
        // None or a null settings object stops here; registered columns reach this method through
        // onChanged with the DisplaySettings instance.
        if (type != ColumnType.None && displaySettings != null) {
            switch (type.ordinal()) {
                case 4:
                    // runOnUiThread runs the step at once when already on the UI thread and posts
                    // it otherwise, so it may run before or after refreshMenu.
                    runOnUiThread(new DeferredActionRunnable(this, 2));
                    refreshMenu();
                    navigateHome();
                    break;
                case 5:
                    Theme localValue = displaySettings.theme;
                    break;
                case 93:
                    androidx.fragment.app.AppFragment localValue2 = this.homeFragment;
                    // Skipped while the bottom area fragment does not exist; onCreate makes it.
                    if (localValue2 != null) {
                        localValue2.createdView.setKeepScreenOn(displaySettings.fullscreen);
                    }
                    break;
            }
        }
    }

    public final void refreshBottomBar(boolean z5) {
        ChangePasswordFragment fragment = this.drawerFragment;
        if (fragment == null && fragment == null) {
            throw null;
        }
        throw null;
    }

    /**
     * Closes popups through dismissPopups(false, false), then shows the layout choice dialog.
     * Because dismissPopups sets bottomSheet to null whenever it held one, the null test always
     * passes and a new LayoutChoiceDialog is shown each time.
     */
    public final void resetToolbar() {
        dismissPopups(false, false);
        if (this.bottomSheet == null) {
            this.bottomSheet = new LayoutChoiceDialog();
        }
        this.bottomSheet.show(getAppFragmentManager(), "bottomSheet");
    }

    /**
     * dismissCommonPopover has just closed and nulled rightPopover, so each call builds a fresh
     * PopoverController with this activity as listener. openSetting passes 80% of the screen size
     * as i1 and i2; the other callers pass 0 and 0.
     */
    public final void showPopover(int i1, int i2, View anchor, NestedFragment content, Alignment alignment, boolean z5) {
        dismissCommonPopover();
        PopoverController popoverController = this.rightPopover;
        if (popoverController != null) {
            return;
        }
        if (popoverController == null) {
            this.rightPopover = new PopoverController();
            this.rightPopover.listener = this;
        }
        this.rightPopover.configure(i1, i2, anchor, content, alignment, z5);
        ActivityFragmentManager localValue = getAppFragmentManager();
        // Shown under the tag popoverCommon, the same tag onbtn_SelectAccount uses.
        this.rightPopover.show(localValue, "popoverCommon");
    }

    /**
     * Opens the overlay layout, titled str, in the left popover, with its fill mode chosen from
     * the action; does nothing while an overlay layout already exists.
     */
    public final void showLayoutPopover(FlowAction alignment, String str) {
        if (this.layoutCurrentView != null) {
            return;
        }
        clearLayoutPopover();
        PopoverController popoverController = this.leftPopover;
        // The old left popover is closed only if isAdded() reports true, but the field is always
        // dropped.
        if (popoverController != null) {
            if (popoverController.isAdded()) {
                popoverController.b2(false, false);
            }
            this.leftPopover = null;
        }
        if (this.layoutCurrentView == null) {
            this.layoutCurrentView = new OverlayFragment();
            // The scale is set once, at creation; configure below reads it back to size the
            // popover.
            this.layoutCurrentView.scale = 0.9f;
        }
        if (this.leftPopover == null) {
            this.leftPopover = new PopoverController();
            Color.rgb(255, 165, 0);
            this.leftPopover.listener = this;
        }
        OverlayFragment overlayFragment2 = this.layoutCurrentView;
        overlayFragment2.alignment = alignment;
        AccountType acct = AccountType.None;
        int ordinal = alignment.ordinal();
        // Action ordinals 1, 8 and 11 give AccountType.Full and any other gives None; for example,
        // ordinal 8 gives Full and ordinal 6 gives None.
        if (ordinal == 1 || (ordinal != 6 && (ordinal == 8 || ordinal == 11))) {
            acct = AccountType.Full;
        }
        overlayFragment2.fillMode = acct;
        this.layoutCurrentView.title = str;
        // The overlay draws its layout at scale 0.9, so the popover takes that share of the screen.
        float scale = this.layoutCurrentView.scale;
        // For a 1280 by 800 dp screen this gives 1152 by 720; the int casts drop any fraction, and
        // no anchor is passed.
        this.leftPopover.configure((int) (this.settings.screenWidthDp * scale), (int) (this.settings.screenHeightDp * scale), null, this.layoutCurrentView, Alignment.None, true);
        // The tag popoverLayout keeps this popover apart from the common one.
        this.leftPopover.show(getAppFragmentManager(), "popoverLayout");
    }

    /**
     * Formats the last update as hour and minute, or " - " when there is none, and hands the text
     * to a DeferredViewTask on the current activity's UI thread; with no current activity, nothing
     * is posted.
     */
    public final void updateLastUpdateTime() {
        String localValue;
        Date date = this.lastUpdateDate;
        if (date == null || date.getTime() <= 0) {
            localValue = " - ";
        } else {
            localValue = PriceFormatter.formatDate(QuoteField.HrMin, this.lastUpdateDate);
        }
        Activity currentActivity = AppBaseDelegate.currentActivity;
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new androidx.fragment.app.DeferredViewTask(this, localValue, 1));
        }
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so back alone does not finish the activity; it only shows the exit
        // confirmation, whose answer goes to DialogClickListener.
        DialogClickListener callBack = new DialogClickListener(this);
        DisplaySettings settings = DialogUtils.appConfig;
        DialogUtils.showAlert("", MarketUtils.getStringRes(StringRes.MSG_EXIT_CONFIRM), callBack);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Object[] p5 = new Object[0];
        android.support.v4.media.LogAndJsonUtils.log(LogLevel.Lifecycle, 1, "RootActivity", "onCreate()", p5);
        super.onCreate(bundle);
        // Set first, since later code such as the account popup and updateLastUpdateTime reads
        // AppBaseDelegate.currentActivity.
        AppBaseDelegate.currentActivity = this;
        this.resumed = true;
        // FEATURE_NO_TITLE must come before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The controller and its quote requester point at this activity before any fragment is
        // made.
        this.controller.rootActivity = this;
        // The saved theme, as BaseActivity applies it to the other shells' activities.
        MarketUtils.setTheme(this.settings.theme, true);
        this.controller.quoteRequester.host = this;
        // The stored metrics overwrite the resources' own, as onStart and onConfigurationChanged
        // do again, so sizes follow the saved settings.
        getResources().getDisplayMetrics().setTo(this.settings.metrics);
        OrientationTracker orientationTracker = this.orientationTracker = new OrientationTracker(this, this);
        if (orientationTracker.canDetectOrientation()) {
            orientationTracker.enable();
        }
        // frame_Main holds the login screen or the current cell layout; the bottom area sits
        // below it.
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout mainFrame = new FrameLayout(this);
        mainFrame.setId(ViewIds.frame_Main);
        // Height 0 with weight 1 lets frame_Main take all the height the bottom frame leaves.
        rootView.addView(mainFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        FrameLayout bottomFrame = new FrameLayout(this);
        bottomFrame.setId(ViewIds.view_BottomArea);
        // The bottom frame wraps its content, so it takes height only once refreshMenu puts the
        // bottom area in it.
        rootView.addView(bottomFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(rootView);
        // The HK trade app logs in to a broker picked from the list; the others at the root login.
        this.contentFragment = this.settings.regionCode == app.types.Market.HK && this.settings.density == 3
                ? new app.login4.TradeLoginHkFragment() : new app.login4.LoginFragment();
        this.controller.loginFragment = this.contentFragment;
        // The controller must implement LoginListener, or this cast throws ClassCastException.
        this.contentFragment.loginListener = (app.workspace.LoginListener) this.controller;
        // These instances are made once per activity; refreshMenu, openSetting and alignLayoutMode
        // reuse them rather than making new ones.
        this.homeFragment = new BottomAreaFragment();
        this.homeFragment.host = this;
        this.settingFragment = new SettingsFragment();
        this.settingFragment.menuListener = this;
        this.tabletFooterView = new StockHoldingFragment();
        this.splitterView = new OrderBookFragment();
        this.layoutFullView = new FullViewFragment();
        this.layoutLeftRightView = new LeftRightFragment();
        this.layoutThreeView = new ThreeViewFragment();
        this.layoutCellAndTableView = new CellAndTableFragment();
        this.layoutFourView = new FourViewFragment();
        this.layoutPhoneView = new PhoneFragment();
        this.loadingView = new LoadingView(this);
        this.progressDialog = new Dialog(this);
        // The application sees this activity's lifecycle only through these calls.
        this.controller.onActivityCreated(this, bundle);
    }

    /**
     * Opens the account picker in the common popover below the tapped view, filled from the
     * session's client groups and futures groups, and replaces any common popover already open.
     */
    public void onbtn_SelectAccount(View view) {
        if (this.accountPopup == null) {
            this.accountPopup = new DualSpinnerModel(AppBaseDelegate.currentActivity);
            DualSpinnerModel dualSpinnerModel = this.accountPopup;
            if (dualSpinnerModel != null) {
                dualSpinnerModel.controller = this;
            }
        }
        DualSpinnerModel dualSpinnerModel2 = this.accountPopup;
        if (dualSpinnerModel2 != null) {
            // The client groups on the left, the futures groups on the right; the current account checked.
            SessionState session = MarketUtils.marketData;
            java.util.HashMap<Integer, ArrayList> groups = new java.util.HashMap<>();
            groups.put(1, new ArrayList(session.clientGroups));
            groups.put(2, new ArrayList(session.clientFuturesGroups));
            dualSpinnerModel2.setItems(groups);
            // indexOf gives -1 when the current client is not in that list.
            dualSpinnerModel2.leftSelected = session.clientGroups.indexOf(session.currClientId);
            dualSpinnerModel2.rightSelected = session.clientFuturesGroups.indexOf(session.currClientId);
            // Sized like the info bar's DualSpinnerPresenter: 480 wide, 40 plus 40 per row.
            int height = 40 + Math.max(dualSpinnerModel2.leftItems.size(), dualSpinnerModel2.rightItems.size()) * 40;
            dualSpinnerModel2.setSize(480, height);
            dualSpinnerModel2.refresh();
            // The open common popover is closed, and its workspace page reset, before the picker
            // becomes the new rightPopover.
            dismissCommonPopover();
            this.rightPopover = new PopoverController();
            this.rightPopover.listener = this;
            this.rightPopover.setContent(dualSpinnerModel2, view, 480, height, Alignment.Down, false);
            this.rightPopover.show(getAppFragmentManager(), "popoverCommon");
        }
    }

    /**
     * Closes the open popups: the common popover unless its workspace page holds skipRefresh, the
     * overlay popover unless keepLeft is set or an overlay page holds skipRefresh, and both sheets
     * in every case. force makes skipRefresh count for nothing, and a view refresh is posted at
     * the end.
     */
    public final void dismissPopups(boolean keepLeft, boolean force) {
        boolean skipRefresh2 = false;
        CellLayoutFragment layoutByType = this.layoutCurrentView;
        if (layoutByType != null) {
            ArrayList<WorkspaceFragment> currentPages = layoutByType.getCurrentPages();
            if (!currentPages.isEmpty()) {
                Iterator<WorkspaceFragment> il = currentPages.iterator();
                while (true) {
                    if (!il.hasNext()) {
                        break;
                    }
                    WorkspaceFragment next = il.next();
                    // A page holds the overlay open only when it is non-null with skipRefresh set
                    // and force is false; the first such page ends the scan.
                    if (((next == null || !next.skipRefresh) ? false : true) && !force) {
                        skipRefresh2 = true;
                        break;
                    }
                }
            }
        }
        boolean localValue = skipRefresh2;
        // The common popover stays open while its workspace content asks not to be refreshed
        boolean keepCommon = false;
        PopoverController popoverController = this.rightPopover;
        if (popoverController != null) {
            androidx.fragment.app.AppFragment frag = popoverController.content;
            if (frag instanceof WorkspaceFragment) {
                WorkspaceFragment workspaceFragment = (WorkspaceFragment) frag;
                keepCommon = !force && workspaceFragment != null && workspaceFragment.skipRefresh;
            }
        }
        if (!keepCommon) {
            dismissCommonPopover();
        }
        // For example, keepLeft false and force false with one overlay page holding skipRefresh
        // keeps the left popover, while force true closes it.
        if (!keepLeft && !localValue) {
            clearLayoutPopover();
            PopoverController popoverController4 = this.leftPopover;
            if (popoverController4 != null) {
                if (popoverController4.isAdded()) {
                    popoverController4.b2(false, false);
                }
                this.leftPopover = null;
            }
        }
        androidx.fragment.app.AppDialogFragment bottomSheet2 = this.bottomSheet;
        if (bottomSheet2 != null) {
            bottomSheet2.b2(false, false);
            this.bottomSheet = null;
        }
        androidx.fragment.app.AppDialogFragment sideSheet2 = this.sideSheet;
        if (sideSheet2 != null) {
            sideSheet2.b2(false, false);
            this.sideSheet = null;
        }
        // The refresh is posted whatever was kept, after every dismissal above.
        runOnUiThread(new ViewRefreshTask(this, false, 1));
    }

    @Override
    public final void onPageReset() {
    }

    /**
     * Closes the common popover and drops the controller, so the next show builds a new one; with
     * none open, it does nothing.
     */
    public final void dismissCommonPopover() {
        PopoverController popoverController = this.rightPopover;
        if (popoverController != null) {
            popoverController.dismiss();
            androidx.fragment.app.AppFragment frag = this.rightPopover.content;
            if (frag != null && (frag instanceof WorkspaceFragment)) {
                WorkspaceFragment workspaceFragment = (WorkspaceFragment) frag;
                // A page leaving the screen is reset, as CellViewCtrl does on a page change.
                workspaceFragment.resetFlags(false);
            }
            this.rightPopover = null;
        }
    }

    /**
     * The done key of a workspace edit field closes the keyboard and, unless keepFocus is set,
     * takes the focus off the field.
     */
    public final void baClickDone(View view, boolean keepFocus) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (!keepFocus) {
            view.clearFocus();
        }
    }

    public final void clearCache() {
    }

    /**
     * Hands the loading state to a LoadingDialogTask with empty text on the UI thread, so callers
     * on any thread may use it.
     */
    public final void setLoadingState(boolean loadingState) {
        new ArrayList<>();
        runOnUiThread(new LoadingDialogTask(this, "", loadingState));
    }

    /** The cell layout frame_Main shows (navigateHome puts it there once logged in), else null. */
    public final CellLayoutFragment getCurrentLayout() {
        androidx.fragment.app.AppFragment current = getAppFragmentManager().findAppFragmentById(ViewIds.frame_Main);
        return current instanceof CellLayoutFragment ? (CellLayoutFragment) current : null;
    }

    /**
     * Looks the fragment up by the view's id in the activity's fragment manager; a null view or
     * manager gives null.
     */
    public final androidx.fragment.app.AppFragment findFragmentForView(View view) {
        if (view == null) {
            return null;
        }
        AppFragmentManager fragmentManager = getAppFragmentManager();
        int id = view.getId();
        return fragmentManager != null ? fragmentManager.findAppFragmentById(id) : null;
    }

    /**
     * Maps LayoutMode ordinals 1 to 7 to the layout fragments. Ordinal 1 gives the overlay, which
     * is null unless showLayoutPopover made it, and every other ordinal gives null.
     */
    public final CellLayoutFragment getLayoutByType(LayoutMode layoutMode) {
        switch (layoutMode.ordinal()) {
            case 1:
                OverlayFragment overlayFragment = this.layoutCurrentView;
                return overlayFragment;
            case 2:
                FullViewFragment fullViewFragment = this.layoutFullView;
                return fullViewFragment;
            case 3:
                LeftRightFragment leftRightFragment = this.layoutLeftRightView;
                return leftRightFragment;
            case 4:
                ThreeViewFragment threeViewFragment = this.layoutThreeView;
                return threeViewFragment;
            case 5:
                CellAndTableFragment cellAndTableFragment = this.layoutCellAndTableView;
                return cellAndTableFragment;
            case 6:
                FourViewFragment fourViewFragment = this.layoutFourView;
                return fourViewFragment;
            case 7:
                PhoneFragment phoneFragment = this.layoutPhoneView;
                return phoneFragment;
            default:
                return null;
        }
    }

    /**
     * frame_Main shows the login screen until loggedIn is set, then the current cell layout: a
     * layout already shown stays, otherwise the layout the user chose last (savedLayout), else
     * Phone on a phone (device type 3) or Full. Shown fragments are kept, so repeated calls change
     * nothing.
     */
    public final void navigateHome() {
        androidx.fragment.app.AppFragment current = getAppFragmentManager().findAppFragmentById(ViewIds.frame_Main);
        if (!this.loggedIn) {
            if (current != this.contentFragment) {
                new AppFragmentTransaction(getAppFragmentManager()).replace(ViewIds.frame_Main, this.contentFragment).commit(true);
            }
        } else if (!(current instanceof CellLayoutFragment)) {
            // A null result from parseEnum falls back to Phone when deviceType is 3, else Full; a
            // saved mode that maps to no layout or to the overlay leaves frame_Main as it was.
            LayoutMode saved = NumberUtils.parseEnum(LayoutMode.class, this.settings.savedLayout, null);
            alignLayoutMode(saved != null ? saved : this.settings.deviceType == 3 ? LayoutMode.Phone : LayoutMode.Full);
        }
    }

    /**
     * Called by LayoutChoiceDialog: shows the layout fragment of the chosen mode in frame_Main.
     * None changes nothing, and so does Overlay, whose layout lives in the left popover.
     */
    public final void alignLayoutMode(LayoutMode layoutMode) {
        CellLayoutFragment layout = getLayoutByType(layoutMode);
        if (layout != null && layout != this.layoutCurrentView) {
            new AppFragmentTransaction(getAppFragmentManager()).replace(ViewIds.frame_Main, layout).commit(true);
        }
    }

    /**
     * Called by AppDelegate on logout: the login screen replaces the workspace and the bottom
     * area is removed.
     */
    public final void showLoginScreen() {
        // loggedIn is cleared first, so that refreshMenu removes the bottom area and navigateHome
        // puts the login fragment back in frame_Main.
        this.loggedIn = false;
        refreshMenu();
    }

    /**
     * Only takes this activity off the CurrLang column; onStop calls it before removing the
     * activity from DisplaySettings.
     */
    public final void saveLanguageSetting() {
        ColumnType type = ColumnType.CurrLang;
        this.settings.unregister(this, type);
    }

    /**
     * The bottom area is shown only while logged in; then navigateHome brings frame_Main in line.
     */
    public final void refreshMenu() {
        // The transaction runs only when the login state and the bottom area's presence differ.
        // Logged in without it, it is put in view_BottomArea; logged out with it, it is removed;
        // otherwise nothing is committed.
        if (this.loggedIn != this.homeFragment.isAdded()) {
            AppFragmentTransaction transaction = new AppFragmentTransaction(getAppFragmentManager());
            if (this.loggedIn) {
                transaction.replace(ViewIds.view_BottomArea, this.homeFragment);
            } else {
                transaction.remove(this.homeFragment);
            }
            transaction.commit(true);
        }
        navigateHome();
    }

    public final void reserved() {
    }

    /**
     * Called by AppDelegate once the streams were dropped (with tradeClosed, the trade link too).
     * The stream-time label goes back to " - " until data comes again; with the trade link closed
     * the menu and main frame follow the login state again. Runs on the UI thread.
     */
    public final void updateStreamState(final boolean tradeClosed) {
        this.lastUpdateDate = null;
        updateLastUpdateTime();
        if (tradeClosed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMenu();
                }
            });
        }
    }

    /**
     * For the left popover, the overlay's first page is reset and layoutCurrentView dropped, while
     * leftPopover itself is kept. For the common popover, a workspace page in it gets
     * resetFlags(false).
     */
    @Override
    public final void onPopoverShown(PopoverController popover) {
        PopoverController popoverController = this.leftPopover;
        if (popoverController != null && popover == popoverController) {
            clearLayoutPopover();
        } else {
            PopoverController popoverController2 = this.rightPopover;
            if (popoverController2 != null && popover == popoverController2) {
                androidx.fragment.app.AppFragment frag = popoverController2.content;
                if (frag != null && (frag instanceof WorkspaceFragment)) {
                    WorkspaceFragment workspaceFragment = (WorkspaceFragment) frag;
                    workspaceFragment.resetFlags(false);
                }
            }
        }
    }

    @Override
    public final void onDataReset() {
    }

    /**
     * An idle pager closes the popups and opens the layout choice dialog through resetToolbar.
     */
    @Override
    public final void onPageIdle() {
        resetToolbar();
    }

    @Override
    public final void attachBaseContext(Context context) {
        context.getResources().getDisplayMetrics();
        // As in BaseActivity: the stored locale and density apply only when a locale is set.
        if (this.settings.locale != null) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocale(this.settings.locale);
            // The stored densityDpi goes in with the locale, so the new context resolves resources
            // at that density.
            configuration.densityDpi = this.settings.metrics.densityDpi;
            context = context.createConfigurationContext(configuration);
        }
        super.attachBaseContext(context);
    }

    /**
     * A page asks for another (its sendAction, handed on by QuoteRequester): the page of the
     * model's action and account type opens in the common popover beside the view it came from,
     * with the model's symbol and extra data. With Popup the model carries the page itself.
     */
    @Override
    public final void onMessage(ScreenType type, ModelBase modelBase) {
        // Popup takes the page from the model's tag; other types build it from the model's type
        // and category, and any result that is not a WorkspaceFragment is dropped.
        Object page = type == ScreenType.Popup ? modelBase.tag
                : ui.compat.PageFactory.create(modelBase.type, modelBase.category, false);
        if (page instanceof WorkspaceFragment) {
            WorkspaceFragment workspace = (WorkspaceFragment) page;
            workspace.navigator = this;
            workspace.displayMode = app.types.DisplayMode.Popover;
            // Only factory-built pages get the model's single value as default text and its tag as
            // extra data.
            if (type != ScreenType.Popup) {
                workspace.defaultText = modelBase.singleValue();
                workspace.onExtraData(modelBase.tag);
            }
            // Models that are not ViewRecords give a null anchor.
            View anchor = modelBase instanceof app.model6.ViewRecord ? ((app.model6.ViewRecord) modelBase).view : null;
            showPopover(0, 0, anchor, workspace, Alignment.Any, true);
            // Once shown (after the popover's transaction) the page is activated, the counterpart of the resetFlags it gets when the
            // popover closes (onPopoverShown), as a cell's page is when the pager moves to it.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new androidx.emoji2.text.DeferredRefreshStep(3, workspace));
        }
    }

    /**
     * The settings hand on what they do not open themselves: change password and change trade
     * PIN open the password page of that kind in the common popover, Report mails the log report,
     * Sync order book asks for the day's orders again and Diagnostic opens the network diagnostic
     * page there.
     */
    @Override
    public final void onMenuItemSelected(app.workspace.MenuAction item) {
        // ChangePin builds the password page with AccountType.ChangePin and ChangePW with
        // ChangePW; menu items not tested here do nothing.
        if (item == app.workspace.MenuAction.ChangePW || item == app.workspace.MenuAction.ChangePin) {
            WorkspaceFragment page = ui.compat.PageFactory.create(FlowAction.ChangePassword,
                    item == app.workspace.MenuAction.ChangePin ? AccountType.ChangePin : AccountType.ChangePW, false);
            page.navigator = this;
            page.displayMode = app.types.DisplayMode.Popover;
            showPopover(0, 0, null, page, Alignment.Any, true);
        } else if (item == app.workspace.MenuAction.Report) {
            app.profile.UserProfileFragment.sendLogReport(this.controller);
        } else if (item == app.workspace.MenuAction.SyncOrderBook) {
            // The client's orders of the day are asked for again (their rows refill the order cache the
            // order book lists), and the sync button's wait (SyncOrderBookWaitTime) starts.
            SessionState state = SessionState.getInstance();
            app.model7.DateRangeQuery query = new app.model7.DateRangeQuery();
            // The query covers one day: its start is today, and copyDate sets the end date from
            // it.
            query.clientId = state.currClientId;
            query.count = state.timeZoneOffset;
            query.startDate = app.util.DateUtils.today();
            app.util.DateUtils.copyDate(query.endDate, query.startDate, true);
            // The sync time is stamped before the request is sent.
            state.setSyncObReqTime(new Date());
            // The built request and its query go out through the controller's quote requester.
            this.controller.quoteRequester.onItemSelected(null, query, app.api.RequestFactory.buildRefreshOrderRequest(query));
        } else if (item == app.workspace.MenuAction.Diagnostic) {
            app.browser.BrowserFragment page = app.profile.UserProfileFragment.diagnosticPage(this);
            page.displayMode = app.types.DisplayMode.Popover;
            showPopover(0, 0, null, page, Alignment.Any, true);
        }
    }

    @Override
    public final void onDrawerDragStart() {
    }

    /** A page in the common popover is done (its closeOverlay). */
    @Override
    public final void onPopupClosed(WorkspaceFragment workspaceFragment) {
        // Only the page now in the common popover closes it; a page from a popover already
        // replaced is ignored.
        if (this.rightPopover != null && this.rightPopover.content == workspaceFragment) {
            dismissCommonPopover();
        }
    }

    @Override
    public final void onTradeStart() {
        resetState();
        clearCache();
    }

    @Override
    public final void onPageReady() {
    }

    @Override
    public final void onDrawerDragStop() {
    }

    @Override
    public final void onTimeTick(Date timestamp, boolean z5) {
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The system recomputes the metrics on a change; the stored ones are put back.
        getResources().getDisplayMetrics().setTo(this.settings.metrics);
    }

    @Override
    public final void onDestroy() {
        // The tracker is disabled and dropped before the framework teardown; the controller hears
        // of the destruction last.
        if (this.orientationTracker != null) {
            this.orientationTracker.disable();
            this.orientationTracker = null;
        }
        super.onDestroy();
        this.controller.onActivityDestroyed(this);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (drawerView == null) {
            return;
        }
        // The fragment is found by the drawer view's id; a closing drawer resets its workspace
        // page, and other fragments are left alone.
        androidx.fragment.app.AppFragment fragment = findFragmentForView(drawerView);
        if (fragment instanceof WorkspaceFragment) {
            ((WorkspaceFragment) fragment).resetFlags(false);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (drawerView == null) {
            return;
        }
        // An opening drawer suspends its workspace page, which onDrawerClosed resets again.
        androidx.fragment.app.AppFragment fragment = findFragmentForView(drawerView);
        if (fragment instanceof WorkspaceFragment) {
            ((WorkspaceFragment) fragment).setSuspended();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // resumed is cleared before the controller hears of the pause.
        this.resumed = false;
        this.controller.onActivityPaused(this);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.controller.onActivityResumed(this);
    }

    /**
     * Each layout fragment is stored under its own key, and only when it exists and isAdded() is true.
     * The keys must stay distinct, or one layout overwrites another.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        androidx.fragment.app.AppFragment fragment = this.layoutFullView;
        if (fragment != null && fragment.isAdded()) {
            getAppFragmentManager().putFragmentInBundle(outState, "layoutFull", this.layoutFullView);
        }
        androidx.fragment.app.AppFragment fragment2 = this.layoutLeftRightView;
        if (fragment2 != null && fragment2.isAdded()) {
            getAppFragmentManager().putFragmentInBundle(outState, "layoutLeftRight", this.layoutLeftRightView);
        }
        androidx.fragment.app.AppFragment fragment3 = this.layoutThreeView;
        if (fragment3 != null && fragment3.isAdded()) {
            getAppFragmentManager().putFragmentInBundle(outState, "layoutThree", this.layoutThreeView);
        }
        androidx.fragment.app.AppFragment fragment4 = this.layoutCellAndTableView;
        if (fragment4 != null && fragment4.isAdded()) {
            getAppFragmentManager().putFragmentInBundle(outState, "layoutCellAndTable", this.layoutCellAndTableView);
        }
        androidx.fragment.app.AppFragment fragment5 = this.layoutFourView;
        if (fragment5 != null && fragment5.isAdded()) {
            getAppFragmentManager().putFragmentInBundle(outState, "layoutFour", this.layoutFourView);
        }
        androidx.fragment.app.AppFragment fragment6 = this.layoutPhoneView;
        if (fragment6 != null && fragment6.isAdded()) {
            getAppFragmentManager().putFragmentInBundle(outState, "layoutPhone", this.layoutPhoneView);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Both calls pass null settings, so handleEvent returns without acting.
        handleEvent(ColumnType.IsScreenOn, null);
        handleEvent(ColumnType.CurrLang, null);
        getResources().getDisplayMetrics().setTo(this.settings.metrics);
        // The display columns handleEvent acts on; onStop removes them again.
        this.settings.register(this, ColumnType.CurrLang);
        this.settings.register(this, ColumnType.CurrTheme);
        this.settings.register(this, ColumnType.IsScreenOn);
        this.controller.onActivityStarted(this);
        // Each start brings the bottom area and frame_Main in line with loggedIn, after the
        // controller has heard of the start.
        refreshMenu();
    }

    @Override
    public final void onStop() {
        saveLanguageSetting();
        super.onStop();
        // The registrations made in onStart are undone here, CurrLang first through
        // saveLanguageSetting and then the rest through removeListener.
        this.settings.removeListener(this);
        this.controller.onActivityStopped(this);
    }

    /**
     * Bound to the bottom area's settings button. The settings open in the common popover above
     * the button, on 80% of the screen.
     */
    public void openSetting(View view) {
        if (this.settingFragment != null) {
            // For example, a 400 by 700 dp screen gives 320 by 560; the casts drop any fraction.
            showPopover((int) (this.settings.screenWidthDp * 0.8), (int) (this.settings.screenHeightDp * 0.8), view, this.settingFragment, Alignment.Up, true);
        }
    }

    /**
     * DisplaySettings changes go to handleEvent. From SessionState, column ordinals 8, 147 and 148
     * run refreshMenu and ordinal 112 runs navigateHome. Any PositionTracker column runs
     * navigateHome, and other sources and columns do nothing.
     */
    @Override
    public final void onChanged(ObserverRegistry observer, ColumnType column) {
        if (observer instanceof DisplaySettings) {
            handleEvent(column, (DisplaySettings) observer);
        } else {
            if (!(observer instanceof PositionTracker)) {
                if (!(observer instanceof SessionState)) {
                    return;
                }
                SessionState sessionState = (SessionState) observer;
                int ordinal = column.ordinal();
                if (ordinal == 8) {
                    refreshMenu();
                    return;
                }
                if (ordinal != 112) {
                    if (ordinal != 147 && ordinal != 148) {
                        return;
                    }
                    refreshMenu();
                    return;
                }
            } else {
                PositionTracker positionTracker = (PositionTracker) observer;
            }
            navigateHome();
        }
    }

    @Override
    public final void onBackPressed2() {
    }

    @Override
    public final void onLoadingChanged(boolean z5) {
    }

    @Override
    public final void onInfoChanged(FlowAction flowAction, AccountType accountType, String str) {
    }

    @Override
    public final void onPageScrolled(int position, int positionOffset) {
        // Any position of 0 or more returns at once.
        if (position > -1) {
            return;
        }
        if (positionOffset > -1) {
            throw null;
        }
        navigateHome();
    }

    /**
     * Resets only the first page of the overlay layout, then drops layoutCurrentView; leftPopover
     * is left to the caller, which showLayoutPopover and dismissPopups close right after.
     */
    public final void clearLayoutPopover() {
        CellLayoutFragment layout = this.layoutCurrentView;
        if (layout != null) {
            ArrayList<WorkspaceFragment> currentPages = layout.getCurrentPages();
            if (currentPages.size() > 0) {
                Iterator<WorkspaceFragment> iterator = currentPages.iterator();
                if (iterator.hasNext()) {
                    WorkspaceFragment workspaceFragment = iterator.next();
                    workspaceFragment.resetFlags(false);
                }
            }
        }
        this.layoutCurrentView = null;
    }

    public final void resetState() {
    }
}
