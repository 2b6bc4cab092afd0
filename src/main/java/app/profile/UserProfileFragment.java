/*
 * Shows the user profile screen as a two-section table: section 0 lists the equity, derivatives
 * and stock-options trading accounts that the market configuration enables, and section 1 lists
 * the setting rows held in sectionRows. The table calls back into this class to count, create,
 * bind and recycle rows. onRangeChanged handles a tapped row by opening a login screen, an account
 * dialog or menu, or a settings page as an overlay, or by toggling and saving a flag. onResume
 * reads the account flags, registers for the session keys in observedKeys and starts a one-second
 * timer; onPause cancels the timer and unregisters. Row changes go through refreshRows, which
 * rebuilds sectionRows and then posts a redraw to the UI thread.
 */
package app.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.actions.ActionDispatcher;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.TaskRunner;
import app.api.ViewStyle;
import app.browser.BaseFragment;
import app.ui2.ObserverRegistry;
import app.browser.BrowserFragment;
import app.browser.TextAreaFragment;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.config2.MobileUrls;
import app.trade2.MarketConfig;
import app.config2.SettingsStore;
import app.provider.FileUriResolver;
import app.delegate.AppBaseDelegate;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.ui3.AccountDialog;
import app.dispatch.RunnableDispatcher;
import app.language.Language;
import app.logging.LogRegistry;
import app.model3.MarketInfo;
import app.model6.ModelBase;
import galratix.GalraTixFragment;
import app.recycler.RecyclerItem;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.table2.VisibilityTask;
import ui.chart.ChartViewHolder;
import app.util.DateUtils;
import app.types.AccountType;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.FlowAction;
import app.types.ProfileRow;
import app.types.ScreenType;
import app.types.Theme;
import app.ui.ClickDispatcher;
import app.ui.ClickHandler;
import app.ui.ViewActionListener;
import app.util.NumberUtils;
import app.workspace.BottomAreaListener;
import app.workspace.MenuAction;
import app.workspace.MenuListener;
import app.workspace.WorkspaceFragment;
import ui.compat.PageFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

public class UserProfileFragment extends WorkspaceFragment implements TableViewDelegate, MenuListener, BottomAreaListener {
    /**
     * Zero, passed as the int argument to several helper constructors (click listeners and tasks)
     * in place of a literal.
     */
    public static final int NO_FLAGS;
    /**
     * Holds the title, version, back button, title image and table views found in onCreateView;
     * most uses check for null because the views exist only after inflation.
     */
    public final ViewHolder viewHolder = new ViewHolder(0);
    /**
     * ProfileRow entries of the settings section in display order; row N of section 1 is bound and
     * tapped as sectionRows.get(N), and rebuildRows refills the list under its own lock.
     */
    public final ArrayList sectionRows = new ArrayList();
    /**
     * SessionState keys whose change triggers a redraw in onChanged; filled in the constructor and
     * handed to registerAll in onResume.
     */
    public final ArrayList observedKeys = new ArrayList();
    /**
     * Account dialog reused for every tap on a logged-in account in popup navigation; it is
     * created once in onViewCreated, so in the other navigation mode it stays null.
     */
    public AccountDialog pendingAction = null;
    /**
     * Visibility of the equity, derivatives and stock-options account rows, in that order; set in
     * onResume and read by toAdjustedIndex and getRowCountInSection.
     */
    public boolean hasFirstSection = false;
    public boolean hasSecondSection = false;
    public boolean hasThirdSection = false;
    /**
     * Periodic timer created in onResume and cancelled and cleared in onPause; a cancelled
     * java.util.Timer cannot take new tasks, so each resume makes a fresh one.
     */
    public Timer secondTimer = null;

    static {
        NO_FLAGS = 0;
    }

    /**
     * Binds one row. In section 0 the row is first mapped to its account slot; the cell text is
     * the client id (with a "(F)" or "(SO)" suffix for derivatives and stock options) when that
     * account is logged in and its connection is Connected, else the link-account prompt, and the
     * value is the account type's label. In section 1 the row type comes from sectionRows, and the
     * value shows the current setting.
     */
    @Override
    public final void bindRowRange(UITableView tableView, ThemedTextHolder holder, int section, int row) {
        ValueRowHolder vh = holder instanceof ValueRowHolder ? (ValueRowHolder) holder : null;
        if (vh != null) {
            SessionState state = this.connectionState;
            String field = null;
            String value = null;
            ProfileRow cellType = null;
            String cellText = null;
            if (section == 0) {
                cellType = ProfileRow.AccountEquity;
                cellText = MarketUtils.getStringRes(StringRes.LBL_LINK_ACCOUNT);
                // Example: with only derivatives and stock options enabled, visible row 0 maps to
                // slot 1 and is bound as the derivatives account.
                switch (toAdjustedIndex(row)) {
                    case 0:
                        value = MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_EQUITY);
                        if (state.hasLogin() && state.tradeReqStatus == ConnectionState.Connected) {
                            cellText = state.lastClientId;
                        }
                        break;
                    case 1:
                        value = MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_DERIVATIVES);
                        if (state.hasFuturesLogin() && state.g2ffConnStatus == ConnectionState.Connected) {
                            cellText = NumberUtils.appendSuffix(state.lastFuturesClientId, "(F)");
                        }
                        break;
                    case 2:
                        value = MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_STOCKOPTS);
                        if (state.hasStockOptsLogin() && state.g2sofConnStatus == ConnectionState.Connected) {
                            cellText = NumberUtils.appendSuffix(state.lastStockOptsClientId, "(SO)");
                        }
                        break;
                }
            } else {
                ArrayList arrayList = this.sectionRows;
                // Indexes past the end of the list fall back to ProfileRow.None instead of
                // throwing IndexOutOfBoundsException.
                cellType = row < arrayList.size() ? (ProfileRow) arrayList.get(row) : ProfileRow.None;
                cellText = PriceFormatter.settingLabel(cellType);
                switch (cellType.ordinal()) {
                    case 1:
                        value = PriceFormatter.languageName(this.appSettings.language);
                        break;
                    case 2:
                        value = PriceFormatter.themeName(this.appSettings.theme);
                        break;
                    case 3:
                        value = state.getLabel(this.appSettings.language, state.currOrderType);
                        break;
                    case 15:
                        // The row with the up/down colour icon shows two labels: value names the
                        // rising colour and field (set below) the falling one, both flipped by
                        // appSettings.rotationEnabled.
                        value = MarketUtils.getStringRes(this.appSettings.rotationEnabled ? StringRes.LBL_UP_GREEN : StringRes.LBL_UP_RED);
                        break;
                    case 16:
                        value = MarketUtils.getStringRes(state.confirmOrder ? StringRes.LBL_TURN_ON : StringRes.LBL_TURN_OFF);
                        break;
                    case 20:
                        value = MarketUtils.getStringRes(state.needBiometric ? StringRes.LBL_TURN_ON : StringRes.LBL_TURN_OFF);
                        break;
                }
                // Row types without a case here get an empty value rather than null.
                if (value == null) {
                    value = "";
                }
                if (cellType.ordinal() == 15) {
                    field = MarketUtils.getStringRes(this.appSettings.rotationEnabled ? StringRes.LBL_DOWN_RED : StringRes.LBL_DOWN_GREEN);
                }
                if (field == null) {
                    field = "";
                }
                // Only the UpDown row gets PctChg styling; the other rows use ViewStyle.None.
                vh.style = cellType.equals(ProfileRow.UpDown) ? ViewStyle.PctChg : ViewStyle.None;
                if (vh.style.equals(ViewStyle.StyleVal)) {
                    TextView contentview2 = (TextView) vh.holder.contentView;
                    MarketUtils.postToUi(new VisibilityTask(contentview2, ViewStyle.StyleVal, false, 0));
                    TextView label = vh.holder.label;
                    MarketUtils.postToUi(new VisibilityTask(label, ViewStyle.StyleVal, false, 0));
                } else {
                    // The content view is bound with +1.0 and the label with -1.0, giving the two
                    // views opposite signs under the row's style.
                    vh.bindNumber((TextView) vh.holder.contentView, vh.style, 1.0d, false);
                    vh.bindNumber(vh.holder.label, vh.style, -1.0d, false);
                }
            }
            // Integer.MIN_VALUE stays as the icon key for row types not listed below.
            int color = Integer.MIN_VALUE;
            switch (cellType.ordinal()) {
                case 1:
                    color = ColorKey.IMG_PROFILE_LANGUAGE;
                    break;
                case 2:
                    color = ColorKey.IMG_PROFILE_THEME;
                    break;
                case 9:
                    color = ColorKey.IMG_PROFILE_SYSTEMINFO;
                    break;
                case 10:
                    color = ColorKey.IMG_PROFILE_DISCLAIMER;
                    break;
                case 15:
                    color = ColorKey.IMG_PROFILE_UDCOLOR;
                    break;
                case 16:
                    color = ColorKey.IMG_PROFILE_CONFIRM;
                    break;
                case 17:
                    color = ColorKey.IMG_PROFILE_LINK;
                    break;
                case 19:
                    color = ColorKey.IMG_PROFILE_REPORT;
                    break;
                case 20:
                    color = ColorKey.IMG_PROFILE_BIOMETRIC;
                    break;
                case 21:
                    color = ColorKey.IMG_PROFILE_DIAGNOSTIC;
                    break;
            }
            // The styling is posted to the UI thread, while the three texts are bound directly by
            // vh.bind.
            MarketUtils.postToUi(new TextStyleApplier(vh, color, MarketUtils.getSettingIndex(30), MarketUtils.getSettingIndex(30)));
            vh.bind(cellText, value, field);
        }
    }

    /**
     * A language change rewrites the title text, the open dialog's labels and the rows, since
     * their labels come from MarketUtils.getStringRes at bind time.
     */
    @Override
    public final void onDataChanged(Language language) {
        updateTitle();
        TextView textView = this.viewHolder.labelView;
        if (textView != null) {
            textView.setText(MarketUtils.getStringRes(StringRes.LBL_PROFILE));
        }
        AccountDialog accountDialog = this.pendingAction;
        if (accountDialog != null) {
            accountDialog.updateLabels(language);
        }
        refreshRows();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Redraws at once, so the rows match the current session state. onResume registers for
        // the keys in observedKeys and onPause removes the registration.
        refreshRows();
    }

    /**
     * Recomputes the account-row flags from host.marketConfig before registering and redrawing, so
     * getRowCountInSection and toAdjustedIndex see current values. Equity shows when the quote
     * level can be shown or the session is full, derivatives for a trial broker, stock options for
     * a demo broker.
     */
    @Override
    public final void onResume() {
        super.onResume();
        boolean demoBroker = false;
        this.hasFirstSection = this.host.marketConfig.canShowQuoteLevel() || this.host.marketConfig.isFullSession();
        this.hasSecondSection = this.host.marketConfig.isTrialBroker();
        if (this.host.marketConfig.isDemoBroker()) {
            demoBroker = true;
        }
        this.hasThirdSection = demoBroker;
        this.connectionState.registerAll(this, this.observedKeys);
        // The rows that depend on these flags (ConfirmOrder) are rebuilt once they are known.
        refreshRows();
        // The null check keeps a second resume without a pause from starting a second timer; the
        // task runs at once and then every 1000 ms.
        if (this.secondTimer == null) {
            Timer timer = new Timer("TimerEvent_Second");
            this.secondTimer = timer;
            timer.schedule(new TaskRunner(6, this), 0, 1000);
        }
        updateVersionLabel();
    }

    /**
     * The timer is cancelled and cleared so the next onResume builds a new one, and the listener
     * is removed so session changes stop redrawing the paused screen.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Timer timer = this.secondTimer;
        if (timer != null) {
            timer.cancel();
            this.secondTimer = null;
        }
        this.connectionState.removeListener(this);
    }

    @Override
    public final void N1() {
        this.E = true;
    }

    @Override
    public final void K1() {
        this.E = true;
    }

    /**
     * Clears the three texts of a row before the table reuses it, so stale values do not show.
     */
    @Override
    public final void recycleRow(ThemedTextHolder holder) {
        ValueRowHolder vh = holder instanceof ValueRowHolder ? (ValueRowHolder) holder : null;
        if (vh != null) {
            vh.bind((String) null, (String) null, (String) null);
        }
    }

    @Override
    public final void refreshData() {
    }

    @Override
    public final void onDataReset() {
    }

    @Override
    public final void onDataUpdated() {
    }

    @Override
    public final void onMessage(ScreenType screenType, ModelBase data) {
    }

    @Override
    public final void removeRow(ThemedTextHolder holder) {
    }

    // Maps a visible account row to its slot among the three account types, skipping the hidden ones.
    public final int toAdjustedIndex(int pos) {
        // Negative positions map to slot 0.
        if (pos < 0) {
            return 0;
        }
        // pos2 counts the visible slots seen so far, and realPos starts at pos and grows by one
        // for each hidden slot passed. Example: with flags false, true, true and pos 1, slot 0 is
        // hidden (realPos 2), slot 1 gives pos2 0, slot 2 gives pos2 1, which equals pos, so 2 is
        // returned. If pos is beyond the visible count, the loop runs out and returns pos plus the
        // number of hidden slots.
        int pos2 = -1;
        ArrayList arrayList = new ArrayList();
        arrayList.add(Boolean.valueOf(this.hasFirstSection));
        arrayList.add(Boolean.valueOf(this.hasSecondSection));
        arrayList.add(Boolean.valueOf(this.hasThirdSection));
        int realPos = pos;
        Iterator it = arrayList.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((Boolean) it.next()).booleanValue()) {
                    pos2++;
                } else {
                    realPos++;
                }
                if (pos2 == pos) {
                    break;
                }
            } else {
                break;
            }
        }
        return realPos;
    }

    /**
     * Reapplies theme colours and images to the root, title bar, title image, back button and
     * title text, then restyles the dialog and redraws the rows.
     */
    @Override
    public final void onTitleUpdate(Theme style) {
        super.onTitleUpdate(style);
        if (this.views.rootView != null) {
            this.views.rootView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }
        if (this.viewHolder.view2 != null) {
            // Popup navigation gives the title bar a plain colour; the other layout gets a themed
            // background image.
            if (sUsePopupNavigation) {
                ((RelativeLayout) this.viewHolder.view2).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
            } else {
                ((RelativeLayout) this.viewHolder.view2).setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
            }
        }
        if (this.viewHolder.view1 != null) {
            ((ImageView) this.viewHolder.view1).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
        }
        if (this.viewHolder.view3 != null) {
            ((CustImageButton) this.viewHolder.view3).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
        }
        if (this.viewHolder.labelView != null) {
            this.viewHolder.labelView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
        }
        AccountDialog accountDialog = this.pendingAction;
        if (accountDialog != null) {
            accountDialog.applyStyle(style);
        }
        refreshRows();
    }

    @Override
    public final void onLoadingChanged(boolean isVisible) {
    }

    @Override
    public final void onInfoChanged(FlowAction flow, AccountType page, String info) {
    }

    /**
     * Menu action ordinal 10 closes the overlay page and redraws; other actions are ignored.
     */
    @Override
    public final void onMenuItemSelected(MenuAction menuItem) {
        if (menuItem.ordinal() == 10) {
            dismissOverlay();
            refreshRows();
        }
    }

    /**
     * A closing popup page only dismisses the overlay, without a redraw.
     */
    @Override
    public final void onPopupClosed(WorkspaceFragment pendingView) {
        dismissOverlay();
    }

    @Override
    public final void onBackPressed2() {
    }

    /**
     * Only SessionState sources with a key listed in observedKeys trigger a redraw; every change
     * still reaches the superclass first.
     */
    @Override
    public final void onChanged(ObserverRegistry source, ColumnType key) {
        super.onChanged(source, key);
        if (source != null && (source instanceof SessionState) && this.observedKeys.contains(key)) {
            refreshRows();
        }
    }

    /**
     * The popup-navigation flag picks between two layouts; an id missing from the chosen layout
     * leaves its view null, and the null checks elsewhere then skip it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        int layoutId;
        if (sUsePopupNavigation) {
            layoutId = LayoutRes.mx_user_profile_view_ctrl;
        } else {
            layoutId = LayoutRes.user_profile_view_ctrl;
        }
        View rootView = inflater.inflate(layoutId, container, false);
        this.views.rootView = (ViewGroup) rootView;
        this.viewHolder.labelView = (TextView) rootView.findViewById(ViewIds.lbl_Title);
        this.viewHolder.valueView = (TextView) rootView.findViewById(ViewIds.lbl_Version);
        this.viewHolder.view1 = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
        this.viewHolder.view2 = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
        this.viewHolder.view3 = (CustImageButton) rootView.findViewById(ViewIds.btn_Back);
        this.viewHolder.view4 = (UITableView) rootView.findViewById(ViewIds.viewTable);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void H1() {
        super.H1();
    }

    /**
     * Wires the back button and makes this fragment the table's delegate. The account dialog is
     * created here only in popup navigation, and onRangeChanged relies on it in that mode.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.viewHolder.view3 != null) {
            ((CustImageButton) this.viewHolder.view3).setOnClickListener(new SettingsClickListener(this, NO_FLAGS));
        }
        if (this.viewHolder.view4 != null) {
            ((UITableView) this.viewHolder.view4).delegate = this;
        }
        if (sUsePopupNavigation && this.pendingAction == null) {
            this.pendingAction = new AccountDialog(this.activity);
        }
    }

    /**
     * Handles a tapped row: lowerBound acts as the section and upperBound as the row, as in
     * bindRowRange.
     */
    @Override
    public final void onRangeChanged(UITableView tableView, int lowerBound, int upperBound) {
        SessionState state = this.connectionState;
        boolean enabled = false;
        if (lowerBound == 0) {
            // For a logged-in, connected account, popup mode fills pendingAction with an account
            // code (2 equity, 3 derivatives, 4 stock options) and the client id and shows it,
            // returning early when the dialog was never created; the other mode shows an account
            // menu. An account that is not logged in opens its login screen.
            switch (toAdjustedIndex(upperBound)) {
                case 0:
                    if (state.hasLogin() && state.tradeReqStatus == ConnectionState.Connected) {
                        if (sUsePopupNavigation) {
                            if (this.pendingAction != null) {
                                this.pendingAction.setAccount(2, state.lastClientId, true);
                                this.pendingAction.onConfirm = null;
                                this.pendingAction.onCancel = new androidx.emoji2.text.DeferredUiStep(16, this);
                                this.pendingAction.onDismiss = new DeferredRefreshStep(24, this);
                                DialogUtils.showContentView(this.pendingAction);
                                break;
                            } else {
                                return;
                            }
                        } else {
                            DialogUtils.showAccountMenu(MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_EQUITY), state.lastClientId, new ViewActionListener(23, this), new ActionDispatcher(15, this));
                            break;
                        }
                    } else {
                        navigateTo(ScreenType.LoginEquity, null);
                        break;
                    }
                case 1:
                    // For derivatives, the broker being AFEDEMO decides the third setAccount
                    // argument and the choice between account menu and logout confirmation; equity
                    // and stock options pass true.
                    if (state.brokerType == BrokerType.AFEDEMO) {
                        enabled = true;
                    }
                    if (state.hasFuturesLogin() && state.g2ffConnStatus == ConnectionState.Connected) {
                        if (sUsePopupNavigation) {
                            if (this.pendingAction != null) {
                                this.pendingAction.setAccount(3, state.lastFuturesClientId, enabled);
                                this.pendingAction.onConfirm = null;
                                this.pendingAction.onCancel = new ActionTask(this, 1);
                                this.pendingAction.onDismiss = new RunnableDispatcher(21, this);
                                DialogUtils.showContentView(this.pendingAction);
                                break;
                            } else {
                                return;
                            }
                        } else if (enabled) {
                            DialogUtils.showAccountMenu(MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_DERIVATIVES), state.lastFuturesClientId, new PasswordClickListener(this, 1), new ClickDispatcher(19, this));
                            break;
                        } else {
                            DialogUtils.showConfirm(MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_DERIVATIVES), MarketUtils.getStringRes(StringRes.MSG_LOGOUT_CONFIRM), new SettingsClickListener(this, 1));
                            break;
                        }
                    } else {
                        navigateTo(ScreenType.LoginDerivatives, null);
                        break;
                    }
                case 2:
                    if (state.hasStockOptsLogin() && state.g2sofConnStatus == ConnectionState.Connected) {
                        if (sUsePopupNavigation) {
                            if (this.pendingAction != null) {
                                this.pendingAction.setAccount(4, state.lastStockOptsClientId, true);
                                this.pendingAction.onConfirm = null;
                                this.pendingAction.onCancel = new ResetTask(this, NO_FLAGS);
                                this.pendingAction.onDismiss = new ActionTask(this, NO_FLAGS);
                                DialogUtils.showContentView(this.pendingAction);
                                break;
                            } else {
                                return;
                            }
                        } else {
                            DialogUtils.showAccountMenu(MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_STOCKOPTS), state.lastStockOptsClientId, new ClickHandler(20, this), new PasswordClickListener(this, NO_FLAGS));
                            break;
                        }
                    } else {
                        navigateTo(ScreenType.LoginStockOpts, null);
                        break;
                    }
            }
        } else {
            ArrayList arrayList = this.sectionRows;
            // Uses the same fallback as binding: an index past the end becomes None, which has no
            // case, so nothing opens.
            ProfileRow cellType = upperBound < arrayList.size() ? (ProfileRow) arrayList.get(upperBound) : ProfileRow.None;
            androidx.fragment.app.AppFragment page = null;
            // Page-opening cases set page and break to showOverlay; the toggles and the report
            // return directly because they open nothing.
            switch (cellType.ordinal()) {
                case 1:
                    LanguageSettingsFragment languagePage = new LanguageSettingsFragment();
                    languagePage.menuListener = this;
                    page = languagePage;
                    break;
                case 2:
                    ThemeFragment themePage = new ThemeFragment();
                    themePage.menuListener = this;
                    page = themePage;
                    break;
                case 3:
                    ThemeSettingsFragment page2 = new ThemeSettingsFragment();
                    page2.menuListener = this;
                    page = page2;
                    break;
                case 8:
                    GalraTixFragment galraTixPage = (GalraTixFragment) this.host.fragmentFactory.create(FlowAction.GalraTix, AccountType.Detail, false);
                    page = galraTixPage;
                    galraTixPage.navigator = this;
                    break;
                case 9:
                    SystemInfoFragment systemInfoPage = new SystemInfoFragment();
                    systemInfoPage.menuListener = this;
                    page = systemInfoPage;
                    break;
                case 10:
                    TextAreaFragment page3 = (TextAreaFragment) this.host.fragmentFactory.create(FlowAction.TextArea, AccountType.None, false);
                    page3.navigator = this;
                    // The text area's url field and its title text are both set to the row's own
                    // label, and its body is the session's disclaimer text in the current
                    // language.
                    String url = PriceFormatter.settingLabel(cellType);
                    if (url == null) {
                        url = "";
                    }
                    page3.url = url;
                    ChartViewHolder textViews = page3.viewHolder;
                    page3.setTextLater(textViews.titleText, url);
                    page3.setTextLater((TextView) textViews.leftPanel, page3.title);
                    page3.onExtraData(state.disclaimers.getText(this.appSettings.language));
                    page = page3;
                    break;
                case 15:
                    DisplaySettings displaySettings = this.appSettings;
                    // The new value is the negation of the old, so the inequality check always
                    // holds and the change is always announced before saving.
                    boolean isRotationEnabled = !displaySettings.rotationEnabled;
                    if (displaySettings.rotationEnabled != isRotationEnabled) {
                        displaySettings.rotationEnabled = isRotationEnabled;
                        displaySettings.notifyListeners(ColumnType.IsUpDownColor);
                    }
                    this.host.settingsStore.getClass();
                    SettingsStore.saveLoginState();
                    return;
                case 16:
                    // Same flip, notify and save pattern; IsNeedConfirmOrder is one of the
                    // observedKeys, so a screen registered through registerAll redraws via
                    // onChanged.
                    boolean isAutoRefresh = !state.confirmOrder;
                    if (state.confirmOrder != isAutoRefresh) {
                        state.confirmOrder = isAutoRefresh;
                        state.notifyListeners(ColumnType.IsNeedConfirmOrder);
                    }
                    this.host.settingsStore.getClass();
                    SettingsStore.saveLoginState();
                    return;
                case 19:
                    sendLogReport(this.host);
                    return;
                case 20:
                    // Turning biometric login on requires canAuthenticate() to return 0; otherwise
                    // a message is shown and the flag stays off. Example: with needBiometric false
                    // and a nonzero result, needLogin ends false, so the three tokens are cleared
                    // and updateNeedBiometric(false) is saved. Turning it off skips the check and
                    // clears the tokens.
                    boolean needLogin = !state.needBiometric;
                    if (needLogin) {
                        if (new androidx.biometric.BiometricManagerWrapper(new androidx.biometric.BiometricManagerInjector(this.activity, 0)).canAuthenticate() == 0) {
                            enabled = true;
                        }
                        boolean isAvailable = enabled;
                        if (!isAvailable) {
                            DialogUtils.showSimpleMessage(MarketUtils.getStringRes(StringRes.LBL_BIOMETRIC_NOT_REG));
                        }
                        needLogin = needLogin && isAvailable;
                    }
                    // When the flag is on, each token takes the matching login id.
                    state.biometricToken = needLogin ? state.loginId : null;
                    state.futuresBiometricToken = needLogin ? state.futuresLoginId : null;
                    state.stockOptsBiometricToken = needLogin ? state.stockOptsLoginId : null;
                    state.updateNeedBiometric(needLogin);
                    this.host.settingsStore.getClass();
                    SettingsStore.saveLoginState();
                    return;
                case 21:
                    page = diagnosticPage(this);
                    break;
            }
            if (page != null) {
                showOverlay(page);
            }
        }
    }

    /** The network diagnostic page (profile row 21, WS settings' Diagnostic), with its navigator. */
    public static BrowserFragment diagnosticPage(BottomAreaListener navigator) {
        // Built through PageFactory as a web browser page and returned unshown; onRangeChanged
        // passes it to showOverlay.
        BrowserFragment page = (BrowserFragment) PageFactory.create(FlowAction.WebBrowser, AccountType.None, false);
        page.navigator = navigator;
        page.setTitle(PriceFormatter.settingLabel(ProfileRow.Diagnostic));
        page.onExtraDataWithFlag(MobileUrls.getInstance().buildNetworkDiagnosticUrl(), false);
        return page;
    }

    /** The log report: the app's log files by e-mail to the support address (profile row 19, WS settings' Report). */
    public static void sendLogReport(AppBaseDelegate app) {
        // Does nothing when no logger is registered.
        if (LogRegistry.loggers.size() > 0) {
            // The US locale keeps the time format in the subject independent of the device locale.
            DateFormat datetime_df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US);
            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
            intent.setType("vnd.android.cursor.dir/email");
            String str = app.networkManager.serverConfig.supportEmail;
            // When g_2.n(str) is true while debug is enabled, the recipient becomes an empty
            // string.
            if (android.support.v4.media.session.g_2.n(str) && MarketConfig.clientSession.debugEnabled) {
                str = null;
            }
            if (str == null) {
                str = "";
            }
            // The client id in the subject falls back to "-" when g_2.n is true for it.
            String email = android.support.v4.media.session.g_2.n(app.sessionState.currClientId) ? "-" : app.sessionState.currClientId;
            intent.putExtra("android.intent.extra.EMAIL", new String[]{str});
            Object[] languageInfo = {app.appSettings.regionCode, app.appSettings.getDeviceTypeCode(), app.sessionState.currBrokerId, email, datetime_df.format(DateUtils.now())};
            // Example: region R1, device type T, broker B7 and client C100 give "[R1][T-A][B7]
            // log:C100(" followed by the formatted time and ")".
            intent.putExtra("android.intent.extra.SUBJECT", String.format(Locale.US, "[%s][%s-A][%s] log:%s(%s)", languageInfo));
            intent.putExtra("android.intent.extra.TEXT", "");
            ArrayList<Uri> attachments = new ArrayList<>();
            Iterator it = LogRegistry.listAllLogFiles().iterator();
            while (it.hasNext()) {
                File logFile = (File) it.next();
                boolean bLogIncluded = true;
                String logName = logFile.getName();
                // Files whose names contain G2FF are left out unless debug is enabled.
                if (!MarketConfig.clientSession.debugEnabled && logName.contains("G2FF")) {
                    bLogIncluded = false;
                }
                if (bLogIncluded) {
                    try {
                        byte[] bytes = NumberUtils.readFile(logFile.getPath());
                        if (bytes != null) {
                            // Each log is copied into a sibling file named after it with a fixed
                            // suffix, and the copy, not the log itself, is attached.
                            File dest = new File(logFile.getParent(), String.format(Locale.US, "%s_CONTOSO", logName));
                            try {
                                if (!dest.exists()) {
                                    dest.createNewFile();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            FileOutputStream stream = null;
                            // The finally block closes the stream even when the write fails; the
                            // continue in the catch then skips attaching that copy.
                            try {
                                stream = new FileOutputStream(dest);
                                stream.write(bytes);
                            } catch (IOException e3) {
                                e3.printStackTrace();
                                continue;
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                            // The content URI comes from the resolver for authority
                            // "<region>.provider", built from appSettings.region.
                            attachments.add(FileUriResolver.forAuthority(AppBaseDelegate.appContext, String.format(Locale.US, "%s.provider", app.appSettings.region)).getUriForFile(dest));
                        }
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
            }
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", attachments);
            try {
                // A failure to start the chooser is swallowed, so the report then does nothing
                // visible.
                AppBaseDelegate.currentActivity.startActivity(Intent.createChooser(intent, "Send email..."));
                return;
            } catch (Exception e7) {
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public final void onTradeStart() {
    }

    /**
     * Two sections: accounts first, then settings.
     */
    @Override
    public final int getSectionCount() {
        return 2;
    }

    /**
     * Section 0 counts the enabled account flags, from 0 to 3; any other section uses the size of
     * sectionRows. Example: flags true, false, true give 2 rows.
     */
    @Override
    public final int getRowCountInSection(int section) {
        int total = 0;
        if (this.hasFirstSection) {
            total = 0 + 1;
        }
        if (this.hasSecondSection) {
            total++;
        }
        if (this.hasThirdSection) {
            total++;
        }
        if (section != 0) {
            total = this.sectionRows.size();
        }
        return total;
    }

    @Override
    public final void onSectionChanged(UITableView tableView, int section) {
    }

    /**
     * The row layout follows the same popup-navigation choice as the screen layout.
     */
    @Override
    public final ThemedTextHolder createRow(UITableView tableView, RecyclerItem recyclerItem) {
        int resId;
        if (sUsePopupNavigation) {
            resId = LayoutRes.mx_user_profile_row_ctrl;
        } else {
            resId = LayoutRes.user_profile_row_ctrl;
        }
        return new ValueRowHolder(LayoutInflater.from(recyclerItem.getContext()).inflate(resId, recyclerItem, false));
    }

    @Override
    public final ThemedTextHolder createSectionHeader(UITableView tableView, ViewGroup parent) {
        int resId;
        if (sUsePopupNavigation) {
            resId = LayoutRes.mx_user_profile_header_ctrl;
        } else {
            resId = LayoutRes.user_profile_header_ctrl;
        }
        return new HeaderRowHolder(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }

    /**
     * The list holds 7 to 10 rows in a fixed order. Example: with hasFirstSection true, a broker
     * other than FF, appSettings.offline false and no snap pack, it is UpDown, ConfirmOrder,
     * Language, Theme, Disclaimer, SystemInfo, Diagnostic, Report, 8 rows.
     */
    public final void rebuildRows() {
        synchronized (this.sectionRows) {
            if (this.sectionRows.size() > 0) {
                this.sectionRows.clear();
            }
            this.sectionRows.add(ProfileRow.UpDown);
            if (this.hasFirstSection && this.connectionState.brokerType != BrokerType.FF) {
                this.sectionRows.add(ProfileRow.ConfirmOrder);
            }
            // The Biometric row needs appSettings.offline to be set and at least one of the trade,
            // derivatives or stock-options connections to be Connected.
            if (this.appSettings.offline && (this.connectionState.tradeReqStatus.equals(ConnectionState.Connected) || this.connectionState.g2ffConnStatus.equals(ConnectionState.Connected) || this.connectionState.g2sofConnStatus.equals(ConnectionState.Connected))) {
                this.sectionRows.add(ProfileRow.Biometric);
            }
            this.sectionRows.add(ProfileRow.Language);
            this.sectionRows.add(ProfileRow.Theme);
            // GalraTix requires a host with the snap pack active. A null host skips it instead
            // of throwing.
            if (!(this.host == null || !this.host.marketConfig.isSnapPackActive())) {
                this.sectionRows.add(ProfileRow.GalraTix);
            }
            this.sectionRows.add(ProfileRow.Disclaimer);
            this.sectionRows.add(ProfileRow.SystemInfo);
            this.sectionRows.add(ProfileRow.Diagnostic);
            this.sectionRows.add(ProfileRow.Report);
        }
    }

    /**
     * Builds the first rows while the section flags are still false, so ConfirmOrder is left out
     * until onResume sets the flags and redraws; then fills observedKeys with the nine session
     * keys that drive redraws.
     */
    public UserProfileFragment() {
        rebuildRows();
        synchronized (this.observedKeys) {
            if (this.observedKeys.size() > 0) {
                this.observedKeys.clear();
            }
            this.observedKeys.add(ColumnType.IsUpDownColor);
            this.observedKeys.add(ColumnType.IsNeedConfirmOrder);
            this.observedKeys.add(ColumnType.IsNeedBiometric);
            this.observedKeys.add(ColumnType.TradeReqStatus);
            this.observedKeys.add(ColumnType.TradeConnStatus);
            this.observedKeys.add(ColumnType.G2FFConnStatus);
            this.observedKeys.add(ColumnType.G2SOFConnStatus);
            this.observedKeys.add(ColumnType.InfoConnStatus);
            this.observedKeys.add(ColumnType.FreeInfoConnStatus);
        }
    }

    /**
     * Writes "<version label>: <localeTag>" into the version view through setTextLater; the
     * trailing %s is always filled with an empty string.
     */
    public final void updateVersionLabel() {
        SessionState state = this.connectionState;
        MarketInfo future = state.getMarketInfo("SI_InfoSCSFree");
        // The formatted time and the connection check below are evaluated but not shown.
        if (future != null) {
            PriceFormatter.formatDate(QuoteField.Time, future.srvTime);
        }
        state.infoConnStatus.equals(ConnectionState.Connected);
        setTextLater(this.viewHolder.valueView, String.format(Locale.US, "%s: %s%s", MarketUtils.getStringRes(StringRes.LBL_APP_VERSION), this.appSettings.localeTag, ""));
    }

    /**
     * The rebuild runs on the calling thread under the sectionRows lock, and the table redraw is
     * posted to the UI thread after it, so the redraw reads the new list.
     */
    public final void refreshRows() {
        rebuildRows();
        MarketUtils.postToUi(new RefreshTask(this, NO_FLAGS));
    }

    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {
    }

    /**
     * Binds a section header: section 0 gets the trade-account title, section 1 the settings
     * title, and any other section an empty string.
     */
    @Override
    public final void bindRow(UITableView tableView, ThemedTextHolder holder, int section) {
        HeaderRowHolder vh = holder instanceof HeaderRowHolder ? (HeaderRowHolder) holder : null;
        if (vh != null) {
            String sectionName = null;
            if (section == 0) {
                sectionName = MarketUtils.getStringRes(StringRes.LBL_TRADE_ACCOUNT);
            } else if (section == 1) {
                sectionName = MarketUtils.getStringRes(StringRes.LBL_SETTINGS);
            }
            if (sectionName == null) {
                sectionName = "";
            }
            vh.bindPlainText((TextView) vh.holder.title, sectionName);
        }
    }

    @Override
    public final void onTimeTick(Date serverTime, boolean isRealTime) {
    }
}
