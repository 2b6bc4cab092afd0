/*
 * Sets the start time, end time and interval and resets, along with the invalidation and tooltip
 * roles.
 */
package app.chart3;

import app.chart.base.InvalidateSink;
import app.chart.base.Tooltipable;

public interface SurfaceController extends InvalidateSink, Tooltipable {
    void setStartTime(long startTime);

    void setEndTime(long endTime);

    void setInterval(long interval);

    void reset();
}
