/*
 * Formats date axis labels with SimpleDateFormat objects built once for the default locale and
 * time zone. applyState reads the chart's visible index range and converts both ends to dates
 * through the chart's TimeLabelProvider. From the span between those dates and the provider's
 * step, it picks a granularity, and it reads the subtitle and footer text as optional custom
 * patterns. formatTick uses secondaryFormat or a fineFormats entry, and formatWithValue uses
 * primaryFormat or a coarseFormats entry. Until applyState runs, granularity is 0 and both flags
 * are false, so slot 0 of each array is used.
 */
package app.label;

import android.support.v4.media.MiscUtils;
import android.support.v4.media.ChartValueUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.axis.label.AxisLabelHost;
import app.axis.label.DateChart;
import app.data2.DoubleRange;
import math.numeric.DateOps;
import math.numeric.OpsRegistry;
import android.support.v4.media.session.TextUtil;
import util.Checks;

/**
 * An {@link LabelFormatter} with built in formatting for date values
 */
public final class DateLabelFormatter implements LabelFormatter {
    /**
     * Tick patterns indexed by granularity 0 to 3; slots 1 and 2 are also the per-date choices.
     */
    public static final String[] finePatterns = {"MMM yyy", "yyy MMM", "dd MMM yyyy", "dd MMM HH:mm",};
    /**
     * Label patterns for formatWithValue, indexed the same way as finePatterns.
     */
    public static final String[] coarsePatterns = {"yyyy", "MMM", "dd MMM", "HH:mm",};
    /**
     * Both start as "dd MMM yyyy"; applyState swaps in custom patterns with applyPattern, so the
     * same objects are reused across refreshes.
     */
    public final SimpleDateFormat primaryFormat, secondaryFormat;
    public final SimpleDateFormat[] coarseFormats, fineFormats;
    /**
     * usePattern1 comes from non-empty subtitle text and selects primaryFormat; usePattern2 comes
     * from non-empty footer text and selects secondaryFormat.
     */
    public boolean usePattern1, usePattern2;
    /**
     * A value of 0 to 3 is used directly as an array index, and a negative value means choose by
     * day of month; applyState sets only 3, 0 or -1.
     */
    public int granularity;

    public DateLabelFormatter() {
        // Captured once, so each format keeps these settings even if the process defaults change
        // later.
        Locale locale = java.util.Locale.getDefault();
        TimeZone timeZone = java.util.TimeZone.getDefault();
        {
            SimpleDateFormat primaryFormat = new SimpleDateFormat("dd MMM yyyy", locale);
            primaryFormat.setTimeZone(timeZone);
            this.primaryFormat = primaryFormat;
            SimpleDateFormat secondaryFormat = new SimpleDateFormat("dd MMM yyyy", locale);
            secondaryFormat.setTimeZone(timeZone);
            this.secondaryFormat = secondaryFormat;
        }
        {
            int i = 0;
            String[] patterns = finePatterns;
            // The loop bound is fixed at 4, so each pattern array must hold at least four entries.
            SimpleDateFormat[] formats = new SimpleDateFormat[4];
            while (i < 4) {
                String pattern = patterns[i];
                SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
                format.setTimeZone(timeZone);
                formats[i++] = format;
            }
            fineFormats = formats;
        }
        {
            int i = 0;
            String[] patterns = coarsePatterns;
            SimpleDateFormat[] formats = new SimpleDateFormat[4];
            while (i < 4) {
                String pattern = patterns[i];
                SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
                format.setTimeZone(timeZone);
                formats[i++] = format;
            }
            coarseFormats = formats;
        }
    }

    @Override public final CharSequence formatTick(final Comparable x) {
        Date date = ChartValueUtils.toDate(x);
        if (usePattern2) {
            final String text = secondaryFormat.format(x);
            return text;
        } else {
            final int index;
            // Granularity -1 picks per date: index 1 when getDate(), the day of month, is 1, else
            // index 2.
            if (granularity < 0) {
                // Day of month in the default time zone; for example, the 1st gives index 1 ("yyy
                // MMM"), and the 15th gives index 2 ("dd MMM yyyy").
                if (date.getDate() == 1) {
                    index = 1;
                } else {
                    index = 2;
                }
            } else {
                index = granularity;
            }

            final SimpleDateFormat format = fineFormats[index];
            final String text = format.format(date);
            return text;
        }
    }

    @Override public final CharSequence formatWithValue(final Comparable x, final Object value) {

        Date date = ChartValueUtils.toDate(x);
        // The value argument is not read; only the coordinate and the current state decide the
        // text.
        if (usePattern1) {
            final String text = primaryFormat.format(x);
            return text;
        } else {
            final int index;
            // Same per-date rule as formatTick: the 1st of a month gives "MMM", and any other day
            // gives "dd MMM".
            if (granularity < 0) {
                if (date.getDate() == 1) {
                    index = 1;
                } else {
                    index = 2;
                }
            } else {
                index = granularity;
            }
            final SimpleDateFormat format = coarseFormats[index];
            final String text = format.format(date);
            return text;
        }
    }

    @Override public final void applyState(final AxisLabelHost target) {
        // Requires target to be a DateChart, with a TimeLabelProvider legend and a DoubleRange
        // visible range.
        DateChart chart = (DateChart) target;
        // Reset on every call, so a previous wider choice does not persist when the end dates are
        // not set.
        granularity = 3;
        TimeLabelProvider model = (TimeLabelProvider) Checks.requireInstance(TimeLabelProvider.class, chart.legend);
        DoubleRange xValues = (DoubleRange) Checks.requireInstance(DoubleRange.class, chart.visibleRange);
        // visible index range, clamped to the int range
        double first = Math.floor((Double) xValues.min);
        if (first < 0.0) {
            first = 0.0;
        } else if (first > 2.147483647E09) {
            first = 2.147483647E09;
        }
        final Date domain0 = ChartValueUtils.toDate(model.indexToDate((int) first));
        double last = Math.ceil((Double) xValues.max);
        if (last < 0.0) {
            last = 0.0;
        } else if (last > 2.147483647E09) {
            last = 2.147483647E09;
        }
        final Date domain1 = ChartValueUtils.toDate(model.indexToDate((int) last));
        final DateOps dateOps = OpsRegistry.dateOps;
        new ArrayList<>();
        // Granularity changes only when ChartValueUtils.isDateSet holds for both end dates. Otherwise it stays 3.
        boolean timeRelativeMode = ChartValueUtils.isDateSet(domain0) && ChartValueUtils.isDateSet(domain1);
        if (timeRelativeMode) {

            // The difference comes back as a Date, and its getTime is used as the span in
            // milliseconds.
            long delta = ((Date) (Comparable) dateOps.subtract(domain1, domain0)).getTime();
            // The widest threshold is checked first and gives 0. A smaller span, or a step of
            // MiscUtils.durationMillis(86400000, 1.0) or more, gives per-date choice.
            if (delta > MiscUtils.durationMillis(86400000, 730.485)) {
                // Widest span: ticks use "MMM yyy" and labels use "yyyy".
                granularity = 0;
            } else if (delta > MiscUtils.durationMillis(86400000, 14.0) || model.getStepMillis() >= MiscUtils.durationMillis(86400000, 1.0)) {
                granularity = -1; // pattern chosen per date
            }
        }
        {
            String pattern1 = (String) chart.subtitle.value;
            String pattern2 = (String) chart.footer.value;
            // Flags are recomputed on each refresh, so clearing the text returns to the preset
            // arrays even though the format keeps its last custom pattern.
            usePattern1 = !TextUtil.isEmpty(pattern1);
            usePattern2 = !TextUtil.isEmpty(pattern2);
            if (usePattern1) {
                // An invalid pattern makes applyPattern throw IllegalArgumentException, which
                // leaves applyState after the flag is already set.
                primaryFormat.applyPattern(pattern1);
            }
            if (usePattern2) {
                secondaryFormat.applyPattern(pattern2);
            }
        }
    }
}
