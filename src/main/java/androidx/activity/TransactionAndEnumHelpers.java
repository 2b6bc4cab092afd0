package androidx.activity;

import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.AppFragmentManager;

/**
 * Transaction and enum-value helpers, and a marker type for the view-holder constructors that take
 * one.
 */
public final class TransactionAndEnumHelpers {
    /** Number of constants in the enum _values() stands for. */
    private static final int VALUE_COUNT = 13;

    private TransactionAndEnumHelpers() {
    }

    /** A new transaction on the manager (the first manager is only checked to be present). */
    public static AppFragmentTransaction newTransaction(AppFragmentManager checked, AppFragmentManager manager) {
        checked.getClass();
        return new AppFragmentTransaction(manager);
    }

    /** Name of an enum value kept as an int (0 is "null"). */
    public static String valueName(int value) {
        return value == 0 ? "null" : String.valueOf(value);
    }

    /** The values of the enum: 1 to 13. */
    public static int[] _values() {
        int[] values = new int[VALUE_COUNT];
        for (int i = 0; i < VALUE_COUNT; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
