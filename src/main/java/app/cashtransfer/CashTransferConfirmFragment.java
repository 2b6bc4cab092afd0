/*
 * Shows a cash transfer for confirmation and collects the one-time security key before it is
 * submitted. A CashTransferModel arrives through onItemChosen, and refreshDetails copies its bank,
 * account, amount and remark into the value labels; onDataChanged sets the captions and
 * onTitleUpdate sets the theme colors. The EditTextListener callbacks keep the typed key in
 * secKey, and pressing enter calls submitTransfer. submitTransfer either flags the field as
 * required or hands the model and key to transferController, and secKeyRequested decides whether
 * an empty key blocks submission.
 */
package app.cashtransfer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.data.CashTransferModel;
import app.event.QuoteEvent;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.listeners.SwitchClickListener;
import app.orders.ui.UiUpdateTask;
import app.types.DisplayMode;
import app.types.Theme;
import app.ui2.EditTextListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.Locale;

public class CashTransferConfirmFragment extends WorkspaceFragment implements EditTextListener {

    public static final int DEFAULT_CODE = 0;

	//children
	public CashTransferFragment transferController = null;
	
	//views
	public final DetailViewHolder views15 = new DetailViewHolder();
	
	//state
	public CashTransferModel transferModel = null;
    public boolean compactLayout = false;
	public boolean secKeyRequested = false;
	public String secKey = "";
	public CustEditText focusedField = null;
	
	public CashTransferConfirmFragment() {
		super();
	}
    @Override
    public void D1(Context context) {
        super.D1(context);
        // F1 reads this flag to choose between the compact and the full layout, so it must be set
        // before F1 runs. Device type 3 or half display mode selects the compact layout.
        compactLayout = appSettings.deviceType == 3 || displayMode == DisplayMode.Half;
    }
	@Override
	public void G1() {
		E = true;
	}
	@Override
	public void E1(Bundle savedInstanceState) {
		super.E1(savedInstanceState);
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
	public void K1() {
		super.K1();
	}
	@Override
	public void L1() {
		super.L1();
		// Clears the red required hint on the key field.
		setFieldRequired(views15.amountEditText, false);
	}
	@Override
	public void resetFlags(boolean leaf) {
		super.resetFlags(leaf);
		// Drops any typed key and blanks the field, so a reset never leaves an old key behind.
		secKey = "";
		showMessage(views15.amountEditText, secKey);
	}
	@Override
	public void N1() {
		super.N1();
		refreshDetails();
	}
	@Override
	public void O1() {
		super.O1();
	}
	@Override
	public View F1(LayoutInflater inflater, ViewGroup parent) {
		//inflate layout
		final View view = inflater.inflate(compactLayout?LayoutRes.cashtransfer_confirm_compact_view_ctrl:LayoutRes.cashtransfer_confirm_view_ctrl, parent, false);
		
		RelativeLayout tableLayout = (RelativeLayout) view.findViewById(ViewIds.view_BankInfo);
		views15.rootLayout = tableLayout;
		
		views15.titleText = (TextView) view.findViewById(ViewIds.lblCap_BankName);
		views15.subtitleText = (TextView) view.findViewById(ViewIds.lblVal_BankName);
		views15.amountText = (TextView) view.findViewById(ViewIds.lblCap_BankAddress);
		views15.balanceText = (TextView) view.findViewById(ViewIds.lblVal_BankAddress);
		views15.dateText = (TextView) view.findViewById(ViewIds.lblCap_AccountName);
		views15.statusText = (TextView) view.findViewById(ViewIds.lblVal_AccountName);
		views15.labelText = (TextView) view.findViewById(ViewIds.lblCap_AccountNo);
		views15.valueText = (TextView) view.findViewById(ViewIds.lblVal_AccountNo);
		views15.noteText = (TextView) view.findViewById(ViewIds.lblCap_Amount);
		views15.feeText = (TextView) view.findViewById(ViewIds.lblVal_Amount);
		views15.totalText = (TextView) view.findViewById(ViewIds.lblCap_Remark);
		views15.summaryText = (TextView) view.findViewById(ViewIds.lblVal_Remark);
		views15.hintText = (TextView) view.findViewById(ViewIds.lblCap_SecKey);
		// confirmButton is bound to btn_Refresh and later labelled BTN_REQUEST, while cancelButton
		// below is bound to btn_Confirm and labelled BTN_TRANSFER.
		views15.confirmButton = (CustButton) view.findViewById(ViewIds.btn_Refresh);
		// Despite its name, amountEditText is bound to the security key input (edit_SecKey); every
		// read and write of secKey in this class goes through this field.
		views15.amountEditText = (CustEditText) view.findViewById(ViewIds.edit_SecKey);
		views15.cancelButton = (CustButton) view.findViewById(ViewIds.btn_Confirm);
		views15.divider1 = view.findViewById(ViewIds.view_sep1);
		views15.divider2 = view.findViewById(ViewIds.view_sep2);
		views15.divider3 = view.findViewById(ViewIds.view_sep3);
		views15.divider4 = view.findViewById(ViewIds.view_sep4);
		views15.divider5 = view.findViewById(ViewIds.view_sep5);
		views15.divider6 = view.findViewById(ViewIds.view_sep6);
		return view;
	}
	@Override
	public void P1(View view, Bundle savedInstanceState) {
		super.P1(view, savedInstanceState);
		// The container itself is made non-focusable, which leaves focus to child controls such as
		// the key field.
		views.container.setFocusable(false);
		views.container.setFocusableInTouchMode(false);
		
		DetailViewHolder holder = views15;
		// Registering this fragment as the field's listener routes focus, text, enter and
		// edit-finished events to the callbacks below. Each null check lets a layout that lacks a
		// control still load.
		if (holder.amountEditText != null) holder.amountEditText.listener = this;
        if (holder.confirmButton != null) holder.confirmButton.setOnClickListener(new ClickDispatcher(this, 0));
        if (holder.cancelButton != null) holder.cancelButton.setOnClickListener(new SwitchClickListener(23, this));
	}
	@Override
	public void onDataChanged(Language lang) {
		updateTitle();
		
		DetailViewHolder holder = views15;
		// Only captions are set here; refreshDetails fills the value labels from the current
		// model.
		if (holder.titleText != null) holder.titleText.setText(StringRes.LBL_BANK_NAME);
		if (holder.amountText != null) holder.amountText.setText(StringRes.LBL_BANK_ADDRESS);
		if (holder.dateText != null) holder.dateText.setText(StringRes.LBL_BANK_ACCT_NAME);
		if (holder.labelText != null) holder.labelText.setText(StringRes.LBL_BANK_ACCT);
		if (holder.noteText != null) holder.noteText.setText(StringRes.LBL_AMOUNT);
		if (holder.totalText != null) holder.totalText.setText(StringRes.LBL_REMARK);
		if (holder.confirmButton != null) holder.confirmButton.setText(StringRes.BTN_REQUEST);
		if (holder.hintText != null) holder.hintText.setText(StringRes.LBL_ONETIME_PW);
		if (holder.cancelButton != null) holder.cancelButton.setText(StringRes.BTN_TRANSFER);
	}
	@Override
	public void onTitleUpdate(Theme theme) {
		super.onTitleUpdate(theme);
		
		DetailViewHolder holder = views15;
		if (holder.rootLayout != null) holder.rootLayout.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BG_PANEL_ROUND));
		// Captions share one theme color and value labels share another, so changing either key
		// recolors that whole group.
		final int titleColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
		if (holder.titleText != null) holder.titleText.setTextColor(titleColor);
		if (holder.amountText != null) holder.amountText.setTextColor(titleColor);
		if (holder.dateText != null) holder.dateText.setTextColor(titleColor);
		if (holder.labelText != null) holder.labelText.setTextColor(titleColor);
		if (holder.noteText != null) holder.noteText.setTextColor(titleColor);
		if (holder.totalText != null) holder.totalText.setTextColor(titleColor);
		if (holder.hintText != null) holder.hintText.setTextColor(titleColor);
		final int valColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		if (holder.subtitleText != null) holder.subtitleText.setTextColor(valColor);
		if (holder.balanceText != null) holder.balanceText.setTextColor(valColor);
		if (holder.statusText != null) holder.statusText.setTextColor(valColor);
		if (holder.valueText != null) holder.valueText.setTextColor(valColor);
		if (holder.feeText != null) holder.feeText.setTextColor(valColor);
		if (holder.summaryText != null) holder.summaryText.setTextColor(valColor);
		
		final int sepColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);
		if (holder.divider1 != null) holder.divider1.setBackgroundColor(sepColor);
		if (holder.divider2 != null) holder.divider2.setBackgroundColor(sepColor);
		if (holder.divider3 != null) holder.divider3.setBackgroundColor(sepColor);
		if (holder.divider4 != null) holder.divider4.setBackgroundColor(sepColor);
		if (holder.divider5 != null) holder.divider5.setBackgroundColor(sepColor);
		if (holder.divider6 != null) holder.divider6.setBackgroundColor(sepColor);
		
		final int btnColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF);
		final int btnHiliteColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_HIGHLIGHT);
		final int btnDisableColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_DISABLE);
		final int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
		if (holder.confirmButton != null) {
			holder.confirmButton.setColors(btnColor, btnHiliteColor);
			holder.confirmButton.setDisabledColors(btnDisableColor, textColor);
		}
		if (holder.cancelButton != null) {
			holder.cancelButton.setColors(btnColor, btnHiliteColor);
			holder.cancelButton.setDisabledColors(btnDisableColor, textColor);
		}
	}
	@Override
	public void setSuspended() {
		// Suspending also clears the required marking on the key field.
		isSuspended = true;
		setFieldRequired(views15.amountEditText, false);
	}
	@Override
	public void onItemChosen(QuoteEvent item) {
		// A QuoteEvent that is not a CashTransferModel makes this cast throw, while a null item is
		// stored as null. The key and display are reset only when the model is ready, so a model
		// that is not ready is kept but not shown until a later refresh.
		transferModel = (CashTransferModel)item;
		if (transferModel != null && transferModel.ready) {
			secKey = "";
			refreshDetails();
		}
	}
	@Override
	public void onFocusGained(CustEditText edit) {
		WorkspaceFragment.setActiveEditText(edit);
		// Focusing the field clears any required marking before editing starts.
		setFieldRequired(views15.amountEditText, false);
		if (edit != null) {
			focusedField = edit;
			focusedField.setHighlight(true);
			focusedField.beginEdit();
		}
	} 
	@Override
	public void onFocusLost(CustEditText edit) {
		if (edit != null) {
			// Only the field tracked in focusedField is committed through onEditorAction and
			// released; any field still loses its highlight and leaves edit mode.
			if (focusedField == edit) {
				onEditorAction(edit, false);
				focusedField = null;
			}
			edit.setHighlight(false);
			edit.endEdit();
		}
	}
	@Override
	public void onTextChanged(CustEditText edit, String value) {
		DetailViewHolder holder = views15;
		if (edit == holder.amountEditText) {
			// Keeps secKey in step with every change to the key field and ignores other fields.
			secKey = value;
		}
	}
	@Override
	public void onEnterPressed(CustEditText edit) {
		if (edit == null) return;
		// The field is committed and the required marking cleared first, so if submitTransfer
		// finds the key still missing, it sets the marking again.
		onEditorAction(edit, false);
		setFieldRequired(views15.amountEditText, false);
		
		if (edit == views15.amountEditText) {
			submitTransfer();
		}
	}
	@Override
	public void onEditFinished(CustEditText edit) {
		DetailViewHolder holder = views15;
		if (edit == holder.amountEditText) {
			// Finishing an edit discards the key and puts the field straight back into edit mode.
			secKey = "";
			edit.beginEdit();
		}
	}
	public void refreshDetails() {
		DetailViewHolder holder = views15;
		// With no model, every value label is set to an empty string instead of keeping the
		// previous transfer's text.
		showMessage(holder.subtitleText, (transferModel != null)?transferModel.bankName:"");
		showMessage(holder.balanceText, (transferModel != null)?transferModel.bankAddress:"");
		showMessage(holder.statusText, (transferModel != null)?transferModel.accountName:"");
		showMessage(holder.valueText, (transferModel != null)?transferModel.accountNo:"");
		final String amount = (transferModel != null)?PriceFormatter.format(QuoteField.Amount, transferModel.amount):"";
		showMessage(holder.feeText, amount);
		showMessage(holder.summaryText, (transferModel != null)?transferModel.remark:"");
		// Re-applies the current requirement; when no key is required, this also clears secKey and
		// the field.
		setSecKeyRequired(secKeyRequested);
		
		String amountText = MarketUtils.getStringRes(StringRes.LBL_AMOUNT);
		// The model's note is appended in parentheses only when g_2.n returns false for it, so
		// caption C with note N shows "C (N)". Locale.US keeps this format the same on every
		// device locale.
		if (transferModel != null && !android.support.v4.media.session.g_2.n(transferModel.note)) {
			amountText += String.format(Locale.US, " (%s)", transferModel.note);
		}
		showMessage(holder.noteText, amountText);
		showMessage(holder.amountEditText, secKey);
	}
	public void setFieldRequired(CustEditText field, boolean req) {
		final String requiredString = req?MarketUtils.getStringRes(StringRes.LBL_REQUIRED):"";
		// Required state shows the LBL_REQUIRED hint in opaque red; otherwise the hint is empty
		// and uses the theme gray. The styling is queued through postToActivity rather than
		// applied here.
		final int defColor = req?Color.parseColor("#FFFF0000"):MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY);
		MarketUtils.postToActivity(new FieldHintStyler(field, req, requiredString, defColor), activity); //set hint styling
	}
	public void submitTransfer() {
		if (transferModel == null) return;
		
		// When a key is required and g_2.n returns true for secKey, the field is marked required
		// and nothing is sent. Otherwise the model and key go to transferController, and nothing
		// happens if no controller is attached.
		if (secKeyRequested && android.support.v4.media.session.g_2.n(secKey)) {
			setFieldRequired(views15.amountEditText, true);
		}
		else if (transferController != null){
			transferController.submitTransfer(transferModel, secKey);
		}
	}
	public void setSecKeyRequired(boolean status) {
		secKeyRequested = status;
		if (!status) {
			secKey = "";
			showMessage(views15.amountEditText, secKey);
		}
		// A UiUpdateTask with code 6 is posted on every call, whether or not the requirement
		// changed.
		MarketUtils.postToActivity(new UiUpdateTask(6, this), activity);
	}
}
