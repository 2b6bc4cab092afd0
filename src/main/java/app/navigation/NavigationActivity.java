/*
 * Hosts the app's screens as fragments stacked in one container, and keeps a list of the
 * ScreenTypes shown in step with that fragment stack. Requests from the menu, dialogs and messages
 * reach showScreen. It picks a page for each screen ordinal and redirects to a login screen when
 * the session status that page needs is not Connected. It then builds the page through createPage
 * and hands it to showFragment, which adds or unwinds fragments and updates the list. One popup
 * fragment is tracked at a time and is cleared before any other page is shown. Between onStart and
 * onStop the activity observes display settings and session state, reapplying language and theme
 * to the shared views and posting a UI action when a listed status turns End.
 */
package app.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.emoji2.text.FourViewHolder;
import androidx.fragment.app.AppFragment;
import androidx.fragment.app.AppFragmentManager;

import app.api.MarketUtils;
import app.delegate.StringRes;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.config2.MobileUrls;
import app.delegate.AnimRes;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.dispatch.RunnableDispatcher;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Theme;
import app.futures2.MarketInfoFragment;
import app.language.Language;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.login3.LoginMessageRunnable;
import app.login3.OtpFragment;
import app.model3.LoginParams;
import app.model6.ModelBase;
import app.ui2.DataObserver;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;
import app.ui2.UiUpdateTask;
import app.ui4.ActionCallback;
import app.ui5.BaseActivity;
// The login base (app.workspace.LoginFragment) is named in full: LoginFragment here is app.login3's.
import app.workspace.BottomAreaListener;
import app.workspace.LoginListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import ui.chart.ChartValueFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity fills several roles at once. It observes display settings and session state, and it
 * is the action callback behind menu and popup requests. It is also the login and bottom-area
 * listener, set on each cached login page in onCreateView.
 */
public final class NavigationActivity extends BaseActivity implements DataObserver, ActionCallback,
        LoginListener, BottomAreaListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Filled only in onCreate with the navCtrl container and the menu, status and num-pad views.
     * Readers cast each slot back to the type stored there, and most of them skip the work when
     * the slot is null.
     */
    public final FourViewHolder views = new FourViewHolder(0);
    /**
     * Screens in the order they were shown; the last entry is the current page returned by
     * getCurrentPage. Every access is synchronized on the list itself. showFragment pushes, and
     * removals during an unwind pop through popNavStack, which never drops the last remaining
     * entry.
     */
    public final ArrayList<ScreenType> navStack = new ArrayList<>();

    /**
     * The one popup currently tracked, or null when none is. showDialog and onMessage set it after
     * showing a popup. showFragment, onPopupClosed and onLoginReady post a UiUpdateTask for it and
     * reset it to null.
     */
    public AppFragment popupFragment = null;

    /**
     * The three login pages are created once in onCreateView and reused. startLogin tells them
     * apart by identity, and showScreen clears their credentials each time it shows one again.
     */
    public EquityLoginFragment headerPage = null;
    public LoginFragment equityPage = null;
    /**
     * Built like equityPage, except that isStockOpts is set to TRUE.
     */
    public LoginFragment tradePage = null;

    /**
     * Unwinds login and OTP pages from the top of the fragment stack and refreshes the first other
     * page beneath them.
     */
    @Override
    public void initViews() {
        AppFragmentManager fragmentManager = getAppFragmentManager();
        androidx.fragment.app.AppFragmentTransaction transaction = new androidx.fragment.app.AppFragmentTransaction(fragmentManager);
        // Walks from the topmost added fragment downward and stops at the first one that is
        // neither kind of login page, so login pages lower in the list are kept.
        List<AppFragment> fragments = fragmentManager.addedFragments();
        boolean removed = false;
        AppFragment fragment = null;
        for (int i = fragments.size() - 1; i >= 0; i--) {
            AppFragment candidate = fragments.get(i);
            // Remove login and OTP pages from the top of the stack.
            if (candidate instanceof app.workspace.LoginFragment || candidate instanceof OtpFragment) {
                Runnable task;
                task = new FragmentRemoveTask(this, candidate, false);
                MarketUtils.postToUi(task);

                // Each removed page drops one nav-stack entry, which keeps the list in step with
                // the fragments.
                popNavStack();

                // The slide-out animation is set only before the first removal, since all removals
                // share this one transaction.
                if (!removed) {
                    transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
                }
                removed = true;

                transaction.remove(candidate);
            } else {
                fragment = candidate;
                break;
            }
        }
        // Commits only when at least one page was removed, so no empty transaction is committed.
        if (removed) {
            transaction.commit(false);
        }

        // fragment is the first non-login page met from the top. It is null when the list is empty
        // or holds only login pages, and then nothing is refreshed.
        if (fragment != null) {
            Runnable task = new UiUpdateTask(fragment, true, 1);
            MarketUtils.postToUi(task);
        }
    }

    /**
     * Starts a login for whichever cached page asked. The page's three entered values are copied
     * into that page's session fields, and a login task runs off the UI thread. This happens only
     * when that page's cfg status is Connected; otherwise, or for any other fragment, only
     * controller.loginFragment is updated.
     */
    @Override
    public void startLogin(app.workspace.LoginFragment fragment, LoginParams parameters) {
        // The page that shows this login's result (AppCoreDelegate.onResult).
        controller.loginFragment = fragment;
        SessionState session = this.session;
        String code = parameters.loginId;

        if (fragment == headerPage) {
            if (session.cfgTradeStatus == ConnectionState.Connected) {
                session.otpCode = code;
                session.loginPassword = parameters.password;
                session.mobileNo = parameters.otpCode;

                Runnable loginTask = new RunnableDispatcher(5, this);
                MarketUtils.runInBackground(loginTask);
            }
        } else if (fragment == equityPage) {
            if (session.cfgG2ffStatus == ConnectionState.Connected) {
                session.fullName = code;
                session.address = parameters.password;
                session.idNumber = parameters.otpCode;

                Runnable loginTask = new androidx.emoji2.text.DeferredRefreshStep(5, this);
                MarketUtils.runInBackground(loginTask);
            }
        } else if (fragment == tradePage) {
            if (session.cfgG2sofStatus == ConnectionState.Connected) {
                session.taxCode = code;
                session.branchCode = parameters.password;
                session.counterCode = parameters.otpCode;

                Runnable loginTask = new androidx.emoji2.text.DeferredUiStep(2, this);
                MarketUtils.runInBackground(loginTask);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This shell shows pages as popups and with the mx_ layouts.
        WorkspaceFragment.sUsePopupNavigation = true;
        setContentView(LayoutRes.root_mx_view_ctrl);

        // These lookups must follow setContentView, since the views come from the
        // root_mx_view_ctrl layout set just above.
        FrameLayout container = (FrameLayout) findViewById(ViewIds.navCtrl);
        FourViewHolder views = this.views;
        views.a = container;
        views.b = (UCMenuView) findViewById(ViewIds.viewChoice);
        views.c = (UCStatusView) findViewById(ViewIds.viewStatus);
        views.d = (TCUCNumPadView) findViewById(ViewIds.numPadView);

        // Replaces the shared formatter instance with one bound to this activity each time the
        // activity is created.
        ChartValueFormatter.instance = new ChartValueFormatter(this);
    }

    /**
     * Called for each view being inflated, so the null checks create each login page only on the
     * first call. The menu listener is set only once onCreate has stored the menu view.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        UCMenuView menuView = (UCMenuView) views.b;
        if (menuView != null) {
            menuView.menuListener = this;
        }
        if (headerPage == null) {
            headerPage = new EquityLoginFragment();
            headerPage.navigator = this;
            headerPage.loginListener = this;
        }
        if (equityPage == null) {
            equityPage = new LoginFragment();
            equityPage.navigator = this;
            equityPage.loginListener = this;
        }
        if (tradePage == null) {
            tradePage = new LoginFragment();
            tradePage.isStockOpts = Boolean.TRUE;
            tradePage.navigator = this;
            tradePage.loginListener = this;
        }

        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The six registrations here match the six removals in onStop, so settings and session changes
     * reach onChanged only while the activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();

        refreshMenu();

        settings.register(this, ColumnType.CurrLang);
        settings.register(this, ColumnType.CurrTheme);
        settings.register(this, ColumnType.CurrOrientationUI);
        session.register(this, ColumnType.G2FFConnStatus);
        session.register(this, ColumnType.G2SOFConnStatus);
        session.register(this, ColumnType.TradeReqStatus);

        // Applies the current language and theme directly, because changes made while the activity
        // was stopped were not observed.
        applyStatusUpdate(settings.language);
        applyThemeUpdate(settings.theme);
    }

    /**
     * On the first resume the nav stack is empty, getCurrentPage gives None and Main is shown.
     * Later resumes keep whatever page is on top.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getCurrentPage() == ScreenType.None) {
            showScreen(ScreenType.Main, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        settings.unregister(this, ColumnType.CurrLang);
        settings.unregister(this, ColumnType.CurrTheme);
        settings.unregister(this, ColumnType.CurrOrientationUI);
        session.unregister(this, ColumnType.G2FFConnStatus);
        session.unregister(this, ColumnType.G2SOFConnStatus);
        session.unregister(this, ColumnType.TradeReqStatus);
    }

    @Override
    public TCUCNumPadView getNumPadView() {
        return (TCUCNumPadView) views.d;
    }

    /**
     * Back only dismisses input. It clears focus and hides the soft keyboard for a focused text
     * field, then dismisses the num-pad keypad. super is not called, so no page is popped here.
     */
    @Override
    public void onBackPressed() {
        View currFocus = getCurrentFocus();
        if (currFocus instanceof EditText) {
            EditText editor = (EditText) currFocus;
            if (editor != null) {
                Context context = editor.getContext();
                editor.clearFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
            }
        }

        TCUCNumPadView numPadView = (TCUCNumPadView) views.d;
        if (numPadView != null) {
            numPadView.dismissKeypad();
        }
    }

    /**
     * Reacts to the settings and session columns registered in onStart; the source's type picks
     * which switch applies.
     */
    @Override
    public void onChanged(ObserverRegistry source, ColumnType column) {

        // Columns are matched by their ColumnType ordinal.
        if (source instanceof SessionState) {

            SessionState session = (SessionState) source;
            ConnectionState state;

            // These numbers are ColumnType ordinals and must track the enum's declaration order. A
            // column not listed gives None, so only an End state on one of the three listed
            // columns posts the UI action: a logout, not a refused login, whose page (the one that
            // asked, loginFragment) still shows for another try.
            switch (column.ordinal()) {
                case 25:
                    state = session.tradeReqStatus;
                    break;

                case 27:
                    state = session.g2ffConnStatus;
                    break;

                case 28:
                    state = session.g2sofConnStatus;
                    break;

                default:
                    state = ConnectionState.None;
            }

            if (state == ConnectionState.End && (controller.loginFragment == null || !controller.loginFragment.isVisible())) {
                Runnable task = new UiActionTask(2, this);
                MarketUtils.postToUi(task);
            }

        } else if (source instanceof DisplaySettings) {

            DisplaySettings settings = (DisplaySettings) source;
            // Ordinals not listed here match no case and change nothing. The orientation case
            // reads this.settings, the activity's field, rather than the local variable.
            switch (column.ordinal()) {
                case 4:
                    applyStatusUpdate(settings.language);
                    break;

                case 5:
                    applyThemeUpdate(settings.theme);
                    break;

                case 15:
                    // Only ORIENTATION_LANDSCAPE counts as not small; portrait or any other value
                    // gives isSmall true, and the view change is posted to the UI thread.
                    boolean isSmall = this.settings.orientation != Configuration.ORIENTATION_LANDSCAPE;

                    Runnable task = new ViewStateTask(this, isSmall, 0);
                    MarketUtils.postToUi(task);
                    break;
            }
        }
    }

    /**
     * Data reset notices are accepted and ignored, as are the other empty callbacks below.
     */
    @Override
    public void onDataReset() {

    }

    /**
     * Menu and action picks go through showScreen, so picking the page already on top does
     * nothing.
     */
    @Override
    public void onAction(ScreenType screen) {
        showScreen(screen, null);
    }

    @Override
    public void clearScreen() {

    }

    @Override
    public void onFinished(boolean busy) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showDialog(ScreenType screen, ModelBase model) {

        if (screen == ScreenType.Popup) {
            if (model != null) {
                Object extra = model.tag;

                if (extra instanceof AppFragment) {
                    AppFragment newPopup = (AppFragment) extra;
                    if (newPopup != null && newPopup != popupFragment) {
                        Runnable task;

                        // The old popup is handled and cleared here, so showFragment finds
                        // popupFragment null and does not handle it a second time.
                        if (popupFragment != null) {
                            task = new app.navigation.UiUpdateTask(this, popupFragment, true, 0);
                            MarketUtils.postToUi(task);
                            popupFragment = null;
                        }

                        // The popup to show travels in model.tag and must be a AppFragment. The popup
                        // already being shown is ignored. Any other tracked popup is closed and
                        // cleared before the new one goes through showFragment.
                        showFragment(screen, newPopup, false);
                        // Assigned only after showFragment, because showFragment clears any
                        // tracked popup; an earlier assignment would be undone at once.
                        popupFragment = newPopup;
                    }
                }
            }
        } else {
            showScreen(screen, model);
        }
    }

    /**
     * Maps a screen to a page, or to a login screen when the page needs a session that is not
     * Connected. A request for None or for the current page returns at once. A chosen page goes to
     * showFragment, while a screen with no matching case shows nothing.
     */
    public void showScreen(ScreenType screen, ModelBase model) {

        if (screen == ScreenType.None) {
            return;
        }
        if (screen == getCurrentPage()) {
            return;
        }

        // A null model becomes an empty ModelBase, so the cases can read extra.category and
        // extra.tag without null checks.
        ModelBase extra = (model != null ? model : new ModelBase());

        NestedFragment fragment = null;
        boolean clearStack = false;
        boolean redirect = false;
        ScreenType redirectPage = ScreenType.None;

        // The three login states are read once up front. Each page that needs a session checks one
        // of them and otherwise records which login screen to show instead.
        boolean isTradeLoggedIn = (session.tradeReqStatus == ConnectionState.Connected);
        boolean isG2ffLoggedIn = (session.g2ffConnStatus == ConnectionState.Connected);
        boolean isG2sofLoggedIn = (session.g2sofConnStatus == ConnectionState.Connected);

        // Case labels are ScreenType ordinals.
        switch (screen.ordinal()) {

            case 1:
                fragment = createPage(FlowAction.CompL, AccountType.None, null);
                // clearStack marks a top-level page. showFragment then removes every fragment
                // above it, or all of them when it is not yet added, and clears the nav stack
                // before pushing it.
                clearStack = true;
                break;

            case 2:
                fragment = createPage(FlowAction.Chart, extra.category, extra.tag);
                break;

            case 3:
                if (isTradeLoggedIn) {
                    fragment = createPage(FlowAction.Portfolio, AccountType.Equity, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginEquity;
                    redirect = true;
                }
                break;

            case 5:
                if (isG2ffLoggedIn) {
                    fragment = createPage(FlowAction.Portfolio, AccountType.Derivatives, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginDerivatives;
                    redirect = true;
                }
                break;

            case 7:
                if (isG2sofLoggedIn) {
                    fragment = createPage(FlowAction.Portfolio, AccountType.StockOpts, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginStockOpts;
                    redirect = true;
                }
                break;

            case 14:
                fragment = createPage(FlowAction.News, extra.category, null);
                clearStack = true;
                break;

            case 15:
                fragment = createPage(FlowAction.NewsStory, extra.category, extra.tag);
                break;

            case 16:
                // Built directly rather than through createPage, so only navigator is set and no
                // extra data is passed.
                MarketInfoFragment marketInfo = new MarketInfoFragment();
                marketInfo.navigator = this;
                fragment = marketInfo;
                clearStack = true;
                break;

            case 26:
                fragment = createPage(FlowAction.IndexList, extra.category, extra.tag);
                break;

            case 27:
            // Two screen ordinals open the same quote page.
            case 60:
                fragment = createPage(FlowAction.Quote, extra.category, extra.tag);
                break;

            case 31:
                if (isG2ffLoggedIn) {
                    fragment = createPage(FlowAction.Options, AccountType.None, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginDerivatives;
                    redirect = true;
                }
                break;

            case 33:
                if (isTradeLoggedIn) {
                    fragment = createPage(FlowAction.Ticket, AccountType.Equity, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginEquity;
                    redirect = true;
                }
                break;

            case 34:
                if (isG2ffLoggedIn) {
                    fragment = createPage(FlowAction.Ticket, AccountType.Derivatives, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginDerivatives;
                    redirect = true;
                }
                break;

            case 35:
                fragment = createPage(FlowAction.StockSearch, extra.category, extra.tag);
                break;

            case 36:
                // The header login page is reused. Its token and saved credentials are cleared,
                // and a LoginMessageRunnable for it is posted before it is shown again.
                headerPage.loginToken = null;
                headerPage.savedUserId = null;
                headerPage.savedPassword = null;
                MarketUtils.postToUi(new LoginMessageRunnable(headerPage, 1));
                fragment = headerPage;
                break;

            case 37:
                // The other two login pages clear their own credentials before reuse.
                equityPage.clearCredentials();
                fragment = equityPage;
                break;

            case 38:
                tradePage.clearCredentials();
                fragment = tradePage;
                break;

            case 40:
                fragment = createPage(FlowAction.UserProfile, AccountType.None, null);
                clearStack = true;
                break;

            case 41:
                // statusUrl is used unless g_2.n(url) is true and sizeGroup is 3, in which case
                // openAccountAltUrl replaces it. The value passed on is url when g_2.n(url) is
                // false, and a single space otherwise.
                MobileUrls urls = controller.mobileUrls;
                String url = urls.statusUrl;
                if (g_2.n(url) && MobileUrls.displaySettings.sizeGroup == 3) {
                    url = urls.openAccountAltUrl;
                }
                fragment = createPage(FlowAction.EService, AccountType.OpenAccount,
                        !g_2.n(url) ? url : " ");
                clearStack = true;
                break;

            case 42:
            case 43:
                if (isTradeLoggedIn) {
                    // Two screen ordinals share this branch: the EService screen passes the
                    // model's category, and the other passes IPO.
                    fragment = createPage(FlowAction.EService,
                            (screen == ScreenType.EService ? extra.category : AccountType.IPO),
                            extra.tag);
                    clearStack = true;
                } else {
                    redirectPage = ScreenType.LoginEquity;
                    redirect = true;
                }
                break;

            case 44:
                // The finance URL is built fresh from mobileUrls on each request, and this page
                // needs no login.
                fragment = createPage(FlowAction.EService, AccountType.FINI, controller.mobileUrls.buildFinanceHomeUrl());
                break;

            case 48:
                if (isTradeLoggedIn) {
                    fragment = createPage(FlowAction.MelbeLio, AccountType.Equity, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginEquity;
                    redirect = true;
                }
                break;

            case 49:
                if (isG2ffLoggedIn) {
                    fragment = createPage(FlowAction.MelbeLio, AccountType.Derivatives, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginDerivatives;
                    redirect = true;
                }
                break;

            case 50:
                if (isTradeLoggedIn) {
                    fragment = createPage(FlowAction.CancelOrder, AccountType.Equity, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginEquity;
                    redirect = true;
                }
                break;

            case 51:
                if (isG2ffLoggedIn) {
                    fragment = createPage(FlowAction.CancelOrder, AccountType.Derivatives, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginDerivatives;
                    redirect = true;
                }
                break;

            case 56:
                fragment = createPage(FlowAction.ChangePassword, AccountType.Equity, extra.tag);
                break;

            case 57:
                fragment = createPage(FlowAction.ChangePassword, AccountType.Derivatives, extra.tag);
                break;

            case 58:
                fragment = createPage(FlowAction.ChangePassword, AccountType.StockOpts, extra.tag);
                break;

            case 61:
                if (isTradeLoggedIn) {
                    fragment = createPage(FlowAction.OrderDetails, AccountType.Equity, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginEquity;
                    redirect = true;
                }
                break;

            case 62:
                if (isG2ffLoggedIn) {
                    fragment = createPage(FlowAction.OrderDetails, AccountType.Derivatives, extra.tag);
                } else {
                    redirectPage = ScreenType.LoginDerivatives;
                    redirect = true;
                }
                break;

            case 68:
                fragment = createPage(FlowAction.EService, AccountType.PATN, MarketUtils.getStringRes(StringRes.patnURL));
                break;

            // Any other ordinal leaves fragment null and redirect false, so nothing is shown.
            default:
        }

        // A redirect shows the login screen through a recursive call. That call repeats the None
        // and current-page checks, so a user already on that login screen stays there.
        if (redirect) {
            if (redirectPage != ScreenType.None) {
                showScreen(redirectPage, null);
            }
        } else if (fragment != null) {
            showFragment(screen, fragment, clearStack);
        }
    }

    /**
     * Builds a workspace page from the controller's factory and points its navigator at this
     * activity. When showData is given, the page receives it through onExtraData before it is
     * added. The result is null for FlowAction.None or when the factory returns null, and
     * showScreen then shows nothing.
     */
    public WorkspaceFragment createPage(FlowAction flow, AccountType accountType, Object showData) {

        if (flow == FlowAction.None) {
            return null;
        }

        WorkspaceFragment fragment = controller.fragmentFactory.create(flow, accountType, true);
        if (fragment != null) {
            fragment.navigator = this;
            if (showData != null) {
                fragment.onExtraData(showData);
            }
        }

        return fragment;
    }

    /**
     * Shows mainPage in the container and records screen on the nav stack; showFirstPage is the
     * clearStack flag from showScreen. For a page already added, everything above it is removed
     * and it is refreshed. For a new page with showFirstPage, every added fragment is removed and
     * the page is added without animation. Otherwise the page slides in over the current top.
     */
    public void showFragment(final ScreenType screen, final AppFragment mainPage,
                             final boolean showFirstPage) {

        if (screen != ScreenType.None && mainPage != null) {

            AppFragment fragment = null;
            Runnable task;

            boolean removing = false;

            AppFragmentManager fragmentManager = getAppFragmentManager();
            androidx.fragment.app.AppFragmentTransaction transaction = new androidx.fragment.app.AppFragmentTransaction(fragmentManager);

            List<AppFragment> fragments = fragmentManager.addedFragments();
            // True for a page already in the fragment list, such as a cached login page shown
            // earlier.
            boolean pageStarted = fragments.contains(mainPage);

            // Any tracked popup is handled and cleared first, whichever page comes next.
            if (popupFragment != null) {
                if (popupFragment != null) {
                    task = new app.navigation.UiUpdateTask(this, popupFragment, true, 0);
                    MarketUtils.postToUi(task);
                    popupFragment = null;
                }
            }

            // Removes fragments from the top down to mainPage, popping one nav entry for each.
            // When mainPage is not added, the loop empties the whole list.
            if (showFirstPage || pageStarted) {
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    fragment = fragments.get(i);
                    if (fragment == mainPage) {
                        break;
                    }

                    task = new FragmentRemoveTask(this, fragment, false);
                    MarketUtils.postToUi(task);

                    popNavStack();
                    removing = true;
                    transaction.remove(fragment);
                }

                if (removing) {
                    transaction.commit(false);
                }
            } else {
                // Pushing a new page over the search page also posts a UiUpdateTask with no
                // fragment.
                if (getCurrentPage() == ScreenType.StockSearch) {
                    task = new app.navigation.UiUpdateTask(this, null, false, 0);
                    MarketUtils.postToUi(task);
                }
            }

            // A new transaction is used for the add, because the removal transaction above may
            // already be committed.
            if (!pageStarted) {
                transaction = new androidx.fragment.app.AppFragmentTransaction(fragmentManager);
                if (!showFirstPage) {
                    // The top is read after any removals. With showFirstPage false no removal ran,
                    // so this is the page about to be covered, or null when the container is
                    // empty.
                    List<AppFragment> current = fragmentManager.addedFragments();
                    AppFragment topFragment = (current != null && current.size() != 0
                            ? current.get(current.size() - 1) : null);
                    task = new FragmentRemoveTask(this, topFragment, true);
                    MarketUtils.postToUi(task);

                    transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                }

                transaction.allowReordering();
                // Adds the page into the navCtrl container found in onCreate, with no tag.
                transaction.doAddOp(ViewIds.navCtrl, mainPage, null, 1);
                transaction.commit(false);
            } else {
                // An already added page is not added again. After the unwind it is on top, and it
                // gets a refresh task instead.
                task = new UiUpdateTask(mainPage, true, 1);
                MarketUtils.postToUi(task);
            }

            // Add the new screen to the navigation stack.
            synchronized (navStack) {
                // For example, with the stack [A, B], showing C with showFirstPage true leaves
                // [C], while false gives [A, B, C].
                if (showFirstPage && navStack.size() > 0) {
                    navStack.clear();
                }
                navStack.add(screen);
            }

            // The menu is rebuilt after every show, so it receives the new current page.
            refreshMenu();
        }
    }

    /**
     * Routes messages like showDialog, except that model is read without a null check for popups,
     * so a popup message must carry a model.
     */
    @Override
    public void onMessage(ScreenType screen, ModelBase model) {

        if (screen == ScreenType.Popup) {
            Object extra = model.tag;

            if (extra instanceof AppFragment) {
                AppFragment newPopup = (AppFragment) extra;
                if (newPopup != null && newPopup != popupFragment) {
                    Runnable task;

                    if (popupFragment != null) {
                        task = new app.navigation.UiUpdateTask(this, popupFragment, true, 0);
                        MarketUtils.postToUi(task);
                        popupFragment = null;
                    }

                    showFragment(screen, newPopup, false);
                    popupFragment = newPopup;
                }
            }
        } else {
            showScreen(screen, model);
        }
    }

    /**
     * When a popup is tracked, that popup gets the UiUpdateTask showDialog posts for a replaced
     * popup and is cleared, and the argument is ignored. Otherwise the task is posted for the
     * given fragment.
     */
    @Override
    public void onPopupClosed(WorkspaceFragment fragment) {
        Runnable task;

        if (popupFragment != null) {
            if (popupFragment != null) {
                task = new app.navigation.UiUpdateTask(this, popupFragment, true, 0);
                MarketUtils.postToUi(task);
                popupFragment = null;
            }
        } else {
            task = new app.navigation.UiUpdateTask(this, fragment, true, 0);
            MarketUtils.postToUi(task);
        }
    }

    /**
     * Works like onPopupClosed: a tracked popup takes precedence over the login page that reports
     * ready.
     */
    @Override
    public void onLoginReady(app.workspace.LoginFragment fragment) {
        Runnable task;

        if (popupFragment != null) {
            if (popupFragment != null) {
                task = new app.navigation.UiUpdateTask(this, popupFragment, true, 0);
                MarketUtils.postToUi(task);
                popupFragment = null;
            }
        } else {
            task = new app.navigation.UiUpdateTask(this, fragment, true, 0);
            MarketUtils.postToUi(task);
        }
    }

    /**
     * These listener callbacks are accepted and ignored.
     */
    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onLoggedOut() {

    }

    @Override
    public void onTradeStart() {

    }

    @Override
    public void onTradeEvent(ModelBase event) {

    }

    @Override
    public void onInfoChanged(FlowAction flow, AccountType accountType, String text) {

    }

    @Override
    public void onPasswordCleared() {

    }

    @Override
    public void onTimeTick(Date date, boolean flag) {

    }

    @Override
    public void onBackPressed2() {

    }

    /**
     * Removes the last entry only while more than one remains, so the bottom screen survives any
     * number of pops. For example, [A, B] becomes [A], and [A] stays [A].
     */
    public void popNavStack() {
        synchronized (navStack) {
            if (navStack.size() > 1) {
                ArrayList<ScreenType> list = navStack;
                if (list != null && list.size() != 0) {
                    list.remove(list.size() - 1);
                }
            }
        }
    }

    /**
     * Returns the last nav-stack entry, or None when the stack is empty. showScreen compares
     * against it, and refreshMenu hands it to the menu.
     */
    public ScreenType getCurrentPage() {
        ScreenType screen = ScreenType.None;
        synchronized (navStack) {
            if (navStack.size() > 0) {
                screen = (ScreenType) android.support.v4.media.MiscUtils.lastOrNull(navStack);
            }
        }
        return screen;
    }

    /**
     * Pushes the language to the status, menu and num-pad views, skipping any slot that is null.
     */
    public void applyStatusUpdate(Language language) {
        UCStatusView statusView = (UCStatusView) views.c;
        if (statusView != null) {
            statusView.applyLanguage(language);
        }
        UCMenuView menuView = (UCMenuView) views.b;
        if (menuView != null) {
            menuView.updateMenuTexts(language);
        }
        TCUCNumPadView numPadView = (TCUCNumPadView) views.d;
        if (numPadView != null) {
            numPadView.updateButtonLabels(language);
        }
    }

    /**
     * Repaints the root view background from the theme color table, then passes the theme to each
     * shared view that is present.
     */
    public void applyThemeUpdate(Theme theme) {

        if (decorView != null) {
            decorView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_ROOTVIEW));
        }
        UCStatusView statusView = (UCStatusView) views.c;
        if (statusView != null) {
            statusView.applyTheme(theme);
        }
        UCMenuView menuView = (UCMenuView) views.b;
        if (menuView != null) {
            menuView.applyTheme(theme);
        }
        TCUCNumPadView numPadView = (TCUCNumPadView) views.d;
        if (numPadView != null) {
            numPadView.applyTheme(theme);
        }
    }

    /**
     * Gives the menu a fixed list of six top-level screens, together with the current page.
     */
    public void refreshMenu() {

        ArrayList<ScreenType> items = new ArrayList<>();
        items.add(ScreenType.Main);
        items.add(ScreenType.EquityInfo);
        items.add(ScreenType.News);
        items.add(ScreenType.OpenAccount);
        items.add(ScreenType.EService);
        items.add(ScreenType.UserProfile);

        UCMenuView menuView = (UCMenuView) views.b;
        if (menuView != null) {
            // pageSize is the smaller of six and the list length, which is six for this list.
            menuView.pageSize = Math.min(6, items.size());
            ((UCMenuView) views.b).setItems(items, getCurrentPage());
        }
    }
}
