/*
 * Formats numbers with a NumericFormatter built with 4 and shows any scientific-notation exponent
 * as superscript. superscriptExponent splits the text at the first 'e' or 'E', optionally replaces
 * that marker with "x10", and adds a SuperscriptSpan over the exponent digits. Text without a
 * marker is returned unchanged.
 */
package app.label;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;

import format.NumericFormatter;

public final class ExponentLabelFormatter extends NumericFormatter {
    public final boolean useX10;

    // Replaces the exponent marker with "x10" (or keeps it) and superscripts the exponent digits.
    @NonNull public static CharSequence superscriptExponent(final String s, final boolean useX10) {
        // Index of the first exponent marker, or -1 if there is none.
        int index = -1;
        for (int i = 0, count = s.length(); i < count; i++) {
            char c = s.charAt(i);
            if (c == 'e' || c == 'E') {
                index = i;
                break;
            }
        }
        if (index == -1) return s;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        CharSequence firstSegment = s.subSequence(0, index);
        CharSequence exponent = s.subSequence(index + 1, s.length());
        CharSequence sign = useX10 ? "x10" : String.valueOf(s.charAt(index));
        ssb.append(firstSegment).append(sign).append(exponent);
        // Span offsets, for example "1.5E-3" with useX10: "1.5" has length 3 and "x10" has length
        // 3, so the superscript covers offsets 6 to 8 ("-3").
        int signStart = firstSegment.length(), superscriptStart = signStart + sign.length();
        ssb.setSpan(new SuperscriptSpan(), superscriptStart, superscriptStart + exponent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public ExponentLabelFormatter(boolean useX10) {
        super(4);
        this.useX10 = useX10;
    }

    @Override public final CharSequence formatTick(final Comparable x) {
        // The cast requires the parent formatter to return a String.
        return superscriptExponent((String) super.formatTick(x), useX10);
    }

    @Override public final CharSequence formatWithValue(final Comparable x, final Object y) {
        return superscriptExponent((String) super.formatWithValue(x, y), useX10);
    }
}
