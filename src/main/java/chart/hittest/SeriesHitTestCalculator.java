/*
 * Looks up the series from the services on attach and clears it on detach, so both calculate
 * methods need onAttach first; the series render data must be a PointState. Each method scans
 * every point for the one nearest the touch, by straight-line distance for hits or by x alone for
 * selection. It then copies that point into the shared result through fill.
 */
package chart.hittest;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;
import com.scichart.core.model.IntegerValues;

import app.services.AnnotationServices;
import chart.render.PointState;
import chart.series.RenderableSeries;
import hittest.HitTestResult;

/**
 * Hit test over the points of the series it is attached to (the point render data). A touch hits a
 * point within radius pixels; the selection takes the point nearest along x.
 */
public abstract class SeriesHitTestCalculator implements HitTestCalculator {
    public float radius = 30f;
    public RenderableSeries series;

    @Override
    public final boolean isAttached() {
        return series != null;
    }

    @Override
    public final void onAttach(AnnotationServices services) {
        series = services.getService(RenderableSeries.class);
    }

    @Override
    public final void onDetach() {
        series = null;
    }

    @Override
    public void calculateHit(HitTestResult result, float x, float y) {
        PointState state = (PointState) series.getRenderData();
        FloatValues xs = state.xCoords;
        FloatValues ys = state.yCoords;
        result.touchX = x;
        result.touchY = y;
        // The index stays -1 when the series has no points, so only the touch position is written.
        int nearest = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0, size = xs.size(); i < size; i++) {
            double distance = Math.hypot(xs.get(i) - x, ys.get(i) - y);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        if (nearest >= 0) {
            fill(result, state, nearest, best);
            // fill runs even when the nearest point is beyond radius, so it is still reported.
            // With radius 30 and best 35, the point is filled but isHit is false.
            result.isHit = best <= radius;
        }
    }

    @Override
    public void calculateSelection(HitTestResult result, float x, float y) {
        PointState state = (PointState) series.getRenderData();
        FloatValues xs = state.xCoords;
        result.touchX = x;
        result.touchY = y;
        int nearest = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0, size = xs.size(); i < size; i++) {
            double distance = Math.abs(xs.get(i) - x);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        if (nearest >= 0) {
            fill(result, state, nearest, best);
            // Selection always hits the point nearest in x, and it forces yHit true over the
            // radius check that fill just made.
            result.isHit = true;
            result.yHit = true;
        }
    }

    /** Writes point i of state into result, with its distance to the touch. */
    public final void fill(HitTestResult result, PointState state, int i, double distance) {
        IntegerValues indices = state.indices;
        DoubleValues xValues = state.xValues;
        DoubleValues yValues = state.yValues;
        // Points past the end of the index list report their position i, and missing values report
        // NaN.
        result.index = i < indices.size() ? indices.get(i) : i;
        result.x = state.xCoords.get(i);
        result.y = state.yCoords.get(i);
        result.xValue = i < xValues.size() ? xValues.get(i) : Double.NaN;
        result.yValue = i < yValues.size() ? yValues.get(i) : Double.NaN;
        result.distance = distance;
        result.xHit = Math.abs(result.x - result.touchX) <= radius;
        result.yHit = Math.abs(result.y - result.touchY) <= radius;
    }
}
