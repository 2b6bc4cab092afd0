/*
 * Runs a one-time-password entry screen whose texts, countdown and buttons follow a shared
 * SessionState. F1 binds the layout into views6, and P1 attaches a click handler object with its
 * own code to each button. L1 registers for four SessionState columns, refreshes every field and
 * starts a one-second Timer with PeriodicTask; K1 cancels the timer and removes the registrations.
 * Change notifications reach onChanged, which forwards them to updateField; updateField switches
 * on the column's ordinal and may call updateRequestCountdown, which works from startDate,
 * requestDate and otpTimeout. The typed code is kept in otp and is handed, together with canRetry,
 * to listener3 through OtpCallback when login is confirmed.
 */
package app.auth.screens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.AppFragmentManager;

import app.cache.SessionState;
import app.util.DateUtils;
import app.listener.ClickRouter;
import app.delegate.LayoutRes;
import app.delegate.PeriodicTask;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.ClickDispatcher;
import app.dispatch.ClickDispatcher2;
import app.dispatch.ViewUpdateTask;
import app.fundamental.ValidateSymbolTask;
import app.ui5.ClickHandler;
import app.ui4.IndicatorUpdateTask;
import app.language.Language;
import app.login4.ClickAction;
import app.popover.PopoverController;
import app.quote2.ViewSlots;
import task.UiTask;
import app.types.ColumnType;
import app.types.Theme;
import ui.ButtonHandler;
import app.ui2.EditTextListener;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.widget.WebPageView;
import workspace.StateTask;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * <b>OneTimePasswordFragment</b><br>
 * <p>
 * OTP 인증 Fragment
 *
 */
public class OneTimePasswordFragment extends WorkspaceFragment implements EditTextListener {
	// 멤버변수
	public static final int DEFAULT_MODE = 0;
	/**
	 * Web container shown inside the popover; D1 creates it once when the fragment attaches to an
	 * Activity, and PopoverShowRunnable displays it.
	 */
	public WebPageView _webContainer;
	public PopoverController popoverController;
	public Activity activity2;
	/**
	 * Receives results; it is cast to OtpCallback at each use, so whatever is assigned here must
	 * implement that interface. While it is null, results go nowhere.
	 */
	public NestedFragment listener3 = null;
	public final ViewSlots views6 = new ViewSlots();  // UI 컴포넌트
	/**
	 * Created in L1 only when null, then cancelled and set to null in K1, because a cancelled
	 * java.util.Timer cannot be scheduled again.
	 */
	public Timer timer = null;
	public String otp = "";
	public int authMethod = 1;
	public CustEditText focusedField = null;
	/**
	 * Last seen otpReqTime, updated in place by copyDate because the reference is final;
	 * updateField compares against it to detect a new request.
	 */
	public final Date startDate = DateUtils.emptyDate();
	/**
	 * Local time of the latest request and the base of the countdown; it is set to an empty date
	 * when no request time is known.
	 */
	public Date requestDate = DateUtils.emptyDate();
	/**
	 * Passed to the callback along with the code; L1 resets it to false.
	 */
	public Boolean canRetry = false;
	public AppFragmentManager fragmentManager = null;

	@Override
	public void onDataChanged(Language language) {
		// 현 화면에서 사용하는 각 텍스트 View를 재구성한다.
		updateTitle();
		ViewSlots v = views6;
		setTextRes((TextView) v.thirdView, StringRes.TT_ONE_TIME_PW);
		setTextRes((TextView) v.fourthView, StringRes.LBL_REQUEST_TIME);
		setTextRes((CustButton) v.listView, StringRes.BTN_CANCEL);  // "취소"
		updateField(ColumnType.OTPMethod, this.connectionState);
	}

	@Override
	public void D1(Context context) {
		super.D1(context);
		// Only an Activity context sets activity2 and creates the web container and the popover
		// controller; each is created once and kept across later attaches.
		if (context instanceof Activity) {
			this.activity2 = (Activity) context;
			if (this._webContainer == null && this.activity2 != null) {
				_webContainer = new WebPageView(activity2);
			}
			if (popoverController == null) {
				popoverController = new PopoverController();
				popoverController.listener = this;
			}
		}
	}

	@Override
	public void onPopoverShown(PopoverController popoverManager) {
		// Showing the popover reports to the callback with a null code and false.
		if (listener3 != null) ((OtpCallback) listener3).onResult(this, null, false);
	}

	@Override
	public void K1() {
		// Reverses L1, so neither the timer nor SessionState notifications keep calling this
		// fragment.
		super.K1();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		this.connectionState.unregister(this, ColumnType.OTPReqTime);
		this.connectionState.unregister(this, ColumnType.OTPSupportNum);
		this.connectionState.unregister(this, ColumnType.OTPWaitTime);
		this.connectionState.unregister(this, ColumnType.SmsNum);
	}

	@Override
	public void L1() {
		super.L1();
		this.connectionState.register(this, ColumnType.OTPReqTime);
		this.connectionState.register(this, ColumnType.OTPSupportNum);
		this.connectionState.register(this, ColumnType.OTPWaitTime);
		this.connectionState.register(this, ColumnType.SmsNum);
		// Refreshes the remark, request time and countdown from the current state immediately,
		// instead of waiting for a change notification.
		SessionState soModel = this.connectionState;
		updateField(ColumnType.OTPMethod, soModel);
		updateField(ColumnType.OTPReqTime, soModel);
		updateField(ColumnType.OTPWaitTime, soModel);
		updateButtons();

		setAuthCodeStyle(false);
		bindings.add((CustButton) views6.listView);
		bindings.add((CustButton) views6.searchView);
		bindings.add((CustButton) views6.callback);
		bindings.add((CustButton) views6.contentView);

		this.canRetry = false;
		if (views6.titleBar != null) {
			MarketUtils.postToActivity(new ValidateSymbolTask(this, (ImageView) views6.titleBar, false, 2), activity2);
		}

		onDataChanged(appSettings.language);
		if (timer == null) {
			timer = new Timer("OTPTimer_Second");
			// 1초 간격 타이머
			PeriodicTask timemonitor = new PeriodicTask(this);
			// A delay of 0 runs the first tick at once; later ticks follow every 1000 ms.
			timer.schedule(timemonitor, 0, 1000);
		}
	}

	/**
	 * true paints the auth-code field red with the required placeholder; false restores
	 * LBL_AUTH_CODE. The restyling is posted to run on activity2.
	 */
	public void setAuthCodeStyle(boolean valid) {
		CustEditText v = (CustEditText) views6.menuButton;
		MarketUtils.postToActivity(new RequiredFieldStyler(v, valid, StringRes.LBL_AUTH_CODE), activity2);
	}

	@Override
	public void P1(View view, Bundle savedInstanceState) {
		super.P1(view, savedInstanceState);

		ViewSlots v = views6;
		if (v.menuButton != null) ((CustEditText) v.menuButton).listener = this;

		if (v.searchView != null) ((CustButton) v.searchView).setOnClickListener(new ClickHandler(23, this));

		if (v.listView != null) ((CustButton) v.listView).setOnClickListener(new ButtonHandler(27, this));

		if (v.callback != null) ((CustButton) v.callback).setOnClickListener(new ClickAction(this, 5));

		if (v.contentView != null) ((CustButton) v.contentView).setOnClickListener(new ClickDispatcher2(26, this));

		if (v.titleBar != null)
			((ImageView) v.titleBar).setOnClickListener(new ClickDispatcher(29, this));

		if (v.overlayView != null) ((CustButton) v.overlayView).setOnClickListener(new ClickRouter(26, this));

		MarketUtils.postToActivity(new ValidateSymbolTask(this, (ImageView) v.titleBar, false, 2), activity2);
		fragmentManager = getAppChildFragmentManager(); // 팝오버 표시에 사용할 Fragment Manager
	}

	public void onLoginClicked(View v) {
		// The overlay goes up before the check and comes down here only when the code fails it;
		// after a valid code it stays up until something else clears it, for example onReset2.
		setOverlayVisible(true);
		boolean valid = true;
		valid = valid && !(android.support.v4.media.session.g_2.n(otp));

		if (valid) {
			if (listener3 != null) {
				((OtpCallback) listener3).onResult(this, otp, this.canRetry);
			}
		} else {
			setAuthCodeStyle(true);
			setOverlayVisible(false);
		}
	}

	public void updateField(ColumnType field, SessionState sessionModel) {
		// Returns for ColumnType.None or a null state. Branches are chosen by the enum's ordinal,
		// so reordering ColumnType changes which branch runs.
		if (field == ColumnType.None || sessionModel == null) {
			return;
		}
		// ColumnType 의 순번(ordinal)으로 분기
		switch (field.ordinal()) {
			case 21:
			case 802: {
				// 입력 안내문구(비고 영역) 갱신
				String msgFormat = MarketUtils.getStringRes(isSoftToken() ? StringRes.LBL_SOFTTOKEN_REMARK : StringRes.LBL_AUTH_CODE_REMARK);
				// Soft-token methods leave the phone and the minutes blank; the three values fill
				// msgFormat in the order phone, minutes, support number.
				String tokenText = ((!(isSoftToken())) && (!(android.support.v4.media.session.g_2.n(sessionModel.otpPhone)))) ? sessionModel.otpPhone : "";
				int tokenTime = sessionModel.otpTimeout;
				// Example: 185 s gives 3; 59 s gives 0 and so an empty minutes text; a negative
				// value gives 0; Integer.MIN_VALUE passes through unchanged and also gives empty
				// text.
				tokenTime = (tokenTime == Integer.MIN_VALUE) ? tokenTime : ((tokenTime <= 0) ? 0 : (tokenTime / 60)); // 초 기준값을 분 기준값으로 소수점 절삭해서 넘겨준다.
				String tokenTimeText = ((!(isSoftToken()) && (tokenTime > 0)) ? String.format(Locale.US, "%d", tokenTime) : "");
				String id = (android.support.v4.media.session.g_2.n(sessionModel.otpSupportNum)) ? "" : sessionModel.otpSupportNum;
				String remarkText = String.format(Locale.US, msgFormat, tokenText, tokenTimeText, id);
				showMessage((TextView) views6.closeButton, remarkText);
				break;
			}
			case 18: {
				// 발송시간 동기화
				Date si = startDate;
				// Acts only when the stored time is empty or differs, so repeated notifications
				// carrying the same time do not move the countdown base.
				if ((DateUtils.isEmpty(si)) || (!si.equals(sessionModel.otpReqTime))) {
					DateUtils.copyDate(si, sessionModel.otpReqTime, false);
					// If the copied time is empty, the base is cleared and updateRequestCountdown
					// counts from zero elapsed seconds.
					requestDate = ((DateUtils.isEmpty(si)) ? DateUtils.emptyDate() : sessionModel.otpReqLocalTime);
					// 발송시간이 변경되었으므로 요청 카운트다운 갱신
					updateRequestCountdown();
				}
				// 발송시간 표시
				showMessage(views6.statusText, PriceFormatter.formatDate(QuoteField.Time, sessionModel.otpReqTime));
				break;
			}
			case 19: {
				// 요청 카운트다운 갱신
				updateRequestCountdown();
				// After refreshing the countdown, cases 19 and 20 both call updateField again with
				// SmsNum.
				updateField(ColumnType.SmsNum, sessionModel);
				break;
			}
			case 20: {
				CustButton resendButton = (CustButton) views6.contentView;
				String recvIds = connectionState.otpMethod;
				recvIds = (recvIds == null) ? "" : recvIds.toUpperCase();
				// Method Z, in either letter case, labels the button LBL_TOKENPRO; any other
				// value, null included, gives LBL_ALERTPRO.
				setTextRes(resendButton, recvIds.equals("Z") ? StringRes.LBL_TOKENPRO : StringRes.LBL_ALERTPRO);

				MarketUtils.postToUi(new UiTask(23, this));
				updateRequestCountdown();
				updateField(ColumnType.SmsNum, sessionModel);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onReset2() {
		clearAuthCode();
		setOverlayVisible(false); // 내부의 Overlay 레이어 View 닫기

		updateField(ColumnType.OTPMethod, this.connectionState);
		updateField(ColumnType.OTPReqTime, this.connectionState);
		updateField(ColumnType.OTPWaitTime, this.connectionState);
		updateButtons();
	}

	@Override
	public void onEnterPressed(CustEditText v) {
		if (v == null) return;
		// Enter in any other field just clears focus; Enter in the auth-code field submits the
		// code.
		if (!(v == views6.menuButton)) {
			onFocusGained(null);
		} else {
			onLoginClicked((CustButton) views6.searchView);
		}
	}

	@Override
	public void onFocusGained(CustEditText newFocus) {
		WorkspaceFragment.setActiveEditText(newFocus);

		setAuthCodeStyle(false);
		// The previous field loses its highlight and the auth-code error style is cleared before
		// the new field is highlighted; a null newFocus only clears.
		if (focusedField != null) {
			focusedField.setHighlight(false);
			focusedField = null;
		}
		if (newFocus != null) {
			(focusedField = newFocus).setHighlight(true);
		}
	}

	@Override
	public void E1(Bundle savedInstanceState) {
		super.E1(savedInstanceState);
	}

	@Override
	public void onTitleUpdate(Theme mgr) {
		super.onTitleUpdate(mgr);
		ViewSlots views = this.views6;
		if (views.callback != null) {
			((CustButton) views.callback).setColors(-12303292, -7829368);
		}
		if (views.contentView != null) {
			((CustButton) views.contentView).setColors(-12303292, -7829368);
		}
	}

	@Override
	public void onTextChanged(CustEditText v, String otpText) {
		ViewSlots var = this.views6;
		if (v == var.menuButton)
		{
			this.otp = otpText;
		}
	}

	public void clearAuthCode() {
		// Empties the stored code and posts ViewUpdateTask 14 to activity2.
		otp = "";
		MarketUtils.postToActivity(new ViewUpdateTask(14, this), activity2);
	}

	public boolean isSoftToken() {
		String usr = this.connectionState.otpMethod;
		usr = (usr != null) ? usr.toUpperCase() : "";
		// X or Z in either letter case counts as a soft token; a null method does not.
		return (usr.equals("X") || usr.equals("Z"));
	}

	public void updateButtons() {
		// 확인 버튼 텍스트 설정
		int index = IntEnums.ordinal(this.authMethod);
		// Ordinal 1 or 2 gives BTN_OK and any other value gives BTN_LOGIN; the MIN_VALUE guard
		// would leave the label empty.
		int stringIndex = ((index == 1 || index == 2) ? StringRes.BTN_OK : StringRes.BTN_LOGIN);
		String msg = (stringIndex != Integer.MIN_VALUE) ? MarketUtils.getStringRes(stringIndex) : "";
		showMessage((CustButton) views6.searchView, msg);
		// The enable state comes from the quote cache's text for the current language and is
		// posted through StateTask.
		Boolean enable = !(android.support.v4.media.session.g_2.n(marketData.quoteCache.getText(appSettings.language)));
		MarketUtils.postToActivity(new StateTask(this, enable, 2), activity2);
	}

	@Override
	public View F1(LayoutInflater inflater, ViewGroup container) {
		// Inflate the layout for this fragment
		View fragView = inflater.inflate(LayoutRes.onetimepassword_view_ctrl, container, false);
		// Binds the layout's views to the generic views6 slots that every other method reads.
		final View lbl_Title0 = fragView.findViewById(ViewIds.view_sep1);
		ViewSlots v = views6;
		v.firstView = lbl_Title0;
		View v2 = fragView.findViewById(ViewIds.view_sep2);
		v.secondView = v2;
		//----------------------------------------------
		v.thirdView  = (TextView) fragView.findViewById(ViewIds.lbl_Title);
		v.fourthView = (TextView) fragView.findViewById(ViewIds.lblCap_ReqTime);
		v.statusText = (TextView) fragView.findViewById(ViewIds.lblVal_ReqTime);
		v.closeButton = (TextView) fragView.findViewById(ViewIds.lbl_remark);
		v.menuButton = (CustEditText) fragView.findViewById(ViewIds.lbl_one_time_pw);
		//----------------------------------------------
		v.searchView  = (CustButton) fragView.findViewById(ViewIds.btn_Login);
		v.listView = (CustButton) fragView.findViewById(ViewIds.btn_Cancel);
		v.callback = (CustButton) fragView.findViewById(ViewIds.btn_Refresh);
		v.contentView  = (CustButton) fragView.findViewById(ViewIds.btn_Open);
		v.panelView = (ProgressBar) fragView.findViewById(ViewIds.icon_loading);
		//----------------------------------------------
		v.containerLayout = (RelativeLayout) fragView.findViewById(ViewIds.view_Skip_Authorization);
		v.titleBar  = (ImageView) fragView.findViewById(ViewIds.img_skipAuthorization);
		v.bottomView  = (TextView) fragView.findViewById(ViewIds.lblCap_SkipAuth);
		v.overlayView = (CustButton) fragView.findViewById(ViewIds.btn_Terms);
		//-----------------------------------------------

		return fragView;
	}

	@Override
	public void G1() {
		// G1 and I1 only assign true to the inherited E and do not call super.
		E = true;
	}

	@Override
	public void H1() {
		super.H1();
	}

	@Override
	public void onFocusLost(CustEditText v) {
		if (v == null) return;
		v.setHighlight(false);
	}

	@Override
	public void N1() {
		super.N1();
	}

	@Override
	public void O1() {
		super.O1();
	}

	@Override
	public void I1() {
		E = true;
	}

	public void updateRequestCountdown() {
		double si = DateUtils.isEmpty(requestDate) ? 0.0 : DateUtils.secondsSince(requestDate); // 발송요청시간으로부터 경과한 시간(초)
		int diff = connectionState.otpTimeout;
		// Example: a 180 s timeout with 45.7 s elapsed gives 134 after the int cast, shown as the
		// request label plus a new line and (134). At 200 s elapsed diff becomes Integer.MIN_VALUE
		// and the suffix is dropped.
		diff = (diff > si) ? ((int) (diff - si)) : Integer.MIN_VALUE; // 요청제한시간(초) - 경과시간

		String newTitle = MarketUtils.getStringRes(StringRes.BTN_REQUEST);
		String countdownText = (diff > 0) ? String.format(Locale.US, "\n(%d)", diff) : "";

		// The raw diff, Integer.MIN_VALUE included, is passed to IndicatorUpdateTask.
		MarketUtils.postToActivity(new IndicatorUpdateTask(diff, 4, this), activity2);
		showMessage((CustButton) views6.callback, String.format(Locale.US, "%s%s", newTitle, countdownText));
	}

	@Override
	public void setSuspended() {
		isSuspended = true;
	}

	@Override
	public void resetFlags(boolean on) {
		super.resetFlags(on);
	}

	@Override
	public void setOverlayVisible(boolean visible) {
		// Every overlay change also refreshes the countdown label before the deferred step is
		// posted.
		super.setOverlayVisible(visible);
		updateRequestCountdown();
		MarketUtils.postToActivity(new androidx.activity.DeferredUiStep(21, this), activity2);
	}

	@Override
	public void onChanged(ObserverRegistry subject, ColumnType field) {
		super.onChanged(subject, field);
		// Only SessionState subjects are forwarded to updateField; any other subject gets just the
		// inherited handling.
		if (subject instanceof SessionState) {
			updateField(field, (SessionState) subject);
		}
	}

	@Override
	public void onEditFinished(CustEditText v) {
		// Ending an edit in the auth-code field empties otp until onTextChanged sets it again.
		if (v == views6.menuButton) {
			this.otp = "";
		}
	}
}
