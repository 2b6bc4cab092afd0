/*
 * Combines render pass contribution, hit testing, finishing and highlighting for tick parts.
 */
package app.axis.label;

import app.chart.base.Hittable;
import app.chart.base.Highlighter;
import app.diagnostics.Finishable;

public interface TickLabelContributor extends RenderPassContributor, Hittable, Finishable, Highlighter {

}
