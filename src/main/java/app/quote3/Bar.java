package app.quote3;

import java.util.Date;

import app.ui2.ObserverRegistry;

import app.util.DateUtils;

import app.types.ColumnType;

/**
 * A Bar is a type of object which stores values for a Hi-Lo-Open-Close
 * always together with values for Volume and Turnover<br>
 * Note: can be used to model a Candle in a Candlestick chart.
 */
public final class Bar extends ObserverRegistry {

    public Date date = DateUtils.emptyDate();

    /** Security ID of this Bar. */
    public final int id;
    public double open = Double.NaN;
    public double rawOpen = Double.NaN;
    public double high = Double.NaN;
    public double rawHigh = Double.NaN;
    public double low = Double.NaN;
    public double rawLow = Double.NaN;
    public double close = Double.NaN;
    public double rawClose = Double.NaN;
    public double rawValue = Double.NaN;
    public double rawVolume = Double.NaN;
    public double divisor = 1D;


    /** Security ID for null security */
    static final int SEC_ID_NULL = Integer.MIN_VALUE;

    public Bar(int secID) {
        id = secID;
    }
    /**
     * With SEC_ID_NULL as id, equality rests only on a set date.
     */
    public Bar() {
        this(SEC_ID_NULL);
    }

    /**
     * Date is mutable and is changed in place through setTime, so the copy gets its own instance;
     * otherwise updating one Bar's date would change the other's.
     */
    @Override
    public final Object clone() {
        Bar copy = (Bar)super.clone();
        copy.date = (Date)date.clone();
        return copy;
    }

    /**
     * Two Bars match when they carry the same set security id, or when this Bar has a set date
     * equal to the other's, even if their ids differ.
     */
    @Override
    public final boolean equals(Object o) {
        boolean val = false; int id2 = SEC_ID_NULL;
        // Note: the given Bar matches by secID or by a set date
        if(o != null && o instanceof Bar) { final Bar r = (Bar)o;
            id2 = r.id;
            val = (id != SEC_ID_NULL && id == id2) || (!DateUtils.isEmpty(date) && date.equals(r.date));
        }
        return val;
    }

    /**
     * Uses SEC_ID_NULL as id, so Bars built this way match only by a set date.
     * _date must not be null.
     */
    public Bar(final Date _date) {
        this(SEC_ID_NULL);
        date.setTime(_date.getTime());
    }


    public Bar(int secID, double close, double volume) {
        this(secID);
        setRawClose(close);
        setRawVolume(volume);
    }
    /**
     * turnover is stored as rawValue; a null date leaves the null date in place.
     */
    public Bar(int secID, Date date, double open, double high, double low, double close, double volume, double turnover) {
        this(secID);
        if(date != null) { this.date.setTime(date.getTime()); }
        setRawOpen(open);
        setRawHigh(high);
        setRawLow(low);
        setRawClose(close);
        setRawValue(turnover);
        setRawVolume(volume);
    }

    /** Copies the divisor and the raw values of the given Bar.
    * @param deep - if set, NaN values are copied as well */
    public final void copyFrom(final Bar r, boolean deep) { setDivisor(r.divisor / 1);
        if(deep || !Double.isNaN(r.rawOpen))     { setRawOpen(r.rawOpen);     }
        if(deep || !Double.isNaN(r.rawHigh))     { setRawHigh(r.rawHigh);     }
        if(deep || !Double.isNaN(r.rawLow))      { setRawLow(r.rawLow);       }
        if(deep || !Double.isNaN(r.rawClose))    { setRawClose(r.rawClose);   }
        if(deep || !Double.isNaN(r.rawValue))    { setRawValue(r.rawValue);   }
        if(deep || !Double.isNaN(r.rawVolume))   { setRawVolume(r.rawVolume); }
    }

    /**
     * NaN stays NaN; otherwise e.g. rawClose 2500 with divisor 100 gives close 25.0.
     */
    public final void updateClose() {
        final double val;
        if(Double.isNaN(rawClose)) { val = rawClose; }
        else                       { val = rawClose / divisor; }
        if(close != val) { close = val; notifyListeners(ColumnType.Close); }
    }
    public final void setRawClose(double val) {
        if(rawClose != val) { rawClose = val; updateClose(); }
    }
    public final void updateHigh() { double val;
        if(Double.isNaN(rawHigh)) {
            val = rawHigh; }
        else {
            val = rawHigh / divisor; }
        if(high != val) { high = val; notifyListeners(ColumnType.High); } }
    public final void setRawHigh(double val) {
        if(rawHigh != val) { rawHigh = val; updateHigh(); } }
    public final void updateLow() { double val;
        if(Double.isNaN(rawLow)) { val = rawLow; }
        else { val = rawLow / divisor; }
        if(low != val) { low = val; notifyListeners(ColumnType.Low); } }
    public final void setRawLow(double val) {
        if(rawLow != val) { rawLow = val; updateLow(); } }
    public final void updateOpen() {
        final double val;
        if(Double.isNaN(rawOpen)) { val = rawOpen; }
        else                      { val = rawOpen / divisor; }
        if(open != val) { open = val; notifyListeners(ColumnType.Open); }
    }
    public final void setRawOpen(double val) {
        if(rawOpen != val) { rawOpen = val; updateOpen(); }
    }
    /**
     * Zero, negative and NaN divisors are replaced by 1. Only the four prices are rescaled;
     * rawValue and rawVolume are never divided.
     */
    public final void setDivisor(double val) { if(!(val > 0)) { val = 1D; }
        if(divisor != val) { divisor = val;
            updateOpen(); updateHigh(); updateLow(); updateClose(); } }
    public final void setRawValue(double val) {
        if(rawValue != val) { rawValue = val; notifyListeners(ColumnType.Value); } }
    public final void setRawVolume(double val) {
        if(rawVolume != val) { rawVolume = val; notifyListeners(ColumnType.Volume); } }
}
