/*
 * Keeps the surface's g collection in step with each changed series. A series is added while
 * isFlipped is true and removed when it is false.
 */
package app.chart3;

import com.scichart.charting.visuals.SciChartSurface;

import chart.series.RenderableSeries;
import chart.series.RenderableSeriesListener;

public final class SurfaceSeriesListener implements RenderableSeriesListener {
    public final SciChartSurface surface;

    public SurfaceSeriesListener(SciChartSurface surface) {
        this.surface = surface;
    }

    @Override
    public final void onSeriesChanged(RenderableSeries series) {
        boolean flipped = series.isFlipped();
        if (flipped) {
            // Whether a series already present gets added a second time depends on the type of g.
            this.surface.g.add(series);
        } else {
            this.surface.g.remove(series);
        }

    }
}
