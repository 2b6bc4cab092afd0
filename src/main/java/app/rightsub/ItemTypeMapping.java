package app.rightsub;

import app.types.ColumnType;

/**
 * Lookup table from enum ordinals to switch case numbers.
 */
public final class ItemTypeMapping {
    /**
     * Sized to the number of constants, and at least past the largest ordinal listed below, so an
     * ordinal taken from DataField indexes within bounds. Ordinals not listed below stay 0, which
     * matches no case.
     */
    public static final int[] dataFieldSwitchMap = new int[Math.max(ColumnType.values().length, 864)];

    static {
        try {
            // The fourteen listed ordinals are given case numbers 1 to 14 in the order written
            // here. Reordering these entries changes which case each ordinal reaches.
            dataFieldSwitchMap[521] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[856] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[857] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[758] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[206] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[510] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[861] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[187] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[862] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[863] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[858] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[567] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[859] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            dataFieldSwitchMap[860] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
