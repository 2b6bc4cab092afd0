/*
 * Orders TradeCfg entries by their value field through NumberUtils.compare and holds no state, so
 * one instance can be shared freely.
 */
package app.futures.hkex;

import java.util.Comparator;

import app.model4.TradeCfg;

import app.util.NumberUtils;

public final class ValueComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        TradeCfg item1 = (TradeCfg) a;
        TradeCfg item2 = (TradeCfg) b;
        return NumberUtils.compare(item1.value, item2.value);
    }

    public ValueComparator() {
    }
}
