package app.trade3;

import app.language.Language;
import app.text.LocalizedText;
import app.ui2.ObserverRegistry;

import java.util.Date;

/**
 * One instruction in an order's history (ORDER_INSTR records): when it was submitted (its key),
 * what kind it was (new, amend, cancel, ...), its status, price and quantity. Instructions are equal
 * when their submit times are.
 */
public final class OrderInstr extends ObserverRegistry {
    /** Submit time; the key of the instruction. */
    public final Date instrKey;
    public Date inputTime;
    public String stockCode;
    public String orderType;
    public String origin;
    public String description;
    public final LocalizedText remark = new LocalizedText();
    public String status;
    /** Kind of instruction: 1 new, 2 amend, 3 special, 4 delete, 5 to 7 cancel kinds. */
    public int instrType = 1;
    public int statusType;
    public long execQty = Long.MIN_VALUE;
    public long failedQty = Long.MIN_VALUE;
    /** Price text when the instruction has no number price (a market order). */
    public String price;
    /** Raw price as sent and the divisor that gives the shown price (priceVal). */
    public double rawPrice = Double.NaN;
    public double priceScale = 1.0;
    public double priceVal = Double.NaN;

    public OrderInstr(Date instrKey) {
        this.instrKey = instrKey;
    }

    public final void setQty(long qty) {
        this.execQty = qty;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setText(Language language, String text) {
        remark.put(language, text);
    }

    public final void setUpdateTime(Date time) {
        this.inputTime = time;
    }

    /** Recomputes the shown price from the raw price and its scale. */
    public final void recalculate() {
        this.priceVal = (Double.isNaN(rawPrice) || !(priceScale > 0.0)) ? rawPrice : rawPrice / priceScale;
    }

    /** Takes over the values of a newer copy of the same instruction. */
    public final void merge(OrderInstr other) {
        if (other == null || other == this) {
            return;
        }
        this.inputTime = other.inputTime;
        this.stockCode = other.stockCode;
        this.orderType = other.orderType;
        this.origin = other.origin;
        this.description = other.description;
        this.remark.copyFrom(other.remark);
        this.status = other.status;
        this.instrType = other.instrType;
        this.statusType = other.statusType;
        this.execQty = other.execQty;
        this.failedQty = other.failedQty;
        this.price = other.price;
        this.rawPrice = other.rawPrice;
        this.priceScale = other.priceScale;
        this.priceVal = other.priceVal;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof OrderInstr && instrKey != null && instrKey.equals(((OrderInstr) obj).instrKey);
    }

    @Override
    public final int hashCode() {
        return instrKey == null ? 0 : instrKey.hashCode();
    }
}
