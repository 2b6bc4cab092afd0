package chart.hittest;

/**
 * Hit test over the points of an x-y series.
 */
public final class PointHitTestCalculator extends SeriesHitTestCalculator {
}
