/*
 * Draws one quote's intraday minute bars: closes as a line in the upper 70% of the plot, volumes
 * as bars in the lower part, the previous close as a dashed line, and the quote's time labels in a
 * strip along the bottom. setDataContext registers the view for the quote's minute-bar, label and
 * previous-close fields, and onChanged schedules a redraw for each change of that quote. onDraw
 * copies the bar and label lists under their locks, then finds the price range and gives each bar
 * one equal-width slot. onTouchEvent maps the finger's x to a slot using the plot area of the last
 * draw, and onDraw marks that slot.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.quote3.Bar;
import app.quote3.Quote2;
import app.quote3.Tick;
import app.types.ColumnType;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

/**
 * Intraday minute-tick chart of one quote: the closes of the minute bars as a line over the
 * previous close, the traded volume as bars underneath, and the time labels of the quote along the
 * bottom. A touch shows the bar under the finger with its price.
 */
public class UCChartMTCView extends View implements DataObserver {
	/** The plot area of the last draw (price and volume panels together). */
	public static final Rect BOUNDS = new Rect();
	/** The plot area of this view's own last draw. */
	private final Rect plotBounds = new Rect();

	/**
	 * Colours are public fields read at each draw; the owner sets them and calls refreshColors to
	 * redraw. up, down and noChg colour each volume bar by its close against the last valid close
	 * before it.
	 */
	public int priceColor = Color.YELLOW, prevCloseColor = Color.LTGRAY, volumeColor = Color.GRAY;
	public int labelColor = Color.LTGRAY, gridColor = Color.DKGRAY, gridDotColor = Color.DKGRAY;
	public int touchColor = Color.WHITE, valueColor = Color.WHITE;
	public int upColor = Color.GREEN, downColor = Color.RED, noChgColor = Color.YELLOW;

	/**
	 * Written by setDataContext; onChanged ignores events from any other source, and onDraw works
	 * from a single read of it.
	 */
	public Quote2 dataContext = null;
	/** Bar index under the finger, or -1. */
	public int touchIndex = -1;

	/**
	 * The three quote fields onDraw reads: minute bars, time labels and previous close.
	 */
	public final ArrayList<ColumnType> fields = new ArrayList<>();
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UCChartMTCView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fields.add(ColumnType.MinTickChart);
		fields.add(ColumnType.MTCLabelX);
		fields.add(ColumnType.PrevClose);
	}

	/** The old quote stops feeding the chart before the new one is registered. */
	public final void setDataContext(Quote2 quote) {
		// Removing the listener first means a replaced quote no longer triggers redraws;
		// touchIndex resets because the old index may lie past the new quote's bars.
		if (dataContext != null) {
			dataContext.removeListener(this);
		}
		dataContext = quote;
		touchIndex = -1;
		if (dataContext != null) {
			dataContext.registerAll(this, fields);
		}
		postInvalidate();
	}

	@Override
	public final void onChanged(ObserverRegistry source, ColumnType type) {
		if (source == dataContext) {
			postInvalidate();
		}
	}

	/** Redraws with the colours the owner has just set. */
	public final void refreshColors() {
		postInvalidate();
	}

	/** Redraws, then runs task on the view's thread after delay milliseconds. */
	public final void postRefresh(int delay, Runnable task) {
		postInvalidate();
		if (task != null) {
			postDelayed(task, delay);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		final int count = barCount();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// plotBounds is empty until the first draw, so touches before it are consumed
				// without marking a bar.
				if (count > 0 && plotBounds.width() > 0) {
					// The float position is scaled to the bar count and truncated: width 300, 60
					// bars and x 155 give 155*60/300 = 31, then the index is clamped to 0..59 for
					// a finger outside the plot.
					int index = (int) ((event.getX() - plotBounds.left) * count / plotBounds.width());
					touchIndex = Math.max(0, Math.min(count - 1, index));
					// Keeps scrolling parents from taking over the drag while a bar is being
					// followed.
					getParent().requestDisallowInterceptTouchEvent(true);
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchIndex = -1;
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private int barCount() {
		final Quote2 quote = dataContext;
		if (quote == null) return 0;
		// The size is read under the list's own lock, the same one onDraw takes to copy the list.
		synchronized (quote.minTickCharts) {
			return quote.minTickCharts.size();
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layout is in pixels from density: at density 2 the text is 20 px and the label strip 30
		// px, so a 200 px high view has a 170 px plot, a price panel ending at 119 and volume
		// starting at 123.
		final float density = getResources().getDisplayMetrics().density;
		final float textSize = 10 * density;
		paint.setTextSize(textSize);

		final int w = getWidth(), h = getHeight();
		final int labelHeight = (int) (textSize * 1.5f);
		// BOUNDS is static, so every instance overwrites it when it draws; touch mapping uses this
		// view's own copy, plotBounds.
		BOUNDS.set(0, 0, w, Math.max(0, h - labelHeight));
		plotBounds.set(BOUNDS);
		final int priceBottom = BOUNDS.top + (int) (BOUNDS.height() * 0.7f);
		final int volumeTop = priceBottom + (int) (2 * density);

		// Grid: four price lines and the frame of the volume panel.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(gridColor);
		canvas.drawRect(BOUNDS.left, BOUNDS.top, BOUNDS.right - 1, BOUNDS.bottom - 1, paint);
		paint.setColor(gridDotColor);
		paint.setPathEffect(new DashPathEffect(new float[] { 2 * density, 2 * density }, 0));
		for (int i = 1; i < 4; i++) {
			// The quarter lines cover only the price panel: with priceBottom 119 they fall at
			// 29.75, 59.5 and 89.25.
			float y = BOUNDS.top + (priceBottom - BOUNDS.top) * i / 4f;
			canvas.drawLine(BOUNDS.left, y, BOUNDS.right, y, paint);
		}
		canvas.drawLine(BOUNDS.left, priceBottom, BOUNDS.right, priceBottom, paint);
		paint.setPathEffect(null);

		final Quote2 quote = dataContext;
		if (quote == null) return;

		// Copying under the lock lets the drawing below iterate a snapshot without holding the
		// lock.
		final ArrayList<Bar> bars = new ArrayList<>();
		synchronized (quote.minTickCharts) {
			bars.addAll(quote.minTickCharts);
		}
		final int count = bars.size();
		final double prevClose = quote.prevClose;

		double max = Double.NaN, min = Double.NaN, maxVolume = 0;
		for (Bar bar : bars) {
			if (!Double.isNaN(bar.close)) {
				max = Double.isNaN(max) ? bar.close : Math.max(max, bar.close);
				min = Double.isNaN(min) ? bar.close : Math.min(min, bar.close);
			}
			if (!Double.isNaN(bar.rawVolume)) maxVolume = Math.max(maxVolume, bar.rawVolume);
		}
		// The previous close widens the range so its dashed line stays inside the price panel; a
		// zero or negative value is ignored here and not drawn.
		if (!Double.isNaN(prevClose) && prevClose > 0) {
			max = Double.isNaN(max) ? prevClose : Math.max(max, prevClose);
			min = Double.isNaN(min) ? prevClose : Math.min(min, prevClose);
		}
		// With no valid close and no usable previous close, only the grid is drawn.
		if (Double.isNaN(max)) return;
		// Kept before widening so the edge labels show real prices, not the padded range.
		final double highPrice = max, lowPrice = min;
		// A flat range would divide by zero below; closes all at 10 become a 9.5 to 10.5 range,
		// which puts the line mid-panel.
		if (max == min) {
			max += 0.5;
			min -= 0.5;
		}
		// One slot per bar; with no bars step is 0, and of the data only the previous close line
		// is drawn.
		final float step = count > 0 ? (float) BOUNDS.width() / count : 0;
		final double range = max - min;
		final int priceHeight = priceBottom - BOUNDS.top;

		// Previous close as a dashed line.
		if (!Double.isNaN(prevClose) && prevClose > 0) {
			// Price to y: with max 12, min 10, priceHeight 119 and prevClose 11, y = 59.5, the
			// middle of the panel.
			float y = (float) (BOUNDS.top + (max - prevClose) / range * priceHeight);
			paint.setColor(prevCloseColor);
			paint.setPathEffect(new DashPathEffect(new float[] { 4 * density, 3 * density }, 0));
			canvas.drawLine(BOUNDS.left, y, BOUNDS.right, y, paint);
			paint.setPathEffect(null);
		}

		// Volume bars, coloured by the move from the bar before.
		paint.setStyle(Paint.Style.FILL);
		// The first bar is compared with the previous close; NaN closes leave last unchanged, so
		// later bars compare with the last known close.
		double last = prevClose;
		for (int i = 0; i < count; i++) {
			final Bar bar = bars.get(i);
			if (maxVolume > 0 && !Double.isNaN(bar.rawVolume)) {
				// Height is proportional to the largest volume, so the biggest bar reaches
				// volumeTop; bars with NaN volume are left out.
				float top = (float) (BOUNDS.bottom - bar.rawVolume / maxVolume * (BOUNDS.bottom - volumeTop));
				int color = volumeColor;
				if (!Double.isNaN(bar.close) && !Double.isNaN(last)) {
					color = bar.close > last ? upColor : bar.close < last ? downColor : noChgColor;
				}
				paint.setColor(color);
				// 15% of the slot is trimmed on each side, leaving bars 70% wide with gaps between
				// them.
				canvas.drawRect(BOUNDS.left + i * step + step * 0.15f, top, BOUNDS.left + (i + 1) * step - step * 0.15f, BOUNDS.bottom, paint);
			}
			if (!Double.isNaN(bar.close)) last = bar.close;
		}

		// Price line through the closes.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.5f * density);
		paint.setColor(priceColor);
		// NaN marks that no point has been drawn yet; bars with NaN closes are skipped, so the
		// line joins across them.
		float px = Float.NaN, py = Float.NaN;
		for (int i = 0; i < count; i++) {
			final Bar bar = bars.get(i);
			if (Double.isNaN(bar.close)) continue;
			float x = BOUNDS.left + (i + 0.5f) * step;
			float y = (float) (BOUNDS.top + (max - bar.close) / range * priceHeight);
			if (!Float.isNaN(px)) canvas.drawLine(px, py, x, y, paint);
			px = x;
			py = y;
		}
		paint.setStrokeWidth(1);

		// Time labels of the quote at their bar positions.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(labelColor);
		final ArrayList<Tick> labels = new ArrayList<>();
		synchronized (quote.mtcLabels) {
			labels.addAll(quote.mtcLabels);
		}
		for (Tick tick : labels) {
			// A label needs text, a non-negative bar position and at least one bar.
			if (tick.label == null || tick.seq < 0 || count == 0) continue;
			// Positions past the last bar are pinned to it; the label is centred on the slot's
			// left edge, then clamped inside the plot.
			float x = BOUNDS.left + Math.min(tick.seq, count - 1) * step;
			float tw = paint.measureText(tick.label);
			x = Math.max(BOUNDS.left, Math.min(x - tw / 2, BOUNDS.right - tw));
			canvas.drawText(tick.label, x, h - textSize * 0.3f, paint);
		}

		// Highest and lowest price at the left edge.
		paint.setColor(valueColor);
		canvas.drawText(PriceFormatter.format(QuoteField.ChartPrice, highPrice), BOUNDS.left + 2 * density, BOUNDS.top + textSize, paint);
		canvas.drawText(PriceFormatter.format(QuoteField.ChartPrice, lowPrice), BOUNDS.left + 2 * density, priceBottom - 2 * density, paint);

		// Touched bar: a cross line and its close.
		final int touched = touchIndex;
		// Checked against this draw's snapshot, since the bar list can shrink after the touch set
		// the index.
		if (touched >= 0 && touched < count) {
			final Bar bar = bars.get(touched);
			float x = BOUNDS.left + (touched + 0.5f) * step;
			paint.setColor(touchColor);
			canvas.drawLine(x, BOUNDS.top, x, BOUNDS.bottom, paint);
			if (!Double.isNaN(bar.close)) {
				float y = (float) (BOUNDS.top + (max - bar.close) / range * priceHeight);
				canvas.drawLine(BOUNDS.left, y, BOUNDS.right, y, paint);
				String text = PriceFormatter.format(QuoteField.ChartPrice, bar.close);
				float tw = paint.measureText(text);
				paint.setColor(valueColor);
				// The value sits right of the cross, shifted left at the right edge and kept below
				// the top text line.
				canvas.drawText(text, Math.min(x + 2 * density, BOUNDS.right - tw), Math.max(y - 2 * density, BOUNDS.top + textSize), paint);
			}
		}
	}
}
