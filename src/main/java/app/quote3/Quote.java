/*
 * Holds live trade state for one pair of id and flag: trade count, volume and its change, a price
 * derived from rawPrice and divisor, a +1/-1/0 price direction and an auction marker. Each setter
 * and update method compares the old and new values and notifies listeners with the matching
 * ColumnType only on a change, treating two NaNs as equal where it checks for them. reset returns
 * the fields to their empty markers, and equality and hashCode use id and flag.
 */
package app.quote3;

import app.ui2.ObserverRegistry;

import app.types.ColumnType;

/** A quote object holds price and volume state and notifies listeners on changes. */
public final class Quote extends ObserverRegistry {

    public final int id;

    public Quote() {
        id = Integer.MIN_VALUE;
        flag = true;
        reset();
    }
    public Quote(int id, boolean flag) {
        this.id = id;
        this.flag = flag;
        reset();
    }
    public final void reset() {
        if(seq != Integer.MIN_VALUE) { seq = Integer.MIN_VALUE; notifyListeners(ColumnType.NumOfTrade); }
        setVolume(Long.MIN_VALUE);
        if(rawPrice != Double.NaN) {
            rawPrice = Double.NaN;
            updatePrice();
            updatePriceChange(Double.NaN);
            updateAuction();
        }
        if(divisor != 1D) {
            divisor = 1D;
            updatePrice();
        }
    }
    /**
     * Compares rawPrice with prevPrice: with rawPrice 10.5 and prevPrice 10 the direction becomes
     * 1, and with prevPrice 11 it becomes -1. If either price is NaN or not above zero, it stays
     * 0. The change is announced under the Price column.
     */
    public final void updatePriceChange(double prevPrice) {
        short chg = 0;
        double pxA = rawPrice;
        double pxB = prevPrice;
        if(!Double.isNaN(pxA) && !Double.isNaN(pxB) && pxA > 0 && pxB > 0) {
            chg = (pxA > pxB ? (short)1 : (pxA < pxB ? (short)-1 : (short)0));
        }
        if(priceChange != chg) {
            priceChange = chg;
            notifyListeners(ColumnType.Price);
        }
    }
    public final void setVolume(long val) {
        long vold = volume;
        if(vold != val) {
            double vchg = Double.NaN;
            // A change is computed only when both the old and the new volume are positive: from
            // 1000 to 1500 it is 500.0, while the first volume after reset leaves it NaN.
            if(vold != Long.MIN_VALUE && vold > 0 && val != Long.MIN_VALUE && val > 0) {
                vchg = (double)(val - vold);
            }
            // updateAuction reads volume, so the new value must be stored before that call.
            volume = val; updateAuction();
            if(volumeChange != vchg && !(Double.isNaN(volumeChange) && Double.isNaN(vchg))) {
                volumeChange = vchg;
                notifyListeners(ColumnType.VolPrevChg);
            }
            notifyListeners(ColumnType.Volume);
        }
    }

    /** The number of trades. */
    public int seq = Integer.MIN_VALUE;

    public long volume = Long.MIN_VALUE;

    public double price = Double.NaN;

    /** Raw price before applying the divisor. */
    public double rawPrice = Double.NaN;

    /** Divisor applied to the raw price. */
    public double divisor = 1D;

    /** Updates the price from rawPrice and divisor. */
    public final void updatePrice() {
        double val = Double.NaN;
        // With rawPrice 1234 and divisor 100 the price becomes 12.34.
        if(!Double.isNaN(rawPrice)) { val = rawPrice / divisor; }
        if(price != val && !(Double.isNaN(price) && Double.isNaN(val))) {
            price = val;
            notifyListeners(ColumnType.Price);
        }
    }

    /** Indicates whether the last trade price occurred during auction */
    public boolean isAuction = false;
    /**
     * A trade counts as auction when the raw price is zero or negative while the volume is
     * positive; a NaN price never counts.
     */
    public final void updateAuction() { final boolean flag = Double.isNaN(rawPrice) ? false : (rawPrice <= 0 && volume > 0);
        if(isAuction != flag) {
            isAuction = flag;
            notifyListeners(ColumnType.IsAuction);
        }
    }

    /** Price Adv/Dec as plus(+1)/minus(-1)/zero(0) state.*/
    public short priceChange = Short.MIN_VALUE;
    public final boolean flag;
    public double volumeChange = Double.NaN;

    @Override
    public final Object clone() { final Quote copy = (Quote)super.clone(); return copy; }
    @Override
    public final boolean equals(Object o) {
        boolean val = false;
        if(o instanceof Quote) { final Quote r = (Quote)o; int id2 = r.id;
            val = (id != Integer.MIN_VALUE && id == id2 && flag == r.flag); }
        return val; }
    @Override
    public final int hashCode() { return id * 31 + (flag ? 1 : 0); }
}
