/*
 * Runs the change-password screen. It inflates one of two layouts, themes and localizes the
 * fields, and submits the change in two steps. A value handed back through onValueReady opens an
 * OTP dialog. When onItemChosen then gets a successful reply to that step, requestChangePassword
 * sends the old and new passwords. setBusy2 marks a step in progress, and updateHints works out
 * the required-field styling that HintStyleUpdater applies on the UI thread.
 */
package app.login3;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import java.util.Date;

import app.dispatch.RunnableDispatcher;
import app.dispatch.TextWatcherDispatcher;

import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import app.delegate.UiUpdateTask;
import resources.ViewIds;

import app.model6.ModelBase;
import app.model6.NameRecord;

import app.cache.SessionState;

import app.api.MarketUtils;
import app.config2.DialogUtils;
import app.api.RequestFactory;

import app.language.Language;

import app.ui.actions.ActionClickListener;
import app.ui2.EditTextWatcher;

import android.support.v4.media.session.g_2;

import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.request.RequestType;

import app.message.AccountEnum;
import app.message.TradeMessage;

import app.types.AccountType;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Theme;

/**
 * The OtpFragment built in onViewCreated holds this fragment as both its request and its
 * navigator, so its results come back through the interface methods here.
 */
public class ChangePasswordFragment extends WorkspaceFragment implements OtpCodeCallback, BottomAreaListener {

    public static final int UNUSED_FLAG = 0;
	/**
	 * Holds every view found in onCreateView. It is final, so a re-inflated layout overwrites the
	 * same holder's fields.
	 */
	public final ChangePwdViews views24 = new ChangePwdViews();
    /**
     * Created once in onViewCreated. It receives language and theme changes forwarded from
     * onDataChanged and onTitleUpdate, and failed replies passed on by onItemChosen.
     */
    public OtpFragment presenter = null;
    /**
     * Set and cleared only through setBusy2. While it is true, onStop keeps the stored passwords.
     */
    public boolean busy = false;
    /**
     * The three stored passwords are checked by updateHints for required-field marks, and the old
     * and new ones are sent by requestChangePassword.
     */
    public String oldPassword = null;
    public String newPassword = null;
    public String confirmPassword = null;
    /**
     * Taken from onValueReady for the handle-OTP request, and dropped again in onPopupClosed.
     */
    public String pendingPassword = null;
    /**
     * All three flags start true, so the first onTitleUpdate gives every field a password input
     * type.
     */
    public boolean currentPwdMasked = true;
    public boolean newPwdMasked = true;
    public boolean confirmPwdMasked = true;

	@Override
	public void onBackPressed2() {
	}

	public ChangePasswordFragment() {
		mainType = FlowAction.ChangePassword;
	}

	@Override
	public void onInfoChanged(FlowAction parent, AccountType sub, String model) {
	}

	@Override
	public void onTimeTick(Date now, boolean onlyWeb) {
	}

	@Override
	public void onDataReset() {
	}

	@Override
	public void onTradeStart() {
	}

	@Override
	public void onMessage(ScreenType target, ModelBase message) {
	}

	/**
	 * Any popup closing ends the pending step: the held value is dropped and busy is cleared, so
	 * onStop clears the passwords again.
	 */
	@Override
	public void onPopupClosed(WorkspaceFragment popup) {
		pendingPassword = null;
		setBusy2(false);
	}

	/**
	 * Reapplies localized text after a language change. The remark is emptied rather than
	 * translated, and each view is null-checked because the chosen layout may lack it.
	 */
	@Override
	public void onDataChanged(Language lang) {
		updateTitle();
		ChangePwdViews pwdViews = views24;
		TextView titleLabel = pwdViews.titleLabel;
		if (titleLabel != null) {
			titleLabel.setText(MarketUtils.getStringRes(StringRes.TT_CHG_PW));
		}
		TextView remarkLabel = pwdViews.remarkLabel;
		if (remarkLabel != null) {
			remarkLabel.setText("");
		}
		TextView capIdLabel = pwdViews.capIdLabel;
		if (capIdLabel != null) {
			capIdLabel.setText(MarketUtils.getStringRes(StringRes.LBL_USER_ID));
		}
		TextView oldPwdLabel = pwdViews.oldPwdLabel;
		if (oldPwdLabel != null) {
			oldPwdLabel.setText(MarketUtils.getStringRes(StringRes.LBL_PASSWORD));
		}
		TextView newPwdLabel = pwdViews.newPwdLabel;
		if (newPwdLabel != null) {
			newPwdLabel.setText(MarketUtils.getStringRes(StringRes.LBL_NEW_PW));
		}
		TextView confirmPwdLabel = pwdViews.confirmPwdLabel;
		if (confirmPwdLabel != null) {
			confirmPwdLabel.setText(MarketUtils.getStringRes(StringRes.LBL_CONFIRM_PW));
		}
		TextView loginIdLabel = pwdViews.loginIdLabel;
		if (loginIdLabel != null) {
			// The login id gets only a hint here; its text is set in onStart.
			loginIdLabel.setHint(MarketUtils.getStringRes(StringRes.LBL_USER_ID));
		}
		TextView currentPwdEdit = pwdViews.currentPwdEdit;
		if (currentPwdEdit != null) {
			currentPwdEdit.setHint(MarketUtils.getStringRes(StringRes.LBL_PASSWORD));
		}
		TextView newPwdEdit = pwdViews.newPwdEdit;
		if (newPwdEdit != null) {
			newPwdEdit.setHint(MarketUtils.getStringRes(StringRes.LBL_NEW_PW));
		}
		TextView confirmPwdEdit = pwdViews.confirmPwdEdit;
		if (confirmPwdEdit != null) {
			confirmPwdEdit.setHint(MarketUtils.getStringRes(StringRes.LBL_CONFIRM_PW));
		}
		OtpFragment otp = presenter;
		if (otp != null) {
			otp.onDataChanged(lang);
		}
	}

	@Override
	public void onLoadingChanged(boolean loading) {
	}

	/**
	 * Re-themes every view, reapplies each field's masking and resets hints with
	 * updateHints(false), so a theme change also removes any required-field marks.
	 */
	@Override
	public void onTitleUpdate(Theme theme) {
		super.onTitleUpdate(theme);
		ViewGroup rootView = views.root;
		if (rootView != null) {
			rootView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
		}
		ChangePwdViews pwdViews = views24;
		ImageView titleTopImage = pwdViews.titleTopImage;
		if (titleTopImage != null) {
			titleTopImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
		}
		TextView titleLabel = pwdViews.titleLabel;
		if (titleLabel != null) {
			titleLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
		}
		ImageView separatorImage = pwdViews.separatorImage;
		if (separatorImage != null) {
			separatorImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD));
		}
		View separator = pwdViews.separator;
		if (separator != null) {
			separator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
		}
		View titleView = pwdViews.titleView;
		if (titleView != null) {
			// Popup navigation gets a flat top color; the other layout uses the themed title
			// background image.
			if (sUsePopupNavigation) {
				titleView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
			} else {
				titleView.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
			}
		}
		int editTitleColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_EDIT_TITLE);
		TextView capIdLabel = pwdViews.capIdLabel;
		if (capIdLabel != null) {
			capIdLabel.setTextColor(editTitleColor);
		}
		TextView oldPwdLabel = pwdViews.oldPwdLabel;
		if (oldPwdLabel != null) {
			oldPwdLabel.setTextColor(editTitleColor);
		}
		TextView newPwdLabel = pwdViews.newPwdLabel;
		if (newPwdLabel != null) {
			newPwdLabel.setTextColor(editTitleColor);
		}
		TextView confirmPwdLabel = pwdViews.confirmPwdLabel;
		if (confirmPwdLabel != null) {
			confirmPwdLabel.setTextColor(editTitleColor);
		}
		ImageView capIdIcon = pwdViews.capIdIcon;
		if (capIdIcon != null) {
			capIdIcon.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_IC_PERSON));
		}
		ImageView oldPwdIcon = pwdViews.oldPwdIcon;
		if (oldPwdIcon != null) {
			oldPwdIcon.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_IC_LOCK));
		}
		ImageView newPwdIcon = pwdViews.newPwdIcon;
		if (newPwdIcon != null) {
			newPwdIcon.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_IC_LOCK));
		}
		ImageView confirmPwdIcon = pwdViews.confirmPwdIcon;
		if (confirmPwdIcon != null) {
			confirmPwdIcon.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_IC_LOCK));
		}
		int strokeColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_EDIT_DEF);
		int strokeWidth = MarketUtils.getSettingIndex(2);
		g_2.setBorder(pwdViews.capIdRow, strokeWidth, strokeColor);
		g_2.setBorder(pwdViews.oldPwdRow, strokeWidth, strokeColor);
		g_2.setBorder(pwdViews.newPwdRow, strokeWidth, strokeColor);
		g_2.setBorder(pwdViews.confirmPwdRow, strokeWidth, strokeColor);
		// Popup layout only: text and hint colors for the four fields, and a rounded confirm
		// button with two state colors.
		if (sUsePopupNavigation) {
			int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF);
			int hintTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
			TextView loginIdLabel = pwdViews.loginIdLabel;
			if (loginIdLabel != null) {
				loginIdLabel.setTextColor(textColor);
				pwdViews.loginIdLabel.setHintTextColor(hintTextColor);
			}
			TextView currentPwdEdit = pwdViews.currentPwdEdit;
			if (currentPwdEdit != null) {
				currentPwdEdit.setTextColor(textColor);
				pwdViews.currentPwdEdit.setHintTextColor(hintTextColor);
			}
			TextView newPwdEdit = pwdViews.newPwdEdit;
			if (newPwdEdit != null) {
				newPwdEdit.setTextColor(textColor);
				pwdViews.newPwdEdit.setHintTextColor(hintTextColor);
			}
			TextView confirmPwdEdit = pwdViews.confirmPwdEdit;
			if (confirmPwdEdit != null) {
				confirmPwdEdit.setTextColor(textColor);
				pwdViews.confirmPwdEdit.setHintTextColor(hintTextColor);
			}
			float cornerRadius = MarketUtils.getSettingIndex(100);
			Button confirmButton = pwdViews.confirmButton;
			if (confirmButton != null) {
				confirmButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_DEF));
				g_2.setCornerRadius(pwdViews.confirmButton, cornerRadius);
				g_2.setStateColor(pwdViews.confirmButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_LOGIN), 1);
				g_2.setStateColor(pwdViews.confirmButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
			}
		}
		// Uses the stored flags, so a re-theme keeps each field's shown or hidden state.
		setPasswordMasked(pwdViews.currentPwdEdit, currentPwdMasked);
		setPasswordMasked(pwdViews.newPwdEdit, newPwdMasked);
		setPasswordMasked(pwdViews.confirmPwdEdit, confirmPwdMasked);
		MarketUtils.postToUi(new RunnableDispatcher(19, this));
		updateHints(false);
		OtpFragment otp = presenter;
		if (otp != null) {
			otp.onTitleUpdate(theme);
		}
	}

	// Helper method to set password field masked/unmasked
	public static void setPasswordMasked(EditText field, boolean masked) {
			// Example: masked true gives TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_NO_SUGGESTIONS |
			// TYPE_TEXT_VARIATION_PASSWORD, which hides the text. False swaps the variation for
			// TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. A null field is left alone.
			int baseInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			int inputType = baseInputType | (masked ?
					InputType.TYPE_TEXT_VARIATION_PASSWORD :
					InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		if (field != null) {
			field.setInputType(inputType);
		}
	}


	/**
	 * Null input ends the step by clearing busy. Input for which g_2.n returns false is kept as
	 * pendingPassword and sent as a handle-OTP request with mode 2. Otherwise, if pendingTitle
	 * gets false from g_2.n, a query-OTP request is opened instead. Both dialogs carry
	 * pendingTitle as the record text.
	 */
	@Override
	public void onValueReady(String input) {
		boolean handled = false;
		
		if (input != null) {
			if (!g_2.n(input)) {
				pendingPassword = input;
				// The overlay goes up before the request is built; if no dialog opens, the check
				// below takes it down again.
				setOverlayVisible(true);
				if (!g_2.n(pendingPassword)) {
					TradeMessage req = RequestFactory.buildHandleOtpRequest(pendingPassword, 2);
					if (req != null) {
						NameRecord param = new NameRecord();
						param.text = pendingTitle;
						openDialog(req, param);
						handled = true;
					}
				}
			} else if (!g_2.n(pendingTitle)) {
				TradeMessage req = RequestFactory.buildQueryOtpRequest(pendingTitle, 1, 1);
				if (req != null) {
					NameRecord param = new NameRecord();
					param.text = pendingTitle;
					openDialog(req, param);
					handled = true;
				}
			}
			// Reached when neither branch opened a dialog, whether RequestFactory returned null or
			// the values failed their checks.
			if (!handled) {
				setOverlayVisible(false);
			}
		} else {
			setBusy2(false);
		}
	}

	/**
	 * Inflates the popup-navigation layout or the standard one and keeps each child in views24.
	 * findViewById returns null for an id the chosen layout lacks, which is why every later use
	 * checks for null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
		int layoutId = sUsePopupNavigation ? LayoutRes.mx_chg_pwd_view_ctrl : LayoutRes.chg_pwd_view_ctrl;
		View rootView = inflater.inflate(layoutId, parent, false);
		views.root = (ViewGroup) rootView;
		ChangePwdViews pwdViews = views24;
		pwdViews.backButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Back);
		pwdViews.titleLabel = (TextView) rootView.findViewById(ViewIds.lbl_Title);
		pwdViews.titleTopImage = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
		pwdViews.titleView = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
		pwdViews.separator = rootView.findViewById(ViewIds.viewSep);
		pwdViews.separatorImage = (ImageView) rootView.findViewById(ViewIds.imgView_imgSep);
		pwdViews.loginIdLabel = (TextView) rootView.findViewById(ViewIds.lbl_LoginID);
		pwdViews.remarkLabel = (TextView) rootView.findViewById(ViewIds.lbl_Remark);
		pwdViews.currentPwdEdit = (EditText) rootView.findViewById(ViewIds.editPwdCurr);
		pwdViews.newPwdEdit = (EditText) rootView.findViewById(ViewIds.editPwdNew);
		pwdViews.confirmPwdEdit = (EditText) rootView.findViewById(ViewIds.editPwdConfirm);
		pwdViews.confirmButton = (Button) rootView.findViewById(ViewIds.btn_Confirm);
		pwdViews.newPwdIcon = (ImageView) rootView.findViewById(ViewIds.imgPwdNew);
		pwdViews.confirmPwdIcon = (ImageView) rootView.findViewById(ViewIds.imgPwdConfirm);
		pwdViews.capIdRow = (RelativeLayout) rootView.findViewById(ViewIds.viewCapID);
		pwdViews.oldPwdRow = (RelativeLayout) rootView.findViewById(ViewIds.viewPwdOld);
		pwdViews.newPwdRow = (RelativeLayout) rootView.findViewById(ViewIds.viewPwdNew);
		pwdViews.confirmPwdRow = (RelativeLayout) rootView.findViewById(ViewIds.viewPwdConfirm);
		pwdViews.capIdLabel = (TextView) rootView.findViewById(ViewIds.lblCapID);
		pwdViews.oldPwdLabel = (TextView) rootView.findViewById(ViewIds.lblPwdOld);
		pwdViews.newPwdLabel = (TextView) rootView.findViewById(ViewIds.lblPwdNew);
		pwdViews.confirmPwdLabel = (TextView) rootView.findViewById(ViewIds.lblPwdConfirm);
		ImageView iconImage = (ImageView) rootView.findViewById(ViewIds.imgIcon);
		pwdViews.capIdIcon = (ImageView) rootView.findViewById(ViewIds.imgCapID);
		pwdViews.oldPwdIcon = (ImageView) rootView.findViewById(ViewIds.imgPwdOld);
		pwdViews.oldPwdToggle = (ImageButton) rootView.findViewById(ViewIds.btnPwdOld);
		pwdViews.newPwdToggle = (ImageButton) rootView.findViewById(ViewIds.btnPwdNew);
		pwdViews.confirmPwdToggle = (ImageButton) rootView.findViewById(ViewIds.btnPwdConfirm);
		return rootView;
	}

	/**
	 * Wires the listeners. Only the current-password field uses InputChangeWatcher, which resets
	 * the hints on each change; the new and confirm fields get their own watcher classes.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		views.root.setOnClickListener(new app.ui.tasks.ClickHandler(13, this));
		ChangePwdViews pwdViews = views24;
		final TextWatcher textWatcher = new InputChangeWatcher(this);
		if (pwdViews.backButton != null) {
			pwdViews.backButton.setOnClickListener(new app.ui.ClickHandler(14, this));
		}
		if (pwdViews.confirmButton != null) {
			pwdViews.confirmButton.setOnClickListener(new app.quote2.ClickHandler(14, this));
		}
		if (pwdViews.oldPwdToggle != null) {
			pwdViews.oldPwdToggle.setOnClickListener(new app.ui.ClickDispatcher(15, this));
		}
		if (pwdViews.newPwdToggle != null) {
			// This ActionClickListener is the app.ui.actions class from the imports. It is not the
			// one in this package, whose constructor takes a LoginFragment first.
			pwdViews.newPwdToggle.setOnClickListener(new ActionClickListener(11, this));
		}
		if (pwdViews.confirmPwdToggle != null) {
			pwdViews.confirmPwdToggle.setOnClickListener(new app.ui.ViewActionListener(18, this));
		}
		if (pwdViews.currentPwdEdit != null) {
			pwdViews.currentPwdEdit.addTextChangedListener(textWatcher);
		}
		if (pwdViews.newPwdEdit != null) {
			pwdViews.newPwdEdit.addTextChangedListener(new TextWatcherDispatcher(1, this));
		}
		if (pwdViews.confirmPwdEdit != null) {
			pwdViews.confirmPwdEdit.addTextChangedListener(new EditTextWatcher(1, this));
		}
		if (sUsePopupNavigation) {
			int cornerRadius = MarketUtils.getSettingIndex(8);
			g_2.setCornerRadius(pwdViews.capIdRow, (float) cornerRadius);
			g_2.setCornerRadius(pwdViews.oldPwdRow, (float) cornerRadius);
			g_2.setCornerRadius(pwdViews.newPwdRow, (float) cornerRadius);
			g_2.setCornerRadius(pwdViews.confirmPwdRow, (float) cornerRadius);
		}
		// The OtpFragment is built only on the first call; later calls keep the existing instance
		// and its state. It is marked as confirming, and this fragment becomes its request and
		// navigator.
		if (presenter == null) {
			OtpFragment otp = new OtpFragment();
			presenter = otp;
			otp.confirming = Boolean.TRUE;
			otp.request = this;
			otp.navigator = this;
		}
	}

	/**
	 * A reply whose requestType is ChangePsw is handled as ChangeLoginPW, whatever its
	 * messageType. Other replies switch on their own messageType ordinal, and ordinals other than
	 * the two cases are ignored.
	 */
	@Override
	public void onItemChosen(QuoteEvent paramSocketResponse) {
		OutboundPushRequest response = (OutboundPushRequest) paramSocketResponse;
		boolean handled = false;
		AccountEnum type = (response.requestType == RequestType.ChangePsw) ?
				AccountEnum.ChangeLoginPW : response.messageType;
		switch (type.ordinal()) {
			// Success posts a UI action. The overlay comes down whether the reply succeeded or
			// not.
			case 14:
				if (response.success) {
					MarketUtils.postToUi(new UiActionRunnable(18, this));
				}
				setOverlayVisible(false);
				// The server's answer shows as the OTP step's does: its refusal, or the change's message.
				if (!response.success || !g_2.n(response.errorMessage))
					DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_CHG_PW), response.errorCode, response.errorMessage, !response.success);
				break;
			// On success, busy is cleared and the password change is sent under the overlay; the
			// early return keeps the overlay shown while that request is out. A failed reply goes
			// to the OtpFragment, and the overlay comes down.
			case 21:
				if (response.success) {
					setBusy2(false);
					setOverlayVisible(true);
					handled = requestChangePassword();
				} else {
					OtpFragment otp = presenter;
					if (otp != null) {
						otp.onItemChosen(paramSocketResponse);
					}
				}
				if (handled) {
					return;
				}
				setOverlayVisible(false);
				break;
			default:
				// no-op
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * While busy, the passwords survive a stop, since requestChangePassword still needs the old
	 * and new ones when the OTP reply comes in.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (!busy) {
			oldPassword = null;
			newPassword = null;
			confirmPassword = null;
		}
	}

	/**
	 * Picks the login id by account type: Derivatives shows fullName, StockOpts shows taxCode, and
	 * every other type shows otpCode.
	 */
	@Override
	public void onStart() {
		super.onStart();
		SessionState state = connectionState;
		String loginId = state.otpCode;
		if (subType.equals(AccountType.Derivatives)) {
			loginId = state.fullName;
		} else if (subType.equals(AccountType.StockOpts)) {
			loginId = state.taxCode;
		}
		setTextLater(views24.loginIdLabel, loginId);
		MarketUtils.postToUi(new UiUpdateTask(18, this));
	}

	/**
	 * Returns false and sends nothing when RequestFactory gives no request. Otherwise it opens the
	 * request dialog with otpCode as firstName and the new password as newValue, and returns true
	 * so onItemChosen leaves the overlay up.
	 */
	public boolean requestChangePassword() {
		boolean handled = false;
		TradeMessage req = RequestFactory.buildChangeLoginPasswordRequest(oldPassword, newPassword);
		if (req != null) {
			NameRecord param = new NameRecord();
			param.firstName = connectionState.otpCode;
			param.newValue = newPassword;
			openDialog(req, param);
			handled = true;
		}
		return handled;
	}

	@Override
	public void I1() {
		E = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Posts a deferred UI step in both directions. When turning on, busy is set before posting;
	 * when turning off, it is cleared after. The |= means this call can raise appSettings.busyFlag
	 * but never lowers it.
	 */
	public void setBusy2(boolean isBusy) {
		if (isBusy) {
			busy = true;
			MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(12, this));
		} else {
			MarketUtils.postToUi(new androidx.emoji2.text.DeferredRefreshStep(21, this));
			busy = false;
		}
		appSettings.busyFlag |= busy;
	}

	/**
	 * With convert false no field is flagged, which is how typing and re-theming clear the marks.
	 * With convert true, each stored password that g_2.n returns true for gets the required label,
	 * a red hint and, outside popup navigation, the red background. Example: with convert true and
	 * only confirmPassword passing g_2.n, only the confirm field shows the required label in red.
	 */
	public void updateHints(boolean convert) {
		// bg_edit_round is passed as the background for fields without an error.
		int unusedBackground = DrawableIds.bg_edit_round;
		int errorBackground = DrawableIds.bg_edit_round_red;
		int normalColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
		boolean oldError = convert && g_2.n(oldPassword);
		boolean newError = convert && g_2.n(newPassword);
		boolean confirmError = convert && g_2.n(confirmPassword);
		String currentHint = MarketUtils.getStringRes(oldError ? StringRes.LBL_REQUIRED : StringRes.LBL_OLD_PW);
		String newHint = MarketUtils.getStringRes(newError ? StringRes.LBL_REQUIRED : StringRes.LBL_NEW_PW);
		String confirmHint = MarketUtils.getStringRes(confirmError ? StringRes.LBL_REQUIRED : StringRes.LBL_CONFIRM_PW);
		boolean useBackground = !sUsePopupNavigation;
		// Argument order matters here: oldError goes into the updater's error field and newError
		// into its oldError field.
		MarketUtils.postToUi(new HintStyleUpdater(this, oldError, normalColor, currentHint,
				useBackground, errorBackground, unusedBackground, newError,
				newHint, confirmError, confirmHint));
	}
}
