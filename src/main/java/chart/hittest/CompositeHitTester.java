/*
 * Chains two hit testers that share one result, so the second runs only when the first left it
 * unhit. Attach and detach go to both testers, first then second, and the pair counts as attached
 * only when both are.
 */
package chart.hittest;

import app.services.AnnotationServices;
import hittest.HitTestResult;

/**
 * Asks the first tester, then the second while nothing was hit.
 */
public final class CompositeHitTester implements HitTester {
    public final HitTester first;
    public final HitTester second;

    public CompositeHitTester(HitTester first, HitTester second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean isAttached() {
        return first.isAttached() && second.isAttached();
    }

    @Override
    public final void onAttach(AnnotationServices services) {
        first.onAttach(services);
        second.onAttach(services);
    }

    @Override
    public final void onDetach() {
        first.onDetach();
        second.onDetach();
    }

    @Override
    public final void onHitTest(HitTestResult result) {
        first.onHitTest(result);
        // The second tester sees every field the first wrote, such as index and distance, because
        // the result object is shared.
        if (!result.isHit) {
            second.onHitTest(result);
        }
    }

    @Override
    public final void onSelect(HitTestResult result) {
        first.onSelect(result);
        if (!result.isHit) {
            second.onSelect(result);
        }
    }
}
