package chart.state;

import app.timeseries.TimeSeries;
import app.util.Size;
import charting.AxisScale;
import display.ReadWriteLockHolder;

/**
 * What a series draws, computed on each axes update: the axis scales and viewport it was computed
 * for, and the data taken from the data series. It is valid from commit until it is cleared.
 * Readers hold the read lock, updates the write lock.
 */
public abstract class RenderState {
    public final ReadWriteLockHolder lock = new ReadWriteLockHolder();
    public AxisScale xScale;
    public AxisScale yScale;
    public Size viewportSize;
    public boolean flipped;
    public boolean sorted;
    public boolean valid;

    public final ReadWriteLockHolder getLock() {
        return lock;
    }

    public final boolean isValid() {
        return valid;
    }

    public final boolean isFlipped() {
        return flipped;
    }

    public final Size getViewportSize() {
        return viewportSize;
    }

    public final AxisScale getXAxisScale() {
        return xScale;
    }

    public final AxisScale getYAxisScale() {
        return yScale;
    }

    /** Whether data of series can be drawn with the x scale. */
    public boolean accepts(TimeSeries series, AxisScale xScale) {
        return series != null && xScale != null;
    }

    public final void setAxes(AxisScale xScale, AxisScale yScale, Size viewportSize) {
        this.xScale = xScale;
        this.yScale = yScale;
        this.viewportSize = viewportSize;
    }

    public final void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    /** Marks the data taken from series as ready to draw. */
    public void commit(TimeSeries series) {
        valid = true;
    }

    /** Drops the data; the state is invalid until the next commit. */
    public void clear() {
        valid = false;
    }

    /** Clears the data and forgets the axes, so the next update recomputes everything. */
    public void reset() {
        clear();
        xScale = null;
        yScale = null;
        viewportSize = null;
    }
}
