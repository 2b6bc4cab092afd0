/*
 * Combines the visitable, label-provider and theme-consumer roles and adds a setter for its
 * AxisLayoutModifier owner.
 */
package app.axis.label;

import app.chart.tooltip.AxisLayoutModifier;
import app.chart3.VisitableElement;
import app.theme.ThemeConsumer;

public interface CursorLabelElement extends VisitableElement, AxisLabelProvider, ThemeConsumer {

    void setAnnotationOwner(AxisLayoutModifier layoutModifier);
}
