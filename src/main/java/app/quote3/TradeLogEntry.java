/*
 * Holds one trade-log tick whose displayed price and net change are the raw values divided by
 * multiplier, and whose flag code yields a buy, sell or neutral color. Each update method
 * recomputes one derived field and notifies listeners only when it changed. Entries sort by
 * sortKey in descending order and are equal only when they share a real sortKey.
 */
package app.quote3;

import java.util.Date;
import java.util.Locale;

import app.ui2.ObserverRegistry;

import app.types.ColumnType;

import app.util.DateUtils;

public final class TradeLogEntry extends ObserverRegistry implements Comparable {
    /**
     * Static switch shared by all entries that selects which letters isBuyFlag and isSellFlag
     * treat as buy and sell.
     */
    public static boolean m_zoomComponentWidth = false;
    public Date tradeTime = DateUtils.emptyDate();
    public long eventTime = Long.MIN_VALUE;
    public double price = Double.NaN;
    public double rawPrice = Double.NaN;
    public double netChange = Double.NaN;
    public String flagCode = null;
    public short flagColor = (short) 0;
    public final int sortKey;
    public double multiplier = 1.0;
    public double rawNetChange = Double.NaN;
    /** Traded amount of the entry; NaN while not delivered. */
    public double amount = Double.NaN;

    public TradeLogEntry(int key, Date tradeDate, double priceValue, long eventStamp, String code) {
        this.sortKey = key;
        // An empty date leaves tradeTime at DateUtils.emptyDate(); any other date is copied into
        // the entry's own Date.
        if (!DateUtils.isEmpty(tradeDate)) {
            this.tradeTime.setTime(tradeDate.getTime());
        }
        // rawPrice starts as NaN, and NaN never equals anything, so this branch always runs and
        // price is derived with the multiplier of 1.0 in effect at that point.
        if (this.rawPrice != priceValue) {
            this.rawPrice = priceValue;
            updatePrice();
        }
        this.eventTime = eventStamp;
        if (!Double.isNaN(this.rawNetChange)) {
            this.rawNetChange = Double.NaN;
            updateNetChange();
        }
        this.flagCode = code;
        updateFlagColor();
    }

    public final boolean isActive() {
        String code = this.flagCode != null ? this.flagCode.toUpperCase(Locale.US) : "";
        // Case is ignored, a single space also counts as active, and a null flag counts as
        // inactive.
        return code.equals("A") || code.equals("B") || code.equals("U") || code.equals("Y") || code.equals(" ");
    }

    // The flag letters for buy and sell depend on the static mode switch
    public final boolean isBuyFlag() {
        if (this.flagCode == null) {
            return false;
        }
        return m_zoomComponentWidth ? this.flagCode.toUpperCase(Locale.US).equals("B") : this.flagCode.toUpperCase(Locale.US).equals("A");
    }

    public final boolean isSellFlag() {
        if (this.flagCode == null) {
            return false;
        }
        // When the switch is off "B" means sell, but when it is on "B" means buy, so the same code
        // flips sides.
        return m_zoomComponentWidth ? this.flagCode.toUpperCase(Locale.US).equals("S") : this.flagCode.toUpperCase(Locale.US).equals("B");
    }

    @Override
    public final int compareTo(Object other) {
        // A null argument compares as equal, while an object of another type fails the cast with
        // ClassCastException.
        TradeLogEntry quote = (TradeLogEntry) other;
        if (quote == null) {
            return 0;
        }
        // Larger keys come first: key 9 sorts before key 3.
        if (this.sortKey > quote.sortKey) {
            return -1;
        }
        return this.sortKey < quote.sortKey ? 1 : 0;
    }

    @Override
    public final Object clone() {
        TradeLogEntry cloned = (TradeLogEntry) super.clone();
        // tradeTime is changed in place by setTradeTime, so the clone needs its own Date to stay
        // independent.
        cloned.tradeTime = (Date) this.tradeTime.clone();
        return cloned;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof TradeLogEntry)) {
            return false;
        }
        TradeLogEntry quote = (TradeLogEntry) other;
        // An entry without a key (Integer.MIN_VALUE) is equal to no entry.
        return this.sortKey != Integer.MIN_VALUE && quote.sortKey == this.sortKey;
    }

    @Override
    public final int hashCode() {
        return String.format(Locale.US, "%s", Integer.valueOf(this.sortKey)).hashCode();
    }

    public TradeLogEntry() {
        this.sortKey = Integer.MIN_VALUE;
    }

    public final void updateFlagColor() {
        // Buy is checked first: 1 means buy, -1 means sell, and 0 means neither or a null flag.
        short colorValue = isBuyFlag() ? (short) 1 : isSellFlag() ? (short) -1 : (short) 0;
        if (colorValue != this.flagColor) {
            this.flagColor = colorValue;
            notifyListeners(ColumnType.FlagColor);
        }
    }

    public final void updateNetChange() {
        // E.g. rawNetChange 250 with multiplier 100 gives 2.5, and NaN is kept as it is; a new
        // multiplier takes effect only when this method or updatePrice runs again.
        double value = Double.isNaN(this.rawNetChange) ? this.rawNetChange : this.rawNetChange / this.multiplier;
        if (this.netChange != value) {
            this.netChange = value;
            notifyListeners(ColumnType.NetChg);
        }
    }

    public final void updatePrice() {
        double value = Double.isNaN(this.rawPrice) ? this.rawPrice : this.rawPrice / this.multiplier;
        if (this.price != value) {
            this.price = value;
            notifyListeners(ColumnType.Price);
        }
    }

    public final void setTradeTime(Date newTime) {
        if (!this.tradeTime.equals(newTime)) {
            // The time is copied into the entry's own Date, so the caller's Date is not kept;
            // newTime must not be null.
            this.tradeTime.setTime(newTime.getTime());
            notifyListeners(ColumnType.TradeTime);
        }
    }

    public TradeLogEntry(int key) {
        this.sortKey = key;
    }
}
