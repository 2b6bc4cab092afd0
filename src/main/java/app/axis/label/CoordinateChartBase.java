/*
 * Abstract ChartBase that installs a CategoryDateAxis as its layoutManager in the constructor,
 * using the same detach, store, attach and invalidate sequence as the other helper swaps. It
 * builds its coordinate scale as a LinearAxisScale and ignores layout changes.
 */
package app.axis.label;

import android.support.annotation.NonNull;
import app.chart.axis.AxisBase;
import app.chart.axis.CategoryDateAxis;
import app.data2.DoubleRange;
import charting.AxisScale;

public abstract class CoordinateChartBase extends ChartBase {

    public CoordinateChartBase(@NonNull DoubleRange range,
                               @NonNull LayoutContainer layoutState) {
        super(range, layoutState);
        AxisBase layoutManager = new CategoryDateAxis();
        if (super.layoutManager != layoutManager) {
            detachServices(this, super.layoutManager);
            super.layoutManager = layoutManager;
            attachServices(this, layoutManager);
            onInvalidate(true);
        }
    }

    @Override
    public final AxisScale buildCoordinateCalculator(ChartFlags test, double min, double max) {
        // countD, enabledB and countE are passed in that order around min and max; enabledA and
        // enabledC are not read here.
        return new com.scichart.charting.numerics.coordinateCalculators.LinearAxisScale(test.countD, min, max, test.enabledB, test.countE);
    }

    @Override
    public final void onLayoutChanged() {
        // Nothing to do here.
    }
}
