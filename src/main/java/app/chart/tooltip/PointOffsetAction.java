/*
 * Pair action that calls selectAt on a RenderableSeries with a HitTestResult and the stored
 * offsets, so applyToSeries can run it or PointScaleAction through one path.
 */
package app.chart.tooltip;

import app.util.PairConsumer;
import chart.series.RenderableSeries;
import hittest.HitTestResult;

public final class PointOffsetAction implements PairConsumer {
    public final float offsetX, offsetY;

    public PointOffsetAction(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void accept(Object item1, Object item2) {
        ((RenderableSeries) item1).selectAt((HitTestResult) item2, offsetX, offsetY);
    }
}
