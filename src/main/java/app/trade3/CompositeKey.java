/*
 * Holds the code, exchange and margin flag that identify an instrument, with equality and hashing
 * over all three parts. isValid gates equals, so a key for which g_2.n returns true on code or
 * exchange never equals anything, not even itself.
 */
package app.trade3;

import java.util.Locale;

import android.support.v4.media.session.g_2;

public final class CompositeKey
{
    public String code = null;

    public String exchange = null;

    public boolean isMargin = false;

    public CompositeKey()
    {
    }

    public CompositeKey(String code, String exchange, boolean isMargin)
    {
        this.code = code;
        this.exchange = exchange;
        this.isMargin = isMargin;
    }

    public final boolean isValid()
    {
        return !g_2.n(this.code) && !g_2.n(this.exchange);
    }

    @Override
    public final boolean equals(Object other)
    {
        boolean equals = false;

        if (other instanceof CompositeKey)
        {
            CompositeKey key = ((CompositeKey) other);

            if (this.isValid() && key.isValid() && this.code.equals(key.code) && this.exchange.equals(key.exchange) && this.isMargin == key.isMargin)
            {
                equals = true;
            }
        }

        return equals;
    }

    @Override
    public final int hashCode()
    {
        // Hashes the joined text: "AB", "C", false gives "ABCfalse", the same as "A", "BC", false.
        // Such collisions are allowed because equals still compares each part on its own.
        return String.format(Locale.US, "%s%s%s", this.code, this.exchange, String.valueOf(this.isMargin)).hashCode();
    }
}
