package app.chart4;

import app.chart.core.LayerContainer;
import app.layout.LayoutTarget;

/**
 * A surface annotations are shown on: the chart's annotation surface or an axis.
 */
public interface LabelOptions extends LayerContainer, LayoutTarget {
}
