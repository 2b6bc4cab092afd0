package app.message;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One record of a trade-channel message: field tag to value, in wire order, each value held as
 * its wire text; the getters read it as text, hex-coded text, a number, a boolean or a date.
 */
public class FieldReader {

    /** The fields of this record. */
    public final LinkedHashMap<FieldKey, String> fields = new LinkedHashMap<>();

    public FieldReader() {
    }

    // ---- writing ----

    public final void putString(FieldKey key, String value) {
        if (key != null && key != FieldKey.None) {
            fields.put(key, value == null ? "" : value);
        }
    }

    public final void putInt(FieldKey key, int value) {
        putString(key, Integer.toString(value));
    }

    public final void putLong(FieldKey key, long value) {
        putString(key, Long.toString(value));
    }

    /** Booleans are written as "1" and "0". */
    public final void putBoolean(FieldKey key, boolean value) {
        putString(key, value ? "1" : "0");
    }

    /** The bytes are taken as UTF-8 text. */
    public final void putBytes(FieldKey key, byte[] value) {
        putString(key, value == null ? "" : new String(value, StandardCharsets.UTF_8));
    }

    // ---- presence ----

    public final boolean has(FieldKey key) {
        return fields.containsKey(key);
    }

    public final boolean hasFields() {
        return !fields.isEmpty();
    }

    /** Whether the record carries the reply status fields (RETURN_STATUS). */
    public final boolean hasReturnFields() {
        return has(FieldKey.RETURN_STATUS);
    }

    // ---- text ----

    public final String getRawString(FieldKey key) {
        return fields.get(key);
    }

    public final String getString(FieldKey key) {
        String value = fields.get(key);
        return value == null ? null : value.trim();
    }

    /** A text field: the UTF-8 text whose bytes the value spells in hex. */
    public final String getText(FieldKey key) {
        return decodeHexText(getString(key));
    }

    // ---- numbers ----

    /** The value as an int; 0 when absent or not a whole number. */
    public final int getInt(FieldKey key) {
        String value = getString(key);
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final long getLong(FieldKey key) {
        String value = getString(key);
        if (value == null || value.length() == 0) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            double d = parse(value, Double.NaN);
            return Double.isNaN(d) ? 0L : (long) d;
        }
    }

    /** The value as a number; NaN when absent or not a number. */
    public final double getDouble(FieldKey key) {
        return parse(getString(key), Double.NaN);
    }

    /**
     * The value as a number, or defaultValue when absent or not a number; with nonPositiveAsDefault
     * a value of zero or below also gives defaultValue.
     */
    public final double getDoubleOrDefault(FieldKey key, double defaultValue, boolean nonPositiveAsDefault) {
        double value = parse(getString(key), Double.NaN);
        if (Double.isNaN(value) || (nonPositiveAsDefault && value <= 0.0)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * A percentage: a trailing "%" is ignored. With asFraction the number is divided by 100.
     */
    public final double getPercent(FieldKey key, double defaultValue, boolean asFraction) {
        String value = getString(key);
        if (value != null && value.endsWith("%")) {
            value = value.substring(0, value.length() - 1).trim();
        }
        double number = parse(value, Double.NaN);
        if (Double.isNaN(number)) {
            return defaultValue;
        }
        return asFraction ? number / 100.0 : number;
    }

    /**
     * A ratio rounded to the given number of decimals (no rounding for 0 or less). With percent a
     * value written with a trailing "%" is divided by 100. Absent or not a number gives 0.
     */
    public final double getRatio(FieldKey key, int decimals, boolean percent) {
        String value = getString(key);
        boolean hasPercent = value != null && value.endsWith("%");
        if (hasPercent) {
            value = value.substring(0, value.length() - 1).trim();
        }
        double number = parse(value, Double.NaN);
        if (Double.isNaN(number)) {
            return 0.0;
        }
        if (percent && hasPercent) {
            number /= 100.0;
        }
        if (decimals > 0) {
            double scale = Math.pow(10, decimals);
            number = Math.round(number * scale) / scale;
        }
        return number;
    }

    // ---- flags ----

    /** "1", "Y" and "true" (any case) are true; absent gives defaultValue. */
    public final boolean getBoolean(FieldKey key, boolean defaultValue) {
        String value = getString(key);
        if (value == null || value.length() == 0) {
            return defaultValue;
        }
        return value.equals("1") || value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true");
    }

    // ---- dates ----

    /** The value read with the pattern in GMT+offsetHours; null when absent or unreadable. */
    public final Date getDate(FieldKey key, String pattern, int offsetHours) {
        return parseDate(getString(key), pattern, offsetHours);
    }

    // ---- helpers ----

    static Date parseDate(String value, String pattern, int offsetHours) {
        if (value == null || value.length() == 0 || pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offsetHours)));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static double parse(String value, double defaultValue) {
        if (value == null || value.length() == 0) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.replace(",", ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The UTF-8 text spelled by the hex digits; the value itself when it is not hex. */
    static String decodeHexText(String value) {
        if (value == null || value.length() == 0 || (value.length() & 1) != 0) {
            return value;
        }
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(value.charAt(2 * i), 16);
            int lo = Character.digit(value.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return value;
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
