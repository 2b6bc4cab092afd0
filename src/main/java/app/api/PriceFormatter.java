/*
 * Turns quote values, dates, codes and enum constants into display strings, and nearly every
 * method returns an empty string rather than null for missing or unmapped input. formatValue and
 * formatDate pick a pattern from the QuoteField ordinal. Numbers then flow through formatRounded
 * or formatAbbreviated into formatPattern and finally formatNumber, which builds a DecimalFormat
 * around the shared formatSymbols. The label methods map an ordinal or code to a StringRes key and
 * resolve it with MarketUtils.getStringRes. Every call reads the mutable static flags compactMode,
 * altLabels and allowNaN and the two singletons, so setting a flag changes the output of all later
 * calls.
 */
package app.api;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.StringRes;
import app.language.Language;
import app.model3.MarketInfo;
import app.text.LocalizedText;
import app.util.DateUtils;
import app.types.AccountType;
import app.types.BrokerType;
import app.types.FlowAction;
import app.model.BankInfo;
import app.types.Market2;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.types.ProfileRow;
import app.types.Theme;
import app.util.NumberUtils;

/**
 * All members are static, so the formatting state lives in static fields and applies to every
 * caller at once.
 */
public final class PriceFormatter {

    /**
     * Read for scaleMode, language, autoScale and deviceType when choosing patterns and labels.
     */
    public static final DisplaySettings feedManager = DisplaySettings.getInstance();
    /**
     * Read for market status, localized names, the time zone offset, the custom market name and
     * the broker type.
     */
    public static final SessionState sessionState = SessionState.getInstance();
    /**
     * Shared by every DecimalFormat that formatNumber creates, so changing these symbols changes
     * the separators in all numeric output.
     */
    public static final DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();

    /**
     * When set, the symbol field in formatText pads numeric codes to five digits, settingLabel
     * picks the default-order-type label, and the symbol field in formatText is handled even when
     * autoScale is off.
     */
    public static boolean altLabels;
    /**
     * Compact mode changes most patterns: it adds grouping, drops or caps decimals, hides zeros in
     * many fields, and turns on the T and Q steps in formatAbbreviated.
     */
    public static boolean compactMode;
    /**
     * When true, several signed fields show NaN as zero instead of an empty string, and
     * orderTypeCode returns "AO" rather than "ATO" for code "01".
     */
    public static boolean allowNaN = true;

    static {
        // The no-argument DecimalFormatSymbols takes the default locale's symbols; fixing both
        // separators keeps output such as "1,234.50" the same under a locale whose decimal
        // separator is a comma.
        formatSymbols.setDecimalSeparator('.');
        formatSymbols.setGroupingSeparator(',');
    }

    // Formats a value for the given display field; the field is selected by its ordinal.
    public static String formatValue(QuoteField appHost, Number value, int maxPrecision) {
        // A null value gives "" before the ordinal is read, so appHost may be null only when value
        // is null too.
        if (value == null) return "";

        // Each case either sets out or leaves it null; the final line turns null into "", so
        // callers never receive null from this method.
        String out = null;
        // Cases are chosen by ordinal position, so inserting or reordering QuoteField constants moves
        // fields to other formats. Long.MIN_VALUE, Integer.MIN_VALUE and NaN act as no-value
        // markers and give an empty string.
        switch (appHost.ordinal()) {
            // Example: 1234.5 gives "1,234.50" with "#,##0.00#" and "1,234.5" in compact mode; NaN
            // gives "" but zero prints as "0.00".
            case 1:
            case 176: {
                double d = value.doubleValue();
                out = Double.isNaN(d) ? "" : formatRounded(d, compactMode ? "#,##0.#" : "#,##0.00#", false);
                break;
            }

            case 2:
            case 25:
            case 39:
            case 40:
            case 41:
            case 48:
            case 49:
            case 50:
            case 51:
            case 53:
            case 54:
            case 80:
            case 98:
            case 178:
            case 179:
            case 180:
            case 181:
            case 182:
            case 183:
            case 184:
            case 185:
            case 186:
            case 187: {
                double d = value.doubleValue();
                // Outside compact mode the decimals shrink as the value grows, for example 1234.5
                // takes "0.0#" and prints "1234.5" without grouping, while 12.3456 takes "0.00##"
                // and prints "12.3456"; zero and NaN print "".
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatRounded(d, compactMode ? "#,##0.###" : decimalPattern(d), false);
                break;
            }

            case 3:
            case 10: {
                double d = value.doubleValue();
                // Compact mode treats zero as missing by turning it into NaN so the NaN test below
                // blanks it.
                if (compactMode && d == 0.0) d = Double.NaN;
                String pattern = compactMode ? "#,##0.###" : "#,##0.00##";
                // Non-compact 12.5 formats as "12.50" and padDecimalSuffix then appends two
                // spaces; 12.125 formats as "12.125" and is left as is.
                out = Double.isNaN(d) ? "" : padDecimalSuffix(formatRounded(d, pattern, false));
                break;
            }

            case 5:
            case 188:
            case 189: {
                double d = value.doubleValue();
                // "0.####" has no grouping and up to four decimals, so 12345.67891 prints
                // "12345.6789"; zero is blank.
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatRounded(d, compactMode ? "#,##0.###" : "0.####", false);
                break;
            }

            case 6: {
                double d = value.doubleValue();
                // The pattern is chosen before the NaN and zero test; decimalPattern accepts NaN
                // and returns "0.00##", so no guard is needed here.
                String pattern = compactMode ? "#,##0.###" : decimalPattern(d);
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatRounded(d, pattern, false);
                break;
            }

            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 15:
            case 161:
            case 162:
            case 163:
            case 164: {
                // These fields are whole numbers: longValue drops any fraction, Long.MIN_VALUE
                // marks no value, and 1234567 prints "1,234,567".
                long l = value.longValue();
                out = l == Long.MIN_VALUE ? "" : formatRounded((double) l, "#,##0", false);
                break;
            }

            case 11:
            case 18:
            case 20:
            case 21:
            case 140:
            case 141:
            case 142:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159: {
                double d = value.doubleValue();
                // NaN is shown as zero here, so these fields always print a number, "0.00" or "0"
                // in compact mode.
                if (Double.isNaN(d)) d = 0.0;
                out = formatRounded(d, compactMode ? "#,##0" : "#,##0.00", false);
                break;
            }

            case 14: {
                double d = value.doubleValue();
                // The test is against Double.MIN_VALUE, the smallest positive double, not against
                // NaN; a NaN value still gives "" because formatNumber returns "" for NaN.
                out = d == Double.MIN_VALUE ? "" : formatRounded(d, "#,##0.###", false);
                break;
            }

            case 16: {
                long l = value.longValue();
                String pattern = compactMode ? "#,##0" : "0";
                // Only values of 1 or more are shown; zero and negatives give "". Compact mode
                // adds grouping, so 12345 prints "12,345" there and "12345" otherwise.
                out = (l != Long.MIN_VALUE && l >= 1L) ? formatRounded((double) l, pattern, false) : "";
                break;
            }

            case 19: {
                double d = value.doubleValue();
                // Zero prints "0"; other values are abbreviated to a five-digit budget with
                // grouping, for example 2500000 gives "2.5M".
                out = d != 0.0 ? formatAbbreviated(d, 5, false, true) : "0";
                break;
            }

            case 24: {
                double d = value.doubleValue();
                // NaN prints as "0.00"; the pattern keeps two to six decimals, so 1.2345678 prints
                // "1.234568".
                out = formatRounded(Double.isNaN(d) ? 0.0 : d, "#,##0.00####", false);
                break;
            }

            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 32:
            case 33:
            case 34:
            case 36: {
                double d = value.doubleValue();
                // Zero and NaN are blank; otherwise two fixed decimals, or up to two with grouping
                // in compact mode.
                String pattern = compactMode ? "#,##0.##" : "0.00";
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatRounded(d, pattern, false);
                break;
            }

            case 38: {
                double d = value.doubleValue();
                String pattern;
                // scaleMode 2 allows up to four decimals in the non-compact pattern; any other
                // mode prints a whole number.
                if (feedManager.scaleMode == 2) {
                    pattern = compactMode ? "#,##0.##" : "0.####";
                } else {
                    pattern = compactMode ? "#,##0.##" : "0";
                }
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatRounded(d, pattern, false);
                break;
            }

            case 42:
            case 43:
            case 133:
            case 134: {
                double d = value.doubleValue();
                // Zero prints "0" outside compact mode and "" in compact mode; compactMode also
                // turns on grouping for the abbreviated form.
                if (d != 0.0) {
                    // Example: 2500000 becomes 2.5 with suffix "M"; the five-digit budget leaves
                    // three decimals, trailing zeros drop, and the result is "2.5M".
                    out = formatAbbreviated(d, 5, false, compactMode);
                } else {
                    out = compactMode ? "" : "0";
                }
                break;
            }

            case 44:
            case 90:
            case 122:
            case 123: {
                double d = value.doubleValue();
                // Compact mode blanks zero; the four-digit budget gives, for example, 12345 →
                // "12.3K".
                if (compactMode && d == 0.0) d = Double.NaN;
                out = Double.isNaN(d) ? "" : formatAbbreviated(d, 4, false, compactMode);
                break;
            }

            case 45: {
                double d = value.doubleValue();
                // With allowNaN a NaN becomes 0; zero gets no plus sign because formatNumber adds
                // "+" only above zero, so it prints "0.00".
                if (allowNaN && Double.isNaN(d)) d = 0.0;
                String pattern = !compactMode ? decimalPattern(d) : "#,##0.###";
                // The plus-sign flag makes 1.5 print "+1.50" outside compact mode, so positive
                // changes carry an explicit sign.
                out = Double.isNaN(d) ? "" : formatRounded(d, pattern, true);
                break;
            }

            case 46: {
                double d = value.doubleValue();
                String pattern = compactMode ? "#,##0.##" : "0.00";
                // The NaN replacement runs after the pattern is chosen, which is harmless since
                // the pattern does not depend on the value here.
                if (allowNaN && Double.isNaN(d)) d = 0.0;
                out = Double.isNaN(d) ? "" : formatRounded(d, pattern, true);
                break;
            }

            case 47:
            case 82: {
                double d = value.doubleValue();
                if (allowNaN && Double.isNaN(d)) d = 0.0;
                // Example: 1.5 prints "+1.50%" and -0.25 prints "-0.25%"; with allowNaN false a
                // NaN gives "".
                out = Double.isNaN(d) ? "" : formatRounded(d, "0.00", true).concat("%");
                break;
            }

            case 52: {
                double d = value.doubleValue();
                // enforceSign is true, so positive abbreviated values get a leading "+", for
                // example "+1.2M".
                out = Double.isNaN(d) ? "" : formatAbbreviated(d, 5, true, compactMode);
                break;
            }

            case 56:
            case 62: {
                double d = value.doubleValue();
                // HALF_UP rounding to a whole number: 2.5 prints "3" and -2.5 prints "-3".
                out = Double.isNaN(d) ? "" : formatRounded(d, "0", false);
                break;
            }

            case 57: {
                double d = value.doubleValue();
                // Same whole-number rounding with a plus sign on positive values, so 7 prints
                // "+7".
                out = Double.isNaN(d) ? "" : formatRounded(d, "0", true);
                break;
            }

            case 58:
            case 120: {
                long n = value.longValue();
                // compactMode is read once into a local so both the zero check and the branch
                // below see the same value within this call.
                boolean compact = compactMode;
                if (compact && n == 0L) {
                    n = Long.MIN_VALUE;
                }
                if (n == Long.MIN_VALUE) {
                    out = "";
                } else {
                    // Compact mode abbreviates with a six-digit budget, which skips the K step, so
                    // 123456 prints "123,456" and 1234567 prints "1.2346M"; otherwise the raw
                    // integer prints with no grouping.
                    out = compact ? formatWithDecimals((double) n, 6)
                            : formatRounded(n, "0", false);
                }
                break;
            }

            case 59: {
                long n = value.longValue();
                // Whole number with a plus sign on positive values; Long.MIN_VALUE marks no value.
                out = n == Long.MIN_VALUE ? "" : formatRounded(n, "0", true);
                break;
            }

            case 60: {
                int n = value.intValue();
                // Integer.MIN_VALUE marks no value; other ints print as plain decimal digits with
                // no grouping.
                out = n == Integer.MIN_VALUE ? "" : String.format(Locale.US, "%d", n);
                break;
            }

            case 61: {
                double d = value.doubleValue();
                out = Double.isNaN(d) ? "" : formatRounded(d, "0.00", false);
                break;
            }

            case 63: {
                double d = value.doubleValue();
                // maxPrecision sets the fixed decimals; through format() it is Integer.MIN_VALUE,
                // which yields "###0" and so no decimals outside compact mode.
                String pattern = buildDecimalPattern(maxPrecision);
                if (allowNaN && Double.isNaN(d)) d = 0.0;
                out = Double.isNaN(d) ? "" : formatRounded(d, pattern, true);
                break;
            }

            case 64: {
                double d = value.doubleValue();
                String pattern = buildDecimalPattern(maxPrecision);
                if (Double.isNaN(d)) d = 0.0;
                // CEILING rounds toward positive infinity, so with "###0.00" 1.231 prints "+1.24"
                // and -1.239 prints "-1.23"; NaN is first replaced by zero and prints "0.00".
                out = formatNumber(d, pattern, true, RoundingMode.CEILING);
                break;
            }

            case 65: {
                double d = value.doubleValue();
                String pattern = buildDecimalPattern(maxPrecision);
                // Only compact mode replaces NaN; outside it a NaN reaches the last step below,
                // which clears the label text to "".
                if (compactMode && Double.isNaN(d)) d = 0.0;
                // The magnitude is formatted without sign because the sign is expressed by the
                // label: negative values take the discount label and all others the premium label.
                String amount = formatRounded(Math.abs(d), pattern, false);
                String label = MarketUtils.getStringRes(d < 0.0 ? StringRes.LBL_INFOBAR_DISCOUNT : StringRes.LBL_INFOBAR_PREMIUM);
                out = String.format(Locale.US, "%s: %s", label, amount);
                out = Double.isNaN(d) ? "" : out;
                break;
            }

            case 66: {
                int n = value.intValue();
                // formatPattern with minimum -1 and maximum 0 builds the pattern "0", so 12 prints
                // "12%"; zero and Integer.MIN_VALUE give "".
                out = (n != Integer.MIN_VALUE && n != 0)
                        ? formatPattern((double) n, -1, 0, false, false, RoundingMode.HALF_UP).concat("%") : "";
                break;
            }

            case 67: {
                double d = value.doubleValue();
                if (Double.isNaN(d)) d = 0.0;
                out = formatAbbreviated(d, 5, false, compactMode);
                break;
            }

            case 68:
            case 69:
            case 70:
            case 127:
            case 128:
            case 206: {
                int r = value.intValue();
                // Negative values count as missing here, so only zero and positive counts print.
                out = (r == Integer.MIN_VALUE || r < 0) ? "" : String.format(Locale.US, "%d", r);
                break;
            }

            case 71: {
                double d = value.doubleValue();
                // Neither pattern groups thousands; compact mode allows three decimals instead of
                // four.
                String pattern = compactMode ? "0.###" : "0.####";
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatRounded(d, pattern, false);
                break;
            }

            case 72:
            case 75:
            case 77:
            case 78: {
                double d = value.doubleValue();
                out = Double.isNaN(d) ? "" : formatRounded(d, compactMode ? "#,##0.00" : "#,##0.000", false);
                break;
            }

            case 73:
            case 74: {
                double d = value.doubleValue();
                if (Double.isNaN(d) || d == 0.0) {
                    out = "";
                    break;
                }
                // Compact mode uses one fixed decimal with grouping; otherwise values above 1000
                // get one decimal and smaller values use decimalPattern, so exactly 1000 prints
                // with "0.0#".
                out = formatRounded(d, compactMode ? "#,##0.0" : d > 1000.0 ? "0.0" : decimalPattern(d), false);
                break;
            }

            case 76:
            case 86: {
                double d = value.doubleValue();
                // Compact mode blanks zero by turning it into NaN before the NaN test.
                if (compactMode && d == 0.0) d = Double.NaN;
                if (Double.isNaN(d)) {
                    out = "";
                    break;
                }
                boolean compact = compactMode;
                String pattern = compact ? "#,##0.00" : "#,##0.000";
                // The "x" suffix is dropped only for QuoteField.FormatPE in compact mode, so
                // 12.3456 prints "12.35" there and "12.346x" otherwise.
                String suffix = (compact && appHost == QuoteField.FormatPE) ? "" : "x";
                out = formatRounded(d, pattern, false).concat(suffix);
                break;
            }

            case 79:
            case 84:
            case 89: {
                double d = value.doubleValue();
                if (compactMode && d == 0.0) d = Double.NaN;
                // Compact mode keeps two decimals instead of three; for example 3.14159 prints
                // "3.14%" or "3.142%".
                String pattern = compactMode ? "0.00" : "0.000";
                out = Double.isNaN(d) ? "" : formatRounded(d, pattern, false).concat("%");
                break;
            }

            case 83:
            case 126: {
                double d = value.doubleValue();
                if (Double.isNaN(d) || d == 0.0) {
                    out = "";
                    break;
                }
                String pattern;
                if (compactMode) {
                    pattern = "#,##0.####";
                } else {
                    // Outside compact mode, values above 1000 get up to three decimals, smaller
                    // ones follow decimalPattern; compact mode groups thousands and allows up to
                    // four decimals.
                    pattern = d > 1000.0 ? "0.###" : decimalPattern(d);
                }
                out = formatRounded(d, pattern, false);
                break;
            }

            case 85: {
                double d = value.doubleValue();
                String pattern = compactMode ? "0.00" : "0.000";
                // Signed percentage: 0.5 prints "+0.500%" outside compact mode and "+0.50%" in it.
                out = Double.isNaN(d) ? "" : formatRounded(d, pattern, true).concat("%");
                break;
            }

            case 87: {
                double d = value.doubleValue();
                if (Double.isNaN(d)) {
                    out = "";
                    break;
                }
                // Negative values are out of the money, positive ones in the money
                String suffix = d < 0.0 ? "% OTM" : d > 0.0 ? "% ITM" : "%";
                // The magnitude is printed and the direction goes into the suffix, so -5.25 prints
                // "5.25% OTM" and exactly zero prints "0%".
                out = formatRounded(Math.abs(d), "0.##", false).concat(suffix);
                break;
            }

            case 88: {
                double d = value.doubleValue();
                String pattern = buildDecimalPattern(maxPrecision);
                // maxPrecision sets the fixed decimals and positive values get a leading "+".
                out = Double.isNaN(d) ? "" : formatRounded(d, pattern, true);
                break;
            }

            case 92: {
                double d = value.doubleValue();
                out = (!Double.isNaN(d) && d > 0.0)
                        ? String.format(Locale.US, "%s", formatRounded(Double.valueOf(d), "#.####", false)) : "";
                break;
            }

            case 93: {
                double d = value.doubleValue();
                // Example: 2.5 prints "1/2.5"; values at or below zero give "".
                out = (!Double.isNaN(d) && d > 0.0)
                        ? String.format(Locale.US, "1/%s", formatRounded(Double.valueOf(d), "#.##", false)) : "";
                break;
            }

            case 94: {
                double d = value.doubleValue();
                // At most one decimal and no required integer digit, so 12.34 prints "12.3".
                out = (!Double.isNaN(d) && d > 0.0)
                        ? String.format(Locale.US, "%s", formatRounded(Double.valueOf(d), "#.#", false)) : "";
                break;
            }

            case 105: {
                long n = value.longValue();
                boolean compact = compactMode;
                // Compact mode treats zero as missing; otherwise 0 prints "0" from
                // formatAbbreviated.
                if (compact && n == 0L) n = Long.MIN_VALUE;
                out = n == Long.MIN_VALUE ? "" : formatAbbreviated((double) n, 4, false, compact);
                break;
            }

            case 106: {
                int n = value.intValue();
                if (compactMode && n == 0) n = Integer.MIN_VALUE;
                // The int is widened to double for formatShortVolume, which shows 45678 as "457H"
                // and anything of 100000 or more as "999H".
                out = n == Integer.MIN_VALUE ? "" : formatShortVolume(n);
                break;
            }

            case 107: {
                long n = value.longValue();
                boolean compact = compactMode;
                if (compact && n == 0L) n = Long.MIN_VALUE;
                // Same as the four-digit case above but with a five-digit budget, so 12345 prints
                // "12.35K" rather than "12.3K".
                out = n == Long.MIN_VALUE ? "" : formatAbbreviated((double) n, 5, false, compact);
                break;
            }

            case 108: {
                int n = value.intValue();
                // Example: 30 prints "-30s"; zero and negatives give "".
                out = (n != Integer.MIN_VALUE && n >= 1) ? String.format(Locale.US, "-%ds", n) : "";
                break;
            }

            case 109: {
                int n = value.intValue();
                // Example: 30 prints "+30s"; only values of 1 or more are shown.
                out = (n != Integer.MIN_VALUE && n >= 1) ? String.format(Locale.US, "+%ds", n) : "";
                break;
            }

            case 110: {
                int n = value.intValue();
                // Zero-pads to four digits, so 7 prints "0007"; values above 9999 print in full.
                out = (n != Integer.MIN_VALUE && n >= 1) ? String.format(Locale.US, "%04d", n) : "";
                break;
            }

            case 114:
            case 115: {
                double d = value.doubleValue();
                // Always signed and grouped: 1500000 prints "+1.5M"; zero and NaN are blank.
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatAbbreviated(d, 4, true, true);
                break;
            }

            case 116: {
                double d = value.doubleValue();
                // Three decimals plus "x", so 1.5 prints "1.500x"; zero is blank.
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatRounded(d, "0.000", false).concat("x");
                break;
            }

            case 117: {
                double d = value.doubleValue();
                out = Double.isNaN(d) ? "" : formatRounded(d, "0.00", true);
                break;
            }

            case 119: {
                double d = value.doubleValue();
                String pattern = buildDecimalPattern(maxPrecision);
                // DOWN truncates toward zero, so with "###0.00" both 1.239 and -1.239 lose the
                // third decimal, giving "1.23" and "-1.23".
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatNumber(d, pattern, false, RoundingMode.DOWN);
                break;
            }

            case 121:
            case 137:
            case 138:
            case 139: {
                double d = value.doubleValue();
                // NaN is blank but zero still prints "0" through formatAbbreviated.
                out = Double.isNaN(d) ? "" : formatAbbreviated(d, 5, false, compactMode);
                break;
            }

            case 124: {
                double d = value.doubleValue();
                // Grouped three-decimal ratio: 1234.5 prints "1,234.500x".
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatRounded(d, "#,##0.000", false).concat("x");
                break;
            }

            case 125: {
                double d = value.doubleValue();
                // The value is a fraction scaled to percent: 0.256 becomes 25.6 and prints "26%".
                if (!Double.isNaN(d)) d *= 100.0;
                out = Double.isNaN(d) ? "" : formatRounded(d, "0", false).concat("%");
                break;
            }

            case 129:
            case 130:
            case 131:
            case 132: {
                double d = value.doubleValue();
                // Four-digit budget: 12345 becomes 12.345 with "K", the two-digit integer part and
                // the suffix leave one decimal, and the result is "12.3K".
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatWithDecimals(d, 4);
                break;
            }

            case 135:
            case 136: {
                double d = value.doubleValue();
                // Five-digit budget: 123456 becomes 123.456 with "K", leaving one decimal, so it
                // prints "123.5K".
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatWithDecimals(d, 5);
                break;
            }

            case 143: {
                // The Number is passed as is, with no NaN replacement; formatNumber returns "" for
                // NaN, and positives get a "+".
                out = formatRounded(value, compactMode ? "#,##0" : "#,##0.00", true);
                break;
            }

            case 144: {
                // There is no NaN test here because formatAbbreviated already returns "" for NaN;
                // output is always signed and grouped.
                out = formatAbbreviated(value.doubleValue(), 5, true, true);
                break;
            }

            case 160: {
                long n = value.longValue();
                // Zero counts as missing; other values print whole with grouping.
                out = (n != Long.MIN_VALUE && n != 0L) ? formatRounded(n, "#,##0", false) : "";
                break;
            }

            case 165: {
                double d = value.doubleValue();
                out = Double.isNaN(d) ? "" : formatRounded(d, "0.00", false);
                break;
            }

            case 166:
            case 167:
            case 168:
            case 205: {
                double d = value.doubleValue();
                // Up to two decimals, so 12.5 prints "12.5%" and 12 prints "12%".
                out = Double.isNaN(d) ? "" : formatRounded(d, "0.##", false).concat("%");
                break;
            }

            case 169:
            case 170: {
                double d = value.doubleValue();
                out = Double.isNaN(d) ? "" : formatRounded(d, "0.00", false).concat("%");
                break;
            }

            case 171:
            case 172:
            case 173: {
                double d = value.doubleValue();
                // Zero and NaN are blank; non-compact keeps two to four decimals, so 0.12345
                // prints "0.1235".
                String pattern = compactMode ? "#,##0.###" : "#,##0.00##";
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatRounded(d, pattern, false);
                break;
            }

            case 174: {
                double d = value.doubleValue();
                String pattern = compactMode ? "#,##0.#" : "#,##0.00#";
                // allowNaN decides whether NaN shows as "0.00" or as "".
                if (allowNaN && Double.isNaN(d)) d = 0.0;
                out = Double.isNaN(d) ? "" : formatRounded(d, pattern, false);
                break;
            }

            case 175: {
                double d = value.doubleValue();
                String pattern = compactMode ? "#,##0.#" : "#,##0.00#";
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatRounded(d, pattern, false);
                break;
            }

            case 177: {
                double point = value.doubleValue();
                // Up to eight decimals with grouping, so small values such as 0.00012345 keep
                // their digits.
                out = Double.isNaN(point) ? "" : formatRounded(point, "#,##0.########", false);
                break;
            }

            case 192: {
                int n = value.intValue();
                // Integer.MIN_VALUE marks no value; others print with grouping.
                out = n == Integer.MIN_VALUE ? "" : formatRounded((double) n, "#,##0", false);
                break;
            }

            case 204: {
                long n = value.longValue();
                if (n != Long.MIN_VALUE && n >= 0L) {
                    // Negative values and Long.MIN_VALUE fall to the infinity label below, and
                    // zero takes the never label.
                    if (n != 0L) {
                        // The division by 60 is integer division, so 125 gives 2 followed by the
                        // minutes label; values from 1 to 59 give 0.
                        long minutes = (long) Math.floor(n / 60L);
                        out = String.format(Locale.US, "%d %s", minutes, MarketUtils.getStringRes(StringRes.LBL_MINUTES));
                    } else {
                        out = MarketUtils.getStringRes(StringRes.LBL_NEVER);
                    }
                } else {
                    out = MarketUtils.getStringRes(StringRes.LBL_INFINITY);
                }
                break;
            }

            case 207: {
                double d = value.doubleValue();
                // abbreviateMajor is false, so values below the K step print without grouping, for
                // example 9999 prints "9999".
                out = (Double.isNaN(d) || d == 0.0) ? "" : formatAbbreviated(d, 5, false, false);
                break;
            }

            case 208: {
                // This case has no missing-value marker, so Integer.MIN_VALUE prints as its
                // digits.
                out = String.format(Locale.US, "%d", value.intValue());
                break;
            }

            default: {
                // Ordinals without a case print three fixed decimals, so 1.5 prints "1.500" and
                // NaN prints "NaN".
                out = String.format(Locale.US, "%.3f", value.doubleValue());
                break;
            }
        }
        // Cases that leave out null, such as none here but any future one, still yield "".
        return out == null ? "" : out;
    }

    /**
     * Formats a text field chosen by QuoteField ordinal; ordinals 190, 191 and 193 are handled
     * first and a few others in the inner switch, and any other ordinal yields "".
     */
    public static String formatText(QuoteField appHost, String text) {
        String value = text;
        int ordinal = appHost.ordinal();
        String out;
        // The first three letters are taken as a month abbreviation, upper-cased with Locale.US so
        // locale case rules cannot change them.
        if (ordinal == 190) {
            Language language = feedManager.language;
            // The language decides both the numeric month mapping and the trailing character
            // appended below.
            boolean chinese = language == Language.SimplifiedChinese || language == Language.TraditionalChinese;
            // Text of at least three characters that passes the check is cut to three letters;
            // anything shorter gives an empty value.
            if (!android.support.v4.media.session.g_2.n(text) && text.length() >= 3) {
                value = text.substring(0, 3).toUpperCase(Locale.US);
                if (chinese) {
                    // Chinese displays use the month number
                    switch (value) {
                        case "APR":
                            value = "04";
                            break;
                        case "AUG":
                            value = "08";
                            break;
                        case "DEC":
                            value = "12";
                            break;
                        case "FEB":
                            value = "02";
                            break;
                        case "JAN":
                            value = "01";
                            break;
                        case "JUL":
                            value = "07";
                            break;
                        case "JUN":
                            value = "06";
                            break;
                        case "MAR":
                            value = "03";
                            break;
                        case "MAY":
                            value = "05";
                            break;
                        case "NOV":
                            value = "11";
                            break;
                        case "OCT":
                            value = "10";
                            break;
                        case "SEP":
                            value = "09";
                            break;
                        // An unrecognised abbreviation is kept as upper-case letters and still
                        // gets the trailing character in Chinese.
                        default:
                            break;
                    }
                }
            } else {
                value = "";
            }
            if (chinese && !android.support.v4.media.session.g_2.n(value)) {
                // The escaped character is appended after the month, so "JAN" becomes "01"
                // followed by it.
                value = String.format(Locale.US, "%s\u6708", value);
            }
            out = value;
        } else if (ordinal == 191) {
            out = null;
            if (!android.support.v4.media.session.g_2.n(text)) {
                // The lookup is synchronized on the shared map so it does not interleave with
                // other code that locks the same map.
                synchronized (sessionState.localizedNames) {
                    if (sessionState.localizedNames.containsKey(text)) {
                        // The stored entry is cast to LocalizedText; getText is asked with English
                        // and None.
                        out = ((LocalizedText) sessionState.localizedNames.get(text)).getText(Language.English, Language.None);
                    }
                }
            }
            // A missing key, empty text or an empty result all end as "".
            if (android.support.v4.media.session.g_2.n(out)) {
                out = "";
            }
        } else if (ordinal == 193) {
            if (!android.support.v4.media.session.g_2.n(text)) {
                int label;
                // Matches only these exact upper-case codes; any other non-empty code falls back
                // to the all label.
                switch (text) {
                    case "OCT":
                        label = StringRes.LBL_LINKUP_ONLINE_CASH_TRANSFER;
                        break;
                    case "ORS":
                        label = StringRes.LBL_LINKUP_RIGHT_SUB;
                        break;
                    case "OST":
                        label = StringRes.LBL_LINKUP_STOCK_TRANSFER;
                        break;
                    case "OCIA":
                        label = StringRes.LBL_LINKUP_ONLINE_CIA;
                        break;
                    default:
                        label = StringRes.LBL_ALL;
                        break;
                }
                out = label != Integer.MIN_VALUE ? MarketUtils.getStringRes(label) : "";
            } else {
                out = "";
            }
        } else {
            out = null;
            switch (ordinal) {
                case 111:
                    // Without altLabels or autoScale this field stays null and the method returns
                    // "".
                    if (!altLabels && !feedManager.autoScale) {
                        break;
                    }
                    out = MarketUtils.formatSymbol(text, 2);
                    if (altLabels) {
                        // With altLabels a positive numeric symbol is zero-padded to five digits,
                        // so "5" becomes "00005"; non-numeric symbols are left as formatted.
                        int code = NumberUtils.parseInt(Integer.MIN_VALUE, out, false);
                        if (code != Integer.MIN_VALUE && code > 0) {
                            out = String.format(Locale.US, "%05d", code);
                        }
                    }
                    // If formatting yields an empty result, the raw text is shown instead.
                    if (android.support.v4.media.session.g_2.n(out)) {
                        out = value;
                    }
                    break;
                case 112:
                    value = MarketUtils.formatSymbol(text, 2);
                    // Only symbols that pass isValidSymbol are shown; others leave out null and
                    // give "".
                    if (MarketUtils.isValidSymbol(value)) {
                        out = value;
                    }
                    break;
                case 113: {
                    // The marker test runs on the raw text before it is normalized; a marked index
                    // gets a "*" prefix on its label.
                    boolean marked = MarketUtils.isIndexPath(text);
                    String symbol = MarketUtils.normalizeSymbol(text, Market2.None, 4);
                    int label;
                    // The normalized symbol is matched exactly; several aliases share one label.
                    switch (symbol) {
                        case "CCOG-SZDQBAL":
                        case "NBSZDQBAL":
                            label = StringRes.LBL_SZSE_NB;
                            break;
                        case "WRT.HKG":
                        case "MAIN.HKG":
                            label = StringRes.LBL_TOVER_WNT;
                            break;
                        case "NBDQBAL":
                        case "CCOG-NBDQBAL":
                            label = StringRes.LBL_SSE_NB;
                            break;
                        case ".SQUOTA.HS":
                            label = StringRes.LBL_SSE_SB;
                            break;
                        case ".SQUOTA.HZ":
                            label = StringRes.LBL_SZSE_SB;
                            break;
                        case ".HSI":
                            label = StringRes.LBL_IDX_HSI;
                            break;
                        case ".HSTECH":
                            label = StringRes.LBL_IDX_HSTECH;
                            break;
                        case ".HSCC":
                            label = StringRes.LBL_IDX_HSCCI;
                            break;
                        case ".HSCE":
                            label = StringRes.LBL_IDX_CEI;
                            break;
                        case "DIA.N":
                            label = StringRes.LBL_IDX_DIA;
                            break;
                        case "HSIc1":
                            label = StringRes.LBL_IDX_HSIF_SPOT;
                            break;
                        case "SPY.N":
                            label = StringRes.LBL_IDX_SPY;
                            break;
                        case ".SZS100":
                            label = StringRes.LBL_IDX_SZS100;
                            break;
                        case ".CHINEXTP":
                            label = StringRes.LBL_IDX_CHINEXTP;
                            break;
                        case ".SZSC1":
                            label = StringRes.LBL_IDX_SZSC1;
                            break;
                        case "HCEIc1":
                            label = StringRes.LBL_IDX_CEIF_SPOT;
                            break;
                        default:
                            label = Integer.MIN_VALUE;
                            break;
                    }
                    String prefix = marked ? "*" : "";
                    // Unmapped symbols leave out null, so this field shows "" rather than the
                    // symbol itself.
                    if (label != Integer.MIN_VALUE) {
                        value = String.format(Locale.US, "%s%s", prefix, MarketUtils.getStringRes(label));
                        out = value;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return out == null ? "" : out;
    }

    /**
     * Builds a DecimalFormat pattern from mi required decimals and mf total decimals, filling the
     * gap with optional digits. Example: mi 2, mf 4 and grouping give "#,##0.00##"; mi 0, mf 3
     * without grouping give "0.###".
     */
    public static String formatPattern(Double n, int mi, int mf, boolean posSign, boolean useGroup, RoundingMode roundingMode) {
        // Null and values rejected by NumberUtils.isInvalid give "" before any pattern is built.
        if (n == null || NumberUtils.isInvalid(n)) return "";

        String pattern;
        {
            StringBuilder sb = new StringBuilder();
            sb.append(useGroup ? "#,##0" : "0");

            // Integer.MIN_VALUE and values of zero or less both mean no requirement.
            boolean hasMi = (mi != Integer.MIN_VALUE && mi > 0);
            boolean hasMf = (mf != Integer.MIN_VALUE && mf > 0);

            boolean hasMin = hasMi;
            if (hasMin) {
                sb.append(".");
                for (int i = 0; i < mi; i++) {
                    sb.append("0");
                }
            }

            if (hasMf) {
                // Only the digits beyond mi become optional; when mf is not above mi, no "#" is
                // added and the pattern keeps exactly mi decimals.
                int rem = mf - (hasMin ? mi : 0);
                if (rem > 0) {
                    // The decimal point is written once: by the mi loop when it ran, otherwise
                    // here.
                    if (!hasMin) {
                        sb.append(".");
                    }
                    for (int i = 0; i < rem; i++) {
                        sb.append("#");
                    }
                }
            }

            pattern = sb.toString();
        }
        return formatNumber(n, pattern, posSign, roundingMode);
    }

    /**
     * Formats n with the given pattern and rounding mode, adding "+" to positives on request;
     * null, NaN or an empty spec give "".
     */
    public static String formatNumber(Number n, String spec, boolean addPlusSign, RoundingMode roundingMode) {
        if (android.support.v4.media.session.g_2.n(spec)) return "";

        String out = null;
        if (n != null && !Double.isNaN(n.doubleValue())) {
            // A new formatter is built for each call, so no formatter state is shared between
            // calls; only formatSymbols is shared.
            DecimalFormat formatter = new DecimalFormat();
            formatter.setCurrency(Currency.getInstance(Locale.US));
            // The symbols are set before applyPattern so the pattern is read with the fixed '.'
            // and ',' separators.
            formatter.setDecimalFormatSymbols(formatSymbols);
            formatter.setRoundingMode(roundingMode);
            formatter.applyPattern(android.support.v4.media.session.g_2.n(spec) ? "0.#" : spec);

            // The plus prefix is set after applyPattern, because applying a pattern resets the
            // prefixes; zero and negatives keep their default prefixes.
            if (addPlusSign && n.doubleValue() > 0) {
                formatter.setPositivePrefix("+");
            }
            // Drops the minus sign of a negative zero
            out = formatter.format(n).replaceAll("^-(?=0(.0*)?$)", "");
        }
        return out == null ? "" : out;
    }

    /**
     * Compact mode ignores maxDecimals and gives "#,##0.##"; otherwise "###0" plus exactly
     * maxDecimals zeros, so 3 gives "###0.000".
     */
    public static String buildDecimalPattern(int maxDecimals) {
        StringBuilder grp = new StringBuilder();
        if (compactMode) {
            grp.append("#,##0.##");
        } else {
            grp.append("###0");
            // Integer.MIN_VALUE or a count of zero or less leaves the pattern as "###0", a whole
            // number.
            boolean hasMi = (maxDecimals != Integer.MIN_VALUE && maxDecimals > 0);
            if (hasMi) {
                grp.append(".");
                for (int i = 0; i < maxDecimals; i++) {
                    grp.append("0");
                }
            }
        }
        return grp.toString();
    }

    /**
     * Abbreviates with grouping and no forced sign. num is unboxed on the call, so a null argument
     * throws NullPointerException.
     */
    public static String formatWithDecimals(Double num, int maxDecimals) {
        return formatAbbreviated(num, maxDecimals, false, true);
    }

    // Shortens large values with a Q/T/B/M/K suffix, keeping the given number of digits
    public static String formatAbbreviated(double num, int maxDecimals, boolean enforceSign, boolean abbreviateMajor) {
        if (Double.isNaN(num)) return "";

        // namelen is the decimal budget: it starts at maxDecimals - 1 and shrinks for each extra
        // integer digit and for a suffix, keeping the total digit count near maxDecimals.
        int namelen = maxDecimals - 1;
        boolean neg = (num < 0);

        String suffix;
        // Thresholds are tested on the magnitude so negatives abbreviate the same way; the sign is
        // restored further down.
        double baseNum = Math.abs(num);
        boolean compact = compactMode;
        // Q and T apply only in compact mode; otherwise 2e12 falls to the B step and prints as
        // "2000B".
        if (compact && baseNum >= 1e15) {
            baseNum /= 1e15;
            suffix = "Q";
        } else if (compact && baseNum >= 1e12) {
            baseNum /= 1e12;
            suffix = "T";
        } else if (baseNum >= 1e9) {
            baseNum /= 1e9;
            suffix = "B";
        } else if (baseNum >= 1e6) {
            baseNum /= 1e6;
            suffix = "M";
        } else if (baseNum >= 10000 && maxDecimals < 6) {
            baseNum /= 1000;
            suffix = "K";
        } else {
            suffix = "";
        }

        // Two-digit integer parts cost one decimal, three or more cost two; a budget at or below
        // zero makes formatPattern emit no decimals.
        if (baseNum >= 100) namelen -= 2;
        else if (baseNum >= 10) namelen -= 1;

        if (suffix.length() > 0) {
            // The suffix letter also uses one digit of the budget. Example: 1234567 with budget 5
            // becomes 1.234567 "M" with three decimals, printing "1.235M".
            namelen -= 1;
        }

        if (neg) baseNum *= -1;

        // mi 0 makes every decimal optional, so trailing zeros drop; abbreviateMajor only turns on
        // grouping, which matters for unabbreviated values such as 9999 → "9,999".
        String out = formatPattern(Double.valueOf(baseNum), 0, namelen, enforceSign, abbreviateMajor, RoundingMode.HALF_UP);

        if (out != null) out += suffix;
        return out == null ? "" : out;
    }

    /**
     * HALF_UP wrapper over formatNumber used by most fields in formatValue; ties round away from
     * zero.
     */
    public static String formatRounded(Number n, String spec, boolean addPlusSign) {
        return formatNumber(n, spec, addPlusSign, RoundingMode.HALF_UP);
    }

    // Values from 10000 on are shown in hundreds with an "H" suffix
    public static String formatShortVolume(double n) {
        String out = null;
        if (!Double.isNaN(n)) {
            // Any magnitude of 100000 or more, positive or negative, is shown as the fixed cap
            // "999H".
            out = (Math.abs(n) < 100000) ? null : "999H";
            if (out == null) {
                String unit = "";
                // Example: 45678 becomes 456.78 and prints "457H"; 1234 stays below the step and
                // prints "1234".
                if (Math.abs(n) >= 10000) {
                    n /= 100;
                    unit = "H";
                }
                // Minimum -1 is not passed here; mi and mf of 0 build the pattern "0", so the
                // result is always a whole number.
                out = formatPattern(n, 0, 0, false, false, RoundingMode.HALF_UP);
                if (out != null) out += unit;
            }
        }
        return out == null ? "" : out;
    }

    /**
     * Picks fewer decimals as the value grows: 150000 → "0", 15000 → "0.#", 1500 → "0.0#", 150 →
     * "0.00#". None of the patterns group thousands.
     */
    public static String decimalPattern(double n) {
        if (!Double.isNaN(n)) {
            if (n >= 100000) return "0";
            if (n >= 10000) return "0.#";
            if (n >= 1000) return "0.0#";
            if (n >= 100) return "0.00#";
        }
        // Values under 100, all negatives (the tests use the signed value) and NaN get "0.00##".
        return "0.00##";
    }

    public static String format(QuoteField appHost, Number value) {
        // Integer.MIN_VALUE as maxPrecision makes buildDecimalPattern emit no decimals outside
        // compact mode.
        return formatValue(appHost, value, Integer.MIN_VALUE);
    }

    public static String getAuctionLabel(short market) {
        MarketInfo exchangeInfo = sessionState.getIndexMarketInfo(market);
        // A market with no info is treated as status 8, which gives "ATC" for markets 1 and 2 and
        // "" for market 4.
        final int status = exchangeInfo != null ? exchangeInfo.marketStatus : 8;

        String out = null;
        // Uses the same market codes that exchangeName maps; market 1 has both sessions, market 2
        // only "ATC", market 4 "ATO" for status 4 and "ATC" for 5, and any other market or status
        // gives "".
        switch (market) {
            case 1:
                out = (status == 4 || status == 2) ? "ATO"
                        : (status == 5 || status == 3 || status == 8) ? "ATC" : null;
                break;
            case 2:
                out = (status == 5 || status == 3 || status == 8) ? "ATC" : null;
                break;
            case 4:
                out = (status == 4) ? "ATO" : (status == 5 ? "ATC" : null);
                break;
        }
        return out == null ? "" : out;
    }

    public static String formatDate(QuoteField part, Date date) {
        String fmt;
        // Any ordinal without a case uses "dd/MM/yyyy".
        switch (part.ordinal()) {
            case 22:
            case 197:
            case 198:
            case 199:
                fmt = "dd/MM/yyyy HH:mm:ss";
                break;
            case 23:
            case 101:
                fmt = "yyyy/MM/dd";
                break;
            case 31:
            case 35:
            case 37:
                fmt = "(dd/MM/yyyy)";
                break;
            case 55:
                // Compact mode shows the year; otherwise only day and month.
                fmt = compactMode ? "dd/MM/yyyy" : "dd/MM";
                break;
            case 100:
            case 195:
            case 196:
                fmt = "HH:mm:ss";
                break;
            case 102:
                fmt = "HH:mm   dd/MM/yyyy";
                break;
            case 118:
            case 200:
                fmt = "dd/MM/yyyy HH:mm";
                break;
            case 194:
                fmt = "HH:mm";
                break;
            case 201:
                fmt = "MM/dd";
                break;
            case 202:
                fmt = "dd/MM";
                break;
            case 203:
                fmt = "yyyy-MM";
                break;
            default:
                fmt = "dd/MM/yyyy";
                break;
        }

        String out = null;
        // Dates that DateUtils.isEmpty reports give ""; others are formatted with the session's
        // time zone offset.
        if (!DateUtils.isEmpty(date)) {
            out = NumberUtils.formatDate(sessionState.timeZoneOffset, fmt, date);
        }
        return out == null ? "" : out;
    }

    public static String exchangeName(short market) {
        String out = null;
        // Codes outside 1 to 4 give "".
        switch (market) {
            case 1:
                out = "HOSE";
                break;
            case 2:
                out = "HNX";
                break;
            case 3:
                out = "UPCOM";
                break;
            case 4:
                out = "FUTURES";
                break;
        }
        return out == null ? "" : out;
    }

    public static String formatBidAsk(int flag, Double price) {
        // price is unboxed here, so a null price throws NullPointerException; NaN gives "".
        double val = price.doubleValue();
        if (!Double.isNaN(val)) {
            // Flags 2 and 3 show a bid or ask label with the price, and only for positive prices;
            // flag 4 shows the balance label only for a zero price; every other combination gives
            // "".
            if (flag != 2 && flag != 3) {
                if (flag == 4 && val == 0) {
                    return MarketUtils.getStringRes(StringRes.LBL_BALANCE);
                }
            } else if (val > 0) {
                final String priceLabel = MarketUtils.getStringRes(flag == 2 ? StringRes.LBL_BID : StringRes.LBL_ASK);
                // Five-digit budget, so 12.5 prints "12.5" and the whole result reads as the
                // label, " > ", then "12.5".
                String priceVal = formatWithDecimals(price, 5);
                return String.format(Locale.US, "%s > %s", priceLabel, priceVal);
            }
        }
        return "";
    }

    public static String languageName(Language language) {
        int key;
        // Ordinals 0 to 9 map to language labels; any later constant gives "".
        switch (language.ordinal()) {
            case 0:
                key = StringRes.LANG_ENGLISH;
                break;
            case 1:
                key = StringRes.LANG_T_CHINESE;
                break;
            case 2:
                key = StringRes.LANG_S_CHINESE;
                break;
            case 3:
                key = StringRes.LANG_THAI;
                break;
            case 4:
                key = StringRes.LANG_VIETNAMESE;
                break;
            case 5:
                key = StringRes.LANG_BAHASA;
                break;
            case 6:
                key = StringRes.LANG_JAPANESE;
                break;
            case 7:
                key = StringRes.LANG_KOREAN;
                break;
            case 8:
                key = StringRes.LANG_FRENCH;
                break;
            case 9:
                key = StringRes.LANG_SPANISH;
                break;
            default:
                key = Integer.MIN_VALUE;
                break;
        }
        return key == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(key);
    }

    public static String linkupTypeName(BankInfo category) {
        int key;
        // Ordinal 0 and ordinals above 12 give "".
        switch (category.ordinal()) {
            case 1:
                key = StringRes.LBL_ALL;
                break;
            case 2:
                key = StringRes.LBL_LINKUP_CASH_MOVEMENT;
                break;
            case 3:
                key = StringRes.LBL_LINKUP_INTEREST;
                break;
            case 4:
                key = StringRes.LBL_LINKUP_STOCK_MOVEMENT;
                break;
            case 5:
                key = StringRes.LBL_LINKUP_TRADING;
                break;
            case 6:
                key = StringRes.LBL_LINKUP_MORTGAGE;
                break;
            case 7:
                key = StringRes.LBL_LINKUP_STOCK_BORROW_AND_LENDING;
                break;
            case 8:
                key = StringRes.LBL_LINKUP_PERIODICAL_FEE;
                break;
            case 9:
                key = StringRes.LBL_LINKUP_CASH_IN_ADVANCE;
                break;
            case 10:
                key = StringRes.LBL_LINKUP_ENTITLEMENT;
                break;
            case 11:
                key = StringRes.LBL_LINKUP_ONLINE_CASH_TRANSFER;
                break;
            case 12:
                key = StringRes.LBL_LINKUP_RIGHT_SUB;
                break;
            default:
                key = Integer.MIN_VALUE;
                break;
        }
        return key == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(key);
    }

    public static String marketName(Market2 market, boolean shortVersion) {
        String marketName = null;
        int label;
        switch (market.ordinal()) {
            // Ordinal 0 and any ordinal above 14 give "".
            case 1:
                label = StringRes.BTN_MKT_HK;
                break;
            case 2:
                label = StringRes.BTN_MKT_SH;
                break;
            case 3:
                label = StringRes.BTN_MKT_SZ;
                break;
            case 4:
            // Five ordinals, 4 to 8, share the US label.
            case 5:
            case 6:
            case 7:
            case 8:
                label = StringRes.BTN_MKT_US;
                break;
            case 9:
                label = StringRes.BTN_MKT_JP;
                break;
            case 10:
                // In short form ordinals 10 to 14 all share the GM label; the long form gives each
                // its own label.
                label = shortVersion ? StringRes.BTN_MKT_GM : StringRes.BTN_MKT_GM_FUTU;
                break;
            case 11:
                label = shortVersion ? StringRes.BTN_MKT_GM : StringRes.BTN_MKT_GM_PM;
                break;
            case 12:
                label = shortVersion ? StringRes.BTN_MKT_GM : StringRes.BTN_MKT_GM_PT;
                break;
            case 13:
                label = shortVersion ? StringRes.BTN_MKT_GM : StringRes.BTN_MKT_GM_AFE;
                break;
            case 14:
                if (shortVersion) {
                    label = StringRes.BTN_MKT_GM;
                    break;
                }
                // The custom name can be null, in which case "" is returned.
                marketName = sessionState.customMarketName;
                // falls through: the session's market name is returned as is
            default:
                label = Integer.MIN_VALUE;
                break;
        }
        // label stays Integer.MIN_VALUE only on the fall-through and default paths, so a resolved
        // label always replaces the custom name.
        if (label != Integer.MIN_VALUE) {
            marketName = MarketUtils.getStringRes(label);
        }
        return marketName == null ? "" : marketName;
    }

    public static String orderSideName(OrderSide orderSide, boolean plural) {
        int key;
        // plural selects the "_S" keys; ordinal 11 gives the all label either way, and ordinals 0,
        // 3, 4 and above 11 give "".
        switch (orderSide.ordinal()) {
            case 1:
                key = plural ? StringRes.LBL_BUY_S : StringRes.LBL_BUY;
                break;
            case 2:
                key = plural ? StringRes.LBL_SELL_S : StringRes.LBL_SELL;
                break;
            case 5:
                key = plural ? StringRes.LBL_FORCE_BUY_S : StringRes.LBL_FORCE_BUY;
                break;
            case 6:
                key = plural ? StringRes.LBL_FORCE_SELL_S : StringRes.LBL_FORCE_SELL;
                break;
            case 7:
                key = plural ? StringRes.LBL_SHORT_SELL_BUY_S : StringRes.LBL_SHORT_SELL_BUY;
                break;
            case 8:
                key = plural ? StringRes.LBL_SHORT_SELL_SELL_S : StringRes.LBL_SHORT_SELL_SELL;
                break;
            case 9:
                key = plural ? StringRes.LBL_MORTGAGE_BUY_S : StringRes.LBL_MORTGAGE_BUY;
                break;
            case 10:
                key = plural ? StringRes.LBL_MORTGAGE_SELL_S : StringRes.LBL_MORTGAGE_SELL;
                break;
            case 11:
                key = StringRes.LBL_ALL;
                break;
            default:
                key = Integer.MIN_VALUE;
                break;
        }
        return key == Integer.MIN_VALUE ? ""
                : MarketUtils.getStringRes(key);
    }

    public static String orderStatusName(OrderStatus orderStatus, boolean summaryFormat) {
        // The processing label is the starting value, so cases that set nothing show processing.
        int label = StringRes.LBL_STATUS_PROCESS;

        switch (orderStatus.ordinal()) {
            case 1:
                label = StringRes.LBL_STATUS_PFILLED;
                break;
            case 2:
            case 3:
            case 4:
                label = StringRes.LBL_STATUS_COMPLETED;
                break;
            case 5:
                label = StringRes.LBL_STATUS_CANCELLED;
                break;
            case 6:
                label = StringRes.LBL_STATUS_EXPIRED;
                break;
            case 7:
            case 11:
            case 17:
            case 18:
                // These statuses keep the processing label.
                break;
            case 8:
                label = StringRes.LBL_STATUS_APPROVED;
                break;
            case 9:
                label = StringRes.LBL_STATUS_APPROVAL_SUCCESS;
                break;
            case 10:
                label = StringRes.LBL_STATUS_APPROVAL_FAIL;
                break;
            case 12:
                label = StringRes.LBL_STATUS_NEW_REQUEST;
                break;
            case 13:
                label = StringRes.LBL_STATUS_QUEUED;
                break;
            case 14:
                // Ordinals 14 to 16 get their own labels only in compact mode and show processing
                // otherwise.
                if (compactMode) label = StringRes.LBL_STATUS_QUEUING_SUBMISSION;
                break;
            case 15:
                if (compactMode) label = StringRes.LBL_STATUS_PENDING_SUBMISSION;
                break;
            case 16:
                if (compactMode) label = StringRes.LBL_STATUS_TRANSMITTING;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                label = StringRes.LBL_STATUS_REJECTED;
                break;
            case 23:
                // Compact mode separates approval rejections from other rejections; otherwise it
                // shares the rejected label.
                label = compactMode ? StringRes.LBL_STATUS_APPROVAL_REJECTED : StringRes.LBL_STATUS_REJECTED;
                break;
            case 24:
                label = StringRes.LBL_STATUS_SUBMITTED;
                break;
            case 25:
                label = StringRes.LBL_STATUS_GROUP_ORDER;
                break;
            case 26:
                label = StringRes.LBL_STATUS_HOLD_FUND;
                break;
            case 27:
                label = StringRes.LBL_STATUS_NEW_ORDER;
                break;
            case 28:
                label = StringRes.LBL_STATUS_NEW_PT_ORDER;
                break;
            case 29:
                label = StringRes.LBL_STATUS_NEW_PT_REPLY;
                break;
            case 30:
                label = StringRes.LBL_STATUS_CANCEL_REQ;
                break;
            case 31:
                label = StringRes.LBL_STATUS_CANCEL_PT_REQ;
                break;
            case 32:
                label = StringRes.LBL_STATUS_CANCEL_PT_ORDER;
                break;
            case 33:
                label = StringRes.LBL_STATUS_CANCEL_PT_REPLY;
                break;
            case 34:
                label = StringRes.LBL_STATUS_AMEND_ORDER;
                break;
            case 35:
                label = StringRes.LBL_STATUS_AMEND_NEW;
                break;
            case 36:
                label = StringRes.LBL_STATUS_AMEND_CANCEL;
                break;
            case 37:
                label = StringRes.LBL_STATUS_AMEND_ACCT_NEW;
                break;
            case 38:
                label = StringRes.LBL_STATUS_AMEND_ACCT_CANCEL;
                break;
            case 39:
                label = StringRes.LBL_STATUS_AMEND_PT_REQ;
                break;
            case 40:
                label = StringRes.LBL_STATUS_AMEND_PT_ORDER;
                break;
            case 41:
                label = StringRes.LBL_STATUS_AMEND_PT_REPY;
                break;
            case 42:
                label = StringRes.LBL_STATUS_PENDING;
                break;
            case 43:
                label = StringRes.LBL_STATUS_NEWORAMEND;
                break;
            case 44:
                label = StringRes.LBL_STATUS_CANCEL;
                break;
            case 45:
                label = StringRes.LBL_ALL;
                break;
            case 46:
                label = StringRes.LBL_STATUS_PENDING_INACTIVE;
                break;
            case 47:
                label = StringRes.LBL_STATUS_INACTIVE;
                break;
            case 48:
                label = StringRes.LBL_STATUS_STOP_IN_MKT;
                break;
            case 50:
                label = StringRes.LBL_STATUS_WAITING;
                break;
            case 51:
                label = StringRes.LBL_STATUS_FAIL;
                break;
            case 52:
                label = StringRes.LBL_STATUS_CANCEL_FAIL;
                break;
            case 53:
                label = StringRes.LBL_STATUS_MODIFY_FAIL;
                break;
            case 54:
                label = StringRes.LBL_STATUS_OUTSTANDING;
                break;
            case 55:
                label = StringRes.LBL_STATUS_PENDING_NEW;
                break;
            case 57:
                label = StringRes.LBL_STATUS_PENDING_CANCEL;
                break;
            default:
                // Unlisted ordinals such as 0, 49 and 56 show processing, except in compact mode
                // outside summary format, where they show the new-order label.
                if (compactMode && !summaryFormat) label = StringRes.LBL_STATUS_NEW_ORDER;
                break;
        }
        return label == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(label);
    }

    public static String orderTypeLabel(String priceTypeCode) {
        int key;
        // Only the exact codes "04", "01" and "MTL" have labels; every other code gives "".
        if (!android.support.v4.media.session.g_2.n(priceTypeCode)) {
            if (priceTypeCode.equals("04")) {
                key = StringRes.LBL_OT_LO;
            } else if (priceTypeCode.equals("01")) {
                key = StringRes.LBL_OT_ATO;
            } else if (priceTypeCode.equals("MTL")) {
                key = StringRes.LBL_OT_MTL;
            } else {
                key = Integer.MIN_VALUE;
            }
        } else {
            key = Integer.MIN_VALUE;
        }
        return key == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(key);
    }

    public static String orderTypeCode(String priceTypeCode, short orderSide) {
        // Returns a short order-type code; unlike most methods here, an unknown non-empty code
        // returns null, so callers must handle null.
        if (android.support.v4.media.session.g_2.n(priceTypeCode)) return "";

        // Starts as "MTL" so the "MTL" case can keep it with a bare break.
        String out = "MTL";
        switch (priceTypeCode) {
            case "01":
                // allowNaN switches between the two spellings of the at-the-open code.
                out = allowNaN ? "AO" : "ATO";
                break;
            case "02":
                out = "ELO";
                break;
            case "03":
                out = "ALO";
                break;
            case "04":
                out = "LO";
                break;
            case "05":
                out = "SLO";
                break;
            case "06":
                out = "ATC";
                break;
            case "07":
                out = "PT";
                break;
            case "08":
                // Order side 2 gives "MTL"; any other side gives "MP".
                out = (orderSide == 2 ? "MTL" : "MP");
                break;
            case "09":
                out = "PLO";
                break;
            // These codes are matched as exact strings, so "010" matches but "10" falls to the
            // default and returns null.
            case "010":
                out = "MOK";
                break;
            case "011":
                out = "MAK";
                break;
            case "012":
                out = "GM";
                break;
            case "MTL":
                break;
            default:
                out = null;
                break;
        }
        return out;
    }

    public static String comboStrategyName(int type) {
        String out = null;
        // Unlisted codes give ""; 450, 611 and 618 share one name.
        switch (type) {
            case 430:
                out = "Basic (ST)";
                break;
            case 431:
                out = "Trade (ST)";
                break;
            case 432:
                out = "HD (ST)";
                break;
            case 433:
                out = "Trade HD (ST)";
                break;
            case 434:
                out = "Trade (SS)";
                break;
            case 436:
                out = "HKSMN (ST)";
                break;
            case 440:
                out = "Basic Combo (ST)";
                break;
            case 441:
                out = "Basic Combo (SS)";
                break;
            case 442:
                out = "Trade Combo (ST)";
                break;
            case 443:
                out = "Trade Combo (SS)";
                break;
            case 444:
                // deviceType 3 selects the longer name for 444, the same name that 445 always has.
                out = feedManager.deviceType == 3 ? "Tr. HD Combo (ST)" : "HD Combo (ST)";
                break;
            case 445:
                out = "Tr. HD Combo (ST)";
                break;
            case 446:
                out = "HD Combo (ST+SSE L1)";
                break;
            case 447:
                out = "HD Combo (ST+SZ)";
                break;
            case 448:
                out = "HD Combo (ST+SSE L1+SZ)";
                break;
            case 449:
                out = "Com (ST+SSE L1+SZ+US)";
                break;
            case 450:
            case 611:
            case 618:
                out = "Channel Combo (ST)";
                break;
            case 451:
                out = "Channel Combo (SS)";
                break;
            case 452:
                out = "Nordvale Combo (ST)";
                break;
            case 453:
                out = "Nordvale Combo (SS)";
                break;
            case 455:
                out = "Tr. Combo (ST+US)";
                break;
        }
        return out == null ? "" : out;
    }

    public static String tradeTypeName(String headerLabel, final short tradeType) {
        int mapped = Integer.MIN_VALUE;
        // In compact mode every code maps to some label, with the all label for codes outside 1 to
        // 3.
        if (compactMode) {
            switch (tradeType) {
                case 1:
                    mapped = StringRes.LBL_TR_HOSE;
                    break;
                case 2:
                    mapped = StringRes.LBL_TR_HNX;
                    break;
                case 3:
                    mapped = StringRes.LBL_TR_UPCOM;
                    break;
                default:
                    mapped = StringRes.LBL_TR_ALL;
                    break;
            }
        } else {
            // Outside compact mode paired codes share a label, for example 201 and 211; codes
            // without a case keep Integer.MIN_VALUE.
            switch (tradeType) {
                case 1:
                    mapped = StringRes.LBL_TR_STOCK;
                    break;
                case 2:
                    mapped = StringRes.LBL_TR_WARRANT;
                    break;

                case 3:
                    mapped = StringRes.LBL_TR_GEM;
                    break;
                case 4:
                case 6:
                    mapped = StringRes.LBL_TR_NB;
                    break;
                case 5:
                case 7:
                    mapped = StringRes.LBL_TR_SSE_A;
                    break;
                case 8:
                    mapped = StringRes.LBL_TR_SB;
                    break;

                case 9:
                case 11:
                    mapped = StringRes.LBL_TR_SZ_NB;
                    break;
                case 13:
                    mapped = StringRes.LBL_TR_SZ_SB;
                    break;
                case 10:
                case 12:
                    mapped = StringRes.LBL_TR_SZSE_A;
                    break;

                case 201:
                case 211:
                    mapped = StringRes.LBL_TR_NASDAQ;
                    break;
                case 202:
                case 212:
                    mapped = StringRes.LBL_TR_NYSE;
                    break;
                case 203:
                case 213:
                    mapped = StringRes.LBL_TR_AMEX;
                    break;
            }
        }

        String label = mapped == Integer.MIN_VALUE ? null
                : MarketUtils.getStringRes(mapped);
        // An unmapped code shows headerLabel, or "" when headerLabel is null.
        return label == null ? headerLabel != null ? headerLabel : "" : label;
    }

    public static String settingLabel(ProfileRow row) {
        int key;
        // key 0 serves as the no-label marker; ordinals 0, 17, 18 and above 21 give "".
        switch (row.ordinal()) {
            case 1:
                key = StringRes.LBL_LANGUAGE;
                break;
            case 2:
                key = StringRes.LBL_THEME;
                break;
            case 3:
                // altLabels picks the default-order-type label over the plain one.
                key = altLabels ? StringRes.LBL_ORDER_TYPE_DEF : StringRes.LBL_ORDER_TYPE;
                break;
            case 4:
                key = StringRes.LBL_CLEAR_BROKER_CACHE;
                break;
            case 5:
                key = StringRes.LBL_CLEAR_CACHE;
                break;
            case 6:
            case 7:
                key = StringRes.LBL_USER_INFO;
                break;
            case 8:
                key = StringRes.LBL_QUOTE_METER;
                break;
            case 9:
                key = StringRes.LBL_SYSTEM_INFO;
                break;
            case 10:
                key = StringRes.LBL_DISCLAIMER;
                break;
            case 11:
                key = StringRes.LBL_HELP;
                break;
            case 12:
                key = StringRes.LBL_DEMO_MODE;
                break;
            case 13:
                key = StringRes.LBL_LOGOUT;
                break;
            case 14:
                key = StringRes.LBL_TRADE_FUNC_EX;
                break;
            case 15:
                key = StringRes.LBL_THEME_UPDOWN;
                break;
            case 16:
                key = StringRes.LBL_ORDER_CONFIRM;
                break;
            case 19:
                key = StringRes.BTN_REPORT;
                break;
            case 20:
                key = StringRes.LBL_BIOMETRIC;
                break;
            case 21:
                key = StringRes.LBL_DIAGNOSTIC;
                break;
            default:
                key = 0;
                break;
        }
        return key != 0 ? MarketUtils.getStringRes(key) : "";
    }

    public static String themeName(Theme theme) {
        // The broker type decides whether ordinals 3 and 4 get their own gold and green labels or
        // fall back to white.
        final boolean afeDemo = sessionState.brokerType == BrokerType.AFEDEMO;
        int key;
        switch (theme.ordinal()) {
            case 1:
                key = StringRes.LBL_THEME_BLACK;
                break;
            case 2:
                key = StringRes.LBL_THEME_WHITE;
                break;
            case 3:
                key = afeDemo ? StringRes.LBL_THEME_GOLD : StringRes.LBL_THEME_WHITE;
                break;
            case 4:
                key = afeDemo ? StringRes.LBL_THEME_GREEN : StringRes.LBL_THEME_WHITE;
                break;
            default:
                // Unknown themes, including ordinal 0, get the unknown label.
                key = StringRes.LBL_UNKNOWN;
                break;
        }
        return key == 0 ? "" : MarketUtils.getStringRes(key);
    }

    public static String screenTooltip(FlowAction screenID, AccountType accountType) {
        int key;
        switch (screenID.ordinal()) {
            case 1:
                key = StringRes.TT_QUOTE;
                break;
            case 2:
                key = StringRes.TT_INDEX;
                break;
            case 4:
                key = StringRes.TT_CHART;
                break;
            case 5:
                key = StringRes.TT_TOPRANK;
                break;
            case 6:
                key = StringRes.TT_TLOG;
                break;
            case 7:
                // With scaleMode 2 the watchlist tooltip depends on whether the account is a
                // derivatives account.
                if (feedManager.scaleMode == 2) {
                    key = (accountType == AccountType.Derivatives) ? StringRes.TT_DERIVATIVES_WL : StringRes.TT_EQUITY_WL;
                } else {
                    key = StringRes.TT_WATCHLIST;
                }
                break;
            case 8:
                key = StringRes.TT_NEWS;
                break;
            case 10:
                key = feedManager.scaleMode == 2 ? StringRes.TT_INDEX : StringRes.TT_INDEX_LIST;
                break;
            case 11:
                key = StringRes.TT_INDEX_CONSTITUENT;
                break;
            case 13:
                key = StringRes.TT_FUNDAMENTAL;
                break;
            case 15:
                key = StringRes.TT_PMETRICS;
                break;
            case 18:
                key = StringRes.TT_FUTURES;
                break;
            case 19:
                key = StringRes.TT_PRIRALOR;
                break;
            case 21:
                key = StringRes.TT_CASH_TRADING;
                break;
            case 22:
                key = StringRes.TT_NEW_ORDER;
                break;
            case 23:
                key = StringRes.TT_AMEND_ORDER;
                break;
            case 24:
            case 47:
                key = StringRes.TT_ORDER_BOOK;
                break;
            case 26:
                key = StringRes.TT_ORDER_DETAILS;
                break;
            case 29:
                key = StringRes.TT_PRESET_ORDER;
                break;
            case 30:
                key = StringRes.TT_STOCK_HOLDING;
                break;
            case 31:
                key = StringRes.TT_CASH_HOLDING;
                break;
            case 32:
                key = StringRes.TT_CLIENT_INFO;
                break;
            case 33:
                key = StringRes.TT_STOCK_STATEMENT;
                break;
            case 34:
                key = StringRes.TT_CASH_STATEMENT;
                break;
            case 35:
                key = StringRes.TT_AUTO_PORTFOLIO;
                break;
            case 36:
                key = StringRes.TT_AUTO_PORTFOLIO_DETAILS;
                break;
            case 37:
                // Account ordinal 6 gets the change-PIN tooltip; all others get change-password.
                if (accountType.ordinal() != 6)
                    key = StringRes.TT_CHG_PW;
                else
                    key = StringRes.TT_CHG_PIN;
                break;
            case 38:
                key = StringRes.TT_CASH_TRANSFER;
                break;
            case 39:
                key = StringRes.TT_PENDING_TRANS;
                break;
            case 40:
                key = StringRes.TT_FORGOT_PW;
                break;
            case 41:
                key = StringRes.TT_CANCEL_ORDER;
                break;
            case 42:
                key = StringRes.TT_HISTORY_ORDER_BOOK;
                break;
            case 43:
            case 45:
                key = StringRes.TT_RIGHT_SUBSCRIPTION;
                break;
            case 44:
                key = StringRes.TT_RIGHT_SUBSCRIPTION_DETAILS;
                break;
            case 46:
                key = StringRes.TT_STOCK_TRANSFER;
                break;
            case 53:
                // Only account ordinals 11 to 13 have a tooltip for this screen; others get "-".
                switch (accountType.ordinal()) {
                    case 11:
                        key = StringRes.TT_EQUITY_HK;
                        break;
                    case 12:
                        key = StringRes.TT_EQUITY_US;
                        break;
                    case 13:
                        key = StringRes.TT_EQUITY_AH;
                        break;
                    default:
                        key = Integer.MIN_VALUE;
                        break;
                }
                break;
            default:
                key = Integer.MIN_VALUE;
                break;
        }
        // Unmapped screens give "-" rather than "".
        return key == Integer.MIN_VALUE ? "-" : MarketUtils.getStringRes(key);
    }

    // Pads values with exactly two decimals so they line up with three-decimal values
    public static String padDecimalSuffix(String educatedPrice) {
        String out = null;
        // Empty or failing input gives ""; compact mode returns the text unchanged.
        if (!android.support.v4.media.session.g_2.n(educatedPrice)) {
            out = educatedPrice;
            if (!compactMode) {
                int idx = out.lastIndexOf('.');
                // Pads only when exactly two characters follow the last dot and the dot is not
                // first, so "12.50" becomes "12.50  " while "12.125" and ".50" are unchanged.
                if (idx > 0 && (out.length() - idx) == 3) {
                    out = String.format(Locale.US, "%s  ", out);
                }
            }
            out = (out == null ? educatedPrice : out);
        }
        return out == null ? "" : out;
    }

}
