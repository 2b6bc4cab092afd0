package app.model4;

import app.ui2.ObserverRegistry;

import java.util.ArrayList;

/**
 * Configuration of a futures product: its key, name, settlement rule and the contracts (Holding)
 * it trades. SessionState finds entries by key, so entries are equal when their keys are.
 */
public final class TradeCfg extends ObserverRegistry {
    public final QuadKey key;
    public String name;
    public short settleMode = -32768;
    public short settleDay = -32768;
    public short marketType = -32768;
    public short productType = -32768;
    /** Sort value of the product. */
    public double value = Double.NaN;
    public final ArrayList<Holding> holdings = new ArrayList<>();

    public TradeCfg(QuadKey key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TradeCfg && key != null && key.equals(((TradeCfg) obj).key);
    }

    @Override
    public final int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
