package chart.hittest;

import app.chart.base.Hittable;
import hittest.HitTestResult;

/**
 * Finds the data point of a series at a touch point: calculateHit by distance, calculateSelection
 * by x alone.
 */
public interface HitTestCalculator extends Hittable {
    void calculateHit(HitTestResult result, float x, float y);

    void calculateSelection(HitTestResult result, float x, float y);
}
