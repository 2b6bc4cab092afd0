/*
 * Holds a tradable item keyed by symbol, with localized long and short names, a position, a
 * Market2 type and a sort key. It can merge another Security and find a case-insensitive substring
 * match in its name for search. Equality uses only the symbol, and name setters notify LongName.
 */
package app.model3;

import android.support.v4.media.session.g_2;

import app.language.Language;
import app.search.TextMatch;
import app.text.LocalizedText;
import app.types.ColumnType;
import app.types.Market2;
import app.ui2.ObserverRegistry;

public final class Security extends ObserverRegistry {
    public final String symbol;
    public int position = 0;
    public LocalizedText longName = new LocalizedText();
    public final LocalizedText shortName = new LocalizedText();
    public Market2 type = Market2.None;
    public short sortKey = -32768;

    public Security() {
        this.symbol = "";
    }

    public Security(String symbol) {
        // When g_2.n(symbol) holds, an empty string is stored as the symbol.
        this.symbol = g_2.n(symbol) ? "" : symbol;
    }

    @Override
    public final Object clone() {
        Security security = (Security) super.clone();
        security.longName = (LocalizedText)longName.clone();
        return security;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof Security)) {
            return false;
        }

        String symbol = ((Security) o).symbol;
        return symbol != null && symbol.equals(this.symbol);
    }

    /**
     * Unlike the other merge methods here, this does not check that the keys match first. Names
     * are merged with putAll when the source has text, and a non-zero position that differs is
     * copied with a Pos notification.
     */
    public final void mergeFrom(Security security) {
        if (security == null) {
            return;
        }

        if (security.longName.hasText()) {
            longName.putAll(security.longName);
        }

        LocalizedText shortName = security.shortName;
        if (shortName.hasText()) {
            this.shortName.putAll(shortName);
        }

        if (security.position != 0 && security.position != position) {
            position = security.position;
            notifyListeners(ColumnType.Pos);
        }

        String symbol = security.symbol == null ? "" : security.symbol;
        if (this.symbol == null || symbol.equals(this.symbol)) {
            notifyListeners(ColumnType.Symbol);
        }
    }

    public final void setLongName(Language lang, String name) {
        if (lang != Language.None && name != null) {
            longName.put(lang, name);
            notifyListeners(ColumnType.LongName);
        }
    }

    /**
     * shortName is passed to put as given, even when null, under the same language. Only LongName
     * is notified.
     */
    public final void setNames(String longName, String shortName, Language lang) {
        if (lang != Language.None && longName != null) {
            this.longName.put(lang, longName);
            this.shortName.put(lang, shortName);
            notifyListeners(ColumnType.LongName);
        }
    }

    /**
     * Lowercases both strings with the default locale and takes the first occurrence. For example,
     * text "Alpha Beta" and matchWith "BET" give start 6 and end 9. Returns null when either
     * string fails the g_2.n check or nothing matches.
     */
    public final TextMatch findMatch(String text, String matchWith) {
        if (!g_2.n(text) && !g_2.n(matchWith)) {
            int idx = text.toLowerCase().indexOf(matchWith.toLowerCase());

            if (idx > -1 && idx < text.length()) {
                return new TextMatch(this, idx, idx + matchWith.length());
            }
        }
        return null;
    }

    public final TextMatch findMatchIn(Language language, String matchWith) {
        TextMatch match = null;

        // The short name is searched when it passes the g_2.n check, otherwise the long name.
        if (language != Language.None) {
            String longName = this.longName.getText(language);
            String shortName = this.shortName.getText(language);

            if (!g_2.n(shortName)) {
                longName = shortName;
            }

            match = findMatch(longName, matchWith);
        }
        // Never returns null: Language.None or no match yields a TextMatch whose two positions are
        // both Integer.MIN_VALUE.
        return match == null ? new TextMatch(this, Integer.MIN_VALUE, Integer.MIN_VALUE) : match;
    }
}
