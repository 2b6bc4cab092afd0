/*
 * Turns the axis's pixel buffers into three tick buffers and registers three line renderers with
 * the render pass. updateSeries rebuilds tickValues, topTicks and bottomTicks from the host's
 * series buffers, using a consumer chosen by orientation. The line renderers receive this object,
 * and disposeResources frees the buffers.
 */
package app.axis.label;

import android.support.v4.media.VerticalTickConsumer;

import androidx.emoji2.text.HorizontalTickConsumer;

import app.diagnostics.ChannelGroups;
import app.diagnostics.ListenerGroup;
import app.render.FloatValuesPair;
import app.chart.style.AxisLayoutInfo;
import com.scichart.core.model.FloatValues;
import paint.DelegatingCanvas;
import paint.PaintFactory;

public final class TickLabelRenderer extends LabelSeriesBase implements TickLabelContributor {
	public static final VerticalTickConsumer verticalConsumer = new VerticalTickConsumer();
	public static final HorizontalTickConsumer horizontalConsumer = new HorizontalTickConsumer();

	public final FloatValues tickValues = new FloatValues();
	public final FloatValues topTicks = new FloatValues();
	public final FloatValues bottomTicks = new FloatValues();

	public final TopLineRenderer topLine = new TopLineRenderer(this);
	public final BottomLineRenderer bottomLine = new BottomLineRenderer(this);
	public final LeftLineRenderer leftLine = new LeftLineRenderer(this);

	@Override
	public void onHostAttached(AxisLabelHost host) {
	}

	@Override
	public void disposeResources() {
		tickValues.disposeItems();
		topTicks.disposeItems();
		bottomTicks.disposeItems();
	}

	/**
	 * Groups 0, 1 and 2 must be listener groups. Each call appends all three renderers again.
	 */
	@Override
	public void contributeRenderPass(DelegatingCanvas target, PaintFactory factory, ChannelGroups channels) {
		((ListenerGroup) channels.groups.get(0)).listeners.add(topLine);
		((ListenerGroup) channels.groups.get(1)).listeners.add(bottomLine);
		((ListenerGroup) channels.groups.get(2)).listeners.add(leftLine);
	}

	public void updateSeries(int width, int height) {
		// All three buffers are cleared first, so a flag that is off leaves its buffer empty
		// rather than stale.
		tickValues.clear();
		topTicks.clear();
		bottomTicks.clear();
		final AxisLayoutInfo layout = host.getStyle().layout;
		final FloatValuesPair values = host.getSeriesSource().getBuffers();
		final boolean hasTicks = values.yValues.size() > 0;
		final boolean hasPoints = values.xValues.size() > 0;
		final int id;
		final SeriesDataConsumer consumer;
		// Horizontal axes pass the height to the consumer, and vertical axes pass the width.
		if (host.isHorizontal()) {
			consumer = horizontalConsumer;
			id = height;
		} else {
			consumer = verticalConsumer;
			id = width;
		}
		// Each buffer is filled only when its host flag is set and its source buffer is non-empty.
		// The tick values also receive the layout's reversed flag.
		if (host.isTickLabelsVisible() && hasTicks) {
			consumer.consumeSeriesWithAxis(tickValues, values.yValues, id, layout.reversed, host);
		}
		if (host.needsUpdate() && hasPoints) {
			consumer.consumeSeries(topTicks, values.xValues, id);
		}
		if (host.isHighlighted() && hasTicks) {
			consumer.consumeSeries(bottomTicks, values.yValues, id);
		}
	}

	@Override
	public void onFinished() {
	}
}
