/*
 * Drives a screen that changes either the login password or a PIN, with the mode fixed in onStart
 * from subType. The edit-text callbacks copy each field's text into loginPassword, newPassword and
 * confirmPassword. validateAndSubmit checks those copies and sends one of three requests through
 * openDialog behind an overlay. Replies come back through onItemChosen, which hides the overlay,
 * shows failures and continues the flow: one reply opens the one-time-password dialog and queries
 * a code, onResult sends the entered code, and a later reply submits the login change.
 * setSuspended registers three session columns on resume, and resetFlags unregisters them on
 * pause.
 */
package app.auth.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.RequestFactory;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.cell.CellTask;
import app.config2.DialogUtils;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.model6.NameRecord;
import app.language.Language;
import app.login4.ClickAction;
import app.message.TradeMessage;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.RecordGroup;
import app.message.AccountEnum;
import app.types.FlowAction;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.Theme;
import app.navigation.ViewStateTask;
import app.picker.DeferredViewUpdate;
import app.popover.PopoverController;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.quote.list.InputUpdateTask;
import app.ui.tasks.RowViewHolder;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;
import app.workspace.LoginListener;
import app.workspace.WorkspaceFragment;
import app.workspace.LoginFragment;

import java.util.Date;

public class ChangePasswordFragment extends WorkspaceFragment implements EditTextListener, OtpCallback {
	public static final int defaultCode;
	/**
	 * When set and this fragment is its currentFragment, a successful final reply or a shown
	 * popover goes to its loginListener; otherwise a success closes the overlay instead.
	 */
	public LoginFragment workspaceHost = null;
	/**
	 * Filled in onCreateView under generic slot names: leftView holds the login ID, rightView the
	 * old value, topLayout the new value, bottomLayout the confirmation, leftIcon the OK button
	 * and rightIcon the progress bar.
	 */
	public final RowViewHolder views4 = new RowViewHolder(1);
	/**
	 * confirmPassword, loginPassword (the old field) and newPassword are set by onTextChanged and
	 * emptied by onEditFinished and onReset2; validation and requests read only these copies,
	 * never the views.
	 */
	public String confirmPassword;
	/**
	 * Set by onFocusGained; onFocusLost runs onEditorAction only for the field still remembered
	 * here, then forgets it.
	 */
	public CustEditText lastFocusedField;
	/**
	 * Set in onStart; only in this mode is a new value equal to the old one rejected.
	 */
	public boolean isChangePassword;
	/**
	 * Set in onStart; selects the PIN labels, numeric input and the trade-password request in
	 * validateAndSubmit.
	 */
	public boolean isPin;
	public String loginPassword;
	/**
	 * Created once in the constructor; onChanged copies the session's OTP request time into this
	 * same Date object, so the reference never changes.
	 */
	public final Date otpDeadline;
	/**
	 * Built on the first successful ordinal-15 reply and kept for later ones, which only reset it.
	 */
	public OneTimePasswordFragment otpDialog;
	public String newPassword;
	/**
	 * Last answer from the OTP dialog: null ends the wait, an empty string asks for a new code,
	 * and anything else is sent.
	 */
	public String otpCode;

	static {
		defaultCode = 0;
	}

	public ChangePasswordFragment() {
		super();
		this.otpDialog = null;
		this.loginPassword = "";
		this.newPassword = "";
		this.confirmPassword = "";
		this.isChangePassword = false;
		this.isPin = false;
		this.otpCode = "";
		this.otpDeadline = DateUtils.now();
		DateUtils.now();
		this.lastFocusedField = null;
		// Together with subType, this picks the title text in refreshViews.
		this.mainType = FlowAction.ChangePassword;
	}

	/**
	 * Styling is wrapped in an EditTextStyler and handed to postToActivity instead of touching the
	 * view here. isValid true gives the field the error background and the required placeholder;
	 * false gives it the normal background and hintId.
	 */
	public final void applyEditTextStyle(CustEditText editText, int hintId, boolean isValid) {
		int normalBackground = DrawableIds.bg_edit_text_white_flatten;
		int highlightBackground = DrawableIds.bg_edit_text_white_flatten_highlight;
		int errorBackground = DrawableIds.bg_edit_text_white_flatten_red;
		MarketUtils.postToActivity(new EditTextStyler(editText, isValid, normalBackground, errorBackground, highlightBackground, hintId), this.activity);
	}

	/**
	 * Each show*Field method picks its PIN or password label by isPin and restyles one slot of
	 * views4; passing true marks that field as required.
	 */
	public final void showConfirmField(boolean isValid) {
		int hintId = this.isPin ? StringRes.LBL_CONFIRM_PIN : StringRes.LBL_CONFIRM_PW;
		this.applyEditTextStyle((CustEditText)this.views4.bottomLayout, hintId, isValid);
	}

	public final void showNewField(boolean isValid) {
		int hintId = this.isPin ? StringRes.LBL_NEW_PIN : StringRes.LBL_NEW_PW;
		this.applyEditTextStyle((CustEditText)this.views4.topLayout, hintId, isValid);
	}

	public final void showOldField(boolean isValid) {
		int hintId = this.isPin ? StringRes.LBL_PASSWORD : StringRes.LBL_OLD_PW;
		this.applyEditTextStyle((CustEditText)this.views4.rightView, hintId, isValid);
	}

	/**
	 * Returns false when the factory builds no request, and the caller must then hide the overlay
	 * it showed. newValue carries the new password in the flow.
	 */
	public final boolean submitLoginChange() {
		// Shared by validateAndSubmit and the successful ordinal-21 reply, so it uses the stored
		// old and new values rather than reading the fields.
		TradeMessage request = RequestFactory.buildChangeLoginPasswordRequest(this.loginPassword, this.newPassword);
		boolean sent;
		if(request != null) {
		    NameRecord flow = new NameRecord();
		    flow.text = this.connectionState.loginId;
		    flow.newValue = this.newPassword;
		    this.openDialog(request, flow);
		    sent = true;
		}
		else {
		    sent = false;
		}

		return sent;
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Every other method relies on the slot mapping made here when it compares a field by identity
	 * against rightView, topLayout or bottomLayout.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(LayoutRes.changepassword_view_ctrl, container, false);
		TextView title = (TextView)view.findViewById(ViewIds.lbl_Title);
		RowViewHolder views = this.views4;
		views.topLabel = title;
		views.bottomLabel = (TextView)view.findViewById(ViewIds.lbl_Remark);
		views.leftView = (CustEditText)view.findViewById(ViewIds.lblVal_LoginID);
		views.rightView = (CustEditText)view.findViewById(ViewIds.edit_PW_Old);
		views.topLayout = (CustEditText)view.findViewById(ViewIds.edit_PW_New);
		views.bottomLayout = (CustEditText)view.findViewById(ViewIds.edit_PW_Confirm);
		views.rightIcon = (ProgressBar)view.findViewById(ViewIds.iconLoading);
		views.leftIcon = (CustButton)view.findViewById(ViewIds.btn_OK);
		views.topView = view.findViewById(ViewIds.view_sep1);
		views.bottomView = view.findViewById(ViewIds.view_sep2);
		return view;
	}

	@Override
	public final void onDataChanged(Language language) {
		this.updateTitle();
		RowViewHolder views = this.views4;
		if(views == null) {
		    return;
		}

		((CustButton)views.leftIcon).setText(StringRes.BTN_OK);
		this.refreshViews();
	}

	@Override
	public final void onEnterPressed(CustEditText editText) {
		if(editText == null) {
		    return;
		}

		boolean submit = false;
		this.onEditorAction(editText, false);
		RowViewHolder views = this.views4;
		CustEditText next;
		if(editText == (CustEditText)views.rightView) {
		    next = (CustEditText)views.topLayout;
		}
		else if(editText != (CustEditText)views.topLayout) {
		    if(editText == (CustEditText)views.bottomLayout) {
		        submit = true;
		    }

		    next = null;
		}
		else {
		    next = (CustEditText)views.bottomLayout;
		}

		if(!submit) {
		    this.onFocusGained(next);
		}
		else {
		    this.validateAndSubmit((CustButton)views.leftIcon);
		}
	}

	@Override
	public final void onEditFinished(CustEditText editText) {
		RowViewHolder views = this.views4;
		if(editText == (CustEditText)views.rightView) {
		    this.loginPassword = "";
		}
		else if(editText == (CustEditText)views.topLayout) {
		    this.newPassword = "";
		}
		else if(editText == (CustEditText)views.bottomLayout) {
		    this.confirmPassword = "";
		}
	}

	@Override
	public final void onFocusGained(CustEditText editText) {
		WorkspaceFragment.setActiveEditText(editText);
		this.lastFocusedField = editText;
		this.showOldField(false);
		this.showNewField(false);
		this.showConfirmField(false);
		MarketUtils.postToActivity(new CellTask(this, editText, 7), this.activity);
	}

	@Override
	public final void onFocusLost(CustEditText editText) {
		if(editText != null) {
		    if(this.lastFocusedField == editText) {
		        this.onEditorAction(editText, false);
		        this.lastFocusedField = null;
		    }

		    editText.setHighlight(false);
		    editText.refreshView();
		}
	}

	@Override
	public final void onItemChosen(QuoteEvent event) {
		OutboundPushRequest response = event instanceof OutboundPushRequest ? ((OutboundPushRequest)event) : null;
		if(response == null) {
		    return;
		}

		// Replies are routed by the ordinal of their message type. Ordinals not handled below are ignored.
		int ordinal = response.messageType.ordinal();
		// Ordinal 20 shows only failures itself; success and failure alike reset any OTP dialog.
		if(ordinal == 20) {
		    if(!response.success) {
		        DialogUtils.showTitledMessage(MarketUtils.getStringRes(this.isPin ? StringRes.TT_CHG_PIN : StringRes.TT_CHG_PW), response.errorCode, response.errorMessage, true);
		    }

		    this.setOverlayVisible(false);
		    if(this.otpDialog != null) {
		        this.otpDialog.onReset2();
		    }

		    return;
		}

		// On ordinal 21 success the loading state and refreshing are restored, as a cancelled OTP
		// dialog does in onResult, and the login change is sent under a fresh overlay; a failure
		// drops to the shared message at the end.
		if(ordinal == 21) {
		    this.setOverlayVisible(false);
		    if(this.otpDialog != null) {
		        this.otpDialog.onReset2();
		    }

		    if(response.success) {
		        this.host.setLoading(false);
		        this.skipRefresh = false;
		        this.postUpdate();
		        this.setOverlayVisible(true);
		        if(!this.submitLoginChange()) {
		            this.setOverlayVisible(false);
		        }

		        return;
		    }
		}
		else if(ordinal == 33) {
		    this.setOverlayVisible(false);
		    return;
		}
		else {
		    switch(ordinal) {
		        // Success is reported to the login listener only while this fragment is the host's
		        // current one; elsewhere (the settings) the page closes. A refusal shows its message.
		        case 14:
		        case 16: {
		            boolean success = response.success;
		            if(success) {
		                LoginFragment workspace = this.workspaceHost;
		                if(workspace != null && this == workspace.currentFragment) {
		                    LoginListener listener = workspace.loginListener;
		                    if(listener != null) {
		                        listener.onFinished(success);
		                    }
		                } else {
		                    this.closeOverlay();
		                }
		            }

		            this.setOverlayVisible(false);
		            if(success) {
		                return;
		            }
		            break;
		        }
		        // On ordinal 15 success the host enters loading with refreshes skipped. The OTP
		        // dialog is created once, with this fragment as listener and auth method 2, then
		        // reset and resized, and a code is queried; the overlay stays only if that query
		        // was sent.
		        case 15: {
		            this.setOverlayVisible(false);
		            if(response.success) {
		                this.host.setLoading(true);
		                this.skipRefresh = true;
		                if(this.otpDialog == null) {
		                    OneTimePasswordFragment dialog = new OneTimePasswordFragment();
		                    this.otpDialog = dialog;
		                    dialog.listener3 = this;
		                    if(dialog.authMethod != 2) {
		                        dialog.authMethod = 2;
		                    }

		                    dialog.updateButtons();
		                }

		                this.otpDialog.onReset2();
		                DisplaySettings settings = this.appSettings;
		                // device type 3 sizes the dialog relative to the screen
		                boolean scaled = settings.deviceType == 3;
		                // For example, a device type 3 screen of 1000 by 600 dp gives a dialog of
		                // 800 by 390; any other device type gets a fixed 600 by 430.
		                int width = scaled ? (int)(settings.screenWidthDp * 0.8) : 600;
		                int height = scaled ? (int)(settings.screenHeightDp * 0.65) : 430;
		                MarketUtils.postToActivity(new DialogResizer(this, width, height), this.activity);
		                this.setOverlayVisible(true);
		                if(!this.requestOtp()) {
		                    this.setOverlayVisible(false);
		                }

		                return;
		            }

		            break;
		        }
		        // Any other ordinal changes nothing, not even the overlay.
		        default: {
		            return;
		        }
		    }
		}

		// Reached only by a failed ordinal 21, 15, 14 or 16 reply.
		DialogUtils.showTitledMessage(MarketUtils.getStringRes(this.isPin ? StringRes.TT_CHG_PIN : StringRes.TT_CHG_PW), response.errorCode, response.errorMessage, true);
	}

	@Override
	public final void onChanged(ObserverRegistry source, ColumnType column) {
		super.onChanged(source, column);
		if(source instanceof SessionState) {
		    SessionState session = (SessionState)source;
		    if(column != ColumnType.None && column.ordinal() == 18) {
		        Date deadline = this.otpDeadline;
		        boolean empty = DateUtils.isEmpty(deadline);
		        Date requestTime = session.otpReqTime;
		        if(empty || !deadline.equals(requestTime)) {
		            DateUtils.copyDate(deadline, requestTime, false);
		            if(DateUtils.isEmpty(deadline)) {
		                DateUtils.now();
		            }
		            else {
		                DateUtils.now();
		            }
		        }
		    }
		}
	}

	@Override
	public final void onPause() {
		this.resetFlags(true);
		super.onPause();
	}

	@Override
	public final void K1() {
		this.E = true;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onPopoverShown(PopoverController popover) {
		LoginFragment workspace = this.workspaceHost;
		if(workspace != null && popover.listener == this && this == workspace.currentFragment) {
		    LoginListener listener = workspace.loginListener;
		    if(listener != null) {
		        listener.onFinished(false);
		    }
		}
	}

	@Override
	public final void onReset2() {
		this.loginPassword = "";
		this.newPassword = "";
		this.confirmPassword = "";
		MarketUtils.postToActivity(new DeferredViewUpdate(2, this), this.activity);
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.setSuspended();
	}

	@Override
	public final void onResult(OneTimePasswordFragment dialog, String code, Boolean confirmed) {
		this.otpCode = code;
		if(code == null) {
		    this.host.setLoading(false);
		    this.skipRefresh = false;
		    this.postUpdate();
		}
		else {
		    int length = code.length();
		    boolean sent = true;
		    this.setOverlayVisible(true);
		    if(length == 0) {
		        // An empty code re-queries the OTP; if that query is not sent, the dialog is also
		        // reset.
		        if(!this.requestOtp()) {
		            this.setOverlayVisible(false);
		            if(this.otpDialog != null) {
		                this.otpDialog.onReset2();
		            }
		        }
		    }
		    else {
		        // The code is sent with the client ID held in pendingTitle, the same ID requestOtp
		        // used.
		        TradeMessage request = RequestFactory.buildHandleOtpRequest(this.otpCode, 1);
		        if(request != null) {
		            NameRecord flow = new NameRecord();
		            flow.text = this.pendingTitle;
		            this.openDialog(request, flow);
		        }
		        else {
		            sent = false;
		        }

		        if(!sent) {
		            this.setOverlayVisible(false);
		        }
		    }
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void N1() {
		this.E = true;
	}

	@Override
	public final void onStart() {
		// The mode is fixed from subType before the input type and refreshViews use isPin, so
		// labels and keyboard match the mode.
		super.onStart();
		this.showOldField(false);
		this.showNewField(false);
		this.showConfirmField(false);
		AccountType subType = this.subType;
		this.isChangePassword = subType == AccountType.ChangePW;
		this.isPin = subType == AccountType.ChangePin;
		// 18: numeric password input, 129: text password input
		int inputType = this.isPin ? 18 : 129;
		MarketUtils.postToActivity(new InputUpdateTask(this, inputType, 1), this.activity);
		this.refreshViews();
		this.refreshViews();
	}

	@Override
	public final void onTextChanged(CustEditText editText, String text) {
		RowViewHolder views = this.views4;
		if(editText == (CustEditText)views.rightView) {
		    this.loginPassword = text;
		}
		else if(editText == (CustEditText)views.topLayout) {
		    this.newPassword = text;
		}
		else if(editText == (CustEditText)views.bottomLayout) {
		    this.confirmPassword = text;
		}
	}

	@Override
	public final void onTitleUpdate(Theme theme) {
		super.onTitleUpdate(theme);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RowViewHolder views = this.views4;
		if((CustEditText)views.rightView != null) {
		    ((CustEditText)views.rightView).listener = this;
		}

		if((CustEditText)views.topLayout != null) {
		    ((CustEditText)views.topLayout).listener = this;
		}

		if((CustEditText)views.bottomLayout != null) {
		    ((CustEditText)views.bottomLayout).listener = this;
		}

		if((CustButton)views.leftIcon != null) {
		    ((CustButton)views.leftIcon).setOnClickListener(new ClickAction(this, 4));
		}
	}

	@Override
	public final void resetFlags(boolean reset) {
		this.pendingTitle = "";
		super.resetFlags(reset);
		ObserverRegistry session = this.connectionState;
		session.unregister(this, ColumnType.IsNeedOTPChgPwd);
		session.unregister(this, ColumnType.OTPReqTime);
		session.unregister(this, ColumnType.OTPWaitTime);
	}

	/**
	 * UiActionTask kind 0 fills the login ID field from the session; the remark is shown only in
	 * PIN mode and blanked otherwise.
	 */
	public final void refreshViews() {
		MarketUtils.postToActivity(new UiActionTask(this, 0), this.activity);
		RowViewHolder views = this.views4;
		if(views != null) {
		    String title = PriceFormatter.screenTooltip(this.mainType, this.subType);
		    this.showMessage(views.topLabel, title);
		}

		this.showOldField(false);
		this.showNewField(false);
		this.showConfirmField(false);
		if(views != null) {
		    String remark = this.isPin ? MarketUtils.getStringRes(StringRes.LBL_CHG_PIN_REMARK) : "";
		    this.showMessage(views.bottomLabel, remark);
		}
	}

	/**
	 * Asks for a one-time password for the client ID in pendingTitle. False means nothing was
	 * sent, because g_2.n held for that ID or no request was built, and callers then hide the
	 * overlay.
	 */
	public final boolean requestOtp() {
		if(g_2.n(this.pendingTitle)) {
		    return false;
		}

		boolean sent = false;
		TradeMessage request = RequestFactory.buildQueryOtpRequest(this.pendingTitle, 1, 1);
		if(request != null) {
		    NameRecord flow = new NameRecord();
		    flow.text = this.pendingTitle;
		    this.openDialog(request, flow);
		    sent = true;
		}

		return sent;
	}

	@Override
	public final void setOverlayVisible(boolean visible) {
		MarketUtils.postToActivity(new ViewStateTask(this, visible, 5), this.activity);
	}

	@Override
	public final void setSuspended() {
		boolean sent = true;
		this.isSuspended = true;
		SessionState session = this.connectionState;
		this.pendingTitle = session.currClientId;
		session.register(this, ColumnType.IsNeedOTPChgPwd);
		session.register(this, ColumnType.OTPReqTime);
		session.register(this, ColumnType.OTPWaitTime);
		if(WorkspaceFragment.sAnimationsEnabled) {
		    this.setOverlayVisible(true);
		    if(!g_2.n(this.pendingTitle)) {
		        String clientId = this.pendingTitle;
		        TradeMessage request;
		        if(g_2.n(clientId)) {
		            request = null;
		        }
		        else {
		            // The request is one DEFAULT envelope holding a single record with the client
		            // ID.
		            FieldReader record = new FieldReader();
		            record.putString(FieldKey.CLIENT_ID, clientId);
		            RecordGroup envelope = new RecordGroup(EnvelopeType.DEFAULT);
		            envelope.addRecord(record, false);
		            request = new TradeMessage(AccountEnum.ClientInfoOTP);
		            request.addGroup(envelope);
		        }

		        if(request != null) {
		            NameRecord flow = new NameRecord();
		            flow.text = this.pendingTitle;
		            this.openDialog(request, flow);
		        }
		        else {
		            sent = false;
		        }
		    }
		    else {
		        sent = false;
		    }

		    if(!sent) {
		        this.setOverlayVisible(false);
		    }
		}
	}

	/**
	 * Views other than a CustButton are ignored. The overlay shows at once and is hidden at the
	 * end unless a request went out.
	 */
	public final void validateAndSubmit(View view) {
		if(!(view instanceof CustButton)) {
		    return;
		}

		this.setOverlayVisible(true);
		boolean oldEmpty = g_2.n(this.loginPassword);
		boolean newEmpty = g_2.n(this.newPassword);
		boolean confirmEmpty = g_2.n(this.confirmPassword);
		// sameAsOld and confirmMismatch are false whenever a value they compare is flagged by
		// g_2.n, so they only matter in the branch below.
		boolean sameAsOld = !oldEmpty && !newEmpty && this.loginPassword.equals(this.newPassword);
		// For example, new 1234 with confirmation 1243, both passing g_2.n, makes confirmMismatch
		// true, and PIN mode then shows the trade-password mismatch message.
		boolean confirmMismatch = !confirmEmpty && !newEmpty && !this.confirmPassword.equals(this.newPassword);
		int messageId;
		boolean sent;
		// With no value flagged by g_2.n, the checks run in order: an unchanged value
		// (change-password mode only), then a confirmation mismatch. Passing both sends a verify
		// request when the session asks for one, else the login change, or in PIN mode the
		// trade-password change.
		if(!oldEmpty && !newEmpty && !confirmEmpty) {
		    if(this.isChangePassword && sameAsOld) {
		        messageId = StringRes.MSG_CHG_LOGINPW_OLDNEW_DIFF;
		        sent = false;
		    }
		    else if(!confirmMismatch) {
		        SessionState session = this.connectionState;
		        // The verify request carries the old and new values, with the login ID and new
		        // value in the flow record, as submitLoginChange does.
		        if(session.verifyLoginPassword) {
		            String oldPassword = this.loginPassword;
		            String newPassword = this.newPassword;
		            TradeMessage request;
		            if(!g_2.n(oldPassword) && !g_2.n(newPassword)) {
		                FieldReader record = new FieldReader();
		                record.putString(FieldKey.PASSWORD, oldPassword);
		                record.putString(FieldKey.NEW_LOGIN_PWD, newPassword);
		                RecordGroup envelope = new RecordGroup(EnvelopeType.DEFAULT);
		                envelope.addRecord(record, false);
		                request = new TradeMessage(AccountEnum.ChangeLoginPWVerify);
		                request.addGroup(envelope);
		            }
		            else {
		                request = null;
		            }

		            if(request == null) {
		                sent = false;
		            }
		            else {
		                NameRecord flow = new NameRecord();
		                flow.text = session.loginId;
		                flow.newValue = this.newPassword;
		                this.openDialog(request, flow);
		                sent = true;
		            }
		        }
		        else if(!this.isPin) {
		            sent = this.submitLoginChange();
		        }
		        else {
		            String loginId = session.loginId;
		            String oldPassword = this.loginPassword;
		            String newPassword = this.newPassword;
		            TradeMessage request;
		            if(!g_2.n(loginId) && !g_2.n(oldPassword) && !g_2.n(newPassword)) {
		                FieldReader record = new FieldReader();
		                record.putString(FieldKey.CLIENT_ID, loginId);
		                record.putString(FieldKey.PASSWORD, oldPassword);
		                record.putString(FieldKey.NEW_TRADE_PWD, newPassword);
		                RecordGroup envelope = new RecordGroup(EnvelopeType.DEFAULT);
		                envelope.addRecord(record, false);
		                request = new TradeMessage(AccountEnum.ChangePassword);
		                request.addGroup(envelope);
		            }
		            else {
		                request = null;
		            }

		            if(request == null) {
		                sent = false;
		            }
		            else {
		                NameRecord flow = new NameRecord();
		                flow.text = session.loginId;
		                flow.newValue = this.newPassword;
		                this.openDialog(request, flow);
		                sent = true;
		            }
		        }

		        // Integer.MIN_VALUE means no message here; a refused request is reported by the
		        // reply handler instead.
		        messageId = Integer.MIN_VALUE;
		    }
		    else {
		        if(this.isPin) {
		            messageId = StringRes.MSG_CHG_TRADEPW_NOT_MATCH;
		        }
		        else {
		            messageId = StringRes.MSG_CHG_LOGINPW_NOT_MATCH;
		        }

		        sent = false;
		    }
		}
		else {
		    // Each field flagged by g_2.n gets the required style and the rest get their normal
		    // style; no request is sent.
		    this.showOldField(oldEmpty);
		    this.showNewField(newEmpty);
		    this.showConfirmField(confirmEmpty);
		    sent = false;
		    messageId = Integer.MIN_VALUE;
		}

		if(messageId != Integer.MIN_VALUE) {
		    String title = MarketUtils.getStringRes(this.isPin ? StringRes.TT_CHG_PIN : StringRes.TT_CHG_PW);
		    String message = MarketUtils.getStringRes(messageId);
		    DialogUtils.showTitledMessage(title, null, message, true);
		}

		if(!sent) {
		    this.setOverlayVisible(false);
		}
	}
}
