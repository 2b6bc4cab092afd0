/*
 * Listens for items and calls the surface's p with 0L for each one. The item must be a
 * ZeroIntValue or the cast throws.
 */
package app.chart3;

import com.scichart.charting.visuals.SciChartSurface;

import app.util.ItemListener;

import display.ZeroIntValue;

public final class SurfaceResetHandler implements ItemListener {
    public final SciChartSurface surface;

    public SurfaceResetHandler(SciChartSurface surface) {
        this.surface = surface;
    }

    @Override
    public final void onItem(Object item) {
        ZeroIntValue value = (ZeroIntValue) item;

        surface.p(0L);
    }
}
