/*
 * Joins Hittable and AxisAnnotationBase and declares no members of its own.
 */
package app.axis.label;

import app.chart.base.Hittable;

public interface AnnotationLayer extends Hittable, AxisAnnotationBase {
}
