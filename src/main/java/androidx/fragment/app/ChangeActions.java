package androidx.fragment.app;

/**
 * Names of collection-change actions kept as ints (see IntEnums), and a marker type for the view-holder
 * constructors that take one.
 */
public final class ChangeActions {
    private ChangeActions() {
    }

    /** Name of a change action: 1 Add, 2 Remove, 3 Replace, 4 Reset; 0 is "null". */
    public static String name(int action) {
        switch (action) {
            case 0:
                return "null";
            case 1:
                return "Add";
            case 2:
                return "Remove";
            case 3:
                return "Replace";
            case 4:
                return "Reset";
            default:
                return String.valueOf(action);
        }
    }
}
