package android.support.v4.media;

import android.util.Base64;

import java.util.List;

/**
 * List, number and text helpers. Instances carry no state; an instance also serves as the cell
 * pager's page transformer (CellViewCtrl).
 */
public final class MiscUtils implements ui.viewpager.PageTransformer {
    public MiscUtils() {
    }

    /**
     * The cell pager's pages keep the pager's plain slide: a page is shown at full opacity and
     * scale wherever it is, so a page left faded or scaled by an earlier layout is restored.
     */
    @Override
    public void transformPage(android.view.View page, float position) {
        page.setAlpha(1.0f);
        page.setScaleX(1.0f);
        page.setScaleY(1.0f);
    }

    /** value clamped into [min, max]. */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    /** Decodes hexadecimal text (two digits per byte) to bytes; null for null or malformed text. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /** Base64 text of the bytes, on one line (no line breaks). */
    public static String toBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Base64 text of the text's UTF-8 bytes, on one line. */
    public static String toBase64(String text) {
        return toBase64(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The first element; the list must not be empty. */
    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new java.util.NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    /** A length of time: unit milliseconds times count, e.g. durationMillis(86400000, 1.5) is a day and a half. */
    public static long durationMillis(long unitMillis, double count) {
        return (long) (unitMillis * count);
    }

    /** The last element, or null for an empty list. */
    public static Object lastOrNull(List list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * The element after current in the list, wrapping to the first; the first when current is not
     * in the list, and current itself when the list is empty.
     */
    public static Object nextAfter(Object current, List list) {
        if (list.isEmpty()) {
            return current;
        }
        int index = list.indexOf(current);
        return list.get((index + 1) % list.size());
    }
}
