package chart.series;

import app.timeseries.Invalidatable;

/** Marks the owner series dirty and invalidates it when its data series changes. */
public final class SeriesInvalidator implements Invalidatable {

    public final BaseRenderableSeries owner;

    public SeriesInvalidator(BaseRenderableSeries owner) {
        this.owner = owner;
    }

    @Override
    public void invalidate() {
        // Dirty makes the next updateAxes recompute even when the axes and size are unchanged.
        owner.dirty = true;
        owner.invalidate();
    }
}
