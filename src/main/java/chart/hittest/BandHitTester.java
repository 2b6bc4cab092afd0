/*
 * Decides whether a touch falls inside a band series. It finds the consecutive x pair that
 * brackets the touch x, interpolates both boundary lines there, and checks that the touch y lies
 * between them. onAttach fetches the series from the services and onDetach drops it. onHitTest
 * reads that series, so it needs an attached state.
 */
package chart.hittest;

import com.scichart.core.model.FloatValues;

import app.services.AnnotationServices;
import chart.series.RenderableSeries;
import chart.state.BandState;
import hittest.HitTestResult;

/**
 * Hits the area between the two lines of a band at the touch x.
 */
public final class BandHitTester implements HitTester {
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
    public final void onHitTest(HitTestResult result) {
        // The series must be attached here, since onDetach leaves it null.
        BandState state = (BandState) series.getRenderData();
        FloatValues xs = state.xCoords;
        // Segments run from index i-1 to i, bounded by the shorter of xCoords and y1Coords. With
        // fewer than two points, no segment is tested and there is no hit.
        for (int i = 1, size = Math.min(xs.size(), state.y1Coords.size()); i < size; i++) {
            float x1 = xs.get(i - 1);
            float x2 = xs.get(i);
            // Using min and max lets the bracket test work whether x rises or falls along the
            // segment.
            if (result.touchX >= Math.min(x1, x2) && result.touchX <= Math.max(x1, x2)) {
                // t is the fraction along the segment, and equal x values use 0 to avoid dividing
                // by zero. For example, x1=10, x2=30 and touchX=15 give t=0.25. With yCoords of
                // 100 and 140, the first line is then at 110.
                float t = x2 == x1 ? 0 : (result.touchX - x1) / (x2 - x1);
                float a = state.yCoords.get(i - 1) + t * (state.yCoords.get(i) - state.yCoords.get(i - 1));
                float b = state.y1Coords.get(i - 1) + t * (state.y1Coords.get(i) - state.y1Coords.get(i - 1));
                // isHit is only ever set to true here, so a result already marked as hit stays
                // hit.
                if (result.touchY >= Math.min(a, b) && result.touchY <= Math.max(a, b)) {
                    result.isHit = true;
                }
                // The method stops at the first bracketing segment even on a miss. A touch exactly
                // on a shared x is therefore tested only against the earlier segment.
                return;
            }
        }
    }

    @Override
    public final void onSelect(HitTestResult result) {
        onHitTest(result);
    }
}
