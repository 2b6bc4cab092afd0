package app.chart4;

/**
 * Told when the selection of an annotation changes; AnnotationView takes one but does not keep it.
 */
public interface AnnotationSelectionListener {
}
