package app.model4;

import app.text.LocalizedText;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;

/**
 * Configuration of an options fund (underlying): its key, names, the option series it has and
 * the limits of its codes. SessionState finds entries by key, so entries are equal when their
 * keys are.
 */
public final class FundCfg extends ObserverRegistry {
    public final QuadKey key;
    public final LocalizedText name = new LocalizedText();
    public String symbol;
    public short lowLimit = -32768;
    public short highLimit = -32768;
    public short marketCode = -32768;
    public short exchangeCode = -32768;
    public String extraInfo;
    /** OptionSeries of this fund. */
    public final ArrayList series = new ArrayList();

    public FundCfg(QuadKey key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof FundCfg && key != null && key.equals(((FundCfg) obj).key);
    }

    @Override
    public final int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
