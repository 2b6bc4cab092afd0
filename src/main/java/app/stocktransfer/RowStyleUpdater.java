package app.stocktransfer;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji2.text.FourViewHolder;

import app.api.ColorStyler;
import app.api.ViewStyle;

/** Applies text size, text style and background color to a row.
 */
public final class RowStyleUpdater implements Runnable {
	/**
	 * Both labels get the same size. The title takes the given style, while the value label always
	 * uses StyleVal.
	 */
	public final void run() {
		FourViewHolder views = row.views;
		TextView v = (TextView)views.b;
		if (v != null) {
			float size = textSize;
			// Pixels, because the size comes from Resources.getDimension, which already returns
			// pixels.
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		ColorStyler.applyTextStyle((TextView)views.b, style);
		v = (TextView)views.c;
		if (v != null) {
			float size = textSize;
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		ColorStyler.applyTextStyle((TextView)views.c, ViewStyle.StyleVal);
		ViewGroup v2 = (ViewGroup)views.a;
		if (v2 != null) {
			int color = backgroundColor;
			// bgOffset is used as the color itself; 0 is fully transparent.
			v2.setBackgroundColor(color);
		}
	}
	
	public RowStyleUpdater(TicketRowHolder row, float size, ViewStyle style, int bgOffset) {
		this.row = row;
		textSize = size;
		this.style = style;
		backgroundColor = bgOffset;
	}
	
	public final int backgroundColor;

	/** Row holder refers to by this updater */
	public final TicketRowHolder row;
	
	/** Text size to assign */
	public final float textSize;
	
	/** Style to apply for the update */
	public final ViewStyle style;
}
