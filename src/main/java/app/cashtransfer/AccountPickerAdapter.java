package app.cashtransfer;

import android.app.Activity;
import android.view.View;

import app.api.MarketUtils;
import app.delegate.StringRes;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.trade3.BankAccount;

import java.util.ArrayList;

/**
 * Single-selection picker of the cash transfer's target bank accounts. Each row shows the bank
 * name (the internal-account label for an account without a valid key) and the account number;
 * confirming applies the picked account to the form.
 */
public final class AccountPickerAdapter extends SelectBaseView {

    public CashTransferFormFragment listener = null;
    public final ArrayList<BankAccount> accounts = new ArrayList<BankAccount>();
    public BankAccount picked = null;

    public AccountPickerAdapter(Activity context) {
        super(context);
        setMode(SelectMode.Single);
    }

    /** A null or empty list leaves the picker empty. */
    public void setItems(ArrayList items) {
        synchronized (accounts) {
            accounts.clear();
            if (items != null && items.size() > 0) {
                accounts.addAll(items);
            }
        }
        refresh();
    }

    public void setSelectedItem(BankAccount item) {
        picked = item;
        refresh();
    }

    public final BankAccount accountAt(int pos) {
        return (pos >= 0 && pos < accounts.size()) ? accounts.get(pos) : null;
    }

    @Override
    public final void reloadData() {
    }

    @Override
    public final String getLeftText(int pos) {
        BankAccount account = accountAt(pos);
        if (account == null) {
            return "";
        }
        // Same rule as the form's bank name field.
        return (account.key != null && account.key.isValid()) ? account.bankName
                : MarketUtils.getStringRes(StringRes.LBL_TRANS_INTERNAL_ACCOUNT);
    }

    @Override
    public final String getRightText(int pos) {
        BankAccount account = accountAt(pos);
        return (account == null || account.accountNo == null) ? "" : account.accountNo;
    }

    @Override
    public final boolean isLeftChecked(int pos) {
        BankAccount account = accountAt(pos);
        return account != null && account == picked;
    }

    @Override
    public final boolean isRightChecked(int pos) {
        return isLeftChecked(pos);
    }

    @Override
    public final void onRowSelected(int pos) {
        BankAccount account = accountAt(pos);
        if (account != null) {
            picked = account;
        }
    }

    @Override
    public final void onRowRemoved(int pos) {
    }

    /**
     * Applies the picked account to the form, moving the form's field registration to it, and
     * closes the popup. Picking the account already shown changes nothing but the popup.
     */
    @Override
    public final void onItemSelected(View view) {
        CashTransferFormFragment form = listener;
        if (form == null) {
            return;
        }
        BankAccount old = form.selectedAccount;
        if (picked != null && picked != old) {
            if (old != null) {
                old.removeListener(form);
            }
            form.selectedAccount = picked;
            picked.registerAll(form, form.visibleFields);
            form.refreshViews();
        }
        if (form.dialog != null) {
            form.dialog.dismiss();
        }
    }

    @Override
    public float getLeftWidthRatio() {
        return 0.5F;
    }

    @Override
    public int getLeftSize() {
        return accounts.size();
    }

    @Override
    public int getRightSize() {
        return accounts.size();
    }
}
