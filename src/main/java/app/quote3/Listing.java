/*
 * Holds one exchange listing: a SymbolKey built once from the exchange and an id, plus an item
 * list, a localized title, a color, a category, a snapshot flag and a last query time. Equality
 * compares keys only. clone gives the copy its own item list, title and date, so changing them on
 * one object does not reach the other. clearListing resets the mutable state and notifies
 * listeners under each ColumnType.
 */
package app.quote3;

import java.util.ArrayList;
import java.util.Date;

import android.support.v4.media.session.g_2;

import app.ui2.ObserverRegistry;

import app.util.DateUtils;

import app.model5.SymbolKey;

import app.types.ColumnType;

import market.NewsChannel;

import app.text.LocalizedText;

/** A Listing stores data for a listing on an Exchange, identified by its SymbolKey. */
public final class Listing extends ObserverRegistry {

    /** Item collection */
    public ArrayList items = new ArrayList();
    public final NewsChannel exchange;
    public final SymbolKey key;

    /** Localized name */
    public LocalizedText title = new LocalizedText();

    /** ARGB color string ("#AARRGGBB") */
    public String color = "#FFA0A0A0";

    /** Category ID */
    public String categoryId = null;

    /** Snapshot flag. */
    public int snapshot = 0;

    public Date lastQueryTime = DateUtils.emptyDate();

    public Listing() {
        this.exchange = NewsChannel.None;
        this.key = new SymbolKey(this.exchange, "");
    }

    public Listing(final NewsChannel _exch) {
        this.exchange = _exch;
        this.key = new SymbolKey(this.exchange, "");
    }

    public Listing(final NewsChannel _exch, String _bbID) {
        this.exchange = _exch;
        // When g_2.n(_bbID) is true, an empty string is used as the id in the key instead.
        if(g_2.n(_bbID)) {
            _bbID = "";
        }
        this.key = new SymbolKey(this.exchange, _bbID);
    }
    @Override
    public final Object clone() {
        Listing copy = (Listing)super.clone();
        // The list is new, but the items in it are the same objects as in the original.
        copy.items = new ArrayList(); copy.items.addAll(items);
        copy.title = (LocalizedText)title.clone();
        copy.lastQueryTime = (Date)lastQueryTime.clone();
        return copy; }

    @Override
    public final boolean equals(Object o) {
        // Two listings are equal when their keys are equal, whatever their titles, items or dates.
        return (o instanceof Listing && ((Listing)o).key.equals(key)); }

    public final void clearListing() {
        // The items list is locked while it is cleared, and Pnacs listeners are told only when it
        // held something.
        synchronized(items) {
            if(items.size() > 0) {
                items.clear();
                notifyListeners(ColumnType.Pnacs);
            }
        }
        // The title, color and category notify every time, even when they are already empty;
        // snapshot and lastQueryTime notify only when they change.
        title.clear();
        notifyListeners(ColumnType.LongName);
        color = null;
        notifyListeners(ColumnType.ColorStr);
        categoryId = null;
        notifyListeners(ColumnType.CategoryID);
        if(snapshot != 0) {
            snapshot = 0;
            notifyListeners(ColumnType.IsSnapshot);
        }
        Date date = DateUtils.emptyDate();
        if(!lastQueryTime.equals(date)) {
            lastQueryTime.setTime(date.getTime());
            notifyListeners(ColumnType.LastQueryTime);
        }
    }
}
