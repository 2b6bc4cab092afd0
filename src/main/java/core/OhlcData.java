package core;

import chart.series.RenderableSeries;

/**
 * Tooltip data of an open-high-low-close series.
 */
public class OhlcData extends ChartData {
    public OhlcData(RenderableSeries series) {
        super(series);
    }
}
