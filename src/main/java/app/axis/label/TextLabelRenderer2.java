/*
 * Groups the rendering, hit-testing, finishing and highlighting roles, with no members of its own.
 */
package app.axis.label;

import app.chart.base.Highlighter;
import app.chart.base.Hittable;
import app.diagnostics.Finishable;
import paint.Renderable;

public interface TextLabelRenderer2 extends Renderable, Hittable, Finishable, Highlighter {
}
