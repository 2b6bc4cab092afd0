package app.dialog;

import android.util.DisplayMetrics;

import app.axis.label.ChartBase;
import app.data2.DoubleRange;

/**
 * Sets up one axis chart step by step; each step returns this builder, and chart is the result.
 */
public abstract class BaseAxisBuilder {
    public final ChartBase chart;
    /** The display metrics of the context the chart was made in. */
    public final DisplayMetrics metrics;

    public BaseAxisBuilder(ChartBase chart, DisplayMetrics metrics) {
        this.chart = chart;
        this.metrics = metrics;
    }

    /** Gives the chart range as its visible range. */
    public final BaseAxisBuilder withRange(DoubleRange range) {
        chart.setRange(range);
        return this;
    }
}
