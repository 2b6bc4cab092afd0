/*
 * Builds COLUMN_TYPE_MAP once, at class load, with one slot per ColumnType value and every slot
 * left at zero.
 */
package app.torlazo;

import app.types.ColumnType;
import app.request.RequestStatus;

// Ordinal lookup tables for enum switches.
public final class EnumSwitchMap {
    public static final int[] COLUMN_TYPE_MAP;

    static {
        int[] statusMap = new int[RequestStatus.values().length];
        try {
            statusMap[5] = 1;
        } catch (NoSuchFieldError e) {
        }
        COLUMN_TYPE_MAP = new int[ColumnType.values().length];
    }
}
