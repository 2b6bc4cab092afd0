/*
 * Layout params for tooltip children that carry a mutable bounds rect, filled by
 * GroupedTooltipLayout.positionTooltip and then shifted and applied in its onLayout.
 */
package app.chart.tooltip;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.annotation.LabelLayoutBuilder;

public final class TooltipLayoutParams extends LabelLayoutBuilder {
	public final Rect bounds;

	public TooltipLayoutParams() {
		// -2 is Android's WRAP_CONTENT value.
		super(-2, -2);
		this.bounds = new Rect();
	}

	public TooltipLayoutParams(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.bounds = new Rect();
	}

	public TooltipLayoutParams(ViewGroup.LayoutParams params) {
		super(params);
		this.bounds = new Rect();
	}
}
