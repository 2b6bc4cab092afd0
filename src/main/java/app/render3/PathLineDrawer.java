/*
 * Handles the same segment, polyline and rectangle calls as LineDrawer, but builds one reusable
 * Path and draws it with a single drawPath. Each method rewinds the path afterwards so the next
 * call starts empty.
 */
package app.render3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.lifecycle.SingleValueHolder;

public final class PathLineDrawer extends SingleValueHolder
{
	public final Path path;
	
	public PathLineDrawer(final Paint pen)
	{
		super(pen, 0);
		this.path = new Path();
	}
	
	@Override
	public final void c(final Canvas canvas, final float[] coords, int offset, final int count)
	{
		int i;
		// count is a number of floats, so each pass consumes four; floats beyond a multiple of
		// four are ignored, and count 10 draws two segments.
		for (i = 0; i < count / 4; ++i)
		{
			path.moveTo(coords[offset++], coords[offset++]);
			path.lineTo(coords[offset++], coords[offset++]);
		}
		
		canvas.drawPath(path, (Paint) b);
		// rewind clears the contours but keeps the Path's internal storage for the next call.
		path.rewind();
	}
	
	@Override
	public final void d(final Canvas canvas, final float[] coords, int offset, final int count)
	{
		// The first pair starts the polyline and every later pair extends it, so count 6 joins
		// points A,B,C as A-B-C.
		path.moveTo(coords[offset++], coords[offset++]);
		for (int i = 1; i < count / 2; ++i)
			path.lineTo(coords[offset++], coords[offset++]);
		
		canvas.drawPath(path, (Paint) b);
		path.rewind();
	}
	
	@Override
	public final void e(final Canvas canvas, final float left, final float top, final float right, final float bottom)
	{
		path.addRect(left, top, right, bottom, Path.Direction.CW);
		
		canvas.drawPath(path, (Paint) b);
		path.rewind();
	}
}
