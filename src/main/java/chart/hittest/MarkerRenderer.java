/*
 * Confirms a hit on the nearest point that an earlier calculator already wrote into the result. It
 * reads no series data itself.
 */
package chart.hittest;

import app.services.AnnotationServices;
import hittest.HitTestResult;

/**
 * Hits the point marker of the nearest point: a touch within markerSize / 2 of it.
 */
public final class MarkerRenderer implements HitTester {
    public float markerSize = 20f;
    public boolean attached;

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public final void onAttach(AnnotationServices services) {
        attached = true;
    }

    @Override
    public final void onDetach() {
        attached = false;
    }

    @Override
    public final void onHitTest(HitTestResult result) {
        // A negative index means no point was found. With markerSize 20, a distance of 10 hits and
        // 10.5 does not.
        if (result.index >= 0 && result.distance <= markerSize / 2) {
            result.isHit = true;
        }
    }

    @Override
    public final void onSelect(HitTestResult result) {
        onHitTest(result);
    }
}
