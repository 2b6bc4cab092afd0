package androidx.emoji2.text;

/**
 * Makes message text readable in the log (see MessageTextHelper.toLogText).
 */
public final class HexUtils {
    private HexUtils() {
    }

    /** The text with control characters shown as '|'. */
    public static String toHex(String text) {
        return MessageTextHelper.toLogText(text);
    }
}
