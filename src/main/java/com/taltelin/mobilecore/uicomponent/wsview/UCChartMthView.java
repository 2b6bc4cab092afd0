/*
 * Draws one quote's daily month-chart bars over the whole plot: with chartType 2 a candle per day,
 * with any other value a line of closes coloured by the move from the first close to the last.
 * setDataContext registers the view for the quote's month-chart field, and onChanged schedules a
 * redraw for each change of that quote. onDraw copies the bars under their lock, scales them
 * between the lowest and highest value, and labels the first and last dates and the price
 * extremes. onTouchEvent picks a day slot from the plot area of the last draw, and onDraw marks it
 * with its date and close.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.quote3.Bar;
import app.quote3.Quote2;
import app.types.ColumnType;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;

/**
 * Daily chart of the last month of one quote. chartType 1 draws the closes as a line, 2 draws a
 * candle per day coloured by its move from open to close. The first and last dates label the
 * bottom edge; a touch shows the day under the finger.
 */
public class UCChartMthView extends View implements DataObserver {
	/**
	 * Colours are read at each draw; panelColor fills the plot before the grid and is transparent
	 * by default.
	 */
	public int upColor = Color.GREEN, downColor = Color.RED, noChgColor = Color.YELLOW;
	public int labelColor = Color.LTGRAY, gridColor = Color.DKGRAY, gridDotColor = Color.DKGRAY;
	public int touchColor = Color.WHITE, valueColor = Color.WHITE, panelColor = Color.TRANSPARENT;
	/** 1: line of closes, 2: candles. */
	public int chartType = 1;

	/**
	 * Set through setDataContext; onDraw works from a single read of it.
	 */
	public Quote2 dataContext = null;
	/** Day index under the finger, or -1. */
	public int touchIndex = -1;

	public final ArrayList<ColumnType> fields = new ArrayList<>();
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Plot area of the last draw, used by onDraw and by the touch mapping.
	 */
	public final Rect plot = new Rect();

	public UCChartMthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The month bars are the only field registered on the quote.
		fields.add(ColumnType.MonthChart);
	}

	/** The old quote stops feeding the chart before the new one is registered. */
	public final void setDataContext(Quote2 quote) {
		if (dataContext != null) {
			dataContext.removeListener(this);
		}
		dataContext = quote;
		// Reset because the index was taken against the old quote's days.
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
	public final void postTask(int delay, Runnable task) {
		postInvalidate();
		if (task != null) {
			postDelayed(task, delay);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		final int count = dayCount();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// plot is empty until the first draw, so earlier touches select nothing; 22 days
				// over 330 px with x 100 give 100*22/330 = 6.67, truncated to day 6.
				if (count > 0 && plot.width() > 0) {
					int index = (int) ((event.getX() - plot.left) * count / plot.width());
					touchIndex = Math.max(0, Math.min(count - 1, index));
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

	private int dayCount() {
		final Quote2 quote = dataContext;
		if (quote == null) return 0;
		synchronized (quote.monthCharts) {
			return quote.monthCharts.size();
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final float density = getResources().getDisplayMetrics().density;
		final float textSize = 10 * density;
		paint.setTextSize(textSize);

		final int w = getWidth(), h = getHeight();
		final int labelHeight = (int) (textSize * 1.5f);
		// The plot takes the height above a label strip of 1.5 text heights; there is no volume
		// panel.
		plot.set(0, 0, w, Math.max(0, h - labelHeight));

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(panelColor);
		canvas.drawRect(plot, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(gridColor);
		canvas.drawRect(plot.left, plot.top, plot.right - 1, plot.bottom - 1, paint);
		paint.setColor(gridDotColor);
		paint.setPathEffect(new DashPathEffect(new float[] { 2 * density, 2 * density }, 0));
		for (int i = 1; i < 4; i++) {
			// Quarter lines span the full plot height.
			float y = plot.top + plot.height() * i / 4f;
			canvas.drawLine(plot.left, y, plot.right, y, paint);
		}
		paint.setPathEffect(null);

		final Quote2 quote = dataContext;
		if (quote == null) return;
		final ArrayList<Bar> bars = new ArrayList<>();
		synchronized (quote.monthCharts) {
			bars.addAll(quote.monthCharts);
		}
		final int count = bars.size();
		// With no days, only the panel and grid are drawn.
		if (count == 0) return;

		double max = Double.NaN, min = Double.NaN;
		for (Bar bar : bars) {
			// Candles scale on highs and lows so wicks fit; the line scales on closes only.
			double hi = chartType == 2 ? bar.high : bar.close;
			double lo = chartType == 2 ? bar.low : bar.close;
			if (!Double.isNaN(hi)) max = Double.isNaN(max) ? hi : Math.max(max, hi);
			if (!Double.isNaN(lo)) min = Double.isNaN(min) ? lo : Math.min(min, lo);
		}
		if (Double.isNaN(max) || Double.isNaN(min)) return;
		final double highPrice = max, lowPrice = min;
		// Equal extremes would make range zero; a flat 10 becomes a 9.5 to 10.5 range.
		if (max == min) {
			max += 0.5;
			min -= 0.5;
		}
		final double range = max - min;
		final float step = (float) plot.width() / count;

		if (chartType == 2) {
			for (int i = 0; i < count; i++) {
				final Bar bar = bars.get(i);
				// A body needs both open and close; a wick is added only when high and low are
				// both known.
				if (Double.isNaN(bar.open) || Double.isNaN(bar.close)) continue;
				final int color = bar.close > bar.open ? upColor : bar.close < bar.open ? downColor : noChgColor;
				paint.setColor(color);
				final float cx = plot.left + (i + 0.5f) * step;
				if (!Double.isNaN(bar.high) && !Double.isNaN(bar.low)) {
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawLine(cx, yOf(bar.high, max, range), cx, yOf(bar.low, max, range), paint);
				}
				paint.setStyle(Paint.Style.FILL);
				float top = yOf(Math.max(bar.open, bar.close), max, range);
				// At least 1 px tall, so a day whose open equals its close still shows a line.
				float bottom = Math.max(top + 1, yOf(Math.min(bar.open, bar.close), max, range));
				// The body spans 70% of the slot, centred on it.
				canvas.drawRect(cx - step * 0.35f, top, cx + step * 0.35f, bottom, paint);
			}
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1.5f * density);
			double first = bars.get(0).close, lastClose = bars.get(count - 1).close;
			// One colour for the whole line: a last close above the first is up, below is down,
			// and equal or unknown is no change.
			paint.setColor(Double.isNaN(first) || Double.isNaN(lastClose) || first == lastClose ? noChgColor : lastClose > first ? upColor : downColor);
			float px = Float.NaN, py = Float.NaN;
			for (int i = 0; i < count; i++) {
				final Bar bar = bars.get(i);
				if (Double.isNaN(bar.close)) continue;
				float x = plot.left + (i + 0.5f) * step;
				float y = yOf(bar.close, max, range);
				if (!Float.isNaN(px)) canvas.drawLine(px, py, x, y, paint);
				px = x;
				py = y;
			}
			paint.setStrokeWidth(1);
		}

		// First and last day along the bottom, highest and lowest price at the left.
		final SimpleDateFormat format = new SimpleDateFormat("dd/MM", Locale.US);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(labelColor);
		final Bar firstBar = bars.get(0), lastBar = bars.get(count - 1);
		// Dates that DateUtils.isEmpty rejects get no label.
		if (!DateUtils.isEmpty(firstBar.date)) {
			canvas.drawText(format.format(firstBar.date), plot.left, h - textSize * 0.3f, paint);
		}
		if (!DateUtils.isEmpty(lastBar.date)) {
			String text = format.format(lastBar.date);
			// The last date is right-aligned so it ends at the plot's right edge.
			canvas.drawText(text, plot.right - paint.measureText(text), h - textSize * 0.3f, paint);
		}
		paint.setColor(valueColor);
		canvas.drawText(PriceFormatter.format(QuoteField.ChartPrice, highPrice), plot.left + 2 * density, plot.top + textSize, paint);
		canvas.drawText(PriceFormatter.format(QuoteField.ChartPrice, lowPrice), plot.left + 2 * density, plot.bottom - 2 * density, paint);

		final int touched = touchIndex;
		if (touched >= 0 && touched < count) {
			final Bar bar = bars.get(touched);
			final float x = plot.left + (touched + 0.5f) * step;
			paint.setColor(touchColor);
			canvas.drawLine(x, plot.top, x, plot.bottom, paint);
			if (!Double.isNaN(bar.close)) {
				String text = PriceFormatter.format(QuoteField.ChartPrice, bar.close);
				// The date, when present, goes before the close.
				if (!DateUtils.isEmpty(bar.date)) text = format.format(bar.date) + " " + text;
				float tw = paint.measureText(text);
				paint.setColor(valueColor);
				// Centred over the touched day, clamped inside the plot, on a line below the
				// high-price label.
				canvas.drawText(text, Math.max(plot.left, Math.min(x - tw / 2, plot.right - tw)), plot.top + textSize * 2.2f, paint);
			}
		}
	}

	private float yOf(double value, double max, double range) {
		// Maps a price to y: with plot top 0, height 170, max 12, range 2 and value 11, y = 85.
		return (float) (plot.top + (max - value) / range * plot.height());
	}
}
