/*
 * Declares the single call a series renderer implements: drawing one point series with its lists,
 * axis range mode and x-axis layout, three on/off flags, an index and x and y offsets.
 */
package app.render2;

import com.scichart.data.model.Point2DSeries;

import app.data2.AxisLayout;
import data.ComparableList;
import app.data2.SciList;

import app.axis.AxisRangeMode;

public interface SeriesRenderer {

    void drawSeries(Point2DSeries srs,
                    ComparableList pv,
                    SciList owners,
                    AxisRangeMode mode,
                    AxisLayout xAxis,
                    boolean drawBackground,
                    boolean allowOverlays,
                    boolean allowAxisChecks,
                    int si,
                    double xOffset,
                    double yOffset);
}
