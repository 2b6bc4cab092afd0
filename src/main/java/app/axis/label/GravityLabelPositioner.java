/*
 * Places a line strip at the left and a label strip at the right of the given space, both filling
 * its height, through Android's Gravity.apply.
 */
package app.axis.label;

import android.graphics.Rect;
import android.view.Gravity;

public final class GravityLabelPositioner implements LabelPositioner, PairPositioner {
	/**
	 * Sizes come from the measured renderers, and the results are written into lineBounds and
	 * labelBounds.
	 */
	@Override
	public void place(LabelLayoutBase labels, BaseLineRenderer lines, Rect labelBounds, Rect lineBounds, Rect spaceBounds) {
		Gravity.apply(Gravity.FILL_VERTICAL | Gravity.LEFT, lines.width, lines.height, spaceBounds, lineBounds);
		Gravity.apply(Gravity.FILL_VERTICAL | Gravity.RIGHT, labels.width, labels.height, spaceBounds, labelBounds);
	}

	@Override
	public void initLayout(int maxLabelCount, LabelStyleController style, PooledLayoutState tmp) {
		tmp.left = maxLabelCount;
		tmp.top = style.top;
		tmp.right = 0;
		tmp.bottom = 0;
		tmp.gap = 0;
	}

	@Override
	public void positionLabel(int labelWidth, int labelHeight, int lineWidth, int lineHeight, Rect labelRect, Rect lineRect, Rect outerBounds) {
		Gravity.apply(Gravity.FILL_VERTICAL | Gravity.RIGHT, labelWidth, labelHeight, outerBounds, labelRect);
		Gravity.apply(Gravity.FILL_VERTICAL | Gravity.LEFT, lineWidth, lineHeight, outerBounds, lineRect);
	}
}
