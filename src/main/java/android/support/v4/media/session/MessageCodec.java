package android.support.v4.media.session;

/**
 * Text checks and decoding used by the login session's stream reader.
 */
public final class MessageCodec {
    private MessageCodec() {
    }

    /** Whether the text is null or empty. */
    public static boolean isEmpty(CharSequence text) {
        return g_2.n(text);
    }

    /**
     * Decodes a frame part. Frames carry Base64 text (the salt is the first 12 characters, the
     * Base64 form of 8 bytes), so this decodes Base64 (as g_2.decodeBase64).
     */
    public static byte[] decodeHex(String text) {
        return g_2.decodeBase64(text);
    }
}
