package app.picker;

/**
 * Target of ClickDispatcher2 case 15, whose click only checks that the pane exists; DEFAULT_INDEX
 * is the first entry.
 */
public final class DateTimePane {
    public static final int DEFAULT_INDEX = 0;
}
