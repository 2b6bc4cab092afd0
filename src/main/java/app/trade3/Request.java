/*
 * Holds a request for one instrument keyed by a CompositeKey pair, plus descriptive and order
 * fields that mergeFrom fills in from another request. Equality needs a pair on this side and
 * follows CompositeKey.equals. mergeFrom copies only set values, treating 0, OrderSide.None, NaN,
 * Long.MIN_VALUE and the empty date as unset, and sends no listener notifications.
 */
package app.trade3;

import java.util.Date;

import android.support.v4.media.session.g_2;
import app.ui2.ObserverRegistry;
import app.model.OrderSide;
import app.util.DateUtils;

public final class Request extends ObserverRegistry
{
    public final Date createdAt = DateUtils.emptyDate();
    public final Date updatedAt = DateUtils.emptyDate();
    /**
     * pair stays null unless the three-argument constructor gets a code and exchange for which
     * g_2.n returns false; code, exchange and margin then mirror it.
     */
    public CompositeKey pair = null;
    public String code = null;
    public String exchange = null;
    public boolean margin = false;
    public String description = "";
    public short lotSize = 0;
    public OrderSide mode = OrderSide.None;
    public double limit = Double.NaN;
    public long maxQty = Long.MIN_VALUE;
    public String reference = "";
    public String label = "";
    public String tag = "";

    public Request(String code, String exchange, boolean margin)
    {
        if (!g_2.n(code) && !g_2.n(exchange))
        {
            this.pair = new CompositeKey(code, exchange, margin);
            this.code = this.pair.code;
            this.exchange = this.pair.exchange;
            this.margin = this.pair.isMargin;
        }
    }

    public Request(int distinguisher)
    {
        if (!g_2.n("") && !g_2.n(""))
        {
            this.pair = new CompositeKey("", "", false);
            this.code = this.pair.code;
            this.exchange = this.pair.exchange;
            this.margin = this.pair.isMargin;
        }
    }

    public Request()
    {
    }

    @Override
    public final boolean equals(Object other)
    {
        boolean equals = false;

        if (other instanceof Request)
        {
            Request otherRequest = ((Request) other);

            if (this.pair != null && this.pair.equals(otherRequest.pair))
            {
                equals = true;
            }
        }

        return equals;
    }

    @Override
    public final int hashCode()
    {
        // Without a pair, which is set only for accepted input, the hash is zero.
        return this.pair == null ? 0 : this.pair.hashCode();
    }

    /**
     * The pair, code, exchange and margin are never merged, so identity is kept; strings are
     * copied whenever non-null, so otherRequest's default "" description overwrites a set one.
     */
    public final void mergeFrom(Request otherRequest)
    {
        if (otherRequest == null) return;

        if (otherRequest.description != null) this.description = otherRequest.description;
        if (otherRequest.lotSize != 0) this.lotSize = otherRequest.lotSize;
        if (!otherRequest.mode.equals(OrderSide.None)) this.mode = otherRequest.mode;
        if (!Double.isNaN(otherRequest.limit)) this.limit = otherRequest.limit;
        if (otherRequest.maxQty != Long.MIN_VALUE) this.maxQty = otherRequest.maxQty;
        if (otherRequest.reference != null) this.reference = otherRequest.reference;
        if (otherRequest.label != null) this.label = otherRequest.label;
        if (otherRequest.tag != null) this.tag = otherRequest.tag;

        // Dates are copied in place with setTime because createdAt and updatedAt are final; an
        // empty date in otherRequest leaves this date unchanged.
        if (!DateUtils.emptyDate().equals(otherRequest.createdAt)) this.createdAt.setTime(otherRequest.createdAt.getTime());
        if (!DateUtils.emptyDate().equals(otherRequest.updatedAt)) this.updatedAt.setTime(otherRequest.updatedAt.getTime());
    }
}
