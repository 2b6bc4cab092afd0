package app.chart4;

/**
 * Told when the hidden state of an annotation changes; AnnotationView takes one but does not keep it.
 */
public interface AnnotationHiddenListener {
}
