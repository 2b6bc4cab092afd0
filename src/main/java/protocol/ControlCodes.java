package protocol;

/**
 * Separators inside the values of an info-stream (channel B) reply. The app splits values with
 * them as regular expressions, so each is a single ASCII control character, except ALT_SEP, which
 * callers quote. Nothing in the app fixes the characters; these are the ones a stand-in server
 * must use:
 * GROUP_SEP GS (U+001D), FIELD_SEP FS (U+001C), ENTRY_SEP RS (U+001E), PAIR_SEP US (U+001F),
 * VALUE_SEP ESC (U+001B), ALT_SEP "|".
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
