/*
 * Holds one news topic keyed by an immutable id: a RIC list, a category, a rank, a last query time
 * and a list of localized titles, and each change is announced to listeners by ColumnType.
 * Equality compares ids only, and copyFrom merges another entry only when it has the same id.
 * clone gives the copy its own lists and date, with each title cloned. titles and ricList are
 * locked while they are changed or read.
 */
package app.quote3;

import java.util.ArrayList;
import java.util.Date;

import android.support.v4.media.session.g_2;

import app.ui2.ObserverRegistry;

import app.util.DateUtils;

import app.types.ColumnType;

import app.text.LocalizedText;

/** A NewsEntry stores the unique id, category, rank, RIC list and localized titles of a news topic. */
public final class NewsEntry extends ObserverRegistry {

    /** The topic is uniquely identified by this ID. */
    public final String id;

    /** RIC list. */
    public ArrayList<String> ricList = new ArrayList<String>();

    public String category = null;

    public String rank = null;

    public Date lastQueryTime = DateUtils.emptyDate();

    @Override
    public final Object clone() {
        NewsEntry copy = (NewsEntry)super.clone();
        // The list is new, but the RIC strings are shared with the original.
        copy.ricList = new ArrayList<String>(ricList);
        copy.titles = new ArrayList<LocalizedText>();
        for(LocalizedText title : titles) {
            copy.titles.add((LocalizedText)title.clone());
        }
        copy.lastQueryTime = (Date)lastQueryTime.clone();
        return copy;
    }
    @Override
    public final boolean equals(Object o) {
        return (o instanceof NewsEntry && ((NewsEntry)o).id.equals(id)); }

    public NewsEntry() { super();
        id = ""; }

    public NewsEntry(String strID) { super();
        // Do not accept null/invalid string-ID
        if(g_2.n(strID)) { strID = ""; }
        id = strID; }

    /** Contains the news topic titles. */
    public ArrayList<LocalizedText> titles = new ArrayList<LocalizedText>();

    /** Adds the given title if it is valid. */
    public final void addTitle(LocalizedText title) { boolean copied = false;
        synchronized(titles) {
            // Null titles and titles whose hasText is false are dropped, and listeners hear Titles
            // only when a title was actually added.
            if(title != null && title.hasText()) {
            titles.add(title); copied = true; }
        }
        if(copied) { notifyListeners(ColumnType.Titles); } }
    public final void clearTitles() { boolean copied = false;
        synchronized(titles) {
            if(titles.size() > 0) {
            titles.clear(); copied = true; }
        }
        if(copied) { notifyListeners(ColumnType.Titles); } }
    public final LocalizedText getTitle(int lcid) {
            synchronized(titles) {
                // lcid is used as a list index: 0 returns the first title added, and any value
                // outside 0..size-1 returns null.
                if(lcid > -1 && lcid < titles.size()) {
                    return titles.get(lcid); }
            }
            return null;
    }

    /** Copies the set values of an equal NewsEntry. */
    public final void copyFrom(NewsEntry np) {
        // An entry with a different id is ignored entirely.
        if(!np.equals(this)) { return; }
        String category = np.category;
        // A null category or rank in np keeps the current value; only a different non-null value
        // is copied and announced.
        if(category != null && (this.category == null || !this.category.equals(category))) {
            this.category = category; notifyListeners(ColumnType.Category); }
        String rank = np.rank;
        if(rank != null && (this.rank == null || !this.rank.equals(rank))) {
            this.rank = rank; notifyListeners(ColumnType.Rank); }
        // An empty date in np keeps the current lastQueryTime.
        if(!DateUtils.isEmpty(np.lastQueryTime)) {
            Date date = np.lastQueryTime;
            if(date == null) { date = DateUtils.emptyDate(); }
            if(!lastQueryTime.equals(date)) {
                lastQueryTime.setTime(date.getTime());
                notifyListeners(ColumnType.LastQueryTime);
            }
        }
        // The RIC list is replaced rather than merged: it is cleared, then np's entries are added
        // with duplicates dropped, so [A, B, A] becomes [A, B]. An empty np list still clears this
        // one.
        ArrayList<String> val = np.ricList; boolean copied = false;
        synchronized(ricList) {
            if(ricList.size() > 0) { ricList.clear(); copied = true; }
            if(val != null && val.size() > 0) {
                for(String v : val) { if(!ricList.contains(v)) {
                    ricList.add(v); copied = true; } } } }
        if(copied) notifyListeners(ColumnType.RicList);
        // Titles are replaced too; each of np's titles is checked again by addTitle, and the same
        // LocalizedText objects are shared, not cloned.
        clearTitles();
        for(LocalizedText t : np.titles) { addTitle(t); }
    }
}
