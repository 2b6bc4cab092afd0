package android.support.v4.media;

import android.graphics.Rect;
import android.view.Gravity;

import app.axis.label.BaseLineRenderer;
import app.axis.label.LabelLayoutBase;
import app.axis.label.PairPositioner;

/**
 * Splits the space of an axis on the left of a chart: labels on the left edge and tick lines on
 * the right, next to the chart, both filling vertically.
 */
public final class LeftLabelPositioner implements PairPositioner {
    @Override
    public void place(LabelLayoutBase labels, BaseLineRenderer lines, Rect labelBounds, Rect lineBounds, Rect spaceBounds) {
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.RIGHT, lines.width, lines.height, spaceBounds, lineBounds);
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.LEFT, labels.width, labels.height, spaceBounds, labelBounds);
    }
}
