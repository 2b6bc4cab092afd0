package androidx.emoji2.text;

import app.message.RecordGroup;

/**
 * Shared text helpers of the message layer: the session's country code, the table of
 * traditional Chinese characters (paired index by index with android.support.v4.media.CacheKey.simplifiedChars),
 * the shared default instance and a trace form of message text for the log (toLogText).
 */
public final class MessageTextHelper {
    /** The shared default instance, created on first use by its callers. */
    public static MessageTextHelper sharedInstance;

    /** Country code of the logged-in session ("HK", "VN", ...). */
    public static String countryCode;

    /**
     * Traditional Chinese characters; the character at each index is the traditional form of the
     * one at the same index of android.support.v4.media.CacheKey.simplifiedChars. The app ships no table, so no pairs
     * are known.
     */
    public static final String traditionalChars = "";

    public MessageTextHelper() {
    }

    /** The wire text of a record group at the given nesting depth (RecordGroup.encode). */
    public static String encodeGroup(RecordGroup group, int depth) {
        return group.encode(depth);
    }

    /** The text with every control character (such as a field separator) shown as '|'. */
    public static String toLogText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            builder.append(ch < ' ' ? '|' : ch);
        }
        return builder.toString();
    }
}
