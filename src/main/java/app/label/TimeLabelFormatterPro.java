/*
 * Formats a date axis whose coordinates are indexes into a data series' dates. refresh finds the
 * first series on the chart's default axis and keeps its dates, time range, and any OHLC tags. It
 * then sets stepMillis from the chart's minimum step or an estimate, and only after that calls the
 * base refresh. Ticks and labels round the coordinate to an index and convert it to milliseconds
 * with indexToTime before the date formatter sees it. Indexes past the last date are extrapolated
 * by whole steps.
 */
package app.label;

import android.support.v4.media.MiscUtils;
import android.support.v4.media.ChartValueUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.axis.label.ChartBase;
import app.axis.label.CoordinateChartBase;
import app.axis.label.DateChart;
import app.chart3.ChartSurface;
import app.util.collections.ComparableHolder;
import data.ComparableList;
import app.data2.SciList;
import math.numeric.ComparableOps;
import chart.series.RenderableSeries;
import app.timeseries.DatedSeries;
import app.timeseries.OhlcTimeSeries;

public final class TimeLabelFormatterPro extends LabelFormatterBase implements TimeLabelProvider {
    public ComparableOps axis2;
    public SciList labelItems2;
    /**
     * Milliseconds between consecutive indexes, used to extrapolate past the last date; set on
     * each refresh.
     */
    public double stepMillis;

    public ComparableList dateValues;

    public TimeLabelFormatterPro() {
        super(DateChart.class, new DateLabelFormatter());
    }


    @Override public final void refresh() {
        DateChart chart = (DateChart) this.target;
        CoordinateChartBase chart2 = (CoordinateChartBase) this.target;

        final ChartSurface supervisor = chart2.seriesArea;
        if (supervisor != null && supervisor.getRenderableSeries() != null) {
            RenderableSeries series = null;
            // Matches on the chart's defaultAxisId, while the base class uses getAxisId.
            final String axisId = chart2.defaultAxisId;
            for (final RenderableSeries s : (Iterable<RenderableSeries>) supervisor.getRenderableSeries()) {
                if (Objects.equals(s.getXAxisId(), axisId)) {
                    series = s;
                    break;
                }
            }

            if (series != null && series.hasDataSeries()) {
                final DatedSeries dataSeries = (DatedSeries) series.getDataSeries();
                // Only OHLC series supply tags; for other series, labelItems2 keeps its earlier
                // value.
                if (dataSeries instanceof OhlcTimeSeries) {
                    labelItems2 = ((OhlcTimeSeries) dataSeries).tags;
                }
                ComparableList dates = dataSeries.getDates();
                dateValues = dates;
                axis2 = dataSeries.getTimeRange();

            }
        }
        final ChartBase chart4 = (ChartBase) this.target;
        final List dates2 = dateValues;
        final double step = ((DateChart) chart4).minimumStep.value;
        double stepMillis2 = MiscUtils.durationMillis(1000, step);
        // A non-negative minimumStep is used through durationMillis; a negative one triggers
        // estimation from the data.
        if (step < 0) {
            if (dates2 != null) {
                // estimate the step from the first and last dates
                final int size = dates2.size();
                // Average spacing: 11 dates from 0 to 1000000 ms give 100000 per step; with 2 or
                // fewer dates, no estimate is made.
                if (size > 2) {
                    Comparable last = (Comparable) dates2.get(size - 1), first = (Comparable) dates2.get(0);
                    stepMillis2 = (ChartValueUtils.toDouble(last) - ChartValueUtils.toDouble(first)) / (size - 1);
                }
            }
            // Written as !(x > 0) so a NaN, zero or negative estimate, such as from all-equal
            // dates, also falls back.
            if (!(stepMillis2 > 0)) {
                stepMillis2 = MiscUtils.durationMillis(1000, 60.0);
            }
        }
        this.stepMillis = stepMillis2;


        // Runs last, so applyState and the label rebuild see the new dates and step.
        super.refresh();
    }

    public final double indexToTime(int index) {
        final List dateList = dateValues;
        final ComparableOps axis = axis2;

        double result;
        if (ChartValueUtils.isNullOrEmpty(dateList)) {
            // A null or empty date list gives this fixed value for every index.
            result = 3.15555177599999E14;
        } else {
            int size = dateList.size();
            if (index >= 0 && index < size) {
                result = axis.getDouble(dateList.get(MiscUtils.clamp(index, 0, dateList.size() - 1)));
            } else {
                // past the known dates: extrapolate from the last one by whole steps
                double last = axis.getDouble(dateList.get(MiscUtils.clamp(size - 1, 0, dateList.size() - 1)));
                // Example: 10 dates, index 12, and a 60000 ms step give the last date plus 3 ×
                // 60000 ms.
                result = ChartValueUtils.toDate(last).getTime() + (index - size + 1) * stepMillis;
            }
        }
        return result;
    }


    @Override public final CharSequence formatLabel(final Comparable x) {
        // The tag lookup happens here because the base formatLabel skips its own lookup for this
        // class.
        double time = indexToTime((int) Math.round(ChartValueUtils.toDouble(x)));
        int index0 = (int) Math.round(ChartValueUtils.toDouble(x));
        ComparableHolder item;
        if (labelItems2 != null && labelItems2.size() > 0) {
            item = findLabelItem(index0, labelItems2);
        } else {
            item = new ComparableHolder();
        }
        if (item != null && item.value != null) {
            currentValue = item.value;
        }
        // The coordinate passed on is the time in milliseconds, not the index.
        return super.formatLabel(time);
    }

    @Override public final double getStepMillis() {
        return stepMillis;
    }


    @Override
    public final ComparableHolder findLabelItem(int index0, SciList labelItems) {
        // Clamps like the base class; an empty list yields an empty holder.
        final int index = MiscUtils.clamp(index0, 0, labelItems.size() - 1);
        if (labelItems.size() <= 0) {
            return new ComparableHolder();
        }
        ComparableHolder stackData = (ComparableHolder) labelItems.get(index);
        return stackData;
    }

    @Override public final CharSequence formatTick(final Comparable x) {
        return super.formatTick(indexToTime((int) Math.round(ChartValueUtils.toDouble(x))));
    }

    @Override public final Date indexToDate(int index0) {
        double timeMillis = indexToTime(index0);
        // The cast truncates fractional milliseconds toward zero.
        Date time2 = new Date((long) timeMillis);
        return time2;
    }
}
