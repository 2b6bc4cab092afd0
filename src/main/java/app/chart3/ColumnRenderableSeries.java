/*
 * Draws a column series. The constructor fills the series with eleven random points and sets the
 * style. On each update, onUpdate picks a bar width from the on-screen gaps between points and a
 * baseline pixel. drawSeries then paints each column centred on its x pixel from its y pixel down
 * to that baseline. The resample method copies the visible index range point by point into the
 * render state and reduces nothing.
 */
package app.chart3;

import com.scichart.core.model.FloatValues;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import java.util.Random;

import app.chart2.DataSeriesBase;
import app.chart2.SortedDataSeries;
import app.data2.DoubleList;
import data.ComparableList;
import app.timeseries.TimeSeries;
import app.timeseries.ValueSeries;
import app.timeseries.ValueTimeSeries;

import app.axis.AxisRangeMode;
import app.property.DoubleProperty;
import chart.render.PointState;
import chart.state.RenderState;
import chart.render.SeriesRenderState;
import chart.stroke.PointCalculator;
import chart.hittest.StrokeCalculator;

import display.ReadWriteLockHolder;

import paint.ColoredStroke;
import paint.DrawCanvas;
import paint.LinearShader;
import paint.PaintFactory;
import paint.PaintShader;
import paint.Pen;
import paint.Scalable;
import paint.StrokeStyle;

public final class ColumnRenderableSeries extends com.scichart.charting.visuals.renderableSeries.ColumnSeries {

    public ColumnRenderableSeries() {
        // FloatSeries serves as the render state, so onUpdate and drawSeries can cast renderData
        // to SeriesRenderState.
        super(
                new FloatSeries(),
                new StrokeCalculator(0),
                new PointCalculator());

        Random r = new Random();

        ValueTimeSeries values = new ValueTimeSeries(Double.class);

        // Adds eleven points at x from -5 to 5, each with a random y in [15, 115).
        for (int i = -5; i <= 5; i++) {
            Double x = (double) i;
            Double y = r.nextDouble() * 100 + 15;
            ReadWriteLockHolder lock = values.lock;
            // Every append happens under the series write lock, and observers are notified and the
            // sort order checked before the lock is released. The finally block frees the lock
            // even if one of these steps throws.
            lock.lockWrite();
            try {
                values.dates.add(x);
                values.values.add(y);
                values.notifyObservers(1);
                DataSeriesBase sortInfo = values.state;
                ComparableList xValues = values.dates;
                ((SortedDataSeries) sortInfo).checkSortOrder(xValues);
            } finally {
                lock.unlockWrite();
            }
        }

        setDataSeries(values);

        DoubleProperty dataPointWidth = E;
        // Writes the 0.8 width only if it differs, so the listener fires only on a real change.
        if (dataPointWidth.value != 0.8F) {
            dataPointWidth.value = 0.8F;
            dataPointWidth.listener.onIdle();
        }
        brushStyle.setValue(new ColoredStroke(-26066, true, 1.0F));
        C.setValue(new LinearShader());
    }


    @Override
    public final void drawSeries(DrawCanvas canvas, PaintFactory factory, RenderState renderState) {
        StrokeStyle strokeStyle = brushStyle.value;
        PaintShader fillStyle = C.value;
        SeriesRenderState info = (SeriesRenderState) renderState;

        // The stroke style gives the outline scalable and the fill and D together give the fill
        // pen, so each column is filled first and then outlined on top.
        Scalable scalable = factory.obtainDefaultScalable(strokeStyle);
        Pen pen = factory.obtainEffect(fillStyle, D.value);

        final int size = info.xCoords.size();

        for (int i = 0; i < size; i++) {
            float y = info.yCoords.get(i);

            float halfWidth = info.barWidth / 2.0F;
            float x = info.xCoords.get(i);
            float left = x - halfWidth;
            float right = x + halfWidth;

            // The fourth argument is the baseline pixel that onUpdate stores in borderWidth, so
            // columns run from the point's y to that line.
            canvas.drawRectEffect(left, y, right, info.borderWidth, pen);
            canvas.drawRectScaled(left, y, right, info.borderWidth, scalable);
        }
    }

    @Override
    public final void onUpdate() {
        SeriesRenderState state = (SeriesRenderState) this.renderData;

        // The starting width is the x scale's precision, so with fewer than two points the bar
        // width is just this value times E.
        float width = state.xScale.getPrecision();
        FloatValues xValues = state.xCoords;

        final int size = xValues.size();

        if (size > 1) {
            float[] items = xValues.getItemsArray();

            // With two or three points where the first lies left of 0 and the last lies past
            // width, the real gap is used even if it is larger than width. For example, two points
            // at -10 and 500 with width 400 give 510, or 408 at E = 0.8. Three points at -10, 100
            // and 500 take the smaller gap, 110.
            if (size <= 3) {
                float first = items[0];
                float last = items[size - 1];

                if (first < 0.0F && last > width) {
                    if (size == 2) {
                        width = Math.abs(last - first);
                    } else {
                        float middle = items[1];
                        float leftGap = Math.abs(middle - first);
                        float rightGap = Math.abs(last - middle);
                        width = Math.min(leftGap, rightGap);
                    }

                    state.barWidth = (float) (width * this.E.value);
                    state.borderWidth = state.yScale.toPixels(g.value);

                    return;
                }
            }

            // In the general case width shrinks to the smallest gap between neighbours. For
            // example, pixels 10, 30 and 60 with width 400 give 20, and bars 16 wide at E = 0.8.
            float prev = items[0];

            for (int i = 1; i < size; i++) {
                float next = items[i];

                float gap = Math.abs(next - prev);
                if (gap < width) {
                    width = gap;
                }

                prev = next;
            }
        }

        state.barWidth = (float) (width * this.E.value);
        state.borderWidth = state.yScale.toPixels(g.value);
    }

    @Override
    public final void resample(RenderState renderState, TimeSeries series, AxisRangeMode rangeMode, NativePointResamplerFactory factory) {
        PointState pointState = (PointState) renderState;
        ValueSeries values = (ValueSeries) series;

        // Expects a ValueSeries backed by DoubleList arrays. Indices run from layout start to end
        // inclusive and must lie inside both arrays.
        double[] dates = ((DoubleList) values.getDates()).getArray();
        double[] primary = ((DoubleList) values.getPrimarySeries()).getArray();

        int from = (Integer) pointState.layout.start;
        int to = (Integer) pointState.layout.end;

        for (int index = from; index <= to; ++index) {
            pointState.xValues.add(dates[index]);
            pointState.yValues.add(primary[index]);
            pointState.indices.add(index);
        }
    }

}
