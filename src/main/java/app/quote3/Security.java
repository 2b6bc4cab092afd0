package app.quote3;

import java.util.Date;

import app.ui2.ObserverRegistry;

import app.util.DateUtils;

import app.language.Language;

import app.types.ColumnType;

import app.text.LocalizedText;

/**
 * A Security stores the id, names, localized title and first trade date of an instrument.
*/
public final class Security extends ObserverRegistry {

    /** Security ID. */
    public final int id;

    /**
     * Needs a positive id on this Security, so one built with the default constructor never
     * matches.
     */
    @Override
    public final boolean equals(Object o) {
        boolean val = false; int id2 = Integer.MIN_VALUE;
        if(o instanceof Security) { final Security r = (Security)o;
            id2 = r.id; val = (Boolean.valueOf(id > 0) && id2 != Integer.MIN_VALUE && id == id2); }
        return val;
    }
    public Security() { super(); id = Integer.MIN_VALUE; }

    public Security(int _id) { super(); id = _id; }

    /** Security type */
    public int type = Integer.MIN_VALUE;

    /** Security name */
    public String name = null;

    /** Security short name */
    public String shortName = null;

    /**
     * firstTradeDate and title are mutable and are updated in place, so the copy gets its own
     * instances.
     */
    @Override
    public final Object clone() {
        Security copy = (Security)super.clone();
        copy.firstTradeDate = (Date)firstTradeDate.clone();
        copy.title = (LocalizedText)title.clone();
        return copy;
    }

    /** The LocalizedText of the symbol. */
    public LocalizedText title = new LocalizedText();

    /** Sets the long name of this security for the given language. */
    public final void setLongName(Language lang, String val) {
        // Language.None or a null value is ignored; otherwise LongName is notified even when the
        // text is unchanged.
        if(lang != Language.None && val != null) {
            title.put(lang, val);
            notifyListeners(ColumnType.LongName); } }

    /** The date of the first trade of the security. */
    public Date firstTradeDate = DateUtils.emptyDate();
    /**
     * The time is copied into the existing Date instance; date must not be null.
     */
    public final void setFirstTradeDate(final Date date) {
        if(!firstTradeDate.equals(date)) {
            firstTradeDate.setTime(date.getTime());
            notifyListeners(ColumnType.FirstTradeDate);
        }
    }
}
