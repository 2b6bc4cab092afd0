/*
 * Draws segments, polylines and rectangles directly on a Canvas, using the held value cast to
 * Paint.
 */
package app.render3;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.lifecycle.SingleValueHolder;

public final class LineDrawer extends SingleValueHolder
{
	public LineDrawer(final Paint pen)
	{
		super(pen, 0);
	}
	
	/**
	 * coords holds x,y pairs with four floats per segment, as Canvas.drawLines expects, and count
	 * is a number of floats.
	 */
	@Override
	public final void c(final Canvas canvas, final float[] coords, final int offset, final int count)
	{
		canvas.drawLines(coords, offset, count, (Paint) b);
	}
	
	@Override
	public final void d(final Canvas canvas, final float[] coords, final int offset, final int count)
	{
		// Joins consecutive points by drawing the pairs from offset and again from two floats
		// later. With 8 floats for points A,B,C,D, the first call draws AB and CD and the second
		// draws BC.
		if (count % 4 == 0)
		{
			canvas.drawLines(coords, offset, count, (Paint) b);
			canvas.drawLines(coords, offset + 2, count - 4, (Paint) b);
		}
		else
		{
			// An odd number of points is trimmed by one pair so each call gets a multiple of four
			// floats; 6 floats for A,B,C give AB, then BC.
			canvas.drawLines(coords, offset, count - 2, (Paint) b);
			canvas.drawLines(coords, offset + 2, count - 2, (Paint) b);
		}
	}
	
	@Override
	public final void e(final Canvas canvas, final float left, final float top, final float right, final float bottom)
	{
		canvas.drawRect(left, top, right, bottom, (Paint) b);
	}
}
