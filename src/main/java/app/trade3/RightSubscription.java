/*
 * Holds one rights subscription row keyed by a LabelKey of major and minor, and notifies listeners
 * per column as merge applies another row's values. merge skips unset markers (null strings, empty
 * dates, NaN numbers, MIN_VALUE quantities and exchange) and applies whatever row it is given
 * without comparing keys. The shown price is derived: merge keeps the incoming price as rawPrice,
 * adopts other's divisor, and recalculatePrice divides the two.
 */
package app.trade3;

import java.util.Date;

import android.support.v4.media.session.g_2;
import app.key.LabelKey;
import app.ui2.ObserverRegistry;
import app.text.LocalizedText;
import app.types.ColumnType;
import app.util.DateUtils;

public final class RightSubscription extends ObserverRegistry
{
    /**
     * key is the sole identity for equals and hashCode; constructors store "" for a major or minor
     * for which g_2.n returns true.
     */
    public final LabelKey key;
    /**
     * The dates are changed in place through setTime during merge; clone gives each copy its own dates.
     */
    public Date dateFrom = DateUtils.emptyDate();
    public Date dateTo = DateUtils.emptyDate();
    public final String major;
    public final String minor;
    public final boolean active = true;
    public String rate = null;
    public LocalizedText remarks = new LocalizedText();
    public double rateFrom = Double.NaN;
    public double rateTo = Double.NaN;
    public double price = Double.NaN;
    public double rawPrice = Double.NaN;
    public long exercisedQty = Long.MIN_VALUE;
    public long exercisableQty = Long.MIN_VALUE;
    public String stockCode = null;
    public short exchange = Short.MIN_VALUE;
    public String exchangeRaw = null;
    public String entId = null;
    /**
     * divisor starts at 1, so until a merge brings another value, recalculatePrice leaves price
     * equal to rawPrice.
     */
    public double divisor = 1d;

    public RightSubscription()
    {
        this.major = "";
        this.minor = "";
        this.key = new LabelKey(this.major, this.minor);
    }

    public RightSubscription(String major, String minor)
    {
        this.major = g_2.n(major) ? "" : major;
        this.minor = g_2.n(minor) ? "" : minor;
        this.key = new LabelKey(this.major, this.minor);
    }

    @Override
    public final Object clone()
    {
        RightSubscription clone = (RightSubscription) super.clone();

        clone.remarks = (LocalizedText) this.remarks.clone();
        clone.dateFrom = (Date) this.dateFrom.clone();
        clone.dateTo = (Date) this.dateTo.clone();
        return clone;
    }

    @Override
    public final int hashCode()
    {
        return this.key.hashCode();
    }

    @Override
    public final boolean equals(Object other)
    {
        boolean equals = false;

        if (other instanceof RightSubscription)
        {
            equals = ((RightSubscription) other).key.equals(this.key);
        }

        return equals;
    }

    // The shown price is the raw price divided by the divisor.
    public final void recalculatePrice()
    {
        // A NaN raw price stays NaN; for example, rawPrice 250 with divisor 100 gives 2.5, and a
        // divisor of 0 gives Infinity for a positive raw price.
        double newPrice = Double.isNaN(rawPrice) ? rawPrice : rawPrice / divisor;

        // Because NaN never equals NaN, a price that stays NaN still counts as changed and
        // notifies Price on every call.
        if (price != newPrice)
        {
            this.price = newPrice;
            this.notifyListeners(ColumnType.Price);
        }
    }

    public final void merge(RightSubscription other)
    {
        // Remark changes are reported as the Description column, and they are reported even when
        // the copied text is identical.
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
            this.notifyListeners(ColumnType.Description);
        }

        // An incoming null or empty date is skipped, so merge never clears a date; a changed one
        // is copied into this row's own Date.
        if (other.dateFrom != null && !other.dateFrom.equals(DateUtils.emptyDate()) && !this.dateFrom.equals(other.dateFrom))
        {
            this.dateFrom.setTime(other.dateFrom.getTime());
            this.notifyListeners(ColumnType.DateFrom);
        }

        if (other.dateTo != null && !other.dateTo.equals(DateUtils.emptyDate()) && !this.dateTo.equals(other.dateTo))
        {
            this.dateTo.setTime(other.dateTo.getTime());
            this.notifyListeners(ColumnType.DateTo);
        }

        if (other.rate != null)
        {
            if (this.rate == null || !this.rate.equals(other.rate))
            {
                this.rate = other.rate;
                this.notifyListeners(ColumnType.Rate);
            }
        }

        if (!Double.isNaN(other.rateFrom))
        {
            if (this.rateFrom != other.rateFrom)
            {
                this.rateFrom = other.rateFrom;
                this.notifyListeners(ColumnType.RateFrom);
            }
        }

        if (!Double.isNaN(other.rateTo))
        {
            if (this.rateTo != other.rateTo)
            {
                this.rateTo = other.rateTo;
                this.notifyListeners(ColumnType.RateTo);
            }
        }

        if (!Double.isNaN(other.price))
        {
            // The check is against rawPrice, not the divided price; if other.price equals the
            // current rawPrice, this branch is skipped even when the divisor changed, and the
            // final recalculation applies the new divisor.
            if (this.rawPrice != other.price)
            {
                // The incoming price is taken as a raw price. The recalculation divides it
                // by the divisor taken from other.
                this.rawPrice = other.price;
                this.divisor = other.divisor;
                this.recalculatePrice();
            }
        }

        if (other.exercisedQty != Long.MIN_VALUE)
        {
            if (this.exercisedQty != other.exercisedQty)
            {
                this.exercisedQty = other.exercisedQty;
                this.notifyListeners(ColumnType.ExercisedQty);
            }
        }

        if (other.exercisableQty != Long.MIN_VALUE)
        {
            if (this.exercisableQty != other.exercisableQty)
            {
                this.exercisableQty = other.exercisableQty;
                this.notifyListeners(ColumnType.ExercisableQty);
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

        if (other.exchange != Short.MIN_VALUE)
        {
            if (this.exchange != other.exchange)
            {
                this.exchange = other.exchange;
                this.notifyListeners(ColumnType.Exchange);
            }
        }

        if (other.exchangeRaw != null)
        {
            if (this.exchangeRaw == null || !this.exchangeRaw.equals(other.exchangeRaw))
            {
                this.exchangeRaw = other.exchangeRaw;
                this.notifyListeners(ColumnType.ExchangeRaw);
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

        // The divisor is taken from other on every merge, even its default of 1. The closing
        // recalculatePrice covers a change in divisor alone: rawPrice 250 with the divisor going
        // from 100 to 10 moves price from 2.5 to 25 and notifies Price.
        if (this.divisor != other.divisor) this.divisor = other.divisor;

        this.recalculatePrice();
    }
}
