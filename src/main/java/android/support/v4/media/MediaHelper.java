package android.support.v4.media;

/**
 * Stream helpers used by the login session's reader: frame decryption and log lines.
 */
public final class MediaHelper {
    private MediaHelper() {
    }

    /** Decrypts a stream frame (same cipher as e_2.i). */
    public static byte[] decrypt(byte[] data, String passPhrase, byte[] salt, int iterations) {
        return e_2.i(data, passPhrase, salt, iterations);
    }

    /** Info log line filled from the format. */
    public static void logFormat(String tag, String format, Object... args) {
        e_2.M(tag, format, args);
    }

    /** Info log line. */
    public static void logInfo(String tag, String message) {
        e_2.M(tag, message);
    }
}
