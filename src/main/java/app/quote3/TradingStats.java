/*
 * Holds chart statistics: a list of ticks, six numeric values and a count that stay NaN or
 * Integer.MIN_VALUE until set, plus lists of points, turnover points and string entries. Only
 * turnoverPoints has a setter, and that setter notifies listeners.
 */
package app.quote3;

import java.util.ArrayList;

import app.ui2.ObserverRegistry;

import app.types.ColumnType;

/** A TradingStats object stores ticks, points and some statistic values. */
public final class TradingStats extends ObserverRegistry {

    /** Container for Tick objects */
    public ArrayList<Tick> ticks = new ArrayList<Tick>();

    public double firstValue = Double.NaN;
    public double secondValue = Double.NaN;
    public double thirdValue = Double.NaN;
    public double fourthValue = Double.NaN;
    public double fifthValue = Double.NaN;
    public double sixthValue = Double.NaN;
    public int count = Integer.MIN_VALUE;

    public ArrayList points = new ArrayList();

    public ArrayList<String> entries = new ArrayList<String>();

    /** A list concerning turnover */
    public ArrayList turnoverPoints = new ArrayList();
    public final void setTurnoverPoints(ArrayList val) {
        boolean copied = false;
        synchronized(turnoverPoints) {
                if(turnoverPoints.size() > 0) { turnoverPoints.clear(); copied = true; }
                // The list is replaced, not merged; listeners hear TurnoverPoints if it was
                // non-empty before or if val added anything.
                if(val != null && val.size() > 0) { turnoverPoints.addAll(val); copied = true; }
        }
        if(copied) { notifyListeners(ColumnType.TurnoverPoints); }
    }

    @Override
    public final Object clone() {
        TradingStats copy = (TradingStats)super.clone();
        copy.ticks = new ArrayList<Tick>();
        // Ticks are cloned one by one so that the copy's ticks keep their own dates. The other
        // lists are new but share their elements with the original.
        for(Tick quote : ticks) {
            copy.ticks.add((Tick)quote.clone());
        }
        copy.points = new ArrayList(points);
        copy.turnoverPoints = new ArrayList(turnoverPoints);
        copy.entries = new ArrayList<String>(entries);
        return copy;
    }
}
