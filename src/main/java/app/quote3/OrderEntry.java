/*
 * Holds an order's fixed id and code alongside a mutable multiplier, trade direction and new and
 * dirty flags.
 */
package app.quote3;

import android.support.v4.media.session.g_2;

import app.ui2.ObserverRegistry;

import app.types.TradeDirection;

public final class OrderEntry extends ObserverRegistry {
    public final int orderId;
    public final String code;
    public int multiplier = 1;
    public TradeDirection changeType = TradeDirection.NoChg;
    public boolean isNew = false;
    public boolean isDirty = false;

    public OrderEntry() {
        this.orderId = Integer.MIN_VALUE;
        this.code = "";
    }

    public OrderEntry(String codeValue, int idValue) {
        this.orderId = idValue;
        // The code becomes an empty string when g_2.n returns true for codeValue; otherwise
        // codeValue is kept as given.
        this.code = g_2.n(codeValue) ? "" : codeValue;
    }
}
