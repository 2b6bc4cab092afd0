package chart.hittest;

import app.chart.base.Hittable;
import hittest.HitTestResult;

/**
 * Second chance for a touch that hit no data point: it may still hit what the series draws
 * between the points.
 */
public interface HitTester extends Hittable {
    void onHitTest(HitTestResult result);

    void onSelect(HitTestResult result);
}
