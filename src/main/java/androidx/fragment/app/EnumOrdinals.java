package androidx.fragment.app;

/**
 * Ordinal of an enum value kept as an int (see b2_2).
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    /** The constant's ordinal: value - 1. */
    public static int ordinal(int value) {
        return b2_2.b(value);
    }
}
