package androidx.fragment.app;

/**
 * Ordinal of an enum value kept as an int (see IntEnums).
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    /** The constant's ordinal: value - 1. */
    public static int ordinal(int value) {
        return IntEnums.ordinal(value);
    }
}
