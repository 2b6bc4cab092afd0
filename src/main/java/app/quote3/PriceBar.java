/*
 * Holds one price bar: trade time, open, high, low and close, which are NaN while unset, and
 * volume and value, which are zero while unset. reset returns each field to that empty state and
 * notifies listeners only for fields that changed. Bars with a key are identified by it, and bars
 * built without one (Integer.MIN_VALUE) by their trade time.
 */
package app.quote3;

import java.util.Date;
import java.util.Locale;

import app.ui2.ObserverRegistry;

import app.types.ColumnType;

import app.util.DateUtils;

public final class PriceBar extends ObserverRegistry {
    public Date tradeTime = DateUtils.emptyDate();
    public double open = Double.NaN;
    public double high = Double.NaN;
    public double low = Double.NaN;
    public double close = Double.NaN;
    public double value = 0.0;
    public double volume = 0.0;
    public final int key;

    public final void reset() {
        Date time = DateUtils.emptyDate();
        if (!this.tradeTime.equals(time)) {
            this.tradeTime.setTime(time.getTime());
            notifyListeners(ColumnType.TradeTime);
        }
        if (!Double.isNaN(this.open)) {
            this.open = Double.NaN;
            notifyListeners(ColumnType.Open);
        }
        if (!Double.isNaN(this.high)) {
            this.high = Double.NaN;
            notifyListeners(ColumnType.High);
        }
        if (!Double.isNaN(this.low)) {
            this.low = Double.NaN;
            notifyListeners(ColumnType.Low);
        }
        if (!Double.isNaN(this.close)) {
            this.close = Double.NaN;
            notifyListeners(ColumnType.Close);
        }
        if (this.volume != 0.0) {
            this.volume = 0.0;
            notifyListeners(ColumnType.Volume);
        }
        if (this.value != 0.0) {
            this.value = 0.0;
            notifyListeners(ColumnType.Value);
        }
    }

    public PriceBar(int ignored) {
        // Every bar built this way has key 0, so equals treats any two of them as the same bar.
        this.key = 0;
        reset();
    }

    public PriceBar(Date date) {
        this.key = Integer.MIN_VALUE;
        reset();
        // The time is set after reset without a TradeTime notification; date must not be null.
        this.tradeTime.setTime(date.getTime());
    }

    @Override
    public final Object clone() {
        PriceBar bar = (PriceBar) super.clone();
        // tradeTime is changed in place by setTime, so without its own Date the copy would share
        // it, and a reset on one bar would change the other.
        bar.tradeTime = (Date) this.tradeTime.clone();
        return bar;
    }

    // Bars without a key are compared by their trade time
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof PriceBar)) {
            return false;
        }
        PriceBar bar = (PriceBar) other;
        if (this.key != Integer.MIN_VALUE) {
            if (this.key != bar.key) {
                return false;
            }
            return true;
        } else if (bar.key != Integer.MIN_VALUE || this.tradeTime == null || bar.tradeTime == null || this.tradeTime.compareTo(bar.tradeTime) != 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Bars without a key all share one hash, which stays consistent with equals since bars
        // equal by time both carry Integer.MIN_VALUE.
        return String.format(Locale.US, "%s", Integer.valueOf(this.key)).hashCode();
    }

    public PriceBar() {
        this.key = Integer.MIN_VALUE;
        reset();
    }
}
