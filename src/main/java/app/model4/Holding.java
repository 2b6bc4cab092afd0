/*
 * Represents a holding identified by a QuadKey and a symbol. It carries a localized name, a
 * creation time, a factor defaulting to 1 and a value defaulting to NaN, and it extends
 * ObserverRegistry.
 */
package app.model4;

import java.util.Date;

import android.support.v4.media.session.g_2;

import app.text.LocalizedText;

import app.util.DateUtils;

import app.ui2.ObserverRegistry;

public final class Holding extends ObserverRegistry {

    public final QuadKey key;
    public final String symbol;

    public LocalizedText name = new LocalizedText();
    public Date created = DateUtils.now();
    public boolean primary = false;

    public Double factor = 1.0d;
    public Double value = Double.NaN;
    public int count = 0;

    public Holding() {
        super();
        // All four parts are the unset marker, so a default holding never compares equal to
        // anything, itself included.
        this.key = new QuadKey((short) -32768, (short) -32768, (short) -32768, (short) -32768);
        this.symbol = "";
    }

    public Holding(String symbol, short first, short second, short third, short fourth) {
        this.symbol = symbol;
        this.key = new QuadKey(first, second, third, fourth);
    }

    @Override
    public final Object clone() {
        Holding result = (Holding)super.clone();
        result.name = (LocalizedText)this.name.clone();
        // Copies the Date so that changing the clone's creation time does not affect this holding.
        result.created = (Date)this.created.clone();
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Holding) {
            QuadKey loc = this.key;
            Holding other = (Holding)obj;
            // Equality needs this key to be complete and this symbol to fail the g_2.n check.
            // QuadKey.equals also requires the other key to be complete.
            if (loc != null && loc.isComplete() &&
                !g_2.n(this.symbol) && other != null &&
                    other.key != null && other.symbol != null) {
                return loc.equals(other.key) && this.symbol.equals(other.symbol);
            }
        }

        return false;
    }
}
