package chart.hittest;

/**
 * Hit test over the points of a band series.
 */
public final class BandHitTestCalculator extends SeriesHitTestCalculator {
}
