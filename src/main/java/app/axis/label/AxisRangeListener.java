/*
 * Re-clamps the chart's current range against its bound range each time the bound range reports a
 * change. The reported min and max are not used.
 */
package app.axis.label;

import app.data2.RangeChangeListener;

public final class AxisRangeListener implements RangeChangeListener {

    public final ChartBase2 chart;

    public AxisRangeListener(ChartBase chart) {
        this.chart = chart;
    }

    @Override
    public final void onRangeChanged(Comparable min, Comparable max) {
        ChartBase2 chart = this.chart;
        chart.clampToRange(chart.currentRange);
    }
}
