/*
 * Holds one decoded info-stream reply and turns its stored values into typed results on demand.
 * The values map holds raw byte[] (read as UTF-8), other objects (read through toString), or an
 * already built ArrayList or ResponseBlock, which getList and getBlock return unchanged. Getters
 * never throw on bad text. They return a sentinel instead: the type's MIN_VALUE for whole numbers,
 * NaN for doubles, and null for dates, lists and blocks. Date getters try only the patterns whose
 * length equals the text's length, and parse strictly.
 */
package protocol;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One decoded info-stream reply: message type, kind, symbol, request id, field values by field id
 * (FID) and nested replies; the getters read a value's text.
 */
public final class InfoResponse {
    public int msgType;
    public int kind;
    public String symbol;
    public int senderId;
    /**
     * Keyed by FID; ConcurrentHashMap refuses null keys and values, so an absent field is simply a
     * missing key.
     */
    public final ConcurrentHashMap<Integer, Object> values = new ConcurrentHashMap<>();
    public final ArrayList<InfoResponse> children = new ArrayList<>();

    public InfoResponse() {
    }

    /** The value as text; with trim, surrounding blanks removed. Null when absent. */
    public final String getString(int id, boolean trim) {
        Object value = values.get(id);
        if (value == null) {
            return null;
        }
        String text = value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value.toString();
        return trim ? text.trim() : text;
    }

    public final short getShort(int id) {
        // A value outside the short range reads like an absent one: "40000" parses to 40000, which
        // exceeds 32767, so the result is -32768. Decimal text such as "12.7" falls back through
        // parseDouble and is cut to 12.
        long value = parseLong(getString(id, true), Short.MIN_VALUE);
        return value < Short.MIN_VALUE || value > Short.MAX_VALUE ? Short.MIN_VALUE : (short) value;
    }

    public final int getInt(int id) {
        long value = parseLong(getString(id, true), Integer.MIN_VALUE);
        return value < Integer.MIN_VALUE || value > Integer.MAX_VALUE ? Integer.MIN_VALUE : (int) value;
    }

    public final long getLong(int id) {
        return parseLong(getString(id, true), Long.MIN_VALUE);
    }

    /** The value as a number; NaN when absent or not a number. */
    public final double getDouble(int id) {
        return parseDouble(getString(id, true));
    }

    public final byte[] getBytes(int id) {
        Object value = values.get(id);
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        return value == null ? null : value.toString().getBytes(StandardCharsets.UTF_8);
    }

    public final Date getDate(int id) {
        // A 14-character text uses yyyyMMddHHmmss, a 15-character text the form with a dash, and
        // an 8-character text gives the date at midnight.
        return parseDate(getString(id, true), new String[]{"yyyyMMddHHmmss", "yyyyMMdd-HHmmss", "yyyyMMdd"});
    }

    /** A time of day (today) or a full date and time. */
    public final Date getTime(int id) {
        String text = getString(id, true);
        // A full date and time is tried first; a parsed date or absent text ends the method here.
        Date date = parseDate(text, new String[]{"yyyyMMddHHmmss", "yyyyMMdd-HHmmss"});
        if (date != null || text == null) {
            return date;
        }
        // Here "09:30:15" (8 characters) matches HH:mm:ss and "093015" (6 characters) matches
        // HHmmss. The parsed time falls on the epoch day, so it has no date of its own.
        Date time = parseDate(text, new String[]{"HH:mm:ss", "HHmmss"});
        if (time == null) {
            return null;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat clock = new SimpleDateFormat("HHmmss", Locale.US);
        // Joins today's date in the default time zone with the parsed clock digits, then reparses
        // the 14-character result.
        return parseDate(day.format(new Date()) + clock.format(time), new String[]{"yyyyMMddHHmmss"});
    }

    /** Numbers separated by ControlCodes.PAIR_SEP. */
    public final ArrayList<Double> getDoubleList(int id) {
        String text = getString(id, true);
        if (text == null || text.length() == 0) {
            return null;
        }
        ArrayList<Double> list = new ArrayList<>();
        // Split without a limit drops trailing empty parts; an empty part in the middle becomes
        // NaN.
        for (String part : text.split(ControlCodes.PAIR_SEP)) {
            list.add(parseDouble(part.trim()));
        }
        return list;
    }

    /** Broker numbers separated by ControlCodes.PAIR_SEP. */
    public final ArrayList<Integer> getBrokerList(int id) {
        String text = getString(id, true);
        if (text == null || text.length() == 0) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>();
        for (String part : text.split(ControlCodes.PAIR_SEP)) {
            // Unparseable parts are skipped, unlike getDoubleList, which keeps them as NaN. This
            // also drops a part whose value equals Integer.MIN_VALUE.
            long value = parseLong(part.trim(), Integer.MIN_VALUE);
            if (value != Integer.MIN_VALUE) {
                list.add((int) value);
            }
        }
        return list;
    }

    /** Lists separated by ControlCodes.GROUP_SEP, each of numbers separated by PAIR_SEP. */
    public final ArrayList getList(Integer id) {
        Object value = id == null ? null : values.get(id);
        if (value instanceof ArrayList) {
            return (ArrayList) value;
        }
        // Untrimmed because String.trim removes every character up to U+0020, these separators
        // included, which would drop leading or trailing empty groups.
        String text = id == null ? null : getString(id, false);
        if (text == null || text.length() == 0) {
            return null;
        }
        ArrayList<ArrayList<Double>> lists = new ArrayList<>();
        // Limit -1 keeps empty groups so positions stay aligned: "1 US 2 GS GS 3" gives
        // [[1,2],[],[3]].
        for (String group : text.split(ControlCodes.GROUP_SEP, -1)) {
            ArrayList<Double> list = new ArrayList<>();
            if (group.length() > 0) {
                for (String part : group.split(ControlCodes.PAIR_SEP)) {
                    list.add(parseDouble(part.trim()));
                }
            }
            lists.add(list);
        }
        return lists;
    }

    /** "start GROUP_SEP end GROUP_SEP items", the items separated by PAIR_SEP. */
    public final ResponseBlock getBlock(int id) {
        Object value = values.get(id);
        if (value instanceof ResponseBlock) {
            return (ResponseBlock) value;
        }
        // Untrimmed for the same reason as in getList: trimming would strip boundary separators.
        String text = getString(id, false);
        if (text == null) {
            return null;
        }
        // Limit 3 leaves any further GROUP_SEP inside the items part. Text with fewer than two
        // separators yields null.
        String[] parts = text.split(ControlCodes.GROUP_SEP, 3);
        if (parts.length != 3) {
            return null;
        }
        ArrayList<String> items = new ArrayList<>();
        if (parts[2].length() > 0) {
            // Limit -1 keeps empty items, so "a US US b" gives three items.
            for (String item : parts[2].split(ControlCodes.PAIR_SEP, -1)) {
                items.add(item);
            }
        }
        return new ResponseBlock(items, (int) parseLong(parts[0].trim(), Integer.MIN_VALUE),
                (int) parseLong(parts[1].trim(), Integer.MIN_VALUE));
    }

    /**
     * A time as the trade log's entries carry it, HHmmss or HHmm, with the separator between its
     * two-digit groups (093015 gives 09:30:15), as MarketDataHandler parses it; text that holds the
     * separator already is returned as it is.
     */
    public static String splitFirst(String text, String separator) {
        if (text == null || separator == null || text.contains(separator)) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        // Copies two characters per step: "0930" gives "09:30". With odd length the last group has
        // one character, so "93015" gives "93:01:5".
        for (int i = 0; i < text.length(); i += 2) {
            out.append(i > 0 ? separator : "").append(text, i, Math.min(i + 2, text.length()));
        }
        return out.toString();
    }

    private static long parseLong(String text, long fallback) {
        if (text == null || text.length() == 0) {
            return fallback;
        }
        try {
            // Whole-number text parses exactly; anything else goes through parseDouble and is
            // truncated, and NaN returns the fallback.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            double value = parseDouble(text);
            return Double.isNaN(value) ? fallback : (long) value;
        }
    }

    private static double parseDouble(String text) {
        if (text == null || text.length() == 0) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static Date parseDate(String text, String[] patterns) {
        if (text == null || text.length() == 0) {
            return null;
        }
        for (String pattern : patterns) {
            if (pattern.length() != text.length()) {
                continue;
            }
            // A new format is built for each call because SimpleDateFormat instances are not
            // thread-safe. Non-lenient mode rejects out-of-range fields such as month 13 instead
            // of rolling them over.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
