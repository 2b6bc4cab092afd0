/*
 * Sizes both pixel buffers to the requested count and fills each slot by converting the matching
 * data value through its axis scale. xValues and yValues must hold at least size entries.
 */
package app.chart3;

import com.scichart.core.model.FloatValues;

import chart.render.SeriesRenderState;

public final class FloatSeries extends SeriesRenderState {

    @Override
    public final void resize(int size) {
        FloatValues xs = xCoords;
        xs.setSize(size);
        FloatValues ys = yCoords;
        ys.setSize(size);

        // Refresh View Coordinates
        for (int i = 0; i < size; i++) {
            xs.set(i, xScale.toPixels(xValues.get(i)));
            ys.set(i, yScale.toPixels(yValues.get(i)));
        }
    }
}
