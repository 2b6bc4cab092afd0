/*
 * Measures labels stacked on a vertical axis and lays each one out as a four-float quad in
 * positions. Each quad is centred vertically on the label's matching y buffer value. The strip
 * width becomes that of the widest padded label.
 */
package app.axis.label;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import com.scichart.core.model.FloatValues;

import java.util.ArrayList;
import java.util.List;

public final class VerticalLabelLayout extends LabelLayoutBase {
	public VerticalLabelLayout() {
		super();
	}

	@Override
	public void measureLabels(List<CharSequence> labels, TextPaint paint, Paint.FontMetricsInt fontMetrics, LabelLayoutParams layout) {
		final int count = labels.size();
		final ArrayList<PooledLabel> cache = this.labels;
		cache.ensureCapacity(count);
		float maxWidth = 0;
		for (int i = 0; i < count; i++) {
			final CharSequence label = labels.get(i);
			final float textWidth = Layout.getDesiredWidth(label, paint);
			float rectHeight = fontMetrics.bottom - fontMetrics.top;
			final PooledLabel pooled = PooledLabel.obtain(label, textWidth, rectHeight, layout);
			// Padded width: left and right padding of 5 with a label 30 wide give 40. The widest
			// label sets width, and height stays zero.
			maxWidth = Math.max(pooled.owner.left + pooled.x + pooled.owner.right, maxWidth);
			cache.add(pooled);
		}
		height = 0;
		width = (int) maxWidth;
	}

	/**
	 * The first argument becomes each quad's right edge, and the second is the clamp limit for the
	 * vertical span.
	 */
	@Override
	public void layoutLabels(int inset, int width, AxisLabelHost host) {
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
			final int itemY = (int) (yArray[i] - widgetOffset);
			final PooledLabel pooled = cache.get(i);
			final LabelLayoutParams params = pooled.owner;
			// Half the padded height. Text 14 tall with no top or bottom padding gives 7, so a
			// label at y=3 spans -4 to 10.
			final float halfHeight = 0.5f * (params.top + pooled.y + params.bottom);
			float minY = itemY - halfHeight;
			float maxY = itemY + halfHeight;
			// If the host is animated, the span is shifted into 0..limit, so -4..10 becomes 0..14.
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
			floatArray[index++] = 0;
			floatArray[index++] = minY;
			floatArray[index++] = inset;
			floatArray[index++] = maxY;
		}
	}
}
