/*
 * Orders values for sorting by the mode fixed at construction. Mode 0 compares TradeCfg values
 * through NumberUtils.compare and treats a null on either side as equal. Every other mode casts
 * both arguments to Double and uses their natural order.
 */
package app.futures2;

import java.util.Comparator;

import app.util.NumberUtils;

import app.model4.TradeCfg;

/**
 * Comparator chosen by mode: trade configs in mode 0, plain doubles otherwise.
 * ******************************************************************* */
public final class FieldComparator implements Comparator {

    public final int mode;

    public FieldComparator(int type) {
        this.mode = type;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {

        switch (this.mode) {
            case 0: {
                TradeCfg v1 = (TradeCfg)obj1;
                TradeCfg v2 = (TradeCfg)obj2;
                if (v1 != null && v2 != null)
                    return NumberUtils.compare(v1.value, v2.value);
                // Reached only when either config is null, and it falls through to the final
                // return of 0.
                break;
            }

            default: {
                Double v1 = (Double)obj1;
                Double v2 = (Double)obj2;
                return v1.compareTo(v2) * 1;
            }
        }

        return 0;
    }
}
