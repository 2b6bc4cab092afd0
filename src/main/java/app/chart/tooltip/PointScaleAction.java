/*
 * Pair action that calls hitTest on a RenderableSeries with a HitTestResult and the stored
 * offsets, as the default action in TooltipModifier.updateOffset.
 */
package app.chart.tooltip;

import app.util.PairConsumer;
import chart.series.RenderableSeries;
import hittest.HitTestResult;

public final class PointScaleAction implements PairConsumer {
    public final float offsetX, offsetY;

    public PointScaleAction(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void accept(Object item1, Object item2) {
        ((RenderableSeries) item1).hitTest((HitTestResult) item2, offsetX, offsetY);
    }
}
