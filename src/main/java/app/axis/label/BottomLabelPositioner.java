package app.axis.label;

import android.graphics.Rect;
import android.view.Gravity;

/**
 * Splits the space of an axis below a chart: tick lines on the top edge, next to the chart, and
 * labels at the bottom, both filling horizontally.
 */
public final class BottomLabelPositioner implements PairPositioner {
    @Override
    public void place(LabelLayoutBase labels, BaseLineRenderer lines, Rect labelBounds, Rect lineBounds, Rect spaceBounds) {
        Gravity.apply(Gravity.FILL_HORIZONTAL | Gravity.TOP, lines.width, lines.height, spaceBounds, lineBounds);
        Gravity.apply(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, labels.width, labels.height, spaceBounds, labelBounds);
    }
}
