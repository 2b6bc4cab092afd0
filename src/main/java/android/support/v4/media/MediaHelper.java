package android.support.v4.media;

/**
 * Stream helpers used by the login session's reader: frame decryption and log lines.
 */
public final class MediaHelper {
    private MediaHelper() {
    }

    /** Decrypts a stream frame (same cipher as LogAndJsonUtils.decrypt). */
    public static byte[] decrypt(byte[] data, String passPhrase, byte[] salt, int iterations) {
        return LogAndJsonUtils.decrypt(data, passPhrase, salt, iterations);
    }

    /** Info log line filled from the format. */
    public static void logFormat(String tag, String format, Object... args) {
        LogAndJsonUtils.logInfo(tag, format, args);
    }

    /** Info log line. */
    public static void logInfo(String tag, String message) {
        LogAndJsonUtils.logInfo(tag, message);
    }
}
