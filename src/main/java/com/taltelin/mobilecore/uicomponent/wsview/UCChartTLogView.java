package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.bratalia.ChartMode;
import app.quote3.Quote2;
import app.quote3.TradeLogEntry;
import app.types.ColumnType;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

/**
 * Trade-log chart: the day's trades of one quote added up per price, one bar per price split into
 * the buy, sell and other volumes. Vertical mode stacks the prices from the highest down and grows
 * in height; horizontal mode lines them up from left to right and grows in width. The chart sits
 * in a scroll view (layout.container), which shows the part that does not fit.
 */
public class UCChartTLogView extends View implements DataObserver {

	/** The scroll view around the chart. */
	public static final class Layout {
		public View container;
	}

	public final Layout layout = new Layout();

	public int buyColor = Color.GREEN, sellColor = Color.RED, otherColor = Color.GRAY;
	public int captionColor = Color.LTGRAY, valueColor = Color.WHITE;

	public ChartMode mode = ChartMode.TLogChartModeNone;
	public Quote2 dataContext = null;

	/** One entry per traded price, highest first: price, buy, sell and other volume. */
	public final ArrayList<double[]> levels = new ArrayList<>();

	public final ArrayList<ColumnType> fields = new ArrayList<>();
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UCChartTLogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fields.add(ColumnType.TLogs);
	}

	public final void setChartMode(ChartMode mode) {
		if (this.mode != mode) {
			this.mode = mode;
			requestLayout();
			invalidate();
		}
	}

	/**
	 * Horizontal for the horizontal modes. Without a mode, a horizontal scroll view around the
	 * chart makes it horizontal.
	 */
	public final boolean isHorizontal() {
		if (mode == ChartMode.TLogChartModeNone) {
			return layout.container instanceof HorizontalScrollView;
		}
		return mode == ChartMode.TLogChartModeHorizontal || mode == ChartMode.TLogChartModeCompactH;
	}

	/** The old quote stops feeding the chart before the new one is registered. */
	public final void setDataContext(Quote2 quote) {
		if (dataContext != null) {
			dataContext.removeListener(this);
		}
		dataContext = quote;
		if (dataContext != null) {
			dataContext.registerAll(this, fields);
		}
		onFieldChanged(ColumnType.TLogs, dataContext, false);
	}

	@Override
	public final void onChanged(ObserverRegistry source, ColumnType type) {
		if (source == dataContext && source instanceof Quote2) {
			onFieldChanged(type, (Quote2) source, true);
		}
	}

	/**
	 * Adds the trade log of quote up again per price. A null quote empties the chart. The size is
	 * measured again, since the number of prices sets the length of the chart.
	 */
	public final void onFieldChanged(ColumnType type, Quote2 quote, boolean animated) {
		if (type != ColumnType.TLogs) return;
		final TreeMap<Double, double[]> byPrice = new TreeMap<>(Collections.reverseOrder());
		if (quote != null) {
			synchronized (quote.tLogs) {
				for (TradeLogEntry trade : quote.tLogs.values()) {
					if (Double.isNaN(trade.price)) continue;
					double volume = Double.isNaN(trade.amount) ? 0 : trade.amount;
					double[] level = byPrice.get(trade.price);
					if (level == null) {
						level = new double[] { trade.price, 0, 0, 0 };
						byPrice.put(trade.price, level);
					}
					level[trade.isBuyFlag() ? 1 : trade.isSellFlag() ? 2 : 3] += volume;
				}
			}
		}
		synchronized (levels) {
			levels.clear();
			levels.addAll(byPrice.values());
		}
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
				invalidate();
			}
		});
	}

	private float rowSize() {
		return 22 * getResources().getDisplayMetrics().density;
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count;
		synchronized (levels) {
			count = levels.size();
		}
		final int length = (int) (count * rowSize());
		final View container = layout.container;
		if (isHorizontal()) {
			int min = container != null ? container.getWidth() : MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(Math.max(min, length), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		} else {
			int min = container != null ? container.getHeight() : MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), Math.max(min, length));
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final ArrayList<double[]> rows = new ArrayList<>();
		synchronized (levels) {
			rows.addAll(levels);
		}
		if (rows.isEmpty()) return;

		final float density = getResources().getDisplayMetrics().density;
		final float textSize = 10 * density;
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);

		double maxTotal = 0;
		for (double[] level : rows) maxTotal = Math.max(maxTotal, level[1] + level[2] + level[3]);
		final float size = rowSize();
		final boolean horizontal = isHorizontal();

		for (int i = 0; i < rows.size(); i++) {
			final double[] level = rows.get(i);
			final double total = level[1] + level[2] + level[3];
			final String priceText = PriceFormatter.format(QuoteField.Price, level[0]);
			final String volumeText = PriceFormatter.format(QuoteField.Volume, total);
			if (horizontal) {
				// A column per price: price at the bottom, volume on top, the bar between.
				final float left = i * size, right = left + size;
				final float bottom = getHeight() - textSize * 1.4f, top = textSize * 1.4f;
				float y = bottom;
				for (int part = 1; part <= 3; part++) {
					float length = maxTotal > 0 ? (float) (level[part] / maxTotal * (bottom - top)) : 0;
					paint.setColor(part == 1 ? buyColor : part == 2 ? sellColor : otherColor);
					canvas.drawRect(left + size * 0.15f, y - length, right - size * 0.15f, y, paint);
					y -= length;
				}
				paint.setColor(captionColor);
				canvas.drawText(priceText, left + (size - paint.measureText(priceText)) / 2, getHeight() - textSize * 0.3f, paint);
				paint.setColor(valueColor);
				canvas.drawText(volumeText, left + (size - paint.measureText(volumeText)) / 2, Math.max(textSize, y - textSize * 0.3f), paint);
			} else {
				// A row per price: price at the left, the bar, volume at the right.
				final float top = i * size, bottom = top + size;
				final float labelWidth = 60 * density, valueWidth = 60 * density;
				final float start = labelWidth, end = getWidth() - valueWidth;
				float x = start;
				for (int part = 1; part <= 3; part++) {
					float length = maxTotal > 0 ? (float) (level[part] / maxTotal * (end - start)) : 0;
					paint.setColor(part == 1 ? buyColor : part == 2 ? sellColor : otherColor);
					canvas.drawRect(x, top + size * 0.2f, x + length, bottom - size * 0.2f, paint);
					x += length;
				}
				final float baseline = top + (size + textSize) / 2 - density;
				paint.setColor(captionColor);
				canvas.drawText(priceText, 2 * density, baseline, paint);
				paint.setColor(valueColor);
				canvas.drawText(volumeText, getWidth() - paint.measureText(volumeText) - 2 * density, baseline, paint);
			}
		}
	}
}
