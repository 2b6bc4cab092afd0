/*
 * Runs the equity login screen: it inflates one of two layouts chosen by sUsePopupNavigation,
 * collects the widgets into views, wires their click listeners and themes and labels them.
 * onLoginClick sends the typed id and password, plus any OTP token from onValueReady, to login(),
 * while loginWithBiometric uses the id and token held in SessionState. L1 registers for three
 * SessionState columns, and K1 saves the typed text and unregisters them; prepareCredentials hands
 * that text back on the next L1. updateStatus turns the trade request status into a runOnUi
 * message, the OTP page or the change password page, and onPopupClosed decides what each closing
 * child page triggers.
 */
package app.login3;

import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.api.MarketUtils;
import app.browser.BrowserFragment;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.RunnableDispatcher;
import app.equity.hk.UiUpdateTask;
import app.language.Language;
import app.model6.ModelBase;
import app.ui.tasks.VisibilityTask;
import app.ui2.ObserverRegistry;
import app.workspace.BottomAreaListener;
import app.workspace.LoginFragment;
import app.workspace.WorkspaceFragment;
import app.cache.DisplaySettings;
import ui.compat.PageFactory;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Theme;

import java.util.Date;

public class EquityLoginFragment extends LoginFragment implements OtpCodeCallback, BottomAreaListener {

	public static final int MODE_NONE = 0;

	/**
	 * Widget references filled by onCreateView; any id missing from the inflated layout leaves its
	 * field null, which is why most uses are null-checked.
	 */
	public final CancelOrderViews views = new CancelOrderViews(0);
	/**
	 * The four child pages are built in onViewCreated with navigator pointing back at this
	 * fragment; onPopupClosed tells them apart by reference comparison, and finalize clears those
	 * back-references.
	 */
	public BrowserFragment messageDialog = null;
	public OtpFragment pendingTask = null;
	public ChangePasswordFragment changePasswordPage = null;
	public ForgotPwdFragment forgotPasswordPage = null;
	/**
	 * OTP token passed as the third login() argument; onValueReady sets it, and it is reset to
	 * null when a biometric login starts, when the OTP or change password page takes over, and by
	 * the back-button reset.
	 */
	public String loginToken = null;
	/**
	 * True selects the masked TYPE_TEXT_VARIATION_PASSWORD input and false shows the characters;
	 * both onTitleUpdate and LoginToggleClickListener derive the input type from it.
	 */
	public boolean passwordVisible = true;

	/**
	 * Text captured from the edit fields by K1, or copied from the session by loginWithBiometric,
	 * and later handed to UiUpdateTask by prepareCredentials; the back-button reset clears both.
	 */
	public String savedUserId = null;
	public String savedPassword = null;

	// ── Lifecycle ─────────────────────────────────────────────────────────

	@Override
	public final void G1()
	{
		E = true;
	}

	@Override
	public final void I1()
	{
		E = true;
	}

	@Override
	public final void L1()
	{
		super.L1();
		// The forgot password button only shows when the market config's reservedFlagO is set.
		if (views.resetPasswordButton != null)
			views.resetPasswordButton.setVisibility(host.marketConfig.reservedFlagO ? View.VISIBLE : View.GONE);
		// Visibility, biometric state and stored credentials are posted before the observers
		// register, and updateStatus is then called once by hand so the screen matches the status
		// already in place rather than waiting for the next change.
		updateBiometricState();
		MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(14, this));
		prepareCredentials();
		// Each register here has a matching unregister in K1, so the two sets of columns have to
		// stay the same.
		connectionState.register(this, ColumnType.TradeReqStatus);
		connectionState.register(this, ColumnType.CfgTradeStatus);
		connectionState.register(this, ColumnType.IsNeedBiometric);
		updateStatus(connectionState.tradeReqStatus);
	}

	@Override
	public final void N1()
	{
		super.N1();
	}

	@Override
	public final void H1()
	{
		super.H1();
	}

	@Override
	public final void K1()
	{
		super.K1();
		// Captures what the user typed so prepareCredentials can restore it the next time L1 runs;
		// a field that was never inflated leaves the previous saved value untouched.
		if (views.loginIdEdit != null)
			savedUserId = views.loginIdEdit.getText().toString();
		if (views.passwordEdit != null)
			savedPassword = views.passwordEdit.getText().toString();
		connectionState.unregister(this, ColumnType.TradeReqStatus);
		connectionState.unregister(this, ColumnType.CfgTradeStatus);
		connectionState.unregister(this, ColumnType.IsNeedBiometric);
	}

	@Override
	public final void O1()
	{
		E = true;
	}

	@Override
	public final void finalize() throws Throwable
	{
		super.finalize();
		// Breaks the navigator links (and, for the OTP page, the request link) that point back at
		// this fragment, then drops each child page.
		if (messageDialog != null)
		{
			messageDialog.navigator = null;
			messageDialog = null;
		}
		if (pendingTask != null)
		{
			pendingTask.navigator = null;
			pendingTask.request = null;
			pendingTask = null;
		}
		if (changePasswordPage != null)
		{
			changePasswordPage.navigator = null;
			changePasswordPage = null;
		}
		if (forgotPasswordPage != null)
		{
			forgotPasswordPage.navigator = null;
			forgotPasswordPage = null;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		// A layout that lacks any of the ids looked up below just leaves that views field null,
		// and the feature tied to it stays unwired.
		View v = inflater.inflate(
				sUsePopupNavigation ? LayoutRes.mx_equity_login_view_ctrl : LayoutRes.equity_login_view_ctrl,
				container, false);
		// The root is kept in the base class's views.container, which onTitleUpdate colors and the
		// click handlers post runnables to.
		super.views.container = (ViewGroup) v;
		views.backButton = (CustImageButton) v.findViewById(ViewIds.btn_Back);
		views.loginIdEdit = (EditText) v.findViewById(ViewIds.txt_EditID);
		views.passwordEdit = (EditText) v.findViewById(ViewIds.txt_EditPwd);
		views.loginButton = (Button) v.findViewById(ViewIds.btn_Login);
		views.openAccountButton = (Button) v.findViewById(ViewIds.btn_OpenAccount);
		views.resetPasswordButton = (Button) v.findViewById(ViewIds.btn_ResetPwd);
		views.disclaimerButton = (Button) v.findViewById(ViewIds.btn_Disclaimer);
		views.contactButton = (Button) v.findViewById(ViewIds.btn_Contact);
		views.regTokenButton = (Button) v.findViewById(ViewIds.btn_RegToken);
		views.biometricLayout = (LinearLayout) v.findViewById(ViewIds.btn_Biometric);
		views.biometricLabel = (TextView) v.findViewById(ViewIds.lbl_Biometric);
		views.biometricIcon = (ImageView) v.findViewById(ViewIds.img_Biometric);
		views.separator = v.findViewById(ViewIds.viewSep);
		views.titleTopImage = (ImageView) v.findViewById(ViewIds.imgTitleTop);
		views.separatorImage = (ImageView) v.findViewById(ViewIds.imgView_imgSep);
		views.titleLayout = (RelativeLayout) v.findViewById(ViewIds.viewTitle);
		views.titleLabel = (TextView) v.findViewById(ViewIds.txt_Title);
		views.iconImage = (ImageView) v.findViewById(ViewIds.imgIcon);
		views.loginIdIcon = (ImageView) v.findViewById(ViewIds.imgLoginID);
		views.passwordIcon = (ImageView) v.findViewById(ViewIds.imgPwd);
		views.loginIdLayout = (RelativeLayout) v.findViewById(ViewIds.viewLoginID);
		views.passwordLayout = (RelativeLayout) v.findViewById(ViewIds.viewPwd);
		views.loginIdLabel = (TextView) v.findViewById(ViewIds.lblLoginID);
		views.passwordLabel = (TextView) v.findViewById(ViewIds.lblPwd);
		views.togglePasswordButton = (ImageButton) v.findViewById(ViewIds.btnPwd);
		return v;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Each listener carries a mode: in LoginResetClickListener, 0 resets and hands control to
		// loginListener and 1 opens the biometric prompt; in LoginToggleClickListener, 0 logs in
		// and 1 toggles password masking.
		if (views.backButton != null) {
			views.backButton.setOnClickListener(new app.login3.LoginResetClickListener(this, 0));
		}
		if (views.loginButton != null) {
			views.loginButton.setOnClickListener(new app.login3.LoginToggleClickListener(this, 0));
		}
		if (views.openAccountButton != null) {
			views.openAccountButton.setOnClickListener(new app.ui.ViewActionListener(20, this));
		}
		if (views.resetPasswordButton != null) {
			views.resetPasswordButton.setOnClickListener(new app.ui.actions.ClickDispatcher(12, this));
		}
		if (views.disclaimerButton != null) {
			views.disclaimerButton.setOnClickListener(new app.ui.ClickHandler(16, this));
		}
		if (views.contactButton != null) {
			views.contactButton.setOnClickListener(new app.ui.tasks.ClickHandler(15, this));
		}
		if (views.regTokenButton != null) {
			views.regTokenButton.setOnClickListener(new app.quote2.ClickHandler(16, this));
		}
		if (views.biometricLayout != null) {
			views.biometricLayout.setOnClickListener(new app.login3.LoginResetClickListener(this, 1));
		}

		if (views.togglePasswordButton != null) {
			views.togglePasswordButton.setOnClickListener(new app.login3.LoginToggleClickListener(this, 1));
		}

		// The null checks keep the child pages across repeated view creation, so each page is
		// built once per fragment instance; the OTP page also receives this fragment as its
		// request.
		if (messageDialog == null) {
			messageDialog = new BrowserFragment();
			messageDialog.navigator = this;
		}
		if (pendingTask == null) {
			pendingTask = new OtpFragment();
			pendingTask.navigator = this;
			pendingTask.request = this;
		}
		if (changePasswordPage == null) {
			// The cast relies on PageFactory building these classes for the ChangePassword and
			// ForgotPassword actions.
			changePasswordPage = (ChangePasswordFragment) PageFactory.create(FlowAction.ChangePassword, AccountType.None, true);
			changePasswordPage.navigator = this;
		}
		if (forgotPasswordPage == null) {
			forgotPasswordPage = (ForgotPwdFragment) PageFactory.create(FlowAction.ForgotPassword, AccountType.None, true);
			forgotPasswordPage.navigator = this;
		}
		if (sUsePopupNavigation) {
			// Setting index 8 is read as an int and converted to float for the corner radius of
			// both input rows; only popup mode rounds them.
			int r = MarketUtils.getSettingIndex(8);
			float radius = r;
			g_2.setCornerRadius(views.loginIdLayout, radius);
			g_2.setCornerRadius(views.passwordLayout, radius);
		}
	}

	@Override
	public final void onLoginFailed(String errorTitle, String errorBody)
	{
		// Passes the fixed login-fail string first, then errorBody, then errorTitle.
		DialogUtils.showTitledMessage(
				MarketUtils.getStringRes(StringRes.MSG_LOGIN_FAIL), errorBody, errorTitle, true);
	}

	@Override
	public final void onTitleUpdate(Theme theme)
	{
		// Every widget is null-checked because any of them may be absent from the inflated layout;
		// colors and images are read fresh from the current theme, so calling this again re-themes
		// the screen in place.
		View root = super.views.container;
		if (root != null)
			root.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
		if (views.separator != null)
			views.separator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
		if (views.titleTopImage != null)
			views.titleTopImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
		if (views.titleLayout != null)
		{
			// Popup mode gets a flat top color, while the other layout gets a background image.
			if (sUsePopupNavigation)
				views.titleLayout.setBackgroundColor(
						MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
			else
				views.titleLayout.setBackgroundResource(
						MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
		}
		if (views.separatorImage != null)
			views.separatorImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD));

		int fg = MarketUtils.getThemeColor(ColorKey.FGCOLOR_EDIT_TITLE);
		if (views.loginIdLabel != null)
			views.loginIdLabel.setTextColor(fg);
		if (views.passwordLabel != null)
			views.passwordLabel.setTextColor(fg);

		if (views.loginIdIcon != null)
			views.loginIdIcon.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_IC_PERSON));
		if (views.passwordIcon != null)
			views.passwordIcon.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_IC_LOCK));

		int bdColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_EDIT_DEF);
		int bdWidth = MarketUtils.getSettingIndex(2);
		// Both input rows get the same border, using setting index 2 as the width and the default
		// edit border color.
		g_2.setBorder(views.loginIdLayout, bdWidth, bdColor);
		g_2.setBorder(views.passwordLayout, bdWidth, bdColor);

		// Text, hint and button styling below applies only in popup mode; the other layout keeps
		// what it defines itself.
		if (sUsePopupNavigation)
		{
			int fgDef = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF);
			int fgHint = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
			if (views.loginIdEdit != null)
			{
				views.loginIdEdit.setTextColor(fgDef);
				views.loginIdEdit.setHintTextColor(fgHint);
			}
			if (views.passwordEdit != null)
			{
				views.passwordEdit.setTextColor(fgDef);
				views.passwordEdit.setHintTextColor(fgHint);
			}
			float btnRadius = MarketUtils.getSettingIndex(100);
			if (views.loginButton != null)
			{
				views.loginButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_DEF));
				g_2.setCornerRadius(views.loginButton, btnRadius);
				// States 1 and 2 are colored separately: the login button uses the login and panel
				// highlight colors, and the open account button uses the cancel pair.
				g_2.setStateColor(views.loginButton,
						MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_LOGIN), 1);
				g_2.setStateColor(views.loginButton,
						MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
			}
			if (views.openAccountButton != null)
			{
				views.openAccountButton.setTextColor(
						MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_CANCEL));
				g_2.setCornerRadius(views.openAccountButton, btnRadius);
				g_2.setBorder(views.openAccountButton,
						MarketUtils.getSettingIndex(2),
						MarketUtils.getThemeColor(ColorKey.BDCOLOR_BTN_CANCEL));
				g_2.setStateColor(views.openAccountButton,
						MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_CANCEL), 1);
				g_2.setStateColor(views.openAccountButton,
						MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_CANCEL_H), 2);
			}
		}

		// Link-style buttons share one color: FGCOLOR_TEXT_VAL normally, replaced by
		// FGCOLOR_BTN_CANCEL in popup mode.
		int linkColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		if (sUsePopupNavigation)
			linkColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_CANCEL);
		if (views.resetPasswordButton != null)
			views.resetPasswordButton.setTextColor(linkColor);
		if (views.contactButton != null)
			views.contactButton.setTextColor(linkColor);
		if (views.disclaimerButton != null)
			views.disclaimerButton.setTextColor(linkColor);
		if (views.regTokenButton != null)
			views.regTokenButton.setTextColor(linkColor);

		setInputHints();

		// Recomputes masking from passwordVisible so a theme change keeps the current state: true
		// gives TYPE_CLASS_TEXT with the password variation and no suggestions, and false swaps in
		// the visible-password variation.
		int inputType = (passwordVisible ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;
		if (views.passwordEdit != null)
			views.passwordEdit.setInputType(inputType);

		// Posts the same UiRunnable mode 3, carrying the inverse of passwordVisible, that the
		// toggle listener posts after a flip.
		boolean isLogout = !passwordVisible;
		MarketUtils.postToUi(new app.ui.UiRunnable(this, isLogout, 3));
	}

	@Override
	public final void onChanged(ObserverRegistry source, ColumnType column)
	{
		super.onChanged(source, column);
		// Only SessionState senders are handled, and the branches key on ColumnType ordinals, so
		// reordering that enum changes which branch runs.
		if (source == null || !(source instanceof SessionState))
			return;
		SessionState sender = (SessionState) source;
		switch (column.ordinal())
		{
			// Ordinal 25 re-evaluates the screen from the sender's trade request status, 35 posts
			// the same deferred step that L1 posts, and 111 recomputes biometric visibility.
			case 25:
				updateStatus(sender.tradeReqStatus);
				break;
			case 35:
				MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(14, this));
				break;
			case 111:
				updateBiometricState();
				break;
			default:
				break;
		}
	}

	@Override
	public final void onValueReady(String token)
	{
		// Any token, null included, replaces loginToken, but only a non-null token immediately
		// logs in with the typed credentials through onLoginClick.
		loginToken = token;
		if (token != null)
			onLoginClick(views.loginButton);
	}

	@Override
	public final void onDataReset()
	{
	}

	@Override
	public final void onMessage(ScreenType screenType, ModelBase model)
	{
	}

	@Override
	public final void onPopupClosed(WorkspaceFragment page)
	{
		// Closing the message dialog or the forgot password page just dismisses the overlay.
		// Closing the change password page also drops the trade connection if the status is still
		// ForceChgPW. Closing the OTP page clears the token and auth code and leaves dismissal to
		// the runnable that refreshLoginPage posts. Any other page is ignored.
		if (page != messageDialog)
		{
			if (page == pendingTask)
			{
				loginToken = null;
				refreshLoginPage(false, true);
				return;
			}
			if (page == changePasswordPage)
			{
				if (connectionState.tradeReqStatus == ConnectionState.ForceChgPW)
					host.networkManager.disconnectTrade();
			}
			else if (page != forgotPasswordPage)
			{
				return;
			}
		}
		dismissOverlay();
	}

	@Override
	public final void onDataChanged(Language language)
	{
		// Reloads every label from the current language; the hints are reset through
		// setInputHints, which onTitleUpdate also uses.
		if (views.titleLabel != null)
			views.titleLabel.setText(MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_EQUITY));
		if (views.loginButton != null)
			views.loginButton.setText(MarketUtils.getStringRes(StringRes.BTN_LOGIN));
		if (views.openAccountButton != null)
			views.openAccountButton.setText(MarketUtils.getStringRes(StringRes.TT_MENU_OPEN_ACCOUNT));
		if (views.resetPasswordButton != null)
			views.resetPasswordButton.setText(MarketUtils.getStringRes(StringRes.BTN_FORGOT_PW));
		if (views.disclaimerButton != null)
			views.disclaimerButton.setText(MarketUtils.getStringRes(StringRes.LBL_DISCLAIMER));
		if (views.contactButton != null)
			views.contactButton.setText(MarketUtils.getStringRes(StringRes.LBL_CONTACT));
		if (views.biometricLabel != null)
			views.biometricLabel.setText(MarketUtils.getStringRes(StringRes.LBL_BIOMETRIC));
		if (views.loginIdLabel != null)
			views.loginIdLabel.setText(MarketUtils.getStringRes(StringRes.LBL_USER_ID));
		if (views.passwordLabel != null)
			views.passwordLabel.setText(MarketUtils.getStringRes(StringRes.LBL_PASSWORD));
		setInputHints();
	}

	@Override
	public final void onTimeTick(Date date, boolean flag)
	{
	}

	@Override
	public final void onInfoChanged(FlowAction action, AccountType accountType, String info)
	{
	}

	@Override
	public final void onLoadingChanged(boolean isLoading)
	{
	}

	@Override
	public final void onTradeStart()
	{
	}

	@Override
	public final void onBackPressed2()
	{
	}

	// ── Own methods ───────────────────────────────────────────────────────

	@Override
	public final void loginWithBiometric()
	{
		SessionState s = connectionState;
		Boolean isBiometricLogin = s.hasLogin();
		String bankCode = s.biometricToken;
		String userId = s.loginId;
		String password = s.loginToken;
		// A login starts only when the session reports a login and its biometric token passes the
		// g_2.n check and equals the stored login id; otherwise the not-registered message is
		// shown.
		if (!g_2.n(bankCode) && isBiometricLogin && bankCode.equals(userId))
		{
			// The session id and token become the saved credentials and loginToken is cleared, so
			// prepareCredentials shows them and login() runs with no OTP token and all four flags
			// false, unlike onLoginClick's true, false, true, false.
			savedUserId = userId;
			savedPassword = password;
			loginToken = null;
			prepareCredentials();
			login(savedUserId, savedPassword, loginToken, false, false, false, false);
			return;
		}
		DialogUtils.showSimpleMessage(MarketUtils.getStringRes(StringRes.LBL_BIOMETRIC_NOT_REG));
	}

	@Override
	public final void onLoginClick(View src)
	{
		// Reads both edit fields directly, so it depends on onCreateView having found them; the
		// current loginToken rides along and stays null unless onValueReady supplied one.
		hideKeyboard(src);
		String userId = views.loginIdEdit.getText().toString();
		String password = views.passwordEdit.getText().toString();
		login(userId, password, loginToken, true, false, true, false);
	}

	public final void onOpenAccountClicked(View src)
	{
		// Loads the market cache URL into the shared message dialog and shows it, then sets its
		// title in a runnable posted to the root view, which runs after showOverlay returns.
		if (messageDialog != null)
		{
			messageDialog.onExtraDataWithFlag(marketData.buildMarketCacheUrl(), false);
			showOverlay(messageDialog);
			super.views.container.post(new LoginMessageRunnable(this, 0));
		}
	}

	public final void onCancelClicked(View src)
	{
		if (messageDialog != null)
		{
			// Same order as onOpenAccountClicked, loading the disclaimer page instead of the
			// contact page.
			messageDialog.onExtraDataWithFlag(marketData.buildNewsCacheUrl(), false);
			showOverlay(messageDialog);
			super.views.container.post(new RunnableDispatcher(20, this));
		}
	}

	public final void refreshLoginPage(boolean forceRefresh, boolean clearToken)
	{
		// clearToken drops the OTP page's saved auth code. forceRefresh shows the OTP page at
		// once; otherwise a LoginDelayedRunnable in mode 1 is posted to the root view and may
		// dismiss the overlay later. For example, status ordinal 7 calls this with (true, false),
		// reopening the OTP page with its code kept.
		if (pendingTask == null)
			return;
		if (clearToken)
			pendingTask.savedAuthCode = null;
		if (forceRefresh)
		{
			showOverlay(pendingTask);
			return;
		}
		View panel = super.views.container;
		if (panel != null)
			panel.post(new LoginDelayedRunnable(this, 1));
	}

	// Cases are the ordinals of the trade request status.
	public final void updateStatus(ConnectionState state)
	{
		// Ordinals 1 and 6 clear the message and 3 and 5 show the processing-login text. Ordinal 4
		// clears it and, outside popup navigation, also posts the delayed overlay dismissal with
		// the auth code cleared. Ordinal 7 passes null and reopens the OTP page, 8 drops the token
		// and opens the change password page, and any other ordinal does nothing.
		switch (state.ordinal())
		{
			case 1:
			case 6:
			{
				runOnUi("", false);
				break;
			}
			case 3:
			case 5:
			{
				runOnUi(MarketUtils.getStringRes(StringRes.LBL_PROCESS_LOGIN), true);
				break;
			}
			case 4:
			{
				runOnUi("", false);
				// In popup mode the break skips refreshLoginPage, so the current overlay stays as
				// it is.
				if (sUsePopupNavigation)
				{
					break;
				}
				refreshLoginPage(false, true);
				break;
			}
			case 7:
			{
				runOnUi(null, false);
				refreshLoginPage(true, false);
				break;
			}
			case 8:
			{
				loginToken = null;
				showOverlay(changePasswordPage);
				break;
			}
			default:
				break;
		}
	}

	public final void updateBiometricState()
	{
		SessionState s = connectionState;
		// The biometric entry shows only when the session needs biometrics and its token passes
		// the g_2.n check and equals loginId, the same token match that loginWithBiometric
		// requires.
		boolean visible = (s.needBiometric
				&& !g_2.n(s.biometricToken)
				&& s.biometricToken.equals(s.loginId));
		MarketUtils.postToUi(new VisibilityTask(this, visible, 10));
	}

	public final void setInputHints()
	{
		if (views.loginIdEdit != null)
			views.loginIdEdit.setHint(MarketUtils.getStringRes(StringRes.LBL_USER_ID));
		if (views.passwordEdit != null)
			views.passwordEdit.setHint(MarketUtils.getStringRes(StringRes.LBL_PASSWORD));
	}

	public final void prepareCredentials()
	{
		String userId = savedUserId;
		String password = savedPassword;
		// Saved text wins. Only when g_2.n holds for both saved values, and the session has a
		// login waiting at WaitOTP, are the session id and token used instead. Either way the pair
		// goes to UiUpdateTask mode 1 through MarketUtils.postToUi.
		if (g_2.n(userId) && g_2.n(password))
		{
			SessionState s = connectionState;
			ConnectionState tradeStatus = s.tradeReqStatus;
			Boolean isBiometricLogin = s.hasLogin();
			if (isBiometricLogin && tradeStatus == ConnectionState.WaitOTP)
			{
				userId = s.loginId;
				password = s.loginToken;
			}
		}
		MarketUtils.postToUi(new UiUpdateTask(this, userId, password, 1));
	}
}
