package core;

import app.data2.SciList;
import app.timeseries.OhlcTimeSeries;
import app.timeseries.TimeSeries;
import app.timeseries.ValueTimeSeries;
import chart.series.RenderableSeries;
import hittest.HitTestResult;

/**
 * What a tooltip shows about one series: the data point last hit, the tag stored with it
 * (metadata), the series colour, and whether it is shown at all.
 */
public class ChartData {
    public final RenderableSeries series;
    public boolean visible;
    public int index = -1;
    public float x;
    public float y;
    public double xValue;
    public double yValue;
    public int seriesColor;
    public Comparable metadata;

    public ChartData(RenderableSeries series) {
        this.series = series;
    }

    /** Takes the data point of hit. */
    public void update(HitTestResult hit) {
        index = hit.index;
        x = hit.x;
        y = hit.y;
        xValue = hit.xValue;
        yValue = hit.yValue;
        seriesColor = series.getSelectedIndex();
        metadata = tagAt(series.getDataSeries(), index);
    }

    /** The tag stored with row index of the data series, or null. */
    public static Comparable tagAt(TimeSeries dataSeries, int index) {
        SciList tags = null;
        if (dataSeries instanceof OhlcTimeSeries) {
            tags = ((OhlcTimeSeries) dataSeries).tags;
        } else if (dataSeries instanceof ValueTimeSeries) {
            tags = ((ValueTimeSeries) dataSeries).tags;
        }
        if (tags == null || index < 0 || index >= tags.size()) {
            return null;
        }
        return (Comparable) tags.get(index);
    }
}
