package chart.render;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;
import com.scichart.core.model.IntegerValues;

import app.data2.AxisLayout;
import app.timeseries.TimeSeries;
import chart.state.RenderState;

/**
 * Render data of a series of x-y points: the values of the visible rows (layout) with their row
 * indexes, and their pixel coordinates, computed on commit.
 */
public class PointState extends RenderState {
    public final DoubleValues xValues = new DoubleValues();
    public final DoubleValues yValues = new DoubleValues();
    public final IntegerValues indices = new IntegerValues();
    public final AxisLayout layout = new AxisLayout();
    public final FloatValues xCoords = new FloatValues();
    public final FloatValues yCoords = new FloatValues();

    @Override
    public void commit(TimeSeries series) {
        int size = xValues.size();
        xCoords.setSize(size);
        yCoords.setSize(size);
        xScale.transform(xValues.getItemsArray(), xCoords.getItemsArray(), size);
        yScale.transform(yValues.getItemsArray(), yCoords.getItemsArray(), size);
        super.commit(series);
    }

    @Override
    public void clear() {
        super.clear();
        xValues.clear();
        yValues.clear();
        indices.clear();
        xCoords.clear();
        yCoords.clear();
    }
}
