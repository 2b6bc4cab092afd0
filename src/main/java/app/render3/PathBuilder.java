/*
 * Construction takes a CanvasRenderContext and creates a Path, but stores no field.
 */
package app.render3;

import android.graphics.Path;

public final class PathBuilder
{
	public PathBuilder(final CanvasRenderContext parent)
	{
		new Path();
	}
}
