package core;

import chart.series.RenderableSeries;

/**
 * Tooltip data of a series with one value per point.
 */
public class CloseData extends ChartData {
    public CloseData(RenderableSeries series) {
        super(series);
    }
}
