/*
 * Identifies a contract by a QuadKey built from category, owner id, raw category and currency, and
 * equality and hashing depend on that key alone, so balance never affects them. The four-argument
 * constructor stores "" for a category, owner id or currency for which g_2.n returns true, but
 * passes categoryRaw through unchanged.
 */
package app.trade3;

import android.support.v4.media.session.g_2;
import app.key.QuadKey;
import app.ui2.ObserverRegistry;

public final class Contract extends ObserverRegistry
{
    public final QuadKey key;
    public final String currency;
    public long balance = Long.MIN_VALUE;

    public Contract()
    {
        this.currency = "";
        this.key = new QuadKey("", "", "", "");
    }

    public Contract(String category, String ownerId, String categoryRaw, String currency)
    {
        category = g_2.n(category) ? "" : category;
        ownerId = g_2.n(ownerId) ? "" : ownerId;
        currency = g_2.n(currency) ? "" : currency;
        this.currency = currency;
        this.key = new QuadKey(category, ownerId, categoryRaw, currency);
    }

    @Override
    public final Object clone()
    {
        return (Contract) super.clone();
    }

    @Override
    public final boolean equals(Object other)
    {
        boolean equals = false;

        if (other instanceof Contract) equals = ((Contract) other).key.equals(this.key);

        return equals;
    }

    @Override
    public final int hashCode()
    {
        return this.key.hashCode();
    }
}
