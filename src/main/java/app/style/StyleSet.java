package app.style;

import app.chart.base.Hittable;
import app.chart.style.AxisStyleInfo;

/**
 * The style part of an axis; the axis reads its label layout facts from getStyle().
 */
public interface StyleSet extends Hittable {
    AxisStyleInfo getStyle();
}
