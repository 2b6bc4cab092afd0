/*
 * Modifier contract that adds access to the chart's single selected X axis on top of
 * surface-change notifications.
 */
package app.chart.modifiers;

import app.axis.label.AxisLabelHost;
import app.chart3.ChartSurfaceListener;

public interface XAxisModifier extends ModifierApi, ChartSurfaceListener {
    AxisLabelHost getXAxis();
}
