/*
 * Holds one pending transaction row keyed by a single string and reports each changed column to
 * listeners through the inherited notifyListeners. Unset values use sentinels: null strings,
 * DateUtils empty dates, MIN_VALUE for bankId, quantities and exchange, NaN for amounts, and 1 for
 * status and transMode. merge copies every set field from an equal transaction, and both merge and
 * the setters compare before writing, so most unchanged values send no notification. Date fields
 * are owned objects updated in place with setTime, which is why clone copies each one along with
 * the remarks.
 */
package app.trade3;

import java.util.Date;

import android.support.v4.media.session.g_2;
import app.language.Language;
import app.ui2.ObserverRegistry;
import app.text.LocalizedText;
import app.types.ColumnType;
import app.util.DateUtils;

public final class PendingTransaction extends ObserverRegistry
{
    /**
     * The key alone decides equals and hashCode and never changes after construction; constructors
     * store "" for a key for which g_2.n returns true.
     */
    public final String key;
    public String clientId = null;
    public String transferId = null;
    public String entId = null;
    public String seqNum = null;
    /**
     * Every date starts as DateUtils.emptyDate(), which merge skips through DateUtils.isEmpty; the
     * setters mutate these Date objects instead of replacing them.
     */
    public Date transDate = DateUtils.emptyDate();
    public Date valueDate = DateUtils.emptyDate();
    /**
     * bankId, quantity, exerciseQty and exchange use their type's MIN_VALUE as the unset marker,
     * so merge never passes that value along.
     */
    public int bankId = Integer.MIN_VALUE;
    public String bankName = null;
    public String accountNo = null;
    public String transCode = null;
    /**
     * 1 is both the starting value and the unset marker that merge skips, so an incoming status of
     * 1 never overwrites another status; transMode works the same way.
     */
    public int status = 1;
    /**
     * NaN marks an unset amount or subscriptionAmount; merge skips NaN, so once an amount is set
     * it cannot be cleared by merging.
     */
    public double amount = Double.NaN;
    public double subscriptionAmount = Double.NaN;
    public long quantity = Long.MIN_VALUE;
    public long exerciseQty = Long.MIN_VALUE;
    public String stockCode = null;
    public String createdBy = null;
    public Date createdOn = DateUtils.emptyDate();
    public String updatedBy = null;
    public Date updatedOn = DateUtils.emptyDate();
    public Date detailCreatedOn = DateUtils.emptyDate();
    public Date detailUpdatedOn = DateUtils.emptyDate();
    /**
     * Remarks hold text per Language; addRemark adds one entry, while merge replaces the whole
     * set.
     */
    public LocalizedText remarks = new LocalizedText();
    public String currency = null;
    public String settleLocateId = null;
    public String transLocateId = null;
    public String payee = null;
    public short exchange = Short.MIN_VALUE;
    public String exchangeName = null;
    public String linkTypeRaw = null;
    public String linkupId = null;
    public int transMode = 1;

    public PendingTransaction()
    {
        this.key = "";
    }

    public PendingTransaction(String key)
    {
        this.key = g_2.n(key) ? "" : key;
    }

    public PendingTransaction(String key, String clientId)
    {
        this.key = g_2.n(key) ? "" : key;
        // clientId is left at its null marker in that case, so merge skips it as unset.
        this.clientId = g_2.n(clientId) ? null : clientId;
    }

    @Override
    public final Object clone()
    {
        // Each Date and the remarks are copied so that the clone shares no object that setTime,
        // copyFrom or put later change in place on the original.
        PendingTransaction clone = (PendingTransaction) super.clone();

        clone.remarks = (LocalizedText) this.remarks.clone();
        clone.transDate = (Date) this.transDate.clone();
        clone.valueDate = (Date) this.valueDate.clone();
        clone.createdOn = (Date) this.createdOn.clone();
        clone.updatedOn = (Date) this.updatedOn.clone();
        clone.detailCreatedOn = (Date) this.detailCreatedOn.clone();
        clone.detailUpdatedOn = (Date) this.detailUpdatedOn.clone();
        return clone;
    }

    @Override
    public final boolean equals(Object other)
    {
        boolean equals = false;

        if (other instanceof PendingTransaction)
        {
            // Only the key is compared, so two rows that differ in clientId or status still count
            // as equal and can be merged into each other.
            equals = ((PendingTransaction) other).key.equals(this.key);
        }

        return equals;
    }

    @Override
    public final int hashCode()
    {
        return this.key.hashCode();
    }

    public final void addRemark(Language language, String remark)
    {
        // A null remark or Language.None is ignored with no notification; otherwise Remark is
        // notified even when the same text was already stored.
        if (language != Language.None && remark != null)
        {
            this.remarks.put(language, remark);
            this.notifyListeners(ColumnType.Remark);
        }
    }

    public final boolean isComplete()
    {
        // Needs g_2.n to return false for both the key and clientId; merge is the shown way to
        // fill in clientId after construction.
        return !g_2.n(this.key) && !g_2.n(this.clientId);
    }

    /**
     * Only a transaction still in status 2 (codes "C" and "PI", shown as processing) can be
     * cancelled; that is also the only status the pending list keeps.
     */
    public final boolean isCancellable()
    {
        return this.status == 2;
    }

    // Takes over every value set on an equal transaction and notifies listeners of each changed column.
    public final void merge(PendingTransaction other)
    {
        // A row with a different key is ignored entirely, with no notification, so callers must
        // match keys before expecting any update.
        if (other.equals(this))
        {
            // Remarks are replaced as a whole only when other has text, and Remark is notified
            // each time even if nothing changed; an incoming set with no text leaves the existing
            // remarks in place.
            if (other.remarks.hasText())
            {
                LocalizedText otherRemarks = other.remarks;
                if (otherRemarks != null)
                {
                    this.remarks.copyFrom(otherRemarks);
                }
                else
                {
                    this.remarks.clear();
                }
                this.notifyListeners(ColumnType.Remark);
            }

            // Each string follows one pattern: null in other means unset and is skipped, and this
            // value is replaced and its column notified only when it differs, so merge never
            // resets a string to null.
            if (other.clientId != null)
            {
                if (this.clientId == null || !this.clientId.equals(other.clientId))
                {
                    this.clientId = other.clientId;
                    this.notifyListeners(ColumnType.ClientID);
                }
            }

            if (other.transferId != null)
            {
                if (this.transferId == null || !this.transferId.equals(other.transferId))
                {
                    this.transferId = other.transferId;
                    this.notifyListeners(ColumnType.TransferID);
                }
            }

            if (other.entId != null)
            {
                if (this.entId == null || !this.entId.equals(other.entId))
                {
                    this.entId = other.entId;
                    this.notifyListeners(ColumnType.EntID);
                }
            }

            // seqNum, bankName, accountNo, transCode and payee go through their setters; since the
            // value here is non-null, those follow the same compare-then-notify rule.
            if (other.seqNum != null)
            {
                this.setSeqNum(other.seqNum);
            }

            // Empty dates in other are skipped, and the setters copy the time into this row's own
            // Date, so no Date from other is kept by reference.
            if (!DateUtils.isEmpty(other.transDate))
            {
                this.setTransDate(other.transDate);
            }

            if (!DateUtils.isEmpty(other.valueDate))
            {
                this.setValueDate(other.valueDate);
            }

            // bankId changes for any value other than Integer.MIN_VALUE that differs; for example,
            // 0 replaces 5 and notifies BankID.
            if (other.bankId != Integer.MIN_VALUE)
            {
                if (this.bankId != other.bankId)
                {
                    this.bankId = other.bankId;
                    this.notifyListeners(ColumnType.BankID);
                }
            }

            if (other.bankName != null)
            {
                this.setBankName(other.bankName);
            }

            if (other.accountNo != null)
            {
                this.setAccountNo(other.accountNo);
            }

            if (other.transCode != null)
            {
                this.setTransCode(other.transCode);
            }

            // For example, a row at status 2 merged with one still at status 1 stays at 2, while
            // an incoming 3 replaces 2 and notifies Status.
            if (other.status != 1)
            {
                if (this.status != other.status)
                {
                    this.status = other.status;
                    this.notifyListeners(ColumnType.Status);
                }
            }

            // The != check treats a current NaN as different, so NaN followed by 100.0 stores
            // 100.0 and notifies Amount, while a second 100.0 sends nothing.
            if (!Double.isNaN(other.amount))
            {
                if (this.amount != other.amount)
                {
                    this.amount = other.amount;
                    this.notifyListeners(ColumnType.Amount);
                }
            }

            if (!Double.isNaN(other.subscriptionAmount))
            {
                if (this.subscriptionAmount != other.subscriptionAmount)
                {
                    this.subscriptionAmount = other.subscriptionAmount;
                    this.notifyListeners(ColumnType.SubscriptionAmt);
                }
            }

            if (other.quantity != Long.MIN_VALUE)
            {
                if (this.quantity != other.quantity)
                {
                    this.quantity = other.quantity;
                    this.notifyListeners(ColumnType.Qty);
                }
            }

            if (other.exerciseQty != Long.MIN_VALUE)
            {
                if (this.exerciseQty != other.exerciseQty)
                {
                    this.exerciseQty = other.exerciseQty;
                    this.notifyListeners(ColumnType.ExerciseQty);
                }
            }

            if (other.stockCode != null)
            {
                if (this.stockCode == null || !this.stockCode.equals(other.stockCode))
                {
                    this.stockCode = other.stockCode;
                    this.notifyListeners(ColumnType.StockCode);
                }
            }

            if (other.createdBy != null)
            {
                if (this.createdBy == null || !this.createdBy.equals(other.createdBy))
                {
                    this.createdBy = other.createdBy;
                    this.notifyListeners(ColumnType.CreatedBy);
                }
            }

            if (!DateUtils.isEmpty(other.createdOn))
            {
                this.setCreatedOn(other.createdOn);
            }

            if (other.updatedBy != null)
            {
                if (this.updatedBy == null || !this.updatedBy.equals(other.updatedBy))
                {
                    this.updatedBy = other.updatedBy;
                    this.notifyListeners(ColumnType.UpdatedBy);
                }
            }

            if (!DateUtils.isEmpty(other.updatedOn))
            {
                this.setUpdatedOn(other.updatedOn);
            }

            if (!DateUtils.isEmpty(other.detailCreatedOn))
            {
                this.setDetailCreatedOn(other.detailCreatedOn);
            }

            if (!DateUtils.isEmpty(other.detailUpdatedOn))
            {
                this.setDetailUpdatedOn(other.detailUpdatedOn);
            }

            if (other.currency != null)
            {
                if (this.currency == null || !this.currency.equals(other.currency))
                {
                    this.currency = other.currency;
                    this.notifyListeners(ColumnType.Currency);
                }
            }

            if (other.settleLocateId != null)
            {
                if (this.settleLocateId == null || !this.settleLocateId.equals(other.settleLocateId))
                {
                    this.settleLocateId = other.settleLocateId;
                    this.notifyListeners(ColumnType.SettleLocateID);
                }
            }

            if (other.transLocateId != null)
            {
                if (this.transLocateId == null || !this.transLocateId.equals(other.transLocateId))
                {
                    this.transLocateId = other.transLocateId;
                    this.notifyListeners(ColumnType.TransLocateID);
                }
            }

            if (other.payee != null)
            {
                this.setPayee(other.payee);
            }

            // exchange and exchangeName both report the Exchange column, so a merge that changes
            // both sends two Exchange notifications.
            if (other.exchange != Short.MIN_VALUE)
            {
                if (this.exchange != other.exchange)
                {
                    this.exchange = other.exchange;
                    this.notifyListeners(ColumnType.Exchange);
                }
            }

            if (other.exchangeName != null)
            {
                if (this.exchangeName == null || !this.exchangeName.equals(other.exchangeName))
                {
                    this.exchangeName = other.exchangeName;
                    this.notifyListeners(ColumnType.Exchange);
                }
            }

            if (other.linkTypeRaw != null)
            {
                if (this.linkTypeRaw == null || !this.linkTypeRaw.equals(other.linkTypeRaw))
                {
                    this.linkTypeRaw = other.linkTypeRaw;
                    this.notifyListeners(ColumnType.LkTypeRaw);
                }
            }

            if (other.linkupId != null)
            {
                if (this.linkupId == null || !this.linkupId.equals(other.linkupId))
                {
                    this.linkupId = other.linkupId;
                    this.notifyListeners(ColumnType.LinkupID);
                }
            }

            // As with status, an incoming transMode of 1 is treated as unset and cannot replace
            // another mode.
            if (other.transMode != 1)
            {
                if (this.transMode != other.transMode)
                {
                    this.transMode = other.transMode;
                    this.notifyListeners(ColumnType.TransMode);
                }
            }
        }
    }

    public final void setAccountNo(String value)
    {
        // Returns early only when the old and new values are both non-null and equal; null is
        // accepted and clears the field, and setting null over null still notifies AccountNo.
        if (this.accountNo != null && value != null && this.accountNo.equals(value)) return;

        this.accountNo = value;
        this.notifyListeners(ColumnType.AccountNo);
    }

    public final void setBankName(String value)
    {
        // Same null handling as setAccountNo, notifying BankName.
        if (bankName != null && value != null && bankName.equals(value)) return;

        this.bankName = value;
        this.notifyListeners(ColumnType.BankName);
    }

    public final void setCreatedOn(Date date)
    {
        // A null date stands for the empty date, so passing null resets createdOn to empty; the
        // time is copied into the existing Date rather than keeping the caller's object.
        if (date == null) date = DateUtils.emptyDate();
        if (this.createdOn.equals(date)) return;

        this.createdOn.setTime(date.getTime());
        this.notifyListeners(ColumnType.CreatedOn);
    }

    public final void setDetailCreatedOn(Date date)
    {
        // Same null-to-empty rule and in-place copy as setCreatedOn, notifying DetailCreatedOn.
        if (date == null) date = DateUtils.emptyDate();
        if (this.detailCreatedOn.equals(date)) return;

        this.detailCreatedOn.setTime(date.getTime());
        this.notifyListeners(ColumnType.DetailCreatedOn);
    }

    public final void setDetailUpdatedOn(Date date)
    {
        // Same null-to-empty rule and in-place copy as setCreatedOn, notifying DetailUpdatedOn.
        if (date == null) date = DateUtils.emptyDate();
        if (this.detailUpdatedOn.equals(date)) return;

        this.detailUpdatedOn.setTime(date.getTime());
        this.notifyListeners(ColumnType.DetailUpdatedOn);
    }

    public final void setPayee(String value)
    {
        // Same null handling as setAccountNo, notifying Payee.
        if (payee != null && value != null && payee.equals(value)) return;

        payee = value;
        this.notifyListeners(ColumnType.Payee);
    }

    public final void setSeqNum(String value)
    {
        // Same null handling as setAccountNo, notifying SeqNum.
        if (seqNum != null && value != null && seqNum.equals(value)) return;

        seqNum = value;
        this.notifyListeners(ColumnType.SeqNum);
    }

    public final void setTransCode(String value)
    {
        // Same null handling as setAccountNo, notifying TransCode.
        if (transCode != null && value != null && transCode.equals(value)) return;

        transCode = value;
        this.notifyListeners(ColumnType.TransCode);
    }

    public final void setTransDate(Date date)
    {
        // Null resets transDate to the empty date; the caller's Date is only read, never stored.
        if (date == null) date = DateUtils.emptyDate();
        if (this.transDate.equals(date)) return;

        this.transDate.setTime(date.getTime());
        this.notifyListeners(ColumnType.TransDate);
    }

    public final void setUpdatedOn(Date date)
    {
        // Null resets updatedOn to the empty date; the time is copied into the row's own Date.
        if (date == null) date = DateUtils.emptyDate();
        if (this.updatedOn.equals(date)) return;

        this.updatedOn.setTime(date.getTime());
        this.notifyListeners(ColumnType.UpdatedOn);
    }

    public final void setValueDate(Date date)
    {
        // Null resets valueDate to the empty date; the time is copied into the row's own Date.
        if (date == null) date = DateUtils.emptyDate();
        if (this.valueDate.equals(date)) return;

        this.valueDate.setTime(date.getTime());
        this.notifyListeners(ColumnType.ValueDate);
    }
}
