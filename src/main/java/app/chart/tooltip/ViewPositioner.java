/*
 * Moves a view to a cursor point by setting the left and top alignment of its params, with
 * coordinates truncated to int, so 12.7 becomes 12.
 */
package app.chart.tooltip;

import android.graphics.PointF;
import android.view.View;

import app.annotation.LabelLayoutBuilder;
import app.util.PairConsumer;

import util.Checks;

public final class ViewPositioner implements PairConsumer {
	@Override
	public final void accept(Object target, Object position) {
		View view = (View) target;
		PointF point = (PointF) position;
		LabelLayoutBuilder params = (LabelLayoutBuilder) Checks.castOrNull(LabelLayoutBuilder.class, view.getLayoutParams());
		// When the lookup yields null, new TooltipLayoutParams are installed; setLayoutParams
		// requests layout by itself.
		if (params == null) {
			LabelLayoutBuilder newParams = new TooltipLayoutParams();
			newParams.alignLeft((int) point.x);
			newParams.alignTop((int) point.y);
			view.setLayoutParams(newParams);

		} else {
			// Changing existing params does not start a layout, which is why requestLayout and
			// invalidate follow.
			params.alignLeft((int) point.x);
			params.alignTop((int) point.y);
			view.requestLayout();
			view.invalidate();
		}
	}
}
