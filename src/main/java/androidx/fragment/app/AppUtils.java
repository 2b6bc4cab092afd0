package androidx.fragment.app;

/**
 * Ordinal of an enum value kept as an int (see IntEnums).
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** The constant's ordinal: value - 1. */
    public static int indexOf(int value) {
        return IntEnums.ordinal(value);
    }
}
