package app.axis.label;

import app.chart.view.Hittable;

/**
 * Marker type that adds nothing beyond Hittable.
 */
public interface AnnotationLayer extends Hittable {
}
