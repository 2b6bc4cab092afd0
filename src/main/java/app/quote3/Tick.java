/*
 * Holds a single data point, made of a sequence number, a date and a label. copyFrom copies each
 * field from another tick and notifies listeners under each ColumnType that changed. clone gives
 * the copy its own Date.
 */
package app.quote3;

import java.util.Date;

import app.ui2.ObserverRegistry;

import app.util.DateUtils;

import app.types.ColumnType;

/** A Tick is a data point with a sequence number, a date and a label. */
public final class Tick extends ObserverRegistry {

    public int seq = Integer.MIN_VALUE;
    public Date date = DateUtils.emptyDate();
    public String label = null;

    public final void copyFrom(Tick val) {
        if(val == null) return;
        int seq = val.seq;
        if(this.seq != seq) { this.seq = seq; notifyListeners(ColumnType.Seq); }
        DateUtils.isEmpty(this.date);
        Date date = val.date;
        // A null date from val is copied as the empty date.
        if(date == null) { date = DateUtils.emptyDate(); }
        if(!this.date.equals(date)) { this.date.setTime(date.getTime()); notifyListeners(ColumnType.DateTime); }
        String label = val.label;
        // The label is copied and announced unless both labels are non-null and equal.
        if(this.label == null || label == null || !this.label.equals(label)) { this.label = label; notifyListeners(ColumnType.Label); }
    }

    @Override
    public final Object clone() { final Tick copy = (Tick)super.clone(); copy.date = (Date)date.clone(); return copy; }

    public Tick() { super(); }
    /**
     * Integer.MIN_VALUE and a null date leave the defaults in place, while the three-argument form
     * copies every input directly.
     */
    public Tick(int s, Date d) { super(); if(s > Integer.MIN_VALUE) seq = s; if(d != null) date.setTime(d.getTime()); }
    public Tick(int s, String l, Date d) { super(); seq = s; date.setTime(d.getTime()); label = l; }
}
