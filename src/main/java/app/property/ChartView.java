package app.property;

import android.content.Context;

/**
 * A part of a chart (surface, axis, series, modifier host) seen as one view of the chart.
 */
public interface ChartView {
    Context getContext();
}
