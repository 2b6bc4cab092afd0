package protocol;

/**
 * Separators inside the values of an info-stream reply (ALT_SEP is quoted by its callers).
 */
public final class ControlCodes {
    public static final String ESC = "\u001B";
    public static final String FS = "\u001C";
    public static final String GS = "\u001D";
    public static final String RS = "\u001E";
    public static final String US = "\u001F";

    public static final String GROUP_SEP = GS;
    public static final String FIELD_SEP = FS;
    public static final String ENTRY_SEP = RS;
    public static final String PAIR_SEP = US;
    public static final String VALUE_SEP = ESC;
    public static final String ALT_SEP = "|";

    private ControlCodes() {
    }
}
