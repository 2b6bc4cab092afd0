package androidx.fragment.app;

/**
 * Comparison of enum values kept as ints (see IntEnums).
 */
public final class FlagUtils {
    private FlagUtils() {
    }

    /** True when value names the given constant (for a result code: 1 means no error). */
    public static boolean hasFlag(int value, int constant) {
        return IntEnums.same(value, constant);
    }
}
