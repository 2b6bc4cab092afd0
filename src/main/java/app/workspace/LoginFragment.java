package app.workspace;

import android.content.Context;
import android.view.View;

import androidx.biometric.PromptInfoBuilder;
import androidx.biometric.BiometricPromptWrapper;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.AppFragmentManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.MarketUtils;
import app.auth.screens.ChangePasswordFragment;
import app.auth.screens.ForgotPasswordFragment;
import app.auth.screens.OneTimePasswordFragment;
import app.auth.screens.OtpCallback;
import app.cache.DisplaySettings;
import app.delegate.StringRes;
import app.login.LoginDialog;
import app.model3.FeedEntry;
import app.model3.LoginParams;
import app.popover.Alignment;
import app.types.AccountType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.widget.WebPageView;

/**
 * Base of every login page: the derivatives and equity logins of the TC and MX shells
 * (app.login3) and the root, broker and HK trade logins of the WS shell (app.login4). It hands the
 * user's input to its LoginListener, shows the pages a login may need (one-time password, forced
 * password change, forgotten password, web pages) in the workspace popover, runs the biometric
 * prompt, and shows the progress text while a login runs.
 */
public class LoginFragment extends WorkspaceFragment implements OtpCallback {
	/**
	 * Told when this page starts a login, is done, or the user cancels the one-time password.
	 */
	public LoginListener loginListener = null;
	/**
	 * Passed on with each login request.
	 */
	public String errorText = null;
	/**
	 * The login that tryLogin tries (TradeLoginHkFragment keeps it to retry with a token); its
	 * remember choices go with each try.
	 */
	public LoginParams loginParams;
	/**
	 * Agreement dialog, made by AppDelegate when a login succeeds with the agreement pending.
	 */
	public LoginDialog loginDialog = null;
	/**
	 * One-time-password page, made by AppDelegate when the server asks for a code.
	 */
	public OneTimePasswordFragment settingsFragment = null;
	/**
	 * Password change page that a forced change or the OTP registration shows.
	 */
	public ChangePasswordFragment changePasswordFragment = null;
	public ForgotPasswordFragment forgotPasswordFragment = null;
	/**
	 * Web page that openWebPage shows.
	 */
	public WebPageView progressDialog = null;
	/**
	 * The page shown over this one; ChangePasswordFragment reports its result only while it is
	 * this page.
	 */
	public WorkspaceFragment currentFragment = null;
	/**
	 * The manager the popover pages are shown with; null while detached.
	 */
	public AppFragmentManager fragmentManager = null;
	public BiometricPromptWrapper biometricPrompt = null;
	private ExecutorService biometricExecutor = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.fragmentManager = getAppChildFragmentManager();
	}

	@Override
	public void onDetach() {
		this.fragmentManager = null;
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		if (this.biometricExecutor != null) {
			this.biometricExecutor.shutdown();
			this.biometricExecutor = null;
			this.biometricPrompt = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		registerObservers();
	}

	@Override
	public void onPause() {
		unregisterObservers();
		super.onPause();
	}

	/**
	 * Observers a page needs while it is shown; onPause removes them with unregisterObservers.
	 */
	public void registerObservers() {
	}

	public void unregisterObservers() {
	}

	/**
	 * Rereads the remembered login choices and account from the session.
	 */
	public void refreshRememberState() {
	}

	/**
	 * The broker the next login goes to.
	 */
	public void setBroker(FeedEntry broker) {
	}

	/**
	 * The login button.
	 */
	public void onLoginClick(View view) {
	}

	/**
	 * The biometric prompt succeeded: log in with the stored account.
	 */
	public void loginWithBiometric() {
	}

	public void onLoginFailed(String errorTitle, String errorMessage) {
	}

	/**
	 * Hands a login to the listener. The flags say whether the login id and the password are
	 * remembered, whether the next start logs in by itself, and whether the login has started
	 * before (a retry after the one-time password).
	 */
	public final void login(String loginId, String password, String otpCode, boolean rememberLoginId,
							boolean rememberPassword, boolean autoLogin, boolean started) {
		LoginParams params = new LoginParams(loginId);
		params.password = password;
		params.otpCode = otpCode;
		params.rememberLoginId = rememberLoginId;
		params.rememberPassword = rememberPassword;
		params.autoLogin = autoLogin;
		params.started = started;
		params.errorText = this.errorText;
		startLogin(params);
	}

	/**
	 * The trade login of a broker: like login, with the token and the broker's login settings.
	 */
	public final void tryLogin(String loginId, String password, String token, int loginMode,
							   String marketCode, String channel, boolean started, String deviceId) {
		LoginParams params = new LoginParams(loginId);
		params.password = password;
		params.token = token;
		// The token is the broker login's one-time password.
		params.otpCode = token;
		params.loginMode = loginMode;
		params.marketCode = marketCode;
		params.channel = channel;
		params.started = started;
		params.deviceId = deviceId;
		params.errorText = this.errorText;
		if (this.loginParams != null) {
			params.rememberLoginId = this.loginParams.rememberLoginId;
			params.rememberPassword = this.loginParams.rememberPassword;
			params.autoLogin = this.loginParams.autoLogin;
		}
		startLogin(params);
	}

	private void startLogin(LoginParams params) {
		LoginListener listener = this.loginListener;
		if (listener != null) {
			listener.startLogin(this, params);
		}
	}

	/**
	 * Shows the text in the progress view over this page, or removes the view.
	 */
	public final void runOnUi(String text, boolean visible) {
		MarketUtils.postToActivity(new ViewUpdateTask(this, visible, text), this.activity);
	}

	/**
	 * The one-time-password page has closed; a null code means the user cancelled it.
	 */
	@Override
	public void onResult(OneTimePasswordFragment fragment, String code, Boolean result) {
		if (fragment != null && fragment == this.currentFragment) {
			this.currentFragment = null;
		}
		if (code == null) {
			LoginListener listener = this.loginListener;
			if (listener != null) {
				listener.onLoginCancelled();
			}
		}
	}

	/**
	 * Closes the agreement dialog and the popover page. In the background the state may already be
	 * saved, so the dialogs are then removed allowing state loss.
	 */
	public final void dismissDialogs(boolean allowStateLoss) {
		LoginDialog dialog = this.loginDialog;
		if (dialog != null && dialog.isAdded()) {
			dialog.dismissed = true;
			dialog.b2(allowStateLoss, false);
		}
		if (this.popover != null && this.popover.isAdded()) {
			this.popover.b2(allowStateLoss, false);
		}
		this.currentFragment = null;
	}

	/**
	 * The page stops being shown over the login page: the popover showing it closes.
	 */
	public final void removeFragment(WorkspaceFragment page) {
		if (page == null) {
			return;
		}
		if (this.popover != null && this.popover.content == page && this.popover.isAdded()) {
			this.popover.b2(false, false);
		}
		if (this.currentFragment == page) {
			this.currentFragment = null;
		}
	}

	/**
	 * The server wants the user to register a one-time password, which is done by setting a new
	 * password: the password change page opens over the login page, and the listener hears the
	 * result through onFinished.
	 */
	public final void showOtpRegistration() {
		ChangePasswordFragment page = this.changePasswordFragment;
		if (page == null) {
			page = (ChangePasswordFragment) this.host.fragmentFactory.create(FlowAction.ChangePassword,
				AccountType.None, true);
			page.displayMode = DisplayMode.Popover;
			this.changePasswordFragment = page;
		}
		page.workspaceHost = this;
		this.currentFragment = page;
		// Tablets use most of the screen; phones a fixed size.
		DisplaySettings settings = this.appSettings;
		boolean isTablet = settings.deviceType == 3;
		int width = isTablet ? (int) (settings.screenWidthDp * 0.8D) : 600;
		int height = isTablet ? (int) (settings.screenHeightDp * 0.65D) : 430;
		MarketUtils.postToActivity(new DelayedActionTask(this, width, height, 0), this.activity);
	}

	/**
	 * Loads the page and shows it in the popover, anchored to the view.
	 */
	public final void openWebPage(String url, View anchor) {
		if (this.progressDialog == null) {
			this.progressDialog = new WebPageView(this.activity);
		}
		this.progressDialog.loadPage(url);
		DisplaySettings settings = this.appSettings;
		boolean isTablet = settings.deviceType == 3;
		int width = isTablet ? (int) (settings.screenWidthDp * 0.8D) : 600;
		int height = isTablet ? (int) (settings.screenHeightDp * 0.8D) : 600;
		MarketUtils.postToActivity(new PopoverPositionTask(this, anchor, width, height, Alignment.None),
			this.activity);
	}

	/**
	 * Asks for the fingerprint or face; AuthCallback reports back to onAuthSucceeded or
	 * onAuthError.
	 */
	public final void showBiometricPrompt(String title) {
		if (!(this.activity instanceof FragmentActivity)) {
			return;
		}
		if (this.biometricPrompt == null) {
			this.biometricExecutor = Executors.newSingleThreadExecutor();
			this.biometricPrompt = new BiometricPromptWrapper((FragmentActivity) this.activity,
				this.biometricExecutor, new AuthCallback(this));
		}
		PromptInfoBuilder builder = new PromptInfoBuilder();
		builder.title = title != null ? title : "";
		builder.subtitle = "";
		builder.negativeButtonText = MarketUtils.getStringRes(StringRes.BTN_CANCEL);
		this.biometricPrompt.authenticate(builder.build());
	}

	public final void onAuthSucceeded() {
		MarketUtils.postToActivity(new Runnable() {
			@Override
			public void run() {
				loginWithBiometric();
			}
		}, this.activity);
	}

	public final void onAuthError(String error, String code) {
		onLoginFailed(code, error);
	}
}
