package app.util;

import android.content.Context;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Parsing and formatting of wire and config text: numbers with a fallback value, flags, enum
 * names, dates in a whole-hour UTC offset zone, UTF-8 bytes, URL parameters, and the Chinese
 * character tables. Parsers never throw; text that does not parse gives the fallback.
 */
public final class NumberUtils {
    /**
     * Unsigned numbers, such as a tick index, a numeric symbol or a price (the history's open price
     * column, which tells its bar lines from the header).
     */
    public static final Pattern numberPattern = Pattern.compile("[0-9]+(\\.[0-9]+)?");

    private NumberUtils() {
    }

    private static String clean(String text, boolean grouped) {
        text = text.trim();
        // Grouped text such as "1,234.5" drops its thousands separators first.
        return grouped ? text.replace(",", "") : text;
    }

    public static int parseInt(int defaultValue, String text, boolean grouped) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(clean(text, grouped));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(long defaultValue, String text, boolean grouped) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(clean(text, grouped));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Long.MIN_VALUE (the unset marker) when the text does not parse. */
    public static long parseLong(String text) {
        return parseLong(Long.MIN_VALUE, text, false);
    }

    public static double parseDouble(double defaultValue, String text, boolean grouped) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(clean(text, grouped));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** NaN when the text does not parse. */
    public static double parseDouble(String text) {
        return parseDouble(Double.NaN, text, false);
    }

    public static short parseShort(String text, short defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Short.parseShort(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * "true", "Y" and "1" (any case) are true; "false", "N" and "0" are false; other text gives
     * defaultValue.
     */
    public static boolean parseBoolean(String text, boolean defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        String value = text.trim();
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("Y") || value.equals("1")) {
            return true;
        }
        if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("N") || value.equals("0")) {
            return false;
        }
        return defaultValue;
    }

    public static boolean parseBoolean(String text) {
        return parseBoolean(text, false);
    }

    /** The constant named exactly by the text, or defaultValue. */
    public static <E extends Enum<E>> E parseEnum(Class<E> type, String text, E defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(type, text.trim());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /** A colour such as "#FFFF9500", or defaultValue for missing or malformed text. */
    public static int parseColor(String text, int defaultValue) {
        if (text == null || text.length() == 0) {
            return defaultValue;
        }
        try {
            return Color.parseColor(text.trim());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static boolean isNumeric(String text) {
        return text != null && numberPattern.matcher(text).matches();
    }

    /** Whether a value is NaN or infinite. */
    public static boolean isInvalid(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    public static int compare(double value1, double value2) {
        return Double.compare(value1, value2);
    }

    private static TimeZone zone(int offsetHours) {
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        timeZone.setRawOffset(offsetHours * 3600000);
        return timeZone;
    }

    /**
     * Parses text with a SimpleDateFormat pattern in the zone UTC+offsetHours; text that does not
     * parse gives the empty date.
     */
    public static Date parseDate(int offsetHours, String text, String pattern) {
        if (text == null) {
            return DateUtils.emptyDate();
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone(offsetHours));
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return DateUtils.emptyDate();
        }
    }

    /** Formats a date with a SimpleDateFormat pattern in the zone UTC+offsetHours. */
    public static String formatDate(int offsetHours, String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone(offsetHours));
        return format.format(date);
    }

    /**
     * Compares the calendar days of two dates in the zone UTC+offsetHours: 1 when other's day is
     * after date's day, -1 when it is before, 0 on the same day.
     */
    public static int compareDate(Date date, Date other, int offsetHours) {
        Calendar calendar = Calendar.getInstance(zone(offsetHours));
        calendar.setTime(date);
        int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(other);
        int otherDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        return Integer.compare(otherDay, day);
    }

    /** UTF-8 text of length bytes from offset; a length of 0 or less reads to the end. */
    public static String toText(byte[] data, int offset, int length) {
        if (data == null) {
            return null;
        }
        if (length <= 0) {
            length = data.length - offset;
        }
        return new String(data, offset, length, StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Index of the first value at or after from, or -1. */
    public static int indexOf(byte[] data, byte value, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public static byte[] slice(byte[] data, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        return part;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** The items joined with the separator between them. */
    public static String join(String separator, ArrayList items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items.get(i));
        }
        return builder.toString();
    }

    /** UTF-8 URL encoding of a query parameter value. */
    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "123" with "(F)" gives "123(F)", as does "123(F)" (the ids of the caches carry it); missing text gives "". */
    public static String appendSuffix(String text, String suffix) {
        return (text == null || text.length() == 0) ? "" : text.endsWith(suffix) ? text : text + suffix;
    }

    /** The text before the first separator, or the whole text when there is none. */
    public static String trimBefore(String text, String separator) {
        int index = text.indexOf(separator);
        return index < 0 ? text : text.substring(0, index);
    }

    /** Drops every leading repeat of prefix: "00005" with "0" gives "5". */
    public static String trimLeading(String text, String prefix) {
        while (text.startsWith(prefix) && prefix.length() > 0) {
            text = text.substring(prefix.length());
        }
        return text;
    }

    /** Drops every trailing repeat of suffix: "10%" with "%" gives "10". */
    public static String stripTrailing(String text, String suffix) {
        while (text.endsWith(suffix) && suffix.length() > 0) {
            text = text.substring(0, text.length() - suffix.length());
        }
        return text;
    }

    /** The text with every occurrence of part removed. */
    public static String removeAll(String text, String part) {
        return text.replace(part, "");
    }

    /**
     * Replaces each character found in from by the character at the same index of to; other
     * characters are kept.
     */
    public static String mapChars(String from, String to, String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int index = from.indexOf(ch);
            builder.append(index >= 0 && index < to.length() ? to.charAt(index) : ch);
        }
        return builder.toString();
    }

    /** Traditional Chinese text in simplified characters (the app's paired character tables). */
    public static String toSimplified(String text) {
        return mapChars(androidx.emoji2.text.MessageTextHelper.traditionalChars, android.support.v4.media.CacheKey.simplifiedChars, text);
    }

    public static byte[] readFile(String path) {
        try (InputStream input = new FileInputStream(path)) {
            return readAll(input);
        } catch (IOException e) {
            return null;
        }
    }

    /** Whether all bytes were written to the file at path (its folders are made when missing). */
    public static boolean writeFile(String path, byte[] data) {
        File folder = new File(path).getAbsoluteFile().getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try (FileOutputStream output = new FileOutputStream(path)) {
            output.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deletePath(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deletePath(child);
            }
        }
        return file.delete();
    }

    /** The bytes of a raw resource, or null when it cannot be read. */
    public static byte[] readResource(Context context, int resId) {
        try (InputStream input = context.getResources().openRawResource(resId)) {
            return readAll(input);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) > 0) {
            output.write(buffer, 0, count);
        }
        return output.toByteArray();
    }

    /** The device's first non-loopback IPv4 address, or "127.0.0.1". */
    public static String defaultIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // No interfaces to read.
        }
        return "127.0.0.1";
    }
}
