/*
 * Sends a forgot-password request built from a login ID and an SSID, and shows the server's reply.
 * F1 binds the layout's views into the views5 slots. P1 attaches the OK click handler and makes
 * this fragment the listener of both edit fields, so onTextChanged keeps loginId and ssid in step
 * with the typed text. onConfirmClicked marks empty fields as errors, shows the overlay, builds
 * the request string with marketData.buildLoginUrl and sends it. onItemChosen then takes the
 * reply, clears the inputs on success, hides the overlay and shows a dialog. Pressing Enter in the
 * login field moves focus to the SSID field, and Enter in the SSID field submits.
 */
package app.auth.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.table2.DispatchTask;
import app.ui5.ClickHandler;
import app.language.Language;
import app.model6.ModelBase;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.g2ff.TaskRunnable;
import app.table.RowViews;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Theme;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.api.MarketUtils;
import app.config2.DialogUtils;
import app.workspace.WorkspaceFragment;

/**
 * <b>ForgotPasswordFragment</b><br>
 * <p>
 * 로그인ID와 SSID를 입력받아 비밀번호 찾기 요청을 보내는 Fragment
 *
 */
public class ForgotPasswordFragment extends WorkspaceFragment implements EditTextListener {
	/**
	 * Slots filled by F1 and read by every handler; they stay null until F1 runs, and P1 skips any
	 * slot that is null.
	 */
	public final RowViews views5 = new RowViews(1);
	/**
	 * loginId and ssid mirror the two fields through onTextChanged; both start null and are set to
	 * empty strings by onReset2 and onEditFinished.
	 */
	public String loginId = null;
	public String ssid = null;
	/**
	 * The field most recently given focus by onFocusGained; onFocusLost runs onEditorAction only
	 * when the field losing focus is this one, then clears it.
	 */
	public CustEditText focusedField = null;
	public static final int DEFAULT_STATE = 0;

	public ForgotPasswordFragment() {
		// Stores the ForgotPassword flow action in the inherited mainType.
		mainType = FlowAction.ForgotPassword;
	}

	@Override
	public void onItemChosen(QuoteEvent oResponse) {
		final OutboundPushRequest req = (oResponse instanceof OutboundPushRequest) ? (OutboundPushRequest) oResponse : null;
		// Only an OutboundPushRequest whose level has ordinal 38 is handled; any other event, or
		// null, returns without touching the overlay or the inputs.
		if ((req == null) || (IntEnums.ordinal(req.level) != 38)) return;
		final boolean result = req.success; // 요청결과

		if (result)  // 요청에 성공하면 입력값 초기화
			onReset2();
		setOverlayVisible(false); // 내부의 Overlay 레이어 View 닫기
		// The server's answer shows as the other replies' do: its refusal, or where the new password went.
		if (!result || !android.support.v4.media.session.g_2.n(req.errorMessage))
			DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_FORGOT_PW), req.errorCode, req.errorMessage, !result);
	}

	@Override
	public void onDataChanged(Language language) {
		// Re-sets every visible text from string resources, so a language change takes effect
		// without rebuilding the views.
		updateTitle();
		setTextRes((TextView) views5.hLine, StringRes.TT_FORGOT_PW);
		setTextRes((TextView) views5.lockedCols, StringRes.LBL_FORGOT_PW_REMARK);
		// The fields show their captions as a Confirm's check leaves them on valid fields.
		MarketUtils.postToActivity(new EditTextStateUpdater((CustEditText) views5.vLine, false, DrawableIds.bg_edit_text_white_flatten, DrawableIds.bg_edit_text_white_flatten_red, DrawableIds.bg_edit_text_white_flatten_highlight, StringRes.LBL_SSID), activity);
		MarketUtils.postToActivity(new EditTextStateUpdater((CustEditText) views5.rowView, false, DrawableIds.bg_edit_text_white_flatten, DrawableIds.bg_edit_text_white_flatten_red, DrawableIds.bg_edit_text_white_flatten_highlight, StringRes.LBL_LOGIN_ID), activity);
	}

	@Override
	public void D1(Context context) {
		super.D1(context);
	}

	@Override
	public void E1(Bundle savedInstanceState) {
		super.E1(savedInstanceState);
	}

	@Override
	public void N1() {
		super.N1();
	}

	@Override
	public void P1(View view, Bundle savedInstanceState) {
		super.P1(view, savedInstanceState);

		// The slot names are generic: scrollView holds btn_OK, vLine holds edit_SSID, rowView
		// holds edit_LoginID, hLine the title and lockedCols the remark, as bound in F1. Each slot
		// is null-checked, so a layout without that view is skipped.
		if (views5.scrollView != null) ((CustButton) views5.scrollView).setOnClickListener(new ClickHandler(22, this));

		if (views5.vLine != null) ((CustEditText) views5.vLine).listener = this;

		if (views5.rowView != null) ((CustEditText) views5.rowView).listener = this;
	}

	@Override
	public void O1() {
		super.O1();
	}

	@Override
	public void onReset2() {
		ssid = "";
		loginId = "";
		MarketUtils.postToActivity(new TaskRunnable(21, this), activity);
	}

	@Override
	public void setOverlayVisible(boolean visible) {
		MarketUtils.postToActivity(new DispatchTask(this, visible, 8), activity);
	}

	/**
	 * Returns unless v is a CustButton, so a null scrollView slot passed in from onEnterPressed
	 * does nothing.
	 */
	public void onConfirmClicked(View v) {
		if (!(v instanceof CustButton)) return;
		// 비어 있는 입력필드는 오류 상태로 표시
		boolean valid = true;
		valid = valid && !(android.support.v4.media.session.g_2.n(ssid));
		// Both fields are restyled before the early return, so two empty fields show their errors
		// at the same time, and a field that is now filled loses an earlier error.
		MarketUtils.postToActivity(new EditTextStateUpdater((CustEditText) views5.vLine, (!valid), DrawableIds.bg_edit_text_white_flatten, DrawableIds.bg_edit_text_white_flatten_red, DrawableIds.bg_edit_text_white_flatten_highlight, StringRes.LBL_SSID), activity);
		boolean loginValid = !(android.support.v4.media.session.g_2.n(loginId));
		MarketUtils.postToActivity(new EditTextStateUpdater((CustEditText) views5.rowView, (!loginValid), DrawableIds.bg_edit_text_white_flatten, DrawableIds.bg_edit_text_white_flatten_red, DrawableIds.bg_edit_text_white_flatten_highlight, StringRes.LBL_LOGIN_ID), activity);

		if (!(valid && loginValid)) return;

		// The overlay shown here stays up while the request is pending; onItemChosen hides it when
		// the reply arrives.
		setOverlayVisible(true);
		final String reqString = marketData.buildLoginUrl(loginId, ssid, null);
		// If the built request string fails the g_2.n check, nothing is sent and the overlay is
		// hidden again below.
		valid = !(android.support.v4.media.session.g_2.n(reqString));
		if (valid) {
			final ModelBase soModel = new ModelBase();
			soModel.name = reqString;
			// The outgoing model carries the request string as its name and 39 as its level before
			// sendRequest is called.
			soModel.level = 39;
			sendRequest(reqString, soModel);
		}
		if (!(valid)) setOverlayVisible(false);
	}

	@Override
	public void onTextChanged(CustEditText v, String text) {
		// Routes text to a member by field identity; text from any other field is ignored.
		if (v == this.views5.rowView) {
			loginId = text;
		} else if (views5.vLine == v) {
			ssid = text;
		}
	}

	@Override
	public void onEnterPressed(CustEditText v) {
		if (v == null) return;
		// Only the SSID field runs onEditorAction before its edit is ended; the login field skips
		// that call.
		if (v != views5.rowView)
			if (v == views5.vLine) {
				onEditorAction(v, false);
			}

		v.setHighlight(false);
		v.endEdit();
		// Enter in the login field moves focus to the SSID field; Enter in the SSID field submits
		// as if OK had been tapped.
		if (v == views5.rowView) {
			onFocusGained((CustEditText) views5.vLine);
		} else if (v == views5.vLine) {
			onConfirmClicked((CustButton) views5.scrollView);
		}
	}

	@Override
	public void onEditFinished(CustEditText v) {
		// Ending an edit empties the stored value for that field; a later onTextChanged sets it
		// again.
		if (v == views5.rowView) {
			this.loginId = "";
		} else if (v == views5.vLine) {
			this.ssid = "";
		}
	}

	@Override
	public void onFocusGained(CustEditText newFocus) {
		WorkspaceFragment.setActiveEditText(newFocus);

		// Both fields go back to normal styling before the new field is highlighted, which clears
		// any error left by onConfirmClicked.
		MarketUtils.postToActivity(new EditTextStateUpdater((CustEditText) views5.rowView, false, DrawableIds.bg_edit_text_white_flatten, DrawableIds.bg_edit_text_white_flatten_red, DrawableIds.bg_edit_text_white_flatten_highlight, StringRes.LBL_LOGIN_ID), activity);
		MarketUtils.postToActivity(new EditTextStateUpdater((CustEditText) views5.vLine, false, DrawableIds.bg_edit_text_white_flatten, DrawableIds.bg_edit_text_white_flatten_red, DrawableIds.bg_edit_text_white_flatten_highlight, StringRes.LBL_SSID), activity);

		// A null newFocus only resets the styling; focusedField keeps its previous value.
		if (newFocus != null) {
			(focusedField = newFocus).setHighlight(true);
			focusedField.beginEdit();
		}
	}

	@Override
	public void onFocusLost(CustEditText v) {
		if (v == null) return;

		// onEditorAction runs only for the tracked field, but highlighting and editing are ended
		// for any non-null field.
		if (focusedField == v) {
			onEditorAction(v, false);
			focusedField = null;
		}
		v.setHighlight(false);
		v.endEdit();
	}


	@Override
	public View F1(LayoutInflater inflater, ViewGroup container) {
		// Binds the layout's views to the views5 slots; iconLoading goes into dynamicCols, which
		// no method in this class reads.
		View appView = inflater.inflate(LayoutRes.forgotpassword_view_ctrl, container, false);
		views5.hLine = appView.findViewById(ViewIds.lbl_Title);
		views5.lockedCols = appView.findViewById(ViewIds.lbl_Remark);
		views5.vLine = appView.findViewById(ViewIds.edit_SSID);
		views5.rowView = appView.findViewById(ViewIds.edit_LoginID);
		views5.dynamicCols = appView.findViewById(ViewIds.iconLoading);
		views5.scrollView = appView.findViewById(ViewIds.btn_OK);
		return appView;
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
	public void I1() {
		E = true;
	}

	@Override
	public void L1() {
		super.L1();
	}

	@Override
	public void K1() {
		super.K1();
	}

	@Override
	public void onChanged(ObserverRegistry subject, ColumnType field) {
		super.onChanged(subject, field);
	}

	@Override
	public void onTitleUpdate(Theme theme) {
		super.onTitleUpdate(theme);
	}

	@Override
	public void setSuspended() {
		// Sets isSuspended without calling super.
		isSuspended = true;
	}

	@Override
	public void resetFlags(boolean on) {
		super.resetFlags(on);
	}
}
