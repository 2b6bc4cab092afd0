/*
 * Initialises pooled layout state and places a label rect and a line rect within outer bounds.
 */
package app.axis.label;

import android.graphics.Rect;

public interface LabelPositioner {
	void initLayout(int maxLabelCount, LabelStyleController parent, PooledLayoutState tmp);
	void positionLabel(int labelWidth, int labelHeight, int lineWidth, int lineHeight, Rect labelRect, Rect lineRect, Rect outerBounds);
}
