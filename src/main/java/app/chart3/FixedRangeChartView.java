/*
 * Sets up a chart view for a fixed range. It swaps its series source for a new
 * ElementFloatConverter, detaching services from the old source, attaching them to the new one and
 * forcing an invalidate. It then hides its surface, sets annotation updates to Always and applies
 * the given range.
 */
package app.chart3;

import android.content.Context;
import android.view.View;

import app.axis.label.ChartBase2;
import app.axis.label.ChartView;
import app.axis.label.UpdateMode;
import app.data2.DoubleRange;
import app.render.ElementFloatConverter;
import app.render.FloatSeriesSource;

public final class FixedRangeChartView extends ChartView {

    public FixedRangeChartView(Context context, DoubleRange range) {
        super(context);

        ElementFloatConverter converter = new ElementFloatConverter();
        FloatSeriesSource current = seriesSource;
        // Services are detached from the old source before the swap and attached to the new one
        // after it, so only one source is bound at a time.
        if (current != converter) {
            ChartBase2.detachServices(this, current);

            seriesSource = converter;

            ChartBase2.attachServices(this, converter);

            onInvalidate(true);
        }

        // The visibility field and the surface view are set to GONE together, and only when they
        // are not GONE already.
        if (visibility != View.GONE) {
            visibility = View.GONE;
            ((View) surface).setVisibility(View.GONE);
        }

        this.setAnnotationStyle(UpdateMode.Always);

        this.setRange(range);
    }
}
