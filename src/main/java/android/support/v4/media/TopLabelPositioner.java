package android.support.v4.media;

import android.graphics.Rect;
import android.view.Gravity;

import app.axis.label.BaseLineRenderer;
import app.axis.label.LabelLayoutBase;
import app.axis.label.PairPositioner;

/**
 * Splits the space of an axis above a chart: labels on the top edge and tick lines at the bottom,
 * next to the chart, both filling horizontally.
 */
public final class TopLabelPositioner implements PairPositioner {
    @Override
    public void place(LabelLayoutBase labels, BaseLineRenderer lines, Rect labelBounds, Rect lineBounds, Rect spaceBounds) {
        Gravity.apply(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, lines.width, lines.height, spaceBounds, lineBounds);
        Gravity.apply(Gravity.FILL_HORIZONTAL | Gravity.TOP, labels.width, labels.height, spaceBounds, labelBounds);
    }
}
