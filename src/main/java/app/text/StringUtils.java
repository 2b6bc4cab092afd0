package app.text;

/**
 * Text trimming used on typed symbols.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Removes every leading and trailing character that occurs in stripChars. A null text stays
     * null; a null or empty stripChars leaves the text unchanged. Example: strip("  AB C ", " ")
     * gives "AB C".
     */
    public static String strip(String text, String stripChars) {
        if (text == null || stripChars == null || stripChars.isEmpty()) {
            return text;
        }
        int start = 0;
        int end = text.length();
        while (start < end && stripChars.indexOf(text.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && stripChars.indexOf(text.charAt(end - 1)) >= 0) {
            end--;
        }
        return text.substring(start, end);
    }
}
