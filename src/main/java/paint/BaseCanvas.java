/*
 * Abstract base canvas whose public `setSize` and `clipRegion` are final and only forward to
 * `applySize` and `clipRegionInternal`, so subclasses supply behaviour through those hooks alone.
 */
package paint;

import app.chart.base.Resettable;

public abstract class BaseCanvas extends Resettable implements DrawCanvas {
    @Override
    public final void setSize(final Sized sized) {
        this.applySize(sized);
    }

    @Override
    public final void clipRegion(final SizedRegion sizedRegion, final float left, final float top, final float right, final float bottom) {
        this.clipRegionInternal(sizedRegion, left, top, right, bottom);
    }
}
