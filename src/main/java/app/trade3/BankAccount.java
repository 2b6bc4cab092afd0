/*
 * Holds one bank account's identity, names, account number, address lines and pushed balances, and
 * merges updates into it while notifying listeners per changed column. Identity is a TokenKey
 * built from bank code and branch, fixed by both constructors and compared by equals. updateFrom
 * copies only non-null source strings. Every address-line change goes through updateAddressAll, so
 * the combined addressAll stays in step with the four lines.
 */
package app.trade3;

import android.support.v4.media.session.g_2;
import app.types.ColumnType;
import app.key.TokenKey;
import app.ui2.ObserverRegistry;

public final class BankAccount extends ObserverRegistry {

    public final String bankCode;
    public final String branch;

    public String bankNameRaw = null;

    public String bankName = null;
    public String accountNo = null;

    public String accountName = null;

    public String address1 = null;
    public String address2 = null;
    public String address3 = null;
    public String address4 = null;

    public String addressAll = null;



    public boolean isTempRecord = false;
    /** Pushed with the client info (the trade gateway's records), which drops those it no longer pushes. */
    public boolean fromGateway = false;
    /** A closed account, which the client's bank account lists leave out. */
    public boolean closed = false;

    /** Balances pushed for a bank-interface account; NaN until pushed. */
    public double balance = Double.NaN;
    public double availableBalance = Double.NaN;
    public double blockedAmount = Double.NaN;

    /**
     * The balance setters assign directly, with no change check and no listener call, unlike the
     * name and address setters.
     */
    public void setBalance(final double value)
    {
        balance = value;
    }

    public void setAvailableBalance(final double value)
    {
        availableBalance = value;
    }

    public void setBlockedAmount(final double value)
    {
        blockedAmount = value;
    }

    public final TokenKey key;


    /**
     * False when there is no key or TokenKey.isValid rejects it.
     */
    public boolean hasKey()
    {
        return key != null && key.isValid();
    }



    /**
     * Merges source into this account field by field. A null source string leaves the current
     * value alone, and a differing one replaces it and notifies its column. The keys are not
     * compared here. isTempRecord is copied whenever it differs, in either direction, while
     * fromGateway, closed and the balances are left untouched.
     */
    public void updateFrom(final BankAccount source)
    {
        if (source.bankName != null)
            setBankName(source.bankName);

        if (source.bankNameRaw != null && (bankNameRaw == null || !bankNameRaw.equals(source.bankNameRaw)))
        {
            bankNameRaw = source.bankNameRaw;
            notifyListeners(ColumnType.BankNameRaw);
        }

        if (source.accountNo != null)
            setAccountNo(source.accountNo);


        if (source.accountName != null)
            setAccountName(source.accountName);


        if (source.address1 != null)
            setAddress1(source.address1);


        if (source.address2 != null && (address2 == null || !address2.equals(source.address2)))
        {
            address2 = source.address2;
            notifyListeners(ColumnType.Address2);
            // The line is stored before updateAddressAll runs, because that rebuilds addressAll
            // from the fields as they are at that moment.
            updateAddressAll();
        }


        if (source.address3 != null && (address3 == null || !address3.equals(source.address3)))
        {
            address3 = source.address3;
            notifyListeners(ColumnType.Address3);
            updateAddressAll();
        }

        if (source.address4 != null && (address4 == null || !address4.equals(source.address4)))
        {
            address4 = source.address4;
            notifyListeners(ColumnType.Address4);
            updateAddressAll();
        }

        if (isTempRecord != source.isTempRecord)
        {
            isTempRecord = source.isTempRecord;
            notifyListeners(ColumnType.IsTempRecord);
        }
    }

    public BankAccount()
    {
        // Assigns both final fields inside the argument list, so the empty bank code and branch
        // are also what the key holds.
        key = new TokenKey(bankCode="",branch="");
    }

    public BankAccount(final String bankCode, final String branch)
    {
        // Inputs for which g_2.n holds are stored as "", and the key is built from these stored
        // values.
        this.bankCode = g_2.n(bankCode) ? "" : bankCode;

        this.branch = g_2.n(branch) ? "" : branch;

        key = new TokenKey(this.bankCode, this.branch);
    }


    @Override
    public Object clone() {
        return (BankAccount) super.clone();
    }


    @Override
    public boolean equals(final Object obj) {
        return (obj instanceof BankAccount) && ((BankAccount) obj).key.equals(key);
    }



    public void setAccountName(final String name)
    {
        // Notifies whenever either side is null, even if both are, and otherwise only on a real
        // change. For example, "A" to "A" fires nothing, while null to "A" fires AccountName.
        // Passing null clears the name. setAccountNo, setAddress1 and setBankName follow the same
        // rule.
        if (accountName == null || name == null || !accountName.equals(name))
        {
            accountName = name;
            notifyListeners(ColumnType.AccountName);
        }
    }


    public void setAccountNo(final String no)
    {
        if (accountNo == null || no == null || !accountNo.equals(no))
        {
            accountNo = no;
            notifyListeners(ColumnType.AccountNo);
        }
    }


    public void setAddress1(final String address1)
    {
        if (this.address1 == null || address1 == null || !this.address1.equals(address1))
        {
            this.address1 = address1;
            notifyListeners(ColumnType.Address1);
            updateAddressAll();
        }
    }



    /**
     * Rebuilds addressAll from the non-empty address lines.
     */
    public void updateAddressAll()
    {
        // Each line for which g_2.n does not hold is appended with one trailing space, and trim
        // drops the last one. Lines "1 Main St" in slot 1 and "Town" in slot 3 give "1 Main St
        // Town".
        final StringBuilder sb = new StringBuilder();

        if (!g_2.n(address1))
            sb.append(address1).append(" ");

        if (!g_2.n(address2))
            sb.append(address2).append(" ");

        if (!g_2.n(address3))
            sb.append(address3).append(" ");

        if (!g_2.n(address4))
            sb.append(address4).append(" ");

        final String addresses = sb.toString().trim();

        // While addressAll is still null, the first rebuild always stores its result and fires
        // AddressAll, even when that result is empty.
        if (addressAll == null || addresses == null || !addressAll.equals(addresses))
        {
            addressAll = addresses;
            notifyListeners(ColumnType.AddressAll);
        }
    }


    public void setBankName(final String name)
    {
        if (bankName == null || name == null || !bankName.equals(name))
        {
            bankName = name;
            notifyListeners(ColumnType.BankName);
        }
    }
}
