package chart.stroke;

import chart.hittest.SeriesHitTestCalculator;

/**
 * Hit test over the points of a column series.
 */
public final class PointCalculator extends SeriesHitTestCalculator {
}
