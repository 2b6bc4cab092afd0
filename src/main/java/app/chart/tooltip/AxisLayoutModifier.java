/*
 * Positions an axis cursor label view by filling a LabelLayoutBuilder from the axis held in `axis`
 * and the pixel position in `offset`. onItem reuses the view's existing params when they are a
 * LabelLayoutBuilder, and otherwise creates wrap-content ones. It applies the alignment, then
 * either sets the params or asks for a new layout and redraw. Callers must set axis and offset
 * before onItem runs, and reset clears axis again.
 */
package app.chart.tooltip;

import android.view.View;
import android.view.ViewGroup;

import app.axis.label.AxisLabelHost;
import app.util.ItemListener;
import app.chart.base.Resettable;
import app.annotation.LabelLayoutBuilder;
import util.Checks;

public final class AxisLayoutModifier extends Resettable implements ItemListener {

    public AxisLabelHost axis;
    public float offset;

    /**
     * Requires a non-null axis. For a horizontal axis the offset drives the x position and the
     * alignment picks the y edge; for a vertical axis it is the reverse. Example: horizontal axis,
     * offset 120.7, gives alignHorizontal(120, 1), because the cast truncates.
     */
    public final void applyLayoutParams(LabelLayoutBuilder params) {
        if (axis.isHorizontal()) {
            params.alignHorizontal((int) offset, 1);
        } else {
            int alignment = axis.getAxisAlignment();

            if (alignment != 5 && alignment != 1) {
                params.x = 0;
                // This branch keeps only the flag bit of value 2. It replaces the low two gravity
                // bits with 2 and keeps the bits under mask 0xc.
                params.flags &= 2;
                params.gravity = params.gravity & 0xc | 2;
            } else {
                params.alignLeft(0);
            }
        }

        if (axis.isHorizontal()) {
            int alignment = axis.getAxisAlignment();

            if (alignment != 5 && alignment != 4) {
                params.y = 0;
                params.flags &= 1;
                params.gravity = params.gravity & 3 | 8;
            } else {
                params.alignTop(0);
            }
        } else {
            params.alignVertical((int) offset, 4);
        }
    }

    @Override
    public final void reset() {
        axis = null;
    }

    @Override
    public final void onItem(Object item) {
        View tooltip = (View) item;
        LabelLayoutBuilder params = (LabelLayoutBuilder) Checks.castOrNull(LabelLayoutBuilder.class, tooltip.getLayoutParams());

        // A new builder must be set on the view. An existing one is changed in place, so
        // requestLayout and invalidate are needed for the view to pick up the change.
        if (params == null) {
            params = new LabelLayoutBuilder(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            applyLayoutParams(params);
            tooltip.setLayoutParams(params);
        } else {
            applyLayoutParams(params);
            tooltip.requestLayout();
            tooltip.invalidate();
        }
    }
}
