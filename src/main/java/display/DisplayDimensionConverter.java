/*
 * Converts density-independent pixels to device pixels, using the display metrics of the given
 * Context's resources read once at construction.
 */
package display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DisplayDimensionConverter implements DimensionConverter
{
	public final DisplayMetrics displayMetrics;
	
	public DisplayDimensionConverter(final Context context)
	{
		displayMetrics = context.getResources().getDisplayMetrics();
	}
	
	// Unit 1 is TypedValue.COMPLEX_UNIT_DIP.
	@Override
	public final int toPixels(final float dp)
	{
		// Rounds to the nearest pixel: at density 1.5, 10 dp gives 15 and 3 dp gives 4.5, which
		// rounds to 5.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
	}
}
