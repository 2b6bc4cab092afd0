/*
 * Holds an account's summary totals and merges later snapshots into them, notifying listeners once
 * per changed column. Every double starts as NaN and startingDate starts at the instance's
 * creation time; both act as "not set" markers. As a result, updateFrom copies only source fields
 * that were actually set and that differ from the current value. startingDate is changed in place,
 * which is why clone gives each copy its own Date.
 */
package app.trade3;

import java.util.Date;

import android.support.v4.media.session.g_2;
import app.types.ColumnType;
import app.util.DateUtils;
import app.ui2.ObserverRegistry;

public final class AccountSummary extends ObserverRegistry {

    public final String key;

    /**
     * Captured once per instance and used to build startingDate, so a startingDate still holding
     * this time was never set.
     */
    private final long createdTime = DateUtils.now().getTime();    //initial time of the date, denotes not set yet
    public Date startingDate = new Date(createdTime);

    //PL
    public double totalUnrealizedPL = Double.NaN;
    public double totalRealizedPL = Double.NaN;
    public double totalPL = Double.NaN;
    public double totalPLPct = Double.NaN;

    //other stuff
    public double accruedFee = Double.NaN;
    public double accruedCost = Double.NaN;

    //totals
    public double totalAsset = Double.NaN;
    public double totalCashBal = Double.NaN;
    public double totalMarketValue = Double.NaN;

    public double maxAvailBal = Double.NaN;

    public double bookClosePayable = Double.NaN;

    /**
     * Merges each set field of source into this one. A NaN source value is skipped, and a number
     * is copied and its column notified only when it differs. For example, totalPL 10.0 with a
     * source of 12.5 becomes 12.5 and fires TotalPL once, while a source of 10.0 fires nothing.
     * Since NaN equals nothing, a NaN field here is always replaced by a set source value.
     */
    public void updateFrom(final AccountSummary source)
    {
        // The source date counts as set only when DateUtils.isEmpty rejects it and it differs from
        // the source's own creation time.
        if (!DateUtils.isEmpty(source.startingDate) && source.startingDate.getTime() != source.createdTime)
            setStartingDate(source.startingDate);

        if (!Double.isNaN(source.totalUnrealizedPL) && totalUnrealizedPL != source.totalUnrealizedPL)
        {
            totalUnrealizedPL = source.totalUnrealizedPL;
            notifyListeners(ColumnType.TotalUnrealizedPL);
        }

        if (!Double.isNaN(source.totalRealizedPL) && totalRealizedPL != source.totalRealizedPL)
        {
            totalRealizedPL = source.totalRealizedPL;
            notifyListeners(ColumnType.TotalRealizedPL);
        }

        if (!Double.isNaN(source.totalPL) && totalPL != source.totalPL)
        {
            totalPL = source.totalPL;
            notifyListeners(ColumnType.TotalPL);
        }

        if (!Double.isNaN(source.totalPLPct) && totalPLPct != source.totalPLPct)
        {
            totalPLPct = source.totalPLPct;
            notifyListeners(ColumnType.TotalPLPct);
        }

        if (!Double.isNaN(source.accruedFee) && accruedFee != source.accruedFee)
        {
            accruedFee = source.accruedFee;
            notifyListeners(ColumnType.AccruedFee);
        }

        if (!Double.isNaN(source.accruedCost) && accruedCost != source.accruedCost)
        {
            accruedCost = source.accruedCost;
            notifyListeners(ColumnType.AccruedCost);
        }

        if (!Double.isNaN(source.totalAsset) && totalAsset != source.totalAsset)
        {
            totalAsset = source.totalAsset;
            notifyListeners(ColumnType.TotalAsset);
        }

        if (!Double.isNaN(source.totalCashBal) && totalCashBal != source.totalCashBal)
        {
            totalCashBal = source.totalCashBal;
            notifyListeners(ColumnType.TotalCashBal);
        }


        if (!Double.isNaN(source.totalMarketValue) && totalMarketValue != source.totalMarketValue)
        {
            totalMarketValue = source.totalMarketValue;
            notifyListeners(ColumnType.TotalMarketValue);
        }


        if (!Double.isNaN(source.maxAvailBal) && maxAvailBal != source.maxAvailBal)
        {
            maxAvailBal = source.maxAvailBal;
            notifyListeners(ColumnType.MaxAvailBal);
        }


        if (!Double.isNaN(source.bookClosePayable) && bookClosePayable != source.bookClosePayable)
        {
            bookClosePayable = source.bookClosePayable;
            notifyListeners(ColumnType.BookClosePayable);
        }
    }

    public AccountSummary(final String clientId)
    {
        // When g_2.n(clientId) holds, the key is stored as "" instead of clientId.
        this.key = g_2.n(clientId) ? "" : clientId;
    }

    public AccountSummary()
    {
        this.key = "";
    }

    @Override
    public Object clone() {

        final AccountSummary instance = (AccountSummary) super.clone();

        // setStartingDate changes this Date in place through setTime, so the clone gets its own
        // Date object rather than the same one.
        instance.startingDate = (Date) startingDate.clone();

        return instance;
    }

    @Override
    public boolean equals(final Object obj) {

        if (!(obj instanceof AccountSummary)) return false;
        final AccountSummary other = (AccountSummary) obj;
        // Identity rests on key alone, and a summary whose key satisfies g_2.n equals nothing, not
        // even itself.
        return !g_2.n(other.key) && other.key.equals(key);
    }

    //setters:

    public void setStartingDate(Date date)
    {
        // A null date means the current time.
        if (date == null) date = DateUtils.now();
        if (!startingDate.equals(date))
        {
            // Copies the time into the existing Date instead of replacing the reference, so
            // startingDate stays the same object.
            startingDate.setTime(date.getTime());
            notifyListeners(ColumnType.StartingDate);
        }
    }

}
