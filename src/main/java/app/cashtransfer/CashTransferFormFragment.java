/*
 * Drives the cash transfer form inside a workspace: it lists the bank accounts that can receive a
 * transfer, lets the user pick one from a popover, and collects an account number, an amount and a
 * remark. updateAccountList rebuilds the account list from the cache, keeps or picks a selection,
 * and registers this fragment for that account's visible fields. Values reach accountNo, amount
 * and remark through the edit-text and num-pad callbacks. onSubmitButtonClicked checks them and
 * hands them to host3. onAttach must run before onViewCreated, because it creates the num pad,
 * picker and dialog that onViewCreated wires to the inflated views.
 */
package app.cashtransfer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.BrokerDataCache;
import app.delegate.CancelOrderViews;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dialog.DispatchRunnable;
import app.key.TokenKey;
import app.language.Language;
import app.login4.ClickAction;
import app.trade3.BankAccount;
import app.ui2.AnchoredPopupDialog;
import app.ui2.EditTextListener;
import app.widget.InputMode;
import app.widget.NumPadListener;
import app.workspace.WorkspaceFragment;
import table.scroll.ScrollUpdate;
import app.popover.Alignment;
import app.popover.PopoverController;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Locale;

// Cash transfer form: target bank account, amount and remark
public class CashTransferFormFragment extends WorkspaceFragment implements EditTextListener, NumPadListener {

    public static final int DEFAULT_MODE = 0;

    /** Parent container fragment. */
    public CashTransferFragment         host3         = null;

    /** Views of the cash transfer form. */
    public final FormViewHolder         views17    = new FormViewHolder();

    /** Popover for the account selector. */
    public AnchoredPopupDialog          dialog       = null;

    /** The account picker. */
    public AccountPickerAdapter                contentView2 = null;

    /** Fields shown for the selected bank account. */
    public final ArrayList<ColumnType>  visibleFields = new ArrayList<ColumnType>();

    /** Bank accounts available as transfer targets; access is synchronized. */
    public final ArrayList<BankAccount>   accountList   = new ArrayList<BankAccount>();

    /** Numeric pad for the amount. */
    public NumPadView                   numPad        = null;

    /** The selected bank account, or null. */
    public BankAccount            selectedAccount = null;

    /** Entry for the current account itself, added to the list when enabled. */
    public BankAccount            pendingAccount  = null;

    /** Whether the compact layout is used. */
    public boolean                      compactLayout = false;

    /**
     * Gates the internal entry in updateAccountList; resetFlags clears it on a data reset before
     * the list is rebuilt.
     */
    public boolean                      submitted     = false;

	/**
	 * Form values. An empty accountNo or remark and a NaN amount stand for "nothing entered".
	 */
	public String  accountNo = "";
	public double  amount = Double.NaN;
	public String  remark = "";
	/**
	 * Set by onExtraData; it picks which market config flag allows the internal entry in
	 * updateAccountList.
	 */
	public boolean hasRemark = false;

    /**
     * The input box that last gained focus, so that onFocusLost only finishes editing for that
     * same box.
     */
    public CustEditText focusedInput = null;

    /**
     * The order of visibleFields is the order refreshFields fills the rows in, and the set the
     * selected account is registered for.
     */
    public CashTransferFormFragment() {
        super();
        mainType = FlowAction.CashTransfer;
        visibleFields.clear();
        visibleFields.add(ColumnType.BankName);
        visibleFields.add(ColumnType.AccountName);
        visibleFields.add(ColumnType.AccountNo);
        visibleFields.add(ColumnType.AddressAll);
    }

    @Override
	public final void resetFlags(final boolean dataReset) {
		super.resetFlags(dataReset);
		// Only a data reset clears the inputs and rebuilds the list. submitted is cleared first,
		// so the rebuilt list has no internal entry.
		if (dataReset) {
            submitted = false;
            resetInputs();
            updateAccountList(accountState);
		}
        postUpdate();
	}

	public final void resetInputs() {
		this.accountNo = "";
		this.remark = "";
		amount = Double.NaN;
		// nameInput is the account number box, emailInput the amount box and phoneInput the remark
		// box, as bound in onCreateView.
		showMessage(views17.nameInput , "");
		refreshAmountDisplay();
        showMessage(views17.phoneInput, remark);
	}

	@Override
	public final void onExtraData(Object extraData) {
		// Any extra data that is not a String leaves pendingTitle null. That title is also the
		// name used to look up bank accounts.
		pendingTitle = (extraData instanceof String ? (String)extraData : null);
		hasRemark = MarketUtils.isFutureSymbol(pendingTitle);
		resetInputs();
        updateAccountList(accountState);
    }

    @Override
    public final void onAttach(Context c) {
        super.onAttach(c);
        // Compact mode chooses the compact layout in onCreateView.
        compactLayout = (appSettings.deviceType == 3 || displayMode == DisplayMode.Half);
        // The num pad, picker and dialog are created once per fragment and reused on later
        // attaches.
        if (numPad==null) {
            numPad = new NumPadView(activity); 
            numPad.listener = this;
            numPad.setMode(InputMode.Qty);
            // The num pad works in quantity mode and takes at most 12 characters.
            numPad.setMaxChar(12);
        }
        if (contentView2==null) { 
            contentView2 = new AccountPickerAdapter(activity); 
            contentView2.listener = this;
        }
        if (dialog==null) {
            dialog = new AnchoredPopupDialog(activity);
            dialog.setContentView(contentView2);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Views missing from the chosen layout come back as null. The null checks in
        // onViewCreated, and the helpers, depend on that.
        View rootView = inflater.inflate((!compactLayout) 
                ? LayoutRes.cashtransfer_view_ctrl
                : LayoutRes.cashtransfer_compact_view_ctrl, container, false);
        views17.rootLayout = (RelativeLayout) rootView.findViewById(ViewIds.view_BankOptionsContainer);

        views17.titleText     = (TextView)       rootView.findViewById(ViewIds.lblCap_BankName);
        ImageView notationIcon = (ImageView)     rootView.findViewById(ViewIds.notation_Bank);
        views17.subtitleText  = (TextView)       rootView.findViewById(ViewIds.lblVal_BankName);
        views17.noteText      = (TextView)       rootView.findViewById(ViewIds.lblCap_NotAvailable);

        views17.actionLayout  = (RelativeLayout) rootView.findViewById(ViewIds.view_AccountDetailsContainer);
        views17.firstLabel    = (TextView)       rootView.findViewById(ViewIds.lblCap_BankAddress);
        views17.secondLabel   = (TextView)       rootView.findViewById(ViewIds.lblVal_BankAddress);
        views17.divider       =                  rootView.findViewById(ViewIds.view_sep1);
        views17.thirdLabel    = (TextView)       rootView.findViewById(ViewIds.lblCap_AccountName);
        views17.fourthLabel   = (TextView)       rootView.findViewById(ViewIds.lblVal_AccountName);
        views17.separator     =                  rootView.findViewById(ViewIds.view_sep2);
        views17.fifthLabel    = (TextView)       rootView.findViewById(ViewIds.lblCap_AccountNo);
        views17.sixthLabel    = (TextView)       rootView.findViewById(ViewIds.lblVal_AccountNo);
        views17.seventhLabel  = (TextView)       rootView.findViewById(ViewIds.lblCap_ToAccountNo);
        views17.nameInput     = (CustEditText)   rootView.findViewById(ViewIds.edit_Account);
        views17.emailInput    = (CustEditText)   rootView.findViewById(ViewIds.edit_Amount);
        views17.emailError    = (TextView)       rootView.findViewById(ViewIds.lblCap_Amount);
        views17.phoneInput    = (CustEditText)   rootView.findViewById(ViewIds.edit_Remark);
        views17.phoneError    = (TextView)       rootView.findViewById(ViewIds.lblCap_Remark);
        views17.footerText    = (TextView)       rootView.findViewById(ViewIds.lblVal_NotePt);
        views17.bottomDivider =                  rootView.findViewById(ViewIds.view_sep3);
        views17.submitButton  = (CustButton)     rootView.findViewById(ViewIds.btn_Confirm);
        views17.submitHint    = (TextView)       rootView.findViewById(ViewIds.lblVal_Note);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        views.container.setFocusable(false);
        views.container.setFocusableInTouchMode(false);
        if (views17.rootLayout != null) {
            // Tapping the bank header opens the account picker through ClickAction with code 9.
            views17.rootLayout.setOnClickListener(new ClickAction(this, 9));
        }
        if (views17.submitButton != null) {
            views17.submitButton.setOnClickListener(new ActionClickListener(this, 0));
        }
        if (dialog != null) {
            // The dialog can only be anchored here, because it is created in onAttach before the
            // views exist.
            dialog.anchorView = views17.rootLayout;
            dialog.placement = 2;
        }
        if (views17.nameInput != null) {
            views17.nameInput.listener = this;
            views17.nameInput.setText(accountNo);
        }
        if (views17.emailInput != null) {
            views17.emailInput.listener = this;
            refreshAmountDisplay();
        }
        if (views17.phoneInput != null) {
            views17.phoneInput.listener = this;
            views17.phoneInput.setText(remark);
        }
        // With no selection the rows keep the layout defaults until updateAccountList picks an
        // account.
        if (selectedAccount!=null) {
            refreshViews(); 
        }
    }

    public final void onSubmitButtonClicked() {
        // Without a selected account the click does nothing and no errors are marked.
        if (selectedAccount == null) return;
        clearErrors();
        // The account number is checked only for an entry without a key, since only that entry
        // needs a typed target number. An amount is valid only when it is a number above zero:
        // NaN, 0 or -5 all fail.
        boolean acctInvalid  = (!selectedAccount.hasKey() && android.support.v4.media.session.g_2.n(accountNo));
        boolean amountInvalid= (Double.isNaN(amount) || amount <= 0);
        boolean remarkInvalid= android.support.v4.media.session.g_2.n(remark);
        // All three checks run before returning, so every failing box is marked in one pass.
        if (acctInvalid  ) setFieldError(views17.nameInput , true);
        if (amountInvalid) setFieldError(views17.emailInput, true);
        if (remarkInvalid) setFieldError(views17.phoneInput, true);
        if (acctInvalid || amountInvalid || remarkInvalid) {
            return;
        }
        if (host3 != null) {
            host3.onTransferRequest(selectedAccount, accountNo, amount, remark);
        }
    }

    public final void updateAccountList(BrokerDataCache accountData) {
        // With no cache the old list and selection are kept as they are.
        if (accountData==null) return;
        // Clearing and refilling are done under the list's lock, so any other code that locks the
        // list sees it either before or after the rebuild.
        synchronized (accountList) {
	        accountList.clear();
            // Offer the current account itself as a target when enabled
            if (submitted && (this.hasRemark ? host.marketConfig.g2ffCashTranInternalEnabled : host.marketConfig.cashTranInternalEnabled)) {
                // The internal entry always goes first. It is also kept in pendingAccount, because
                // the fallback below can select it.
                BankAccount pendingItem = (pendingAccount = new BankAccount(pendingTitle, null));
                accountList.add(pendingItem);
            }
            accountList.addAll(accountData.getBankAccountsByName(pendingTitle));
            // A selection no longer in the rebuilt list is dropped, and the first entry is chosen
            // instead.
            if (selectedAccount != null && !accountList.contains(selectedAccount)) {
                selectedAccount = null;
            }
            if (selectedAccount == null && accountList.size() > 0) {
                BankAccount first = accountList.get(0);
                // If the first entry has no key, pendingAccount is chosen instead. This is the
                // internal entry when it was just added, or an earlier one or null otherwise.
                selectedAccount = !first.hasKey() ? pendingAccount : first;
            }
            // Re-register for updates of the selected account
            BankAccount updateAccount = selectedAccount;
            // The fragment is removed as listener and then registered again for visibleFields,
            // whether the account is new or the same one.
            if (updateAccount != null) {
                updateAccount.removeListener(this);
                selectedAccount = null;
            }
            if (updateAccount != null) {
                selectedAccount = updateAccount;
                updateAccount.registerAll(this, this.visibleFields);
            }
            // refreshViews calls refreshFields again, so the rows are filled twice for each
            // rebuild.
            refreshFields();
            refreshViews();
		}
    }

    public final void refreshFields() {
        final BankAccount item;
        // With no selection a blank account is shown, so every row is cleared instead of keeping
        // the values of the previous account.
        item = selectedAccount!=null ? selectedAccount : new BankAccount(null, null);
        for (ColumnType fld : visibleFields) showFieldValue(fld, item);
        // The flag is true only when the selected entry has no key, that is, when the internal
        // entry is shown.
        MarketUtils.postToActivity(new ScrollUpdate(this, (selectedAccount!=null && !selectedAccount.hasKey()), 4), activity);
    }

    public final void refreshViews() {
        // Update basic info
        showMessage(views17.subtitleText, (selectedAccount==null ? "" : selectedAccount.bankName));
        // Update input fields
        refreshFields();
        refreshAmountDisplay();
        showMessage(views17.phoneInput, remark);
        // overlayVisible is read before postUpdate and is passed on to CancelOrderViews.
        boolean hide = overlayVisible;
        postUpdate();
        MarketUtils.postToActivity(new CancelOrderViews(this, hide, 4), activity);
    }

    public final void showFieldValue(ColumnType column, BankAccount item) {
        if (column == ColumnType.None) return;
        if (item == null) return;
        TextView view;
        String value;
        switch (column) {
            case BankName:
                TokenKey key = item.key;
                // The bank name is used only when the key is valid. Otherwise the row shows the
                // localized internal-account label.
                String name = (key != null && key.isValid()) ? item.bankName : MarketUtils.getStringRes(StringRes.LBL_TRANS_INTERNAL_ACCOUNT);
                showMessage(views17.subtitleText, name);
                return;
            case AddressAll:
                value = item.addressAll;
                view = views17.secondLabel;
                break;
            case AccountName:
                value = item.accountName;
                view = views17.fourthLabel;
                break;
            case AccountNo:
                value = item.accountNo;
                view = views17.sixthLabel;
                break;
            // Any other column has no row on this form and is ignored.
            default:
                return;
        }
        showMessage(view, value);
    }

    @Override
    public final void onSubmit(String text) {
	    // The text must parse as a double, since Double.parseDouble throws a NumberFormatException
	    // on other text.
	    amount = (android.support.v4.media.session.g_2.n(text)) ? Double.NaN : Double.parseDouble(text);
        refreshAmountDisplay();
    }

    @Override
    public final void onInput(String text) {
        postUpdate();
        // After each keystroke a DispatchRunnable with code 13 is scheduled in the background 250
        // ms later.
        MarketUtils.runDelayedInBackground(new DispatchRunnable(13, this), 250);
    }

    @Override
    public final void onFocusGained(CustEditText editText) {
        WorkspaceFragment.setActiveEditText(editText);
        focusedInput = editText;
        // Error marks are cleared as soon as any box gains focus, so marks from the last submit
        // don't stay on screen while the user types.
        clearErrors();
        MarketUtils.postToActivity(new androidx.biometric.DeferredUiStep(this, editText.editText, 12), activity);
        // The amount box is never typed into directly; it opens the num pad popover instead.
        if (editText == views17.emailInput) {
            boolean small = (appSettings.deviceType == 3);
            final int w = small ? 350 : 410;
            final int h = small ? 350 : 410;
            final Alignment a = Alignment.Any;
            // The num pad starts from the whole-number form of the current amount: 1234.56 becomes
            // "1235", and NaN gives an empty buffer.
            final String s = !Double.isNaN(amount) ? String.format(Locale.US, "%1$.0f",
                amount) : "";
            numPad.setBuffers(s, s);
            // The popover is 350 by 350 when deviceType is 3, and 410 by 410 otherwise.
            showPopoverInGroup(w, h, numPad, views17.emailInput, a);
        }
    }

    @Override
    public final void onFocusLost(CustEditText editText) {
        if (editText!=null) {
            // Editing is finished only for the box tracked in focusedInput, but every box that
            // loses focus has its highlight removed.
            if (focusedInput == editText) { 
                onEditorAction(editText, false);
                focusedInput = null; 
            }
            editText.setHighlight(false);
            editText.endEdit();
        }
    }

    @Override
    public final void onEnterPressed(CustEditText editText) {
        if (editText==null) return;
        onEditorAction(editText, false);
        clearErrors();
        // Enter in the remark box, the last field, submits the form. Enter in the other boxes only
        // finishes their edit.
        if (editText == views17.phoneInput) {
            onSubmitButtonClicked();
        }
    }

    @Override
    public final void onTextChanged(CustEditText editText, String text) {
        // The amount is not taken from text changes; it arrives through onSubmit or onNumPadValue.
        if(editText == views17.nameInput) {
			accountNo = text;
		} else if(editText == views17.phoneInput) {
			remark    = text;
        }
    }

    @Override
    public final void onEditFinished(CustEditText editText) {
        clearErrors();
        // Finishing an edit here clears both the stored value and the box text. For example, an
        // entered remark is reset to "".
        if(editText == views17.nameInput) {
			accountNo = "";
		} else if(editText == views17.phoneInput) {
			remark    = "";
		} else if(editText == views17.emailInput) {
			amount = Double.NaN;
		}
        if (editText!=null) editText.clearText();
    }

    @Override
    public final void onNumPadValue(NumPadView numPad, String value) {
        postUpdate();
        // It is parsed the same way as in onSubmit, and then shown again as formatted text.
        amount = (android.support.v4.media.session.g_2.n(value)) ? Double.NaN : Double.parseDouble(value);
        refreshAmountDisplay();
    }

    @Override
    public final void onPopoverShown(PopoverController popup) {
        // Editing state is taken off the amount box while the num pad popover is open.
        final CustEditText input = views17.emailInput;
        if (input!=null) {
            input.setHighlight(false);
            views17.emailInput.endEdit();
        }
        if (host3 != null) {
            // The host gets the current amount and recomputes its estimate from it.
            host3.amount = amount;
            host3.refreshEstimate();
        }
    }

    public final void clearErrors() {
        setFieldError(views17.nameInput , false);
        setFieldError(views17.emailInput, false);
        setFieldError(views17.phoneInput, false);
    }

	public final void refreshAmountDisplay() {
		// Shows the amount in the amount box, formatted by PriceFormatter as an AmountRAW value.
		String formattedAmount = PriceFormatter.format(QuoteField.AmountRAW, amount);
		showMessage(views17.emailInput, formattedAmount);
	}

    public final void setFieldError(CustEditText view, boolean showError) {
        // An error shows the localized "required" label in opaque red (0xFFFF0000). Clearing shows
        // an empty label in the theme's default gray.
        String error = (!showError ? "" : MarketUtils.getStringRes(StringRes.LBL_REQUIRED));
        int color = (!showError ? MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY) : 0xFFFF0000);
        // The styling is posted to the activity rather than applied directly on the calling
        // thread.
        MarketUtils.postToActivity(new FieldHintStyler(view, showError, error, color), activity);
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        // The header and body panels use rounded panel backgrounds. Captions, values, separators
        // and the confirm button each take their own theme color.
        setBackgroundResourceOf(views17.rootLayout, ColorKey.DRAW_BG_PANEL_ROUND_HEAD);
        setBackgroundResourceOf(views17.actionLayout, ColorKey.DRAW_BG_PANEL_ROUND_BODY);
        final int capColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
        setTextColorOf(views17.titleText, capColor);
        setTextColorOf(views17.firstLabel, capColor);
        setTextColorOf(views17.thirdLabel, capColor);
        setTextColorOf(views17.fifthLabel, capColor);
        setTextColorOf(views17.seventhLabel, capColor);
        setTextColorOf(views17.emailError, capColor);
        setTextColorOf(views17.phoneError, capColor);
        final int valColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        setTextColorOf(views17.subtitleText, valColor);
        setTextColorOf(views17.noteText, valColor);
        setTextColorOf(views17.secondLabel, valColor);
        setTextColorOf(views17.fourthLabel, valColor);
        setTextColorOf(views17.sixthLabel, valColor);
        setTextColorOf(views17.footerText, valColor);
        setTextColorOf(views17.submitHint, valColor);
        final int sepColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);
        setBackgroundColorOf(views17.divider, sepColor);
        setBackgroundColorOf(views17.separator, sepColor);
        setBackgroundColorOf(views17.bottomDivider, sepColor);
        final int btnColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF);
        final int btnHighlight = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_HIGHLIGHT);
        final int btnInactiveColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_DISABLE);
        final int btnTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
        if (views17.submitButton!=null) {
            views17.submitButton.setColors(btnColor, btnHighlight);
            views17.submitButton.setDisabledColors(btnInactiveColor, btnTextColor);
        }
        if (contentView2!=null) {
            contentView2.applyTheme(theme);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public final void onStart() {
		super.onStart();
	}

    @Override
    public final void onResume() {
        super.onResume();
        // Error marks from an earlier visit are cleared each time the form resumes.
        clearErrors();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDataChanged(Language l) {
        // A language change relabels the captions and the confirm button.
        updateTitle();
        setTextRes(views17.titleText   , StringRes.LBL_BANK_NAME);
        setTextRes(views17.noteText    , StringRes.LBL_NOT_AVAILABLE);
        setTextRes(views17.firstLabel  , StringRes.LBL_BANK_ADDRESS);
        setTextRes(views17.thirdLabel  , StringRes.LBL_BANK_ACCT_NAME);
        setTextRes(views17.fifthLabel  , StringRes.LBL_BANK_ACCT);
        setTextRes(views17.seventhLabel, StringRes.LBL_TRANS_TO_ACCT_NUM);
        setTextRes(views17.emailError  , StringRes.LBL_AMOUNT);
        setTextRes(views17.phoneError  , StringRes.LBL_REMARK);

        setTextRes(views17.submitButton, StringRes.BTN_CONFIRM);
        setTextRes(views17.submitHint  , StringRes.LBL_CASH_TRANS_REMARK);
        if (contentView2!=null) {
            contentView2.refresh();
        }
        // The BankName row is shown again because its internal-account label is a localized
        // string.
        showFieldValue(ColumnType.BankName, selectedAccount);
        // The note is measured again because new text can change its line count.
        adjustConfirmHeight();
    }

    // Sizes the note to its text and, in compact mode, grows the host container to fit
    public final void adjustConfirmHeight() {
        if (views17.submitHint!=null && views17.submitHint.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            int lineHeight = views17.submitHint.getLineHeight();
            int lineCount = views17.submitHint.getLineCount();
            int paddingTop = views17.submitHint.getPaddingTop();
            int paddingBottom = views17.submitHint.getPaddingBottom();
            // The height is lines times line height plus vertical padding. For example, 3 lines of
            // 20 px with 4 px top and bottom padding gives 68 px.
            int textHeight = lineHeight * lineCount + paddingTop + paddingBottom;

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)views17.submitHint.getLayoutParams();
            int margins = 0;
            if (params!=null) {
                params.height = textHeight;
                margins = params.topMargin + params.bottomMargin;
            }
            views17.submitHint.setHeight(textHeight);

            if (host3 != null) {
                // The note's margins are added, and the host container is set to the larger of
                // setting 411 plus that height and setting 561. This happens only when the host
                // uses its compact layout.
                final int totalHeight = textHeight + margins;
                final CashTransferViews v = host3.views16;
                if (v.containerLayout != null && host3.compactLayout) {
                    final int heightMin = MarketUtils.getSettingIndex(411) + totalHeight;
                    final int heightMin2= MarketUtils.getSettingIndex(561);
                    final ViewGroup.LayoutParams params2 = v.containerLayout.getLayoutParams();
                    int height = Math.max(heightMin, heightMin2);
                    if (params2!=null) {
                        params2.height = height;
                    }
                }
            }
        }
    }

    @Override
    public final void onReady() {
        // The note is measured when the fragment is ready. A TextView reports 0 lines until it has
        // been laid out.
        this.adjustConfirmHeight();
    }

    @Override
    public final void setSuspended() {
		// A suspended form also drops its error marks.
		this.isSuspended = true;
        clearErrors();
	}

}
