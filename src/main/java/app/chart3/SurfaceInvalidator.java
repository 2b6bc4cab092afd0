/*
 * Listens for items and calls the surface's g() for each one. The item must be a ZeroIntState or
 * the cast throws, and the call does not depend on its contents.
 */
package app.chart3;

import com.scichart.charting.visuals.SciChartSurface;

import app.util.ItemListener;

import display.ZeroIntState;

public final class SurfaceInvalidator implements ItemListener {
    public final SciChartSurface surface;

    public SurfaceInvalidator(SciChartSurface surface) {
        this.surface = surface;
    }

    @Override
    public final void onItem(Object item) {
        final ZeroIntState state = (ZeroIntState) item;

        this.surface.g();
    }
}
