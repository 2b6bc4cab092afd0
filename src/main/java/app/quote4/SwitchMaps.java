/*
 * Builds three static lookup tables of int codes, filled once when the class is first initialised:
 * each array is sized to the length of a value list and a fixed set of its positions receives case
 * numbers 1 up to N, so code switching on a value's position reads its case number here. Positions
 * never assigned keep 0, which matches no assigned number.
 */
package app.quote4;

import androidx.fragment.app.IntEnums;

import app.types.ColumnType;

public final class SwitchMaps {
    /**
     * Sized from the length of IntEnums.values(3); positions 0 to 2 are written below, so that
     * length must be at least 3.
     */
    public static final int[] modeMap = new int[IntEnums.values(3).length];
    /**
     * Sized by TransactionAndEnumHelpers._values(); positions 1 to 12 are written, so the list
     * needs at least 13 entries, and position 0 stays 0.
     */
    public static final int[] typeMap;
    /**
     * Sized by the count of ColumnType values; the highest position written is 392, so ColumnType
     * needs at least 393 values.
     */
    public static final int[] $SwitchMap$y1$FieldId;

    static {
        // Each store sits in its own try, so a caught NoSuchFieldError skips only that entry; an
        // index past the array's end throws ArrayIndexOutOfBoundsException, which these catches do
        // not handle and which fails the class's initialisation.
        try {
            modeMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // Position 0 is written last and gets 3, so numbers follow the order of the stores,
            // not of the positions: 1 maps to 1, 2 to 2, 0 to 3.
            modeMap[0] = 3;
        } catch (NoSuchFieldError e) {}
        typeMap = new int[androidx.activity.TransactionAndEnumHelpers._values().length];
        try {
            typeMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[5] = 5;
        } catch (NoSuchFieldError e) {}
        // Numbering again follows store order: positions 1 to 5 map to themselves, then 8 to 6, 6
        // to 7, 7 to 8, 11 to 9, 10 to 10, 12 to 11 and 9 to 12.
        try {
            typeMap[8] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[11] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[10] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[12] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[9] = 12;
        } catch (NoSuchFieldError e) {}
        // Fifty positions receive case numbers 1 to 50 in store order, e.g. position 224 gets 1
        // and 237 gets 2; every other position, including 0, stays 0.
        $SwitchMap$y1$FieldId = new int[ColumnType.values().length];
        try {
            $SwitchMap$y1$FieldId[224] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[237] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[238] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[242] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[232] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[233] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[225] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[234] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // Positions need not be adjacent or rising: 284 gets 9 and then 283 gets 10.
            $SwitchMap$y1$FieldId[284] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[283] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[392] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[391] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[263] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[264] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[377] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[269] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[271] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[277] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[253] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[246] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[363] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[218] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[254] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[252] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[364] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[281] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[282] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[206] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[370] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[280] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[279] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[270] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[272] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[228] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            // Each position is written only once here, so no later store overwrites an earlier
            // number.
            $SwitchMap$y1$FieldId[198] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[323] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[320] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[321] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[327] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[328] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[338] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            // 192 is the lowest position written, so positions 0 to 191 all read 0.
            $SwitchMap$y1$FieldId[192] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[339] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[341] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[315] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[317] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[267] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[330] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$y1$FieldId[199] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            // The last store gives 50, the highest case number; a value whose position was skipped
            // reads 0 and so falls outside 1 to 50.
            $SwitchMap$y1$FieldId[324] = 50;
        } catch (NoSuchFieldError e) {}
    }
}
