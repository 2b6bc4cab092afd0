/*
 * Builds four lookup tables that turn enum ordinals into small case numbers for switch statements.
 * The tables cover ConnectionState, IntEnums.values(3), ResultCode and ColumnType. All of them are
 * filled once in the static initializer when the class loads, and are read-only after that by
 * convention. An ordinal that is not listed keeps the array default 0, which matches no case
 * number, so such values fall to the default branch. Case numbers follow the order of assignment,
 * not the ordinal order.
 */
package app.delegate;

import androidx.fragment.app.IntEnums;

import app.types.ConnectionState;
import app.types.ColumnType;
import app.trade2.ResultCode;

/**
 * Ordinal lookup tables used by switch statements over these enums.
 */
public final class SwitchMaps {
    /**
     * Indices 1 and 4 to 8 are written, so ConnectionState must have at least 9 constants.
     */
    public static final int[] $SwitchMap$app$common$ConnectionState = new int[ConnectionState.values().length];
    public static final int[] stateMap;
    public static final int[] $SwitchMap$app$trade2$NetworkEvent;
    public static final int[] $SwitchMap$app$common$DataField;

    static {
        try {
            // Ordinal 1 becomes case 1, ordinal 4 becomes case 2, ordinal 6 becomes case 3, and so
            // on in the order written.
            $SwitchMap$app$common$ConnectionState[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$ConnectionState[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$ConnectionState[6] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$ConnectionState[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$ConnectionState[8] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$ConnectionState[7] = 6;
        } catch (NoSuchFieldError e) {}
        // Sized from the length of the array returned by IntEnums.values(3). Only indices 0 to 2 are
        // filled, so it must hold at least three entries.
        stateMap = new int[IntEnums.values(3).length];
        try {
            // Ordinal 0 is given case 3, after ordinals 1 and 2, so the case numbers do not follow
            // the ordinals.
            stateMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[0] = 3;
        } catch (NoSuchFieldError e) {}
        // The largest index written is 43, so ResultCode needs at least 44 constants; 26 of its
        // ordinals get a case number.
        $SwitchMap$app$trade2$NetworkEvent = new int[ResultCode.values().length];
        try {
            // Ordinal 25 is case 1 and ordinal 37 is case 2; the cases run 1 to 26 in assignment
            // order.
            $SwitchMap$app$trade2$NetworkEvent[25] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[37] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[14] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[38] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[15] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[36] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[13] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 3 maps to case 8. A switch over ResultCode reads this entry, and the
            // unlisted ordinals, such as 0 and 4, stay at 0.
            $SwitchMap$app$trade2$NetworkEvent[3] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[23] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[1] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[16] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[2] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[19] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[5] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[7] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[9] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[32] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 40 maps to 18 and ordinal 39 to 19, so adjacent ordinals can get case
            // numbers in reverse order.
            $SwitchMap$app$trade2$NetworkEvent[40] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[39] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[41] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[18] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[21] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            // Index 43 is the highest written into this table.
            $SwitchMap$app$trade2$NetworkEvent[43] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[35] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$trade2$NetworkEvent[31] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            // Last entry, ordinal 34 to case 26.
            $SwitchMap$app$trade2$NetworkEvent[34] = 26;
        } catch (NoSuchFieldError e) {}
        // The largest index written is 59, so ColumnType needs at least 60 constants; 23 of its
        // ordinals get a case number.
        $SwitchMap$app$common$DataField = new int[ColumnType.values().length];
        try {
            // Ordinal 3 is case 1; every other listed ordinal is 25 or above.
            $SwitchMap$app$common$DataField[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[39] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[32] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[36] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[47] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[37] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[38] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinals 51, 52 and 53 map to consecutive cases 8, 9 and 10.
            $SwitchMap$app$common$DataField[51] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[52] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[53] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[46] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[35] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[33] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[34] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[48] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            // Index 59, the highest in this table, maps to case 16.
            $SwitchMap$app$common$DataField[59] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[25] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[30] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[31] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[29] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[26] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$common$DataField[27] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            // Last entry, ordinal 28 to case 23.
            $SwitchMap$app$common$DataField[28] = 23;
        } catch (NoSuchFieldError e) {}
    }
}
