/*
 * Identifies a symbol on a NewsChannel exchange as an immutable key whose equality and hash use
 * both fields.
 */
package app.model5;

import android.support.v4.media.session.g_2;

import java.util.Locale;

import market.NewsChannel;

public final class SymbolKey implements Cloneable {

    public final NewsChannel exchange;
    public final String symbol;

    public SymbolKey() {
        this.exchange = NewsChannel.None;
        this.symbol = "";
    }

    @Override
    public final Object clone() {
        Object retval;
        try {
            // Since the class implements Cloneable, this shallow copy shares the same exchange and
            // symbol references.
            retval = (SymbolKey) super.clone();
        } catch (CloneNotSupportedException e) {
            retval = this;
        }
        return retval;
    }

    public SymbolKey(NewsChannel exchange2, String symbol2) {
        this.exchange = exchange2;
        // When g_2.n reports true for the symbol, the empty string is stored instead.
        this.symbol = g_2.n(symbol2) ? "" : symbol2;
    }

    // A key whose exchange is None never equals another key.
    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if ((o != null) && (o instanceof SymbolKey)) {
            SymbolKey key = (SymbolKey) o;
            if ((key.exchange != NewsChannel.None) && (key.exchange == this.exchange) &&
                    key.symbol.equals(this.symbol)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Exchange text and symbol are joined with a caret, so an exchange printing as X with
        // symbol ABC hashes the string X^ABC.
        return String.format(Locale.US, "%s^%s",
                this.exchange.toString(), this.symbol
        ).hashCode();
    }

}
