package androidx.fragment.app;

/**
 * Helpers for enum values the app keeps as plain ints: a value is its constant's ordinal plus one
 * (0 stands for no constant).
 */
public final class IntEnums {
    private IntEnums() {
    }

    /** True when both values name the same constant. */
    public static boolean same(int value, int other) {
        return value == other;
    }

    /** The constant's ordinal: value - 1 (so 0 gives -1, which matches no switch case). */
    public static int ordinal(int value) {
        return value - 1;
    }

    /** The values of an enum with count constants: 1 to count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
