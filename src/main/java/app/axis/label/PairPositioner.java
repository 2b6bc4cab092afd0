/*
 * Splits a space into bounds for a label strip and a line strip.
 */
package app.axis.label;

import android.graphics.Rect;

public interface PairPositioner {
	void place(LabelLayoutBase labels, BaseLineRenderer lines, Rect foreBounds, Rect backBounds, Rect spaceBounds);
}
