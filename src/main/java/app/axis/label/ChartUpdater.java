/*
 * Reacts to each change of a chart's current range. A valid change whose minimum is not below
 * minimalZoom is copied into initialRange, and the chart is then prepared and invalidated. If a
 * refresh callback is set and its mini chart view is not updating, that view's date axis, cursor
 * line and price label are repositioned for the bar or tick at the range's maximum index. Any
 * other change is applied back with setRange while this listener is removed, so the call does not
 * re-enter this method.
 */
package app.axis.label;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.chart3.ChartSurface;
import app.data2.DoubleRange;
import app.data2.Range;
import app.data2.RangeChangeListener;
import app.dialog.RefreshCallback;
import app.types.Period;
import app.quote3.PriceBar;
import app.quote3.TradeLogEntry;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import java.util.Objects;

public final class ChartUpdater implements RangeChangeListener {

    public final ChartBase2 chart;

    public ChartUpdater(ChartBase chart) {
        this.chart = chart;
    }

    @Override
    public final void onRangeChanged(Comparable min, Comparable max) {
        ChartBase2 chart = this.chart;
        Range range = chart.currentRange;
        boolean doAnimation = chart.isRangeValid(range)
                && chart.minimalZoom != null
                && !(android.support.v4.media.ChartValueUtils.toDouble(range.getMin()) >= android.support.v4.media.ChartValueUtils.toDouble(chart.minimalZoom));

        // Example: with minimalZoom 2.0, a range whose minimum is 1.5 fails this test and takes
        // the else branch.
        if (chart.isRangeValid(range)
                && (chart.minimalZoom == null
                || android.support.v4.media.ChartValueUtils.toDouble(range.getMin()) >= android.support.v4.media.ChartValueUtils.toDouble(chart.minimalZoom))) {

            chart.initialRange.setRange(min, max);
            boolean animating = chart.rangeAnimator.animator.isRunning();

            ChartBase chartBase = (ChartBase) chart;

            chartBase.onPrepare();
            chartBase.onInvalidate(true);

            RefreshCallback refreshCallback = chartBase.refreshCallback;
            if (refreshCallback != null) {
                UCChartMiniView charView = (UCChartMiniView) refreshCallback.target;

                if (!charView.updating) {
                    // For bars, edge is half of 1/count, raised to at least 0.01. For example, 40
                    // bars give 1/40/2 = 0.0125, while 100 bars (0.005), a single bar and all tick
                    // data end up with 0.01.
                    double edge = 0.0;
                    // 绘图数据的实际个数
                    int count;
                    if (charView.period == Period.Tick) {
                        count = charView.ticks.size();
                    } else {
                        count = charView.bars.size();
                        if (count > 1) {
                            edge = 1.0 / count / 2.00;
                        }
                    }

                    if (edge < 0.01) {
                        edge = 0.01;
                    }
                    // The date axis is bound to edge..count-edge, for example 0.0125..39.9875 for
                    // 40 bars. Both axes then get a zero-width visible range at edge.
                    charView.dateAxis.applyRange(new DoubleRange(edge, count - edge));
                    charView.dateAxis.setRange(new DoubleRange(edge, edge));
                    charView.logAxis.setRange(new DoubleRange(edge, edge));

                    // The range maximum, truncated to int, selects the bar or tick under the
                    // cursor. An index at or past count leaves y at 0.
                    int index = (int) range.getMaxValue();
                    double y = 0.0;
                    if (index < count) {
                        if (charView.period == Period.Tick) {
                            TradeLogEntry tick = (TradeLogEntry) charView.ticks.get(index);
                            y = tick.price;
                            charView.showTickInfo(tick);
                        } else {
                            PriceBar bar = (PriceBar) charView.bars.get(index);
                            y = bar.close;
                            charView.showBarInfo(bar);
                        }
                    }
                    // A y of zero or less places both lines at -1.0, while the price label is
                    // still formatted from y itself.
                    charView.cursorLine.setY1(y > 0.0 ? y : -1.0);
                    charView.yAxisLabel.setY1(y > 0.0 ? y : -1.0);
                    charView.yAxisLabel.setFormattedValue(PriceFormatter.format(QuoteField.Nominal, y));
                }
            }
            ChartSurface seriesArea = chartBase.seriesArea;
            if (seriesArea != null) {
                seriesArea.getViewportManager();
            }
        } else {
            // The listener is removed around setRange so that writing the range does not call this
            // method recursively.
            range.removeListener(this);
            range.setRange(min, max);
            range.addListener(this);
            Objects.toString(range);
        }
    }

}
