package androidx.emoji2.text;

import app.axis.label.AxisLabelHost;
import app.axis.label.SeriesDataConsumer;

import com.scichart.core.model.FloatValues;

/**
 * Turns tick positions of a horizontal axis into drawing coordinates across its height: each
 * position x gives the line (x, 0, x, extent), and each band between alternate ticks the rectangle
 * (x1, 0, x2, extent).
 */
public final class HorizontalTickConsumer implements SeriesDataConsumer {
    /** Lines across the axis, one per position. */
    @Override
    public void consumeSeries(FloatValues out, FloatValues positions, int extent) {
        int count = positions.size();
        int start = out.size();
        out.setSize(start + count * 4);
        float[] coords = out.getItemsArray();
        for (int i = 0; i < count; i++) {
            float x = positions.get(i);
            int k = start + i * 4;
            coords[k] = x;
            coords[k + 1] = 0.0f;
            coords[k + 2] = x;
            coords[k + 3] = extent;
        }
    }

    /** Bands between every other pair of positions; reversed starts at the second position. */
    @Override
    public void consumeSeriesWithAxis(FloatValues out, FloatValues positions, int extent, boolean reversed, AxisLabelHost axis) {
        int count = positions.size();
        for (int i = reversed ? 1 : 0; i + 1 < count; i += 2) {
            int k = out.size();
            out.setSize(k + 4);
            float[] coords = out.getItemsArray();
            coords[k] = positions.get(i);
            coords[k + 1] = 0.0f;
            coords[k + 2] = positions.get(i + 1);
            coords[k + 3] = extent;
        }
    }
}
