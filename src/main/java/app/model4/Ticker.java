/*
 * Holds a symbol with a low and high limit plus localized attributes, where -32768 leaves a limit
 * unset.
 */
package app.model4;

import android.support.v4.media.session.g_2;

import app.text.LocalizedText;

import app.ui2.ObserverRegistry;

public final class Ticker extends ObserverRegistry {

    public String symbol;
    public short lowLimit, highLimit;
    public LocalizedText attributes;

    public Ticker() {
        super();
        this.symbol = null;
        this.lowLimit = -32768;
        this.highLimit = -32768;
        this.attributes = new LocalizedText();
    }

    public Ticker(String symbol, short lowLimit, short highLimit) {
        // Chaining to this() makes sure attributes is created before the other fields are
        // overwritten.
        this();
        this.symbol = symbol;
        this.lowLimit = lowLimit;
        this.highLimit = highLimit;
    }

    // -32768 marks a limit that has not been set
    public final boolean isComplete() {
        return !g_2.n(symbol) &&
            lowLimit != -32768 && highLimit != -32768;
    }

    @Override
    public final Object clone() {
        Ticker result = (Ticker)super.clone();
        // Gives the copy its own attributes clone in place of the shared reference.
        result.attributes = (LocalizedText)attributes.clone();
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj instanceof Ticker) {
            Ticker other = (Ticker)obj;
            // Only complete tickers compare, and then by symbol alone, so two tickers with the
            // same symbol but different limits are equal.
            if (this.isComplete() && other.isComplete())
                return this.symbol.equals(other.symbol);
        }

        return false;
    }
}
