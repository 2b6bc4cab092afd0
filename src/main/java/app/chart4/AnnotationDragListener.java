package app.chart4;

/**
 * Told when the annotation is dragged; AnnotationView takes one but does not keep it.
 */
public interface AnnotationDragListener {
}
