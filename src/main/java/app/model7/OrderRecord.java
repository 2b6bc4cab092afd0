/*
 * Mutable holder for one order's details, keyed by the client id passed to BaseRecord. Prices
 * start as NaN, timestamp as Long.MIN_VALUE, the status shorts as -32768 and orderTime as
 * DateUtils.emptyDate(), so an unset value differs from zero. Quantity is the one counter that
 * starts at 0. Each instance gets its own empty history list.
 */
package app.model7;

import app.types.Market2;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Record holding the details of a single order.
 */
public final class OrderRecord extends BaseRecord {

    public final ArrayList history;

    public String stockCode = null;
    public Market2 orderType = Market2.None;
    public short orderStatus = -32768;
    public String orderNo = null;
    public String exchangeCode = null;
    public String market = null;
    public String account = null;
    public String remark = null;

    public Date orderTime = DateUtils.emptyDate();

    public int quantity = 0;

    public double price = Double.NaN;
    public double avgPrice = Double.NaN;
    public double stopPrice = Double.NaN;
    public double filledAmount = Double.NaN;
    public double limitPrice = Double.NaN;
    public double lastPrice = Double.NaN;

    public long timestamp = Long.MIN_VALUE;

    public boolean enabled = true;
    public String message = null;
    public boolean cancellable = false;
    public boolean modified = false;
    public boolean confirmed = false;

    /**
     * Both constructors fix these three at -32768 and they are final, so they keep that value;
     * only displayStatus can be changed afterwards.
     */
    public final short primaryStatus;
    public final short secondaryStatus;
    public final short tertiaryStatus;
    public short displayStatus;

    public OrderRecord() {
        super(null);
        primaryStatus = -32768;
        secondaryStatus = -32768;
        tertiaryStatus = -32768;
        displayStatus = -32768;
        history = new ArrayList<>();
    }

    public OrderRecord(String clientId) {
        super(clientId);
        primaryStatus = -32768;
        secondaryStatus = -32768;
        tertiaryStatus = -32768;
        displayStatus = -32768;
        history = new ArrayList<>();
    }
}
