/*
 * Measures labels that sit side by side on a horizontal axis and lays each one out as a four-float
 * quad in positions. Each quad is centred on the label's matching y buffer value, and LabelDrawer
 * later reads these quads.
 */
package app.axis.label;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import com.scichart.core.model.FloatValues;

import java.util.ArrayList;
import java.util.List;

public final class HorizontalLabelLayout extends LabelLayoutBase {
	public HorizontalLabelLayout() {
		super();
	}

	@Override
	public void measureLabels(List<CharSequence> labels, TextPaint paint, Paint.FontMetricsInt fontMetrics, LabelLayoutParams layout) {
		// The strip height is fixed: top padding plus the font's line height plus bottom padding.
		// The width stays zero.
		final int heightPx = (layout.top + (fontMetrics.bottom - fontMetrics.top) + layout.bottom);
		final int count = labels.size();
		final ArrayList<PooledLabel> cache = this.labels;
		cache.ensureCapacity(count);
		for (int i = 0; i < count; i++) {
			final CharSequence label = labels.get(i);
			final float textWidth = Layout.getDesiredWidth(label, paint);
			float rectHeight = fontMetrics.bottom - fontMetrics.top;
			final PooledLabel pooled = PooledLabel.obtain(label, textWidth, rectHeight, layout);
			cache.add(pooled);
		}
		height = heightPx;
		width = 0;
	}

	@Override
	public void layoutLabels(int width, int inset, AxisLabelHost host) {
		final FloatValues yValues = host.getSeriesSource().getBuffers().yValues;
		final float[] yArray = yValues.getItemsArray();
		final ArrayList<PooledLabel> cache = labels;
		final int count = cache.size();
		final FloatValues positions = this.positions;
		positions.setSize(count * 4);
		final float[] floatArray = positions.getItemsArray();
		int index = 0;
		boolean clip = host.isAnimated();
		float widgetOffset = host.getLayoutOrder();
		for (int i = 0; i < count; i++) {
			// Labels match yValues by index, so the buffer needs at least as many entries as there
			// are labels.
			final int itemY = (int) (yArray[i] - widgetOffset);
			final PooledLabel pooled = cache.get(i);
			final LabelLayoutParams params = pooled.owner;
			// Half the padded width. With left and right padding of 5 and text 30 wide this is 20,
			// so a label at 10 spans -10 to 30.
			final float halfHeight = 0.5f * (params.left + pooled.x + params.right);
			float minY = itemY - halfHeight;
			float maxY = itemY + halfHeight;
			// If the host is animated, the span is shifted into 0..width. For example, -10..30
			// becomes 0..40, and with a width of 35 it then moves back to -5..35.
			if (clip) {
				final float overMinus = 0 - minY;
				if (overMinus > 0) {
					minY += overMinus;
					maxY += overMinus;
				}
				final float overPlus = maxY - width;
				if (overPlus > 0) {
					minY -= overPlus;
					maxY -= overPlus;
				}
			}
			floatArray[index++] = minY;
			floatArray[index++] = 0;
			floatArray[index++] = maxY;
			floatArray[index++] = inset;
		}
	}
}
