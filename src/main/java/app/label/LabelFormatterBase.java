/*
 * Binds a LabelFormatter to an axis host and keeps a list of tick labels. refresh applies chart
 * state to the formatter under the write lock. For non-time subclasses bound to a DateChart, it
 * then finds the first renderable series on the target's axis and takes that series' tags and time
 * range. Finally it rebuilds labels from the current tick values through formatLabel. formatLabel
 * maps the coordinate to a tag and calls formatWithValue with it, and both formatting paths hold
 * the read lock.
 */
package app.label;

import android.support.v4.media.MiscUtils;
import android.support.v4.media.ChartValueUtils;
import android.util.Log;

import com.scichart.core.model.DoubleValues;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.axis.label.DateChart;
import app.binding.ComponentBinding;
import app.chart3.ChartSurface;
import app.util.collections.ComparableHolder;
import app.data2.SciList;
import math.numeric.ComparableOps;
import chart.series.RenderableSeries;
import app.timeseries.DatedSeries;
import app.timeseries.OhlcTimeSeries;
import app.timeseries.ValueTimeSeries;

public class LabelFormatterBase extends ComponentBinding implements LabelFormatterPro {
    public final LabelFormatter formatter;
    /**
     * Cleared and refilled on each refresh, one entry per tick; getLabels returns this same list.
     */
    public final ArrayList labels = new ArrayList();
    /**
     * Write lock around applyState, which changes formatter state; read lock around each
     * formatting call.
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public SciList labelItems;
    public ComparableOps axis;
    /**
     * Starts as a placeholder object and is replaced only by a non-null tag value, so a label with
     * no tag reuses the last one found.
     */
    public Object currentValue = new Object();

    @Override public final ArrayList getLabels() {
        return labels;
    }

    public LabelFormatterBase(final Class bindingClass, final LabelFormatter formatter) {
        super(bindingClass);
        this.formatter = formatter;
    }

    @Override public void refresh() {
        final ReentrantReadWriteLock lock = this.lock;
        lock.writeLock().lock();
        try {
            formatter.applyState(target);
        } finally {
            lock.writeLock().unlock();
        }
        // TimeLabelFormatterPro finds its own series in its own refresh, so it is skipped here.
        if (!(this instanceof TimeLabelFormatterPro) && target instanceof DateChart) {

            final ChartSurface supervisor = ((DateChart) target).seriesArea;
            if (supervisor != null && supervisor.getRenderableSeries() != null) {
                RenderableSeries series = null;
                final String axisId = target.getAxisId();
                for (final RenderableSeries s : (Iterable<RenderableSeries>) supervisor.getRenderableSeries()) {
                    // The first series bound to this axis id wins.
                    if (Objects.equals(s.getXAxisId(), axisId)) {
                        series = s;
                        break;
                    }
                }
                if (series != null && series.hasDataSeries()) {
                    // The series data must be a DatedSeries; if it is neither of the two types
                    // checked below, labelItems keeps its earlier value.
                    final DatedSeries dataSeries = (DatedSeries) series.getDataSeries();
                    if (dataSeries instanceof ValueTimeSeries) {
                        labelItems = ((ValueTimeSeries) dataSeries).tags;

                    } else if (dataSeries instanceof OhlcTimeSeries) {
                        labelItems = ((OhlcTimeSeries) dataSeries).tags;

                    }
                    dataSeries.getDates();
                    axis = dataSeries.getTimeRange();
                }
            }
        }
        labels.clear();
        // Only the first size() entries of the items array are read.
        DoubleValues xValues = target.getTickValues().yValues;
        final int count = xValues.size();
        final double[] items = xValues.getItemsArray();
        for (int i = 0; i < count; ++i) {
            // formatLabel dispatches virtually, so a subclass override formats these labels.
            labels.add(formatLabel(Double.valueOf(items[i])));
        }
    }

    @Override public CharSequence formatTick(Comparable x) {
        final ReentrantReadWriteLock lock = this.lock;
        lock.readLock().lock();
        try {
            return formatter.formatTick(x);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override public CharSequence formatLabel(final Comparable x) {
        if (!(this instanceof TimeLabelFormatterPro)) {
            // The coordinate is rounded to the nearest index; for example, 3.6 gives 4.
            int index0 = (int) Math.round(ChartValueUtils.toDouble(x));
            ComparableHolder item;
            if (labelItems != null && labelItems.size() > 0) {
                item = findLabelItem(index0, labelItems);
            } else {
                Log.d("[FormatterLabelProBase]", "transformIndexToObjDataInternal01");
                // An empty holder has no value, so currentValue is kept.
                item = new ComparableHolder();
            }
            if (item != null && item.value != null) {
                currentValue = item.value;
            }


        }


        final ReentrantReadWriteLock lock = this.lock;
        lock.readLock().lock();
        try {
            return formatter.formatWithValue(x, currentValue);
        } finally {
            lock.readLock().unlock();
        }
    }

    public ComparableHolder findLabelItem(int index0, SciList labelItems) {
        // Clamps the index into the list; with 10 items, 12 becomes 9 and -1 becomes 0.
        final int index = MiscUtils.clamp(index0, 0, labelItems.size() - 1);

        if (labelItems.size() <= 0) {
            Log.d("[FormatterLabelProBase]", "transformIndexToObjDataInternal02");
            // An empty list yields an empty holder instead of an element.
            return new ComparableHolder();
        }


        ComparableHolder stackData = (ComparableHolder) labelItems.get(index);
        return stackData;
    }
}
