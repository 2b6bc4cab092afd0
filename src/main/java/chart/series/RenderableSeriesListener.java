package chart.series;

/**
 * Told when a renderable series changes.
 */
public interface RenderableSeriesListener {
    void onSeriesChanged(RenderableSeries series);
}
