/*
 * Holds two static int lookup tables, each sized to the constant count of its enum. A few slots
 * are filled with case numbers 1 to 4 when the class loads.
 */
package app.torlazo;

import app.message.AccountEnum;
import app.types.ColumnType;
import app.types.DisplayMode;

public final class EnumSwitchMaps {
    /**
     * No slot of this table is set here, so every entry stays 0.
     */
    public static final int[] recordTypeSwitch = new int[DisplayMode.values().length];
    public static final int[] columnTypeSwitch = new int[ColumnType.values().length];

    static {
        // Each store sits in its own try, so a NoSuchFieldError from one slot still lets the later
        // slots be filled.
        try {
            columnTypeSwitch[70] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ColumnType columnType = ColumnType.None;
            columnTypeSwitch[490] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ColumnType columnType = ColumnType.None;
            columnTypeSwitch[189] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ColumnType columnType = ColumnType.None;
            columnTypeSwitch[521] = 4;
        } catch (NoSuchFieldError e) {
        }
        int[] modeTypeSwitch = new int[AccountEnum.values().length];
        try {
            modeTypeSwitch[6] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
