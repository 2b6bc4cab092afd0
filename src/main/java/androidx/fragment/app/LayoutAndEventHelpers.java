package androidx.fragment.app;

import table.scroll.CellLayout;

/**
 * Layout set-up and event names used by the app, and a marker type for the view-holder constructors
 * that take one.
 */
public final class LayoutAndEventHelpers {
    private LayoutAndEventHelpers() {
    }

    /** Sets a cell layout's column count, spacing and padding, in that order. */
    public static void setUpCellLayout(CellLayout layout, int columnCount, int spacing, int padding) {
        layout.setColumnCount(columnCount);
        layout.setSpacing(spacing);
        layout.setPadding(padding);
    }

    /** Name of a connection event kept as an int, for the log. */
    public static String connectionEventName(int event) {
        switch (event) {
            case 0:
                return "null";
            case 1:
                return "Idle";
            case 2:
                return "Connecting";
            case 3:
                return "Opened";
            case 4:
                return "Closed";
            case 5:
                return "ConnectFailed";
            case 6:
                return "InvalidConfig";
            case 7:
                return "Disconnected";
            case 8:
                return "SendFailed";
            default:
                return String.valueOf(event);
        }
    }
}
