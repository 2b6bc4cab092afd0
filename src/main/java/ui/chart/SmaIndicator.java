/*
 * Maintains a simple moving average of bar closes as a Date-keyed line series. setData rebuilds
 * the whole series from a bar list. addBar inserts one point and updateBar recomputes existing
 * ones, and each also recomputes later points whose windows include the changed bar. All three
 * replace prices with the caller's list, which computeSma then reads, and they convert trade times
 * to region time the same way valueAt does, so lookups by date match stored points.
 */
package ui.chart;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.axis.builder.TextStyleBuilder;
import app.cache.DisplaySettings;
import app.util.collections.ComparableHolder;
import paint.ColoredStroke;
import app.quote3.PriceBar;
import app.search.SearchMode;
import chart.series.BaseRenderableSeries;
import chart.series.LineRenderableSeries;
import display.ReadWriteLockHolder;
import app.timeseries.ValueTimeSeries;
import app.util.DateUtils;

public final class SmaIndicator
{

    /**
     * This is the index in prices of the bar last passed to addBar or updateBar. addBar leaves it
     * one past that bar when it recomputes the following points.
     */
    public int barIndex;
    public final ChartValueFormatter formatter;
    public final DisplaySettings calendarHolder;
    public LineRenderableSeries chartSeries;
    public ValueTimeSeries dataSeries;
    public int period;
    public ArrayList prices;

    public SmaIndicator(int i)
    {
        // ChartValueFormatter.instance must be non-null and built from a Context before this runs,
        // since newStyle casts its format to DisplayMetrics.
        formatter = ChartValueFormatter.instance;
        calendarHolder = DisplaySettings.getInstance();
        chartSeries = null;
        dataSeries = null;
        period = 0x80000000;
        prices = new ArrayList();
        Log.d("UCChartTA", "new");
        period = i;
        ValueTimeSeries valuetimeseries = dataSeries = new ValueTimeSeries(Date.class);
        LineRenderableSeries linerenderableseries = new LineRenderableSeries();
        linerenderableseries.setDataSeries(valuetimeseries);
        chartSeries = linerenderableseries;
        // The default stroke is 1dp wide; setColor later replaces it with a 0.5dp stroke in the
        // given color.
        TextStyleBuilder textstylebuilder = formatter.newStyle();
        textstylebuilder.textColor = -16776961;
        ColoredStroke coloredstroke = textstylebuilder.withSizeDp(1.0F).build();
        linerenderableseries.brushStyle.setValue(coloredstroke);
    }

    public final double valueAt(Date date)
    {
        date = DateUtils.toRegionTime(calendarHolder.getRegionCode(), date);
        double d = Double.NaN;
        ValueTimeSeries valuetimeseries = dataSeries;
        if (valuetimeseries != null)
        {
            // Only an exact date match counts; a date between points gives NaN rather than a
            // neighbor's value.
            int i = valuetimeseries.dates.findIndex(date, SearchMode.Exact);
            if (i >= 0)
            {
                d = ((Double)valuetimeseries.values.get(i)).doubleValue();
            }
        }
        return d;
    }

    public final void setData(ArrayList arraylist)
    {
        prices = arraylist;
        ValueTimeSeries valuetimeseries = dataSeries;
        // Existing points are cleared under the write lock before rebuilding. The ready check
        // gates only this clearing, and appending runs either way.
        if (valuetimeseries != null && valuetimeseries.isReady())
        {
            // drop every point while the series is locked
            int count = valuetimeseries.getCount();
            ReadWriteLockHolder serieslock = valuetimeseries.lock;
            serieslock.lockWrite();
            try
            {
                valuetimeseries.dates.removeRange(0, count);
                valuetimeseries.values.removeRange(0, count);
                List metadata = valuetimeseries.tags;
                if (metadata != null && metadata.size() > 0)
                {
                    valuetimeseries.tags.removeRange(0, count);
                }
                valuetimeseries.notifyObservers(1);
                valuetimeseries.state.sortedY = false;
            } finally
            {
                serieslock.unlockWrite();
            }
        }
        arraylist = prices;
        if (arraylist != null)
        {
            for (int i = 0; i < prices.size(); i++)
            {
                PriceBar pricebar = (PriceBar)prices.get(i);
                Date date = pricebar.tradeTime;
                date = DateUtils.toRegionTime(calendarHolder.getRegionCode(), date);
                // Point i gets the average ending at bar i, so the series has one point per bar,
                // with NaN for the first period-1 bars.
                double d = computeSma(i);
                if (valuetimeseries != null)
                {
                    valuetimeseries.append(date, d, new ComparableHolder(pricebar));
                }
            }

        }
    }

    public final void setColor(int i)
    {
        BaseRenderableSeries baserenderableseries = chartSeries;
        if (baserenderableseries != null)
        {
            TextStyleBuilder textstylebuilder = formatter.newStyle();
            textstylebuilder.textColor = i;
            ColoredStroke coloredstroke = textstylebuilder.withSizeDp(0.5F).build();
            baserenderableseries.brushStyle.setValue(coloredstroke);
        }
    }

    public final void addBar(PriceBar pricebar, ArrayList arraylist)
    {
        prices = arraylist;
        if (pricebar != null)
        {
            // indexOf matches by equals; pricebar must be non-null, since its tradeTime is read
            // below.
            barIndex = arraylist.indexOf(pricebar);
        }
        Date date = pricebar.tradeTime;
        date = DateUtils.toRegionTime(calendarHolder.getRegionCode(), date);
        double d = computeSma(barIndex);
        int i = barIndex;
        Double double1 = Double.valueOf(d);
        ComparableHolder comparableholder = new ComparableHolder(pricebar);
        ValueTimeSeries valuetimeseries = dataSeries;
        valuetimeseries.insert(i, date, double1, comparableholder);
        // Bars barIndex+1 through barIndex+period-1 include the inserted bar in their averages;
        // with period 10 at index 5, points 6 to 14 are recomputed, clipped to the last bar.
        double d1 = barIndex + period - 1;
        // With fewer bars than period, every window is incomplete, so the later points stay NaN
        // and are left alone.
        if (prices.size() >= period)
        {
            int j = barIndex + 1;
            barIndex = j;
            for (; (double)j <= d1; j++)
            {
                if (j <= prices.size() - 1)
                {
                    valuetimeseries.set(j, computeSma(j));
                }
            }
        }
    }

    /**
     * Averages closes over the window ending at i: with period 10, i 9 averages bars 0 to 9, while
     * i 8 starts at -1 and gives NaN. A null bar adds nothing yet still counts in the divisor.
     */
    public final double computeSma(int i)
    {
        int j = period;
        if (i - j + 1 < 0)
        {
            return Double.NaN;
        }
        double d = 0.0D;
        for (int k = i - j + 1; k <= i; k++)
        {
            PriceBar pricebar = (PriceBar)prices.get(k);
            if (pricebar != null)
            {
                d += pricebar.close;
            }
        }
        return d / period;
    }

    public final void updateBar(PriceBar pricebar, ArrayList arraylist)
    {
        prices = arraylist;
        if (pricebar != null)
        {
            barIndex = arraylist.indexOf(pricebar);
        }
        Date date = pricebar.tradeTime;
        DateUtils.toRegionTime(calendarHolder.getRegionCode(), date);
        // Unlike addBar, the window starts at barIndex itself, because that bar's own point also
        // changes; with period 25 at index 30, points 30 to 54 are recomputed.
        int i = barIndex + period - 1;
        if (prices.size() >= period)
        {
            for (int j = barIndex; j <= i; j++)
            {
                if (j <= prices.size() - 1)
                {
                    double d = computeSma(j);
                    dataSeries.set(j, d);
                }
            }
        }
    }
}
