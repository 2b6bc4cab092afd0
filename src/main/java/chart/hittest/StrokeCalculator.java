/*
 * Needs touchX and touchY already set in the shared result, as a point calculator does. It marks
 * the result hit when the touch lies inside a bar (kind 0, render data must be a
 * SeriesRenderState) or near a segment of the polyline (any other kind). The series is fetched on
 * attach and dropped on detach.
 */
package chart.hittest;

import com.scichart.core.model.FloatValues;

import app.services.AnnotationServices;
import chart.render.PointState;
import chart.render.SeriesRenderState;
import chart.series.RenderableSeries;
import hittest.HitTestResult;

/**
 * Hits what a series draws between its points: with kind 1 the line segments (within radius
 * pixels), with kind 0 the bars of a column series.
 */
public final class StrokeCalculator implements HitTester {
    public final int kind;
    public float radius = 30f;
    public RenderableSeries series;

    public StrokeCalculator(int kind) {
        this.kind = kind;
    }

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
    public final void onHitTest(HitTestResult result) {
        PointState state = (PointState) series.getRenderData();
        FloatValues xs = state.xCoords;
        FloatValues ys = state.yCoords;
        float x = result.touchX;
        float y = result.touchY;
        if (kind == 0) {
            SeriesRenderState bars = (SeriesRenderState) state;
            float half = bars.barWidth / 2;
            for (int i = 0, size = xs.size(); i < size; i++) {
                // min and max let a bar extend either way from its base. With a point y of 40 and
                // a base of 100, the bar covers y 40 to 100.
                float top = Math.min(ys.get(i), bars.borderWidth);
                float bottom = Math.max(ys.get(i), bars.borderWidth);
                if (Math.abs(x - xs.get(i)) <= half && y >= top && y <= bottom) {
                    result.isHit = true;
                    return;
                }
            }
            return;
        }
        // Starting at 1 pairs each point with the one before it, so a series with fewer than two
        // points never hits.
        for (int i = 1, size = xs.size(); i < size; i++) {
            if (segmentDistance(x, y, xs.get(i - 1), ys.get(i - 1), xs.get(i), ys.get(i)) <= radius) {
                result.isHit = true;
                return;
            }
        }
    }

    @Override
    public final void onSelect(HitTestResult result) {
        onHitTest(result);
    }

    /** Distance from (x, y) to the segment from (x1, y1) to (x2, y2). */
    public static double segmentDistance(float x, float y, float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lengthSquared = dx * dx + dy * dy;
        // t is where the touch projects onto the segment, and a zero-length segment uses its start
        // point. Clamping t to 0..1 keeps the nearest spot on the segment.
        float t = lengthSquared == 0 ? 0 : ((x - x1) * dx + (y - y1) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(x - (x1 + t * dx), y - (y1 + t * dy));
    }
}
