package android.support.v4.media;

import app.axis.label.AxisLabelHost;
import app.axis.label.SeriesDataConsumer;

import com.scichart.core.model.FloatValues;

/**
 * Turns tick positions of a vertical axis into drawing coordinates across its width: each position
 * y gives the line (0, y, extent, y), and each band between alternate ticks the rectangle
 * (0, y1, extent, y2). An instance also serves as a cache key (it extends CacheKey).
 */
public final class VerticalTickConsumer extends CacheKey implements SeriesDataConsumer {
    public VerticalTickConsumer() {
        super(null);
    }

    public VerticalTickConsumer(Object unused) {
        super(unused);
    }

    /** Lines across the axis, one per position. */
    @Override
    public void consumeSeries(FloatValues out, FloatValues positions, int extent) {
        int count = positions.size();
        int start = out.size();
        out.setSize(start + count * 4);
        float[] coords = out.getItemsArray();
        for (int i = 0; i < count; i++) {
            float y = positions.get(i);
            int k = start + i * 4;
            coords[k] = 0.0f;
            coords[k + 1] = y;
            coords[k + 2] = extent;
            coords[k + 3] = y;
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
            coords[k] = 0.0f;
            coords[k + 1] = positions.get(i);
            coords[k + 2] = extent;
            coords[k + 3] = positions.get(i + 1);
        }
    }
}
